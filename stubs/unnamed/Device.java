/*
 * STAND-IN: not the ad and update SDK's own Device. Each member is the same operation as a
 * member of the GameStatus stand-in, under the name the key-driven screens use.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class Device {

    private Device() {
    }

    public static boolean isKeyNavigation() { return GameStatus.isBannerEnabled(); }
    public static boolean usesButtonFocus() { return GameStatus.isBannerEnabled(); }
    public static boolean isBonusAvailable() { return GameStatus.isBannerEnabled(); }
    public static boolean isAdsEnabled() { return GameStatus.isBannerEnabled(); }
    public static boolean isConfirmShown() { return GameStatus.isBannerEnabled(); }

    public static void setLayout(int width, int height, int top, int bottom) { GameStatus.layoutBanners(width, height, top, bottom); }
    public static int getTopBarHeight() { return GameStatus.getTopBannerHeight(); }
    public static int getTopBarWidth() { return GameStatus.getTopBannerWidth(); }
    public static int getBottomBarHeight() { return GameStatus.getBottomBannerHeight(); }
    public static int getBottomBarWidth() { return GameStatus.getBottomBannerWidth(); }
    public static void setTopBarSize(int width, int height) { GameStatus.setTopBannerSize(width, height); }
    public static void setBottomBarSize(int width, int height) { GameStatus.setBottomBannerSize(width, height); }
    public static void drawTopBar(Graphics g) { GameStatus.drawTopBanner(g); }
    public static void drawBottomBar(Graphics g) { GameStatus.drawBottomBanner(g); }

    public static boolean isTopTapped() { return GameStatus.isTopBannerReady(); }
    public static boolean isButtonWrapEnabled() { return GameStatus.isTopBannerReady(); }
    public static boolean isBottomTapped() { return GameStatus.isBottomBannerReady(); }
    public static boolean hasUpPress() { return GameStatus.isTopBannerPressed(); }
    public static boolean isFirstButtonFocused() { return GameStatus.isTopBannerPressed(); }
    public static boolean hasDownPress() { return GameStatus.isBottomBannerPressed(); }
    public static boolean isSecondButtonFocused() { return GameStatus.isBottomBannerPressed(); }
    public static void setUpFocus(boolean pressed) { GameStatus.setTopBannerPressed(pressed); }
    public static void setFirstButtonFocused(boolean pressed) { GameStatus.setTopBannerPressed(pressed); }
    public static void setDownFocus(boolean pressed) { GameStatus.setBottomBannerPressed(pressed); }
    public static void setSecondButtonFocused(boolean pressed) { GameStatus.setBottomBannerPressed(pressed); }
    public static void releaseUpPress() { GameStatus.openTopBanner(); }
    public static void releaseDownPress() { GameStatus.openBottomBanner(); }

    public static int getRefreshInterval() { return GameStatus.getFramePeriod(); }
    public static void refresh(boolean force) { GameStatus.advanceFrame(force); }
    public static String getModel() { return GameStatus.getDeviceModel(); }
    public static boolean isPopupShown() { return GameStatus.isRunningInBackground(); }

    public static Displayable getExitScreen() { return GameStatus.getExitScreen(); }
    public static boolean hasExitAction() { return GameStatus.isExitPromoForced(); }
    public static boolean isAlertShown() { return GameStatus.isExitPromoForced(); }
    public static void showDialog(Displayable screen) { GameStatus.showBeforeExit(screen); }
    public static void openFreeApps() { GameStatus.openFreeApps(); }
    public static void openRemoveAds() { GameStatus.removeAds(); }
}
