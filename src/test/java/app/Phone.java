package app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts app.StartMidlet once per test JVM in MicroEmulator and drives it on the emulator's event
 * thread, where the program's own input and paint events run.
 */
public final class Phone {

    static StartMidlet midlet;

    interface Handler {
        void at(int x, int y);
    }

    public static StartMidlet start() {
        return start("app.jad");
    }

    /** Starts the MIDlet and paints the splash through its steps until the main menu is current. */
    public static synchronized StartMidlet start(String jad) {
        if (midlet == null) {
            launch(jad);
            waitUntil(() -> midlet.display.getCurrent() == midlet.splash);
            for (int i = 0; i < 8 && midlet.display.getCurrent() != midlet.splash.levelMenu; i++) {
                ui(() -> midlet.splash.paint(graphics()));
            }
            waitUntil(() -> midlet.display.getCurrent() == midlet.splash.levelMenu);
        }
        return midlet;
    }

    /** Starts the MIDlet as the emulator does, with the settings of the given JAD. */
    public static StartMidlet launch(String jad) {
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--rms", "memory",
                "--appclassloader", "system", "--propertiesjad", jad, "app.StartMidlet"});
        return midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Writes target/name: app.jad with one text replaced, for a test that starts with other settings. */
    public static String jad(String name, String text, String replacement) throws IOException {
        String jad = new String(Files.readAllBytes(Paths.get("app.jad")), "UTF-8").replace(text, replacement);
        Files.write(Paths.get("target", name), jad.getBytes("UTF-8"));
        return "target/" + name;
    }

    /** Runs r on the event thread after the events already queued, and waits for it. */
    public static void ui(Runnable r) {
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        midlet.display.callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                error[0] = t;
            }
            synchronized (done) {
                done[0] = true;
                done.notifyAll();
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            while (!done[0] && System.currentTimeMillis() < end) {
                try {
                    done.wait(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        assertTrue("event thread did not run the step", done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
    }

    /** Press, then release, each as its own event, so the canvas paints in between. */
    static void tap(Handler press, Handler release, int x, int y) {
        ui(() -> press.at(x, y));
        ui(() -> release.at(x, y));
        ui(() -> { });
    }

    static void show(Displayable d) {
        midlet.display.setCurrent(d);
        waitUntil(() -> midlet.display.getCurrent() == d);
        ui(() -> { });
    }

    /** Shows the main menu, as the program does when it goes back to it. */
    public static GameCanvas2 mainMenu() {
        GameCanvas2 game = start().splash.levelMenu;
        ui(() -> {
            game.state = 0;
            game.showMenu();
        });
        show(game);
        return game;
    }

    /**
     * Main menu, Play, Easy or Hard, then a tap on level 1 once no earlier clear is still running;
     * returns once the board has slid in.
     */
    static BoardCanvas playLevel1(boolean easy) {
        GameCanvas2 game = mainMenu();
        tap(game::pointerPressed, game::pointerReleased, 120, 124);
        tap(game::pointerPressed, game::pointerReleased, 120, easy ? 164 : 197);
        BoardCanvas board = game.board;
        waitUntil(() -> get(board, "shuffleTimer") == null);
        // as after the way back to the menu: no score, and no redeal left pending by an earlier test
        ui(() -> {
            set(board, "score", 0);
            set(board, "boardStuck", false);
        });
        tap(board::pointerPressed, board::pointerReleased, 20, 60);
        waitUntil(() -> board.screenState == 1 && !(Boolean) get(board, "scrolling")
                && get(board, "scrollOffset").equals(get(board, "scrollTarget")));
        return board;
    }

    /** Fills the board's meter past full, and waits for the level-complete screen. */
    static void fillMeter(BoardCanvas board) {
        ui(() -> set(board, "meterFill", 41));
        ui(board::repaint);
        waitUntil(() -> (Boolean) get(board, "levelDone"));
    }

    /** A board with no line and no move: row r, column c holds (2r + c) % 6. */
    static int[] noMoveBoard() {
        int[] cells = new int[36];
        for (int i = 0; i < 36; i++) {
            cells[i] = (2 * (i / 6) + i % 6) % 6;
        }
        return cells;
    }

    /**
     * The board of noMoveBoard with a single move: the 5 at row 5, column 1 moved left lines up
     * column 0's rows 3 to 5.
     */
    static int[] oneMoveBoard() {
        int[] cells = noMoveBoard();
        cells[18] = 5;
        cells[24] = 5;
        return cells;
    }

    /** Taps the board's cell at row r, column c, once the board has slid in. */
    static void tapCell(BoardCanvas board, int r, int c) {
        tap(board::pointerPressed, board::pointerReleased, 40 + 32 * c, 64 + board.scoreFont.getHeight() + 32 * r + 16);
    }

    static Graphics graphics() {
        return Image.createImage(240, 320).getGraphics();
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitUntil(Condition c) {
        long end = System.currentTimeMillis() + 10000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object call(Object o, String name, Class<?>[] types, Object... args) {
        try {
            Method m = o.getClass().getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(o, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
