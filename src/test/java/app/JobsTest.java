/*
 * Drives each of the program's jobs through the screens a player would use, by tapping the menu
 * and board at fixed screen points on the event thread. The jobs are: choosing a mode and opening
 * the level grid, swapping to clear a line, filling the meter to finish a level, entering a high
 * score, quitting a level, toggling options, loading high scores and scrolling help. The MIDlet
 * and its record stores are shared by every test in the JVM, so setUp puts the open-level counts
 * back to one in memory and in the store. Tests that read the score store use a lookup by name,
 * because entries written by earlier tests may still be there.
 */
package app;

import static app.Phone.get;
import static app.Phone.set;
import static app.Phone.tap;
import static app.Phone.ui;
import static app.Phone.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** One test a job of the program, each driven through its own screens. */
public class JobsTest {

    /**
     * The shared MIDlet returned by Phone.start, which is launched only once per JVM.
     */
    private StartMidlet midlet;
    /**
     * The main-menu canvas, which also holds the level grid and the board.
     */
    private GameCanvas2 game;

    @Before
    public void setUp() {
        midlet = Phone.start();
        game = midlet.splash.levelMenu;
        // Earlier tests may have opened more levels, so both the in-memory and the saved counts
        // are reset.
        GameCanvas2.easyOpenCount = 1;
        GameCanvas2.hardOpenCount = 1;
        OptionsStore.save(1, 1);
    }

    @Test
    public void playEasyShowsTheLevelGridWithTheSavedCountOpen() {
        // Set before the menu is shown, so that the grid built for Easy opens levels 1 to 3.
        GameCanvas2.easyOpenCount = 3;
        game = Phone.mainMenu();
        // y 124 is Play, which leads to state 3, and y 164 there is Easy.
        tap(game::pointerPressed, game::pointerReleased, 120, 124);
        assertEquals(3, game.state);
        tap(game::pointerPressed, game::pointerReleased, 120, 164);
        waitUntil(() -> midlet.display.getCurrent() == game.board);
        assertEquals(0, game.board.screenState);
        assertTrue(game.board.bonusMode);
        // lockedFlags is indexed from level 1, so index 2 is level 3 (open) and index 3 is level 4
        // (locked).
        assertFalse(game.grid.lockedFlags[2]);
        assertTrue(game.grid.lockedFlags[3]);
    }

    @Test
    public void aSwapThatMakesALineOfThreeClearsItScoresAndRefills() throws Exception {
        BoardCanvas board = Phone.playLevel1(true);
        int[] cells = Phone.oneMoveBoard();
        int[] before = cells.clone();
        ui(() -> set(board, "board", cells));
        // Moving the 5 at row 5, column 1 left lines up column 0, rows 3 to 5.
        Phone.tapCell(board, 5, 1);
        Phone.tapCell(board, 5, 0);
        waitUntil(() -> (Integer) get(board, "score") != 0);
        // Reading the score again 300 ms after it first changes shows it stays at 50 while the
        // stars are still shown.
        Thread.sleep(300); // the stars stay up for 700 ms, and the match is awarded once
        assertEquals(50, (int) (Integer) get(board, "score"));
        assertEquals(2, (int) (Integer) get(board, "meterFill"));
        waitUntil(() -> !(Boolean) get(board, "clearingMatches"));
        int[] after = get(board, "board");
        // The gems that were above the cleared rows 3 to 5 fall three rows: cell 12 to cell 30,
        // and cell 6 to cell 24.
        assertEquals(before[12], after[30]);
        assertEquals(before[6], after[24]);
    }

    @Test
    public void aFullMeterCompletesTheLevelAndNextLevelOpensAndSavesIt() {
        BoardCanvas board = completeLevel1();
        // Tapping (160, 215) on the level-complete screen moves on to the next level.
        tap(board::pointerPressed, board::pointerReleased, 160, 215);
        assertEquals(2, (int) (Integer) get(board, "level"));
        assertEquals(2, GameCanvas2.easyOpenCount);
        OptionsStore.load();
        // load reads the saved count back from the store, so this checks the save and not only the
        // field.
        assertEquals(2, OptionsStore.easyOpenCount);
    }

    @Test
    public void submitScoreStoresTheNameOrNoName() {
        BoardCanvas board = completeLevel1();
        ui(() -> set(board, "score", 120));
        // Tapping (80, 190) on the level-complete screen opens the name form for the score of 120.
        tap(board::pointerPressed, board::pointerReleased, 80, 190);
        Form form = get(board, "scoreForm");
        waitUntil(() -> midlet.display.getCurrent() == form);
        Command ok = get(board, "okCommand");
        TextField name = get(board, "nameField");
        name.setString("Ann");
        ui(() -> board.commandAction(ok, form));
        name.setString("");
        // The second submit is expected to be stored as NoName with 0, so the first submit leaves
        // the score at 0.
        ui(() -> board.commandAction(ok, form));
        midlet.highScores.load();
        // Each entry ends with a space, so "Ann=120 " cannot match a longer score such as 1200.
        String stored = "";
        for (int i = 0; i < HighScores.names.length; i++) {
            stored += HighScores.names[i] + "=" + HighScores.scores[i] + " ";
        }
        assertTrue(stored, stored.contains("Ann=120 "));
        assertTrue(stored, stored.contains("NoName=0 "));
        // After the form is submitted, the display goes back to the menu canvas.
        waitUntil(() -> midlet.display.getCurrent() == game);
    }

    @Test
    public void quittingALevelWithYesReturnsToTheLevelGrid() {
        BoardCanvas board = Phone.playLevel1(true);
        // Tapping (225, 310) in the bottom-right corner of the board opens the quit alert.
        tap(board::pointerPressed, board::pointerReleased, 225, 310);
        Alert quit = get(board, "quitAlert");
        waitUntil(() -> midlet.display.getCurrent() == quit);
        ui(() -> board.commandAction((Command) get(board, "quitYesCommand"), quit));
        waitUntil(() -> midlet.display.getCurrent() == board);
        // screenState 0 is the level grid, the same state the board shows when a mode is first
        // chosen.
        assertEquals(0, board.screenState);
    }

    @Test
    public void optionsTapsToggleSoundAndVibrationAndTheirLabels() {
        game = Phone.mainMenu();
        tap(game::pointerPressed, game::pointerReleased, 120, 148);
        assertEquals(1, game.state);
        OptionsMenu options = game.optionsMenu;
        // Press and release are sent as separate steps so the label can be read while the press is
        // held.
        ui(() -> game.pointerPressed(120, 173));
        // An empty step lets the events queued by the press run before the label is read.
        ui(() -> { });
        // While sound is off, pressing the entry shows "Sound Off", and the release turns sound
        // on.
        assertEquals("Sound Off", options.selectedLabel);
        ui(() -> game.pointerReleased(120, 173));
        assertTrue(options.soundOn);
        ui(() -> game.pointerPressed(120, 173));
        ui(() -> { });
        assertEquals("Sound On", options.selectedLabel);
        ui(() -> game.pointerReleased(120, 173));
        assertFalse(options.soundOn);
        // y 200 on the Options screen is the vibration entry.
        tap(game::pointerPressed, game::pointerReleased, 120, 200);
        assertTrue(options.vibrationOn);
    }

    @Test
    public void highScoresAreLoadedHighestFirst() throws Exception {
        // Records are written as a UTF name followed by an int score, which is the layout the
        // high-score loader reads.
        RecordStore store = RecordStore.openRecordStore("DiamondMines", true);
        String[] names = {"Bo", "Cy", "Di"};
        int[] scores = {300, 900, 600};
        for (int i = 0; i < names.length; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(names[i]);
            out.writeInt(scores[i]);
            store.addRecord(bytes.toByteArray(), 0, bytes.size());
        }
        store.closeRecordStore();
        game = Phone.mainMenu();
        // With ads off, y 175 is High Scores, state 2, which loads the store.
        tap(game::pointerPressed, game::pointerReleased, 120, 175);
        assertEquals(2, game.state);
        for (int i = 1; i < HighScores.scores.length; i++) {
            assertTrue(HighScores.scores[i - 1] >= HighScores.scores[i]);
        }
        // Earlier tests may have added scores, so Cy's position is looked up by name instead of
        // being fixed.
        int cy = java.util.Arrays.asList(HighScores.names).indexOf("Cy");
        assertEquals(900, HighScores.scores[cy]);
    }

    @Test
    public void helpScrollsOneLineOnASwipeUpAndBackReturnsToTheMenu() {
        game = Phone.mainMenu();
        tap(game::pointerPressed, game::pointerReleased, 120, 202);
        GameCanvas help = get(game, "helpScreen");
        waitUntil(() -> midlet.display.getCurrent() == help);
        String text = get(help, "content");
        // Tripling the text and calling sizeChanged rewraps it, so it is longer than the screen
        // and can scroll.
        ui(() -> { set(help, "content", text + text + text); help.sizeChanged(240, 320); });
        ui(() -> help.pointerPressed(120, 200));
        // Sliding up 50 px, from y 200 to y 150, moves the first shown line down by one.
        ui(() -> help.pointerReleased(120, 150));
        assertEquals(1, (int) (Integer) get(help, "firstLine"));
        // Tapping (225, 310) is Back, which returns to the menu in state 0.
        tap(help::pointerPressed, help::pointerReleased, 225, 310);
        waitUntil(() -> midlet.display.getCurrent() == game);
        assertEquals(0, game.state);
    }

    /** Level 1 of Easy with its meter filled: the level-complete screen. */
    private BoardCanvas completeLevel1() {
        BoardCanvas board = Phone.playLevel1(true);
        Phone.fillMeter(board);
        return board;
    }
}
