/*
 * Menu of two image buttons, Easy and Hard, centred across the screen and stacked from y 105. open
 * sets the size, loads the images and resets the selection, and it must run before paintModes,
 * pressAt or handleKey, which read those images. paintModes also sets selectedMode from
 * selectedIndex, so GameScreen reads the mode after a paint or a tap. Arrow keys move the
 * selection, and under key navigation moving past either end hands over to Device's up or down
 * focus.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Device;

public final class ModeMenu
{

    /**
     * Indexed in step with the image arrays; open fills entries 0 and 1.
     */
    public String modes[];
    /**
     * -1 means no row is selected.
     */
    public int selectedIndex;
    private int itemHeight;
    private int cellsInWindow;
    private int menuY;
    private int screenWidth;
    private int screenHeight;
    private int topMargin;
    private int scrollOffset;
    public String selectedMode;
    private Image buttonBgImage;
    private Image leftArrowImage;
    private Image rightArrowImage;
    private Image modeUpImages[];
    private Image modeSelectedImages[];
    private int menuState;
    /**
     * Set in open from Device; when false, index 2 is skipped in key moves and painting.
     */
    private boolean hasBonusMode;

    public ModeMenu()
    {
        selectedIndex = 0;
        itemHeight = 0;
        cellsInWindow = 0;
        menuY = 0;
        // 360 x 640 are used only until open sets the real size.
        screenWidth = 360;
        screenHeight = 640;
        topMargin = 0;
        scrollOffset = 0;
        menuState = 0;
        hasBonusMode = false;
    }

    /**
     * Each call sets the size, reloads the images and labels, and resets the selection and scroll
     * offset.
     */
    public final void open(String text, int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        if(Device.isBonusAvailable())
            hasBonusMode = true;
        else
            hasBonusMode = false;
        try
        {
            modeUpImages = new Image[2];
            modeSelectedImages = new Image[2];
            buttonBgImage = ImageLoader.getInstance().loadImage("/MenuImage/buttonbg.png");
            for(int i = 0; i < 2; i++)
            {
                modeUpImages[i] = ImageLoader.getInstance().loadImage("/MenuImage/ModeU_" + i + ".png");
                modeSelectedImages[i] = ImageLoader.getInstance().loadImage("/MenuImage/ModeS_" + i + ".png");
            }

            modes = new String[3];
            modes[0] = "Easy";
            modes[1] = "Hard";
            leftArrowImage = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
            rightArrowImage = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Example: screenHeight 360 and a 40 px image give topMargin 36, (360 - 36) / 40 = 8,
        // minus 1 = 7 rows.
        itemHeight = modeUpImages[0].getHeight();
        topMargin = screenHeight / 10;
        cellsInWindow = (screenHeight - topMargin) / itemHeight;
        cellsInWindow--;
        // Under key navigation no row starts highlighted; with touch only, Easy starts
        // highlighted.
        if(Device.isKeyNavigation())
            selectedIndex = -1;
        else
            selectedIndex = 0;
        selectedMode = "";
        scrollOffset = 0;
        // Rows start at a fixed 105 px, and pressAt uses the same origin.
        menuY = 105;
    }

    public final void paintModes(Graphics g, int x, int y, int width, int height)
    {
        try
        {
            // The clip starts at topMargin, so nothing lands in the top tenth of the screen until
            // GameScreen resets the clip.
            g.setClip(0, topMargin, screenWidth, screenHeight);
            // Cleared on every paint and set again only when a row matches selectedIndex.
            selectedMode = "";
            // For example, a 360 px screen and a 200 px button put left at 80. Rows are the button
            // height plus 2 px apart.
            int left = 0 + (screenWidth / 2 - buttonBgImage.getWidth() / 2);
            int top = menuY;
            for(int index = 0; index < modeUpImages.length; index++)
            {
                if(!hasBonusMode && index == 2)
                    index++;
                // The selected row gets the selected image plus arrow images at both edges; the
                // other rows get the plain image.
                if(selectedIndex == index)
                {
                    selectedIndex = index;
                    selectedMode = modes[index];
                    g.drawImage(buttonBgImage, left, top, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(modeSelectedImages[index], left + (buttonBgImage.getWidth() / 2 - modeSelectedImages[index].getWidth() / 2), top + (buttonBgImage.getHeight() / 2 - modeSelectedImages[index].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(leftArrowImage, left, top + (buttonBgImage.getHeight() / 2 - leftArrowImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(rightArrowImage, left + (buttonBgImage.getWidth() - rightArrowImage.getWidth()), top + (buttonBgImage.getHeight() / 2 - leftArrowImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                } else
                {
                    g.drawImage(buttonBgImage, left, top, Graphics.TOP | Graphics.LEFT);
                    g.drawImage(modeUpImages[index], left + (buttonBgImage.getWidth() / 2 - modeUpImages[index].getWidth() / 2), top + (buttonBgImage.getHeight() / 2 - modeUpImages[index].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                }
                top += buttonBgImage.getHeight() + 2;
            }

        }
        catch(Exception e)
        {
            // Any drawing failure ends the paint without notice, leaving the later rows undrawn.
            return;
        }
    }

    /**
     * Selects the row under a tap, placed as paintModes draws it; a tap on no row selects none.
     */
    public final void pressAt(int x, int y)
    {
        selectedIndex = -1;
        selectedMode = "";
        int left = screenWidth / 2 - buttonBgImage.getWidth() / 2;
        for(int index = 0; index < modeUpImages.length; index++)
        {
            // For example, 50 px buttons put row 1 between y 157 and 207, with both bounds
            // exclusive.
            int top = menuY + index * (buttonBgImage.getHeight() + 2);
            if(x > left && x < left + buttonBgImage.getWidth() && y > top && y < top + buttonBgImage.getHeight())
            {
                selectedIndex = index;
                selectedMode = modes[index];
            }
        }
    }

    /**
     * Moves selectedIndex by one row. Without key navigation it wraps: down past row 1 goes to 0,
     * and up below 0 goes to row 1. Under key navigation, leaving an end with no press pending
     * moves focus to that side and leaves the index out of range. With a press pending, it either
     * wraps or swaps the focus.
     */
    public final void handleKey(int keyCode)
    {
        switch(keyCode)
        {
        // down keys
        case -2:
        case Canvas.KEY_NUM8:
            selectedIndex++;
            // Without the bonus mode, index 2 becomes 3, and the range test below then handles it.
            if(!hasBonusMode && selectedIndex == 2)
                selectedIndex++;
            if(Device.isKeyNavigation())
            {
                if(selectedIndex > modeUpImages.length - 1)
                    if(Device.hasUpPress() || Device.hasDownPress())
                        if(Device.hasDownPress())
                        {
                            Device.setUpFocus(true);
                            Device.setDownFocus(false);
                        } else
                        {
                            Device.setUpFocus(false);
                            Device.setDownFocus(false);
                            selectedIndex = 0;
                        }
                    else
                    {
                        Device.setUpFocus(false);
                        Device.setDownFocus(true);
                    }
                else
                {
                    // Moving within the rows clears both focus flags.
                    Device.setUpFocus(false);
                    Device.setDownFocus(false);
                }
            }
            else if(selectedIndex > modeUpImages.length - 1)
                selectedIndex = 0;
            break;

        // up keys
        case -1:
        case Canvas.KEY_NUM2:
            selectedIndex--;
            if(!hasBonusMode && selectedIndex == 2)
                selectedIndex--;
            if(Device.isKeyNavigation())
            {
                if(selectedIndex < 0)
                    if(Device.hasUpPress() || Device.hasDownPress())
                        if(Device.hasUpPress())
                        {
                            Device.setUpFocus(false);
                            Device.setDownFocus(true);
                        } else
                        {
                            Device.setUpFocus(false);
                            Device.setDownFocus(false);
                            selectedIndex = modeUpImages.length - 1;
                        }
                    else
                    {
                        Device.setUpFocus(true);
                        Device.setDownFocus(false);
                    }
                else
                {
                    Device.setUpFocus(false);
                    Device.setDownFocus(false);
                }
            }
            else if(selectedIndex < 0)
                selectedIndex = modeUpImages.length - 1;
            break;
        }
    }

    static
    {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }
}
