/*
 * Shows a scrollable help page with a fixed help text, a back button and optional top and bottom
 * banners. The constructor wraps the text into lines with TextWrapper, and updateLayout works out
 * how many rows fit and how far the text can scroll. paint draws the rows starting at
 * scrollOffset, plus a scroll bar and the back button. Touch works in steps: pointerPressed
 * records where the touch began and which banner was hit, pointerDragged tracks the finger, paint
 * marks the back button as pressed, and pointerReleased then scrolls one line or goes back to the
 * home screen. showNotify and hideNotify start and stop a periodic timer.
 */
package app;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BannerManager;

public final class HelpCanvas extends Canvas {

    private Timer refreshTimer;
    private Image backgroundImage,  overlayImage;
    private int tickCount = 0;
    /**
     * Each point ends with a line break and a space, and a run of line breaks closes the text; how
     * these split into lines is up to TextWrapper.
     */
    private String helpText = "* Move a toon with its adjacent toon to make a set of 3 or more toons of the same colour. \n "
            + "* When the meter at the bottom of the screen is filled, you will move to the next level. \n "
            + "* You can change the sound & vibrations settings from the 'Options' button in the main menu. \n "
            + "* Note: Sound cannot be played in Silent mode. \n \n  \n \n \n ";
    private TextWrapper helpParser;
    private int topMargin = 30;
    private int x = 3;
    /**
     * Both y values are overwritten by updateLayout in the constructor and again by paint, so
     * these starting values never reach the screen.
     */
    private int y = topMargin + 30;
    /**
     * Acts as a virtual cursor that moves one line per swipe; scrollOffset follows it once it
     * passes the edge of the visible window.
     */
    private int selectedRow;
    private Vector lines;
    private int lineCount;
    private int visibleRows;
    /**
     * Number of lines hidden below the window when scrolled to the top; zero or less means all
     * lines fit and no scroll bar is drawn.
     */
    private int scrollRange;
    private int scrollOffset;
    private GameScreen homeScreen;
    private StartMidlet midlet;
    private static Font textFont;

    public HelpCanvas(StartMidlet midlet, GameScreen homeScreen) {
        this.midlet = midlet;
        this.homeScreen = homeScreen;
        setFullScreenMode(true);

        textFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.backgroundImage = ImageLoader.getInstance().loadImage("/GameImage/bg.jpg");

        this.overlayImage = ImageLoader.getInstance().loadImage("/GameImage/transparent.png");

        this.helpParser = new TextWrapper();
        this.helpParser.wrapText(this.helpText, this.getWidth() - 10, textFont);
        this.lines = this.helpParser.getLines();

        updateLayout();
    }

    /**
     * Set by paintBackButton during paint and read by pointerReleased, so a release only counts as
     * a back tap if a paint ran after the last pointer move.
     */
    private boolean backPressed = false;
    private int pressY = 0;
    private int releaseY = 0;

    /**
     * Counts calls and clears the banner refreshing flag each time the count reaches the banner
     * refresh interval; serviceRepaints makes the repaint finish before this returns.
     */
    public final void tick() {
        this.tickCount++;
        if (this.tickCount == BannerManager.getRefreshInterval()) {
            BannerManager.setRefreshing(false);
            this.tickCount = 0;
        }
        repaint();
        serviceRepaints();
    }

    private void updateLayout() {
        this.lineCount = this.lines.size();

        this.y = 55;

        // Rows of font height plus 2 px spacing that fit in the screen height less 14 px; e.g.
        // height 320 and font 14 gives (320 - 14) / 16 = 19 rows.
        this.visibleRows = (this.midlet.screenHeight - (this.y - 41) ) / (textFont.getHeight() + 2);

        // Starting the cursor on the last visible row means the first upward swipe moves straight
        // past the window edge and scrolls.
        this.selectedRow = visibleRows - 1;
        this.scrollRange = this.lineCount - this.visibleRows;

        this.scrollOffset = 0;

    }

    /**
     * A new width changes where lines wrap, so the text is wrapped again and the layout
     * recomputed, which also resets the scroll position to the top.
     */
    public final void sizeChanged(int width, int height) {
        this.helpParser.wrapText(this.helpText, this.getWidth() - 10, textFont);
        this.lines = this.helpParser.getLines();
        updateLayout();
        repaint();
    }

    public final void paint(Graphics g) {
        // Only a J205 turned to landscape gets the rotate notice
        if (this.getWidth() == this.midlet.screenWidth || this.getHeight() == this.midlet.screenHeight || !BannerManager.getDeviceModel().equals("J205")) {
            g.drawImage(backgroundImage, this.midlet.screenWidth / 2 - backgroundImage.getWidth() / 2, this.midlet.screenHeight / 2 - backgroundImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

            g.drawImage(this.overlayImage, this.midlet.screenWidth / 2 - backgroundImage.getWidth() / 2, this.midlet.screenHeight / 2 - backgroundImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

            g.setFont(textFont);
            g.setColor(16777215);

            x = 10;
            this.y = 55;

            // Taking the smaller value stops a short text from reading past the end of lines.
            int rowCount = Math.min(this.visibleRows, this.lineCount);
            int firstLine = this.scrollOffset;

            if (this.scrollRange > 0) {
                int scrollY = this.y;
                int scrollHeight = this.visibleRows * (textFont.getHeight() + 2);
                // The track is split into scrollRange + 1 equal steps and the leftover pixels are
                // added to the thumb; e.g. a 304 px track with scrollRange 6 gives a 43 px step
                // and 304 % 7 = 3 extra, so the thumb is 46 px tall and sits at y + offset * 43.
                int scrollBarHeight = scrollHeight / (this.scrollRange + 1);
                int sbpos = scrollHeight % (this.scrollRange + 1);
                g.setColor(14212601);
                g.fillRect(this.getWidth() - 4 - 3, scrollY, 4, scrollHeight);
                g.setColor(210, 210, 210);
                g.drawRect(this.getWidth() - 4 - 3, scrollY, 4, scrollHeight);
                g.setColor(0);
                g.fillRect(this.getWidth() - 4 - 3, scrollY + firstLine * scrollBarHeight, 4, scrollBarHeight + sbpos);
            }

            g.setColor(16777215);

            // The title sits 20 px above the first text row, centred on the screen width.
            g.drawString("Help", this.midlet.screenWidth / 2 - textFont.stringWidth("Help") / 2, this.y - 20, Graphics.TOP | Graphics.LEFT);

            for (int i = 0; i < rowCount; i++) {
                int idx = firstLine + i;
                g.drawString((String) this.lines.elementAt(idx), x, this.y, Graphics.TOP | Graphics.LEFT);
                this.y += textFont.getHeight() + 2;
            }
            //back button
            paintBackButton(g, 0, this.getHeight() - 20 - 10);
        } else {
            g.setColor(16777215);
            g.setFont(textFont);
            g.setColor(0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);
            g.drawString("This application does not", this.getWidth() / 2, this.getHeight() / 2 - textFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
            g.drawString(" support Landscape mode.", this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString("Please shift your device", this.getWidth() / 2, this.getHeight() / 2 + textFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
            g.drawString(" to Portrait mode.", this.getWidth() / 2, this.getHeight() / 2 + 2 * textFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
        }
        if (BannerManager.isEnabled()) {
            // Places the bottom banner 30 px above the screen bottom and caps both banner heights
            // at 30 px so they fit the reserved bands.
            BannerManager.setLayout(midlet.screenWidth, this.midlet.screenHeight, 0, this.midlet.screenHeight - 30);
            if (BannerManager.getTopHeight() > 30) {
                BannerManager.setTopSize(BannerManager.getTopWidth(), 30);
            }
            if (BannerManager.getBottomHeight() > 30) {
                BannerManager.setBottomSize(BannerManager.getBottomWidth(), 30);
            }
            BannerManager.paintTop(g);
            BannerManager.paintBottom(g);
        }
    }

    /**
     * Starting at -10 keeps the pointer off-screen, so the back button is not highlighted until a
     * touch arrives.
     */
    private int pointerX = -10;
    private int pointerY = -10;

    /**
     * Draws the button at the bottom-right corner and counts it as pressed when the last pointer
     * position lies inside that corner box; backPressed is cleared on every call, so it always
     * reflects the latest pointer.
     */
    private void paintBackButton(Graphics g, int x, int y) {
        Image backImage = ImageLoader.getInstance().loadImage("/back_0.png");
        Image backHighlightImage = ImageLoader.getInstance().loadImage("/back_1.png");

        backPressed = false;
        if (this.pointerX > this.getWidth() - backImage.getWidth() && this.pointerY > this.getHeight() - backImage.getHeight()) {
            g.drawImage(backHighlightImage, this.getWidth() - backImage.getWidth(), this.getHeight() - backImage.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            backPressed = true;
        } else {
            g.drawImage(backImage, this.getWidth() - backImage.getWidth(), this.getHeight() - backImage.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void pointerDragged(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        repaint();
    }

    public final void pointerReleased(int x, int y) {
        if (this.getWidth() == this.midlet.screenWidth || this.getHeight() == this.midlet.screenHeight || !BannerManager.getDeviceModel().equals("J205")) {
            releaseY = y;

            // Going back resets the scroll state for the next visit and sets the home screen's
            // screenState to 0 before showing it.
            if (backPressed) {
                updateLayout();
                this.homeScreen.screenState = 0;
                this.midlet.showScreen(this.homeScreen);
            }

            backPressed = false;

            // Moving the pointer off-screen removes the button highlight on the next paint.
            this.pointerX = -10;
            this.pointerY = -10;

            // A banner hit on press opens that banner on release, and both selections are cleared
            // afterwards.
            if (BannerManager.isTopSelected()) {
                BannerManager.openTop();
                BannerManager.setTopSelected(false);
                BannerManager.setBottomSelected(false);
            } else if (BannerManager.isBottomSelected()) {
                BannerManager.openBottom();
                BannerManager.setTopSelected(false);
                BannerManager.setBottomSelected(false);
            }

            if (this.pressY > this.releaseY) {
                if (this.lineCount > this.visibleRows) {
                    if (this.selectedRow == this.lineCount - 1) {
                        this.selectedRow = this.lineCount - 1;
                    } else {
                        this.selectedRow++;
                        if (this.selectedRow >= this.scrollOffset + this.visibleRows) {
                            this.scrollOffset++;
                        }
                    }
                }
            } else if (this.pressY < this.releaseY) {
                // A downward swipe moves the cursor back up and lowers scrollOffset with it,
                // stopping at row visibleRows - 1, where the offset is back to 0.
                if (this.lineCount > this.visibleRows) {
                    if (this.selectedRow == this.visibleRows - 1) {
                        this.selectedRow = this.visibleRows - 1;
                    } else {
                        this.selectedRow--;
                        if (this.selectedRow < this.scrollOffset + this.visibleRows) {
                            this.scrollOffset--;
                        }
                    }
                }
            }
        }
        repaint();
    }

    public final void pointerPressed(int x, int y) {


        // Touches are only recorded when the normal page is painted, not the rotate notice.
        if (this.getWidth() == this.midlet.screenWidth || this.getHeight() == this.midlet.screenHeight || !BannerManager.getDeviceModel().equals("J205")) {
            this.pressY = y;

            if (BannerManager.isEnabled()) {
                // The top banner is hit from y 0 down to its height, and the bottom banner within
                // the band that ends 30 px above the screen bottom.
                if (y >= 0 && y <= BannerManager.getTopHeight()) {
                    BannerManager.setTopSelected(true);
                    BannerManager.setBottomSelected(false);
                } else if (y >= this.midlet.screenHeight - 30 - BannerManager.getBottomHeight() && y <= this.midlet.screenHeight - 30) {
                    BannerManager.setTopSelected(false);
                    BannerManager.setBottomSelected(true);
                }
            }


            this.pointerX = x;
            this.pointerY = y;
        }

        repaint();
    }

    protected final void showNotify() {
        // Only one timer runs while the canvas is shown; ScrollTask first runs after 100 ms and
        // then every 1000 ms.
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTimer.schedule(new ScrollTask(this), 100, 1000);
        }
    }

    protected final void hideNotify() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            // A cancelled Timer cannot schedule new tasks, so the field is cleared and showNotify
            // creates a new one.
            this.refreshTimer = null;
        }
    }
}
