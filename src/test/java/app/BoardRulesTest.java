/*
 * Checks the 6x6 board's rules by writing cell values straight into the board's private fields and
 * calling its private methods through reflection. Each step runs on the emulator's event thread,
 * so it does not interleave with the board's own paints and timers. Most boards start from
 * Phone.noMoveBoard, where (2r + c) % 6 gives no line and no move, and then a few cells are
 * overwritten so that only the intended line or move exists. Swaps are driven by real taps through
 * tapCell, and redeal is driven by forcing the idle wait to be over and painting once.
 */
package app;

import static app.Phone.call;
import static app.Phone.get;
import static app.Phone.set;
import static app.Phone.tapCell;
import static app.Phone.ui;
import static app.Phone.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The rules of the 6x6 board: lines and their scores, swaps, and the check for a move left. */
public class BoardRulesTest {

    /**
     * Set by each test from playLevel1 before the helpers below use it.
     */
    private BoardCanvas board;

    /** Puts cells on the board, looks for a line through cell from, and awards it if found. */
    private int[] matchAndAward(int[] cells, int from) {
        // Slots hold, in order: 1 if a line was found, the line's length, the score after
        // awarding, and the meter fill after awarding.
        int[] result = new int[4];
        // The setup, search and reads share one event-thread step, so no board event can change
        // the cells or the score between them.
        ui(() -> {
            set(board, "board", cells);
            set(board, "score", 0);
            set(board, "meterFill", 0);
            // The line's length and cells are left in matchLength and matchIndices, which
            // awardMatch and dropGems then use.
            boolean found = (Boolean) call(board, "findMatchAt", new Class<?>[] {int.class}, from);
            result[0] = found ? 1 : 0;
            result[1] = get(board, "matchLength");
            if (found) {
                board.awardMatch();
            }
            result[2] = get(board, "score");
            result[3] = get(board, "meterFill");
        });
        return result;
    }

    /**
     * Starting from the no-line board means only the listed cells, all given the same value, can
     * form a line.
     */
    private static int[] with(int value, int... cells) {
        int[] board = Phone.noMoveBoard();
        for (int i = 0; i < cells.length; i++) {
            board[cells[i]] = value;
        }
        return board;
    }

    @Test
    public void linesOfThreeFourAndFiveScoreAndFillTheMeter() {
        // Example: with(1, 0, 6, 12) puts 1s in column 0, rows 0 to 2, and searching from its
        // lowest cell 12 gives length 3, 50 points and 2 meter.
        board = Phone.playLevel1(true);
        // found, length, score, meter
        assertArrayEquals("vertical 3 from the top of column 0", new int[] {1, 3, 50, 2},
                matchAndAward(with(1, 0, 6, 12), 12));
        // Cells 12 to 15 are row 2, columns 0 to 3, and the line of four is worth 80 points and 4
        // meter.
        assertArrayEquals("horizontal 4", new int[] {1, 4, 80, 4}, matchAndAward(with(3, 12, 13, 14, 15), 15));
        // Cells 9, 15, 21, 27 and 33 are column 3, rows 1 to 5, and the line of five is worth 100
        // points and 6 meter.
        assertArrayEquals("vertical 5", new int[] {1, 5, 100, 6}, matchAndAward(with(0, 9, 15, 21, 27, 33), 33));
        // Cell 20 (row 3, column 2) already holds (6 + 2) % 6 = 2, so setting cells 18 and 19 to 2
        // makes a line of three of kind 2.
        assertArrayEquals("gem 2 scores 100 and no meter", new int[] {1, 3, 100, 0},
                matchAndAward(with(2, 18, 19), 20));
        assertEquals("no line", 0, matchAndAward(Phone.noMoveBoard(), 14)[0]);
    }

    @Test
    public void aDropThatLinesUpGemsClearsThemInTurn() {
        board = Phone.playLevel1(true);
        // The 1s at cells 18, 24 and 30 fill column 0, rows 3 to 5, and are the first line.
        int[] cells = with(1, 18, 24, 30);
        // The 3 at cell 12 sits three rows above the line, and the 3s at cells 31 and 32 wait in
        // row 5 to its right.
        cells[12] = 3;
        cells[31] = 3;
        cells[32] = 3;
        ui(() -> {
            set(board, "board", cells);
            call(board, "findMatchAt", new Class<?>[] {int.class}, 30);
            board.awardMatch();
            // Dropping by three rows moves cell 12's 3 to cell 30, which completes a row-5 line
            // with cells 31 and 32.
            board.dropGems();
        });
        assertEquals(3, cells[30]);
        // The second line is cleared by the board's own events after this step, so the score
        // passes 50 only later.
        waitUntil(() -> (Integer) get(board, "score") > 50);
    }

    @Test
    public void aLineFoundFromItsLowestCellDropsTheGemsAboveItByItsLength() {
        board = Phone.playLevel1(true);
        // Column 2, rows 3 to 5, with cell 32 as the lowest.
        int[] cells = with(1, 20, 26, 32);
        int[] before = cells.clone();
        ui(() -> {
            set(board, "board", cells);
            call(board, "findMatchAt", new Class<?>[] {int.class}, 32);
            board.awardMatch();
        });
        // The search started from cell 32, but the line is stored from its top cell, 20.
        assertEquals("the top of the line", 20, ((int[]) get(board, "matchIndices"))[0]);
        ui(board::dropGems);
        // The gems from column 2, rows 0 to 2 (cells 2, 8 and 14) fall three rows into cells 20,
        // 26 and 32.
        assertArrayEquals(new int[] {before[2], before[8], before[14]}, new int[] {cells[20], cells[26], cells[32]});
    }

    @Test
    public void levelsOneToElevenDealSixGemKindsTwelveToFourteenSevenAndLaterEight() {
        board = Phone.playLevel1(true);
        int[] kinds = new int[3];
        // One level from each band: 7, 13 and 20, with startLevel reading level to set gemKinds.
        int[] levels = {7, 13, 20};
        ui(() -> {
            for (int i = 0; i < levels.length; i++) {
                set(board, "level", levels[i]);
                call(board, "startLevel", new Class<?>[0]);
                kinds[i] = get(board, "gemKinds");
            }
        });
        assertArrayEquals(new int[] {6, 7, 8}, kinds);
    }

    @Test
    public void easySwapsAnyNeighbourAndANonNeighbourIsSelectedInstead() {
        board = Phone.playLevel1(true);
        int[] cells = Phone.noMoveBoard();
        int[] before = cells.clone();
        ui(() -> set(board, "board", cells));
        // Row 2, column 2 is cell 14, and row 2, column 3 is its right neighbour, cell 15.
        tapCell(board, 2, 2);
        tapCell(board, 2, 3);
        assertEquals(before[15], cells[14]);
        assertEquals(before[14], cells[15]);
        // In Easy the two cells swap even though the swap makes no line, and no clearing starts.
        assertFalse((Boolean) get(board, "clearingMatches"));
        tapCell(board, 2, 2);
        // Cell 28 (row 4, column 4) is not next to cell 14, so it becomes the selection and no
        // swap happens.
        tapCell(board, 4, 4);
        assertEquals(28, (int) (Integer) get(board, "selectedIndex"));
        assertEquals(before[14], cells[15]);
    }

    @Test
    public void anEasySwapThatLinesUpTheFirstTappedCellClearsThatLine() {
        board = Phone.playLevel1(true);
        int[] cells = Phone.noMoveBoard();
        // Cells 2 and 8 are column 2, rows 0 and 1. Cell 15 holds (4 + 3) % 6 = 1, so swapping it
        // into cell 14 completes the column.
        cells[2] = 1;
        cells[8] = 1;
        ui(() -> set(board, "board", cells));
        tapCell(board, 2, 2);
        tapCell(board, 2, 3);
        int[] line = ((int[]) get(board, "matchIndices")).clone();
        assertEquals(3, (int) (Integer) get(board, "matchLength"));
        // Only the first matchLength entries are the line, and they are sorted so the test does
        // not depend on the order they were stored in.
        Arrays.sort(line, 0, 3);
        assertArrayEquals(new int[] {2, 8, 14}, Arrays.copyOf(line, 3));
    }

    @Test
    public void hardSwapsOnlyWhenALineResults() {
        board = Phone.playLevel1(false);
        // Cells 18 and 24 hold 5 in column 0, rows 3 and 4. Cell 31 (row 5, column 1) holds (10 +
        // 1) % 6 = 5, so moving it left makes the only line.
        int[] cells = Phone.oneMoveBoard();
        int[] before = cells.clone();
        ui(() -> set(board, "board", cells));
        tapCell(board, 2, 2);
        tapCell(board, 2, 3);
        // In Hard the swap of cells 14 and 15 makes no line, so the board is left exactly as it
        // was.
        assertArrayEquals(before, cells);
        tapCell(board, 5, 1);
        tapCell(board, 5, 0);
        // Swapping cells 31 and 30 lines up three 5s in column 0, which scores 50 once cleared.
        waitUntil(() -> (Integer) get(board, "score") == 50);
    }

    @Test
    public void afterTheIdleWaitABoardWithNoMoveIsDealtAnewAndOneWithAMoveIsKept() {
        board = Phone.playLevel1(false);
        int[] movable = Phone.oneMoveBoard();
        int[] kept = movable.clone();
        // idle works on the array in place, so movable is compared with its copy afterwards.
        idle(movable);
        assertArrayEquals(kept, movable);
        assertFalse((Boolean) get(board, "boardStuck"));
        int[] stuck = Phone.noMoveBoard();
        idle(stuck);
        assertTrue((Boolean) get(board, "boardStuck"));
        // The stuck array is redealt in place, so it now differs from a fresh no-move board.
        assertNotEquals(Arrays.toString(Phone.noMoveBoard()), Arrays.toString(stuck));
    }

    /** Puts cells on the board with the idle wait over, and paints once. */
    private void idle(int[] cells) {
        // A deadline of 0 is already past, so the single paint runs the idle check at once.
        ui(() -> {
            set(board, "board", cells);
            set(board, "waitingIdle", true);
            set(board, "idleDeadline", 0L);
            board.paint(Phone.graphics());
        });
    }
}
