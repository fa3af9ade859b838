/*
 * Timer task that calls tick on its HelpCanvas each time the timer fires.
 */
package app;

import java.util.TimerTask;

final class ScrollTask extends TimerTask
{

    public ScrollTask(HelpCanvas gameCanvas)
    {
        super();
        canvas = gameCanvas;
    }

    public final void run()
    {
        canvas.tick();
    }

    private HelpCanvas canvas;
}
