/*
 * Runs a full-screen canvas with a splash page, a four-entry main menu, a help page and an about
 * page, chosen by the state field (0 splash, 1 menu, 2 help, 3 about). keyPressed and
 * pointerReleased change state and selectedItem, and paint reads those same two fields to pick
 * which image from midlet.controller to draw. On the menu, selectedItem runs from 0 to 5: values 1
 * to 4 are entries marked by a frame image, while 0 and 5 match the top and bottom ad strips that
 * drawAdBanners fills. Choosing an entry calls back into the Midlet to open the selection screen,
 * exit or show an ad.
 */
package src;

import javax.microedition.lcdui.Graphics;

public final class MenuCanvas extends javax.microedition.lcdui.Canvas
{
	   private Midlet midlet;
	   /**
	    * With any value other than 0 to 3, paint draws nothing and key and pointer input are
	    * ignored.
	    */
	   private int state = 0;
	   
	   // menu offset
	   public static int menuOffset = 50;
	   
	   private int itemCount = 4;
	   
	   public MenuCanvas(Midlet mainMidlet)
	   {
	       setFullScreenMode(true);
	       
	       midlet = mainMidlet;
    	   state = 0; 
    	   // Field initializers run before this body, so the 0 given to selectedItem at its
    	   // declaration is overwritten here and the menu opens with entry 1 framed.
    	   selectedItem = 1;
    	   
	       // determine screen setting
	       if (getHeight() >= 320)
	       {
	         // Screens 320 pixels or taller get a 50-pixel strip. Shorter ones get 35, so a
	         // 240-pixel screen has its bottom strip starting at y = 205.
	         menuOffset = 50;
	       }
	       else
	       {
	         menuOffset = 35;
	       }
	       
	   }

	   private int selectedItem = 0;
	   protected final void paint(Graphics g)
	   {
	      
	       // draw splash screen
	       if (state == 0)
	       {
	           g.drawImage(midlet.controller.splashImage, 0, 0, g.TOP | g.LEFT);	           
	       }
	       // draw menu
	       else if (state == 1)
	       {
	           g.drawImage(midlet.controller.bgImage, 0, 0,
	               g.TOP | g.LEFT);           
	          
	           
	           // Frame n is drawn at menuOffset + (n - 1) * frame height, so with offset 50 and a
	           // 40-pixel frame, entry 3 sits at y = 130. selectedItem 0 and 5 draw no frame.
	           if (selectedItem == 1)
		       {			        		   
		           g.drawImage(midlet.controller.frameImage, 0, menuOffset, g.TOP | g.LEFT);
		       }
		       else if (selectedItem == 2)
		       {
		           g.drawImage(midlet.controller.frameImage, 0, menuOffset + midlet.controller.frameImage.getHeight(), g.TOP | g.LEFT);
		       }
		       else if (selectedItem == 3)
		       {
		          
		           
		           g.drawImage(midlet.controller.frameImage, 0, menuOffset + 2 * midlet.controller.frameImage.getHeight(), g.TOP | g.LEFT);
		       }
		       else if (selectedItem == 4)
		       {		          
		        
		           g.drawImage(midlet.controller.frameImage, 0, menuOffset + 3 * midlet.controller.frameImage.getHeight(), g.TOP | g.LEFT);
		       }		         
	       
	           
		       // Banners are drawn after the background and frame so they stay on top.
		       drawAdBanners(g);
	       }
	       
	       else if (state == 2)
	       {
	    	   
	    	   g.drawImage(midlet.controller.helpImage, 0, 0,
	               g.TOP | g.LEFT);
	    	   drawAdBanners(g);
	    	   drawCornerImage(g);
	       }
	       else if (state == 3)
	       {
	           g.drawImage(midlet.controller.aboutImage, 0, 0,
	               g.TOP | g.LEFT);  
	          
	           drawAdBanners(g);
	           drawCornerImage(g);
	    	   
	       }
	       
	       
	       // Queues another repaint, so the canvas keeps redrawing for as long as it is shown.
	       repaint();
	   }
	   
	   /**
	    * Anchoring BOTTOM|RIGHT at (width, height) puts the image flush in the lower-right corner.
	    * pointerReleased treats the same rectangle as the back button on the help and about pages.
	    */
	   private void drawCornerImage(Graphics g)
	   {
		   // Draw the back image in the bottom right corner
	        	 g.drawImage(midlet.controller.backImage, getWidth(), getHeight(), g.BOTTOM | g.RIGHT);	                   	                 
	         
	   }
	   
	   
	/**
	 * Both banners use the single adImage, which stays null until Midlet.vservAdReceived stores
	 * one, so nothing is drawn before then. The top copy is anchored by its bottom edge at y =
	 * menuOffset, so it fills the strip above the menu; the bottom copy starts at height -
	 * menuOffset.
	 */
	private void drawAdBanners(Graphics g) {

		if (Midlet.adImage != null) {
			g.drawImage(Midlet.adImage, 0, menuOffset, g.BOTTOM | g.LEFT);
		}

		if (Midlet.adImage != null) {
			g.drawImage(Midlet.adImage, 0, getHeight() - menuOffset, g.TOP | g.LEFT);

		}

	}
	
	
	   /**
	    * Reacts only to key codes -5 (select), -1 (up), -2 (down) and -7 (right soft key). It
	    * changes fields without repainting and leaves the redraw to keyReleased and to paint's own
	    * repaint.
	    */
	   protected final void keyPressed(int keyCode)
	   {       
	       if (state == 0)
	       {
	           switch (keyCode)
	           {
	               case -5: // select key
	                   state = 1;
	                   break;
	
	               default:
	                   break;
	           }
	       }
	       else if (state == 1)
	       {
	           switch (keyCode)
	           {
	               case -5: // select key
	                   // 0 and 5 are the top and bottom ad strips, so selecting either shows an
	                   // ad. 1 opens the selection screen, 2 and 3 switch to help and about, and 4
	                   // exits.
	                   if (selectedItem == 0)
	                   {
	                       midlet.controller.showAd();
	                   }
	                   else if (selectedItem == 1)
	                   {
	                       midlet.showSelection();
	                   }
	                   else if (selectedItem == 2)
	                   {
	                     state = 2;
	                   }
	                   else if (selectedItem == 3)
	                   {
	                	   state = 3;
	                   }
	                   else if (selectedItem == 4)
	                   {
	                       midlet.exitApp();
	                   }
	                   else if (selectedItem == 5)
	                   {
	                       midlet.controller.showAd();
	                   }
	                   break;

	               case -1: // up

	                  // Up and down walk a ring of six slots, 0 to 5, that includes both ad
	                  // strips; up from 0 wraps to 5.
	                  if (selectedItem <= 0)
	                  {
	                      selectedItem = 5;
	                  }
	                  else
	                  selectedItem--;
	                   
	                   break;
	                   
	               case -2: // down

	                   // Down from 5 wraps to 0, so repeated presses go 4, 5, 0, 1.
	                   if (selectedItem > 4)
	                   {
	                       selectedItem = 0;
	                   }
	                   else
	                   selectedItem++;
	                   
	                   break;
	                   

	               default:
	                   break;
	           }
	       }
	       else if (state == 2) // Help
	       {
	           switch (keyCode)
	           {
	               case -5: // select key
	                   midlet.controller.showAd();
	                   break;
	                   
	               case -7: // right soft key
	                   state = 1;
	                   break;
	                   
	                case -1:
	                   
	                   break;
	                   
	               case -2:
	                   
	                   break;

	               default:
	                   break;
	           }
	       }
	       
	       else if (state == 3) // About us
	       {
	           switch (keyCode)
	           {
	               case -5: // select key
	                   midlet.controller.showAd();
	                   break;
	                   
	               case -7: // right soft key
	                   state = 1;
	                   break;
	                   
	                case -1:
	                   
	                   break;
	                   
	               case -2:
	                   
	                   break;

	               default:
	                   break;
	           }
	       }
	       
	   }
	   
	   /**
	    * Because keyPressed does not repaint, the redraw after a key changes state is requested
	    * here when the key is let go.
	    */
	   protected final void keyReleased(int keyCode)
	   {
	       repaint();
	   }
	   
	   protected final void pointerPressed(int x, int y)
	   {
	       repaint();
	   }
	   
	   /**
	    * Any release on the splash page opens the menu. On the menu, y is matched against
	    * horizontal bands: the ad strips are tested first, so they win over any frame band they
	    * overlap, then four bands, each one frame high, starting at menuOffset. All bounds are
	    * strict, so a release exactly on a boundary, such as y = menuOffset, or at x = 0, matches
	    * nothing.
	    */
	   protected final void pointerReleased(int x, int y)
	   {
	       if (state == 0) // splash screen
	       {
	           state = 1; // move to menu
	       }
	       else if (state == 1) // main menu
	       {
	           if (x > 0 && x < getWidth())
	           {
	        	   
	        	   // Example: with offset 50 and 40-pixel frames, y = 100 lies in the band 90..130
	        	   // and opens help.
	        	   if (y < menuOffset)
	               {
	                   selectedItem = 0;
	                   midlet.controller.showAd();
	               }
	               else if (y > getHeight() - menuOffset)
	               {
	                   selectedItem = 5;
	                   midlet.controller.showAd();
	               }
	               else if (y > menuOffset && y < menuOffset + midlet.controller.frameImage.getHeight()) // START RACE
	               {
	                   selectedItem = 1;
	                   midlet.showSelection();
	               }
	               else if (y > menuOffset + midlet.controller.frameImage.getHeight() && y < menuOffset + (2 * midlet.controller.frameImage.getHeight())) // HELP
	               {
	                   state = 2;
	                   selectedItem = 2;
	               }
	               else if (y > menuOffset + (2 * midlet.controller.frameImage.getHeight())  && y < menuOffset + 3 * midlet.controller.frameImage.getHeight()) // ABOUT US
	               {
	                   state = 3;
	                   selectedItem = 3;                 
	                 
	                 
	                   
	               }
	               else if (y > menuOffset + 3 * midlet.controller.frameImage.getHeight()  && y < menuOffset + 4 * midlet.controller.frameImage.getHeight()) // EXIT
	               {
	                   selectedItem = 4;
	                   midlet.exitApp();
	               }
	               
	           }
	       }
	       else if (state == 2)
	       {
	           // A release inside the back image's rectangle in the lower-right corner returns to
	           // the menu; a release anywhere else on the page shows an ad.
	           if (x > getWidth()  - midlet.controller.backImage.getWidth() 
	                && y >  getHeight() - midlet.controller.backImage.getHeight())
	            {
	                state = 1;
	            }
	            else
	            {
	                midlet.controller.showAd();
	            }
	           
	          
	       }
	       
	       else if (state == 3)
	       {
	           if (x > getWidth()  - midlet.controller.backImage.getWidth() 
	                && y >  getHeight() - midlet.controller.backImage.getHeight())
	            {
	                state = 1;
	            }
	            else
	            {
	                midlet.controller.showAd();
	            }
	           
	          
	       }
	       
	       // Redraws after every release so that a state change shows at once.
	       repaint();
	   }
	
}
