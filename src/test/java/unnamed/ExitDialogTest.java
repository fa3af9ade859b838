/*
 * Drives the exit confirmation dialog: its key steps move between buttons, Cancel goes back to the
 * menu, and Ok ends the MIDlet. The MIDlet saves the open counts on exit only if they have grown
 * past the stored ones. NAME_ASCENDING runs "dialogKeys..." before "exitCancel...", so the test
 * that ends the MIDlet runs second. savedEasyCount reads the newest record of the progress store
 * directly, so the check does not depend on OptionsStore's own load.
 */
package unnamed;

import static app.Phone.ui;
import static app.Phone.waitUntil;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import app.GameCanvas2;
import app.OptionsStore;
import app.Phone;
import app.StartMidlet;

/** The exit dialog; its Ok ends the MIDlet, so that test runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExitDialogTest {

    @Test
    public void dialogKeysNextAndPreviousWrapAroundTheButtons() {
        Phone.start();
        ExitConfirmCanvas dialog = (ExitConfirmCanvas) GameStatus.getExitScreen();
        // selectedIndex is static, so it is set to a known start before stepping.
        ExitConfirmCanvas.selectedIndex = 0;
        // Key -3 moves from the first button to the second, and key -2 moves back.
        dialog.keyPressed(-3);
        assertEquals(1, ExitConfirmCanvas.selectedIndex);
        dialog.keyPressed(-2);
        assertEquals(0, ExitConfirmCanvas.selectedIndex);
    }

    @Test
    public void exitCancelReturnsToTheMenuAndOkEndsTheMidletSavingOnlyGrownCounts() throws Exception {
        StartMidlet midlet = Phone.start();
        GameCanvas2 game = Phone.mainMenu();
        // y 229 on the main menu is Exit, and press and release are sent as separate steps.
        ui(() -> game.pointerPressed(120, 229));
        ui(() -> game.pointerReleased(120, 229));
        waitUntil(() -> midlet.display.getCurrent() instanceof ExitConfirmCanvas);
        ExitConfirmCanvas dialog = (ExitConfirmCanvas) midlet.display.getCurrent();
        ui(() -> dialog.keyPressed(-2));
        // Key -5 confirms the selected button, here Cancel, which returns to the menu.
        ui(() -> dialog.keyPressed(-5));
        waitUntil(() -> midlet.display.getCurrent() == game);

        // Four more than the saved count, so exiting has a grown count to save.
        GameCanvas2.easyOpenCount = OptionsStore.easyOpenCount + 4;
        ui(() -> game.pointerPressed(120, 229));
        ui(() -> game.pointerReleased(120, 229));
        waitUntil(() -> midlet.display.getCurrent() instanceof ExitConfirmCanvas);
        ExitConfirmCanvas again = (ExitConfirmCanvas) midlet.display.getCurrent();
        ui(() -> again.keyPressed(-5));
        // The MIDlet has ended once MIDletBridge no longer reports it as current.
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertEquals(GameCanvas2.easyOpenCount, savedEasyCount());

        int saved = GameCanvas2.easyOpenCount;
        // With both counts back at their stored values, nothing has grown, so this second
        // destroyApp must leave the saved count unchanged.
        GameCanvas2.easyOpenCount = OptionsStore.easyOpenCount;
        GameCanvas2.hardOpenCount = OptionsStore.hardOpenCount;
        midlet.destroyApp(true);
        assertEquals(saved, savedEasyCount());
    }

    private static int savedEasyCount() throws Exception {
        // The store is opened without creating it, so it must already have been written by the
        // exit.
        RecordStore store = RecordStore.openRecordStore("GemsNJewels360", false);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        int id = 0;
        while (records.hasNextElement()) {
            // The highest record id is taken as the newest save.
            id = Math.max(id, records.nextRecordId());
        }
        // The Easy count is the first int of that record.
        int easy = new DataInputStream(new ByteArrayInputStream(store.getRecord(id))).readInt();
        store.closeRecordStore();
        return easy;
    }
}
