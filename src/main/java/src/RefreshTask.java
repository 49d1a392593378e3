/*
 * Each run, called by whatever Timer schedules this task, repaints either the menu canvas or the
 * race canvas, as the static Midlet.screenState picks.
 */
package src;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{
	private MenuCanvas menuScreen;
	private RaceCanvas gameScreen;
	
	public RefreshTask(Midlet midlet, MenuCanvas menuScreen, RaceCanvas gameScreen)
	{
		this.menuScreen = menuScreen;
		this.gameScreen = gameScreen;
	}
	
	// repaint the screen that Midlet.screenState names
	public final void run()
	{
		// Any other screenState value repaints neither canvas.
		if(Midlet.screenState == Midlet.MENU_SCREEN)
			menuScreen.repaint();
		else if(Midlet.screenState == Midlet.GAME_SCREEN)
			gameScreen.repaint();
	}
}
