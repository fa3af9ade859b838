/*
 * Drives the full-screen front menu as a small state machine: the integer state picks which of
 * four screens paint draws and which handler gets each pointer event, with 0 the main menu, 1
 * options, 2 the high-score table and 3 the Easy/Hard/Back choice. Presses store the pointer
 * position and pass it on, the child menus work out the highlighted item while painting, and
 * pointerReleased reads that selection to switch state or move to another Displayable. Choosing
 * Easy or Hard stops the one-second timer, shows the shared BoardCanvas and rebuilds the level
 * grid's lock flags before laying the grid out. When GameStatus reports banners as enabled, banner
 * layout, press tracking and drawing run through each screen.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameStatus;

public final class GameCanvas2 extends Canvas {

    /**
     * Gives access to the midlet, its screen size and the splash image drawn behind every screen.
     */
    SplashScreen context;
    private String[] menuItems;
    private MainMenu mainMenu;
    OptionsMenu optionsMenu;
    private MenuPanel difficultyMenu;
    BoardCanvas board;
    /**
     * Number of leading levels opened when Easy is chosen. The unlock loop runs after
     * levelStore.load(), so it uses this count as it stands after that call. Level 0 opens even
     * when the count is 0.
     */
    public static int easyOpenCount = 1;
    /**
     * Same role as easyOpenCount, used when Hard is chosen.
     */
    public static int hardOpenCount = 1;
    LevelSelector grid;
    private Image headerImage;
    private Image backgroundImage;
    private Image lockImage;
    private GameCanvas helpScreen;
    private Timer timer;
    
    /**
     * Current screen: 0 main menu, 1 options, 2 high scores, 3 difficulty choice. Any other value
     * paints only the splash image and banners, and presses do nothing.
     */
    public int state = 0;
    /**
     * Last pointer position, used for the high-score back button. The values -10 and later -100
     * lie off-screen, so no hit test matches until the next press.
     */
    private int pointerX = -10;
    private int pointerY = -10;

    /**
     * Loads the grid background, lock and high-score header images once so later screens reuse
     * them. The board and the help screen both receive this canvas.
     */
    public GameCanvas2(SplashScreen context) {
        this.context = context;
        setFullScreenMode(true);
        mainMenu = new MainMenu();
        optionsMenu = new OptionsMenu();
        grid = new LevelSelector();
        difficultyMenu = new MenuPanel();
        board = new BoardCanvas(this);
        headerImage = ImageLoader.getInstance().loadImage("/GameImage/levcel-com.png");
        backgroundImage = ImageLoader.getInstance().loadImage("/BG.png");
        lockImage = ImageLoader.getInstance().loadImage("/lock.png");
        helpScreen = new GameCanvas(context.midlet, this);
    }

    /**
     * The timer runs only while banners are enabled. startTimer ignores a second call, so repeated
     * shows never add timers.
     */
    public final void showNotify() {
        if (GameStatus.isBannerEnabled()) {
            startTimer();
        }
    }
    
    /**
     * When GameStatus reports that the app keeps running in the background, the timer is left
     * going while this canvas is hidden.
     */
    public final void hideNotify() {
        if (!GameStatus.isRunningInBackground()) {
            stopTimer();
        }
    }

    /**
     * Repaint so that paint re-checks the canvas size against the midlet's screen size and shows
     * or drops the unsupported-mode message.
     */
    public final void sizeChanged(int w, int h) {
        repaint();
    }

    /**
     * The first tick runs at once, then one runs every 1000 ms.
     */
    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new LevelTickTask(this), 0L, 1000L);
        }
    }

    /**
     * A cancelled java.util.Timer cannot accept new tasks, so the field is cleared and startTimer
     * builds a fresh one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The labels matched in pointerReleased come from mainMenu.selectedLabel. This call resets the
     * main menu layout to the midlet's screen size.
     */
    public final void showMenu() {
        menuItems = new String[6];
        menuItems[0] = "Play";
        menuItems[1] = "Options";
        menuItems[2] = "Free Apps";
        menuItems[3] = "High Score";
        menuItems[4] = "Help";
        menuItems[5] = "Exit";
        mainMenu.load("", context.midlet.screenWidth, context.midlet.screenHeight);
    }

    public final void paint(Graphics g) {
        // The message shows only when both dimensions differ from the midlet's screen size and the
        // device model reads "J205". pointerPressed and pointerReleased use the negation of this
        // test, so they ignore input exactly while the message is shown.
        if (getWidth() != context.midlet.screenWidth && getHeight() != context.midlet.screenHeight && GameStatus.getDeviceModel().equals("J205")) {
            g.setColor(0);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.setColor(255, 255, 255);
            g.setFont(board.scoreFont);
            // Draws a white bar four font heights tall, centred vertically. With a 16 px font on a
            // 320 px canvas the bar spans y 128 to 192, and the two lines start at 144 and 160.
            g.fillRoundRect(0, getHeight() / 2 - (board.scoreFont.getHeight() << 1), getWidth(), board.scoreFont.getHeight() << 2, 10, 10);
            g.setColor(0);
            g.drawString("Not supported in this mode", getWidth() / 2 - board.scoreFont.stringWidth("Not supported in this mode") / 2, getHeight() / 2 - board.scoreFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawString("Please turn into Normal mode", getWidth() / 2 - board.scoreFont.stringWidth("Please turn into Normal mode") / 2, getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // The splash image is drawn before each state's content, so every screen has it as a
        // backdrop.
        g.drawImage(context.splashImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (state == 0) {
            mainMenu.paint(g, 0, 0, 0, 0);
        } else if (state == 1) {
            optionsMenu.paint(g, 0, 0, 0, 0);
        } else if (state == 2) {
            g.drawImage(headerImage, context.midlet.screenWidth / 2 - headerImage.getWidth() / 2, context.midlet.screenHeight / 2 - headerImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFFFFFF);
            g.setFont(board.smallFont);
            g.drawString("High Score", context.midlet.screenWidth / 2 - board.smallFont.stringWidth("High Score") / 2, context.midlet.screenHeight / 2 - headerImage.getHeight() / 2 + 5, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xFFFFFF);
            g.setFont(board.scoreFont);
            if (HighScores.names != null && HighScores.names.length > 0) {
                // Shows at most four rows: 6 names give a loop of 4, and 2 names give 2. scores
                // must hold at least as many entries as the rows drawn.
                int loop = HighScores.names.length > 4 ? 4 : HighScores.names.length;
                for (int i = 0; i < loop; i++) {
                    // Rows start 30 px below the header's top and step by the font height plus 4.
                    // With a 16 px font, row i sits 30 + 20 * i below the header; names start at x
                    // 10 and scores end 10 px from the right edge.
                    g.drawString(HighScores.names[i], 10, context.midlet.screenHeight / 2 - headerImage.getHeight() / 2 + 30 + i * (board.scoreFont.getHeight() + 4), Graphics.TOP | Graphics.LEFT);
                    g.drawString(String.valueOf(HighScores.scores[i]), context.midlet.screenWidth - board.scoreFont.stringWidth(String.valueOf(HighScores.scores[i])) - 10, context.midlet.screenHeight / 2 - headerImage.getHeight() / 2 + 30 + i * (board.scoreFont.getHeight() + 4), Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.drawString("No Data", context.midlet.screenWidth / 2 - board.scoreFont.stringWidth("No Data") / 2, context.midlet.screenHeight / 2 - headerImage.getHeight() / 2 + headerImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            }
            if (GameStatus.isBannerEnabled()) {
                // The top banner starts 30 px above the header and the bottom banner band ends 35
                // px below it. pointerPressed repeats these offsets for its hit tests, so change
                // both together. Example: a 320 px screen with a 200 px header gives 30 and 295.
                GameStatus.layoutBanners(context.midlet.screenWidth, context.midlet.screenHeight, context.midlet.screenHeight / 2 - headerImage.getHeight() / 2 - 30, context.midlet.screenHeight / 2 + headerImage.getHeight() / 2 + 35);
            }
            Image backNormal = ImageLoader.getInstance().loadImage("/back_0.png");
            Image backPressed = ImageLoader.getInstance().loadImage("/back_1.png");
            // The pressed image shows while the last pointer position lies in the back image's
            // bottom-right rectangle. pointerReleased instead tests the last 30 px of each edge to
            // go back.
            if (pointerX > getWidth() - backNormal.getWidth() && pointerY > getHeight() - backNormal.getHeight()) {
                g.drawImage(backPressed, getWidth() - backNormal.getWidth(), getHeight() - backNormal.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(backNormal, getWidth() - backNormal.getWidth(), getHeight() - backNormal.getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            }
        } else if (state == 3) {
            difficultyMenu.drawMenu(g, 0, 0, 0, 0);
        }
        // drawMenu narrows the clip to start at its menu top, so the clip is reset to the full
        // screen before the banners are drawn.
        g.setClip(0, 0, context.midlet.screenWidth, context.midlet.screenHeight);
        if (GameStatus.isBannerEnabled()) {
            // Caps each banner at 30 px high on every paint. This also bounds the press bands,
            // which are built from these heights.
            if (GameStatus.getTopBannerHeight() > 30) {
                GameStatus.setTopBannerSize(GameStatus.getTopBannerWidth(), 30);
            }
            if (GameStatus.getBottomBannerHeight() > 30) {
                GameStatus.setBottomBannerSize(GameStatus.getBottomBannerWidth(), 30);
            }
            GameStatus.drawTopBanner(g);
            GameStatus.drawBottomBanner(g);
        }
    }

    /**
     * Records the position for the back-button highlight and passes it to the active screen's
     * handler. In state 2 it also marks a ready banner as pressed, so the release can open it.
     */
    public final void pointerPressed(int x, int y) {
        if (getWidth() == context.midlet.screenWidth || getHeight() == context.midlet.screenHeight || !GameStatus.getDeviceModel().equals("J205")) {
            pointerX = x;
            pointerY = y;
            if (state == 0) {
                mainMenu.pressAt(x, y);
            } else if (state == 1) {
                optionsMenu.pointerPressed(x, y);
            } else if (state == 3) {
                difficultyMenu.pressed(x, y);
            } else if (state == 2 && GameStatus.isBannerEnabled()) {
                // The top band starts 30 px above the header and spans the top banner's height.
                // The bottom band ends 35 px below the header and reaches up by the bottom
                // banner's height, matching the layout set in paint. Each hit marks one banner and
                // clears the other flag.
                if (y >= context.midlet.screenHeight / 2 - headerImage.getHeight() / 2 - 30 && y < context.midlet.screenHeight / 2 - headerImage.getHeight() / 2 - 30 + GameStatus.getTopBannerHeight()) {
                    if (GameStatus.isTopBannerReady()) {
                        GameStatus.setTopBannerPressed(true);
                        GameStatus.setBottomBannerPressed(false);
                    }
                } else if (y >= context.midlet.screenHeight / 2 + headerImage.getHeight() / 2 + 35 - GameStatus.getBottomBannerHeight() && y <= context.midlet.screenHeight / 2 + headerImage.getHeight() / 2 + 35 && GameStatus.isBottomBannerReady()) {
                    GameStatus.setBottomBannerPressed(true);
                    GameStatus.setTopBannerPressed(false);
                }
            }
        }
        // Repaint is requested even when the press is ignored, so the child menus recompute their
        // highlight from the new position.
        repaint();
    }

    /**
     * Updates the stored pointer of the active screen so the next paint recomputes its highlight.
     * In state 2 only this canvas's own pointer fields change.
     */
    protected final void pointerDragged(int x, int y) {
        if (!GameStatus.isTopBannerPressed() || !GameStatus.isBottomBannerPressed()) {
            if (state == 0) {
                mainMenu.pointerMoved(x, y);
            } else if (state == 1) {
                optionsMenu.pointerMoved(x, y);
            } else if (state == 2) {
                pointerX = x;
                pointerY = y;
            } else if (state == 3) {
                difficultyMenu.dragged(x, y);
            }
        }
        repaint();
    }

    /**
     * Acts on the selection left by the most recent paint, then moves the pointer off-screen so
     * the highlight disappears.
     */
    public final void pointerReleased(int x, int y) {
        if (getWidth() == context.midlet.screenWidth || getHeight() == context.midlet.screenHeight || !GameStatus.getDeviceModel().equals("J205")) {
            if (state == 0) {
                if (mainMenu.selectedIndex >= 0) {
                    String label = mainMenu.selectedLabel;
                    if (label.equals("Play")) {
                        difficultyMenu.load(context.midlet.screenWidth, context.midlet.screenHeight);
                        state = 3;
                    } else if (label.equals("Options")) {
                        optionsMenu.layout(context.midlet.screenWidth, context.midlet.screenHeight);
                        state = 1;
                    } else if (label.equals("Free Apps")) {
                        GameStatus.openFreeApps();
                    } else if (label.equals("High Score")) {
                        context.midlet.highScores.load();
                        state = 2;
                    } else if (label.equals("Help")) { 
                        context.midlet.showScreen(helpScreen);
                    } else if (label.equals("Exit")) {
                        // With banners enabled or the exit promo forced, and the promo enabled or
                        // forced, the exit screen goes through showBeforeExit. Every other case
                        // sets the exit screen directly, so a forced promo always takes the first
                        // path.
                        if (GameStatus.isBannerEnabled() || GameStatus.isExitPromoForced()) {
                            if (GameStatus.isExitPromoEnabled() || GameStatus.isExitPromoForced()) {
                                GameStatus.showBeforeExit(GameStatus.getExitScreen());
                            } else
                                context.midlet.display.setCurrent(GameStatus.getExitScreen());
                        } else
                            context.midlet.display.setCurrent(GameStatus.getExitScreen());
                    }
                }
                pointerX = -100;
                pointerY = -100;
                mainMenu.clearSelection();
            } else if (state == 1) {
                if (optionsMenu.selectedIndex >= 0) {
                    String label = optionsMenu.selectedLabel;
                    if (label.equals("Remove Ads")) {
                        GameStatus.removeAds();
                    } else if (label.equals("About")) {
                        StartMidlet.init();
                    } else if (label.equals("Sound On") || label.equals("Sound Off")) {
                        // no action for the sound items here
                    } else if (label.equals("Vibration On") || label.equals("Vibration Off")) {
                        // no action for the vibration items here
                    } else if (label.equals("Back")) {
                        returnToMenu();
                    }
                }
                pointerX = -100;
                pointerY = -100;
                optionsMenu.activate();
            } else if (state == 2) {
                // Going back from the high scores only sets state 0 and does not reload the main
                // menu layout as returnToMenu does. The test covers the last 30 px of both width
                // and height.
                if (pointerX > getWidth() - 30 && pointerY > getHeight() - 30) {
                    state = 0;
                }
                // A banner marked at press time opens on release wherever the finger is lifted,
                // and both flags are then cleared.
                if (GameStatus.isTopBannerPressed()) {
                    GameStatus.openTopBanner();
                    GameStatus.setTopBannerPressed(false);
                    GameStatus.setBottomBannerPressed(false);
                } else if (GameStatus.isBottomBannerPressed()) {
                    GameStatus.openBottomBanner();
                    GameStatus.setTopBannerPressed(false);
                    GameStatus.setBottomBannerPressed(false);
                }
                pointerX = -100;
                pointerY = -100;
            } else if (state == 3) {
                // selectedIndex comes from the last drawMenu call, which sets -1 when the pointer
                // was over no button.
                if (difficultyMenu.selectedIndex >= 0) {
                    String label = difficultyMenu.selectedLabel;
                    if (label.equals("Easy")) {
                        // The timer is stopped before the board replaces this canvas, since
                        // hideNotify may leave it running.
                        stopTimer();
                        board.screenState = 0;
                        context.midlet.display.setCurrent(board);
                        // Easy and Hard differ only in this flag and in which open count is
                        // applied.
                        board.bonusMode = true;
                        // All 100 lock and mark flags are reset, with index 0 open and 1 to 99
                        // closed. Then the first easyOpenCount entries are opened; for example, a
                        // count of 3 opens 0, 1 and 2.
                        grid.lockedFlags[0] = false;
                        grid.markedFlags[0] = false;
                        for (int i = 1; i < 100; i++) {
                            grid.lockedFlags[i] = true;
                            grid.markedFlags[i] = true;
                        }
                        context.midlet.levelStore.load();
                        if (easyOpenCount > 0) {
                            for (int i = 0; i < easyOpenCount; i++) {
                                grid.lockedFlags[i] = false;
                                grid.markedFlags[i] = false;
                            }
                        }
                        // The sixth argument is the canvas height less 60, the bottom banner
                        // height and 5. A 320 px canvas with a 30 px banner gives 225.
                        grid.setup(backgroundImage, lockImage, context.midlet.screenWidth, context.midlet.screenHeight, 40, getHeight() - 60 - GameStatus.getBottomBannerHeight() - 5, 100);
                        repaint();
                    } else if (label.equals("Hard")) {
                        stopTimer();
                        board.screenState = 0;
                        context.midlet.display.setCurrent(board);
                        board.bonusMode = false;
                        grid.lockedFlags[0] = false;
                        grid.markedFlags[0] = false;
                        for (int i = 1; i < 100; i++) {
                            grid.lockedFlags[i] = true;
                            grid.markedFlags[i] = true;
                        }
                        context.midlet.levelStore.load();
                        if (hardOpenCount > 0) {
                            for (int i = 0; i < hardOpenCount; i++) {
                                grid.lockedFlags[i] = false;
                                grid.markedFlags[i] = false;
                            }
                        }
                        grid.setup(backgroundImage, lockImage, context.midlet.screenWidth, context.midlet.screenHeight, 40, getHeight() - 60 - GameStatus.getBottomBannerHeight() - 5, 100);
                        repaint();
                    } else if (label.equals("Back")) {
                        returnToMenu();
                    }
                }
                pointerX = -100;
                pointerY = -100;
                // released() resets difficultyMenu.selectedIndex, so it must come after the label
                // has been read above.
                difficultyMenu.released();
            }
        }
        repaint();
    }

    /**
     * Used by Back in both options and the difficulty menu. Reloading resets the main menu layout
     * before state 0 paints it.
     */
    private void returnToMenu() {
        mainMenu.load("", context.midlet.screenWidth, context.midlet.screenHeight);
        state = 0;
    }
}
