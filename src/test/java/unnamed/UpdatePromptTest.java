/*
 * Checks the update prompt from launch to exit. The test starts the MIDlet from a JAD that sets
 * Update-URL, waits for a PromptCanvas to become current and reads its middle label. It then
 * presses -6 and waits for a message ending in that URL, then presses -7 and waits for another
 * MIDlet to become current.
 */
package unnamed;

import static app.Phone.get;
import static app.Phone.ui;
import static app.Phone.waitUntil;
import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import app.Phone;
import app.StartMidlet;

/** The update prompt, with Update-URL set in a JAD of its own, in a JVM of its own. */
public class UpdatePromptTest {

    @Test
    public void theUpdatePromptNamesTheMidletDownloadOpensTheUrlAndExitEndsTheMidlet() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // The listener is added before launch so that no message is missed, and the copy-on-write
        // list lets waitUntil read it while other threads add to it.
        Message.addListener((level, title, text, error) -> requests.add(text));
        StartMidlet midlet = Phone.launch(Phone.jad("update.jad", "Ads-Enabled: false",
                "Ads-Enabled: false\nUpdate-URL: http://localhost/update"));
        waitUntil(() -> midlet.display.getCurrent() instanceof PromptCanvas);
        PromptCanvas prompt = (PromptCanvas) midlet.display.getCurrent();
        // The middle label is expected to hold the MIDlet's name from the JAD.
        assertEquals("Match Three", get(prompt, "middleText"));

        ui(() -> prompt.keyPressed(-6));
        waitUntil(() -> requests.stream().anyMatch(text -> text.endsWith("http://localhost/update")));
        ui(() -> prompt.keyPressed(-7));
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
