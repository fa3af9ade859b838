/*
 * Draws a touch-scrolled grid of level tiles and works out which tile the player tapped. setup
 * computes the layout from the tile image, and the caller must fill icons, labelImages,
 * lockedFlags and markedFlags before paint runs. The pointer methods only record positions; paint
 * does the hit test and sets selectedIndex. Dragging past a small box around the press point moves
 * gridTop to scroll the grid.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameStatus;

public final class LevelSelector
{

    private Font normalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font selectedFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);


    /**
     * The current selected index, or -1 if none is selected.
     */
    public int selectedIndex=-1;
    
    /**
     * Vertical gap that is added to the tile height to give the distance between rows.
     */
    private int spacing=5;

    /**
     * Last press position. It is parked off-screen (-50 or -10) when there is no press, so no tile
     * matches it.
     */
    private int pointerX, pointerY;

    /**
     * Size of the tolerance box around the press point, ±120 by ±20 pixels. A drag that stays
     * inside this box is still treated as a tap.
     */
    private int width  = 240;
    private int height =40;

    /**
     * Height of all rows plus containerTop; pointerDragged uses it for the lowest allowed gridTop.
     */
    private int contentHeight;

    private int itemCount;
    private int rows;
    private int columns;

    private Image itemImage;
    private Image badgeImage;

    Image[] icons;
    Image[] labelImages;

    /**
     * Indexed by tile, 100 entries to match itemCount. A locked tile can be highlighted but never
     * selected; a marked tile gets the badge image.
     */
    boolean[] lockedFlags=new boolean[100];
    boolean[] markedFlags=new boolean[100];

    private int visibleCount;


    private int itemHeight;

    private int scrollTop;
    private int scrollHeight;
   
    /**
     * Y of the first row. It starts at containerTop and drops as the player scrolls down.
     */
    private int gridTop;

    private int containerTop;
    private int viewportHeight;

    /**
     * Set once a drag leaves the tap box. While it is true, paint selects nothing and shows labels
     * instead of icons.
     */
    private boolean dragging=false;


    private int startX;
    private int gridRight;

    private int containerWidth;
    private int containerHeight;

    /**
     * Press anchor. pointerDragged measures both the tap box and the scroll step from here.
     */
    private int pressedX;
    private int pressedY;


    public final void setup(Image itemImage, Image badgeImage, int containerWidth, int containerHeight, int top, int height, int count)
    {
        this.itemImage=itemImage;
        this.badgeImage=badgeImage;
        // The grid always holds 100 tiles, matching the 100-entry flag arrays.
        this.itemCount=100;
        this.gridTop=40;

        this.containerTop=40;
        this.viewportHeight=height;
        this.containerWidth=containerWidth;
        this.containerHeight=containerHeight;

        this.startX=5;
        this.gridRight=containerWidth-30;

        this.itemHeight=this.itemImage.getHeight()+this.spacing;

        // Columns that fit between startX and gridRight. Example: containerWidth 240 gives
        // gridRight 210; a 45-pixel tile plus 5 spacing gives (210-5)/50 = 4.
        columns=(gridRight-startX)/(this.itemImage.getWidth()+this.spacing);

        // Ceiling division: 100 tiles in 4 columns gives 25 rows, while 3 columns give 33 with a
        // remainder, so 34.
        rows=itemCount/columns;
        if(itemCount%columns != 0)
        {
          rows++;
        }

        this.contentHeight=containerTop+itemHeight*rows;

        this.scrollTop=0;
        
        this.scrollTop =containerTop;
        this.scrollHeight=height-containerTop;
        
        // Rows that fit below containerTop. Example: height 320 with itemHeight 50 gives 280/50 =
        // 5.
        this.visibleCount=scrollHeight/itemHeight;

        normalFont.charWidth('a');

        pointerX=-50;
        pointerY=-50;

        selectedIndex=-1;
    }

    /**
     * Paints the menu on screen.
     */
    public final void paint(Graphics g)
    {

      try
      {
        g.setFont(normalFont);
        // Clips to the area below containerTop and above the banner reserve, so scrolled rows
        // never draw over the header.
        g.setClip(0,containerTop,containerWidth,viewportHeight-containerTop-GameStatus.getBannerReserve());

        int x=startX;
        int y=gridTop;

        int row=0;
        int startIndex=0,endIndex=itemCount;

        if(itemCount > 0)
        {
          // Columns start at x=0; startX only affects the column count computed in setup.
          x=0;
          for ( int i = startIndex; i < endIndex; i++)
          {
            // A hit must lie strictly inside the tile image; the spacing gap under each row does
            // not count.
            if(pointerX > x && pointerX < x+this.itemImage.getWidth() && pointerY>y+(row*itemHeight) && pointerY<y+(row*itemHeight)+itemHeight-spacing)
            {
              // Selection is decided here, during painting. It only happens when the pointer is
              // not dragging, and a locked tile clears the selection instead of taking it.
              if(!this.dragging)
              {
                if(!lockedFlags[i]){
                  this.selectedIndex = i;
                }else{
                    this.selectedIndex = -1;
                }
                g.setFont(selectedFont);
                
                g.drawImage( itemImage, x, y+(row*itemHeight), 0 );
                // The tile under the pointer shows its centred icon instead of its label image.
                g.drawImage( icons[i], x+(itemImage.getWidth()/2-icons[i].getWidth()/2), y+(itemImage.getHeight()/2-icons[i].getHeight()/2)+(row*itemHeight) , 0 );
                if(markedFlags[i])
                {
                  g.drawImage( badgeImage, x+(itemImage.getWidth()/2-icons[i].getWidth()/2)+badgeImage.getWidth()-5, y+(itemImage.getHeight()/2-icons[i].getHeight()/2+badgeImage.getHeight()/2)+(row*itemHeight)-5 , 0 );
                }

              }else{
                g.drawImage( itemImage, x, y+(row*itemHeight), 0 );
                g.drawImage( labelImages[i], x+(itemImage.getWidth()/2-labelImages[i].getWidth()/2), y+(itemImage.getHeight()/2-labelImages[i].getHeight()/2)+(row*itemHeight) , 0 );
                if(markedFlags[i])
                {
                  g.drawImage( badgeImage, x+(itemImage.getWidth()/2-icons[i].getWidth()/2)+badgeImage.getWidth()-5, y+(itemImage.getHeight()/2-icons[i].getHeight()/2+badgeImage.getHeight()/2)+(row*itemHeight)-5 , 0 );
                }
              }
            }else{
              g.drawImage( itemImage, x, y+(row*itemHeight), 0 );
              g.drawImage( labelImages[i], x+(itemImage.getWidth()/2-labelImages[i].getWidth()/2), y+(itemImage.getHeight()/2-labelImages[i].getHeight()/2)+(row*itemHeight) , 0 );
              if(markedFlags[i])
                {
                  g.drawImage( badgeImage, x+(itemImage.getWidth()/2-icons[i].getWidth()/2)+badgeImage.getWidth()-5, y+(itemImage.getHeight()/2-icons[i].getHeight()/2+badgeImage.getHeight()/2)+(row*itemHeight)-5 , 0 );
                }
              // After a tile that was not hit, the clip bottom is pushed 40 pixels lower for the
              // rest of the pass.
              g.setClip(0,containerTop,containerWidth,viewportHeight-containerTop+40-GameStatus.getBannerReserve());
            }
            // Wraps after every fourth tile, whatever columns holds; tiles in a row are tile width
            // plus 15 apart.
            if( (i+1)%4 == 0 ){
              row++;
              x=0;
            }else{
              x+=this.itemImage.getWidth()+15;
            }
          }
          // A scrollbar appears only when the rows overflow the view. t-ht equals
          // itemHeight*visibleCount. Example: itemHeight 50, 25 rows, 5 visible gives an outline
          // 275 high and a thumb 103 high.
          if(rows > visibleCount){
            g.setColor(0);

            int t=itemHeight*rows;
            int ht=itemHeight*(rows-visibleCount);
            
            g.setColor(255,255,255);
            g.drawRoundRect(this.gridRight+20, this.containerTop , 7 , (t-ht)+25,2,2);

            g.setColor(125,125,125);
            // The thumb's y falls as gridTop goes negative: gridTop 40 puts it at 36, and gridTop
            // -200 puts it at 75.
            g.fillRect(this.gridRight+22, this.containerTop-gridTop/6+spacing/2,4,(t-ht-3*itemHeight)+3);
          }
        }else{
          g.setFont(normalFont);
          g.setColor(0);
          g.drawString("No Match", this.containerWidth/2-normalFont.stringWidth("no match")/2,gridTop+(viewportHeight-gridTop)/2-normalFont.getHeight()/2,Graphics.TOP|Graphics.LEFT);
        }
      }catch (Exception ex)
      {
        // A missing icon or label image lands here; the clip is still reset below.
        ex.printStackTrace();
      }
      

      // Restores the full container clip so later drawing is not cut off.
      g.setClip(0,0,containerWidth,containerHeight);
    }

    public final void pointerPressed(int x, int y)
    {
      // Only presses inside the band between containerTop and viewportHeight are recorded. Other
      // presses park the pointer so no tile matches. Every press clears dragging.
      if(y > this.containerTop && y < this.viewportHeight){
        this.pointerX=x;
        this.pressedX=x;

        this.pointerY=y;
        this.pressedY=y;
      }else{
        this.pointerX=-10;
        this.pointerY=-10;
      }

      this.dragging=false;
    }
    public final void pointerReleased()
    {
      // The pointer is parked off-screen, so the next paint highlights nothing, but selectedIndex
      // keeps its last value.
      this.dragging=false;

      this.pointerX=-10;
      this.pointerY=-10;
    }

    public final void pointerDragged(int x, int y)
    {
      if(y > this.containerTop && y < this.viewportHeight)
      {
        // Small movements around the press point still count as a tap
        if( x>pressedX-width/2 && x<pressedX+width/2
                && y>this.pressedY-height/2 && y<this.pressedY+height/2)
        {
          dragging=false;
        }else{
          // Leaving the tap box cancels any selection.
          selectedIndex=-1;
          dragging=true;
          if(rows > visibleCount)
          {
            dragging=true;
            // pressedY is never updated during a drag, so each event moves the grid by a fifth of
            // the total distance from the press. Example: press at 200 and pointer at 150 gives
            // gridTop -= 10 on every event.
            gridTop -= (pressedY-y)/5;
            scrollTop += ( containerTop -gridTop )/itemHeight;

            if(gridTop > containerTop)
            {
              // The first row can never sit below containerTop.
              gridTop =containerTop;
              scrollTop=containerTop;
            }

            if(gridTop < viewportHeight -(contentHeight)+containerTop)
            {
              // Lowest allowed position. Example: viewportHeight 320 and contentHeight 1290 give
              // 320-1290+40 = -930.
              gridTop = viewportHeight -(contentHeight)+containerTop;
              scrollTop = viewportHeight -scrollHeight;
            }
            else if(gridTop < viewportHeight -(contentHeight/2)+containerTop)
            {
              scrollTop = (viewportHeight+containerTop)/2;
            }
          }
        }
      }
    }

}
