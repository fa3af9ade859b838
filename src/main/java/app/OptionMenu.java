/*
 * Draws and drives a vertical menu of image buttons for an options screen: init picks a layout and
 * loads its images, paint draws every row and refreshes captions and hint, and handleKey or
 * toggleSelected move the selection or flip the sound and vibration flags. The layout is compact,
 * with four rows headed by Remove Ads, when Device reports both button focus and ads enabled, and
 * full, with three rows, otherwise. Every row-to-icon mapping depends on that choice. init must
 * run before paint, handlePointer or an UP or DOWN key, since those read the images and labels it
 * creates. On devices with button focus, moving past the first or last row hands focus to Device's
 * two buttons before wrapping.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Device;

public final class OptionMenu {

    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }

    /**
     * Index of the highlighted row, -1 for none; while Device's buttons hold focus it keeps
     * drifting below zero or past the last row, which paint also draws as no highlight.
     */
    public int             selected     = 0;

    private int            itemHeight   = 0;
    private int            maxVisible   = 0;
    private int            startY       = 0;
    /**
     * Defaults that hold only until init stores the real screen size.
     */
    private int            screenHeight = 640;
    private int            screenWidth  = 360;
    /**
     * Top edge of the paint clip, set by init to a tenth of the screen height.
     */
    private int            topMargin    = 0;

    private int            scroll       = 0;
    /**
     * Caption of the highlighted row, rebuilt by each paint and left empty when no row is
     * highlighted.
     */
    public String         hint;

    private Image          background;
    private Image          leftArrow;
    private Image          rightArrow;
    /**
     * One caption per row; paint rewrites the sound and vibration captions to On or Off, but only
     * while that row is highlighted.
     */
    public String[] labels;
    /**
     * Icons for unhighlighted rows; highlightIcons uses the same indices for the highlighted row.
     */
    private Image        normalIcons[];
    private Image        highlightIcons[];
    private int            frame        = 0;
    /**
     * True selects the four-row layout; init sets it from Device.
     */
    private boolean        compact      = true;
	
    /**
     * Flipped by handleKey and toggleSelected; paint reads both to choose the On or Off icon and
     * caption.
     */
    public boolean soundOn = false;
    public boolean vibrationOn = false;

    public OptionMenu() {
        this.frame = 0;
    }

    public final void init(String title, int w, int h) {
        this.screenWidth = w;
        this.screenHeight = h;
        // Compact only when Device uses button focus and ads are enabled; every other case takes
        // the three-row layout.
        if (Device.usesButtonFocus()) {
            if (Device.isAdsEnabled()) {
                this.compact = true;
            } else {
                this.compact = false;
            }
        } else {
            this.compact = false;
        }
        // Load failures are printed, not rethrown, and init carries on to the sizing below.
        try {
            if (!this.compact) {
                // Full layout loads files 1 to 5; paint maps index 0 to the About row, 1 and 2 to
                // sound on and off, 3 and 4 to vibration on and off.
                this.normalIcons = new Image[5];
                this.highlightIcons = new Image[5];
                this.labels = new String[3];

                // Both layouts share this background, whose width centres the column and whose
                // height spaces the rows in paint.
                this.background = ImageLoader.getInstance().loadImage("/MenuImage/buttonbg.png");
                for (int i = 0; i < this.normalIcons.length; i++) {
                    this.normalIcons[i] = ImageLoader.getInstance().loadImage(
                            "/MenuImage/O_U_" + (i + 1) + ".png");
                    this.highlightIcons[i] = ImageLoader.getInstance().loadImage(
                            "/MenuImage/O_" + (i + 1) + ".png");
                }

                this.labels[0] = "About";
                this.labels[1] = "Sound On";
                this.labels[2] = "Vibration On";
            } else {
                // Compact layout loads files 0 to 5, so each file number keeps its role from the
                // full layout and file 0 adds the icon for the extra first row; paint reaches
                // these through a running counter.
                this.normalIcons = new Image[6];
                this.highlightIcons = new Image[6];
                this.labels = new String[4];

                this.background = ImageLoader.getInstance().loadImage("/MenuImage/buttonbg.png");
                for (int i = 0; i < this.normalIcons.length; i++) {

                    this.normalIcons[i] = ImageLoader.getInstance().loadImage(
                            "/MenuImage/O_U_" + (i) + ".png");
                    this.highlightIcons[i] = ImageLoader.getInstance().loadImage(
                            "/MenuImage/O_" + (i) + ".png");
                }
                this.labels[0] = "Remove Ads";
                this.labels[1] = "About";
                this.labels[2] = "Sound On";
                this.labels[3] = "Vibration On";
            }
            this.leftArrow = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
            this.rightArrow = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Row height is taken from the first unhighlighted icon alone.
        itemHeight = normalIcons[0].getHeight();
        this.topMargin = this.screenHeight / 10;
        // Rows that fit below the top margin, less one. Example: a 640 high screen with 60 pixel
        // icons gives (640 - 64) / 60 - 1 = 9 - 1 = 8.
        this.maxVisible = ((this.screenHeight - this.topMargin) / this.itemHeight) - 1;
        // With button focus no row starts highlighted, so the first DOWN lands on row 0 and the
        // first UP moves to Device's first button.
        if (Device.usesButtonFocus()) {
            this.selected = -1;
        } else {
            this.selected = 0;
        }

        this.hint = "";
        this.scroll = 0;
        // Rows are drawn from a fixed y of 90 whatever topMargin is.
        startY = 90;

    }

    /**
     * Draws every row top to bottom in one centred column: the background, then the row's icon,
     * plus two arrows on the highlighted row; a row is highlighted when its index equals selected.
     */
    public final void paint(javax.microedition.lcdui.Graphics g, int posX, int posY, int width, int height) {

        try {
            int y = 0;
            int x = 0;
            // Clip starts at topMargin, so anything drawn above it is hidden.
            g.setClip(0, topMargin, screenWidth, screenHeight);
            // Cleared each frame and set again only if some row index equals selected.
            hint = "";
            // Counts icons used so far; only the compact branches index with it, while the
            // full-layout branches use fixed indices.
            int icount = 0;
            // Centres the background. Example: a 360 wide screen and a 200 wide background give x
            // = 180 - 100 = 80.
            x = x + (screenWidth / 2 - background.getWidth() / 2);
            y = startY;
            for (int i = 0; i < labels.length; i++) {

                if (this.selected == i) {
                    this.selected = i;

                    g.drawImage(this.background, x, y, Graphics.TOP | Graphics.LEFT);
                    // Full layout: row 0 shows icon 0, row 1 icon 1 or 2 for sound on or off, row
                    // 2 icon 3 or 4 for vibration on or off.
                    if (!this.compact) {
                        if (i == 1) {
                            if (this.soundOn) {
                                g.drawImage(this.highlightIcons[1], x
                                        + (this.background.getWidth() / 2 - highlightIcons[1].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[1].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                // The caption is rewritten before hint copies it below, so the
                                // hint text matches the icon just drawn.
                                this.labels[1] = "Sound On";
                            } else {
                                g.drawImage(this.highlightIcons[2], x
                                        + (this.background.getWidth() / 2 - highlightIcons[2].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[2].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                this.labels[1] = "Sound Off";
                            }
                            icount = icount + 2;
                        } else if (i == 2) {
                            if (this.vibrationOn) {
                                g.drawImage(this.highlightIcons[3], x
                                        + (this.background.getWidth() / 2 - highlightIcons[3].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[3].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                this.labels[2] = "Vibration On";
                            } else {
                                g.drawImage(this.highlightIcons[4], x
                                        + (this.background.getWidth() / 2 - highlightIcons[4].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[4].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                this.labels[2] = "Vibration Off";
                            }
                            icount = icount + 2;
                        } else if (i == 0) {
                            g.drawImage(this.highlightIcons[0], x
                                    + (this.background.getWidth() / 2 - highlightIcons[0].getWidth() / 2), y
                                            + (this.background.getHeight() / 2 - highlightIcons[0].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(this.highlightIcons[5], x
                                    + (this.background.getWidth() / 2 - highlightIcons[5].getWidth() / 2), y
                                            + (this.background.getHeight() / 2 - highlightIcons[5].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                        // Compact layout walks icount: rows 0 and 1 take icons 0 and 1 and add one
                        // each, row 2 takes icon 2 or 3 for sound on or off and row 3 icon 4 or 5
                        // for vibration, each adding two, so icount ends at 6.
                        if (i == 2) {
                            if (this.soundOn) {
                                g.drawImage(this.highlightIcons[icount], x
                                        + (this.background.getWidth() / 2 - highlightIcons[icount].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[icount].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                this.labels[2] = "Sound On";
                            } else {
                                g.drawImage(this.highlightIcons[icount + 1], x
                                        + (this.background.getWidth() / 2 - highlightIcons[icount + 1].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[icount + 1].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                this.labels[2] = "Sound Off";
                            }
                            icount = icount + 2;
                        } else if (i == 3) {
                            if (this.vibrationOn) {
                                g.drawImage(this.highlightIcons[icount], x
                                        + (this.background.getWidth() / 2 - highlightIcons[icount].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[icount].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                this.labels[3] = "Vibration On";
                            } else {
                                g.drawImage(this.highlightIcons[icount + 1], x
                                        + (this.background.getWidth() / 2 - highlightIcons[icount + 1].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - highlightIcons[icount + 1].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                                this.labels[3] = "Vibration Off";
                            }
                            icount = icount + 2;
                        } else {
                            g.drawImage(this.highlightIcons[icount], x
                                    + (this.background.getWidth() / 2 - normalIcons[icount].getWidth() / 2), y
                                            + (this.background.getHeight() / 2 - normalIcons[icount].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            icount++;
                        }
                    }

                    // Copies the caption after any On or Off rewrite above.
                    this.hint = this.labels[i];
                    // Arrows sit at the left and right inner edges of the highlighted background,
                    // both centred vertically by the left arrow's height.
                    g.drawImage(this.leftArrow, x,
                            y + (this.background.getHeight() / 2 - leftArrow.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                    g.drawImage(this.rightArrow, x
                            + (this.background.getWidth() - rightArrow.getWidth()), y
                                    + (this.background.getHeight() / 2 - leftArrow.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                } else {
                	
                    // Unhighlighted rows use normalIcons with the same index rules but never touch
                    // labels, so a caption keeps its old On or Off text until its row is
                    // highlighted again.
                    g.drawImage(this.background, x, y, Graphics.TOP | Graphics.LEFT);
                    if (!this.compact) {
                        if (i == 1) {
                            if (this.soundOn) {
                                g.drawImage(this.normalIcons[1], x
                                        + (this.background.getWidth() / 2 - normalIcons[1].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[1].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(this.normalIcons[2], x
                                        + (this.background.getWidth() / 2 - normalIcons[2].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[2].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            }
                            icount = icount + 2;
                        } else if (i == 2) {
                            if (this.vibrationOn) {
                                g.drawImage(this.normalIcons[3], x
                                        + (this.background.getWidth() / 2 - normalIcons[3].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[3].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(this.normalIcons[4], x
                                        + (this.background.getWidth() / 2 - normalIcons[4].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[4].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            }
                            icount = icount + 2;
                        } else if (i == 0) {
                            g.drawImage(this.normalIcons[0], x
                                    + (this.background.getWidth() / 2 - normalIcons[0].getWidth() / 2), y
                                            + (this.background.getHeight() / 2 - normalIcons[0].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(this.normalIcons[5], x
                                    + (this.background.getWidth() / 2 - normalIcons[5].getWidth() / 2), y
                                            + (this.background.getHeight() / 2 - normalIcons[5].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                        }
                    } else {
                    	
                        if (i == 2) {
                            if (this.soundOn) {
                            	
                                g.drawImage(this.normalIcons[icount], x
                                        + (this.background.getWidth() / 2 - normalIcons[icount].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[icount].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            } else {
                            	
                                g.drawImage(this.normalIcons[icount + 1], x
                                        + (this.background.getWidth() / 2 - normalIcons[icount + 1].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[icount + 1].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            }
                            icount = icount + 2;
                        } else if (i == 3) {
                            if (this.vibrationOn) {
                                g.drawImage(this.normalIcons[icount], x
                                        + (this.background.getWidth() / 2 - normalIcons[icount].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[icount].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            } else {
                                g.drawImage(this.normalIcons[icount + 1], x
                                        + (this.background.getWidth() / 2 - normalIcons[icount + 1].getWidth() / 2), y
                                                + (this.background.getHeight() / 2 - normalIcons[icount + 1].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            }
                            icount = icount + 2;
                        } else {
                            g.drawImage(this.normalIcons[icount], x
                                    + (this.background.getWidth() / 2 - normalIcons[icount].getWidth() / 2), y
                                            + (this.background.getHeight() / 2 - normalIcons[icount].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                            icount++;
                        }
                    }

                }
                // Each row sits one background height plus a 2 pixel gap below the previous one.
                y = y + this.background.getHeight() + 2;

            }
        } catch (Exception e) {
        }
    }

    /**
     * UP (code -1 or key 2) and DOWN (code -2 or key 8) move the selection; code -5 and key 5 flip
     * the flag of the selected row; any other code changes nothing.
     */
    public final void handleKey(int keyCode) {

        switch (keyCode) {

        case -1: // UP
        case Canvas.KEY_NUM2: {

            // With button focus, stepping above row 0 cycles: first button, then second button,
            // then the last row with both buttons cleared. Example: from row 0 in the full layout,
            // three UPs give first button, second button, then row 2.
            this.selected--;
            if (Device.usesButtonFocus()) {
                if (selected < 0) {
                    if (!Device.isFirstButtonFocused() && !Device.isSecondButtonFocused()) {
                        Device.setFirstButtonFocused(true);
                        Device.setSecondButtonFocused(false);
                    } else if (Device.isFirstButtonFocused()) {
                        Device.setFirstButtonFocused(false);
                        Device.setSecondButtonFocused(true);
                    } else {
                        Device.setFirstButtonFocused(false);
                        Device.setSecondButtonFocused(false);
                        this.selected = labels.length - 1;

                    }
                } else {
                    // Any UP that stays on a row clears both button flags.
                    Device.setFirstButtonFocused(false);
                    Device.setSecondButtonFocused(false);

                }

            } else {
                // Without button focus, UP from row 0 wraps straight to the last row.
                if (this.selected < 0) {
                    this.selected = labels.length - 1;
                }
            }

            break;
        }
        case -2: // DOWN
        case Canvas.KEY_NUM8: {

            // DOWN mirrors UP in reverse: past the last row it goes to the second button, then the
            // first, then row 0.
            this.selected++;
            if (Device.usesButtonFocus()) {
                if (selected > labels.length - 1) {
                    if (!Device.isFirstButtonFocused() && !Device.isSecondButtonFocused()) {
                        Device.setFirstButtonFocused(false);
                        Device.setSecondButtonFocused(true);
                    } else if (Device.isSecondButtonFocused()) {
                        Device.setFirstButtonFocused(true);
                        Device.setSecondButtonFocused(false);
                    } else {
                        Device.setFirstButtonFocused(false);
                        Device.setSecondButtonFocused(false);
                        this.selected = 0;

                    }
                } else {
                    Device.setFirstButtonFocused(false);
                    Device.setSecondButtonFocused(false);
                }

            } else {
                // Without button focus, DOWN from the last row wraps straight to row 0.
                if (this.selected > labels.length - 1) {
                    this.selected = 0;
                }
            }
            break;
        }
        // Toggles the flag of the selected row but keeps the selection. Compact uses rows 2 and 3,
        // the full layout rows 1 and 2. KEY_NUM5 below repeats this logic.
        case -5: {
            if(compact){
            	 if(selected==2){
                 	if (this.soundOn)
                 		this.soundOn=false;
                 	else
                 		this.soundOn=true;
                 } 
                 else if(selected==3){
                 	if (this.vibrationOn)
                 		this.vibrationOn=false;
                 	else
                 		this.vibrationOn=true;
                 }
           	}
        	else{
       
                 if(selected==1){
                 	if (this.soundOn)
                 		this.soundOn=false;
                 	else
                 		this.soundOn=true;
                 } 
                 else if(selected==2){
                 	if (this.vibrationOn)
                 		this.vibrationOn=false;
                 	else
                 		this.vibrationOn=true;
                 }
           }
        }
            break;
        case Canvas.KEY_NUM5: {

            if( compact){
            	 if(selected==2){
                 	if (this.soundOn)
                 		this.soundOn=false;
                 	else
                 		this.soundOn=true;
                 } 
                 else if(selected==3){
                 	if (this.vibrationOn)
                 		this.vibrationOn=false;
                 	else
                 		this.vibrationOn=true;
                 }           		
            }
        	else{
                 if(selected==1){
                 	if (this.soundOn)
                 		this.soundOn=false;
                 	else
                 		this.soundOn=true;
                 } 
                 else if(selected==2){
                 	if (this.vibrationOn)
                 		this.vibrationOn=false;
                 	else
                 		this.vibrationOn=true;
                 }
            }
        	
            break;
        }
        }

    }

    /**
     * Tests whether a touch falls in the button column: x strictly between the column's left edge
     * and that edge plus the background width, and y below startY.
     */
    public final void handlePointer(int posX, int posY) {

        // Example: a 360 wide screen and a 200 wide background accept 80 < posX < 280.
        if (posX > 0 + (screenWidth / 2 - background.getWidth() / 2)
                && posX < 0 + (screenWidth / 2 - background.getWidth() / 2)
                        + background.getWidth() && posY > this.startY) {
            // A touch inside the button column selects nothing yet.
            background.getHeight();
        }
    }

    /**
     * Flips the selected row's flag with the same row mapping as the -5 key, then clears selection
     * and hint, which handleKey does not do.
     */
    public final void toggleSelected() {
        // invoke current index
        if (!this.compact) {

            // Full layout: row 1 is sound and row 2 vibration.
            if (this.selected == 1) {
            	if (this.soundOn)
            		this.soundOn=false;
            	else
            		this.soundOn=true;
            } else if (this.selected == 2) {
            	if (this.vibrationOn)
            		this.vibrationOn=false;
            	else
            		this.vibrationOn=true;
            }
        } 
        else {
            // Compact layout: row 2 is sound and row 3 vibration, one lower because of the extra
            // first row.
            if (this.selected == 2) {    
           		if (this.soundOn)
                		this.soundOn=false;
                	else
                		this.soundOn=true;
            } else if (this.selected ==3) {
            	if (this.vibrationOn)
            		this.vibrationOn=false;
            	else 
            		this.vibrationOn=true;
            }
        }

        // With selected at -1 the next paint highlights no row, and the next DOWN lands on row 0.
        this.selected = -1;
        this.hint = "";
    }
}
