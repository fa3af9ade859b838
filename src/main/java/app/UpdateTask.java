/*
 * Timer task that calls the game's onTick on each run.
 */
package app;

import java.util.TimerTask;

final class UpdateTask extends TimerTask {

    private GameCanvas game;

    public UpdateTask(GameCanvas game) {
        this.game = game;
    }

    public final void run() {
        game.onTick();
    }
}
