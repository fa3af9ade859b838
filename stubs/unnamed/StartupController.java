/*
 * STAND-IN: not the ad and update SDK's own StartupController. It makes the one AppController and
 * asks it, on a thread, for the update status (see AppController).
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class StartupController {

    private MIDlet midlet;
    private Displayable next;

    public StartupController(MIDlet midlet, String appId1, String appId2, Displayable next) {
        this.midlet = midlet;
        this.next = next;
    }

    /** Only the first call does anything; startApp after a pause changes nothing. */
    public void start() {
        if (AppController.active) {
            return;
        }
        AppController.active = true;
        AppController.instance = new AppController(midlet, next);
        new Thread(new StatusPollTask(AppController.instance)).start();
    }
}
