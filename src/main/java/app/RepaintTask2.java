package app;

import java.util.TimerTask;

import unnamed.Device;

/**
 * Timer task that refreshes the device helper periodically
 * and makes the GameScreen repaint itself
 */
final class RepaintTask2 extends TimerTask {
    /** Game Screen */
    private GameScreen screen; 
    /** tick counter */
    private int ticks;
    
    /**
     * Creates the task
     * @param screen GameScreen
     */
    public RepaintTask2 ( GameScreen screen) {
        this.screen = screen;
    }
    
    /**
     * Updates the GameScreen, repainting it in the Screen
     */
    public void run ( ) {
        ticks ++;
        
        // The Device helper refreshes every getRefreshInterval ticks, for example ticks 10, 20 and
        // 30 for an interval of 10. An interval of 0 throws ArithmeticException.
        if( ( ticks % Device.getRefreshInterval() ) == 0 ) {
            
            Device.refresh(false);
        }
            screen.repaint();
    }    
}
