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
		
		// The first run awards the match and the first seven runs show it; every run after that
		// calls dropGems.
		if(this.seconds==1){
			canvas.awardMatch();
		}else if(this.seconds>=8)
			canvas.dropGems();
		
		canvas.repaint();

	}
}
