/*
 * Draws a full-screen exit confirmation dialog with two or three buttons (Ok, Cancel and an
 * optional third label from GameStatus) and acts on the chosen one. setButtons must run before the
 * first paint, since painting and touch handling both index the buttons array. paint picks a wide
 * or narrow layout by screen width. It also stores the button row's position and size in fields
 * that pointerPressed and pointerReleased reuse for hit testing. The highlighted button is held in
 * the static selectedIndex, which all instances share and which is kept between showings until
 * Cancel resets it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ExitConfirmCanvas extends Canvas {

    private AppController owner;
    /**
     * Height of the rounded dialog box, set once in the constructor: 160 when the screen is taller
     * than 360 pixels, otherwise 110.
     */
    private int dialogHeight = 0;
    private Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private String questionPart1 = "Do you really ";
    private String questionPart2 = "want to exit?";
    private String[] buttons;
    /**
     * Button geometry written by the last paint and read by the pointer handlers; buttonY also
     * serves as a running y cursor while the text above the buttons is laid out.
     */
    private int buttonHeight;
    private int buttonWidth;
    private int buttonX;
    private int buttonY;
    /**
     * Stays within 0 to buttons.length - 1 because keyPressed wraps it at both ends.
     */
    protected static int selectedIndex = 0;

    public ExitConfirmCanvas(AppController owner) {
        this.owner = owner;
        setFullScreenMode(true);
        try {
            if (getHeight() > 360) {
                this.dialogHeight = 160;
            } else {
                this.dialogHeight = 110;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the label array from GameStatus.hasThirdOption(); call it again if that answer
     * changes, because paintNarrow sizes its width table from the same check and expects the same
     * count.
     */
    public final void setButtons() {
        System.out.println("In set Command");
        if (GameStatus.hasThirdOption()) {
            this.buttons = new String[3];
            this.buttons[0] = "Ok";
            this.buttons[1] = "Cancel";
            this.buttons[2] = GameStatus.thirdOptionLabel();
            return;
        }
        this.buttons = new String[2];
        this.buttons[0] = "Ok";
        this.buttons[1] = "Cancel";
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (getWidth() < 160) {
            paintNarrow(g);
        } else {
            paintWide(g);
        }
    }

    // Layout for screens at least 160 pixels wide
    private void paintWide(Graphics g) {
        // Top of the dialog, centred vertically; e.g. height 480 with dialogHeight 160 gives 240 -
        // 80 = 160.
        this.buttonY = getHeight() / 2 - this.dialogHeight / 2;
        g.setColor(7631216);
        g.fillRoundRect(0, this.buttonY, getWidth(), this.dialogHeight, 20, 20);
        g.setColor(0);
        g.setFont(this.plainFont);
        this.buttonY += 2;
        g.drawString(AppController.appTitle, getWidth() / 2, this.buttonY, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawLine(0, this.buttonY + this.plainFont.getHeight() + 1, getWidth(), (this.buttonY + this.plainFont.getHeight()) + 1);
        g.setColor(0);
        this.buttonY += this.plainFont.getHeight() + 2;
        this.buttonY += this.boldFont.getHeight() / 2;
        g.setFont(this.boldFont);
        // On screens wider than 220 pixels the question fits on one line; otherwise it is split
        // over two.
        if (getWidth() > 220) {
            g.drawString(this.questionPart1 + this.questionPart2, getWidth() / 2, this.buttonY, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawString(this.questionPart1, getWidth() / 2, this.buttonY, Graphics.TOP | Graphics.HCENTER);
            this.buttonY += this.boldFont.getHeight();
            g.drawString(this.questionPart2, getWidth() / 2, this.buttonY, Graphics.TOP | Graphics.HCENTER);
        }
        this.buttonY += this.smallFont.getHeight() / 2;
        g.setColor(0xffffff);
        g.drawLine(0, this.buttonY + this.smallFont.getHeight() + 1, getWidth(), (this.buttonY + this.smallFont.getHeight()) + 1);
        // Resets the cursor to the button row: the dialog's bottom edge minus one and a half
        // small-font heights, e.g. (240 + 80) - (16 + 8) = 296 for a 480-high screen and a
        // 16-pixel font.
        this.buttonY = (getHeight() / 2 + this.dialogHeight / 2) - ((this.smallFont.getHeight() + this.smallFont.getHeight() / 2));
        this.buttonHeight = this.smallFont.getHeight() + 4;
        if (getWidth() < 220) {
            // Every button takes the width of the last label plus 4 pixels, so all buttons share
            // one width.
            this.buttonWidth = this.smallFont.stringWidth(this.buttons[this.buttons.length - 1]) + 4;
            this.buttonX = getWidth() / 22;
        } else {
            this.buttonWidth = this.smallFont.stringWidth(this.buttons[this.buttons.length - 1]) + 4;
            this.buttonX = getWidth() / 15;
        }
        if (!GameStatus.hasThirdOption()) {
            // With only two buttons the row is pushed right by half the width of the text Free
            // Apps.
            this.buttonX += this.smallFont.stringWidth("Free Apps") / 2;
        }
        // Buttons are at least a quarter of the screen wide; e.g. width 240 gives buttonX 16 and
        // width 60, so buttons sit at x 16, 78 and 140 (each step is the width plus 2).
        int min_bwidth = getWidth() / 4;
        if (this.buttonWidth < min_bwidth) {
            this.buttonWidth = min_bwidth;
        }
        for (int i = 0; i < this.buttons.length; i++) {
            int textX;
            // The highlighted button gets a white fill with bold black text; the others get
            // another fill colour with small white text, centred in a box of the same size.
            if (selectedIndex == i) {
                g.setFont(this.boldFont);
                g.setColor(0xffffff);
                g.fillRoundRect(this.buttonX + (this.buttonWidth * i) + (i << 1), this.buttonY - 2, this.buttonWidth, this.buttonHeight, 5, 5);
                g.setColor(0);
                textX = (this.buttonWidth / 2) - (this.boldFont.stringWidth(this.buttons[i]) / 2);
                g.drawString(this.buttons[i], textX + this.buttonX + (this.buttonWidth * i) + (i << 1), this.buttonY, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(this.smallFont);
                g.setColor(3355443);
                g.fillRoundRect(this.buttonX + (this.buttonWidth * i) + (i << 1), this.buttonY - 2, this.buttonWidth, this.buttonHeight, 5, 5);
                g.setColor(0xffffff);
                textX = (this.buttonWidth / 2) - (this.smallFont.stringWidth(this.buttons[i]) / 2);
                g.drawString(this.buttons[i], textX + this.buttonX + (this.buttonWidth * i) + (i << 1), this.buttonY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // Layout for screens narrower than 160 pixels
    private void paintNarrow(Graphics g) {
        this.buttonY = getHeight() / 2 - this.dialogHeight / 2;
        g.setColor(7631216);
        g.fillRoundRect(0, this.buttonY, getWidth(), this.dialogHeight, 20, 20);
        g.setColor(0);
        g.setFont(this.boldFont);
        this.buttonY += 2;
        g.drawString(AppController.appTitle, getWidth() / 2, this.buttonY, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xffffff);
        g.drawLine(0, this.buttonY + this.boldFont.getHeight() + 1, getWidth(), (this.buttonY + this.boldFont.getHeight()) + 1);
        g.setColor(0);
        this.buttonY += this.boldFont.getHeight() + 2;
        this.buttonY += this.boldFont.getHeight() / 2;
        g.setFont(this.boldFont);
        g.drawString(this.questionPart1, getWidth() / 2, this.buttonY, Graphics.TOP | Graphics.HCENTER);
        this.buttonY += this.boldFont.getHeight();
        g.drawString(this.questionPart2, getWidth() / 2, this.buttonY, Graphics.TOP | Graphics.HCENTER);
        this.buttonY += this.smallFont.getHeight() / 2;
        g.setColor(0xffffff);
        g.drawLine(0, this.buttonY + this.smallFont.getHeight() + 1, getWidth(), (this.buttonY + this.smallFont.getHeight()) + 1);
        // In the narrow layout the button row starts two small-font heights above the dialog's
        // bottom edge.
        this.buttonY = (getHeight() / 2 + this.dialogHeight / 2) - (this.smallFont.getHeight() << 1);
        this.buttonHeight = this.smallFont.getHeight() + 4;
        // Each entry is the label's width in the bold font plus 6; a button's x offset is the sum
        // of the widths before it, so buttons differ in width here.
        int[] buttonWidths;
        if (GameStatus.hasThirdOption()) {
            buttonWidths = new int[3];
            buttonWidths[0] = this.boldFont.stringWidth(this.buttons[0]) + 6;
            buttonWidths[1] = this.boldFont.stringWidth(this.buttons[1]) + 6;
            buttonWidths[2] = this.boldFont.stringWidth(this.buttons[2]) + 6;
            this.buttonX = 2;
        } else {
            buttonWidths = new int[2];
            buttonWidths[0] = this.boldFont.stringWidth(this.buttons[0]) + 6;
            buttonWidths[1] = this.boldFont.stringWidth(this.buttons[1]) + 6;
            // Three buttons start at x 2 to fit; two buttons start a tenth of the way across.
            this.buttonX = getWidth() / 10;
        }
        for (int i = 0; i < this.buttons.length; i++) {
            int textX;
            if (selectedIndex == i) {
                g.setFont(this.smallFont);
                g.setColor(0xffffff);
                // The highlighted button's own width is measured in the small font, though its x
                // still comes from the bold widths.
                this.buttonWidth = this.smallFont.stringWidth(this.buttons[i]) + 6;
                int m = 0;
                for (int p = 0; p < i; p++) {
                    m += buttonWidths[p];
                }
                g.fillRoundRect(this.buttonX + m + (i << 1), this.buttonY - 2, this.buttonWidth, this.buttonHeight, 5, 5);
                g.setColor(0);
                textX = (this.buttonWidth / 2) - (this.smallFont.stringWidth(this.buttons[i]) / 2);
                g.drawString(this.buttons[i], textX + this.buttonX + m + (i << 1), this.buttonY, Graphics.TOP | Graphics.LEFT);
            } else {
                g.setFont(this.smallFont);
                g.setColor(3355443);
                this.buttonWidth = this.boldFont.stringWidth(this.buttons[i]) + 6;
                int m = 0;
                for (int p = 0; p < i; p++) {
                    m += buttonWidths[p];
                }
                g.fillRoundRect(this.buttonX + m + (i << 1), this.buttonY - 2, this.buttonWidth, this.buttonHeight, 5, 5);
                g.setColor(0xffffff);
                textX = (this.buttonWidth / 2) - (this.smallFont.stringWidth(this.buttons[i]) / 2);
                g.drawString(this.buttons[i], textX + this.buttonX + m + (i << 1), this.buttonY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /**
     * Runs the action for a button index: 0 confirms exit, 1 resumes the app, 2 calls
     * GameStatus.checkLicense(); any other index does nothing.
     */
    private void onButtonPressed(int buttonId) {
        if (buttonId == 0) {
            try {
                LicenseState.refresh();
                // After LicenseState is refreshed, status 0 or 2 exits only when
                // GameStatus.isBlocked() is false and otherwise leaves the dialog up; any other
                // status exits at once, as does an exception.
                if (LicenseState.status == 0 || LicenseState.status == 2) {
                    if (!GameStatus.isBlocked()) {
                        exitApp();
                        return;
                    }
                    return;
                }
                exitApp();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                exitApp();
            }
        } else if (buttonId == 1) {
            try {
                selectedIndex = 0;
                this.owner.continueApp();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else if (buttonId == 2) {
            try {
                GameStatus.checkLicense();
            } catch (Exception e22) {
                e22.printStackTrace();
            }
        }
    }

    /**
     * Launches through GameStatus only when canContinue, hasUpdate and hasDetails all hold;
     * otherwise the game exits through AppController.
     */
    private void exitApp() {
        if (GameStatus.canContinue() && GameStatus.hasUpdate() && GameStatus.hasDetails()) {
            GameStatus.launch(null, true);
        } else {
            AppController.exitGame();
        }
    }

    /**
     * On screens wider than 160 pixels, a release inside a button both selects and activates it;
     * hit boxes use the fixed pitch buttonX + i * (buttonWidth + 2) from the last paint.
     */
    protected final void pointerReleased(int x, int y) {
        if (getWidth() > 160) {
            for (int i = 0; i < this.buttons.length; i++) {
                if (x >= this.buttonX + (this.buttonWidth * i) + (i << 1) && x < (this.buttonX + (this.buttonWidth * i) + (i << 1)) + this.buttonWidth && y >= this.buttonY && y < this.buttonY + this.buttonHeight) {
                    selectedIndex = i;
                    onButtonPressed(i);
                }
            }
        }
        repaint();
    }

    /**
     * A press only moves the highlight; activation waits for the release.
     */
    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < this.buttons.length; i++) {
            if (x >= this.buttonX + (this.buttonWidth * i) + (i << 1) && x < (this.buttonX + (this.buttonWidth * i) + (i << 1)) + this.buttonWidth && y >= this.buttonY && y < this.buttonY + this.buttonHeight) {
                selectedIndex = i;
            }
        }
        repaint();
    }

    protected final void keyPressed(int k) {
        switch (k) {
            case -6:
            case -5:
            // -5 is fire and -6 the left soft key. All confirm the highlighted button.
            case KEY_NUM5:
                onButtonPressed(selectedIndex);
                break;
            case -4:
            case -2:
            case KEY_NUM6:
            case KEY_NUM8:
                // Moving past the last button wraps to 0; with two buttons, index 1 goes to 0.
                selectedIndex++;
                if (selectedIndex > this.buttons.length - 1) {
                    selectedIndex = 0;
                    break;
                }
                break;
            case -3:
            case -1:
            case KEY_NUM2:
            case KEY_NUM4:
                // Moving before the first button wraps to the last index.
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = this.buttons.length - 1;
                    break;
                }
                break;
        }
        repaint();
    }
}
