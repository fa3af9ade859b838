/*
 * Shows a scrolling help page: the help text is wrapped to the canvas width into lines, and paint
 * draws a window of visibleLines of them starting at firstLine, with a scroll bar when the text is
 * longer than that window. A vertical swipe moves the window by one line; its direction comes from
 * comparing the press y with the release y. A release while the bottom-right Back image is pressed
 * resets the scroll and shows levelCanvas. showNotify and hideNotify start and stop a one-second
 * timer that runs an UpdateTask on this canvas, and onTick counts ticks toward
 * GameStatus.advanceFrame.
 */
package app;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameStatus;

public final class GameCanvas extends Canvas
{

    private Timer timer;

    private Image backButton;

    private Image background;

    private Image transparent;

    /**
     * Ticks since the last GameStatus.advanceFrame call; onTick sets it back to 0 when it reaches
     * the frame period.
     */
    private int frame = 0;

    private String content = "* Move a toon with its adjacent toon to make a set of 3 or more toons of the same colour. \n * If you make a set of the bombs, the adjacent rows/columns will disappear too. It will get you more points. \n * When the meter at the bottom of the screen is filled, you will move to the next level. \n * You can change the sound & vibrations settings from the 'Options' button in the main menu. \n * Note: Sound cannot be played in Silent mode. \n \n  \n \n \n ";

    private TextWrapper textWrapper;

    private int fontHeight = 30;

    private int left = 3;

    private int top = fontHeight + 30;

    /**
     * Absolute index of the line the swipe logic follows; updateProps starts it at the last
     * visible line, so the first forward swipe moves firstLine straight away.
     */
    private int selectedIndex;

    private Vector lines;

    private int count;

    private int visibleLines;

    /**
     * How far firstLine can advance; it is zero or negative when the whole text fits, and paint
     * draws the scroll bar only when it is positive.
     */
    private int maxSteps;

    private int firstLine;

    private GameCanvas2 levelCanvas;

    private StartMidlet midlet;

    private static Font font;

    /**
     * (-10, -10) means no pointer: the point lies outside the Back region, so paint draws the
     * normal Back image.
     */
    private int pointerX = -10;

    private int pointerY = -10;

    /**
     * Set by pointerPressed and again by every paint from the pointer position; pointerReleased
     * reads it to decide whether Back was hit.
     */
    private boolean backPressed = false;

    /**
     * y of the last accepted press, compared with the release y to choose the scroll direction.
     */
    private int pressY;
    
    private int releaseY = 0;

    public GameCanvas(StartMidlet midlet, GameCanvas2 levelCanvas)
    {

        this.midlet = midlet;
        this.levelCanvas = levelCanvas;

        setFullScreenMode(true);

        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        backButton = ImageLoader.getInstance().loadImage(
            "/MenuImage/backbuttonselect.png");

        background = ImageLoader.getInstance().loadImage(
            "/GameImage/bg.jpg");

        transparent = ImageLoader.getInstance().loadImage(
            "/GameImage/transparent.png");

        textWrapper = new TextWrapper();
        // Lines are wrapped to 10 pixels less than the canvas width, and paint draws them from x
        // 10.
        textWrapper.wrapText(content, getWidth() - 10, font);

        lines = textWrapper.getLines();

        // initialize list properties
        this.updateProps();
    }

    public final void onTick()
    {
        this.frame++;

        // With a frame period of 3, advanceFrame(false) runs on ticks 3, 6, 9 and so on, since
        // frame returns to 0 each time it matches.
        if (frame == GameStatus.getFramePeriod())
        {
            GameStatus.advanceFrame(false);
            frame = 0;
        }

        repaint();
        // serviceRepaints makes this call wait until the requested paint has been done.
        serviceRepaints();
    }

    /**
     * Puts the page back at its first line and recomputes the window from the current lines; the
     * constructor, sizeChanged and the Back release all call it. For a 320-pixel screen, a
     * 40-pixel back button and a 13-pixel font, visibleLines is (320 - 80) / 15 = 16, and 20
     * wrapped lines give maxSteps 4.
     */
    private void updateProps()
    {
        // count of total text lines
        count = lines.size();

        top = backButton.getHeight() + 30;

        // max number of visible items per page
        visibleLines = (midlet.screenHeight - (backButton.getHeight() << 1))/ (font.getHeight() + 2);

        // index of selected item, abs value 0 .. count - 1
        selectedIndex = visibleLines - 1;

        // max number of steps currently visible items can be updated
        maxSteps = count - visibleLines;

        // index of first visible item
        firstLine = 0;
    }

    public final void sizeChanged(int w, int h)
    {

        // The text is wrapped again for the new width, and updateProps then returns the scroll to
        // the top.
        textWrapper.wrapText(content, getWidth() - 10, font);

        lines = textWrapper.getLines();

        this.updateProps();

        repaint();

    }

    public final void paint(Graphics g)
    {

        // The help page is drawn when the canvas width equals screenWidth, or its height equals
        // screenHeight, or the device model differs from the one tested; only when all three fail
        // is the orientation message drawn instead.
        if (getWidth() == midlet.screenWidth || getHeight() == midlet.screenHeight || ! (GameStatus.getDeviceModel().equals("J205")))
        {

            g.drawImage(
                background,
                midlet.screenWidth / 2 - background.getWidth() / 2,
                midlet.screenHeight / 2 - background.getHeight() / 2,
                Graphics.LEFT | Graphics.TOP);
            // The overlay is placed using the background's size, so both images share one top-left
            // corner.
            g.drawImage(
                transparent,
                midlet.screenWidth / 2 - background.getWidth() / 2,
                midlet.screenHeight / 2 - background.getHeight() / 2,
                Graphics.LEFT | Graphics.TOP);
            g.setFont(font);
            g.setColor(0xffffff);
            // draw currently visible line items
            final int shown = Math.min(this.visibleLines, this.count);

            int ypos = this.firstLine;
            int drawn = 0;
            left = 10;
            top = backButton.getHeight() + 30;

            // Text and scroll bar are cut off 65 pixels above the bottom edge; the clip is widened
            // again before Back is drawn.
            g.setClip(0, 0, getWidth(), getHeight() - 65);

            // draw scroll bar
            if (this.maxSteps > 0)
            {
                // Worked case: with visibleLines 16 and a 15-pixel pitch, the track is 240 pixels;
                // maxSteps 6 gives a 34-pixel thumb and a remainder of 2.
                final int sbHeight = this.visibleLines * (font.getHeight() + 2);
                final int sbBarSize = sbHeight / (this.maxSteps + 1);
                final int sbRem = sbHeight % (this.maxSteps + 1);

                g.setColor(0xD8DDF9);
                g.fillRect(getWidth() - 4 - 3, top, 4, sbHeight);

                g.setColor(210, 210, 210);
                g.drawRect(getWidth() - 4 - 3, top, 4, sbHeight);

                g.setColor(0);
                // The thumb moves sbBarSize pixels for each step of firstLine and carries the
                // remainder, so at firstLine 6 it spans 204 to 240 and ends flush with the track.
                g.fillRect(getWidth() - 4 - 3, top + ypos * sbBarSize, 4,
                        sbBarSize + sbRem);
            }
            // draw the list of visible items
            g.setColor(0xffffff);
            
            // The title sits 20 pixels above the first line, centred on screenWidth.
            g.drawString("Help", midlet.screenWidth / 2 -(font.stringWidth("Help")/2), top-20, Graphics.LEFT
                            | Graphics.TOP);
            // Each line goes one font height plus 2 pixels below the previous one, starting from
            // index firstLine.
            while (drawn < shown)
            {
                g.drawString(
                    (String) lines.elementAt(ypos),
                    left,
                    top,
                    Graphics.LEFT | Graphics.TOP);
                top = top + font.getHeight() + 2;
                ypos++;
                drawn++;
            }
            g.setClip(0, 0, getWidth(), getHeight());

            Image backNormal = ImageLoader.getInstance().loadImage(
                "/back_0.png");

            Image backPressedImage = ImageLoader.getInstance().loadImage(
                "/back_1.png");

            // Recomputed on every paint, so the flag follows the latest pointer position.
            backPressed = false;

            // The hit area is the bottom-right rectangle the size of back_0.png, and the pressed
            // image is drawn while the pointer lies inside it.
            if (pointerX > getWidth() - backNormal.getWidth()
                    && pointerY > getHeight()- backNormal.getHeight())
            {
                g.drawImage(backPressedImage,
                    getWidth() - backNormal.getWidth(), getHeight()-
                        backNormal.getHeight() - 2,
                    Graphics.LEFT | Graphics.TOP);
                backPressed = true;
            }
            else
            {
                g.drawImage(backNormal, getWidth()
                        - backNormal.getWidth(), getHeight()
                        - backNormal.getHeight() - 2,
                    Graphics.LEFT | Graphics.TOP);
            }
        }

        else
        {
            // Otherwise the screen is filled black and a four-line request to turn the device to
            // portrait is centred on it.
            g.setColor(0xffffff);
            g.setFont(font);
            g.setColor(0x00000);

            g.fillRect(0, 0, getWidth(), getHeight());

            g.setColor(255, 255, 255);

            g.drawString("This application does not",
                getWidth() / 2,
                getHeight() / 2 - font.getHeight(),Graphics.BASELINE|Graphics.HCENTER);
            g.drawString(" support Landscape mode.",
                getWidth() / 2,
                getHeight() / 2,Graphics.BASELINE|Graphics.HCENTER);

            g.drawString("Please shift your device",
                getWidth() / 2,
                getHeight() / 2 + font.getHeight(),Graphics.BASELINE|Graphics.HCENTER);

            g.drawString(" to Portrait mode.",
                getWidth() / 2,
                getHeight() / 2 + 2 * font.getHeight(),Graphics.BASELINE|Graphics.HCENTER);

        }

        if (GameStatus.isBannerEnabled())
        {

            // Banner bounds are set from the screen size on each paint and end one back-button
            // height above the bottom.
            GameStatus.setBarBounds(midlet.screenWidth, midlet.screenHeight, 0,
                midlet.screenHeight - backButton.getHeight());

            

            // Any banner taller than 30 pixels is shrunk to 30 before it is drawn.
            if (GameStatus.getTopBannerHeight() > 30)
            {
                GameStatus.setTopBannerSize(GameStatus.getTopBannerWidth(), 30);
            }

            if (GameStatus.getBottomBannerHeight() > 30)
            {
                GameStatus.setBottomBannerSize(GameStatus
                    .getBottomBannerWidth(), 30);
            }
            
            GameStatus.drawTopBanner(g);

            GameStatus.drawBottomBanner(g);

        }

    }

    /**
     * Dragging moves the pointer position, so paint highlights Back only while the finger stays
     * over it.
     */
    public final void pointerDragged(int x, int y)
    {
        pointerX = x;
        pointerY = y;

        repaint();

    }
    
    
    
    
    
    public final void pointerReleased(int x, int y)
    {
        
        // Same guard as paint; while the orientation message is shown, a release only repaints.
        if (getWidth() == midlet.screenWidth || getHeight()== midlet.screenHeight
                || ! (GameStatus.getDeviceModel().equals("J205")))
        {
            
            releaseY = y;
            // Because the scroll is reset before the switch, the page opens at its first line the
            // next time it is shown.
            if (backPressed)
            {
                updateProps();
                levelCanvas.state = 0;
                midlet.setScreen(levelCanvas);
            }
            backPressed = false;

            // The pointer goes back to (-10, -10) so the next paint shows Back unpressed.
            pointerX = -10;
            pointerY = -10;

            // scroll 1 item up
            if (pressY > releaseY)
            {
                // An upward swipe (release above the press) advances exactly one line whatever its
                // length, and only when the text is longer than the window; equal y values scroll
                // nothing.
                if (this.count > this.visibleLines)
                {
                    // At the last line the index stays at count - 1, so firstLine stops at
                    // maxSteps.
                    if (this.selectedIndex == this.count - 1)
                    {
                        this.selectedIndex = (count - 1);
                    }
                    else
                    {
                        this.selectedIndex++;

                        if (this.selectedIndex >= this.firstLine + this.visibleLines)
                        {
                            this.firstLine++;
                        }
                    }
                }

            }
            else if (pressY < releaseY)
            {
                if (this.count > this.visibleLines)
                {
                    // Backward swipes stop once the index is back at the last line of the first
                    // window.
                    if (this.selectedIndex == this.visibleLines - 1)
                    {
                        this.selectedIndex = visibleLines - 1;
                    }
                    else
                    {
                        this.selectedIndex--;

                        // This test uses the same bound as the forward branch, so firstLine is
                        // decremented even while the selection is still inside the view, and
                        // nothing keeps firstLine from going below zero.
                        if (this.selectedIndex < this.firstLine + this.visibleLines)
                        {
                            this.firstLine--;
                        }
                    }
                }
            }

            // A pressed top banner wins over a pressed bottom one, and both flags are cleared
            // after either one opens.
            if (GameStatus.isTopBannerPressed())
            {
                GameStatus.openTopBanner();
                GameStatus.setTopBannerPressed(false);
                GameStatus.setBottomBannerPressed(false);
            }
            else if (GameStatus.isBottomBannerPressed())
            {
                GameStatus.openBottomBanner();
                GameStatus.setTopBannerPressed(false);
                GameStatus.setBottomBannerPressed(false);
            }
        }
        repaint();
    }

    public final void pointerPressed(int x, int y)
    {

        if (getWidth() == midlet.screenWidth || getHeight() == midlet.screenHeight
                || ! (GameStatus.getDeviceModel().equals("J205")))
        {
            // Stored for the direction test in pointerReleased.
            pressY = y;

            if (GameStatus.isBannerEnabled())
            {
                // A press in the top band, from 0 to the top banner's height, presses the top
                // banner and clears the bottom one.
                if (y >= 0 && y <= (GameStatus.getTopBannerHeight()))
                {
                    GameStatus.setTopBannerPressed(true);
                    GameStatus.setBottomBannerPressed(false);
                }
                else if (y >= midlet.screenHeight - backButton.getHeight()
                        - GameStatus.getBottomBannerHeight()
                        && y <= (midlet.screenHeight - backButton.getHeight()))
                {
                    GameStatus.setTopBannerPressed(false);
                    GameStatus.setBottomBannerPressed(true);
                }
            }

            pointerX = x;
            pointerY = y;
            // Set here too, so a release that comes before the next paint still finds Back.
            backPressed = x > getWidth() - backButton.getWidth() && y > getHeight() - backButton.getHeight();
        }
        repaint();

    }

    // ====== Canvas - Callbacks ===//

    protected final void showNotify()
    {
        // Only one timer exists at a time; a second showNotify without a hideNotify keeps the
        // running one.
        if (this.timer == null)
        {
            this.timer = new Timer();
            // The first tick comes after 100 ms, then one every 1000 ms.
            this.timer.schedule(new UpdateTask(this), 100L, 1000L);
        }
    }

    protected final void hideNotify()
    {
        if (this.timer != null)
        {
            // A cancelled Timer cannot schedule again, so the field is cleared and showNotify
            // builds a new one.
            this.timer.cancel();
            this.timer = null;
        }
    }
}
