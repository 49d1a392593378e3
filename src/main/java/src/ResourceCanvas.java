/*
 * Loads each picture the game draws once from /images, scales it to a fraction of the screen, and
 * exposes it through a public field. The constructor reads the width before switching to full
 * screen, loads the backgrounds and panels, then calls createSprites to cut image strips into
 * multi-frame sprites. Each background load catches its own IOException, so a missing file leaves
 * only that field null. In createSprites a single try covers all the loads, so one failure stops
 * the ones after it. scaleImage resamples by nearest neighbour in 16.16 fixed point.
 */
package src;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ResourceCanvas extends Canvas {

	public Image splashImage;
	public Image resultImage;
	public Image levelImage;
	public Image lockImage;

	public Image bgImage;
	public Image aboutImage;
	public Image helpImage;
	public Image backImage;
	public Image frameImage;
	public Image pauseImage;
	public Image readyImage;

	public Image roadImage;
	public Image backbannerImage;
	public Image backFrameImage;
	public Image panelImage;
	public Image trackImage;

	public Sprite speedmeterSprite;
	public Sprite carSprite;
	public Sprite optionSprite;
	public Sprite car1Sprite;
	public Sprite car2Sprite;
	public Sprite car3Sprite;
	public Sprite carSpriteCopy;
	public Sprite car1SpriteCopy;
	public Sprite car2SpriteCopy;
	public Sprite car3SpriteCopy;

	public Sprite racingCarSprite;
	public Sprite finishLineSprite;
	public Sprite selectionSprite;
	public Sprite missionSprite;
	public Sprite help1Sprite;

	/**
	 * Shared by the four car sprites and their copies, which are each cut into three frames.
	 */
	private int frameSequence[] = { 0, 1, 2 };
	private int screenWidth;
	private Midlet midlet;

	public ResourceCanvas(Midlet midlet) 
	{
		getHeight();
		// width is taken before switching to full screen mode
		screenWidth = getWidth();
		this.midlet = midlet;
		// The getHeight() calls below run after the switch, so full-screen images use the width
		// from before it and the height from after it.
		setFullScreenMode(true);

		try {
			splashImage = scaleImage(
					Image.createImage("/images/splash.png"), screenWidth,
					getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			resultImage = scaleImage(
					Image.createImage("/images/result.png"), screenWidth,
					getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			levelImage = scaleImage(
					Image.createImage("/images/level.png"), screenWidth,
					getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		try {
			backFrameImage = scaleImage(
					Image.createImage("/images/backFrame.png"), screenWidth,
					getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}		

		try {
			bgImage = scaleImage(Image
					.createImage("/images/bg.png"), screenWidth,
					getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			aboutImage = scaleImage(Image
					.createImage("/images/About.png"),
					screenWidth, getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}			

		try {
			helpImage = scaleImage(Image
					.createImage("/images/help.png"),
					screenWidth, getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}		

		try {
			// On a 240x320 screen this is 30x32.
			backImage = scaleImage(Image.createImage("/images/back.png"),(int)(screenWidth * 0.125),(int)(getHeight() * 0.1));
		} catch (IOException e) {e.printStackTrace();}	


		try {
			frameImage = scaleImage(Image.createImage("/images/frame.png"),screenWidth,(int)(getHeight() * 0.1875));
		} catch (IOException e) {e.printStackTrace();}		
		try {

			// On a 240x320 screen, ready and pause are each 120x50.
			readyImage = scaleImage(Image.createImage("/images/ready.png"),(int)(screenWidth * 0.5),(int)(getHeight() * 0.15625));
		} catch (IOException e) {e.printStackTrace();}

		try {

			pauseImage = scaleImage(Image.createImage("/images/pause.png"),(int)(screenWidth * 0.5),(int)(getHeight() * 0.15625));
		} catch (IOException e) {e.printStackTrace();}	

		try {

			Image gameOverImage = scaleImage(Image.createImage("/images/gameOver.png"),(int)(screenWidth * 0.5),(int)(getHeight() * 0.15625));
		} catch (IOException e) {e.printStackTrace();}	

		try {
			// On a 320-high screen the road is 206 px tall and the banner below it is 66 px.
			roadImage = scaleImage(Image.createImage("/images/road.png"),screenWidth,(int)(getHeight() * 0.6458333333333334));
		} catch (IOException e) {e.printStackTrace();}	

		try {
			backbannerImage = scaleImage(Image.createImage("/images/backbanner.png"),screenWidth,(int)(getHeight() * 0.20833333333333337));
		} catch (IOException e) {e.printStackTrace();}	

		try {
			panelImage = scaleImage(Image.createImage("/images/panel.png"),screenWidth,(int)(getHeight() * 0.3541666666666667));
		} catch (IOException e) {e.printStackTrace();}	

		try {
			trackImage = scaleImage(Image.createImage("/images/track.png"),screenWidth,(int)(getHeight() * 0.1));
		} catch (IOException e) {e.printStackTrace();}

		createSprites();
	}

	/**
	 * Each strip width is the frame width, truncated to an int, times the frame count. This makes
	 * the Sprite frame width (image width / count) divide exactly. With a width of 240, 240 *
	 * 0.21875 = 52.5 becomes 52, so the car strip is 156 wide with 52 px frames.
	 */
	private void createSprites() {
		
		try {
	
			int tempWidth = (int)(getWidth() * 0.21875) * 3;
			int tempHeight =(int)(getHeight() * 0.20833333333333337);
			
			Image carImage = scaleImage(Image.createImage("/images/car.png"),tempWidth,tempHeight);
		    Image car1Image = scaleImage(Image.createImage("/images/car1.png"),tempWidth,tempHeight);
		    lockImage = scaleImage(Image.createImage("/images/lock.png"),(int)(getWidth() * 0.21875),tempHeight);
			Image car2Image =scaleImage(Image.createImage("/images/car2.png"),tempWidth ,tempHeight);
			Image car3Image =scaleImage(Image.createImage("/images/car3.png"),tempWidth ,tempHeight);
			
			// With 240x320 this gives a 12x10 strip with two 6 px frames.
			tempWidth = (int)(getWidth() * 0.025) * 2;
			tempHeight =(int)(getHeight() * 0.03333333333333333);
			Image racingCarImage = scaleImage(Image.createImage("/images/racingCar.png"),tempWidth,tempHeight);
			// Single-frame sprite as tall as the road.
			Image finishLineImage = scaleImage(Image.createImage("/images/finishLine.png"),(int)(getWidth() * 0.0625),(int)(getHeight() * 0.6458333333333334));
			
			
			tempWidth = (int)(getWidth() * 0.09375) * 3;
			tempHeight = (int)(getHeight() * 0.16666666666666663);			
			int tempWidth1 = (int)(getWidth() * 0.21875) * 5;
			int tempHeight1 = (int)(getHeight() * 0.20833333333333337);
			
			Image selectionImage = scaleImage(Image.createImage("/images/selection.png"),tempWidth,tempHeight);
		    Image missionImage = scaleImage(Image.createImage("/images/mission.png"),tempWidth1, tempHeight1);
		    
		    // Two frames, each half the screen width.
		    tempWidth = (int)(getWidth() * 0.5) * 2;
			tempHeight = (int)(getHeight() * 0.16666666666666663);
			
			Image help1Image = scaleImage(Image.createImage("/images/help1.png"),tempWidth,tempHeight);
		    
		    // Five frames. With a width of 240 each frame is 81 px, so the strip is 405 px, wider
		    // than the screen.
		    tempWidth = (int)(getWidth() * 0.3375) * 5;
			tempHeight = (int)(getHeight() * (0.35));		
			Image speedmeterImage = scaleImage(Image.createImage("/images/speedmeter.png"),tempWidth,tempHeight);
		    
			// Six frames of a quarter screen width each; with a width of 240 that is 60 px per
			// frame.
			tempWidth = (int)(getWidth() * 0.25) * 6;
			tempHeight = (int)(getHeight() * 0.08333333333333331);
			Image optionImage = scaleImage(Image.createImage("/images/option.png"),tempWidth,tempHeight);
		    
			optionSprite = new Sprite(optionImage, optionImage.getWidth() / 6, optionImage.getHeight());
			speedmeterSprite = new Sprite(speedmeterImage, speedmeterImage.getWidth() / 5, speedmeterImage.getHeight());
			help1Sprite = new Sprite(help1Image, help1Image.getWidth() / 2, help1Image.getHeight());				
			missionSprite = new Sprite(missionImage, missionImage.getWidth() / 5, missionImage.getHeight());				
			selectionSprite = new Sprite(selectionImage, selectionImage.getWidth() / 3, selectionImage.getHeight());
			carSprite = new Sprite(carImage, carImage.getWidth() / 3, carImage.getHeight());
			carSprite.setFrameSequence(frameSequence);
			car1Sprite = new Sprite(car1Image, car1Image.getWidth() / 3, car1Image.getHeight());
			car1Sprite.setFrameSequence(frameSequence);
			car2Sprite = new Sprite(car2Image, car2Image.getWidth() / 3, car2Image.getHeight());
			car2Sprite.setFrameSequence(frameSequence);
			car3Sprite = new Sprite(car3Image, car3Image.getWidth() / 3, car3Image.getHeight());
			car3Sprite.setFrameSequence(frameSequence);
			
			// Copies share the same images but are separate Sprite objects. Each keeps its own
			// position and frame, so two cars of one model can be drawn at different places.
			car1SpriteCopy = new Sprite(car1Image, car1Image.getWidth() / 3, car1Image.getHeight());
			car1SpriteCopy.setFrameSequence(frameSequence);
			car2SpriteCopy = new Sprite(car2Image, car2Image.getWidth() / 3, car2Image.getHeight());
			car2SpriteCopy.setFrameSequence(frameSequence);
			car3SpriteCopy = new Sprite(car3Image, car3Image.getWidth() / 3, car3Image.getHeight());
			car3SpriteCopy.setFrameSequence(frameSequence);
			
			
			carSpriteCopy = new Sprite(carImage, carImage.getWidth() / 3, carImage.getHeight());
			carSpriteCopy.setFrameSequence(frameSequence);
			
			racingCarSprite = new Sprite(racingCarImage, racingCarImage.getWidth()/2, racingCarImage.getHeight());
			finishLineSprite = new Sprite(finishLineImage, finishLineImage.getWidth(), finishLineImage.getHeight());
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Targets must be positive, because a zero size divides by zero. Source sizes must stay below
	 * 32768 so the 16-bit shift does not overflow.
	 */
	private static Image scaleImage(Image source, int targetWidth, int
			targetHeight) {
			int sourceWidth = source.getWidth();
			int sourceHeight = source.getHeight();
			int[] rawInput = new int[sourceHeight * sourceWidth];
			int[] rawOutput = new int[targetWidth * targetHeight];
			source.getRGB(rawInput, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
			// 16.16 fixed-point step per target pixel
			int scaleWidth = (sourceWidth << 16) / targetWidth;
			int scaleHeight = (sourceHeight << 16) / targetHeight;
			int index = 0;
			for (int y = 0; y < targetHeight; y++) {
			int offset = sourceWidth * ((y * scaleHeight) >> 16);
			for (int x = 0; x < targetWidth; x++) {
			rawOutput[index++] =
			rawInput[offset + ((x * scaleWidth) >> 16)];
			}
			}
			// The alpha flag keeps the transparency of the source pixels read by getRGB.
			return Image.createRGBImage(rawOutput, targetWidth, targetHeight, true);
			}

	/**
	 * Draws nothing; this canvas only holds the loaded resources.
	 */
	protected final void paint(Graphics g) 
	{		
	}	
	
	public final void showAd()
	{		
		// Does nothing until the banner reports it has loaded.
		if(midlet.vservAdBanner.loaded) 
		{
			midlet.vservAdBanner.show();
		}
	}
}
