package app;

import java.util.TimerTask;

final class AnimationTask extends TimerTask {

	private BoardCanvas canvas;

	private int seconds = 0;

	public AnimationTask(BoardCanvas c) {
		canvas = c;
	}

	public final void run() {
		
		this.seconds++;
		
		// The first seven runs show the match award; every run after that calls dropGems.
		if(this.seconds<8){
			canvas.awardMatch();
		}else
			canvas.dropGems();
		
		canvas.repaint();

	}
}
