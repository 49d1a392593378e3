package src;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator, as its users do, before each test. */
abstract class Game {

	interface Condition {
		boolean holds();
	}

	interface Painter {
		void paint(Graphics g);
	}

	Midlet midlet;
	MainCanvas garage;

	@Before
	public void start() {
		// The MIDlet is started in the test's own JVM, and the cast below needs its Midlet class
		// to be the one the test sees.
		Headless.main(new String[] { "--usesystemclassloader", "src.Midlet" });
		midlet = (Midlet) MIDletBridge.getCurrentMIDlet();
	}

	@After
	public void stopRace() {
		// The timer is null when no race was started; cancelling it stops race steps running on
		// into the next test.
		if (midlet.gameScreen.timer != null) {
			midlet.gameScreen.timer.cancel();
		}
	}

	/** from the splash through the menu's Start race */
	void openGarage() throws Exception {
		midlet.menuScreen.keyPressed(-5);
		midlet.menuScreen.keyPressed(-5);
		garage = midlet.selectionScreen;
		waitFor("the garage", () -> current() == garage);
	}

	Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	void waitFor(String what, Condition condition) throws InterruptedException {
		// Polls every 20 ms and fails the test with the message once 30 seconds pass.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** the colour of a one-colour placeholder image */
	static int colour(Image image) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		// The mask drops the alpha byte, so colours compare as RGB only.
		return rgb[0] & 0xffffff;
	}

	/** the colour of a screen's pixel at x, y, painted into an image */
	int pixel(Painter screen, int x, int y) {
		// Every screen is painted at the menu screen's size.
		Image image = Image.createImage(midlet.menuScreen.getWidth(), midlet.menuScreen.getHeight());
		screen.paint(image.getGraphics());
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** whether the action opens the ad banner (the stand-in prints a line for it) */
	static boolean opensAd(Runnable action) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Restored in finally, so an action that throws still leaves System.out as it was.
		System.setOut(new PrintStream(printed, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		// f.show prints a line containing this text.
		return printed.toString().contains("banner ad opened");
	}
}
