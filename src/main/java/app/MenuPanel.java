/*
 * Lays out and draws the Easy/Hard/Back menu and tracks which item lies under the pointer. The
 * selection is computed inside drawMenu from the last stored pointer position, so a caller reads
 * selectedIndex and selectedLabel as the latest paint left them and must call released() only
 * after reading. pressed and dragged store the position, and pressed also marks a ready banner;
 * released clears the position and selection and opens the marked banner. load must run before
 * drawMenu, since drawing uses the images it loads.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameStatus;

public final class MenuPanel {

    /**
     * Taken from the first mode image's height in load.
     */
    private int itemHeight = 0;
    private int menuWidth = 240;
    private int menuHeight = 320;
    private int cellsInWindow = 0;
    private int menuTopY = 0;
    private int menuLeftX = 0;
    /**
     * Holds -1 when nothing is under the pointer. load sets it to -1 with banners on and 0
     * otherwise, and each drawMenu recomputes it.
     */
    public int selectedIndex;
    public String selectedLabel;
    private Image buttonBackground, leftImage, rightImage;
    private String[] menuItems;
    private Image[] menuImages;
    private Image[] selectedMenuImages;
    private int scrollY = 0;
    /**
     * Top of the first mode button, fixed at 150 by load.
     */
    private int modeStartY = 0;
    /**
     * drawMenu leaves this just below the last mode button. pressed uses it to place the bottom
     * banner band, so it means something only after a paint.
     */
    private int currentYPos = 0;
    private int pointerX = -10;
    private int pointerY = -10;

    static {
        // result is not kept
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    public MenuPanel() {
        selectedIndex = 0;
        scrollY = 0;
    }

    /**
     * Loads three entries: mode images 0 and 1 labelled Easy and Hard, and the back image at index
     * 2. Image and label indexes must stay aligned, because drawMenu picks the label by the same
     * index.
     */
    public final void load(int width, int height) {
        menuWidth = width;
        menuHeight = height;
        try {
            menuImages = new Image[3];
            selectedMenuImages = new Image[3];
            buttonBackground = ImageLoader.getInstance().loadImage("/MenuImage/buttonbg.png");
            for (int i = 0; i < 2; i++) {
                menuImages[i] = ImageLoader.getInstance().loadImage("/MenuImage/ModeU_" + i + ".png");
                selectedMenuImages[i] = ImageLoader.getInstance().loadImage("/MenuImage/ModeS_" + i + ".png");
            }
            menuImages[2] = ImageLoader.getInstance().loadImage("/back_0.png");
            selectedMenuImages[2] = ImageLoader.getInstance().loadImage("/back_1.png");
            menuItems = new String[3];
            menuItems[0] = "Easy";
            menuItems[1] = "Hard";
            menuItems[2] = "Back";
            leftImage = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
            rightImage = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after the images load, since it reads the first mode image's height.
        itemHeight = menuImages[0].getHeight();
        menuTopY = menuHeight / 10;
        // cellsInWindow is the count of whole item heights that fit below the top tenth of the
        // screen, minus one. For example, height 320, top 32 and item height 48 give 288 / 48 = 6,
        // so 5.
        cellsInWindow = (menuHeight - menuTopY) / itemHeight;
        cellsInWindow--;
        // With banners enabled, nothing starts selected.
        if (GameStatus.isBannerEnabled()) {
            selectedIndex = -1;
        } else
            selectedIndex = 0;
        selectedLabel = "";
        menuLeftX = 0;
        modeStartY = 150;
        pointerX = -10;
        pointerY = -10;
    }

    /**
     * Each entry but the last is drawn as a centred button, stacked from modeStartY with 5 px
     * gaps. The last is the back image in the bottom-right corner. Example: a 50 px button
     * background places the buttons at 150 and 205, and currentYPos ends at 260.
     */
    public final void drawMenu(final Graphics g, int clipX, int clipY, int clipW, int clipH) {
        try {
            g.setClip(0, menuTopY, menuWidth, menuHeight);
            // The selection is cleared before the loop, so it reflects only the current pointer
            // position.
            selectedIndex = -1;
            selectedLabel = "";
            int startX = 0 + (menuWidth / 2 - buttonBackground.getWidth() / 2);
            currentYPos = modeStartY;
            for (int i = 0; i < menuImages.length; i++) {
                if (i < menuImages.length - 1) {
                    // The bounds are strict, so a pointer exactly on a button edge selects
                    // nothing.
                    if (pointerX > startX && pointerX < startX + buttonBackground.getWidth() && pointerY > currentYPos && pointerY < currentYPos + buttonBackground.getHeight()) {
                        selectedIndex = i;
                        selectedLabel = menuItems[i];
                        g.drawImage(buttonBackground, startX, currentYPos, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(selectedMenuImages[i], startX + (buttonBackground.getWidth() / 2 - selectedMenuImages[i].getWidth() / 2), currentYPos + (buttonBackground.getHeight() / 2 - selectedMenuImages[i].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(leftImage, startX, currentYPos + (buttonBackground.getHeight() / 2 - leftImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                        g.drawImage(rightImage, startX + (buttonBackground.getWidth() - rightImage.getWidth()), currentYPos + (buttonBackground.getHeight() / 2 - leftImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(buttonBackground, startX, currentYPos, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(menuImages[i], startX + (buttonBackground.getWidth() / 2 - menuImages[i].getWidth() / 2), currentYPos + (buttonBackground.getHeight() / 2 - menuImages[i].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                    }
                    currentYPos += buttonBackground.getHeight() + 5;
                } else {
                    // Back is selected when the pointer lies in the bottom-right rectangle the
                    // size of the back image, where that image is drawn.
                    if (pointerX > menuWidth - menuImages[2].getWidth() && pointerY > menuHeight - menuImages[2].getHeight()) {
                        selectedLabel = menuItems[i];
                        selectedIndex = i;
                        g.drawImage(selectedMenuImages[2], menuWidth - menuImages[2].getWidth(), menuHeight - menuImages[2].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(menuImages[2], menuWidth - menuImages[2].getWidth(), menuHeight - menuImages[2].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
            if (GameStatus.isBannerEnabled()) {
                // The top banner band starts 35 px above the first button, and the bottom band
                // ends 35 px below the last button position. pressed tests the same figures; with
                // the example above these are 115 and 295.
                GameStatus.layoutBanners(menuWidth, menuHeight, modeStartY - 35, currentYPos + 35);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The bottom band comes from currentYPos of the last drawMenu, so it needs a prior paint. A
     * press in either band marks only that banner, and only when it is ready.
     */
    public final void pressed(int x, int y) {
        pointerX = x;
        pointerY = y;
        if (GameStatus.isBannerEnabled()) {
            if (pointerY >= modeStartY - 35 && pointerY < modeStartY - 35 + GameStatus.getTopBannerHeight()) {
                if (GameStatus.isTopBannerReady()) {
                    GameStatus.setTopBannerPressed(true);
                    GameStatus.setBottomBannerPressed(false);
                }
            } else if (pointerY > currentYPos + 35 - GameStatus.getBottomBannerHeight() && pointerY < currentYPos + 35 && GameStatus.isBottomBannerReady()) {
                GameStatus.setBottomBannerPressed(true);
                GameStatus.setTopBannerPressed(false);
            }
        }
    }

    /**
     * A banner marked by pressed opens here wherever the pointer is lifted, and both flags are
     * then cleared.
     */
    public final void released() {
        pointerX = -100;
        pointerY = -100;
        selectedIndex = -1;
        selectedLabel = "";
        if (GameStatus.isTopBannerPressed()) {
            GameStatus.openTopBanner();
            GameStatus.setTopBannerPressed(false);
            GameStatus.setBottomBannerPressed(false);
        } else if (GameStatus.isBottomBannerPressed()) {
            GameStatus.openBottomBanner();
            GameStatus.setTopBannerPressed(false);
            GameStatus.setBottomBannerPressed(false);
        }
    }

    /**
     * Only stores the position; the highlight changes on the next drawMenu.
     */
    public final void dragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }
}
