/*
 * Timer task for the level canvas: each run counts one tick, calls GameStatus.advanceFrame(false)
 * whenever the count is a multiple of the frame period, then repaints.
 */
package app;

import java.util.TimerTask;

import unnamed.GameStatus;

final class LevelTickTask extends TimerTask {

	private GameCanvas2 levelCanvas;

	private int seconds = 0;

	public LevelTickTask(GameCanvas2 levelCanvas) {
		this.levelCanvas = levelCanvas;
	}

	public final void run() {
		this.seconds++;
		if (seconds % GameStatus.getFramePeriod() == 0) {
			GameStatus.advanceFrame(false);
		}

		levelCanvas.repaint();

	}
}
