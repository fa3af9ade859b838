/*
 * Runnable that asks its owner to refreshView while AppController.active is set, locking on the
 * task itself so runs of one task never overlap.
 */
package unnamed;

final class ViewRefreshTask implements Runnable 
{
    private AppController owner;

    ViewRefreshTask(AppController owner) 
    {
        this.owner = owner;
    }

    public final void run() 
    {
        synchronized (this) 
        {
            if (AppController.active) 
            {
                owner.refreshView();
            }
        }
    }
}
