package app;

import java.util.TimerTask;

/**
 * The task that schedules the screen refresh.
 */
final class RefreshTask extends TimerTask 
{
    private SplashScreen target;
    /**
     * Instantiates a new instance of the screen refresh task.
     * @param target the screen to be refreshed.
     */
    public RefreshTask(SplashScreen target) 
    {
        // The target must not be null; run() calls it on each timer tick.
        this.target = target;
    }
    /**
     * Refreshes the screen.
     */
    public final void run() 
    {
        // Refresh the screen as desired
        target.requestRepaint();
    }
}
