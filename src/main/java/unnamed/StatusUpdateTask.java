/*
 * Runnable that calls AppController.updateStatus with its owner, but only while
 * AppController.active is true; each run holds the task's own lock.
 */
package unnamed;

final class StatusUpdateTask implements Runnable 
{

    private AppController owner;

    StatusUpdateTask(AppController owner) 
    {
        this.owner = owner;
    }

    public final void run() 
    {
        synchronized (this) 
        {
            if (AppController.active) 
            {
                AppController.updateStatus(owner);
            }
        }
    }
}
