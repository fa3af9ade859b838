/*
 * Checks the stores and text wrapping directly, without tapping. OptionsStore keeps its last saved
 * counts. HighScores.sortByScore orders scores from highest to lowest and moves each name with its
 * score. TextWrapper breaks text at the given width and at newlines. Phone.start runs once for the
 * class, because the record store calls need a running MIDlet.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** The record stores behind progress and scores, and the help text's wrapping. */
public class StoresTest {

    @BeforeClass
    public static void startPhone() {
        Phone.start();
    }

    @Test
    public void optionsStoreKeepsTheLastSavedCounts() {
        OptionsStore.save(4, 7);
        OptionsStore.save(6, 9);
        // The fields are zeroed so that only load can bring back 6 and 9.
        OptionsStore.easyOpenCount = 0;
        OptionsStore.hardOpenCount = 0;
        OptionsStore.load();
        assertEquals(6, OptionsStore.easyOpenCount);
        assertEquals(9, OptionsStore.hardOpenCount);
    }

    @Test
    public void sortByScorePutsTheHighestFirstAndNamesFollowTheirScores() {
        HighScores.names = new String[] {"Al", "Bo", "Cy", "Di"};
        HighScores.scores = new int[] {50, 400, 150, 400};
        HighScores.sortByScore();
        assertArrayEquals(new int[] {400, 400, 150, 50}, HighScores.scores);
        // Al's 50 is the lowest score and ends up last, and Cy's 150 is third, so each name
        // followed its score.
        assertEquals("Al", HighScores.names[3]);
        assertEquals("Cy", HighScores.names[2]);
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndAtNewLines() {
        Font font = Font.getDefaultFont();
        TextWrapper wrapper = new TextWrapper();
        // The width is one pixel more than "one two ", so "three" goes to a new line. Each line
        // keeps its trailing space, and the final "\n " adds no line.
        wrapper.wrapText("one two three \n four \n ", font.stringWidth("one two ") + 1, font);
        assertEquals(3, wrapper.getLines().size());
        assertEquals("one two ", wrapper.getLines().elementAt(0));
        assertEquals("three ", wrapper.getLines().elementAt(1));
        assertEquals("four ", wrapper.getLines().elementAt(2));
        wrapper.wrapText("one two three", font.stringWidth("one two ") + 1, font);
        // A second call replaces the earlier lines instead of adding to them, and the last word
        // still gets a trailing space.
        assertEquals(2, wrapper.getLines().size());
        assertEquals("three ", wrapper.getLines().elementAt(1));
    }
}
