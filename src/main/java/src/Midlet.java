/*
 * Owns the menu, selection and race screens and switches the display between them. startApp passes
 * an ad-parameter table and this MIDlet to a new unnamed.b. constructorMainApp builds the screens
 * and a refresh timer, and startMainApp shows the menu and sets up banner ads. screenState records
 * whether the menu or the race is showing, so showMidAd can set returnScreen, which resumeMainApp
 * later restores. Results reaching vservAdReceived are kept in adImage, which MenuCanvas draws, or
 * in strAdVser.
 */
package src;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

// The main Midlet 
public class Midlet extends javax.microedition.midlet.MIDlet implements unnamed.d, unnamed.e {
	
	/**
	 * Holds 1 for the menu or 2 for the race. Its starting value 0 matches neither in showMidAd,
	 * which then leaves returnScreen unchanged.
	 */
	public static int screenState = 0;
    public MenuCanvas menuScreen;
    public static final int MENU_SCREEN = 1;
    public RaceCanvas gameScreen;
    public static final int GAME_SCREEN = 2;
    public MainCanvas selectionScreen;
    public static int menuMode = MENU_SCREEN;
    
    ResourceCanvas controller;
    private java.util.Timer timer;
    /**
     * Period in milliseconds of the refresh task started by constructorMainApp.
     */
    public static int timerPeriod = 200;
    	
	/** the returning screen */
	public Displayable returnScreen;

	/** vserv ad */
	public unnamed.f vservAdBanner;
	
	/** the ad image */
	public static Image adImage;

	/** the vserv ad string */
	public String strAdVser;
	
	public static boolean lg = true;
	
	// Application id and zone id issued by vserv
	private String appId = "YOUR_APP_ID";
	/**
	 * Sent under "zoneId" in every start, end and mid table built here. appId is sent only from
	 * startMainApp.
	 */
	private String zoneId = "YOUR_ZONE_ID";

    /**
     * Creates and shows no screen here. It only builds the table with showAt set to "start" and
     * passes it, with this MIDlet, to a new unnamed.b.
     */
    protected void startApp() {
        
        /** Ad parameters */
		Hashtable adMap = new Hashtable();

		adMap.put("zoneId", zoneId);
		adMap.put("showAt", "start");
		adMap.put("viewMandatory", "false");
		/** Time before ad proceeding if you do nothing */
		adMap.put("proceedTime", "30");

		new unnamed.b(this, adMap);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();        
    }
    
    /**
     * Puts back whichever screen showMidAd last stored; that is null if showMidAd has not yet
     * matched a screen.
     */
    public void resumeMainApp(){
    	Display.getDisplay(this).setCurrent(returnScreen);
	}
    
    /**
     * When the object's a() result equals "image", its a_4() result is cast to Image and stored in
     * the static adImage; "text" results go to strAdVser, and any other value is ignored.
     */
    public void vservAdReceived(Object object) {
		if (((unnamed.f) object).a().equals("image")) {
			adImage = (Image) ((unnamed.f) object).a_4();
		} else if (((unnamed.f) object).a().equals("text")) {
			strAdVser = (String) ((unnamed.f) object).a_4();
		}

	}// vservAdReceived()

	/**
	 * vservAdFailed
	 */
	public void vservAdFailed(Object object) {
		
		
	}// vservAdFailed()
	
	/**
	 * Does not end the MIDlet itself. It passes the same table as startApp, but with showAt set to
	 * "end", to a new unnamed.b.
	 */
	public void exitApp(){
		
		/** Ad parameters */
		Hashtable adMap = new Hashtable();

		adMap.put("zoneId", zoneId);
		adMap.put("showAt", "end");
		adMap.put("viewMandatory", "false");
		/** Time before ad proceeding if you do nothing */
		adMap.put("proceedTime", "30");

		new unnamed.b(this, adMap);
	}
	
	final void initVservBanner() {
		vservAdBanner = new unnamed.f(this);
		vservAdBanner.a_2();
	}
    
	public void quit()
	{
		destroyApp(false);
        notifyDestroyed();    
	}

	public void constructorMainApp(){
    	controller = new ResourceCanvas(this);
        menuScreen = new MenuCanvas(this);
        gameScreen = new RaceCanvas(this);
        selectionScreen = new MainCanvas(this);
        
        // Start timer to update the animations
             
        if (timer == null)
        {
            // The null check stops a repeat call from starting a second refresh timer. The task
            // first runs after 10 ms and then every timerPeriod ms (200 unless changed).
            timer = new java.util.Timer();
            timer.schedule(
                new RefreshTask(this, menuScreen, gameScreen), 10, timerPeriod);
        }
 
    }
    
    final void showSelection()
    {
        // The state, tab and selected fields are reset before showing, so each visit starts from
        // the same point.
        selectionScreen.state = 0;
        selectionScreen.tab = 1;
        selectionScreen.selected = 0;
        
        Display.getDisplay(this).setCurrent(selectionScreen);
    }
    
    final void startGame()
    {
        // Race fields are reset before the screen is shown. The 50 ms update timer is created only
        // on the first call and kept after that.
        screenState = GAME_SCREEN;
        gameScreen.screen = 0;
        gameScreen.buttonFocus = 1;
       	gameScreen.laneIndex = 0;
        gameScreen.stage = 0;
        gameScreen.scrollX = 0;
        
        // Start timer to update the animations
        
        if (gameScreen.timer == null)
        {
            gameScreen.timer = new java.util.Timer();
            gameScreen.timer.schedule(new GameUpdateTask(gameScreen), 50, 50);
        }
        
        gameScreen.nitroCount = 0;        
        gameScreen.bgX = 0;
        gameScreen.opponentTravel = 0;
        gameScreen.playerMarkerX = 0;
        gameScreen.opponentMarkerX = 0;      
        
        gameScreen.speedmeterFrame = 0;
        
        gameScreen.paused = false;
    	gameScreen.finished = false;
    	
    	gameScreen.playerArrivals = 0;
    	gameScreen.opponentArrivals = 0;
    	
    	// The opponent starts at half the car sprite's width.
    	gameScreen.opponentX = controller.carSpriteCopy.getWidth()/ 2;
    	
        gameScreen.hidden = false;
        
        // The finish is trackLength screen widths away; for example, a trackLength of 3 at width
        // 240 gives 720.
        gameScreen.finishX = gameScreen.trackLength * gameScreen.getWidth();
        
        Display.getDisplay(this).setCurrent(gameScreen);
    }
    
    final void showMenu()
    {
        // Setting screenState here makes a later showMidAd return to the menu.
        screenState = MENU_SCREEN; 
        Display.getDisplay(this).setCurrent(menuScreen);
    }  
    
    /**
     * Shows the menu first, then passes a table holding only appId to a new unnamed.a, and finally
     * sets up the banner through initVservBanner.
     */
    public void startMainApp() {
    	
    	screenState = MENU_SCREEN;
    	menuMode = MENU_SCREEN;
    	Display.getDisplay(this).setCurrent(menuScreen);
    	 	
    	
    	/** Ad parameters */
		Hashtable adMap = new Hashtable();

		// The following Id is given by vserv for this application.
		adMap.put("appId", appId);

		new unnamed.a(this, adMap);
    	
    	// Init vserv banner ad
        initVservBanner();
    }
    
	/**
	 * Records the current screen in returnScreen, then passes a "mid" table with a shorter
	 * proceedTime of 15, against 30 elsewhere.
	 */
	public void showMidAd() {

		if (screenState == MENU_SCREEN) {
			returnScreen = menuScreen;
		} else if (screenState == GAME_SCREEN) {
			returnScreen = gameScreen;
		}

		Hashtable adMap = new Hashtable();

		adMap.put("zoneId", zoneId);
		adMap.put("showAt", "mid");
		adMap.put("viewMandatory", "false");
		/** Time before ad proceeding if you do nothing */
		adMap.put("proceedTime", "15");

		new unnamed.b(this, adMap);

	}
}
