/*
 * Each run counts a tick, calls GameStatus.advanceFrame(false) on every multiple of the frame
 * period, and repaints the board canvas.
 */
package app;

import java.util.TimerTask;

import unnamed.GameStatus;

final class TickTask extends TimerTask {

	private BoardCanvas canvas;

	private int seconds = 0;

	public TickTask(BoardCanvas c) {
		canvas = c;
	}

	public final void run() {
		this.seconds++;
		if (seconds % GameStatus.getFramePeriod() == 0) {
			GameStatus.advanceFrame(false);
		}

		canvas.repaint();

	}
}
