/*
 * Runnable that, while AppController.active is set, passes its owner to AppController.pollStatus,
 * holding the task's own lock.
 */
package unnamed;

final class StatusPollTask implements Runnable {

    private AppController owner;

    StatusPollTask(AppController owner) {
        this.owner = owner;
    }

    public final void run() {
        synchronized (this) {
            if (AppController.active) {
                AppController.pollStatus(owner);
            }
        }
    }
}
