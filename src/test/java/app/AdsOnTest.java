/*
 * Starts the MIDlet from a copy of the JAD with Ads-Enabled switched to true and checks what the
 * ads setting adds to the menus. A tap on the main menu's third button brings up an alert titled
 * "Free Apps". The Options screen's second entry answers with an alert saying the purchase was not
 * made. The rewritten JAD only takes effect if this is the JVM's first start, because Phone.start
 * launches the MIDlet only while none has been started.
 */
package app;

import static app.Phone.tap;
import static app.Phone.waitUntil;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** The menus with Ads-Enabled set, from a JAD of their own, in a JVM of their own. */
public class AdsOnTest {

    @Test
    public void withAdsOnTheMenuGainsFreeAppsAndOptionsGainsRemoveAdsWhichAnswersUnpaid() throws Exception {
        // Phone.jad copies app.jad to target/ads.jad with the one setting line replaced, and
        // returns that path for the launch.
        StartMidlet midlet = Phone.start(Phone.jad("ads.jad", "Ads-Enabled: false", "Ads-Enabled: true"));
        GameCanvas2 game = Phone.mainMenu();
        tap(game::pointerPressed, game::pointerReleased, 120, 175);
        waitUntil(() -> midlet.display.getCurrent() instanceof Alert);
        assertEquals("Free Apps", ((Alert) midlet.display.getCurrent()).getTitle());

        // The alert has replaced the menu, so the menu canvas is made current again before the
        // next tap lands on it.
        Phone.show(game);
        tap(game::pointerPressed, game::pointerReleased, 120, 148);
        // State 1 is the screen that Options leads to, so the next tap at y 146 hits an entry of
        // that screen rather than of the main menu.
        assertEquals(1, game.state);
        tap(game::pointerPressed, game::pointerReleased, 120, 146);
        waitUntil(() -> midlet.display.getCurrent() instanceof Alert);
        assertEquals("The purchase was not made.", ((Alert) midlet.display.getCurrent()).getString());
    }
}
