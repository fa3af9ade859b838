/*
 * Shows up to three centred text lines and a pair of soft key labels, and routes soft key presses
 * and taps on the bottom strip to AppController. setLabels supplies the text. The labels shown and
 * each key's action both follow the same checks of AppController.licensed, updateAvailable,
 * detailsAvailable and related flags, so paint and keyPressed must change together.
 * pointerReleased turns taps into the key codes -6 and -7, which keyPressed then handles.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class PromptCanvas extends Canvas
{
    private AppController owner;

    /**
     * Static copies of the screen size, written by each constructor call.
     */
    public static int screenWidth;

    public static int screenHeight;
    private Font font;
    private String titleText;
    private String bottomText;
    private String middleText;

    protected PromptCanvas(AppController owner) 
    {
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.titleText = "";
        this.bottomText = "";
        this.middleText = "";
        this.owner = owner;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    protected final void paint(Graphics g) 
    {
        g.setFont(this.font);
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        
        // The three lines stack one font height apart around mid-screen.
        g.drawString(this.titleText, getWidth() / 2, (getHeight() / 2) - this.font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        g.drawString(this.middleText, getWidth() / 2, getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
        g.drawString(this.bottomText, getWidth() / 2,(getHeight() / 2) + this.font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        // Licensed shows Download or More Details beside Back, or no labels. Unlicensed with an
        // update shows Download beside Exit when active and LicenseState.mode is not 2, otherwise
        // beside Continue. Unlicensed with details shows More Details beside Continue once
        // detailsShown is set, otherwise beside Exit.
        if (AppController.licensed) 
        {
            if (AppController.updateAvailable) 
            {
                drawSoftKeys(g, "Download", "Back");
                return;
            } else if (AppController.detailsAvailable) 
            {
                drawSoftKeys(g, " More Details", "Back");
                return;
            } else 
            {
                return;
            }
        } else if (AppController.updateAvailable) 
        {
            if (AppController.active && LicenseState.mode != 2) 
            {
                drawSoftKeys(g, "Download", "Exit");
                return;
            }
            drawSoftKeys(g, "Download", "Continue");
        } else if (AppController.detailsAvailable) 
        {
            if (AppController.detailsShown) 
            {
                drawSoftKeys(g, " More Details", "Continue");
                return;
            }
            drawSoftKeys(g, " More Details", "Exit");
        }
    }

    protected final void setLabels(String topText, String middleText, String bottomText)
    {
        this.titleText = topText;
        this.bottomText = bottomText;
        this.middleText = middleText;
    }

    /**
     * Fills a white strip one font height tall along the bottom and draws the labels on it,
     * skipping any empty label; if both labels are empty nothing is drawn.
     */
    private void drawSoftKeys(Graphics g, String leftLabel, String rightLabel) 
    {
        if (leftLabel.length() > 0 || rightLabel.length() > 0) 
        {
            g.setColor(0xffffff);
            g.fillRect(0, getHeight() - this.font.getHeight(), getWidth(), this.font.getHeight());
            g.setColor(0);
            g.setFont(this.font);
            int redPos;
            int greenPos;
            // Above 320 pixels each label is centred on a quarter point, and the left one is
            // clamped at 0; e.g. width 360 and a 40-pixel label give x 70 on the left and 250 on
            // the right.
            if (getWidth() > 320) 
            {
                redPos = (getWidth() / 4) - (this.font.stringWidth(leftLabel) / 2);
                if (redPos < 0) 
                {
                    redPos = 0;
                }
                if (leftLabel.length() > 0) 
                {
                    // Both labels sit on the screen's bottom edge.
                    g.drawString(leftLabel, redPos, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                }
                greenPos = ((getWidth() / 2) + (getWidth() / 4)) - (this.font.stringWidth(rightLabel) / 2);
                if (rightLabel.length() > 0) 
                {
                    g.drawString(rightLabel, greenPos, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                }
            } else
            {
                // Narrower screens put the left label 2 pixels in and right-align the other to the
                // edge.
                if (leftLabel.length() > 0) 
                {
                    g.drawString(leftLabel, 2, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                }
                if (rightLabel.length() > 0) 
                {
                    g.drawString(rightLabel, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                }
            }
           g.setFont(font);
        }
    }

    protected final void pointerReleased(int x, int y) 
    {
        // The touch zone is the bottom two font heights; e.g. a 15-pixel font on a 320-high screen
        // takes y from 291 to 319. A tap exactly at x = width / 2 matches neither half.
        if (x > 0 && x < getWidth() / 2 && y > getHeight() - (this.font.getHeight() << 1) && y < getHeight()) 
        {
            keyPressed(-6);
        } else if (x > getWidth() / 2 && x < getWidth() && y > getHeight() - (this.font.getHeight() << 1) && y < getHeight()) 
        {
            keyPressed(-7);
        }
    }

    protected final void keyPressed(int keyCode) 
    {
        switch (keyCode) 
        {
            // The right key mirrors the right label: when licensed it always shows details;
            // otherwise it exits or continues under the same conditions paint uses.
            case -7:
                if (AppController.licensed) 
                {
                    this.owner.showDetails();
                } else if (AppController.updateAvailable) 
                {
                    if (AppController.active && LicenseState.mode != 2) 
                    {
                        AppController.exitGame();
                    } else 
                    {
                        this.owner.continueApp();
                    }
                } else if (AppController.detailsAvailable) 
                {
                    if (AppController.detailsShown) 
                    {
                        this.owner.continueApp();
                    } else 
                    {
                        AppController.exitGame();
                    }
                }
                break;
            case -6:
            case -5:
                // The left key and fire call LicenseState.update with fixed arguments, then open
                // the update page if an update is available, else the details page if details are
                // available, else nothing.
                LicenseState.update(false, "null", 15, 0, 1L);
                if (AppController.updateAvailable) 
                {
                    this.owner.openPage(this.owner.updatePage);
                } else if (AppController.detailsAvailable) 
                {
                    this.owner.openPage(this.owner.detailsPage);
                }
                break;
            default:
                break;
        }
    }
}
