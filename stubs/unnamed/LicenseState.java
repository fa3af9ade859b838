/*
 * STAND-IN: not the ad and update SDK's own LicenseState. It keeps the stand-in licence service,
 * which always refuses: no answer, setting or key makes it grant.
 */
package unnamed;

final class LicenseState {

    static final int GRANTED = 0;
    static final int REFUSED = 1;

    static int status = REFUSED;
    static int mode = 0;
    /** The prompt's last answer, as the service is told it. */
    static String answer = "";

    static void update(boolean accepted, String code, int days, int uses, long time) {
        answer = accepted + "," + code + "," + days + "," + uses + "," + time;
        new Thread(new StatusUpdateTask(AppController.instance)).start();
    }

    static void refresh() {
        status = ask("status");
    }

    /** The stand-in licence service: whatever it is told, it refuses. */
    static int ask(String request) {
        return REFUSED;
    }
}
