/*
 * Drives the key-version screens built with the program, both by taps and by key codes, outside
 * the shown display. GameScreen is built and drawn on the event thread, with a paint between press
 * and release. ResultGrid and OptionMenu are set up directly and stepped with key -2, to check
 * scrolling and wrap-around.
 */
package app;

import static app.Phone.get;
import static app.Phone.ui;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The screens of the key-driven version, built with the program: their taps and key steps. */
public class KeyVersionTest {

    /**
     * Started once for the class and shared by its tests.
     */
    private static StartMidlet midlet;

    @BeforeClass
    public static void startPhone() {
        midlet = Phone.start();
    }

    /** Press, a paint, then release, as a tap on a shown screen. */
    private static void tap(GameScreen screen, int x, int y) {
        ui(() -> screen.pointerPressed(x, y));
        // A paint on an off-screen image sits between press and release, because this screen is
        // not the current display.
        ui(() -> screen.paint(Phone.graphics()));
        ui(() -> screen.pointerReleased(x, y));
    }

    @Test
    public void tapsOnPlayAndThenOnHardStartAHardGame() {
        BoardCanvas board = midlet.splash.levelMenu.board;
        GameScreen[] screen = new GameScreen[1];
        ui(() -> {
            screen[0] = new GameScreen(midlet.splash);
            screen[0].showMainMenu();
            // Starting from true means a change to false can only come from picking Hard.
            board.bonusMode = true;
        });
        tap(screen[0], 120, 121); // Play, the first button from y 110
        assertEquals(3, screen[0].screenState);
        tap(screen[0], 120, 140); // Hard, the second mode from y 129
        assertFalse(board.bonusMode);
    }

    @Test
    public void theGridScrollsOneRowWhenTheSelectionLeavesTheRowsInView() {
        ResultGrid grid = new ResultGrid();
        Image icon = ImageLoader.getInstance().loadImage("/BG.png");
        grid.setup(icon, ImageLoader.getInstance().loadImage("/lock.png"), 240, 320, 40, 240, 100);
        int rows = get(grid, "visibleRows");
        int top = get(grid, "scrollY");
        for (int i = 1; i < rows; i++) {
            // Each -2 step moves the selection down one row, and the view stays put while the
            // selection is within the first visibleRows rows.
            grid.handleKey(-2);
        }
        assertEquals(top, (int) (Integer) get(grid, "scrollY"));
        grid.handleKey(-2);
        // After rows steps the index is 4 * rows, so each step moves by 4, one row of four icons.
        assertEquals(4 * rows, grid.selectedIndex);
        // The view scrolls up by one row's height: the icon height plus 5.
        assertEquals(top - icon.getHeight() - 5, (int) (Integer) get(grid, "scrollY"));
    }

    @Test
    public void downFromTheLastOptionWrapsToTheFirst() {
        OptionMenu menu = new OptionMenu();
        menu.init("Game", 240, 320);
        for (int i = 0; i < menu.labels.length; i++) {
            // labels.length steps down from the first option pass the last one and wrap back to
            // index 0.
            menu.handleKey(-2);
        }
        assertEquals(0, menu.selected);
    }
}
