/*
 * Advances the race by one step on each timer tick. All race state lives in fields of the shared
 * RaceCanvas, which this task reads and writes directly before it requests a repaint. Nothing
 * moves while the canvas is hidden. The stage field drives the flow: a 20-tick countdown in stage
 * 0 leads to stage 1 or stage 3. Stage 3 scrolls the track, moves the opponent and tests both cars
 * against the finish line, and a hint checkpoint drops it to stage 2. Once the player has arrived
 * and finished is set, the next tick scores the race and sets stage 4.
 */
package src;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

final class GameUpdateTask extends TimerTask
{
	private RaceCanvas screen;
	private int tickCount;
	
	public GameUpdateTask(RaceCanvas screen)
	{
		this.tickCount = 0;
		this.screen = screen;
	}
	
	public final void run()
	{
		if(!screen.hidden)
		{
			if(screen.buttonFocus == 1 && screen.finished == true)
			{
				// The 100-point bonus needs more player arrivals than opponent arrivals; both
				// counters grow on every tick a car overlaps the line, so they compare overlap
				// ticks.
				if(screen.playerArrivals > screen.opponentArrivals)
				{
					screen.score += 100;
				}
				screen.buttonFocus = 0;
				screen.finished = false;
				screen.stage = 4;
			}
			if(screen.stage == 0 && screen.screen == 1)
			{
				tickCount++;
				if(tickCount == 20)
				{
					tickCount = 0;
					if(screen.showHints)
						screen.stage = 1;
					else
						screen.stage = 3;
				}
				
			}
			if(screen.stage == 3)	
			{	
				if(screen.nitroCount > 0)
				{
					// Restarts the scroll offset before it would pass one screen width; at width
					// 240 with a step of 12, any offset below -228 goes back to 0 and becomes -12
					// this tick.
					if(screen.scrollX < -screen.getWidth() + screen.nitroCount * screen.speed)
					{
						screen.scrollX = 0;
					}
					screen.scrollX -= screen.nitroCount * screen.speed;	
					screen.bgX -= screen.nitroCount * screen.speed;
					screen.opponentTravel += screen.opponentNitro * screen.speed;
					if(!screen.finished)
						screen.opponentX += screen.opponentNitro * screen.speed - screen.nitroCount * screen.speed;
					screen.playerMarkerX = -screen.bgX / (screen.trackLength);
					screen.finishX -= screen.nitroCount * screen.speed;
				}
				else
				{
					if(!screen.finished)
						screen.opponentX += screen.opponentNitro * screen.speed;
					screen.opponentTravel += screen.opponentNitro * screen.speed;
				}
				screen.opponentMarkerX = screen.opponentTravel / (screen.trackLength);
				if(screen.speedmeterFrame < 4)
				{	
					screen.speedmeterTicks++;
					// The speed meter advances one frame every width/48 ticks, e.g. every 5 ticks
					// at width 240, and stops at frame 4.
					if(screen.speedmeterTicks == screen.getWidth() / 48)
					{
						screen.speedmeterFrame++;
						screen.speedmeterTicks = 0;
					}
				}
				if(screen.showHints)
				{
					// These checks use exact equality, so a hint stage starts only on a tick where
					// the integer marker lands exactly on width/16, /8, /5 or /3.
					if(screen.opponentMarkerX == screen.getWidth() / 16)
					{
						screen.stage = 2;
						screen.speedmeterTicks = 0;
					}
					else if(screen.opponentMarkerX == screen.getWidth() / 8)
					{
						screen.stage = 2;
						screen.speedmeterTicks = 0;
					}
					else if(screen.opponentMarkerX == screen.getWidth() / 5)
					{
						screen.stage = 2;
						screen.speedmeterTicks = 0;
					}
					else if(screen.opponentMarkerX == screen.getWidth() / 3)
					{
						screen.stage = 2;
						screen.speedmeterTicks = 0;
					}
				}
				
				// the opponent copy that RaceCanvas draws for the mission
				Sprite[] opponents = { screen.midlet.controller.carSpriteCopy, screen.midlet.controller.car1SpriteCopy, screen.midlet.controller.car2SpriteCopy, screen.midlet.controller.car3SpriteCopy, screen.midlet.controller.carSpriteCopy };
				// check this step's places, not the last paint's; a step longer than the line
				// and the car must not carry the opponent past the line unseen
				screen.midlet.controller.finishLineSprite.setPosition(screen.finishX, screen.midlet.controller.finishLineSprite.getY());
				opponents[screen.mission].setPosition(Math.min(screen.opponentX, screen.finishX), opponents[screen.mission].getY());
				if(opponents[screen.mission].collidesWith(screen.midlet.controller.finishLineSprite, true))
				{
					// Parks the opponent half a car width left of the line; opponentX is no longer
					// advanced once finished is set.
					screen.opponentX = screen.midlet.controller.finishLineSprite.getX() - screen.midlet.controller.carSpriteCopy.getWidth() / 2;
					screen.finished = true;
					screen.opponentArrivals++;
				}
				if(screen.midlet.controller.carSprite.collidesWith(screen.midlet.controller.finishLineSprite, true))
				{
					// Zeroing nitroCount stops the scrolling and the player's wheel animation;
					// buttonFocus 1 lets the next tick score the race once finished is also set.
					screen.nitroCount = 0;
					// the line stays under the car, which the last step may have passed
					screen.finishX = Math.max(screen.finishX, screen.midlet.controller.carSprite.getX() + screen.midlet.controller.carSprite.getWidth() / 2);
					screen.buttonFocus = 1;
					screen.playerArrivals++;
				}

				if(screen.nitroCount > 0)
				{
					screen.midlet.controller.carSprite.nextFrame();
					screen.midlet.controller.car1Sprite.nextFrame();
					screen.midlet.controller.car2Sprite.nextFrame();
					screen.midlet.controller.car3Sprite.nextFrame();
				}
				screen.midlet.controller.carSpriteCopy.nextFrame();
				screen.midlet.controller.car1SpriteCopy.nextFrame();
				screen.midlet.controller.car2SpriteCopy.nextFrame();
				screen.midlet.controller.car3SpriteCopy.nextFrame();
			}
		}
		screen.repaint();
	}
}
