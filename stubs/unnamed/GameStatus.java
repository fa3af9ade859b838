/*
 * STAND-IN: not the ad and update SDK's own GameStatus. The real SDK and its ad service cannot be
 * had here, so this plain stand-in lets the program run: with the MIDlet attribute "Ads-Enabled:
 * true" banners are placeholder rectangles marked "Ad" and every ad, Free Apps or purchase opens a
 * plain Alert naming it; without it nothing is drawn or opened. Billing always answers unpaid.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameStatus {

    private static final int BANNER_HEIGHT = 40;
    private static MIDlet midlet;
    private static Displayable next;
    private static boolean adsOn = false;
    private static int topY, topWidth, topHeight;
    /** The bottom banner is placed by its bottom edge. */
    private static int bottomY, bottomWidth, bottomHeight;
    private static boolean topPressed, bottomPressed;
    private static int frame = 1;

    public GameStatus(MIDlet midlet, Displayable next) {
        GameStatus.midlet = midlet;
        GameStatus.next = next;
        adsOn = "true".equalsIgnoreCase(midlet.getAppProperty("Ads-Enabled"));
    }

    // ---- ads on ----
    public static boolean isBannerEnabled() { return adsOn; }
    public static boolean isBillingSupported() { return isBannerEnabled(); }
    public static boolean isFullScreenAdEnabled() { return isBannerEnabled(); }
    public static boolean isFullScreenAdReady() { return isBannerEnabled(); }
    public static boolean isExitPromoEnabled() { return isBannerEnabled(); }
    public static boolean isAdsRemovable() { return isBannerEnabled(); }
    public static boolean hasThirdOption() { return isBannerEnabled(); }
    public static boolean canContinue() { return isBannerEnabled(); }
    public static boolean hasUpdate() { return isBannerEnabled(); }
    public static boolean hasDetails() { return isBannerEnabled(); }

    // ---- layout: width, height, top banner's y, bottom banner's bottom y ----
    public static void layoutBanners(int width, int height, int top, int bottom) {
        if (!adsOn) {
            return;
        }
        topWidth = bottomWidth = width;
        topHeight = bottomHeight = BANNER_HEIGHT;
        topY = top;
        bottomY = bottom;
    }
    public static void setBarBounds(int width, int height, int top, int bottom) { layoutBanners(width, height, top, bottom); }
    public static void layoutBanner(int width, int height, int top, int bottom) { layoutBanners(width, height, top, bottom); }

    public static int getTopBannerHeight() { return topHeight; }
    public static int getTopBannerWidth() { return topWidth; }
    public static int getBottomBannerHeight() { return bottomHeight; }
    public static int getBannerReserve() { return getBottomBannerHeight(); }
    public static int getBottomBannerWidth() { return bottomWidth; }

    public static void setTopBannerSize(int width, int height) { topWidth = width; topHeight = height; }
    public static void setBottomBannerSize(int width, int height) { bottomWidth = width; bottomHeight = height; }

    // ---- drawing ----
    public static void drawTopBanner(Graphics g) { drawBanner(g, topY, topWidth, topHeight); }
    public static void paintTopBanner(Graphics g) { drawTopBanner(g); }
    public static void drawBottomBanner(Graphics g) { drawBanner(g, bottomY - bottomHeight, bottomWidth, bottomHeight); }
    public static void paintBottomBanner(Graphics g) { drawBottomBanner(g); }

    private static void drawBanner(Graphics g, int y, int width, int height) {
        if (!adsOn || height <= 0) {
            return;
        }
        g.setColor(0xE0E0E0);
        g.fillRect(0, y, width, height);
        g.setColor(0x404040);
        g.drawRect(0, y, width - 1, height - 1);
        g.drawString("Ad " + frame, width / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
    }

    // ---- a banner ready to tap, pressed, opened ----
    public static boolean isTopBannerReady() { return isBannerEnabled(); }
    public static boolean hasTopBanner() { return isTopBannerReady(); }
    public static boolean isBottomBannerReady() { return isBannerEnabled(); }
    public static boolean hasBottomBanner() { return isBottomBannerReady(); }

    public static boolean isTopBannerPressed() { return topPressed; }
    public static boolean isPurchasePending() { return isTopBannerPressed(); }
    public static boolean isBottomBannerPressed() { return bottomPressed; }
    public static boolean isRestorePending() { return isBottomBannerPressed(); }

    public static void setTopBannerPressed(boolean pressed) { topPressed = pressed; }
    public static void setBottomBannerPressed(boolean pressed) { bottomPressed = pressed; }

    public static void openTopBanner() { showAd("Ad " + frame, null); }
    public static void startPurchase() { openTopBanner(); }
    public static void openBottomBanner() { showAd("Ad " + frame, null); }
    public static void startRestore() { openBottomBanner(); }

    // ---- rotation, device, background ----
    public static int getFramePeriod() { return 30; }
    public static void advanceFrame(boolean force) { frame++; }
    public static String getDeviceModel() { return String.valueOf(System.getProperty("microedition.platform")); }
    public static boolean isRunningInBackground() { return false; }
    public static boolean isKeepRunning() { return isRunningInBackground(); }

    // ---- exit, full-screen ads, Free Apps, Remove Ads, About ----
    public static Displayable getExitScreen() { return AppController.instance.exitScreen(); }
    public static boolean isExitPromoForced() { return false; }
    public static boolean isBlocked() { return false; }
    public static String thirdOptionLabel() { return "Free Apps"; }
    public static void showBeforeExit(Displayable screen) { showAd("Exit promo", screen); }
    public static void openFreeApps() { showAd("Free Apps", null); }
    public static void checkLicense() { openFreeApps(); }
    public static void showFullScreenAd(Displayable screen) { showAd("Full-screen ad", screen); }

    /** The full-screen ad; when exit is set, the MIDlet ends once the ad is dismissed. */
    public static void launch(Displayable screen, boolean exit) {
        Alert ad = showAd("Exit ad", screen);
        if (exit && ad != null) {
            ad.setCommandListener(new CommandListener() {
                public void commandAction(Command c, Displayable d) {
                    AppController.exitGame();
                }
            });
        }
    }

    /** Billing stand-in: the purchase is never made and ads stay on. */
    public static void removeAds() {
        showAlert("Remove Ads", "The purchase was not made.", null);
    }

    public static void markLoaded() {
        Display.getDisplay(midlet).setCurrent(next);
    }

    public static void initialize() {
        showAlert("About", midlet.getAppProperty("MIDlet-Name") + "\nVersion " + midlet.getAppProperty("MIDlet-Version")
                + "\n" + midlet.getAppProperty("MIDlet-Vendor"), null);
    }

    private static Alert showAd(String name, Displayable then) {
        return adsOn ? showAlert(name, name + " (placeholder)", then) : null;
    }

    /**
     * Shows an Alert, then the given screen or, when none is given, the current one. While an
     * Alert is current, a second one is not shown over it.
     */
    private static Alert showAlert(String title, String text, Displayable then) {
        Display display = Display.getDisplay(midlet);
        Displayable back = then != null ? then : display.getCurrent();
        if (display.getCurrent() instanceof Alert) {
            return null;
        }
        Alert alert = new Alert(title, text, null, AlertType.INFO);
        if (back == null) {
            display.setCurrent(alert);
        } else {
            display.setCurrent(alert, back);
        }
        return alert;
    }
}
