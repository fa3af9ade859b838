/*
 * Shows a splash image and a logo for the first five repaints. On the sixth it shows the level
 * menu and loads its 200 level thumbnails. On any later repaint it marks loading done and stops
 * the timer. showNotify starts a Timer that runs a RefreshTask each second, and hideNotify cancels
 * it; frame is never reset, so hiding and showing again resumes the sequence.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameStatus;

public final class SplashScreen extends Canvas
{

    /**
     * Counts paint calls; its value picks the phase, and it keeps counting after the timer stops.
     */
    private int frame=0;
    public Image splashImage;
    public StartMidlet midlet;
    private Image logoImage;
    private Timer timer;
    public GameCanvas2 levelMenu;
    
    public SplashScreen(StartMidlet midlet)
    {
        setFullScreenMode(true);
        this.midlet=midlet;
        
       try
       {
                splashImage =ImageLoader.getInstance().loadImage("/AppImage/spalash.jpg");
                logoImage =  Image.createImage("/AppImage/logo.png");
       }catch(Exception e)
       {
               // A failed load is only printed; the constructor still goes on to build the menu.
               System.out.println("Prob in Welcome Image Load="+e);
       }
       
       levelMenu=new GameCanvas2(this);
    }

    public final void showNotify()
    {
        this.timer = new Timer();
        this.timer.schedule(new RefreshTask(this), 10, 1000);
        
    }
    public final void hideNotify()
    {
        this.timer.cancel();
    }

    public final void paint(Graphics g)
    {
        if(frame<5)
        {
                g.drawImage(splashImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                // The logo's centre sits one eighth of the height above the bottom; e.g. a
                // 320-high screen gives y = 320 - 40 = 280.
                g.drawImage(logoImage, midlet.screenWidth / 2, midlet.screenHeight-midlet.screenHeight/8, Graphics.VCENTER | Graphics.HCENTER);
        }
        else if(frame==5)
        {
            levelMenu.showMenu();
            // Preload the selected and unselected level thumbnails
            levelMenu.grid.icons=new Image[100];
            levelMenu.grid.labelImages=new Image[100];
            
            // Index i holds level i+1, e.g. i=0 loads /LevelSelect/1_S.png and
            // /LevelUnselect/1_US.png.
            for(int i=0;i<100;i++)
            {
                    levelMenu.grid.icons[i]=ImageLoader.getInstance().loadImage("/LevelSelect/"+(i+1)+"_S.png");
                    levelMenu.grid.labelImages[i]=ImageLoader.getInstance().loadImage("/LevelUnselect/"+(i+1)+"_US.png");
            }

        }
        else
        {
            GameStatus.markLoaded();
            this.timer.cancel();
        }
        frame++;
   }
   public final void requestRepaint() {
        repaint();
    }
}
