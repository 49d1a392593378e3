/*
 * Draws and drives the menu shown before a race, where state 0 is a car shop and picker and state
 * 1 is a mission picker. Key codes and pointer taps both pass through keyPressed. It moves
 * selected through the cars or missions and cycles tab among the ad bands (0 and 2) and the middle
 * row (1). It also buys cars with midlet.gameScreen.score and, on a confirmed mission, configures
 * the race canvas and calls midlet.startGame. paint reads the same fields and ends by requesting
 * another repaint, so redrawing continues while the canvas is shown.
 */
package src;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Runnable
{
	private Midlet midlet;	
	/**
	 * State 0 shows cars and state 1 missions; keyPressed moves forward on a confirmed car and
	 * back on -7.
	 */
	public int state = 0;
	/**
	 * tab picks what the confirm key acts on: 0 and 2 fetch an ad, 1 acts on the selected item. It
	 * starts at 1.
	 */
	public int tab = 1;
	/**
	 * selected ranges over 0..3 in state 0 and 0..4 in state 1, and is reset to 0 when a car is
	 * confirmed or a mission starts.
	 */
	int selected = 0;
	/**
	 * One entry per car, indexed by selected in state 0; only car 0 starts owned, and a purchase
	 * sets an entry true.
	 */
	private boolean[] owned = {  true, false, false, false };
	/**
	 * One entry per mission; only mission 0 starts unlocked, and this class never sets another
	 * entry.
	 */
	public boolean[] unlocked = { true, false, false, false, false };
	/**
	 * Records the last confirmed car index; this class only writes it.
	 */
	public int chosenCar = 0;
	private Thread thread;
	/**
	 * Target frame time in milliseconds used by run.
	 */
	private int frameDelay = 50; 

	public MainCanvas(Midlet midlet) 
	{
		setFullScreenMode(true);
		this.midlet = midlet;
	}
	
	protected final void showNotify() 
	{
		// A new thread runs run each time the canvas is shown.
		thread = new Thread(this);
        thread.start();
	}

	protected final void hideNotify()
	{
		thread = null;
	}

	protected final void paint(Graphics g) 
	{
			// The shop page draws the selected car at the left, its price as text, and three stat
			// bars at three quarters of the width. Each bar is outlined width/5 wide and 5 pixels
			// high and filled green to a fixed fraction; at width 240, car 0 fills 30, 26 and 24
			// of the 48 pixels, while car 3 fills all three.
			if(state == 0)
			{
				g.drawImage(midlet.controller.backFrameImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				if(selected == 0)
				{
					midlet.controller.carSprite.setFrame(0);
					midlet.controller.carSprite.setPosition(midlet.controller.carSprite.getWidth() / 2, getHeight() / 2 - midlet.controller.carSprite.getHeight());
					midlet.controller.carSprite.paint(g);
					g.setColor(255, 255, 255);
					// The price strings match the amounts keyPressed deducts: 0, 500, 1000 and
					// 5000.
					g.drawString("0", midlet.controller.optionSprite.getWidth(), getHeight() - MenuCanvas.menuOffset, Graphics.BOTTOM | Graphics.LEFT);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 8, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 9, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 10, 5);
				}
				else if(selected == 1)
				{
					midlet.controller.car1Sprite.setFrame(0);
					midlet.controller.car1Sprite.setPosition(midlet.controller.carSprite.getWidth() / 2, getHeight() / 2 - midlet.controller.carSprite.getHeight());
					midlet.controller.car1Sprite.paint(g);
					g.setColor(255, 255, 255);
					g.drawString("500", midlet.controller.optionSprite.getWidth(), getHeight() - MenuCanvas.menuOffset, Graphics.BOTTOM | Graphics.LEFT);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 9, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 8, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 9, 5);
				}
				else if(selected == 2)
				{
					midlet.controller.car2Sprite.setFrame(0);
					midlet.controller.car2Sprite.setPosition(midlet.controller.carSprite.getWidth() / 2, getHeight() / 2 - midlet.controller.carSprite.getHeight());
					midlet.controller.car2Sprite.paint(g);
					g.setColor(255, 255, 255);
					g.drawString("1000", midlet.controller.optionSprite.getWidth(), getHeight() - MenuCanvas.menuOffset, Graphics.BOTTOM | Graphics.LEFT);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 7, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 6, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 6, 5);
				}
				else if(selected == 3)
				{
					midlet.controller.car3Sprite.setFrame(0);
					midlet.controller.car3Sprite.setPosition(midlet.controller.carSprite.getWidth() / 2, getHeight() / 2 - midlet.controller.carSprite.getHeight());
					midlet.controller.car3Sprite.paint(g);
					g.setColor(255, 255, 255);
					g.drawString("5000", midlet.controller.optionSprite.getWidth(), getHeight() - MenuCanvas.menuOffset, Graphics.BOTTOM | Graphics.LEFT);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight() / 2, getWidth() / 5, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2 - midlet.controller.carSprite.getHeight(), getWidth() / 5, 5);
					g.setColor(255, 255, 255);
					g.drawRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 5, 5);
					g.setColor(0, 255, 0);
					g.fillRect(getWidth() * 3 / 4, getHeight() / 2, getWidth() / 5, 5);
				}
				// A lock image covers the car while it is not owned, and confirming it then
				// attempts a purchase.
				if(owned[selected] == false)
					g.drawImage(midlet.controller.lockImage, midlet.controller.carSprite.getWidth() / 2, getHeight() / 2 - midlet.controller.carSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			// Only the selected mission is drawn, as a box a tenth of the screen wide at x = 2 *
			// selected * width / 10. Even indices sit one tenth above the middle with the sprite
			// above the box. Odd indices sit two tenths above, with the sprite placed one sprite
			// height below the box top. The sprite frame equals the index.
			if(state == 1)
			{
				g.drawImage(midlet.controller.levelImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				if(selected == 0)
				{
					g.setColor(0, 255, 255);
					g.drawRect(0, getHeight() / 2 - getHeight() / 10, getWidth() / 10, getHeight() / 10);
					midlet.controller.missionSprite.setFrame(0);
					midlet.controller.missionSprite.setPosition(0, getHeight() / 2 - getHeight() / 10 - midlet.controller.missionSprite.getHeight());
					midlet.controller.missionSprite.paint(g);
					if(unlocked[selected] == false)
						g.drawImage(midlet.controller.lockImage, 0, getHeight() / 2 - getHeight() / 10 - midlet.controller.missionSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
				else if(selected == 1)
				{
					g.setColor(0, 255, 255);
					g.drawRect(2 * getWidth() / 10, getHeight() / 2 - 2 * getHeight() / 10, getWidth() / 10, getHeight() / 10);
					midlet.controller.missionSprite.setFrame(1);
					midlet.controller.missionSprite.setPosition(2 * getWidth() / 10, getHeight() / 2 - 2 * getHeight() / 10 + midlet.controller.missionSprite.getHeight());
					midlet.controller.missionSprite.paint(g);
					if(unlocked[selected] == false)
						g.drawImage(midlet.controller.lockImage, 2 * getWidth() / 10, getHeight() / 2 - 2 * getHeight() / 10 + midlet.controller.missionSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
				else if(selected == 2)
				{
					g.setColor(0, 255, 255);
					g.drawRect(4 * getWidth() / 10, getHeight() / 2 - getHeight() / 10, getWidth() / 10, getHeight() / 10);
					midlet.controller.missionSprite.setFrame(2);
					midlet.controller.missionSprite.setPosition(4 * getWidth() / 10, getHeight() / 2 - getHeight() / 10 - midlet.controller.missionSprite.getHeight());
					midlet.controller.missionSprite.paint(g);
					if(unlocked[selected] == false)
						g.drawImage(midlet.controller.lockImage, 4 * getWidth() / 10, getHeight() / 2 - getHeight() / 10 - midlet.controller.missionSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
				else if(selected == 3)
				{
					g.setColor(0, 255, 255);
					g.drawRect(6 * getWidth() / 10, getHeight() / 2 - 2 * getHeight() / 10, getWidth() / 10, getHeight() / 10);
					midlet.controller.missionSprite.setFrame(3);
					midlet.controller.missionSprite.setPosition(6 * getWidth() / 10, getHeight() / 2 - 2 * getHeight() / 10 + midlet.controller.missionSprite.getHeight());
					midlet.controller.missionSprite.paint(g);
					if(unlocked[selected] == false)
						g.drawImage(midlet.controller.lockImage, 6 * getWidth() / 10, getHeight() / 2 - 2 * getHeight() / 10 + midlet.controller.missionSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
				}
				else if(selected == 4)
				{
					g.setColor(0, 255, 255);
					g.drawRect(8 * getWidth() / 10, getHeight() / 2 - getHeight() / 10, getWidth() / 10, getHeight() / 10);
					midlet.controller.missionSprite.setFrame(4);
					midlet.controller.missionSprite.setPosition(8 * getWidth() / 10, getHeight() / 2 - getHeight() / 10 - midlet.controller.missionSprite.getHeight());
					midlet.controller.missionSprite.paint(g);
					System.out.println("ints 4");
					if(unlocked[selected] == false)
					{
						g.drawImage(midlet.controller.lockImage, 8 * getWidth() / 10, getHeight() / 2 - getHeight() / 10 - midlet.controller.missionSprite.getHeight(), Graphics.TOP | Graphics.LEFT);
						System.out.println("inside");
					}
				}
			}
			// Three selection buttons sit just above the bottom band: frame 0 at the left, frame 2
			// at the right and frame 1 centred; pointerPressed maps taps near these spots to keys
			// -3, -4 and -5.
			midlet.controller.selectionSprite.setFrame(0);
			midlet.controller.selectionSprite.setPosition(0, getHeight() - MenuCanvas.menuOffset - midlet.controller.selectionSprite.getHeight());
			midlet.controller.selectionSprite.paint(g);
			midlet.controller.selectionSprite.setFrame(2);
			midlet.controller.selectionSprite.setPosition(getWidth() - midlet.controller.selectionSprite.getWidth(), getHeight() - MenuCanvas.menuOffset - midlet.controller.selectionSprite.getHeight());
			midlet.controller.selectionSprite.paint(g);
			midlet.controller.selectionSprite.setFrame(1);
			midlet.controller.selectionSprite.setPosition(getWidth() / 2 - midlet.controller.selectionSprite.getWidth() / 2, getHeight() - MenuCanvas.menuOffset - midlet.controller.selectionSprite.getHeight());
			midlet.controller.selectionSprite.paint(g);
			// The ad fills the top band, anchored by its bottom at menuOffset, and the bottom
			// band, anchored by its top at height minus menuOffset; both draws are skipped while
			// adImage is null.
			if(midlet.adImage != null)
				g.drawImage(midlet.adImage, 0, MenuCanvas.menuOffset, Graphics.BOTTOM | Graphics.LEFT);
			if(midlet.adImage != null)
				g.drawImage(midlet.adImage, 0, getHeight() - MenuCanvas.menuOffset, Graphics.TOP | Graphics.LEFT);
			g.drawImage(midlet.controller.backImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
		// Requesting a repaint from inside paint keeps the canvas redrawing continuously,
		// independent of the thread.
		repaint();
	}

	protected final void keyPressed(int key) 
	{
		switch(key)
		{
			// -3 and -4 step selected down and up with wrap-around, e.g. -3 from car 0 goes to car
			// 3 and from mission 0 to mission 4.
			case -3:
				if(state == 0)
				{
					if(selected > 0)
						selected--;
					else
						selected = 3;
				}
				else if(state == 1)
				{
					if(selected > 0)
						selected--;
					else
						selected = 4;
				}
			break;
			case -4:
				if(state == 0)
				{
					if(selected < 3)
						selected++;
					else
						selected = 0;
				}
				else if(state == 1)
				{
					if(selected < 4)
						selected++;
					else
						selected = 0;
				}
			break;
			// -2 cycles tab through 1, 2, 0 and -1 cycles it the reverse way through 1, 0, 2.
			case -2:
				if(tab == 1)
					tab = 2;
				else if(tab == 2)
					tab = 0;
				else if(tab == 0)
					tab = 1;
			break;
			case -1:
				if(tab == 1)
					tab = 0;
				else if(tab == 0)
					tab = 2;
				else if(tab == 2)
					tab = 1;
			break;
			case -5:
				if(state == 0)
				{
					if(tab == 0)
						refreshAd();
					else if(tab == 1)
					{
						if(owned[selected] == false)
						{
							// A purchase needs at least the price in score; with 700 points, car 1
							// costs 500 and leaves 200, while car 2 stays locked and the score is
							// unchanged.
							if(selected == 1)
							{
								if(midlet.gameScreen.score >= 500)
								{
									midlet.gameScreen.score -= 500;
									owned[selected] = true;
								}
							}
							else if(selected == 2)
							{
								if(midlet.gameScreen.score >= 1000)
								{
									midlet.gameScreen.score -= 1000;
									owned[selected] = true;
								}
							}
							else if(selected == 3)
							{
								if(midlet.gameScreen.score >= 5000)
								{
									midlet.gameScreen.score -= 5000;
									owned[selected] = true;
								}
							}
						}
						// A car already owned, or just bought, is confirmed, and the page switches
						// to missions with the selection back on the first one.
						if(owned[selected] == true)
						{
							chosenCar = selected;
							selected = 0;
							state = 1;
						}
					}	
					else if(tab == 2)
					{
						refreshAd();
					}
				}
				else if(state == 1)
				{
					if(tab == 0)
						refreshAd();
					else if(tab == 1)
					{
						if(unlocked[selected] == true)
						{
							// Mission 0 gets fixed values and true, while mission n scales each
							// number by n and passes false, so mission 3 gives 21, 30, 75, 12;
							// configure runs before startGame.
							if(selected == 0)
								midlet.gameScreen.configure(7, 10, 25, 4, true, selected);
							else
								midlet.gameScreen.configure(7 * selected, 10 * selected, 25 * selected, 4 * selected, false, selected);
							midlet.gameScreen.mission = selected;
							selected = 0;
							midlet.startGame();
						}
					}
					else if(tab == 2)
					{
						refreshAd();
					}
				}
			break;
			case -7:
				// From the car page -7 leaves for the menu; from missions it shows the selection
				// screen and falls back to the car page.
				if(state == 0)
					midlet.showMenu();
				else if(state == 1)
				{
					midlet.showSelection();
					state = 0;
				}
			break;
		}
		repaint();
	}

	protected final void keyReleased(int key) 
	{
		repaint();
	}

	protected final void pointerPressed(int x, int y)
	{
		// Taps are tested in order and the first matching region wins: the top band, then the
		// bottom band left of the back image, then the back image corner. After those come three
		// button areas, each a back image wide and three back images tall ending at height - 50 +
		// menuOffset, mapped to -3, -4 and -5. Strict comparisons exclude x = 0 and y = 0.
		if(x > 0 &&  x < getWidth() && y > 0 && y < (MenuCanvas.menuOffset))
		{
			refreshAd();
			tab = 0;
		}
		else if(x > 0 &&  x < getWidth() - midlet.controller.backImage.getWidth() && y > (getHeight() - MenuCanvas.menuOffset))
		{
			refreshAd();
			tab = 2;
		}
		else if(x > getWidth() - midlet.controller.backImage.getWidth() &&  y > getHeight() - midlet.controller.backImage.getHeight())
			keyPressed(-7);
		else if(x > 0 &&  x < midlet.controller.backImage.getWidth() && y > getHeight() - 50 + MenuCanvas.menuOffset - 3 * midlet.controller.backImage.getHeight() && y < getHeight() - 50 + MenuCanvas.menuOffset)
			keyPressed(-3);
		else if(x > getWidth() - midlet.controller.backImage.getWidth() && y > getHeight() - 50 + MenuCanvas.menuOffset - 3 * midlet.controller.backImage.getHeight() && y < getHeight() - 50 + MenuCanvas.menuOffset)			
			keyPressed(-4);
		else if(x > getWidth() / 2 - midlet.controller.backImage.getWidth() / 2 && x < getWidth() / 2 + midlet.controller.backImage.getWidth() / 2 && y > getHeight() - 50 + MenuCanvas.menuOffset - 3 * midlet.controller.backImage.getHeight() && y < getHeight() - 50 + MenuCanvas.menuOffset)			
		{
			keyPressed(-5);
		}
		repaint();
	}

	protected final void pointerReleased(int x, int y) 
	{
		repaint();
	}

	/**
	 * Every ad request from this canvas goes through controller.showAd.
	 */
	private void refreshAd()
	{
		midlet.controller.showAd();
	}

	public final void run()
	{
		// Sleeps for whatever is left of frameDelay after the repaint request, never a negative
		// time; run then returns, so each thread covers a single frame.
		long start = System.currentTimeMillis();
		repaint();

		long delay = Math.max(frameDelay - (System.currentTimeMillis() - start), 0);
		try
		{
			Thread.sleep(delay);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
