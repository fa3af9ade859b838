/*
 * Checks that winning a level opens the next one only in the mode being played, and only when the
 * won level is the highest one open. It also checks that the board's reset relocks the Easy grid
 * down to level 1. Each check reads the open counts both from GameCanvas2's static fields and from
 * OptionsStore after load, so both the in-memory value and the saved value are tested. setUp
 * resets both counts to one, since the MIDlet and its store are shared across tests in the JVM.
 */
package app;

import static app.Phone.get;
import static app.Phone.tap;
import static app.Phone.ui;
import static app.Phone.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;

/** Levels that open as they are won, kept apart for Easy and Hard, and their reset. */
public class ProgressTest {

    private StartMidlet midlet;

    @Before
    public void setUp() {
        // The MIDlet is started once per JVM, so its record store carries over from earlier tests.
        midlet = Phone.start();
        GameCanvas2.easyOpenCount = 1;
        GameCanvas2.hardOpenCount = 1;
        // Saves the same counts so that load in a test does not pick up values from earlier tests.
        OptionsStore.save(1, 1);
    }

    @Test
    public void winningAHardLevelOpensTheNextInHardOnlyAndOnlyFromTheHighestLevel() {
        BoardCanvas board = Phone.playLevel1(false);
        winAndGoOn(board);
        assertEquals(2, GameCanvas2.hardOpenCount);
        assertEquals(1, GameCanvas2.easyOpenCount);
        OptionsStore.load();
        assertEquals(1, OptionsStore.easyOpenCount);
        assertEquals(2, OptionsStore.hardOpenCount);
        // With levels up to 5 open, winning level 1 again must not raise the count.
        GameCanvas2.hardOpenCount = 5;
        board = Phone.playLevel1(false);
        winAndGoOn(board);
        assertEquals(5, GameCanvas2.hardOpenCount);
    }

    @Test
    public void resetRelocksTheModesLevelsAndSavesLevelOne() {
        OptionsStore.save(3, 2);
        GameCanvas2.easyOpenCount = 3;
        GameCanvas2.hardOpenCount = 2;
        GameCanvas2 game = Phone.mainMenu();
        tap(game::pointerPressed, game::pointerReleased, 120, 124);
        tap(game::pointerPressed, game::pointerReleased, 120, 164);
        BoardCanvas board = game.board;
        waitUntil(() -> midlet.display.getCurrent() == board);
        assertFalse(game.grid.lockedFlags[2]);
        // Tapping (10, 305) in the bottom-left corner of the board opens the reset alert.
        tap(board::pointerPressed, board::pointerReleased, 10, 305);
        Alert reset = get(board, "resetAlert");
        waitUntil(() -> midlet.display.getCurrent() == reset);
        ui(() -> board.commandAction((Command) get(board, "resetYesCommand"), reset));
        // Index 1 is level 2 and index 2 is level 3, both locked again after the reset.
        assertTrue(game.grid.lockedFlags[1]);
        assertTrue(game.grid.lockedFlags[2]);
        assertFalse(game.grid.lockedFlags[0]);
        assertEquals(1, GameCanvas2.easyOpenCount);
        OptionsStore.load();
        assertEquals(1, OptionsStore.easyOpenCount);
        // Only the Easy count is reset, so the saved Hard count stays at 2.
        assertEquals(2, OptionsStore.hardOpenCount);
    }

    /** Fills the meter and taps the level-complete screen's next-level button. */
    private static void winAndGoOn(BoardCanvas board) {
        Phone.fillMeter(board);
        tap(board::pointerPressed, board::pointerReleased, 160, 215);
    }
}
