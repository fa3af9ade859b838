/*
 * Draws the options screen: a centred column of buttons plus a back button in the bottom-right
 * corner. A Remove Ads button is added when billing is supported and ads can be removed. layout
 * picks one of two image and label sets. paint hit-tests the last pointer position and sets
 * selectedIndex and selectedLabel while it draws. activate then flips sound or vibration, or
 * starts a pending purchase or restore through GameStatus. pointerPressed also uses rowY from the
 * previous paint to place the bottom banner, so paint must run before taps are routed.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameStatus;

public final class OptionsMenu
{

    /**
     * The last entry is always "Back" and is drawn in the corner. paint rewrites the toggle labels
     * to show On or Off.
     */
    private String[] labels;

    
    
    /**
     * paint resets this to -1 on every frame and sets it only for the button under the pointer.
     */
    public int selectedIndex=0;
   
    private int buttonHeight=0;
    /**
     * Number of buttons that fit below topOffset, less one.
     */
    private int visibleCount=0;
    /**
     * Y of the first button row. The top banner band is placed 30 pixels above it.
     */
    private int startY=0;

    private int screenHeight  = 640;
    private int screenWidth =360;

    /**
     * One tenth of the screen height; paint clips from here downward.
     */
    private int topOffset=0;

    private int offset=0;

  

    /**
     * Label of the button under the pointer, or empty when there is none.
     */
    public String selectedLabel;

   
    private static final Font BUTTON_FONT = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    private Image buttonBackground;

    private Image arrowLeft;
    private Image arrowRight;


    /**
     * Image slots depend on the layout. Plain: 0 About, 1/2 sound on/off, 3/4 vibration on/off, 5
     * back. Remove-ads: 0 Remove Ads, 1 About, 2/3 sound, 4/5 vibration, 6 back.
     */
    private Image[] normalImages;
    private Image[] pressedImages;

  
    /**
     * Set to 0 in the constructor; paint's mode parameter shadows this field.
     */
    private int mode=0;

    /**
     * Parked off-screen so nothing matches until a real pointer event arrives.
     */
    private int pointerX=-10, pointerY=-10;
    /**
     * After paint, this holds the y just below the last button row. pointerPressed places the
     * bottom banner from it.
     */
    private int rowY=0;
    /**
     * True only when billing is supported and GameStatus reports ads as removable.
     */
    private boolean removeAdsLayout=true;
  
    
    public boolean soundOn=false;
    public boolean vibrationOn=false;


    public OptionsMenu()
    {
      mode=0;
    }
    public final void layout( int width, int height )
    {
        this.screenWidth = width;
        this.screenHeight = height;

        if(GameStatus.isBillingSupported())
        {
          if(GameStatus.isAdsRemovable())
          {
            removeAdsLayout=true;
          }else{
            removeAdsLayout=false;
          }
        }else{
          removeAdsLayout=false;
        }

      try
      {
        if(!removeAdsLayout)
        {
          // Plain layout: the loop loads files numbered 1 to 6 into slots 0 to 5, then slot 5 is
          // replaced by the back image.
          this.normalImages = new Image[6];
          this.pressedImages = new Image[6];
          this.labels=new String[4];
          this.buttonBackground= ImageLoader.getInstance().loadImage("/MenuImage/buttonbg.png");
          for ( int i = 0; i < 6; i++)
          {
            this.normalImages[i] = ImageLoader.getInstance().loadImage("/MenuImage/O_U_" + (i+1)+".png");
            this.pressedImages[i] = ImageLoader.getInstance().loadImage("/MenuImage/O_" + (i+1)+".png");
          }
          this.labels[0]="About";
          this.labels[1]="Sound On";
          this.labels[2]="Vibration On";
          this.labels[3]="Back";
          this.normalImages[5] = ImageLoader.getInstance().loadImage( "/back_0.png");
          this.pressedImages[5] = ImageLoader.getInstance().loadImage( "/back_1.png");
        }else{
          // Remove-ads layout: files are numbered from 0 here, and slot 6 is replaced by the back
          // image afterwards.
          this.normalImages = new Image[7];
          this.pressedImages = new Image[7];
          this.labels=new String[5];

          this.buttonBackground= ImageLoader.getInstance().loadImage("/MenuImage/buttonbg.png");
          for ( int i = 0; i < 7; i++)
          {
            this.normalImages[i] = ImageLoader.getInstance().loadImage( "/MenuImage/O_U_" + (i)+".png");
            this.pressedImages[i] = ImageLoader.getInstance().loadImage( "/MenuImage/O_" + (i)+".png");
          }
          this.labels[0]="Remove Ads";
          this.labels[1]="About";
          this.labels[2]="Sound On";
          this.labels[3]="Vibration On";
          this.labels[4]="Back";
          this.normalImages[6] = ImageLoader.getInstance().loadImage( "/back_0.png");
          this.pressedImages[6] = ImageLoader.getInstance().loadImage( "/back_1.png");
        }

        this.arrowLeft= ImageLoader.getInstance().loadImage( "/MenuImage/left.png");
        this.arrowRight= ImageLoader.getInstance().loadImage( "/MenuImage/left.png");
      }catch(Exception localException){localException.printStackTrace();}

      // Every button is assumed to be as tall as the first image.
      this.buttonHeight=this.normalImages[0].getHeight();
      this.topOffset=this.screenHeight/10;
      // Example: screen height 640 gives topOffset 64, and with 60-pixel buttons (640-64)/60 = 9,
      // less one gives 8.
      this.visibleCount=(this.screenHeight-this.topOffset)/this.buttonHeight;
      this.visibleCount--;

      // This starting value only lasts until the first paint, which resets the selection.
      if(GameStatus.isBillingSupported())
      {
        this.selectedIndex=-1;
      }else{
        this.selectedIndex=0;
      }
      this.selectedLabel="";
        
      this.offset=0;
      
      // Fixed row start, independent of screen height.
      this.startY=135;

      pointerX=-10;
      pointerY=-10;
    }

    public final void paint( Graphics g, int clipX, int clipY, int mode, int animStage )
    {
       try
      {
        // Clips from topOffset down to the screen bottom.
        g.setClip(0, this.topOffset, this.screenWidth, this.screenHeight);
        
        // Clearing the selection every frame means it always matches the current pointer: moving
        // off a button deselects it.
        this.selectedIndex=-1;
        this.selectedLabel="";
        int x = 0;

        // Centres every row on the background image width.
        x += this.screenWidth/2-this.buttonBackground.getWidth()/2;
        // Walks the image slots in the remove-ads layout. It advances by 1 for single-image
        // buttons and by 2 for toggles. Both the hovered and plain branches must advance it the
        // same way, or later buttons pick the wrong slots.
        int pressedIdx=0;
        
        this.rowY = this.startY;
        for ( int i = 0; i < this.labels.length; i++)
        {
        

                // Every label except the last is stacked in the column; the last one, Back, is
                // drawn in the corner.
                if(i < this.labels.length-1)
                {
          
                  // The hit test is strictly inside the button background rectangle.
                  if((this.pointerX > x && this.pointerX < x+this.buttonBackground.getWidth())
                      &&
                      (this.pointerY > this.rowY && this.pointerY < this.rowY+this.buttonBackground.getHeight()))
                  {
                      this.selectedIndex = i;

                      g.drawImage(this.buttonBackground, x, this.rowY , Graphics.TOP | Graphics.LEFT);
                      if(!removeAdsLayout)
                      {
                        // Plain layout uses fixed slots. Sound on uses slot 1 and off uses slot 2,
                        // and the label is renamed so selectedLabel reports the current state.
                        if(i==1){
                          if(soundOn)
                          {
                            g.drawImage( this.pressedImages[1], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[1].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[1].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[1]="Sound On";
                          }else
                          {
                            g.drawImage( this.pressedImages[2], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[2].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[2].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[1]="Sound Off";
                          }
                          pressedIdx +=2;
                        }else if(i==2)
                        {
                          // Vibration uses slot 3 when on and slot 4 when off.
                          if(vibrationOn)
                          {
                            g.drawImage( this.pressedImages[3], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[3].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[3].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[2]="Vibration On";
                          }else
                          {
                            g.drawImage( this.pressedImages[4], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[4].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[4].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[2]="Vibration Off";
                          }
                          pressedIdx +=2;
                        }else if(i==0)
                        {
                          g.drawImage( this.pressedImages[0], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[0].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[0].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                        }else{
                          g.drawImage( this.pressedImages[5], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[5].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[5].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                        }
                      }else{
                        // Remove-ads layout: pressedIdx has reached 2 after Remove Ads and About,
                        // so sound uses slots 2 or 3 and vibration then uses 4 or 5.
                        if(i==2)
                        {
                          if(soundOn)
                          {
                            g.drawImage( this.pressedImages[pressedIdx], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[pressedIdx].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[pressedIdx].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[2]="Sound On";
                          }else
                          {
                            g.drawImage( this.pressedImages[pressedIdx+1], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[pressedIdx+1].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[pressedIdx+1].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[2]="Sound Off";
                          }
                          pressedIdx +=2;
                        }else if(i==3)
                        {
                          if(vibrationOn)
                          {
                            g.drawImage( this.pressedImages[pressedIdx], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[pressedIdx].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[pressedIdx].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[3]="Vibration On";
                          }else
                          {
                            g.drawImage( this.pressedImages[pressedIdx+1], x+(this.buttonBackground.getWidth()/2 - this.pressedImages[pressedIdx+1].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.pressedImages[pressedIdx+1].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                            this.labels[3]="Vibration Off";
                          }
                          pressedIdx +=2;
                        }else{
                          // Remove Ads and About each take one slot.
                          g.drawImage( this.pressedImages[pressedIdx], x+(this.buttonBackground.getWidth()/2 - this.normalImages[pressedIdx].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[pressedIdx].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          pressedIdx++;
                        }

                      }

                      // Read after any relabel above, so a toggle reports its current On or Off
                      // text.
                      this.selectedLabel = this.labels[i];
                      // Arrows mark both ends of the hovered button.
                      g.drawImage( this.arrowLeft, x , this.rowY+(this.buttonBackground.getHeight()/2-this.arrowLeft.getHeight()/2), Graphics.TOP | Graphics.LEFT );
                      g.drawImage( this.arrowRight, x +(this.buttonBackground.getWidth()-this.arrowRight.getWidth()), this.rowY+(this.buttonBackground.getHeight()/2-this.arrowLeft.getHeight()/2), Graphics.TOP | Graphics.LEFT );

                  }else{
                      // Unhovered buttons draw from normalImages but follow the same slot walk as
                      // the hovered branch.
                      g.drawImage(this.buttonBackground, x , this.rowY , Graphics.TOP | Graphics.LEFT );

                      if(!removeAdsLayout)
                      {
                        if(i==1){
                          if(soundOn)
                          {
                            g.drawImage( this.normalImages[1], x+(this.buttonBackground.getWidth()/2 - this.normalImages[1].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[1].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }else
                          {
                            g.drawImage( this.normalImages[2], x+(this.buttonBackground.getWidth()/2 - this.normalImages[2].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[2].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }
                          pressedIdx +=2;
                        }else if(i==2)
                        {
                          if(vibrationOn)
                          {
                            g.drawImage( this.normalImages[3], x+(this.buttonBackground.getWidth()/2 - this.normalImages[3].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[3].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }else
                          {
                            g.drawImage( this.normalImages[4], x+(this.buttonBackground.getWidth()/2 - this.normalImages[4].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[4].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }
                          pressedIdx +=2;
                        }else if(i==0)
                        {
                          g.drawImage( this.normalImages[0], x+(this.buttonBackground.getWidth()/2 - this.normalImages[0].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[0].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                        }else{
                          g.drawImage( this.normalImages[5], x+(this.buttonBackground.getWidth()/2 - this.normalImages[5].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[5].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                        }
                      }else{
                        if(i==2)
                        {
                          if(soundOn)
                          {
                            g.drawImage( this.normalImages[pressedIdx], x+(this.buttonBackground.getWidth()/2 - this.normalImages[pressedIdx].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[pressedIdx].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }else
                          {
                            g.drawImage( this.normalImages[pressedIdx+1], x+(this.buttonBackground.getWidth()/2 - this.normalImages[pressedIdx+1].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[pressedIdx+1].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }
                          pressedIdx +=2;
                        }else if(i==3)
                        {
                          if(vibrationOn)
                          {
                            g.drawImage( this.normalImages[pressedIdx], x+(this.buttonBackground.getWidth()/2 - this.normalImages[pressedIdx].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[pressedIdx].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }else
                          {
                            g.drawImage( this.normalImages[pressedIdx+1], x+(this.buttonBackground.getWidth()/2 - this.normalImages[pressedIdx+1].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[pressedIdx+1].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          }
                          pressedIdx +=2;
                        }else{
                          g.drawImage( this.normalImages[pressedIdx], x+(this.buttonBackground.getWidth()/2 - this.normalImages[pressedIdx].getWidth()/2), this.rowY+(this.buttonBackground.getHeight()/2-this.normalImages[pressedIdx].getHeight()/2), Graphics.TOP | Graphics.LEFT );
                          pressedIdx++;
                        }
                      }
                  }
                // Next row starts 5 pixels below this one.
                this.rowY += this.buttonBackground.getHeight()+5;
                }else{
                //Draw back button
                    if(this.pointerX > this.screenWidth-this.normalImages[i+2].getWidth()
                            && this.pointerY > this.screenHeight-this.normalImages[i+2].getHeight())
                    {
                        // The back button counts as hit when the pointer lies right of and below
                        // its top-left corner. Its image slot i+2 is the last slot in both layouts
                        // (3+2=5, 4+2=6).
                        this.selectedLabel = this.labels[i];
                        this.selectedIndex = i;
                        g.drawImage( this.pressedImages[i+2], this.screenWidth-this.normalImages[i+2].getWidth(),this.screenHeight-this.normalImages[i+2].getHeight()-2, Graphics.TOP | Graphics.LEFT );
                    }else{
                        // Drawn flush to the right edge and 2 pixels above the bottom.
                        g.drawImage( this.normalImages[i+2], this.screenWidth-this.normalImages[i+2].getWidth(), this.screenHeight-this.normalImages[i+2].getHeight()-2, Graphics.TOP | Graphics.LEFT );
                    }
                }
            }
            // The banners are placed from 30 above the first row to 35 below the last row, so they
            // follow this frame's rowY.
            if(GameStatus.isBillingSupported())
            {
              GameStatus.layoutBanner(this.screenWidth,this.screenHeight,this.startY-30,this.rowY+35);
            }

        } catch (Exception ex )
        {
        }

    }

    /**
     * Only records the pointer and routes taps on the two banners; the button under the pointer is
     * worked out by the next paint().
     */
    public final void pointerPressed(int x, int y)
    {

        // The pointer is stored for the next paint's hit test.
        this.pointerX=x;
        this.pointerY=y;

    // Banner taps are only checked when billing is supported. The top band spans the top banner
    // height starting 30 above startY. The bottom band ends 35 below rowY and reaches up by the
    // banner reserve. Example: startY 135 puts the top band at 105 to 105 plus the banner height.
    if(GameStatus.isBillingSupported())
    {
      // The two banner regions are exclusive; a tap in the top band is never also tested against
      // the bottom band.
      if(this.pointerY >= this.startY-30 && this.pointerY <= this.startY-30+GameStatus.getTopBannerHeight() )
      {
        if(GameStatus.isTopBannerReady())
        {
          // Pressing one banner clears the other, so at most one banner is marked pressed.
          GameStatus.setTopBannerPressed(true);
          GameStatus.setBottomBannerPressed(false);
        }
      }else if(this.pointerY >= this.rowY+35-GameStatus.getBannerReserve() && this.pointerY <= this.rowY+35 )
      {
        if(GameStatus.isBottomBannerReady())
        {
          GameStatus.setBottomBannerPressed(true);
          GameStatus.setTopBannerPressed(false);
        }
      }
    }

}

    /**
     * Acts on the selection left by the last paint. Which indexes toggle depends on the layout: 1
     * and 2 in the plain layout, 2 and 3 in the remove-ads layout. Other indexes leave both flags
     * unchanged here.
     */
    public final void activate()
    {

            if(!removeAdsLayout)
            {
                if(this.selectedIndex==1)
                {
                    if(this.soundOn)
                    {
                        this.soundOn=false;
                    }else{
                        this.soundOn=true;
                    }
                }else if(this.selectedIndex==2){
                    if(this.vibrationOn)
                    {
                        this.vibrationOn=false;
                    }else{
                        this.vibrationOn=true;
                    }
                }

              // Purchase is checked before restore, so when both are pending only the purchase
              // starts. Starting either one clears both banner flags.
              if(GameStatus.isPurchasePending())
              {
                GameStatus.startPurchase();
                GameStatus.setTopBannerPressed(false);
                GameStatus.setBottomBannerPressed(false);
              }else if(GameStatus.isRestorePending())
              {
                GameStatus.startRestore();
                GameStatus.setTopBannerPressed(false);
                GameStatus.setBottomBannerPressed(false);
              }
            }else{
                if(this.selectedIndex==2)
                {
                    if(this.soundOn)
                    {
                        this.soundOn=false;
                    }else{
                        this.soundOn=true;
                    }
                }else if(this.selectedIndex==3){
                    if(this.vibrationOn)
                    {
                        this.vibrationOn=false;
                    }else{
                        this.vibrationOn=true;
                    }
                }

              if(GameStatus.isPurchasePending())
              {
                GameStatus.startPurchase();
                GameStatus.setTopBannerPressed(false);
                GameStatus.setBottomBannerPressed(false);
              }else if(GameStatus.isRestorePending())
              {
                GameStatus.startRestore();
                GameStatus.setTopBannerPressed(false);
                GameStatus.setBottomBannerPressed(false);
              }
            }

      // Parking the pointer keeps the next paint from selecting the same button again until a new
      // pointer event arrives.
      pointerX=-100;
      pointerY=-100;
      this.selectedIndex=-1;
      this.selectedLabel="";

    }

    /**
     * A hover only moves the pointer; unlike pointerPressed it does not check the banners.
     */
    public final void pointerMoved(int x, int y)
    {
        this.pointerX=x;
        this.pointerY=y;
    }


}
