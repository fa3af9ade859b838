/*
 * Timer task whose every run only requests a repaint of the given canvas.
 */
package app;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class RepaintTask extends TimerTask {

	private Canvas canvas;

	public RepaintTask(Canvas c) {
		canvas = c;
	}

	public final void run() {

		canvas.repaint();
	}
}
