/*
 * STAND-IN: not the ad and update SDK's own BannerManager. Each member is the same operation as a
 * member of the GameStatus stand-in, under the name the help screen of the key-driven version uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BannerManager {

    private BannerManager() {
    }

    public static boolean isEnabled() { return GameStatus.isBannerEnabled(); }
    public static void setLayout(int width, int height, int top, int bottom) { GameStatus.layoutBanners(width, height, top, bottom); }
    public static int getTopHeight() { return GameStatus.getTopBannerHeight(); }
    public static int getTopWidth() { return GameStatus.getTopBannerWidth(); }
    public static int getBottomHeight() { return GameStatus.getBottomBannerHeight(); }
    public static int getBottomWidth() { return GameStatus.getBottomBannerWidth(); }
    public static void setTopSize(int width, int height) { GameStatus.setTopBannerSize(width, height); }
    public static void setBottomSize(int width, int height) { GameStatus.setBottomBannerSize(width, height); }
    public static void paintTop(Graphics g) { GameStatus.drawTopBanner(g); }
    public static void paintBottom(Graphics g) { GameStatus.drawBottomBanner(g); }
    public static boolean isTopSelected() { return GameStatus.isTopBannerPressed(); }
    public static boolean isBottomSelected() { return GameStatus.isBottomBannerPressed(); }
    public static void setTopSelected(boolean pressed) { GameStatus.setTopBannerPressed(pressed); }
    public static void setBottomSelected(boolean pressed) { GameStatus.setBottomBannerPressed(pressed); }
    public static void openTop() { GameStatus.openTopBanner(); }
    public static void openBottom() { GameStatus.openBottomBanner(); }
    public static int getRefreshInterval() { return GameStatus.getFramePeriod(); }
    public static void setRefreshing(boolean force) { GameStatus.advanceFrame(force); }
    public static String getDeviceModel() { return GameStatus.getDeviceModel(); }
}
