/*
 * Runs a 6x6 match-three board on a full-screen MIDP canvas, plus the level-select screen shown
 * before it, and switches between the two with screenState. The pointer callbacks only store touch
 * points; paint acts on them. In play, the board pass finds the touched cell, the first touch
 * records that cell and its neighbours, and a touch on a neighbour goes through trySwap, after
 * which paint looks for a line with findMatchAt. A found line starts the shuffle timer; awardMatch
 * scores a line and marks it in shownBoard, and dropGems shifts gems down, refills the board and
 * sets pendingMatch so later paints scan for cascades. The scroll and shuffle timers tick every
 * 100 ms and stop the one-second clock timer while they run; stopping the scroll timer or
 * finishing a drop restarts the clock.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import unnamed.GameStatus;

/**
 * Acts as the command listener for its own score form and both alerts, and commandAction tells
 * these apart by comparing Command references. The class keeps all game state in fields that
 * paint, the pointer callbacks and the timer-driven methods read and write in turn.
 */
public final class BoardCanvas extends Canvas implements CommandListener {
    /**
     * Owner object, reached for the display, screen size, option flags, level grid, menu state and
     * the canvas that cancel returns to.
     */
    private GameCanvas2 game;
    private Image gemImage;
    private Image starsImage;
    /**
     * Three labels per set for the three level-complete buttons; the index matches hoverButton.
     * The S_ set is drawn while a button lies under the recorded press point, and the U_ set
     * otherwise.
     */
    private Image[] uLabels;
    private Image[] sLabels;
    /**
     * Two frames each. On the select screen refresh frame 0 is drawn while touched, but in play
     * frame 1 is drawn while refreshTap lies on the button. The back button uses frame 1 while
     * touched on both screens.
     */
    private Image[] refreshButtons;
    private Image[] backButtons;
    /**
     * Gem sprite over an eight-frame strip. A cell value is used directly as the frame number, so
     * board values must stay between 0 and 7; gemKinds is at most 8 for this reason. Only frame 0
     * of the three-frame star sprite is drawn.
     */
    private Sprite gemSprite;
    private Sprite starSprite;
    /**
     * Six gem frames wide and six gem heights tall, set in the constructor. These sizes centre the
     * board, size its clip and set how far the board scrolls in.
     */
    private int boardWidth;
    private int boardHeight;
    /**
     * Position class written by classifyCell and read by selectCell. Values 0 to 7 mark corners
     * and edges, and 8 marks an inner cell.
     */
    private int shapeType = 0;
    /**
     * Live board in row-major order, with index = row * 6 + column. So index - 6 is the cell
     * above, index + 1 the cell to the right within the row, and index % 6 the column. Values are
     * gem kinds from 0 to gemKinds - 1.
     */
    private int[] board;
    /**
     * Copy of board made by awardMatch, with the line's cells set to 9. While clearingMatches is
     * set it is drawn instead of board, and each 9 shows as a star.
     */
    private int[] shownBoard;
    /**
     * True from the first touch on a cell until a swap attempt is accepted. It decides whether the
     * next touched cell becomes the selection or is tried as a swap target.
     */
    private boolean hasSelection;
    private Form scoreForm;
    /**
     * Set when the idle check finds no possible move, or when the refresh button is pressed. The
     * next release during play then zeroes the score, runs startLevel again and clears this flag.
     */
    private boolean boardStuck = false;
    private TextField nameField;
    private Command okCommand;
    private Command cancelCommand;
    private Command quitYesCommand;
    private Command quitNoCommand;
    private Command resetYesCommand;
    private Command resetNoCommand;
    public Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public Font scoreFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Image boardImage;
    private Image backgroundImage;
    private Image meterEmptyImage;
    private Image meterFullImage;
    private Image overlayImage;
    private Image levelCompleteImage;
    private Image upButtonImage;
    private Image selectButtonImage;
    /**
     * Level number, starting at 1. startLevel uses it to choose gemKinds, the progress counters
     * compare against it, and 100 is the last level that advances.
     */
    private int level = 1;
    /**
     * Position of the last press on the in-play refresh button. Values of -10 and -100 lie off the
     * button, so the unpressed frame is drawn.
     */
    private int refreshTapX = -10;
    private int refreshTapY = -10;
    private Alert quitAlert;
    private Alert resetAlert;
    /**
     * Starts at -1; for that value paint draws nothing after its device check. 0 means the
     * level-select screen and 1 means play. paint, the pointer callbacks and the command handlers
     * each branch on this value.
     */
    int screenState = -1;
    /**
     * True from the moment a line is found until dropGems finishes. While it is set, both board
     * passes draw shownBoard and skip the touch hit test.
     */
    private boolean clearingMatches = false;
    /**
     * Result of the swap attempt made during the current play paint. paint reads it after the
     * board pass to decide whether to run the line search on the two swapped cells.
     */
    private boolean swapOk = false;
    /**
     * Selects the unrestricted swap path and the easy progress counter. When false, swaps are
     * validated and the hard progress counter advances instead.
     */
    boolean bonusMode;
    /**
     * Cell the selected gem was swapped with, or -1. After a swap the board pass draws this cell's
     * value at its restart step.
     */
    private int swapTarget;
    /**
     * Neighbour indices of the selected cell, with -1 where the board ends. trySwap compares a
     * touched cell against them to learn the swap direction.
     */
    private int upIndex = -1;
    private int downIndex = -1;
    private int leftIndex = -1;
    private int rightIndex = -1;
    private int selectedIndex = -1;
    /**
     * Drawing cursor shared by every board pass. It is reset to the board's top-left at index 0,
     * moves one frame width per cell and one gem height per row, and selectCell copies it into the
     * highlight.
     */
    private int cellX;
    private int cellY;
    private int highlightX;
    private int highlightY;
    /**
     * Set true by startLevel. It chooses whether paint increases scrollOffset toward scrollTarget
     * or decreases it.
     */
    private boolean scrollingDown = false;
    /**
     * Set by paint when the meter overflows. It switches paint to the level-complete panel and
     * pointer handling to that panel's buttons, and it stops cascade scans and idle checks.
     */
    private boolean levelDone = false;
    /**
     * Level-complete button under the recorded press point: 0, 1 or 2, or -1 for none. paint
     * computes it and pointerReleased acts on it; lastButton holds the button just acted on until
     * the release ends.
     */
    private int hoverButton = -1;
    private int lastButton = -1;
    /**
     * Gem values already handed out by pickUniqueGem, stored as strings. dropGems empties the list
     * after each refill, so uniqueness only holds within one refill.
     */
    private Vector recentValues;
    /**
     * Set by dropGems. Each later paint then scans every cell for a new line, and the flag is
     * cleared only when a line is found.
     */
    private boolean pendingMatch = false;
    /**
     * Length and cells of the line found by the last findMatchAt. Six slots are enough for the
     * longest possible row or column; the order is scan order until awardMatch sorts it.
     */
    private int matchLength = 0;
    private int[] matchIndices = new int[6];
    private int score;
    /**
     * Number of pixels of the full meter image that are shown. awardMatch increases it, and the
     * level completes once it exceeds the image's width.
     */
    private int meterFill;
    private int startCounter;
    /**
     * Number of gem values in play, set by startLevel to 6, 7 or 8. It is the bound for every
     * random gem, which keeps values within the sprite's eight frames.
     */
    private int gemKinds = 3;
    /**
     * Last press or drag point, with -100 meaning none. It survives across paints, so every
     * repaint repeats the hit test until a swap or a release resets it.
     */
    private int touchX;
    private int touchY;
    /**
     * Press point recorded while the level-complete panel is shown. paint tests it against the
     * three button boxes.
     */
    private int releaseX;
    private int releaseY;
    /**
     * Time five seconds after the latest press during play. The first paint after that moment runs
     * one hasPossibleMatch check and clears waitingIdle.
     */
    private long idleDeadline;
    private boolean waitingIdle = false;
    /**
     * scrollOffset minus scrollTarget is added to the board's y in every pass, so the board rests
     * at its normal spot once the two are equal. scrolling is true while animTimer exists.
     */
    private int scrollOffset;
    private int scrollTarget;
    private boolean scrolling = false;
    /**
     * Each timer runs at most once at a time, because each start method first checks the field for
     * null.
     */
    private Timer animTimer;
    private Timer clockTimer;
    private Timer shuffleTimer;

    /**
     * Builds the dialogs, loads the images and sets the board sizes, and only then calls
     * startLevel. startLevel reads gemImage, boardHeight and the board array, so it cannot run
     * before these lines.
     */
    public BoardCanvas(GameCanvas2 game) {
        this.game = game;
        // Full-screen mode lets getWidth and getHeight cover the whole display, which the back and
        // refresh button boxes along the bottom edge rely on.
        this.setFullScreenMode(true);
        this.recentValues = new Vector();
        this.scoreForm = new Form("Submit Score");
        // The name field accepts up to 15 characters; commandAction reads it when OK is chosen.
        this.nameField = new TextField("Enter name: ", "", 15, TextField.ANY);
        this.quitAlert = new Alert("Note:", "Quit Playing ?", null, null);
        // An alert with FOREVER timeout stays until one of its commands is chosen, and
        // commandAction decides which screen comes next.
        this.quitAlert.setTimeout(Alert.FOREVER);
        this.resetAlert = new Alert("Note:", "Do you want to reset the levels ?", null, null);
        this.resetAlert.setTimeout(Alert.FOREVER);
        this.okCommand = new Command("Ok", Command.OK, 2);
        this.cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        // Quit and reset each get their own Yes and No commands, because commandAction identifies
        // a command by reference and must know which alert it came from.
        this.quitYesCommand = new Command("Yes", Command.OK, 2);
        this.quitNoCommand = new Command("No", Command.CANCEL, 2);
        this.resetYesCommand = new Command("Yes", Command.OK, 2);
        this.resetNoCommand = new Command("No", Command.CANCEL, 2);
        this.resetAlert.addCommand(this.resetYesCommand);
        this.resetAlert.addCommand(this.resetNoCommand);
        this.resetAlert.setCommandListener(this);
        this.quitAlert.addCommand(this.quitYesCommand);
        this.quitAlert.addCommand(this.quitNoCommand);
        this.quitAlert.setCommandListener(this);
        this.scoreForm.append(this.nameField);
        this.scoreForm.addCommand(this.okCommand);
        this.scoreForm.addCommand(this.cancelCommand);
        this.scoreForm.setCommandListener(this);
        // Every image comes from the shared ImageLoader instance and is kept for the canvas's
        // lifetime.
        this.boardImage = ImageLoader.getInstance().loadImage("/GameImage/board.png");
        this.backgroundImage = ImageLoader.getInstance().loadImage("/GameImage/bg.jpg");
        this.meterEmptyImage = ImageLoader.getInstance().loadImage("/GameImage/metre_un.png");
        this.upButtonImage = ImageLoader.getInstance().loadImage("/GameImage/U_button.png");
        this.selectButtonImage = ImageLoader.getInstance().loadImage("/GameImage/S_button.png");
        this.meterFullImage = ImageLoader.getInstance().loadImage("/GameImage/full-meter_se.png");
        this.overlayImage = ImageLoader.getInstance().loadImage("/GameImage/transparent.png");
        this.levelCompleteImage = ImageLoader.getInstance().loadImage("/GameImage/levcel-com.png");
        this.uLabels = new Image[3];
        this.sLabels = new Image[3];
        this.refreshButtons = new Image[2];
        this.backButtons = new Image[2];

        int i;
        // Label files are numbered 0 to 2, matching the three button indices used by paint and
        // pointerReleased.
        for(i = 0; i < 3; ++i) {
            this.uLabels[i] = ImageLoader.getInstance().loadImage("/GameImage/U_L_" + i + ".png");
            this.sLabels[i] = ImageLoader.getInstance().loadImage("/GameImage/S_L_" + i + ".png");
        }

        // Back images come from the resource root, while refresh images come from the GameImage
        // folder.
        for(i = 0; i < 2; ++i) {
            this.backButtons[i] = ImageLoader.getInstance().loadImage("/back_" + i + ".png");
            this.refreshButtons[i] = ImageLoader.getInstance().loadImage("/GameImage/refresh_" + i + ".png");
        }

        this.level = 1;
        this.score = 0;
        this.gemImage = ImageLoader.getInstance().loadImage("/GameImage/Gems_Sprite.png");
        // Frame width is the strip width divided by 8, for example 40 px frames from a 320 px
        // strip. The frame index is then a cell's gem value.
        this.gemSprite = new Sprite(this.gemImage, this.gemImage.getWidth() / 8, this.gemImage.getHeight());
        this.starsImage = ImageLoader.getInstance().loadImage("/GameImage/stars.png");
        this.starSprite = new Sprite(this.starsImage, this.starsImage.getWidth() / 3, this.starsImage.getHeight());
        // With 40 px square frames, the board is 240 by 240 px. These two values centre the board
        // and set its clip, and boardHeight also sets how far the board starts above its resting
        // place.
        this.boardWidth = 6 * (this.gemImage.getWidth() / 8);
        this.boardHeight = 6 * this.gemImage.getHeight();
        this.board = new int[36];
        this.shownBoard = new int[36];
        this.startLevel();
    }

    /**
     * Called when the canvas becomes visible. The clock starts only when banners are on, while the
     * scroll timer always starts and stops the clock again. In play, the next paint stops the
     * scroll timer once the offset is at its target; on the select screen paint does not stop it.
     */
    public final void showNotify() {
        if (GameStatus.isBannerEnabled()) {
            this.startClockTimer();
        }

        this.startScrollTimer();
    }

    /**
     * Stops only the clock timer, and only when GameStatus does not ask to keep running. The
     * scroll and shuffle timers are left as they are.
     */
    public final void hideNotify() {
        if (!GameStatus.isKeepRunning()) {
            this.stopClockTimer();
        }

    }

    public final void sizeChanged(int w, int h) {
        this.repaint();
    }

    /**
     * Draws one frame of the screen chosen by screenState, and in play also advances the game. It
     * steps the scroll, handles the stored touch during the board pass, fills the meter, starts
     * line searches and runs the idle check. Game progress therefore happens only when something
     * repaints.
     */
    public final void paint(Graphics graphics) {
        boolean movesLeft;
        int meterOffset;
        boolean matched;
        int index;
        // Shown when both canvas dimensions differ from the midlet's screen size and the device
        // model is J205. The pointer callbacks test the negation of this condition, so on that
        // screen presses are recorded but otherwise ignored.
        if (this.getWidth() != this.game.context.midlet.screenWidth && this.getHeight() != this.game.context.midlet.screenHeight && GameStatus.getDeviceModel().equals("J205")) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(255, 255, 255);
            graphics.setFont(this.scoreFont);
            // Draws a rounded box four font heights tall, centred vertically. The two centred text
            // lines below sit one font height above and at the vertical centre.
            graphics.fillRoundRect(0, this.getHeight() / 2 - (this.scoreFont.getHeight() << 1), this.getWidth(), this.scoreFont.getHeight() << 2, 10, 10);
            graphics.setColor(0);
            graphics.drawString("Not supported in this mode", this.getWidth() / 2 - this.scoreFont.stringWidth("Not supported in this mode") / 2, this.getHeight() / 2 - this.scoreFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Please turn into Normal mode", this.getWidth() / 2 - this.scoreFont.stringWidth("Please turn into Normal mode") / 2, this.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        } else if (this.screenState == 0) {
            graphics.drawImage(this.backgroundImage, this.game.context.midlet.screenWidth / 2 - this.backgroundImage.getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.backgroundImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            // The back button's touched frame appears while the stored touch lies in its
            // bottom-right box. pointerReleased tests the same box before returning to the owner.
            if (this.touchX > this.getWidth() - this.backButtons[1].getWidth() && this.touchY > this.getHeight() - this.backButtons[1].getHeight() - 2) {
                graphics.drawImage(this.backButtons[1], this.getWidth() - this.backButtons[1].getWidth(), this.getHeight() - this.backButtons[1].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(this.backButtons[0], this.getWidth() - this.backButtons[1].getWidth(), this.getHeight() - this.backButtons[1].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            }

            // Here refresh frame 0 marks the touched state, the reverse of the in-play drawing.
            if (this.touchX < this.refreshButtons[0].getWidth() && this.touchY > this.getHeight() - this.refreshButtons[1].getHeight() - 2) {
                graphics.drawImage(this.refreshButtons[0], 1, this.getHeight() - this.refreshButtons[1].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(this.refreshButtons[1], 1, this.getHeight() - this.refreshButtons[1].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            }

            // The level tiles are drawn by the grid object, which also receives presses and drags
            // outside the bottom strip.
            this.game.grid.paint(graphics);
            if (GameStatus.isBannerEnabled()) {
                GameStatus.layoutBanners(this.game.context.midlet.screenWidth, this.game.context.midlet.screenHeight, 0, this.game.context.midlet.screenHeight - this.refreshButtons[1].getHeight() - 10);
                // Each banner height above 30 px is cut to 30 px before the banner is painted,
                // both here and on the play screen.
                if (GameStatus.getTopBannerHeight() > 30) {
                    GameStatus.setTopBannerSize(GameStatus.getTopBannerWidth(), 30);
                }

                GameStatus.paintTopBanner(graphics);
                if (GameStatus.getBottomBannerHeight() > 30) {
                    GameStatus.setBottomBannerSize(GameStatus.getBottomBannerWidth(), 30);
                }

                GameStatus.paintBottomBanner(graphics);
            }

            // level follows the grid's selection, so it reads 0 while selectedIndex is -1.
            // pointerReleased calls startLevel only after a tile is chosen.
            this.level = this.game.grid.selectedIndex + 1;
        } else if (this.screenState == 1) {
            // Each frame moves the board one gem height toward scrollTarget. The scroll timer
            // stops once the board has reached it.
            if (this.scrolling) {
                if (this.scrollingDown) {
                    // Example: with a gem height of 40, a board height of 240 and a screen height
                    // of 320, scrollTarget is 40 and the offset starts at -280. Eight paints step
                    // it to 40, and the ninth stops the timer. The step happens before drawing, so
                    // the first frame already shows the board one step lower.
                    if (this.scrollOffset < this.scrollTarget) {
                        this.scrollOffset += this.gemImage.getHeight();
                    } else {
                        this.stopScrollTimer();
                    }
                } else if (this.scrollOffset > this.scrollTarget) {
                    this.scrollOffset -= this.gemImage.getHeight();
                } else {
                    this.stopScrollTimer();
                }
            }

            graphics.drawImage(this.backgroundImage, this.game.context.midlet.screenWidth / 2 - this.backgroundImage.getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.backgroundImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.setFont(this.scoreFont);
            // Level and score are drawn in the small monospace font at y 30: level on the left and
            // score right-aligned with a 10 px margin.
            graphics.drawString("Level: " + this.level, 10, 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Score: " + this.score, this.game.context.midlet.screenWidth - this.scoreFont.stringWidth("Score: " + this.score) - 10, 30, Graphics.TOP | Graphics.LEFT);
            // The in-play refresh button is placed and hit-tested against a fixed bottom edge at y
            // 320 rather than getHeight.
            if (this.refreshTapX > 0 && this.refreshTapX < this.refreshButtons[0].getWidth() && this.refreshTapY > 320 - this.refreshButtons[0].getHeight() && this.refreshTapY < 320) {
                graphics.drawImage(this.refreshButtons[1], 0, 320 - this.refreshButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(this.refreshButtons[0], 0, 320 - this.refreshButtons[0].getHeight(), Graphics.TOP | Graphics.LEFT);
            }

            if (this.touchX > this.getWidth() - this.backButtons[1].getWidth() && this.touchY > this.getHeight() - this.backButtons[1].getHeight() - 2) {
                graphics.drawImage(this.backButtons[1], this.getWidth() - this.backButtons[1].getWidth(), this.getHeight() - this.backButtons[1].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(this.backButtons[0], this.getWidth() - this.backButtons[1].getWidth(), this.getHeight() - this.backButtons[1].getHeight() - 2, Graphics.TOP | Graphics.LEFT);
            }

            // The board frame is centred and moved down by one font height minus 8 px, so it
            // surrounds the cells, which are moved down by one font height.
            graphics.drawImage(this.boardImage, this.game.context.midlet.screenWidth / 2 - this.boardImage.getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.boardImage.getHeight() / 2 - 8 + this.scoreFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            // Clips drawing to the cell area plus a 5 px margin. During the scroll-in, rows still
            // above their resting place fall outside the clip and are not shown.
            graphics.setClip(this.game.context.midlet.screenWidth / 2 - this.boardWidth / 2 - 5, this.game.context.midlet.screenHeight / 2 - this.boardHeight / 2 + this.scoreFont.getHeight() - 5, this.boardWidth + 10, this.boardHeight + 10);
            // swapOk is cleared before the board pass so that a swap from an earlier paint does
            // not start the line search again. The trySwapX methods return this field for cells
            // they have no case for, so it must be false at this point.
            this.swapOk = false;
            // Bonus mode repeats drawBoard's pass inline. It computes neighbours with arithmetic
            // instead of classifyCell, and trySwap then accepts a swap with any neighbour without
            // checking for a line.
            if (this.bonusMode) {
                if (!this.clearingMatches) {
                    for(index = 0; index < 36; ++index) {
                        if (index == 0) {
                            this.cellX = this.game.context.midlet.screenWidth / 2 - this.boardWidth / 2;
                            // Board top: the board is centred vertically, moved below the score
                            // line by one font height, and shifted by scrollOffset - scrollTarget,
                            // which is zero once the scroll has finished.
                            this.cellY = this.game.context.midlet.screenHeight / 2 - this.boardHeight / 2 + this.scoreFont.getHeight() + this.scrollOffset - this.scrollTarget;
                        }

                        // Hit test against the current cell's frame box with strict comparisons,
                        // so a touch exactly on a cell's edge selects no cell.
                        if (this.touchX > this.cellX && this.touchX < this.cellX + this.gemImage.getWidth() / 8 && this.touchY > this.cellY && this.touchY < this.cellY + this.gemImage.getHeight()) {
                            this.highlightX = this.cellX;
                            this.highlightY = this.cellY;
                            graphics.setColor(65535);
                            graphics.drawRoundRect(this.highlightX, this.highlightY, this.gemImage.getWidth() / 8, this.gemImage.getHeight(), 15, 15);
                            if (!this.hasSelection) {
                                this.highlightX = this.cellX;
                                this.highlightY = this.cellY;
                                // Up and down may fall outside 0 to 35, but such values never
                                // equal a touched index. The % 6 tests stop left and right from
                                // wrapping into another row; for example, cell 12 gets left -1
                                // instead of 11.
                                this.upIndex = index - 6;
                                this.downIndex = index + 6;
                                this.leftIndex = index % 6 == 0 ? -1 : index - 1;
                                this.rightIndex = index % 6 == 5 ? -1 : index + 1;
                                this.selectedIndex = index;
                                this.hasSelection = true;
                            } else {
                                // A touch on the selected cell itself matches no neighbour, so
                                // trySwap returns false and the cell stays selected across
                                // repaints.
                                this.swapOk = this.trySwap(this.upIndex, this.downIndex, this.leftIndex, this.rightIndex, index);
                                if (this.swapOk) {
                                    this.swapTarget = index;
                                    this.upIndex = -1;
                                    this.downIndex = -1;
                                    this.leftIndex = -1;
                                    this.rightIndex = -1;
                                    this.touchX = -100;
                                    this.touchY = -100;
                                    this.highlightX = -100;
                                    this.highlightY = -100;
                                    // Setting index to -1 makes this pass draw swapTarget at the
                                    // current cursor. The row-end branch then fires because 0 % 6
                                    // is 0, and the loop increment brings index back to 0. That
                                    // resets the cursor and redraws the whole board with the
                                    // swapped values in the same frame.
                                    index = -1;
                                    this.hasSelection = false;
                                } else if (!this.swapOk) {
                                    // A rejected touch does not cancel the selection: the touched
                                    // cell becomes the new selection with its own neighbours.
                                    this.highlightX = this.cellX;
                                    this.highlightY = this.cellY;
                                    this.upIndex = index - 6;
                                    this.downIndex = index + 6;
                                    this.leftIndex = index % 6 == 0 ? -1 : index - 1;
                                    this.rightIndex = index % 6 == 5 ? -1 : index + 1;
                                    this.selectedIndex = index;
                                    this.hasSelection = true;
                                }
                            }
                        }

                        if (index == -1) {
                            // A value of 9 skips setFrame, so the sprite keeps whatever frame it
                            // last showed.
                            if (this.board[this.swapTarget] != 9) {
                                this.gemSprite.setFrame(this.board[this.swapTarget]);
                            }
                        } else if (this.board[index] != 9) {
                            this.gemSprite.setFrame(this.board[index]);
                        }

                        this.gemSprite.setRefPixelPosition(this.cellX, this.cellY);
                        this.gemSprite.paint(graphics);
                        // After the sixth cell of a row, the cursor returns to the board's left
                        // edge and moves down one gem height.
                        if ((index + 1) % 6 == 0) {
                            this.cellX = this.game.context.midlet.screenWidth / 2 - this.boardWidth / 2;
                            this.cellY += this.gemImage.getHeight();
                        } else {
                            this.cellX += this.gemImage.getWidth() / 8;
                        }
                    }
                } else {
                    // While matches are clearing, the touch is not tested, and shownBoard is drawn
                    // with stars in place of the line's cells.
                    for(index = 0; index < 36; ++index) {
                        if (index == 0) {
                            this.cellX = this.game.context.midlet.screenWidth / 2 - this.boardWidth / 2;
                            this.cellY = this.game.context.midlet.screenHeight / 2 - this.boardHeight / 2 + this.scoreFont.getHeight() + this.scrollOffset - this.scrollTarget;
                        }

                        if (this.shownBoard[index] == 9) {
                            this.starSprite.setRefPixelPosition(this.cellX, this.cellY);
                            this.starSprite.setFrame(0);
                            this.starSprite.paint(graphics);
                        } else {
                            this.gemSprite.setFrame(this.shownBoard[index]);
                            this.gemSprite.setRefPixelPosition(this.cellX, this.cellY);
                            this.gemSprite.paint(graphics);
                        }

                        if ((index + 1) % 6 == 0) {
                            this.cellX = this.game.context.midlet.screenWidth / 2 - this.boardWidth / 2;
                            this.cellY += this.gemImage.getHeight();
                        } else {
                            this.cellX += this.gemImage.getWidth() / 8;
                        }
                    }
                }
            } else {
                // In the plain mode, drawing and touch handling both happen in drawBoard. The idle
                // check below runs only in this mode.
                this.drawBoard(graphics);
                // The check runs once per press: waitingIdle is cleared whatever the result. If
                // the board has no possible move, it is rebuilt at the same level and scrolled in
                // again, and boardStuck makes the next release in play reset it once more with the
                // score at 0.
                if (!this.levelDone && this.waitingIdle && this.idleDeadline < System.currentTimeMillis()) {
                    movesLeft = hasPossibleMatch(this.board);
                    this.waitingIdle = false;
                    if (!movesLeft) {
                        this.boardStuck = true;
                        this.startLevel();
                        this.startScrollTimer();
                    }
                }
            }

            // Clips to the screen minus 3 px at the bottom, so the empty meter, drawn 2 px below
            // one gem height from the bottom, is trimmed at the edge.
            graphics.setClip(0, 0, this.game.context.midlet.screenWidth, this.game.context.midlet.screenHeight - 3);
            graphics.drawImage(this.meterEmptyImage, this.game.context.midlet.screenWidth / 2 - this.meterEmptyImage.getWidth() / 2, this.game.context.midlet.screenHeight - this.gemImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(this.game.context.midlet.screenWidth / 2 - this.meterEmptyImage.getWidth() / 2, this.game.context.midlet.screenHeight - this.gemImage.getHeight() + 2, this.meterFullImage.getWidth(), this.meterFullImage.getHeight());
            // Example: a 200 px meter with meterFill 50 gives an offset of 150. The full image is
            // drawn 150 px left of the clip, so only its rightmost 50 px appear, at the meter's
            // left end.
            meterOffset = this.meterFullImage.getWidth() - this.meterFill;
            // Only a fill larger than the image width sets levelDone. A fill exactly equal to the
            // width draws the full meter without ending the level.
            if (meterOffset < 0) {
                graphics.drawImage(this.meterFullImage, this.game.context.midlet.screenWidth / 2 - this.meterEmptyImage.getWidth() / 2, this.game.context.midlet.screenHeight - this.gemImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
                this.levelDone = true;
            } else {
                graphics.drawImage(this.meterFullImage, this.game.context.midlet.screenWidth / 2 - this.meterEmptyImage.getWidth() / 2 - meterOffset, this.game.context.midlet.screenHeight - this.gemImage.getHeight() + 2, Graphics.TOP | Graphics.LEFT);
            }

            graphics.setClip(0, 0, this.game.context.midlet.screenWidth, this.game.context.midlet.screenHeight);
            if (this.swapOk) {
                // Both ends of the swap are checked for a line. The other end is checked only when
                // the first has none, so its scan does not overwrite matchIndices; a second line
                // is found by the cascade scan after the drop.
                matched = this.findMatchAt(this.selectedIndex);
                if (matched) {
                    this.startShuffleTimer();
                    this.clearingMatches = true;
                }

                boolean targetMatched = !matched && this.findMatchAt(this.swapTarget);
                if (targetMatched) {
                    this.startShuffleTimer();
                    this.clearingMatches = true;
                }

                // Both indices are cleared here so the selection ends with the search. swapOk
                // itself is cleared at the start of the next play paint.
                this.selectedIndex = -1;
                this.swapTarget = -1;
            }

            // Scans the cells in order and stops at the first line found, leaving that line in
            // matchIndices. If no line is found, pendingMatch stays set and the scan runs again on
            // every later paint.
            if (this.pendingMatch && !this.levelDone) {
                for(index = 0; index < 36; ++index) {
                    matched = this.findMatchAt(index);
                    if (matched) {
                        this.startShuffleTimer();
                        this.clearingMatches = true;
                        this.pendingMatch = false;
                        break;
                    }
                }
            }

            // The completed level hides the board behind the background, an overlay and the panel
            // image. It shows the score and three buttons whose look depends on releaseX and
            // releaseY.
            if (this.levelDone) {
                graphics.drawImage(this.backgroundImage, this.game.context.midlet.screenWidth / 2 - this.backgroundImage.getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.backgroundImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.overlayImage, this.game.context.midlet.screenWidth / 2 - this.overlayImage.getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.overlayImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.drawImage(this.levelCompleteImage, this.game.context.midlet.screenWidth / 2 - this.levelCompleteImage.getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                graphics.setColor(16777215);
                graphics.setFont(this.smallFont);
                graphics.drawString("Level Complete", this.game.context.midlet.screenWidth / 2 - this.smallFont.stringWidth("Level Complete") / 2, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + 10, Graphics.TOP | Graphics.LEFT);
                graphics.drawString("Score " + this.score, this.game.context.midlet.screenWidth / 2 - this.smallFont.stringWidth("Score " + this.score) / 2, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + 15 + this.smallFont.getHeight(), Graphics.TOP | Graphics.LEFT);
                // Button 0 sits two label heights plus 10 px above the panel's bottom edge. Its
                // box starts half a label width from the left edge, and hoverButton is set as a
                // side effect of drawing.
                if (this.releaseX > this.uLabels[0].getWidth() / 2 && this.releaseX < this.uLabels[0].getWidth() / 2 + this.uLabels[0].getWidth() && this.releaseY > this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 2 * this.uLabels[1].getHeight() - 10 && this.releaseY < this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 2 * this.uLabels[1].getHeight() - 10 + this.uLabels[0].getHeight()) {
                    this.hoverButton = 0;
                    graphics.drawImage(this.selectButtonImage, 0, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 2 * this.uLabels[1].getHeight() - 10, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.sLabels[0], this.uLabels[0].getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 2 * this.uLabels[1].getHeight() - 10, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(this.upButtonImage, 0, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 2 * this.uLabels[1].getHeight() - 10, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.uLabels[0], this.uLabels[0].getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 2 * this.uLabels[1].getHeight() - 10, Graphics.TOP | Graphics.LEFT);
                }

                // Button 1 sits one label height plus 5 px above the panel's bottom edge, in the
                // same column as button 0.
                if (this.releaseX > this.uLabels[0].getWidth() / 2 && this.releaseX < this.uLabels[0].getWidth() / 2 + this.uLabels[0].getWidth() && this.releaseY > this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5 && this.releaseY < this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5 + this.uLabels[1].getHeight()) {
                    this.hoverButton = 1;
                    graphics.drawImage(this.selectButtonImage, 0, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.sLabels[1], this.uLabels[0].getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(this.upButtonImage, 0, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.uLabels[1], this.uLabels[0].getWidth() / 2, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                }

                // Button 2 sits in the same row as button 1 but against the right edge: its box
                // ends half a label width from the screen's right side.
                if (this.releaseX > this.game.context.midlet.screenWidth - this.uLabels[0].getWidth() / 2 - this.uLabels[2].getWidth() && this.releaseX < this.game.context.midlet.screenWidth - this.uLabels[0].getWidth() / 2 && this.releaseY > this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5 && this.releaseY < this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5 + this.uLabels[1].getHeight()) {
                    this.hoverButton = 2;
                    graphics.drawImage(this.selectButtonImage, this.game.context.midlet.screenWidth - this.selectButtonImage.getWidth() / 2 - this.uLabels[2].getWidth(), this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.sLabels[2], this.game.context.midlet.screenWidth - this.uLabels[0].getWidth() / 2 - this.uLabels[2].getWidth(), this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(this.upButtonImage, this.game.context.midlet.screenWidth - this.upButtonImage.getWidth() / 2 - this.uLabels[2].getWidth(), this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(this.uLabels[2], this.game.context.midlet.screenWidth - this.uLabels[0].getWidth() / 2 - this.uLabels[2].getWidth(), this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 + this.levelCompleteImage.getHeight() - 1 * this.uLabels[1].getHeight() - 5, Graphics.TOP | Graphics.LEFT);
                }

                if (GameStatus.isBannerEnabled()) {
                    // While the panel is shown, the banners are laid out just above and below it,
                    // and only the bottom one is painted here; the top banner is painted for every
                    // play frame below.
                    GameStatus.layoutBanners(this.game.context.midlet.screenWidth, this.game.context.midlet.screenHeight, this.game.context.midlet.screenHeight / 2 - this.levelCompleteImage.getHeight() / 2 - GameStatus.getTopBannerHeight(), this.game.context.midlet.screenHeight / 2 + this.levelCompleteImage.getHeight() / 2 + GameStatus.getTopBannerHeight());
                    if (GameStatus.getBottomBannerHeight() > 30) {
                        GameStatus.setBottomBannerSize(GameStatus.getBottomBannerWidth(), 30);
                    }

                    GameStatus.paintBottomBanner(graphics);
                }
            } else if (GameStatus.isBannerEnabled()) {
                GameStatus.layoutBanners(this.game.context.midlet.screenWidth, this.game.context.midlet.screenHeight, 0, this.game.context.midlet.screenHeight);
            }

            if (GameStatus.isBannerEnabled()) {
                if (GameStatus.getTopBannerHeight() > 30) {
                    GameStatus.setTopBannerSize(GameStatus.getTopBannerWidth(), 30);
                }

                GameStatus.paintTopBanner(graphics);
            }
        }

    }

    /**
     * Returns a random gem below bound that differs from every value handed out since recentValues
     * was last emptied. Example: with gemKinds 6 and the list holding 2 and 5, a first draw of 5
     * is redrawn; if the redraw gives 2 the check restarts, and a third draw of 4 passes and is
     * added.
     */
    private int pickUniqueGem(int bound) {
        // Requests garbage collection on every call, and every call creates a new Random.
        System.gc();
        Random random = new Random();
        int nextInt = random.nextInt(bound);
        // Once every kind has been handed out, the list is emptied. With bound equal to gemKinds,
        // as at every call here, fewer than bound values remain listed afterwards, so a free value
        // always exists for the redraw loop to reach.
        if (recentValues.size() == gemKinds) {
            recentValues.removeAllElements();
        }

        for (int k = 0; k < recentValues.size(); ++k) {
            // Values are stored and compared as strings, so the int is converted with
            // String.valueOf before the equals test.
            if (recentValues.elementAt(k).equals(String.valueOf(nextInt))) {
                nextInt = random.nextInt(bound);
                // Setting k to -1 restarts the check against the whole list after a redraw, so the
                // new value also clears the earlier entries.
                k = -1;
            }
        }

        recentValues.addElement(String.valueOf(nextInt));
        return nextInt;
    }

    /**
     * Looks for a line of three or more through cell and leaves it in matchIndices and
     * matchLength, returning whether one was found. The vertical run is tried first, so when cell
     * lies in both a column line and a row line, only the column line is recorded.
     */
    private boolean findMatchAt(int cell) {
        boolean found = false;

        int scan;
        int lo;
        for(scan = 0; scan < 6; ++scan) {
            // All six slots are cleared so no entry from an earlier line survives past the new
            // matchLength.
            this.matchIndices[scan] = 0;
        }

        this.matchLength = 0;
        lo = cell;
        int hi = cell;

        // Walks up from cell itself, so the first step always matches and cell is always the first
        // entry. lo follows the last matched cell, so each step compares with its neighbour.
        // Example: equal values at 3, 9 and 15 with cell 9 record 9 and 3 here and 15 in the loop
        // below, giving a length of 3.
        for(scan = cell; scan >= 0 && this.board[scan] == this.board[lo]; scan -= 6) {
            lo = scan;
            this.matchIndices[this.matchLength] = lo;
            ++this.matchLength;
        }

        // Continues below cell in the same column, up to index 35, adding to the same list.
        for(scan = cell + 6; scan < 36 && this.board[scan] == this.board[hi]; scan += 6) {
            hi = scan;
            this.matchIndices[this.matchLength] = hi;
            ++this.matchLength;
        }

        // The line counts only when the combined run is longer than two.
        if (this.matchLength > 2) {
            found = true;
        }

        if (!found) {
            this.matchLength = 0;
            lo = cell;
            hi = cell;

            // cell / 6 * 6 is the first index of cell's row and (cell / 6 + 1) * 6 is one past its
            // last index; for cell 14 these are 12 and 18. So the row scan stays in cell's row.
            // Here hi and lo trade roles compared with the column scan.
            for(scan = cell; scan >= cell / 6 * 6 && this.board[scan] == this.board[hi]; --scan) {
                hi = scan;
                this.matchIndices[this.matchLength] = hi;
                ++this.matchLength;
            }

            for(scan = cell + 1; scan < (cell / 6 + 1) * 6 && this.board[scan] == this.board[lo]; ++scan) {
                lo = scan;
                this.matchIndices[this.matchLength] = lo;
                ++this.matchLength;
            }

            if (this.matchLength > 2) {
                found = true;
            }
        }

        // The remaining scans each start again at cell and walk in one direction only: up, left,
        // down, then right. Each one resets matchLength first.
        if (!found) {
            this.matchLength = 0;
            lo = cell;

            for(scan = cell; scan >= 0 && this.board[scan] == this.board[lo]; scan -= 6) {
                lo = scan;
                this.matchIndices[this.matchLength] = lo;
                ++this.matchLength;
            }

            if (this.matchLength > 2) {
                found = true;
            }
        }

        if (!found) {
            this.matchLength = 0;
            lo = cell;

            for(scan = cell; scan >= cell / 6 * 6 && this.board[scan] == this.board[lo]; --scan) {
                lo = scan;
                this.matchIndices[this.matchLength] = lo;
                ++this.matchLength;
            }

            if (this.matchLength > 2) {
                found = true;
            }
        }

        if (!found) {
            this.matchLength = 0;
            lo = cell;

            for(scan = cell; scan < 36 && this.board[scan] == this.board[lo]; scan += 6) {
                lo = scan;
                this.matchIndices[this.matchLength] = lo;
                ++this.matchLength;
            }

            if (this.matchLength > 2) {
                found = true;
            }
        }

        if (!found) {
            this.matchLength = 0;
            lo = cell;

            for(scan = cell; scan < (cell / 6 + 1) * 6 && this.board[scan] == this.board[lo]; ++scan) {
                lo = scan;
                this.matchIndices[this.matchLength] = lo;
                ++this.matchLength;
            }

            if (this.matchLength > 2) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Scores the line in matchIndices, sorts its cells and marks them in a fresh shownBoard copy.
     * It reads matchIndices[1], so it relies on findMatchAt having found a line of at least two
     * cells.
     */
    public final void awardMatch() {
        // Example: 40 px frames give boardWidth 240, so unitBonus is 230 / 100 = 2. A line of
        // three then adds 4 meter pixels, four adds 8 and five adds 12. A board narrower than 110
        // px gives 0.
        int unitBonus = (boardWidth - 10) / 100;
        // A line of value 2 scores 100 whatever its length and adds nothing to the meter. Lines of
        // other values score only at lengths 3 to 5, so a six-cell line adds nothing.
        if (board[matchIndices[0]] == 2) {
            score += 100;
        } else if (matchLength == 3) {
            score += 50;
            meterFill += unitBonus << 1;
        } else if (matchLength == 4) {
            score += 80;
            meterFill += unitBonus << 2;
        } else if (matchLength == 5) {
            score += 100;
            meterFill += unitBonus * 6;
        }

        // Puts the indices in ascending order, so matchIndices[0] is the top or left end used by
        // dropGems.
        for (int i3 = 0; i3 < matchLength; ++i3) {
            for (int i4 = i3 + 1; i4 < matchLength; ++i4) {
                if (matchIndices[i3] > matchIndices[i4]) {
                    int tmp = matchIndices[i3];
                    matchIndices[i3] = matchIndices[i4];
                    matchIndices[i4] = tmp;
                }
            }
        }

        // shownBoard is rebuilt from the current board each time, so stars from an earlier line do
        // not remain.
        for (int cell = 0; cell < 36; ++cell) {
            shownBoard[cell] = board[cell];
        }

        // After sorting, the first two cells differ by 6 for a column line and by 1 for a row
        // line. Each branch marks every cell of the line with 9 and plays feedback 1.
        int diff = matchIndices[1] - matchIndices[0];
        if (diff == 6 || diff == -6) {
            for (int k = matchLength - 1; k >= 0; --k) {
                shownBoard[matchIndices[k]] = 9;
            }

            // Vibration and sound play when their option flags read false, the same gating trySwap
            // uses.
            if (!game.optionsMenu.vibrationOn) {
                game.context.midlet.display.vibrate(10);
            }

            if (!game.optionsMenu.soundOn) {
                SoundManager.play(1);
            }
        } else if (diff == 1 || diff == -1) {
            for (int k = 0; k < matchLength; ++k) {
                shownBoard[matchIndices[k]] = 9;
            }

            if (!game.optionsMenu.vibrationOn) {
                game.context.midlet.display.vibrate(10);
            }

            if (!game.optionsMenu.soundOn) {
                SoundManager.play(1);
            }
        }

    }

    /**
     * Drops gems into the line in matchIndices, which awardMatch must have sorted in ascending
     * order first. It then sets pendingMatch for the cascade scan, cancels the shuffle timer and
     * clears clearingMatches so drawing returns to the live board.
     */
    public final void dropGems() {
        pendingMatch = true;
        int diff = matchIndices[1] - matchIndices[0];
        if (diff == 6 || diff == -6) {
            int step = 1;
            int k;
            for (k = matchLength - 1; k >= 0; --k) {
                if (matchIndices[0] - step * 6 >= 0) {
                    System.out.println(" Deleted Index " + (matchIndices[0] - step * 6));
                    board[matchIndices[k]] = board[matchIndices[0] - step * 6];
                } else {
                    board[matchIndices[k]] = pickUniqueGem(gemKinds);
                }

                ++step;
            }

            // Every cell above the line's top cell, here 14, 8 and 2, then receives a new gem,
            // including cells whose gems were just copied down.
            for (k = matchIndices[0] - 6; k >= 0; k -= 6) {
                board[k] = pickUniqueGem(gemKinds);
            }

            // Emptying the list lets the next refill draw from all kinds again.
            recentValues.removeAllElements();
        } else if (diff == 1 || diff == -1) {
            int step = 1;
            int k;
            // A row line shifts each of its columns down one row per pass, for matchIndices[0] / 6
            // + 1 passes. Example for 13, 14, 15 in row 2: pass 1 copies 7 to 9 into 13 to 15,
            // pass 2 copies 1 to 3 into 7 to 9, and pass 3 has no row above and puts new gems into
            // 1 to 3.
            for (k = 0; k <= matchIndices[0] / 6; ++k) {
                for (int m = 0; m < matchLength; ++m) {
                    if (matchIndices[m] - step * 6 >= 0) {
                        board[matchIndices[m] - 6 * (step - 1)] = board[matchIndices[m] - step * 6];
                    } else {
                        board[matchIndices[m] - 6 * (step - 1)] = pickUniqueGem(gemKinds);
                    }
                }

                ++step;
            }

            recentValues.removeAllElements();
        }

        // The shuffle timer ends here and the clock timer restarts. The next paint then runs the
        // cascade scan, which may start the shuffle timer again.
        if (shuffleTimer != null) {
            shuffleTimer.cancel();
            shuffleTimer = null;
            startClockTimer();
        }

        clearingMatches = false;
    }

    /**
     * Decides whether a touch on cell after a selection is a swap. cell must equal one of the four
     * stored neighbours; otherwise false is returned and the caller selects cell instead. The
     * neighbour it equals chooses which direction method does the checking.
     */
    private boolean trySwap(int up, int down, int left, int right, int cell) {
        boolean found = false;
        if (!bonusMode) {
            try {
                if (cell == up) {
                    found = trySwapUp(cell);
                } else if (cell == down) {
                    found = trySwapDown(cell);
                } else if (cell == left) {
                    found = trySwapLeft(cell);
                } else {
                    if (cell != right) {
                        return false;
                    }

                    found = trySwapRight(cell);
                }
            } catch (Exception ex) {
                System.out.println("exception->" + ex + "********" + this.board[cell]);
            }
        } else {
            // In bonus mode, any neighbour swap is made at once, whether or not it forms a line.
            int tmp;
            if (cell == up) {
                tmp = this.board[cell];
                this.board[cell] = this.board[this.selectedIndex];
                this.board[this.selectedIndex] = tmp;
                found = true;
            } else if (cell == down) {
                tmp = this.board[cell];
                this.board[cell] = this.board[this.selectedIndex];
                this.board[this.selectedIndex] = tmp;
                found = true;
            } else if (cell == left) {
                tmp = this.board[cell];
                this.board[cell] = this.board[this.selectedIndex];
                this.board[this.selectedIndex] = tmp;
                found = true;
            } else {
                if (cell != right) {
                    return false;
                }

                tmp = this.board[cell];
                this.board[cell] = this.board[this.selectedIndex];
                this.board[this.selectedIndex] = tmp;
                found = true;
            }
        }

        // Swap feedback is vibration for 10 ms and sound 0, each gated on its option flag reading
        // false.
        if (found) {
            if (!this.game.optionsMenu.vibrationOn) {
                this.game.context.midlet.display.vibrate(10);
            }

            if (!this.game.optionsMenu.soundOn) {
                SoundManager.play(0);
            }
        }

        return found;
    }

    // Moving the selected gem up into "cell": swap only if that forms a line.
    private boolean trySwapUp(int cell) {
        int tmp;
        // cell is one row above selectedIndex. The first branch asks whether cell's gem, moved
        // down into selectedIndex, lines up in that cell's row or with the two cells below it. The
        // second asks whether the selected gem, moved up into cell, lines up in cell's row or with
        // the two cells above it. The case groups follow how much room each position leaves in
        // each direction.
        switch (cell) {
            case 0:
                // For cell 0 the selected cell is 6. The first test reads 7 and 8 beside it and 12
                // and 18 below it; the second reads 1 and 2 beside cell, since upIndex equals
                // cell.
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[upIndex + 1] && board[selectedIndex] == board[upIndex + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    // When neither branch matches, swapOk is still set but nothing is exchanged.
                    // The selection then ends as if a swap had been made, and the line search that
                    // follows runs on unchanged cells.
                    swapOk = true;
                }
                break;
            // Column 1 has one cell to its left, so the left-and-right pattern replaces the pair
            // of two cells to the left. Cell 7, with selected cell 13, has only one row above it,
            // so no upward pair is tested.
            case 1:
            case 7:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Columns 2 and 3 of rows 0 and 1 fit every row pattern on both sides. For 9, with
            // selected cell 15, the selected-row tests read 13 to 17 and the downward pair reads
            // 21 and 27.
            case 2:
            case 3:
            case 8:
            case 9:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // In column 4, rightIndex + 1 would fall in the next row, so the pair to the right is
            // left out and only the patterns reaching left remain.
            case 4:
            case 10:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Column 5 has nothing to its right, so only the two cells to the left and the
            // downward pair are tested.
            case 5:
            case 11:
                if (board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Cell 6 is in column 0 and row 1; with only row 0 above it, no upward pair is tested
            // for the selected gem.
            case 6:
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // From row 2 downward, cell has two rows above it, so the pair at cell - 6 and cell -
            // 12 is added. For 12 these are 6 and 0.
            case 12:
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 13:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Cells 14 and 15 are inner cells of row 2 and fit all four row patterns, the downward
            // pair and the upward pair.
            case 14:
            case 15:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 16:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 17:
                if (board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // From row 3 on, the selected cell has fewer than two rows below it; for cell 24 the
            // pair would read 36. So the downIndex pair is left out and only row patterns and the
            // upward pair remain.
            case 18:
            case 24:
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 19:
            case 25:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Inner cells of rows 3 and 4 keep every row pattern and the upward pair, but no
            // downward pair.
            case 20:
            case 21:
            case 26:
            case 27:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 22:
            case 28:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 23:
            case 29:
                if (board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Row 5 cells are never above another cell, so no case applies and the current value
            // of swapOk is returned unchanged.
            default:
                break;
        }

        return swapOk;
    }

    // Moving the selected gem down into "cell": swap only if that forms a line.
    private boolean trySwapDown(int cell) {
        int tmp;
        // Mirror of trySwapUp: cell is one row below selectedIndex. The first branch checks cell's
        // gem in the selected cell's row and with the two cells above it; the second checks the
        // selected gem in cell's row and with the two cells below cell.
        switch (cell) {
            // For 6 and 12 the selected cell is 0 or 6, with too few rows above it for the upIndex
            // pair, so only the pair to the right is tested there.
            case 6:
            case 12:
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 7:
            case 13:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Inner cells of rows 1 and 2 test every row pattern for both gems and the downward
            // pair at cell + 6 and cell + 12. For 14 that pair is 20 and 26.
            case 8:
            case 9:
            case 14:
            case 15:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // In column 4 the pair to the right would wrap into the next row, so only the patterns
            // reaching left are tested.
            case 10:
            case 16:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 11:
            case 17:
                if (board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // From row 3 the selected cell has two rows above it, so the pair at upIndex and
            // upIndex - 6 is added; for 18 these are 6 and 0.
            case 18:
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 19:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 20:
            case 21:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 22:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 23:
                if (board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // From row 4 fewer than two rows lie below cell (for 24 the pair would reach 36), so
            // the selected gem is checked only within cell's row.
            case 24:
            case 30:
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 25:
            case 31:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 26:
            case 27:
            case 32:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 28:
            case 34:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Corner-side cells in column 5 test only the two cells to the left and the upward
            // pair of the selected cell.
            case 29:
            case 35:
                if (board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 33:
                if (board[cell] == board[leftIndex] && board[cell] == board[rightIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell + 1]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Row 0 cells are never below another cell, so the current value of swapOk is returned
            // unchanged.
            default:
                break;
        }

        return swapOk;
    }

    // Moving the selected gem left into "cell": swap only if that forms a line.
    private boolean trySwapLeft(int cell) {
        int tmp;
        // cell is directly left of selectedIndex. The first branch checks cell's gem, moved right,
        // in the selected cell's column and with the two cells to its right; the second checks the
        // selected gem, moved left, in cell's column and with the two cells left of cell.
        switch (cell) {
            // For 0 and 1 there is no row above and fewer than two cells to the left, so only
            // downward pairs and the pair right of the selected cell are tested.
            case 0:
            case 1:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 2:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // For 3 and 4 the cells right of the selected cell would run into the next row, or
            // rightIndex is -1 for a selection in column 5, so that pair is skipped.
            case 3:
            case 4:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // For cell 6 the selected gem is also tested between cell - 6 and cell + 6, that is 0
            // and 12, which forms a column of three through cell.
            case 6:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 7:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[downIndex] && board[cell] == board[upIndex]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 8:
                if (board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]
                        || board[cell] == board[downIndex] && board[cell] == board[upIndex]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 9:
            case 10:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[downIndex] && board[cell] == board[upIndex]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Columns 0 and 1 of rows 2 and 3 fit every column pattern on both sides but have no
            // room for two cells left of cell.
            case 12:
            case 13:
            case 18:
            case 19:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Cells 14 and 20 add the pair of two cells left of cell and still have room for two
            // cells right of the selected cell.
            case 14:
            case 20:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 15:
            case 16:
            case 21:
            case 22:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Row 4 has only one row below, so the downward pairs are left out on both sides.
            case 24:
            case 25:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 26:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 27:
            case 28:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Row 5 has no row below, so only upward pairs and the pair right of the selected cell
            // remain.
            case 30:
            case 31:
                if (board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 32:
                if (board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[rightIndex] && board[cell] == board[rightIndex + 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 33:
            case 34:
                if (board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell - 1] && board[selectedIndex] == board[cell - 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Column 5 cells are never left of another cell, so the current value of swapOk is
            // returned unchanged.
            default:
                break;
        }

        return swapOk;
    }

    // Moving the selected gem right into "cell": swap only if that forms a line.
    private boolean trySwapRight(int cell) {
        int tmp;
        // Mirror of trySwapLeft: cell is directly right of selectedIndex. The first branch checks
        // cell's gem in the selected cell's column and with the two cells to its left; the second
        // checks the selected gem in cell's column and with the two cells right of cell.
        switch (cell) {
            // For 1 and 2 the selected cell is in column 0 or 1, with no room for two cells to its
            // left, and row 0 has nothing above it.
            case 1:
            case 2:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 3:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // For 4 and 5 the two cells right of cell would leave the row, so the selected gem is
            // tested only downward.
            case 4:
            case 5:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 7:
            case 8:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[downIndex] && board[cell] == board[upIndex]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 9:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[downIndex] && board[cell] == board[upIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 10:
            case 11:
                if (board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[downIndex] && board[cell] == board[upIndex]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Columns 1 and 2 of rows 2 and 3 test every column pattern and the pair right of
            // cell; the selected cell has too few cells to its left for the left pair.
            case 13:
            case 14:
            case 19:
            case 20:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 15:
            case 21:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 16:
            case 17:
            case 22:
            case 23:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[downIndex] && board[cell] == board[downIndex + 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 6] && board[selectedIndex] == board[cell + 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 25:
            case 26:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 27:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 28:
            case 29:
                if (board[cell] == board[upIndex] && board[cell] == board[downIndex]
                        || board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell + 6]
                        || board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Row 5 has no row below, so only upward pairs and the horizontal pairs that fit are
            // tested.
            case 31:
            case 32:
                if (board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 33:
                if (board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]
                        || board[selectedIndex] == board[cell + 1] && board[selectedIndex] == board[cell + 2]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            case 34:
            case 35:
                if (board[cell] == board[upIndex] && board[cell] == board[upIndex - 6]
                        || board[cell] == board[leftIndex] && board[cell] == board[leftIndex - 1]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else if (board[selectedIndex] == board[cell - 6] && board[selectedIndex] == board[cell - 12]) {
                    tmp = board[cell];
                    board[cell] = board[selectedIndex];
                    board[selectedIndex] = tmp;
                    swapOk = true;
                } else {
                    swapOk = true;
                }
                break;
            // Column 0 cells are never right of another cell, so the current value of swapOk is
            // returned unchanged.
            default:
                break;
        }

        return swapOk;
    }

    /**
     * Resets selection, scroll, meter and clearing state for a new board, then picks gemKinds from
     * level and calls fillBoard. Score and level are left to the callers: nextLevel raises the
     * level first and the restart paths zero the score.
     */
    private void startLevel() {
        hasSelection = false;
        swapTarget = -1;
        highlightX = -100;
        highlightY = -100;
        // The starting offset puts the board one board height and one gem height above its resting
        // place. The first scroll frames therefore draw outside the board clip, and paint's scroll
        // brings the board down into view.
        scrollOffset = -boardHeight - gemImage.getHeight();
        scrollTarget = game.context.midlet.screenHeight / 2 - boardHeight / 2;
        pendingMatch = false;
        meterFill = 0;
        scrollingDown = true;
        levelDone = false;
        hoverButton = -1;
        lastButton = -1;
        clearingMatches = false;
        int current = level;
        // Levels 1 to 11 use 6 gem kinds, levels 12 to 14 use 7, and later levels 8.
        if (current > 0 && current < 3) {
            gemKinds = 6;
            fillBoard();
            return;
        }
        if (current >= 3 && current < 6) {
            gemKinds = 6;
            fillBoard();
            return;
        }
        if (current >= 6 && current < 9) {
            gemKinds = 6;
            fillBoard();
            return;
        }
        if (current >= 9 && current < 12) {
            gemKinds = 6;
            fillBoard();
            return;
        }
        if (current >= 12 && current < 15) {
            gemKinds = 7;
            fillBoard();
            return;
        }
        // Any level not covered above, including 0 or below, also uses 8 kinds.
        gemKinds = 8;
        fillBoard();
    }

    // Checks whether any single swap on the 6x6 board can still produce a line of three.
    private static boolean hasPossibleMatch(int[] cells) {
        System.out.println("hello inside GameCanvas.m()");
        // Copies the flat board into grid[row][col] so the pattern checks can test bounds by row
        // and column.
        int[][] grid = new int[6][6];
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                grid[row][col] = cells[row * 6 + col];
            }
        }
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 6; col++) {
                // Two equal gems side by side: a third equal gem that one move can bring into line
                // sits diagonally beside either end, or two cells beyond either end in the same
                // row. The flags switch off each position that would lie off the board.
                if (col + 1 < 6 && grid[row][col] == grid[row][col + 1]) {
                    int farRight = 1;
                    int farLeft = 1;
                    int belowLeft = 1;
                    int belowRight = 1;
                    int aboveLeft = 1;
                    int aboveRight = 1;
                    if (col <= 1) {
                        farLeft = 0;
                    }
                    if (col >= 3) {
                        farRight = 0;
                    }
                    if (col == 0) {
                        belowLeft = 0;
                        aboveLeft = 0;
                    } else if (col + 2 >= 6) {
                        belowRight = 0;
                        aboveRight = 0;
                    }
                    if (row == 0) {
                        aboveRight = 0;
                        aboveLeft = 0;
                    } else if (row == 5) {
                        belowLeft = 0;
                        belowRight = 0;
                    }
                    // Example: row 2 holds the same value at columns 1 and 2, and row 1, column 0
                    // holds it too. Moving that gem down into row 2, column 0 makes three in a
                    // row, so this test returns true.
                    if (aboveLeft != 0 && grid[row][col] == grid[row - 1][col - 1]) {
                        return true;
                    }
                    if (aboveRight != 0 && grid[row][col] == grid[row - 1][col + 2]) {
                        return true;
                    }
                    if (belowLeft != 0 && grid[row][col] == grid[row + 1][col - 1]) {
                        return true;
                    }
                    if (belowRight != 0 && grid[row][col] == grid[row + 1][col + 2]) {
                        return true;
                    }
                    if (farLeft != 0 && grid[row][col] == grid[row][col - 2]) {
                        return true;
                    }
                    if (farRight != 0 && grid[row][col] == grid[row][col + 3]) {
                        return true;
                    }
                }
                // Equal gems with one cell between them in a row: a matching gem directly above or
                // below the gap can be moved into it.
                if (col + 2 < 6 && grid[row][col] == grid[row][col + 2]) {
                    int below = 1;
                    int above = 1;
                    if (row == 0 || col == 5) {
                        above = 0;
                    }
                    if (row == 5 || col == 5) {
                        below = 0;
                    }
                    if (above != 0 && grid[row][col] == grid[row - 1][col + 1]) {
                        return true;
                    }
                    if (below != 0 && grid[row][col] == grid[row + 1][col + 1]) {
                        return true;
                    }
                }
                // Two equal gems stacked vertically: the same search turned on its side, with
                // diagonal cells above and below the pair and cells two beyond either end of the
                // column.
                if (row + 1 < 6 && grid[row][col] == grid[row + 1][col]) {
                    int farDown = 1;
                    int farUp = 1;
                    int belowLeft = 1;
                    int belowRight = 1;
                    int aboveLeft = 1;
                    int aboveRight = 1;
                    if (row <= 1) {
                        farUp = 0;
                    }
                    if (row >= 3) {
                        farDown = 0;
                    }
                    if (col == 0) {
                        belowLeft = 0;
                        aboveLeft = 0;
                    } else if (col == 5) {
                        belowRight = 0;
                        aboveRight = 0;
                    }
                    if (row == 0) {
                        aboveRight = 0;
                        aboveLeft = 0;
                    } else if (row + 2 >= 6) {
                        belowLeft = 0;
                        belowRight = 0;
                    }
                    if (aboveLeft != 0 && grid[row][col] == grid[row - 1][col - 1]) {
                        return true;
                    }
                    if (aboveRight != 0 && grid[row][col] == grid[row - 1][col + 1]) {
                        return true;
                    }
                    if (belowLeft != 0 && grid[row][col] == grid[row + 2][col - 1]) {
                        return true;
                    }
                    if (belowRight != 0 && grid[row][col] == grid[row + 2][col + 1]) {
                        return true;
                    }
                    if (farUp != 0 && grid[row][col] == grid[row - 2][col]) {
                        return true;
                    }
                    if (farDown != 0 && grid[row][col] == grid[row + 3][col]) {
                        return true;
                    }
                }
                // Equal gems with a gap between them in a column: a matching gem directly left or
                // right of the gap can be moved in.
                if (row + 2 < 6 && grid[row][col] == grid[row + 2][col]) {
                    int right = 1;
                    int left = 1;
                    if (col == 0 || row == 5) {
                        left = 0;
                    }
                    if (col == 5 || row == 5) {
                        right = 0;
                    }
                    if (left != 0 && grid[row][col] == grid[row + 1][col - 1]) {
                        return true;
                    }
                    if (right != 0 && grid[row][col] == grid[row + 1][col + 1]) {
                        return true;
                    }
                }
            }
        }
        // Reached only when no pattern matched at any cell; paint then treats the board as stuck
        // and rebuilds it.
        return false;
    }

    /**
     * Creates a new Random for every call; the result is between 0 and bound - 1.
     */
    private static int randomGem(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * Fills board with random gems, then walks cells 1 to 34, redrawing any cell equal to the
     * previous index or to the cell above. k-- repeats the check on the redrawn cell, so the walk
     * moves on only once the cell differs from both. The previous index of a row's first cell is
     * the last cell of the row above.
     */
    private void fillBoard() {
        for (int k = 0; k < 36; k++) {
            board[k] = randomGem(gemKinds);
        }
        // Clearing the meter here as well means every call to fillBoard also restarts meter
        // progress.
        meterFill = 0;
        for (int k = 1; k < 35; k++) {
            if (board[k - 1] == board[k]) {
                board[k] = randomGem(gemKinds);
                k--;
            }
            // The k > 5 guard skips the check above for row 0, where k - 6 would be negative.
            if (k > 5 && board[k - 6] == board[k]) {
                board[k] = randomGem(gemKinds);
                k--;
            }
        }
    }

    // Classifies a cell as corner, edge or inner so only existing neighbours are selected.
    private void classifyCell(int cell) {
        // Codes: 0 top-left, 1 top edge (1 to 4), 2 left edge (6, 12, 18, 24), 3 bottom edge (31
        // to 34), 4 right edge (11, 17, 23, 29), 5 top-right, 6 bottom-left, 7 bottom-right, and 8
        // any inner cell. Each nested test removes one group.
        if (cell == 0) {
            shapeType = 0;
            return;
        }
        if (cell != 1 && cell != 2 && cell != 3 && cell != 4) {
            if (cell != 6 && cell != 12 && cell != 18 && cell != 24) {
                if (cell != 31 && cell != 32 && cell != 33 && cell != 34) {
                    if (cell != 11 && cell != 17 && cell != 23 && cell != 29) {
                        if (cell == 5) {
                            shapeType = 5;
                            return;
                        }
                        if (cell == 30) {
                            shapeType = 6;
                            return;
                        }
                        if (cell == 35) {
                            shapeType = 7;
                            return;
                        }
                        shapeType = 8;
                        return;
                    }
                    shapeType = 4;
                    return;
                }
                shapeType = 3;
                return;
            }
            shapeType = 2;
            return;
        }
        shapeType = 1;
    }

    /**
     * Makes cell the selection and sets its four neighbour indices from shapeType, using -1 for a
     * side beyond the board. For cell 5 (type 5) down is 11 and left is 4, while up and right are
     * -1. classifyCell must have run for the same cell first, or the neighbours follow another
     * cell's shape.
     */
    private void selectCell(int cell) {
        switch (shapeType) {
            case 0:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = -1;
                downIndex = cell + 6;
                leftIndex = -1;
                rightIndex = cell + 1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 1:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = -1;
                downIndex = cell + 6;
                leftIndex = cell - 1;
                rightIndex = cell + 1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 2:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = cell - 6;
                downIndex = cell + 6;
                leftIndex = -1;
                rightIndex = cell + 1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 3:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = cell - 6;
                downIndex = -1;
                leftIndex = cell - 1;
                rightIndex = cell + 1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 4:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = cell - 6;
                downIndex = cell + 6;
                leftIndex = cell - 1;
                rightIndex = -1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 5:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = -1;
                downIndex = cell + 6;
                leftIndex = cell - 1;
                rightIndex = -1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 6:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = cell - 6;
                downIndex = -1;
                leftIndex = -1;
                rightIndex = cell + 1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 7:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = cell - 6;
                downIndex = -1;
                leftIndex = cell - 1;
                rightIndex = -1;
                selectedIndex = cell;
                hasSelection = true;
                return;
            case 8:
                highlightX = cellX;
                highlightY = cellY;
                upIndex = cell - 6;
                downIndex = cell + 6;
                leftIndex = cell - 1;
                rightIndex = cell + 1;
                selectedIndex = cell;
                hasSelection = true;
                break;
            default:
                break;
        }
    }

    /**
     * Draws the board for the plain mode and handles the stored touch. The first touched cell is
     * selected, a touch on one of its neighbours goes to trySwap, and any other touch moves the
     * selection. While clearingMatches is set, the touch is not tested and shownBoard is drawn
     * instead.
     */
    private void drawBoard(Graphics graphics) {
        if (!clearingMatches) {
            for (int index = 0; index < 36; index++) {
                if (index == 0) {
                    cellX = game.context.midlet.screenWidth / 2 - boardWidth / 2;
                    cellY = game.context.midlet.screenHeight / 2 - boardHeight / 2 + scoreFont.getHeight() + scrollOffset - scrollTarget;
                }
                // Runs before the hit test for each cell, so selectCell finds shapeType set for
                // the cell being drawn.
                classifyCell(index);
                if (touchX > cellX && touchX < cellX + gemImage.getWidth() / 8 && touchY > cellY && touchY < cellY + gemImage.getHeight()) {
                    highlightX = cellX;
                    highlightY = cellY;
                    graphics.setColor(65535);
                    graphics.drawRoundRect(highlightX, highlightY, gemImage.getWidth() / 8, gemImage.getHeight(), 15, 15);
                    if (!hasSelection) {
                        selectCell(index);
                    } else {
                        swapOk = trySwap(upIndex, downIndex, leftIndex, rightIndex, index);
                        // An accepted swap clears the neighbours and the touch so later paints do
                        // not act on the same touch again. index = -1 then redraws the board from
                        // the top within this pass.
                        if (swapOk) {
                            swapTarget = index;
                            upIndex = -1;
                            downIndex = -1;
                            leftIndex = -1;
                            rightIndex = -1;
                            touchX = -100;
                            touchY = -100;
                            highlightX = -100;
                            highlightY = -100;
                            index = -1;
                            hasSelection = false;
                        } else if (!swapOk) {
                            classifyCell(index);
                            selectCell(index);
                        }
                    }
                }
                if (index == -1) {
                    if (board[swapTarget] != 9) {
                        gemSprite.setFrame(board[swapTarget]);
                    }
                } else if (board[index] != 9) {
                    gemSprite.setFrame(board[index]);
                }
                gemSprite.setRefPixelPosition(cellX, cellY);
                gemSprite.paint(graphics);
                if ((index + 1) % 6 == 0) {
                    cellX = game.context.midlet.screenWidth / 2 - boardWidth / 2;
                    cellY += gemImage.getHeight();
                } else {
                    cellX += gemImage.getWidth() / 8;
                }
            }
            return;
        }
        // During clearing, shownBoard is drawn, so matched cells appear as stars until AnimationTask
        // calls into awardMatch and dropGems.
        for (int index = 0; index < 36; index++) {
            if (index == 0) {
                cellX = game.context.midlet.screenWidth / 2 - boardWidth / 2;
                cellY = game.context.midlet.screenHeight / 2 - boardHeight / 2 + scoreFont.getHeight() + scrollOffset - scrollTarget;
            }
            if (shownBoard[index] == 9) {
                starSprite.setRefPixelPosition(cellX, cellY);
                starSprite.setFrame(0);
                starSprite.paint(graphics);
            } else {
                gemSprite.setFrame(shownBoard[index]);
                gemSprite.setRefPixelPosition(cellX, cellY);
                gemSprite.paint(graphics);
            }
            if ((index + 1) % 6 == 0) {
                cellX = game.context.midlet.screenWidth / 2 - boardWidth / 2;
                cellY += gemImage.getHeight();
            } else {
                cellX += gemImage.getWidth() / 8;
            }
        }
    }

    /**
     * Stores the press point for paint to act on, sets state for the current screen, then
     * repaints. The J205 test mirrors the one in paint, so on that unsupported mode a press only
     * records the point.
     */
    public final void pointerPressed(int x, int y) {
        this.touchX = x;
        this.touchY = y;
        if (getWidth() == game.context.midlet.screenWidth || getHeight() == game.context.midlet.screenHeight
                || !GameStatus.getDeviceModel().equals("J205")) {
            if (screenState == 0) {
                // Presses in the bottom strip are kept for the back and refresh buttons;
                // everything above the strip goes to the level grid.
                if (y > getHeight() - backButtons[0].getHeight() - 5) {
                    this.touchX = x;
                    this.touchY = y;
                } else {
                    game.grid.pointerPressed(x, y);
                }
                if (game.grid.selectedIndex >= 0) {
                    level = game.grid.selectedIndex + 1;
                }
                if (GameStatus.isBannerEnabled()) {
                    // A press within the top banner's height marks the top banner as pressed;
                    // pointerReleased opens whichever banner is marked.
                    if (y >= 0 && y <= GameStatus.getTopBannerHeight()) {
                        if (GameStatus.hasTopBanner()) {
                            GameStatus.setTopBannerPressed(true);
                            GameStatus.setBottomBannerPressed(false);
                        }
                    } else if (y > getHeight() - GameStatus.getBottomBannerHeight() - 45
                            && y < getHeight() - refreshButtons[0].getHeight() - 2 && GameStatus.hasBottomBanner()) {
                        GameStatus.setBottomBannerPressed(true);
                        GameStatus.setTopBannerPressed(false);
                    }
                }
            } else if (screenState == 1) {
                if (!levelDone) {
                    // Every press during play pushes the idle check five seconds into the future
                    // and arms it again.
                    idleDeadline = 5000L + System.currentTimeMillis();
                    waitingIdle = true;
                    if (!scrolling) {
                        if (y < game.context.midlet.screenHeight / 2 - boardImage.getHeight() / 2 + boardHeight
                                && y > game.context.midlet.screenHeight / 2 - boardImage.getHeight() / 2 - 16) {
                            this.touchX = x;
                            this.touchY = y;
                        }
                        if (x > getWidth() - backButtons[1].getWidth() && y > getHeight() - backButtons[1].getHeight()) {
                            this.touchX = x;
                            this.touchY = y;
                        }
                    }
                    // A press on the refresh button sets boardStuck unless it is already set, and
                    // the following release restarts the level with the score at 0. refreshTap is
                    // moved back to -100 at once.
                    if (x > 0 && x < refreshButtons[0].getWidth() && y > 320 - refreshButtons[0].getHeight() && y < 320 && !boardStuck) {
                        refreshTapX = x;
                        refreshTapY = y;
                        boardStuck = true;
                        refreshTapX = -100;
                        refreshTapY = -100;
                    }
                    if (GameStatus.isBannerEnabled() && this.touchY >= 0 && this.touchY <= GameStatus.getTopBannerHeight()
                            && GameStatus.hasTopBanner()) {
                        GameStatus.setTopBannerPressed(true);
                        GameStatus.setBottomBannerPressed(false);
                    }
                } else {
                    // While the panel is shown, the press point goes to releaseX and releaseY,
                    // which paint uses to choose hoverButton.
                    releaseX = x;
                    releaseY = y;
                    if (GameStatus.isBannerEnabled()) {
                        if (y >= game.context.midlet.screenHeight / 2 - levelCompleteImage.getHeight() / 2 - GameStatus.getTopBannerHeight()
                                && y <= game.context.midlet.screenHeight / 2 - levelCompleteImage.getHeight() / 2
                                && GameStatus.hasTopBanner()) {
                            GameStatus.setTopBannerPressed(true);
                            GameStatus.setBottomBannerPressed(false);
                        }
                        if (y > game.context.midlet.screenHeight / 2 + levelCompleteImage.getHeight() / 2
                                && y < game.context.midlet.screenHeight / 2 + levelCompleteImage.getHeight() / 2 + GameStatus.getBottomBannerHeight()
                                && GameStatus.hasBottomBanner()) {
                            GameStatus.setBottomBannerPressed(true);
                            GameStatus.setTopBannerPressed(false);
                        }
                    }
                }
            }
        }
        repaint();
    }

    /**
     * Acts on the press stored earlier. On the select screen it handles the back and refresh
     * buttons, the level choice and banners. In play it handles the level-complete buttons,
     * restarts, the quit prompt and banners. It uses the same J205 test as pointerPressed.
     */
    protected final void pointerReleased(int x, int y) {
        if (getWidth() == game.context.midlet.screenWidth || getHeight() == game.context.midlet.screenHeight
                || !GameStatus.getDeviceModel().equals("J205")) {
            if (screenState == 0) {
                if (touchX > getWidth() - backButtons[1].getWidth()
                        && touchY > getHeight() - backButtons[1].getHeight() - 2) {
                    // Back on the select screen sets the owner's state to 3, clears the score and
                    // shows the owner.
                    game.state = 3;
                    score = 0;
                    game.context.midlet.display.setCurrent(game);
                    touchX = -100;
                    touchY = -100;
                } else if (touchX < refreshButtons[0].getWidth() && touchY > getHeight() - refreshButtons[1].getHeight() - 2) {
                    game.context.midlet.showScreen(resetAlert);
                }
                // A chosen level tile starts play. selectedIndex is reset to -1 afterwards so the
                // next release on this screen does not start a level again.
                if (game.grid.selectedIndex >= 0) {
                    screenState = 1;
                    startLevel();
                    // The canvas is shown directly when neither banners nor full-screen ads are
                    // enabled, or when full-screen ads are disabled and no ad is ready. Otherwise
                    // the canvas is handed to GameStatus.showFullScreenAd.
                    if (!GameStatus.isBannerEnabled() && !GameStatus.isFullScreenAdEnabled()) {
                        game.context.midlet.display.setCurrent(this);
                    } else if (!GameStatus.isFullScreenAdReady() && !GameStatus.isFullScreenAdEnabled()) {
                        game.context.midlet.display.setCurrent(this);
                    } else {
                        GameStatus.showFullScreenAd(this);
                    }
                    game.grid.selectedIndex = -1;
                }
                if (GameStatus.isTopBannerPressed()) {
                    GameStatus.openTopBanner();
                    GameStatus.setTopBannerPressed(false);
                    GameStatus.setBottomBannerPressed(false);
                } else if (GameStatus.isBottomBannerPressed()) {
                    GameStatus.openBottomBanner();
                    GameStatus.setTopBannerPressed(false);
                    GameStatus.setBottomBannerPressed(false);
                }
                touchX = -100;
                touchY = -100;
                game.grid.pointerReleased();
                return;
            }
            if (screenState == 1) {
                if (levelDone) {
                    // Progress advances when the finished level is at or beyond the stored count
                    // for the current mode, up to 100. Both counters are then saved together
                    // through OptionsStore.
                    if (this.hoverButton >= 0 && lastButton != this.hoverButton) {
                        if (bonusMode) {
                            if (level >= GameCanvas2.easyOpenCount && GameCanvas2.easyOpenCount < 100) {
                                GameCanvas2.easyOpenCount++;
                                OptionsStore.save(GameCanvas2.easyOpenCount, GameCanvas2.hardOpenCount);
                            }
                        } else if (!bonusMode && level >= GameCanvas2.hardOpenCount && GameCanvas2.hardOpenCount < 100) {
                            GameCanvas2.hardOpenCount++;
                            OptionsStore.save(GameCanvas2.easyOpenCount, GameCanvas2.hardOpenCount);
                        }
                        int button = this.hoverButton;
                        // Button 0 opens the name form for saving the score, button 1 returns to
                        // the menu, and button 2 continues.
                        if (button == 0) {
                            nameField.setLabel("");
                            game.context.midlet.display.setCurrent(scoreForm);
                            lastButton = 0;
                        } else if (button == 1) {
                            backToMenu();
                            lastButton = 1;
                        } else if (button == 2) {
                            // Below level 100, button 2 moves to the next level with the score
                            // reset; at 100 or above it replays the same level.
                            if (level < 100) {
                                score = 0;
                                if (!GameStatus.isBannerEnabled() && !GameStatus.isFullScreenAdEnabled()) {
                                    nextLevel();
                                    lastButton = 2;
                                } else if (!GameStatus.isFullScreenAdReady() && !GameStatus.isFullScreenAdEnabled()) {
                                    nextLevel();
                                    lastButton = 2;
                                } else {
                                    GameStatus.showFullScreenAd(this);
                                    nextLevel();
                                    lastButton = 2;
                                }
                            } else {
                                score = 0;
                                if (GameStatus.isBannerEnabled() || GameStatus.isFullScreenAdEnabled()) {
                                    if (!GameStatus.isFullScreenAdReady() && !GameStatus.isFullScreenAdEnabled()) {
                                        restartLevel();
                                        lastButton = 2;
                                    } else {
                                        GameStatus.showFullScreenAd(this);
                                        restartLevel();
                                        lastButton = 2;
                                    }
                                } else {
                                    restartLevel();
                                    lastButton = 2;
                                }
                            }
                        }
                    }
                    if (GameStatus.isTopBannerPressed()) {
                        GameStatus.openTopBanner();
                        GameStatus.setTopBannerPressed(false);
                        GameStatus.setBottomBannerPressed(false);
                    } else if (GameStatus.isBottomBannerPressed()) {
                        GameStatus.openBottomBanner();
                        GameStatus.setTopBannerPressed(false);
                        GameStatus.setBottomBannerPressed(false);
                    }
                    // The press point, hoverButton and lastButton are cleared after each release,
                    // so paint draws the panel with no button highlighted.
                    releaseX = -100;
                    releaseY = -100;
                    this.hoverButton = -1;
                    lastButton = -1;
                    repaint();
                    return;
                }
                // A stuck board, set by the idle check or the refresh button, is rebuilt here with
                // the score at 0, and the scroll-in starts again.
                if (boardStuck) {
                    refreshTapX = -100;
                    refreshTapY = -100;
                    score = 0;
                    startLevel();
                    boardStuck = false;
                    startScrollTimer();
                }
                // The quit prompt uses the release point, not the stored press point, tested
                // against the back button's box.
                if (x > getWidth() - backButtons[1].getWidth()
                        && y > getHeight() - backButtons[1].getHeight()) {
                    game.context.midlet.showScreen(quitAlert);
                }
                if (GameStatus.isTopBannerPressed()) {
                    GameStatus.openTopBanner();
                    GameStatus.setTopBannerPressed(false);
                    GameStatus.setBottomBannerPressed(false);
                    return;
                }
                if (GameStatus.isBottomBannerPressed()) {
                    GameStatus.openBottomBanner();
                    GameStatus.setTopBannerPressed(false);
                    GameStatus.setBottomBannerPressed(false);
                }
            }
        }
    }

    /**
     * Keeps the touch point following a drag only where it is used: the whole select screen (where
     * the drag also goes to the grid), the level-complete panel, and the bottom strip during play.
     * A drag across the board does not move the board's hit point.
     */
    protected final void pointerDragged(int x, int y) {
        if (screenState == 0) {
            this.touchX = x;
            this.touchY = y;
            game.grid.pointerDragged(x, y);
            return;
        }
        if (screenState == 1) {
            if (levelDone) {
                this.touchX = x;
                this.touchY = y;
                return;
            }
            if (y > getHeight() - backButtons[0].getHeight() - 2) {
                this.touchX = x;
                this.touchY = y;
            }
        }
    }

    /**
     * Resets score and level to their starting values, sets the owner's state to 0, stops the
     * clock and shows the owner's menu.
     */
    private void backToMenu() {
        score = 0;
        level = 1;
        game.state = 0;
        stopClockTimer();
        game.showMenu();
        game.context.midlet.display.setCurrent(game);
    }

    private void restartLevel() {
        startLevel();
        startScrollTimer();
    }

    /**
     * level must rise before startLevel, which reads it to choose gemKinds.
     */
    private void nextLevel() {
        level++;
        startLevel();
        startScrollTimer();
        if (GameStatus.isBannerEnabled() || GameStatus.isFullScreenAdEnabled()) {
            GameStatus.showFullScreenAd(this);
        }
    }

    /**
     * Handles all six commands, each compared by reference. OK saves the score and returns to the
     * menu, cancel returns to the play canvas, the quit pair leaves or stays in play, and the
     * reset pair clears level progress or keeps it.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            String name = nameField.getString();
            // An empty name is stored as NoName.
            if (name.length() == 0) {
                name = "NoName";
            }
            HighScores scores = this.game.context.midlet.highScores;
            int finalScore = this.game.board.score;
            try {
                // Each OK appends one record: the name written with writeUTF, followed by the
                // score as a four-byte big-endian int. The store is created if it does not exist.
                scores.recordStore = RecordStore.openRecordStore(scores.storeName, true);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(stream);
                out.writeUTF(name);
                out.writeInt(finalScore);
                out.flush();
                byte[] bytes = stream.toByteArray();
                scores.recordStore.addRecord(bytes, 0, bytes.length);
                stream.reset();
                stream.close();
                out.close();
                scores.recordStore.closeRecordStore();
            } catch (Exception ex) {
                System.out.println("Exception in saving record into RMS.");
            }
            backToMenu();
            return;
        }
        if (command == cancelCommand) {
            nameField.setLabel("");
            this.game.context.midlet.display.setCurrent(this.game.board);
            return;
        }
        // Quit returns to the select screen with the score cleared. It reloads stored progress and
        // clears the locked and marked flags of the first easyOpenCount or hardOpenCount grid
        // entries, depending on the mode.
        if (command == quitYesCommand) {
            System.gc();
            startCounter = 0;
            this.score = 0;
            screenState = 0;
            OptionsStore.load();
            if (bonusMode) {
                if (OptionsStore.easyOpenCount > 0) {
                    for (int k = 0; k < OptionsStore.easyOpenCount; k++) {
                        this.game.grid.lockedFlags[k] = false;
                        this.game.grid.markedFlags[k] = false;
                    }
                }
            } else if (OptionsStore.hardOpenCount > 0) {
                for (int k = 0; k < OptionsStore.hardOpenCount; k++) {
                    this.game.grid.lockedFlags[k] = false;
                    this.game.grid.markedFlags[k] = false;
                }
            }
            this.game.context.midlet.display.setCurrent(this);
            touchX = -100;
            touchY = -100;
            return;
        }
        if (command == quitNoCommand) {
            touchX = -100;
            touchY = -100;
            this.game.context.midlet.showScreen(this);
            return;
        }
        // Reset sets the locked and marked flags on grid entries 1 through the stored count for
        // the current mode. It then sets that count back to 1 in both OptionsStore and GameCanvas2
        // and saves it.
        if (command == resetYesCommand) {
            if (bonusMode) {
                for (int k = 1; k <= OptionsStore.easyOpenCount; k++) {
                    this.game.grid.lockedFlags[k] = true;
                    this.game.grid.markedFlags[k] = true;
                }
                OptionsStore.easyOpenCount = 1;
                GameCanvas2.easyOpenCount = 1;
                OptionsStore.save(OptionsStore.easyOpenCount, OptionsStore.hardOpenCount);
            } else {
                for (int k = 1; k <= OptionsStore.hardOpenCount; k++) {
                    this.game.grid.lockedFlags[k] = true;
                    this.game.grid.markedFlags[k] = true;
                    this.game.grid.lockedFlags[k] = true;
                }
                OptionsStore.hardOpenCount = 1;
                GameCanvas2.hardOpenCount = 1;
                OptionsStore.save(OptionsStore.easyOpenCount, OptionsStore.hardOpenCount);
            }
            touchX = -100;
            touchY = -100;
            screenState = 0;
            this.game.context.midlet.showScreen(this);
            return;
        }
        if (command == resetNoCommand) {
            touchX = -100;
            touchY = -100;
            screenState = 0;
            this.game.context.midlet.showScreen(this);
        }
    }

    /**
     * Starts a RepaintTask every 100 ms after a 100 ms delay and stops the clock while it runs.
     * paint cancels it through stopScrollTimer once the board reaches scrollTarget.
     */
    private void startScrollTimer() {
        if (animTimer == null) {
            stopClockTimer();
            scrolling = true;
            animTimer = new Timer();
            animTimer.schedule(new RepaintTask(this), 100L, 100L);
        }
    }

    /**
     * Cancels the scroll timer and starts the clock again; it does nothing when no scroll timer is
     * running.
     */
    private void stopScrollTimer() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
            scrolling = false;
            startClockTimer();
        }
    }

    /**
     * AnimationTask runs every 100 ms from now on; dropGems cancels it and starts the clock again.
     */
    private void startShuffleTimer() {
        // The task's first run comes with no delay, and the clock is stopped for as long as the
        // shuffle timer exists.
        if (shuffleTimer == null) {
            stopClockTimer();
            shuffleTimer = new Timer();
            shuffleTimer.schedule(new AnimationTask(this), 0L, 100L);
        }
    }

    /**
     * Runs a TickTask at once and then every second; showNotify, stopScrollTimer and dropGems all
     * start it.
     */
    private void startClockTimer() {
        if (clockTimer == null) {
            clockTimer = new Timer();
            clockTimer.schedule(new TickTask(this), 0L, 1000L);
        }
    }

    /**
     * Stops the clock timer; the next call to startClockTimer creates a fresh Timer.
     */
    private void stopClockTimer() {
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    /**
     * Reports an S60 platform when the platform property contains either marker at any position
     * after its first character, or when the named Symbian class can be loaded. A missing property
     * is treated as an empty string.
     */
    public static boolean isSymbian() {
        String property = System.getProperty("microedition.platform");
        if (property == null) {
            property = "";
        }
        if (property.indexOf("sw_platform=S60") > 0) {
            return true;
        }
        if (property.indexOf("/S60_") > 0) {
            return true;
        }
        try {
            Class.forName("com.symbian.gcf.NativeInputStream");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
