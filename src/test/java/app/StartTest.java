/*
 * Checks the first start: once the splash has run, the main-menu canvas is current, and painting
 * it puts the button background at (45, 115).
 */
package app;

import static app.Phone.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Start-up, in a JVM of its own so that nothing else has touched the menu before. */
public class StartTest {

    @Test
    public void startShowsTheSplashThenTheMainMenuWithItsButtons() throws Exception {
        StartMidlet midlet = Phone.start();
        GameCanvas2 game = midlet.splash.levelMenu;
        assertSame(game, midlet.display.getCurrent());
        Image screen = Image.createImage(240, 320);
        ui(() -> game.paint(screen.getGraphics()));
        int[] painted = new int[1];
        int[] button = new int[1];
        // Reads one pixel of the first button on the painted menu, and one pixel from inside the
        // button image.
        screen.getRGB(painted, 0, 1, 45, 115, 1, 1);
        Image.createImage("/MenuImage/buttonbg.png").getRGB(button, 0, 1, 5, 5, 1, 1);
        // Masking with 0xFFFFFF compares only the colour, leaving out any alpha byte that differs
        // between the two images.
        assertEquals(button[0] & 0xFFFFFF, painted[0] & 0xFFFFFF);
    }
}
