/*
 * STAND-IN: not the ad and update SDK's own AppController. The SDK's update service cannot be had
 * here; this plain stand-in asks the MIDlet attribute "Update-URL" instead: when it is set, the
 * update prompt (PromptCanvas) is shown with that page, otherwise the program goes on at once.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import app.StartMidlet;

final class AppController {

    static boolean active = false;
    static boolean licensed = false;
    static boolean updateAvailable = false;
    static boolean detailsAvailable = false;
    static boolean detailsShown = false;
    static String appTitle = "";
    /** The one controller, made by the first StartupController.start(). */
    static AppController instance;

    String updatePage;
    String detailsPage;
    private MIDlet midlet;
    /** The screen continueApp() goes back to. */
    private Displayable back;
    private PromptCanvas prompt;

    AppController(MIDlet midlet, Displayable next) {
        this.midlet = midlet;
        this.back = next;
        appTitle = midlet.getAppProperty("MIDlet-Name");
    }

    /** Asks the stand-in update service, which is the "Update-URL" attribute. */
    static void pollStatus(final AppController owner) {
        String url = owner.midlet.getAppProperty("Update-URL");
        if (url == null || url.trim().length() == 0) {
            owner.continueApp();
            return;
        }
        updateAvailable = true;
        owner.updatePage = url.trim();
        owner.prompt = new PromptCanvas(owner);
        owner.prompt.setLabels("A new version of", appTitle, "is available.");
        final Display display = Display.getDisplay(owner.midlet);
        display.setCurrent(owner.prompt);
        new Thread() {
            public void run() {
                Runnable refresh = new ViewRefreshTask(owner);
                do {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                    refresh.run();
                } while (display.getCurrent() == owner.prompt);
            }
        }.start();
    }

    /** Hands the prompt's answer to the stand-in licence service, which refuses. */
    static void updateStatus(AppController owner) {
        licensed = LicenseState.ask(LicenseState.answer) == LicenseState.GRANTED;
    }

    static void exitGame() {
        ((StartMidlet) instance.midlet).destroyApp(true);
    }

    void refreshView() {
        prompt.repaint();
    }

    void continueApp() {
        Display.getDisplay(midlet).setCurrent(back);
    }

    void showDetails() {
        openPage(detailsPage);
    }

    void openPage(String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        if (url.equals(detailsPage)) {
            detailsShown = true;
        }
    }

    /** The exit dialog; Cancel comes back to the screen that is current now. */
    ExitConfirmCanvas exitScreen() {
        back = Display.getDisplay(midlet).getCurrent();
        ExitConfirmCanvas dialog = new ExitConfirmCanvas(this);
        dialog.setButtons();
        return dialog;
    }
}
