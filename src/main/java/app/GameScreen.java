/*
 * Canvas that draws and drives the front-end menus, branching on screenState: 0 main menu, 1
 * options, 2 high scores, 3 mode choice. Key and pointer events go to the menu object for the
 * current state, and the chosen label is then run by handleMainCommand or handleOptionCommand,
 * which change screenState or hand the display to another screen. Choosing a mode locks every
 * level in the ResultGrid except the first easyLimit or hardLimit ones, then shows the board
 * canvas. Under key navigation a one-second timer runs while the canvas is shown, and each paint
 * lays out and draws the top and bottom bars.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Device;

public final class GameScreen extends Canvas
{

	/**
	 * Supplies the midlet (screen size, display, high scores), the splash image drawn as the
	 * background, and the board canvas reached through levelMenu.
	 */
	SplashScreen context;
    private String menuItems[];
    MainMenu mainMenu;
    ModeMenu modeMenu;
    OptionMenu optionsMenu;
    ResultGrid levelGrid;
    /**
     * The board canvas: its fonts are used for all text here, and it becomes the current screen
     * once a mode is chosen.
     */
    BoardCanvas fontSet;
    /**
     * Each limit is how many levels, from level 0, start unlocked in that mode.
     */
    public static int easyLimit = 1, hardLimit = 1;
    private Image logoImage;
    Image backgroundImage;
    Image lockImage;
   
    private HelpCanvas helpView;
    private Image backArrowImage;
    private Timer refreshTimer;
    /**
     * 0 main menu, 1 options, 2 high scores, 3 mode choice; paint and every input handler branch
     * on this value.
     */
    public int screenState = 0;
    /**
     * Position of the last pointer press. It starts off screen and is set back to -100 on each
     * release, so the Back hit test on the high-score screen fails until the next press.
     */
    private int pointerX = -10, pointerY = -10;

    /**
     * gameContext.levelMenu must already be built, since the board canvas is taken from it here.
     */
    public  GameScreen(SplashScreen gameContext) {
    	context = gameContext;
        setFullScreenMode(true);

        mainMenu = new MainMenu();
        modeMenu = new ModeMenu();
        optionsMenu = new OptionMenu();
        levelGrid = new ResultGrid();
        fontSet = context.levelMenu.board;
        logoImage = ImageLoader.getInstance().loadImage("/GameImage/levcel-com.png");
        backgroundImage = ImageLoader.getInstance().loadImage("/BG.png");
        lockImage = ImageLoader.getInstance().loadImage("/lock.png");
        backArrowImage = ImageLoader.arrowImage;
        helpView = new HelpCanvas(gameContext.midlet, this);
        
    }

    /**
     * Loads the main menu at the midlet's screen size; under key navigation it also turns up focus
     * on and down focus off.
     */
    public final void showMainMenu() {
        menuItems = new String[6];
        menuItems[0] = "Play";
        menuItems[1] = "Options";
        menuItems[2] = "About";
        menuItems[3] = "High Score";
        menuItems[4] = "Help";
        menuItems[5] = "Exit";
        mainMenu.load("", context.midlet.screenWidth, context.midlet.screenHeight);
        if(Device.isKeyNavigation())
        {
            Device.setUpFocus(true);
            Device.setDownFocus(false);
        }
    }

    /**
     * The repaint timer is used only under key navigation, and it starts each time the canvas is
     * shown.
     */
    public final void showNotify()
    {
        if(Device.isKeyNavigation())
            startRefreshTimer();
    }

    /**
     * The timer keeps running when the hide comes while Device reports a popup shown.
     */
    public final void hideNotify()
    {
        if(!Device.isPopupShown())
            stopRefreshTimer();
    }

    public final void sizeChanged(int w, int h)
    {
        repaint();
    }

    /**
     * A second call sees the existing timer and does nothing; RepaintTask2 runs at once and then
     * every 1000 ms.
     */
    public final void startRefreshTimer()
    {
        if(refreshTimer == null)
        {
            refreshTimer = new Timer();
            refreshTimer.schedule(new RepaintTask2(this), 0L, 1000L);
        }
    }

    /**
     * The timer is dropped as well as cancelled because a cancelled Timer cannot be scheduled
     * again, so the next start creates a fresh one.
     */
    private void stopRefreshTimer()
    {
        if(refreshTimer != null)
        {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public final void paint(Graphics newG) {
        
        // The screens are drawn when the width or height matches the midlet's screen size, or when
        // the model is not "J205"; otherwise a message box asks for normal mode.
        if(getWidth() == context.midlet.screenWidth || getHeight() == context.midlet.screenHeight || (!Device.getModel().equals("J205")))
        {
            // The background is centred in the clip.
            newG.drawImage(context.splashImage, newG.getClipWidth() / 2, newG.getClipHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (screenState == 0) {
                mainMenu.paint(newG, 0, 0, 0, 0);
            }
            else if (screenState == 1) 
            {
                optionsMenu.paint(newG, 0, 0, 0, 0);
            } else 
            if(screenState == 2)
            {
                // Everything on this screen is placed relative to the centred logo's top edge.
                newG.drawImage(logoImage, (context.midlet.screenWidth / 2 - logoImage.getWidth() / 2), (context.midlet.screenHeight / 2 - logoImage.getHeight() / 2) + 5, Graphics.TOP | Graphics.LEFT);
                newG.setColor(0xffffff);
                newG.setFont(fontSet.smallFont);
                newG.drawString("High Score", (context.midlet.screenWidth / 2 - fontSet.smallFont.stringWidth("High Score") / 2), (context.midlet.screenHeight / 2 - logoImage.getHeight() / 2) + 10, Graphics.TOP | Graphics.LEFT);
                newG.setColor(0xffffff);
                newG.setFont(fontSet.scoreFont);
                int num = 0;
                if(context.midlet.highScores.names != null && context.midlet.highScores.names.length > 0)
                {
                    num = context.midlet.highScores.names.length;
                    // At most four entries are shown. Each row is the score font height plus 4 px
                    // below the previous one, starting 30 px under the logo top; with a 16 px
                    // font, row 2 sits at logo top + 30 + 40.
                    if(context.midlet.highScores.names.length > 4)
                        num = 4;
                    for(int i = 0; i < num; i++)
                    {
                        newG.drawString(context.midlet.highScores.names[i], 10, (context.midlet.screenHeight / 2 - logoImage.getHeight() / 2) + 30 + i * (fontSet.scoreFont.getHeight() + 4), Graphics.TOP | Graphics.LEFT);
                        // Each score is right-aligned 10 px from the right edge, read from scores
                        // at the same index as its name.
                        newG.drawString(String.valueOf(context.midlet.highScores.scores[i]), (context.midlet.screenWidth - fontSet.scoreFont.stringWidth(String.valueOf(context.midlet.highScores.scores[i]))) - 10, (context.midlet.screenHeight / 2 - logoImage.getHeight() / 2) + 30 + i * (fontSet.scoreFont.getHeight() + 4), Graphics.TOP | Graphics.LEFT);
                    }

                } else
                {
                    newG.drawString("No Data", (context.midlet.screenWidth / 2 - fontSet.scoreFont.stringWidth("No Data") / 2), (context.midlet.screenHeight / 2 - logoImage.getHeight() / 2) + logoImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                }
            // The hit box is the "Back" text width plus 10 px at the bottom-right, one font height
            // tall; pointerReleased tests the same box.
            if(pointerX > context.midlet.screenWidth - fontSet.scoreFont.stringWidth("Back") - 10 && pointerX < context.midlet.screenWidth && pointerY > context.midlet.screenHeight - fontSet.scoreFont.getHeight() && pointerY < context.midlet.screenHeight)
                newG.setColor(0xffa824);
            else
                newG.setColor(0xffffff);
            newG.drawImage(backArrowImage, (getWidth() - backArrowImage.getWidth()) - 2, (getHeight() - backArrowImage.getHeight()) - 1, 0);
            } else
            if(screenState == 3)
            {
                modeMenu.paintModes(newG, 0, 0, 0, 0);
            }
            // The options and mode screens get the back arrow in the bottom-right corner.
            if(screenState == 1 || screenState == 3)
                newG.drawImage(ImageLoader.arrowImage, getWidth() - ImageLoader.arrowImage.getWidth(), getHeight() - ImageLoader.arrowImage.getHeight(), 0);
            // The clip is reset because paintModes narrows it to start at its top margin, and the
            // bars must draw over the full screen.
            newG.setClip(0, 0, context.midlet.screenWidth, context.midlet.screenHeight);
            // Each screen gives Device its own layout values before the bars are drawn, and
            // clampBars then caps the bar sizes.
            if(Device.isKeyNavigation())
            {
                if(screenState == 1)
                    Device.setLayout(context.midlet.screenWidth, context.midlet.screenHeight, 55, (context.midlet.screenHeight - 3 * fontSet.scoreFont.getHeight()) + 30);
                else
                if(screenState == 3)
                    Device.setLayout(context.midlet.screenWidth, context.midlet.screenHeight, 70, (context.midlet.screenHeight - 4 * fontSet.scoreFont.getHeight()) + 20);
                else
                if(screenState == 2)
                    Device.setLayout(context.midlet.screenWidth, context.midlet.screenHeight, 0, context.midlet.screenHeight - 30);
                else
                    Device.setLayout(context.midlet.screenWidth, context.midlet.screenHeight, 0, context.midlet.screenHeight);
                clampBars();
                Device.drawTopBar(newG);
                Device.drawBottomBar(newG);
            }
        }
        else
        {
            newG.setColor(0);
            newG.fillRect(0, 0, getWidth(), getHeight());
            newG.setColor(0xffffff);
            newG.setFont(fontSet.scoreFont);
            // The white box is four font heights tall and centred vertically, and the two text
            // lines fill its middle half.
            newG.fillRoundRect(0, getHeight() / 2 - (fontSet.scoreFont.getHeight() << 1), getWidth(), fontSet.scoreFont.getHeight() << 2, 10, 10);
            newG.setColor(0);
            newG.drawString("Not supported in this mode", getWidth() / 2 - fontSet.scoreFont.stringWidth("Not supported in this mode") / 2, getHeight() / 2 - fontSet.scoreFont.getHeight(), Graphics.TOP | Graphics.LEFT);
            newG.drawString("Please turn into Normal mode", getWidth() / 2 - fontSet.scoreFont.stringWidth("Please turn into Normal mode") / 2, getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Caps each bar at 25 px high and widens any bar narrower than 250 px to 300. For example, a
     * 200 x 30 top bar first gets height 25, and the width call then passes the height read back.
     */
    public static void clampBars()
    {
        if(Device.isKeyNavigation())
        {
            if(Device.getTopBarHeight() > 25)
                Device.setTopBarSize(Device.getTopBarWidth(), 25);
            if(Device.getTopBarWidth() < 250)
                Device.setTopBarSize(300, Device.getTopBarHeight());
            if(Device.getBottomBarHeight() > 25)
                Device.setBottomBarSize(Device.getBottomBarWidth(), 25);
            if(Device.getBottomBarWidth() < 250)
                Device.setBottomBarSize(300, Device.getBottomBarHeight());
        }
    }

    /**
     * The negative codes are the soft keys and arrows labelled below.
     */
    public final void keyPressed(int keyCode)
     {
       // Uses the same guard as paint: in the unsupported mode keys are ignored, but the repaint
       // at the end still runs.
       if(getWidth() == context.midlet.screenWidth || getHeight() == context.midlet.screenHeight || (!Device.getModel().equals("J205")))
       {
           switch(keyCode)
           {
           // select keys
           case -6:
           case -5:
           case KEY_NUM5:
               // A select press first clears whichever up or down press Device reports; clearing a
               // down press also moves focus back to up.
               if(Device.isKeyNavigation())
                   if(Device.hasUpPress())
                   {
                       Device.releaseUpPress();
                   } else
                   if(Device.hasDownPress())
                   {
                       Device.releaseDownPress();
                       Device.setUpFocus(true);
                       Device.setDownFocus(false);
                   }
               // The range checks keep a cleared selection of -1 from running a command.
               if (screenState == 0) {
                   if(mainMenu.selectedIndex >= 0 && mainMenu.selectedIndex < mainMenu.buttonLabels.length)
                       handleMainCommand(mainMenu.selectedLabel);
               }
               else if (screenState == 1) 
               {
                   if(optionsMenu.selected >= 0 && optionsMenu.selected < optionsMenu.labels.length)
                   {
                       optionsMenu.handleKey(keyCode);
                       handleOptionCommand(optionsMenu.hint);
                   }
               } else
               if(screenState == 3)
               {
                   if(modeMenu.selectedIndex >= 0 && modeMenu.selectedIndex < modeMenu.modes.length)
                   {
                       modeMenu.handleKey(keyCode);
                       // paintModes rebuilds selectedMode from selectedIndex on every paint and
                       // pressAt sets it too, so it names the row last highlighted or tapped.
                       String tmp = modeMenu.selectedMode;
                       if(tmp.equals("Easy"))
                       {
                           // Easy and Hard run the same steps: stop the timer, reset the board
                           // state, clear the main-menu selection, make the board current, lock
                           // levels 1 to 99, then unlock the first limit levels. Only bonusMode
                           // differs: true for Easy, false for Hard.
                           stopRefreshTimer();
                           fontSet.screenState = 0;
                           fontSet.bonusMode = true;
                           mainMenu.selectedIndex = -1;
                           if(Device.isKeyNavigation())
                           {
                               Device.setUpFocus(true);
                               Device.setDownFocus(false);
                           }
                           context.midlet.display.setCurrent(fontSet);
                           levelGrid.flags[0] = false;
                           levelGrid.marked[0] =  false;
                           int ia;
                           for(ia = 1; ia < 100; ia++)
                           {
                               levelGrid.flags[ia] =  true;
                               levelGrid.marked[ia] =  true;
                           }

                           // Level 0 stays open whatever the limit; with easyLimit 3, levels 0, 1
                           // and 2 end unlocked and levels 3 to 99 stay locked.
                           BuyAppOptions.readOptions();
                           if(easyLimit > 0)
                           {
                               for(ia = 0; ia < easyLimit; ia++)
                               {
                                   levelGrid.flags[ia] = false;
                                   levelGrid.marked[ia] = false;
                               }

                           }
                           
                           levelGrid.setup(backgroundImage, lockImage, context.midlet.screenWidth, context.midlet.screenHeight, 40, 240, 100);
                       } else
                       if(tmp.equals("Hard"))
                       {
                           stopRefreshTimer();
                           fontSet.screenState = 0;
                           fontSet.bonusMode = false;
                           mainMenu.selectedIndex = -1;
                           if(Device.isKeyNavigation())
                           {
                               Device.setUpFocus(true);
                               Device.setDownFocus(false);
                           }
                           context.midlet.display.setCurrent(fontSet);
                           levelGrid.flags[0] = false;
                           levelGrid.marked[0] =  false;
                           int ia;
                           for(ia = 1; ia < 100; ia++)
                           {
                               levelGrid.flags[ia] =  true;
                               levelGrid.marked[ia] =  true;
                           }
                           BuyAppOptions.readOptions();
                           if(hardLimit > 0)
                           {
                               for(ia = 0; ia < hardLimit; ia++)
                               {
                                   levelGrid.flags[ia] = false;
                                   levelGrid.marked[ia] = false;
                               }

                           }
                           levelGrid.setup(backgroundImage, lockImage, context.midlet.screenWidth, context.midlet.screenHeight, 40, 240, 100);
                       } else
                       if(tmp.equals("Back"))
                           returnToMainMenu();
                   }
                   modeMenu.handleKey(keyCode);
               }
               break;

           // down keys
           case -2:
           case KEY_NUM8:
               // The three menus move their own selection; the high-score screen has no list and
               // only sets focus up or down from Device's up-press flag.
               if(screenState == 0) {
            	   mainMenu.handleKey(keyCode);

               } else if (screenState == 1) {
                   optionsMenu.handleKey(keyCode);
               } else
               if(screenState == 2)
               {
                   if(Device.isKeyNavigation())
                       if(Device.hasUpPress())
                       {
                           Device.setUpFocus(false);
                           Device.setDownFocus(true);
                       } else
                       {
                           Device.setUpFocus(true);
                           Device.setDownFocus(false);
                       }
               } else
               if(screenState == 3)
                   modeMenu.handleKey(keyCode);
               break;

           // up keys
           case -1:
           case KEY_NUM2:
               // Mirrors the down keys.
               if(screenState == 0) {
            	   mainMenu.handleKey(keyCode);

               } else if (screenState == 1) {
                   optionsMenu.handleKey(keyCode);
               } else
               if(screenState == 2)
               {
                   if(Device.isKeyNavigation())
                       if(Device.hasUpPress())
                       {
                           Device.setUpFocus(false);
                           Device.setDownFocus(true);
                       } else
                       {
                           Device.setUpFocus(true);
                           Device.setDownFocus(false);
                       }
               } else
               if(screenState == 3)
                   modeMenu.handleKey(keyCode);
               break;

           // back key
           case -7:
               // Back from options, high scores or mode choice reloads the main menu; on the main
               // menu it does nothing.
               if(screenState == 2 || screenState == 1 || screenState == 3)
               {
                   if(Device.isKeyNavigation())
                   {
                	   Device.setUpFocus(true);
                	   Device.setDownFocus(false);
                   }
                   mainMenu.load("", context.midlet.screenWidth, context.midlet.screenHeight);
                   screenState = 0;
               }
               break;
           }
       } 
       repaint();
   }

    /**
     * Stores the press for the Back hit test, lets the current menu select the item under it, then
     * under key navigation checks two bar bands: the top one from y 5 to 5 plus the top bar
     * height, and the bottom one ending 15 px above the screen bottom.
     */
    public final void pointerPressed(int x, int y)
    {
        pointerX = x;
        pointerY = y;
        if(screenState == 0)
            mainMenu.pressAt(x, y);
        if(screenState == 1)
            optionsMenu.handlePointer(x, y);
        if(screenState == 3)
            modeMenu.pressAt(x, y);
        if(Device.isKeyNavigation())
            if(pointerX > 0 && pointerX < getWidth() && pointerY > 5 && pointerY < 5 + Device.getTopBarHeight())
            {
                if(Device.isTopTapped())
                {
                    Device.setUpFocus(true);
                    Device.setDownFocus(false);
                }
            } else
            if(pointerX > 0 && pointerX < getWidth() && pointerY > context.midlet.screenHeight - 15 - Device.getBottomBarHeight() && pointerY < context.midlet.screenHeight - 15 && Device.isBottomTapped())
            {
                Device.setDownFocus(true);
                Device.setUpFocus(false);
            }
        repaint();
    }

    /**
     * A release completes the press: it clears any pending up or down press with both focus flags,
     * runs the command the press selected, and moves the stored pointer off screen.
     */
    public final void pointerReleased(int x, int y)
    {
        if(Device.hasUpPress())
        {
            Device.releaseUpPress();
            Device.setUpFocus(false);
            Device.setDownFocus(false);
        } else
        if(Device.hasDownPress())
        {
            Device.releaseDownPress();
            Device.setDownFocus(false);
            Device.setUpFocus(false);
        }
        if (screenState == 0) {
            if(mainMenu.selectedIndex >= 0)
            {
                handleMainCommand(mainMenu.selectedLabel);
            }
            pointerX = -100;
            pointerY = -100;
        } else if (screenState == 1) 
        {
            if(optionsMenu.selected >= 0)
            {
                handleOptionCommand(optionsMenu.hint);
            }
            pointerX = -100;
            pointerY = -100;
            optionsMenu.toggleSelected();
        } else if (screenState == 2) {
            // The box test uses the stored press position, not the x and y of the release.
            if(pointerX > context.midlet.screenWidth - fontSet.scoreFont.stringWidth("Back") - 10 && pointerX < context.midlet.screenWidth && pointerY > context.midlet.screenHeight - fontSet.scoreFont.getHeight() && pointerY < context.midlet.screenHeight)
                screenState = 0;
            pointerX = -100;
            pointerY = -100;
        } else if (screenState == 3) {
            // The mode that pointerPressed selected is run as the select key runs it.
            keyPressed(-5);
            pointerX = -100;
            pointerY = -100;
        }
        repaint();
    }

   /**
    * Only Remove Ads, About and Back act; any other label falls through without effect.
    */
   private void handleOptionCommand(String command) {
	    if (command.equals("Remove Ads")) {
	        Device.openRemoveAds();
	    } else if (command.equals("About")) {
	        StartMidlet.init();
	        optionsMenu.selected = -1;
	    } else if (command.equals("Sound On") || command.equals("Sound Off")) {
	        // no action for sound commands here
	    } else if (command.equals("Vibration On") || command.equals("Vibration Off")) {
	        // no action for vibration commands here
	    } else if (command.equals("Back")) {
	        returnToMainMenu();
	    }
	}


    /**
     * Runs a main-menu label; a label that matches no branch does nothing. Play, Options and High
     * Score change screenState, while Help and Exit hand the display to another screen.
     */
    private void handleMainCommand(String command) {
        if (command.equals("Play")) {
            modeMenu.open("Mode", context.midlet.screenWidth, context.midlet.screenHeight);
            screenState = 3;
            if (Device.isKeyNavigation()) {
                Device.setUpFocus(true);
                Device.setDownFocus(false);
            }
            mainMenu.selectedIndex = -1;
        } else if (command.equals("Options")) {
            optionsMenu.init("Game", context.midlet.screenWidth, context.midlet.screenHeight);
            Device.setUpFocus(true);
            Device.setDownFocus(false);
            screenState = 1;
        } else if (command.equals("Free Apps")) {
            Device.openFreeApps();
        } else if (command.equals("High Score")) {
            // Scores are loaded before the state switch, so the next paint has them to draw.
            context.midlet.highScores.load();
            if (Device.isKeyNavigation()) {
                Device.setUpFocus(true);
                Device.setDownFocus(false);
            }
            screenState = 2;
        } else if (command.equals("Help")) {
            if (Device.isKeyNavigation()) {
                Device.setUpFocus(true);
                Device.setDownFocus(false);
            }
            context.midlet.showScreen(helpView);
        } else if (command.equals("Exit")) {
            // When a confirm or alert is already shown, the exit screen goes through showDialog
            // instead of replacing the current display.
            if (Device.isKeyNavigation() || Device.hasExitAction()) {
                if (!Device.isConfirmShown() && !Device.isAlertShown()) {
                    context.midlet.display.setCurrent(Device.getExitScreen());
                } else {
                    Device.showDialog(Device.getExitScreen());
                }
            } else {
                context.midlet.display.setCurrent(Device.getExitScreen());
            }
        }
    }


    /**
     * Used by both the mode menu's Back row and the options Back command.
     */
    private void returnToMainMenu() {
        mainMenu.load("", context.midlet.screenWidth, context.midlet.screenHeight);
        if (Device.isKeyNavigation()) {
            Device.setUpFocus(true);
            Device.setDownFocus(false);
        }
        screenState = 0;
    }

}
