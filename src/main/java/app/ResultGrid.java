/*
 * Draws a scrolling grid of item icons, four cells per row, and moves a selection through it by
 * key, with Device's first button as an optional stop past either end. setup sizes rows from the
 * frame icon and resets the scroll; paint lays out itemCount cells row by row from scrollY and
 * adds a scrollbar; handleKey keeps selectedIndex, scrollCounter and scrollY in step so the
 * selected cell stays in view. setup must run first, and paint also reads icons and selectedIcons,
 * which setup leaves unset.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Device;

public final class ResultGrid {
   
    private int           viewHeight;
    private int           viewWidth;

    /**
     * Number of cells; setup fixes it at 100, the size of flags and marked.
     */
    int itemCount;
    public int selectedIndex;
    private int           width;
    private int           clipHeight;
    /**
     * Left edge of the cell being drawn; paint moves it along each row.
     */
    private int           x;

    private int           top;
    /**
     * Y of the first row: equal to top when unscrolled, lower by rowHeight for each row scrolled
     * down.
     */
    private int           scrollY;
    private int           topLimit;
    private int           padY;

    private Image         itemIcon;
    private Image         badge;
    Image[]        icons;
    Image[]        selectedIcons;
    private int            rowHeight;
    boolean        flags[];
    /**
     * marked[i] adds the badge over cell i.
     */
    boolean        marked[];

    private int            scrollCounter;
    /**
     * Set to viewWidth - 30; the scrollbar track is drawn 20 pixels right of it.
     */
    private int            scrollbarX;
    private int            visibleHeight;
    private int            visibleRows;
    private Font           font         = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Both flag arrays hold 100 entries, matching the itemCount that setup sets, so marked covers
     * every cell.
     */
    public ResultGrid() {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
       
        this.selectedIndex = 0;
        this.width = 320;
        this.padY = 5;
        this.scrollCounter = -1;
        this.flags = new boolean[100];
        this.marked = new boolean[100];
    }

    /**
     * Stores the frame icon and badge, resets the scroll to top and derives row metrics;
     * viewHeight is fixed at 240 and itemCount at 100 whatever the arguments.
     */
    public final void setup(Image icon, Image marked, int viewWidth, int clipHeight, int top, int scrollTop, int scrollLimit) {
        
        itemIcon = icon;
        
        this.badge = marked;
        this.itemCount =100;
        this.top = top;
        this.scrollY = top;
        this.viewHeight = 240;
        this.viewWidth = viewWidth;
        this.clipHeight = clipHeight;
        
        this.x = 70;
        this.scrollbarX = viewWidth - 30 ;
        this.rowHeight = this.itemIcon.getHeight() + this.padY;
        this.topLimit =  this.top;
        this.visibleHeight = this.viewHeight-top;
        // Example: top 40 and a 45 pixel icon give rowHeight 50, visibleHeight 200 and visibleRows
        // 4, so 16 cells fit in view.
        this.visibleRows = this.visibleHeight / this.rowHeight;
        
		font.charWidth('a');
		
        // With button focus no cell starts selected (-1); scrollCounter starts equal to
        // selectedIndex because the view is unscrolled.
        if(Device.usesButtonFocus()){
        	this.selectedIndex = -1;
        }
        else{
        	this.selectedIndex = 0;
        }
        this.scrollCounter = this.selectedIndex;
    }

    /**
     * Draws each cell at x and scrollY + rowHeight * row: the frame icon, then icons[i] or
     * selectedIcons[i] centred in it, then the badge if marked[i].
     */
    public final void paint(Graphics g) {
        try {
            
            g.setFont(font);
           
            // Clip runs from top to 30 pixels above viewHeight, hiding cells scrolled out of the
            // window.
            g.setClip(0, this.top, this.viewWidth, this.viewHeight-this.top-30);
            int count = this.itemCount;
            int row = 0;
            int padding = 15;
            if (count > 0) {
                // Cells start at x 45 and each one sits 15 pixels past the previous frame's right
                // edge.
                x = 45;
                for (int i = 0; i < count; i++) {
                    if (this.selectedIndex == i) {

                        this.selectedIndex = i;
                        g.drawImage(this.itemIcon, this.x, scrollY+this.rowHeight * row , 0);
                        g.drawImage(
                                this.selectedIcons[i],
                                this.x + (this.itemIcon.getWidth() / 2 - this.icons[i].getWidth() / 2),
                                scrollY +(this.itemIcon.getHeight() / 2 - this.icons[i].getHeight() / 2) + this.rowHeight * row, 0);
                        if (this.marked[i]) {
                        	g.drawImage(
                                    this.badge,
                                     this.x + (this.itemIcon.getWidth() / 2 - this.selectedIcons[i].getWidth() / 4)+this.badge.getWidth()/2,
                                     scrollY +(this.itemIcon.getHeight() / 2 - this.selectedIcons[i].getHeight() / 2) + this.rowHeight * row, 0);
                        	}
                    } else {
                        g.drawImage(this.itemIcon, this.x, scrollY+this.rowHeight * row , 0);
                        g.drawImage(
                                this.icons[i],
                                this.x + (this.itemIcon.getWidth() / 2 - this.icons[i].getWidth() / 2),
                                scrollY +(this.itemIcon.getHeight() / 2 - this.icons[i].getHeight() / 2) + this.rowHeight * row, 0);
                        if (this.marked[i]) {
                        	g.drawImage(
                                    this.badge,
                                    this.x + (this.itemIcon.getWidth() / 2 - this.selectedIcons[i].getWidth() / 4)+this.badge.getWidth()/2,
                                    scrollY +(this.itemIcon.getHeight() / 2 - this.selectedIcons[i].getHeight() / 2) + this.rowHeight * row, 0);
                        	}
                        g.setClip(0, this.top ,this.viewWidth, this.viewHeight-this.top-30);
                    }
                    // After every fourth cell (i = 3, 7, 11, ...) the next row starts back at x
                    // 45.
                    if((i+1)%4==0){
                    	row++;
                        x = 45;

                    }
                    else{
                    	x +=(this.itemIcon.getWidth()+padding);
                    }
                }

                // The track is four rows tall. The thumb's y is top - (scrollY - top) / 6 + padY / 2,
                // so it moves down as scrolling lowers scrollY.
                if (count > this.visibleRows) {
                    g.setColor(0);
                    g.setColor(255, 255, 255);
                    g.drawRoundRect(this.scrollbarX+20, this.top,
                            7, this.rowHeight * 4 + 8, 2, 2);

                    g.setColor(125, 125, 125);
                    // Example: scrolled two rows of 50, scrollY - top = -100 and offset = -16, so
                    // the thumb sits at top + 16 + 2.
                    int offset = (this.scrollY - this.top) / 6;
                  g.fillRect(
                            this.scrollbarX+22,
                            this.top - offset + this.padY/2, 4,
                            this.rowHeight);
                }

            } else {

            	g.setFont(font);
            	g.setColor(0);
				// Reached only when itemCount is zero or less; centred between scrollY and
				// viewHeight.
				g.drawString( "No Match", viewWidth/2 - font.stringWidth("no match")/2, scrollY+((viewHeight - scrollY) / 2)
						- font.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
				
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Restores the full clip even after a caught exception, so drawing after paint is not cut
        // to the grid.
        g.setClip(0, 0, this.viewWidth, clipHeight);
    }

    /**
     * scrollCounter is the selected cell's position among the cells in view (visibleRows rows of
     * four); when it leaves that range, scrollY moves the view one row.
     * selectedIndex -2 marks focus on the first device button. Key codes: -1/50 up, -2/56 down,
     * -3/52 left, -4/54 right.
     */
    public final void handleKey(int keyCode) {

        switch (keyCode) {

            case -1: // UP
            case Canvas.KEY_NUM2: {
                // UP moves one row back; scrollCounter moves with it, and the view changes only in
                // the checks below.
                this.selectedIndex -=4;
                this.scrollCounter -=4;
                
                if(this.selectedIndex < 0 && this.scrollCounter < 0 && !Device.isFirstButtonFocused()){
                	if(Device.isButtonWrapEnabled()) {
                		Device.setFirstButtonFocused(true);
                		this.selectedIndex = -2;
                		this.scrollCounter = -2;
                	}
                	else
                	{
                    // Wrap to the last item: scrollY puts the last visibleRows rows in view, with
                    // the last cell at the last position.
                    this.selectedIndex = this.itemCount-1;
                    this.scrollCounter = this.visibleRows * 4 - 1;
                    // Example: 100 cells, visibleRows 4 and rowHeight 50 give scrollY = topLimit -
                    // (25 - 4) * 50 = topLimit - 1050, putting the last four rows in view.
                    this.scrollY = this.topLimit-(this.itemCount / 4 - this.visibleRows)*rowHeight;
                	}
                }
                else if(Device.isFirstButtonFocused() || this.selectedIndex == -1){
                	Device.setSecondButtonFocused(false);
                	Device.setFirstButtonFocused(false);
                	this.selectedIndex = this.itemCount-1;
                    this.scrollCounter = this.visibleRows * 4 - 1;
                    this.scrollY = this.topLimit-(this.itemCount / 4 - this.visibleRows)*rowHeight;
                	}
                
                // Selection passed above the top visible row, so the view scrolls up one row.
                // Example: selectedIndex 10 to 6 with scrollCounter 2 to -2 gives scrollCounter 2
                // and scrollY raised by rowHeight.
                if(this.selectedIndex>=0&& this.scrollCounter <0){
                	this.scrollCounter += 4;
                	this.scrollY += rowHeight;
                }
            	break;
            }
            case -2: // DOWN
            case Canvas.KEY_NUM8: {
                this.selectedIndex += 4;
                this.scrollCounter +=4;
                
            // Only past the last cell and below the view: go to the first button, or back to cell
            // 0 with the scroll reset to top.
            if(this.selectedIndex >= this.itemCount && this.scrollCounter > this.visibleRows * 4 - 1 ){
                if(Device.isButtonWrapEnabled()) {
            		Device.setFirstButtonFocused(true);
            		this.selectedIndex = -2;
            		this.scrollCounter = -2;
            	}
            	else {
                this.selectedIndex = 0;
                this.scrollCounter = 0;
                this.scrollY = this.top;
            	}
            }
            else if(Device.isFirstButtonFocused() || this.selectedIndex == -1){
            	Device.setSecondButtonFocused(false);
            	Device.setFirstButtonFocused(false);
             	this.selectedIndex = 0;
                this.scrollCounter = 0;
                this.scrollY = this.top;
            	}

            // Selection passed below the last visible row, so the view scrolls down one row. With
            // visibleRows 4, scrollCounter 14 to 18 exceeds 15, so it drops back to 14 and scrollY
            // falls by rowHeight.
            if(this.selectedIndex <= this.itemCount && this.scrollCounter > this.visibleRows * 4 - 1){
            	this.scrollCounter -= 4;
            	this.scrollY -= rowHeight;
            }
            	break;
            }
            case -3: // LEFT
            case Canvas.KEY_NUM4: {
                // LEFT steps back one cell and wraps in the same way as UP.
                this.selectedIndex--;
                this.scrollCounter--;
                
                if(this.selectedIndex < 0 && this.scrollCounter < 0 && !Device.isFirstButtonFocused()){
                	if(Device.isButtonWrapEnabled()) {
                		Device.setFirstButtonFocused(true);
                		this.selectedIndex = -2;
                		this.scrollCounter = -2;
                	}
                	else
                	{
                    this.selectedIndex = this.itemCount-1;
                    this.scrollCounter = this.visibleRows * 4 - 1;
                    this.scrollY = this.topLimit-(this.itemCount / 4 - this.visibleRows)*rowHeight;
                	}
                }
                else if(Device.isFirstButtonFocused() || this.selectedIndex == -1){
                	Device.setSecondButtonFocused(false);
                	Device.setFirstButtonFocused(false);
                	this.selectedIndex = this.itemCount-1;
                    this.scrollCounter = this.visibleRows * 4 - 1;
                    this.scrollY = this.topLimit-(this.itemCount / 4 - this.visibleRows)*rowHeight;
                	}
                
                // Stepping left off the first visible cell lands on the last column of the row
                // scrolled in. Example: selectedIndex 8 to 7 with scrollCounter 0 to -1 gives
                // scrollCounter 3.
                if(this.selectedIndex>0&& this.scrollCounter <0){
                	this.scrollCounter = 3;
                	this.scrollY += rowHeight;
                }
            	break;
            }
            case -4: // RIGHT
            case Canvas.KEY_NUM6: {
                // RIGHT steps forward one cell and wraps in the same way as DOWN.
                this.selectedIndex++;
                this.scrollCounter++;
            if(this.selectedIndex >= this.itemCount && this.scrollCounter > this.visibleRows * 4 - 1 ){
                if(Device.isButtonWrapEnabled()) {
            		Device.setFirstButtonFocused(true);
            		this.selectedIndex = -2;
            		this.scrollCounter = -2;
            	}
            	else {
                this.selectedIndex = 0;
                this.scrollCounter = 0;
                this.scrollY = this.top;
            	}
            }
            else if(Device.isFirstButtonFocused() || this.selectedIndex == -1){
            	Device.setSecondButtonFocused(false);
            	Device.setFirstButtonFocused(false);
             	this.selectedIndex = 0;
                this.scrollCounter = 0;
                this.scrollY = this.top;
            	}

            // Moving right off the bottom row lands on the leftmost cell of the newly shown row.
            if(this.selectedIndex < this.itemCount && this.scrollCounter > this.visibleRows * 4 - 1){
                // With visibleRows 4, scrollCounter 16 becomes 12, the first position of the
                // bottom visible row.
                this.scrollCounter = this.visibleRows * 4 - 4;
            	this.scrollY -= rowHeight;
            }
            	break;
            }

        }

    }
    
}
