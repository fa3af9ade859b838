/*
 * MIDlet entry point. Field initializers get the display and build the splash screen, the high
 * scores and an OptionsStore, which seeds or loads the stored level counts. The constructor then
 * loads them again, copies them into the GameCanvas2 counters, and builds GameStatus and the
 * StartupController that startApp starts. On destroy the counts are written back only when either
 * counter has grown.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameStatus;
import unnamed.StartupController;

public class StartMidlet extends MIDlet {

	public Display display = Display.getDisplay(this);

	/**
	 * GameCanvas lays out from these values, which start at 240 by 320.
	 */
	public int screenWidth = 240;

	public int screenHeight = 320;

	public SplashScreen splash = new SplashScreen(this);
	private StartupController engine;

	HighScores highScores = new HighScores();

	OptionsStore levelStore = new OptionsStore();

	public StartMidlet() {

		OptionsStore.load();
		
		// The stored counts are copied into the counters here so that destroyApp can tell
		// whether they grew during the session.
		GameCanvas2.easyOpenCount = OptionsStore.easyOpenCount;

		GameCanvas2.hardOpenCount = OptionsStore.hardOpenCount;

		new GameStatus(this,
				splash.levelMenu);
		GameStatus.setBarBounds(240, 320, 3, 240);
		engine = new StartupController(this,"YOUR_APP_ID_1","YOUR_APP_ID_2",splash);
	}

	public static void init() {
		GameStatus.initialize();
	}

	/**
	 * setScreen and showScreen both just make s the current displayable.
	 */
	public final void setScreen(Displayable s) {
		display.setCurrent(s);
	}

	public final void showScreen(Displayable s) {
		display.setCurrent(s);
	}

	// ======= MIDlet - Operations =======//
	public void startApp() {
		engine.start();
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {

		if (OptionsStore.easyOpenCount < GameCanvas2.easyOpenCount
				|| OptionsStore.hardOpenCount < GameCanvas2.hardOpenCount) {
			OptionsStore.save(GameCanvas2.easyOpenCount,
					GameCanvas2.hardOpenCount);
		}
		try {

			notifyDestroyed();

		} catch (Exception ex) {
			System.out.println("In Destroy=" + ex);
		}
	}

}
