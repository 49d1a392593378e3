/*
 * Tests the menu canvas from startup: resource loading, the splash, moving the highlight through
 * items and ad slots, help, about, exit and the banners. Most checks paint the menu into an image
 * and compare one pixel with the colour of a one-colour image; highlighted finds the item row that
 * shows the frame image's colour.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends Game {

	/** the menu item (1 to 4) whose row the frame covers, 0 where none */
	int highlighted() {
		for (int item = 1; item <= 4; item++) {
			if (menuPixel(1, itemY(item)) == colour(midlet.controller.frameImage)) {
				return item;
			}
		}
		return 0;
	}

	int menuPixel(int x, int y) {
		return pixel(midlet.menuScreen::paint, x, y);
	}

	int itemY(int item) {
		int height = midlet.controller.frameImage.getHeight();
		// Samples the middle of the item's row; rows are as tall as the frame image and start at
		// menuOffset, so with a 40-pixel frame item 3 is read at menuOffset + 80 + 20.
		return MenuCanvas.menuOffset + (item - 1) * height + height / 2;
	}

	void pressed(int... keys) {
		for (int key : keys) {
			midlet.menuScreen.keyPressed(key);
		}
	}

	@Test
	public void startLoadsEverythingAndShowsTheSplash() throws Exception {
		// getFields also returns inherited public fields; each of them must have been set on the
		// controller by startup.
		for (Field field : ResourceCanvas.class.getFields()) {
			assertNotNull(field.getName(), field.get(midlet.controller));
		}
		assertNotNull(midlet.gameScreen);
		assertNotNull(midlet.selectionScreen);
		waitFor("the menu screen", () -> current() == midlet.menuScreen);
		assertEquals(Midlet.MENU_SCREEN, Midlet.screenState);
		assertEquals(colour(midlet.controller.splashImage), menuPixel(1, 1));
		assertTrue(midlet.vservAdBanner.loaded);
	}

	@Test
	public void fireOrTapLeavesTheSplash() {
		pressed(-5);
		assertEquals(1, highlighted());
		// start launches a fresh MIDlet, so the tap is tried from the splash and not from the menu
		// the key already reached.
		start();
		midlet.menuScreen.pointerReleased(10, 10);
		assertEquals(1, highlighted());
	}

	@Test
	public void mainMenuMovesAndPicks() throws Exception {
		pressed(-5, -2);
		assertEquals(2, highlighted());
		// A tap above menuOffset falls on the top banner and opens it.
		assertTrue(opensAd(() -> midlet.menuScreen.pointerReleased(10, MenuCanvas.menuOffset / 2)));
		midlet.menuScreen.pointerReleased(10, itemY(1));
		waitFor("the garage", () -> current() == midlet.selectionScreen);
	}

	@Test
	public void menuChoiceWrapsThroughTheAdSlots() {
		// From item 1, two presses of key -1 leave no row framed and a third reaches item 4; going
		// down, two key -2 presses from item 4 do the same before item 1 comes back.
		pressed(-5, -1, -1);
		assertEquals(0, highlighted());
		pressed(-1);
		assertEquals(4, highlighted());
		pressed(-2, -2);
		assertEquals(0, highlighted());
		pressed(-2);
		assertEquals(1, highlighted());
	}

	@Test
	public void helpAndAboutReturnToTheMenu() {
		int w = midlet.menuScreen.getWidth(), h = midlet.menuScreen.getHeight();
		pressed(-5, -2, -5);
		assertEquals(colour(midlet.controller.helpImage), menuPixel(1, h / 2));
		assertTrue(opensAd(() -> pressed(-5)));
		pressed(-7);
		assertEquals(2, highlighted());
		midlet.menuScreen.pointerReleased(10, itemY(3));
		assertEquals(colour(midlet.controller.aboutImage), menuPixel(1, h / 2));
		assertTrue(opensAd(() -> midlet.menuScreen.pointerReleased(10, h / 2)));
		// The bottom-right tap leaves the About picture with item 3 still highlighted.
		midlet.menuScreen.pointerReleased(w - 2, h - 2);
		assertEquals(3, highlighted());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		// Three key -2 presses move the highlight from item 1 to item 4 before key -5 picks it.
		pressed(-5, -2, -2, -2, -5);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void bannersAreDrawnAndOpened() throws Exception {
		int h = midlet.menuScreen.getHeight();
		pressed(-5);
		// The banners sit just above menuOffset and just below the height minus menuOffset.
		assertEquals(colour(Midlet.adImage), menuPixel(1, MenuCanvas.menuOffset - 1));
		assertEquals(colour(Midlet.adImage), menuPixel(1, h - MenuCanvas.menuOffset + 1));
		pressed(-1);
		assertTrue(opensAd(() -> pressed(-5)));
		midlet.showMidAd();
		assertSame(midlet.menuScreen, midlet.returnScreen);
		waitFor("the menu screen", () -> current() == midlet.menuScreen);
	}
}
