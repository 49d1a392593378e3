/*
 * Runs the race screen. paint chooses what to draw from screen, hidden, stage and mission, and the
 * key and pointer handlers change those same fields and then ask for a repaint. Screen 0 shows a
 * help picture. Screen 1 shows two copies of the road and banner, a progress strip with two
 * markers, the opponent car and the player's chosen car, the stage prompts, the speed gauge and,
 * at stage 4, a result panel. Every image and sprite comes from midlet.controller, so those must
 * be loaded before the first paint. Taps on the middle of the race view call keyPressed with
 * KEY_NUM1 or KEY_NUM3, so touch and keys share one set of state changes.
 */
package src;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class RaceCanvas extends Canvas {

	/**
	 * 0 draws the help picture and 1 draws the race view; paint draws nothing for other values.
	 */
	public int screen = 0;
	/**
	 * Up and down cycle this through 0, 1 and 2. Taps set 0 for the top strip, 2 for the bottom
	 * strip and 1 for the middle. It starts at 1, so the first fire on the help screen moves on to
	 * the race.
	 */
	public int buttonFocus = 1;
	/**
	 * Left and right wrap this within 0..4 on screen 1.
	 */
	public int laneIndex = 0;
	/**
	 * In paint, 0 draws the ready prompt, 1 and 2 draw help frames, and 4 adds the result panel
	 * and switches how taps are read. The number keys move stages 1 and 2 to 3.
	 */
	public int stage = 0;
	/**
	 * paint draws one background copy at scrollX and the next at getWidth() + scrollX. Any value
	 * in -width..0 therefore covers the whole screen width.
	 */
	public int scrollX;
	public int speed = 5;
	/**
	 * Stays 0 until KEY_NUM1 sets it to 1. KEY_NUM3 then raises it one step at a time up to 5.
	 */
	public int nitroCount = 0;
	public int finishX = 0;
	int playerMarkerX = 0;
	int opponentMarkerX = 0;
	/**
	 * Horizontal position of the opponent car in the main race view, separate from opponentMarkerX
	 * on the progress strip.
	 */
	public int opponentX = 0;
	public int trackLength = 0;
	public int opponentNitro = 0;
	int bgX = 0;
	int opponentTravel = 0;
	public int mission = 0;
	public boolean showHints = false;
	/**
	 * Frame index for the speed gauge sprite. It goes back to 0 each time the nitro count rises.
	 */
	public int speedmeterFrame = 0;
	public boolean paused = false;
	public boolean finished = false;
	/**
	 * On the result panel, a higher player count picks the win frames and unlocks the next
	 * mission. A tie counts as not winning.
	 */
	public int playerArrivals = 0;
	public int opponentArrivals = 0;
	/**
	 * Set by hideNotify and cleared by the fire key. While it is true, paint shows only the pause
	 * image.
	 */
	public boolean hidden = false;
	Midlet midlet;
	public int score = 0;
	Timer timer;
	int speedmeterTicks = 0;

    public final void addCommand(Command command)
    {
        super.addCommand(command);
    }
	
	/**
	 * Full screen is set here, before any paint, so the getWidth and getHeight values used for
	 * layout cover the whole display.
	 */
	public RaceCanvas(Midlet midlet) 
	{
		setFullScreenMode(true);		
		this.midlet = midlet;
	}
	
	/**
	 * mission later picks which opponent sprite paint draws and which frame of the mission sprite
	 * the result panel shows.
	 */
	final void configure(int speed, int i, int trackLength, int opponentNitro, boolean showHints, int mission) 
	{
		this.speed = speed;
		this.trackLength = trackLength;
		this.opponentNitro = opponentNitro;
		this.showHints = showHints;
		this.mission  = mission;		
	}

	protected final void paint(Graphics g) 
	{				
		if(screen == 0) 
		{
			g.drawImage(midlet.controller.helpImage, 0, 0, g.TOP|g.LEFT);			
		}
		
		if(screen == 1) 
		{			
			if(hidden ==false) 
			{			
				// Clears to black first, so pixels that no image covers do not keep the previous
				// frame.
				g.setColor(0,0,0);
				g.fillRect(0, 0, getWidth(), getHeight());
				
				// The road goes directly under the banner, at the banner's height. The same pair
				// is drawn again one screen width to the right.
				g.drawImage(midlet.controller.backbannerImage, scrollX, 0, Graphics.TOP|Graphics.LEFT);
				g.drawImage(midlet.controller.roadImage, scrollX, midlet.controller.backbannerImage.getHeight(), Graphics.TOP|Graphics.LEFT); 	
				
				g.drawImage(midlet.controller.backbannerImage, getWidth() + scrollX, 0, Graphics.TOP|Graphics.LEFT);
				g.drawImage(midlet.controller.roadImage, getWidth() + scrollX, midlet.controller.backbannerImage.getHeight(), Graphics.TOP|Graphics.LEFT);
				
				
				midlet.controller.finishLineSprite.setFrame(0);
				midlet.controller.finishLineSprite.setPosition(finishX, midlet.controller.backbannerImage.getHeight());
				midlet.controller.finishLineSprite.paint(g);
				
				g.drawImage(midlet.controller.trackImage, 0, MenuCanvas.menuOffset, g.TOP|g.LEFT);	    		
				
				midlet.controller.racingCarSprite.setFrame(0);
				// The same sprite is reused with different frames and positions for both markers.
				// With a sprite height of 8, the player marker sits at menuOffset + 2 and the
				// opponent at menuOffset + 14.
				midlet.controller.racingCarSprite.setPosition(playerMarkerX, MenuCanvas.menuOffset + midlet.controller.racingCarSprite.getHeight()/4);
				midlet.controller.racingCarSprite.paint(g);

				midlet.controller.racingCarSprite.setFrame(1);
				midlet.controller.racingCarSprite.setPosition(opponentMarkerX, MenuCanvas.menuOffset + midlet.controller.racingCarSprite.getHeight()*7/4);
				midlet.controller.racingCarSprite.paint(g);
				
				// Anchored at its bottom edge, so the panel ends menuOffset pixels above the
				// bottom of the screen.
				g.drawImage(midlet.controller.panelImage, 0, getHeight() - MenuCanvas.menuOffset, Graphics.BOTTOM|Graphics.LEFT);
				
				// Missions 0 and 4 both draw carSpriteCopy; any other value draws no opponent. The
				// opponent's top is one car height above the player's. For a height of 320 and a
				// car height of 66, the opponent is at y 61 and the player at y 127.
				if(mission == 0) 
				{
					midlet.controller.carSpriteCopy.setPosition(opponentX, getHeight()/2 -(midlet.controller.carSprite.getHeight() * 3/2));
					midlet.controller.carSpriteCopy.paint(g);
				}
				
				else if(mission == 1) 
				{
					midlet.controller.car1SpriteCopy.setPosition(opponentX, getHeight()/2 -(midlet.controller.carSprite.getHeight() * 3/2));
					midlet.controller.car1SpriteCopy.paint(g);
				}
				
				else if(mission == 2) 
				{
					midlet.controller.car2SpriteCopy.setPosition(opponentX, getHeight()/2 -(midlet.controller.carSprite.getHeight() * 3/2));
					midlet.controller.car2SpriteCopy.paint(g);
				}
				
				else if(mission == 3) 
				{
					midlet.controller.car3SpriteCopy.setPosition(opponentX, getHeight()/2 -(midlet.controller.carSprite.getHeight() * 3/2));
					midlet.controller.car3SpriteCopy.paint(g);
				}
				
				else if(mission == 4) 
				{
					midlet.controller.carSpriteCopy.setPosition(opponentX, getHeight()/2 -(midlet.controller.carSprite.getHeight() * 3/2));
					midlet.controller.carSpriteCopy.paint(g);
				}
				
				// Separate copy sprites are used for the opponent, so the player and opponent can
				// show the same model at different positions in one frame. The player x is half a
				// car frame from the left edge.
				if(midlet.selectionScreen.chosenCar == 0) 
				{
					midlet.controller.carSprite.setPosition( midlet.controller.carSprite.getWidth()/2,getHeight()/2 -(midlet.controller.carSprite.getHeight()/2));
					midlet.controller.carSprite.paint(g);
				}
				
				else if(midlet.selectionScreen.chosenCar == 1) 
				{
					midlet.controller.car1Sprite.setPosition( midlet.controller.carSprite.getWidth()/2,getHeight()/2 -(midlet.controller.carSprite.getHeight()/2));
					midlet.controller.car1Sprite.paint(g);
				}
				
				else if(midlet.selectionScreen.chosenCar == 2) 
				{
					midlet.controller.car2Sprite.setPosition( midlet.controller.carSprite.getWidth()/2,getHeight()/2 -(midlet.controller.carSprite.getHeight()/2));
					midlet.controller.car2Sprite.paint(g);
				}
				
				else if(midlet.selectionScreen.chosenCar == 3) 
				{
					midlet.controller.car3Sprite.setPosition( midlet.controller.carSprite.getWidth()/2,getHeight()/2 -(midlet.controller.carSprite.getHeight()/2));
					midlet.controller.car3Sprite.paint(g);
				}
				

				if(stage == 0) 
				{
					g.drawImage(midlet.controller.readyImage,getWidth()/2, getHeight()/2, g.HCENTER|g.VCENTER );					
					
				}
				
				else if(stage == 1) 
				{			
					midlet.controller.help1Sprite.setFrame(0);
					// Help frames sit just above the panel. Frame 0 starts at the left edge and
					// frame 1 at the horizontal center.
					midlet.controller.help1Sprite.setPosition(0, getHeight() - MenuCanvas.menuOffset - midlet.controller.panelImage.getHeight() - midlet.controller.help1Sprite.getHeight());
					midlet.controller.help1Sprite.paint(g);					
				}
					
				else if(stage == 2) 
				{
					midlet.controller.help1Sprite.setFrame(1);
					midlet.controller.help1Sprite.setPosition(getWidth()/2, getHeight() - MenuCanvas.menuOffset - midlet.controller.panelImage.getHeight() - midlet.controller.help1Sprite.getHeight());
					midlet.controller.help1Sprite.paint(g);
				}					
				
					// Drawn on every race frame, centered along the bottom edge.
					midlet.controller.speedmeterSprite.setFrame(speedmeterFrame);
					midlet.controller.speedmeterSprite.setPosition(getWidth()/2 - (midlet.controller.speedmeterSprite.getWidth()/2), getHeight() - midlet.controller.speedmeterSprite.getHeight());
					midlet.controller.speedmeterSprite.paint(g);
				
					
				// Drawn over the finished race view. The three bottom option frames sit left,
				// center and right, matching the three tap zones in pointerPressed for stage 4.
				if(stage == 4) 
				{					
					g.drawImage(midlet.controller.resultImage, 0, 0, g.TOP|g.LEFT);					
					
					midlet.controller.carSprite.setFrame(0);
					midlet.controller.carSprite.setPosition(midlet.controller.carSprite.getWidth()/8, midlet.controller.carSprite.getHeight() - midlet.controller.carSprite.getHeight()/2 );
					midlet.controller.carSprite.paint(g);
					
					midlet.controller.missionSprite.setFrame(mission);
					midlet.controller.missionSprite.setPosition(midlet.controller.carSprite.getWidth()/8,  (midlet.controller.carSprite.getHeight()*2) - midlet.controller.carSprite.getHeight()/7);
					midlet.controller.missionSprite.paint(g);
					g.setColor(255,255,255);
					g.drawString(score + "", getWidth()/2, getHeight()/4, Graphics.TOP|Graphics.LEFT);
					
					// Frames 0 and 3 are drawn when the player arrived more times; otherwise
					// frames 1 and 2 are drawn. Frames 4 and 5 are drawn in both cases.
					if(playerArrivals > opponentArrivals) 
					{
						midlet.controller.optionSprite.setFrame(0);
						midlet.controller.optionSprite.setPosition(getWidth()/2 - (midlet.controller.optionSprite.getWidth()/2), MenuCanvas.menuOffset - midlet.controller.optionSprite.getHeight());
						midlet.controller.optionSprite.paint(g);					
						
						midlet.controller.optionSprite.setFrame(3);
						midlet.controller.optionSprite.setPosition(0, getHeight() - MenuCanvas.menuOffset - midlet.controller.optionSprite.getHeight());
						midlet.controller.optionSprite.paint(g);
					}
					
					else 
					{
						midlet.controller.optionSprite.setFrame(1);
						midlet.controller.optionSprite.setPosition(getWidth()/2 - (midlet.controller.optionSprite.getWidth()/2), MenuCanvas.menuOffset - midlet.controller.optionSprite.getHeight());
						midlet.controller.optionSprite.paint(g);							
						
						midlet.controller.optionSprite.setFrame(2);
						midlet.controller.optionSprite.setPosition(0, getHeight() - MenuCanvas.menuOffset - midlet.controller.optionSprite.getHeight());
						midlet.controller.optionSprite.paint(g);
					}
					
					midlet.controller.optionSprite.setFrame(4);
					midlet.controller.optionSprite.setPosition(getWidth() - midlet.controller.optionSprite.getWidth(), getHeight() - MenuCanvas.menuOffset - midlet.controller.optionSprite.getHeight());
					midlet.controller.optionSprite.paint(g);		
					
					midlet.controller.optionSprite.setFrame(5);
					midlet.controller.optionSprite.setPosition(getWidth()/2 - (midlet.controller.optionSprite.getWidth()/2),getHeight() - MenuCanvas.menuOffset - midlet.controller.optionSprite.getHeight());
					midlet.controller.optionSprite.paint(g);
					
					
				}
				
				
				if(buttonFocus == 0) 
				{
					g.setColor(0, 0xff, 0);
				}				
				
				else if(buttonFocus == 2)
				{					
					g.setColor(0, 0xff, 0);						
				}			

				// The first copy is anchored at its bottom to fill the strip above menuOffset. The
				// second fills the strip below getHeight() - menuOffset. These match the two tap
				// strips that call refreshAd.
				if(Midlet.adImage != null) 
				{
					g.drawImage(Midlet.adImage, 0, MenuCanvas.menuOffset, g.LEFT|g.BOTTOM);
				}				
				
				if(Midlet.adImage != null) 
				{							
					g.drawImage(Midlet.adImage, 0, getHeight() - MenuCanvas.menuOffset, Graphics.TOP|Graphics.LEFT);
				}				
				
				// Anchored to the bottom-right corner. Its size defines the tap area that opens
				// the menu.
				g.drawImage(midlet.controller.backImage, getWidth(), getHeight(), Graphics.BOTTOM|Graphics.RIGHT);
				
				
			}

			else 
			{							
				g.drawImage(midlet.controller.pauseImage, getWidth()/2, getHeight()/2 , Graphics.HCENTER|g.VCENTER);	
				
			}


		}

		// Asks for the next frame as soon as this one is done, so the canvas keeps redrawing.
		repaint();
	}


	/**
	 * The next paint while hidden shows only the pause image, until fire clears the flag.
	 */
	protected final void hideNotify() 
	{		
		hidden = true;
	}

	protected final void keyPressed(int keyCode) 
	{		
		switch(keyCode) 
		{
		case -7: // soft key
			midlet.showMenu();
			break;
		case -5: // fire
			// On the help screen, fire moves on only while focus is 1. On the race screen, focus 0
			// shows the ad.
			if(screen == 0) 
			{
				if(buttonFocus == 1) screen = 1;
			}
			else if(screen == 1) 
			{
				if(buttonFocus == 0) refreshAd();
				else if(buttonFocus == 1) buttonFocus = 1;
			}
			// Fire clears the pause flag on any screen.
			if(hidden) 
			{
				hidden = false;
			}
			break;
		case -4: // right
			if(screen == 1)  
			{
				if(laneIndex < 4) 
				{				
					laneIndex = laneIndex + 1;					
				}
				
				else 
				{
					laneIndex = 0;					
				} 
			}		
			
			break;
		case -3: // left
			if(screen == 1) 
			{
				if(laneIndex > 0) 
				{					
					laneIndex = laneIndex - 1;
				}

				else 
				{
					laneIndex = 4 ;				
				} 			
			}						
			break;
		case -2: // down
			// Down moves 1 to 2 to 0 to 1. Up moves the same cycle in reverse.
			if(buttonFocus == 1) buttonFocus = 2;
			else if(buttonFocus == 2) buttonFocus = 0;
			else if(buttonFocus == 0) buttonFocus = 1;						
			break;
		case -1: // up
			if(buttonFocus == 1) buttonFocus = 0;
			else if(buttonFocus == 0) buttonFocus = 2;
			else if(buttonFocus == 2) buttonFocus = 1;			
			break;	
		// Stages 1 and 2 jump to 3, and nitro starts at 1 if it has not started yet. Stages 0 and
		// 4 ignore this key.
		case KEY_NUM1:
			if(screen == 1) 			
			{
				if(stage == 1) 
				{					
					stage = 3; 					
					if(nitroCount == 0) 
					{
						nitroCount = 1;
					}										
				}			
				
				else if(stage == 2) 
				{
					stage = 3;
					if(nitroCount == 0) 
					{						
						nitroCount = 1;
					}							
				}				
				else if(stage == 3 && nitroCount == 0) 
				{
					nitroCount = 1;
				}
			} 
			break;
		// The count rises only while it is in 1..4. Pressing 3 before 1 moves the stage but leaves
		// nitro at 0. Starting from 1, four presses reach 5, and later presses change nothing.
		case KEY_NUM3:
			if(screen == 1) 			
			{
				if(stage == 1) 
				{
					stage = 3; 
					if(nitroCount > 0 && nitroCount < 5) 
					{
						nitroCount = nitroCount + 1;	
						speedmeterFrame = 0;
					}					
				}			
				
				else if(stage == 2) 
				{
					stage = 3; 
					if(nitroCount > 0 && nitroCount < 5) 
					{
						nitroCount = nitroCount + 1;	
						speedmeterFrame = 0;
					}							
				}				
				else if(stage == 3 && nitroCount > 0 && nitroCount < 5) 
				{
					nitroCount = nitroCount + 1;	
					speedmeterFrame = 0;
				}
			} 
			break;
		default:
			break;
		}

		repaint();
	}

	protected final void keyReleased(int keyCode) {		
		repaint();
	}

	/**
	 * On screen 1 the zones are tried in order and the first match wins. These are the top strip,
	 * the bottom strip left of the back image, the back image corner, then the left and right
	 * middle halves. The halves have a 10 px gap between them, and a tap in the gap does nothing.
	 * All tests use strict bounds, so a tap exactly on an edge matches no zone.
	 */
	protected final void pointerPressed(int x, int y) 
	{		
		if(stage != 4 ) 
		{
			// Any tap leaves the help screen, whatever the focus.
			if(screen == 0) 
			{
				screen = 1;
			}
			else if(screen == 1) 
			{						
					if(x > 0 && x < getWidth() && y > 0 && y < MenuCanvas.menuOffset)
				{						
						refreshAd();						
						buttonFocus = 0;	 
				}
				else if(x > 0 && x < getWidth() - midlet.controller.backImage.getWidth() && y > getHeight() - MenuCanvas.menuOffset)  
				{						 
						refreshAd();						
						buttonFocus = 2;										
				}
				else if(x > getWidth() - midlet.controller.backImage.getWidth() && y > getHeight() - midlet.controller.backImage.getHeight()) 
				{						 
						midlet.showMenu();						
				}										
				else if(x > 0 && x < getWidth()/2 - 5 && y > MenuCanvas.menuOffset && y < getHeight() - midlet.controller.backImage.getHeight() ) 
				{						 
						buttonFocus = 1;
						keyPressed(KEY_NUM1);
				}										
				else if(x > getWidth()/2 + 5 && x < getWidth() && y > MenuCanvas.menuOffset && y < getHeight() - midlet.controller.backImage.getHeight() ) 
				{
						buttonFocus = 1;
						keyPressed(KEY_NUM3);
				}								
			}	
			
		}
		
		
		else if(stage == 4) 
		{
			System.out.println("came inside");
			// At stage 4 the tests are separate ifs, not else-ifs, but the bottom strip and the
			// three option zones do not overlap. Exact quarter boundaries fall in no zone.
			if(x > 0 && x < getWidth() - midlet.controller.backImage.getWidth() && y > getHeight() - MenuCanvas.menuOffset)  
			{						 
					refreshAd();						
					buttonFocus = 2;										
			}
			
			// Opens selection in state 1. When mission is below 5 and the player won, it also
			// unlocks mission + 1.
			if(x > 0 && x < getWidth()/4 && y > getHeight()/2 && y < getHeight() - MenuCanvas.menuOffset)  
			{				
					System.out.println("next Race");
				
					midlet.showSelection();
					midlet.selectionScreen.state = 1;	

					if(mission < 5) 
					{
						if(playerArrivals > opponentArrivals) 
						{
							midlet.selectionScreen.unlocked[mission + 1] = true; 
						}					
					}									
			}
			
			if(x > getWidth()*3/4 && y > getHeight()/2 && y < getHeight() - MenuCanvas.menuOffset)  
			{					
					System.out.println("menu press");
					midlet.showMenu();														
			}
			
			
			// The middle half opens selection in state 0.
			if(x > getWidth()/4 && x < getWidth()*3/4 && y > getHeight()/2 && y < getHeight() - MenuCanvas.menuOffset)  
			{					
					System.out.println("garage");
					midlet.showSelection();
					midlet.selectionScreen.state = 0;														
			}
			
						
		}
		
		
		
		repaint();
	}

	protected final void pointerReleased(int x, int y) {		
		repaint();
	}

	/**
	 * Hands off to the controller, which shows the banner only if it has loaded.
	 */
	private void refreshAd() 
	{	
		midlet.controller.showAd();		
	}
}
