/*
 * Drives the garage screen from openGarage by calling its key and pointer handlers directly, then
 * checks the fields they set. The tests cover browsing cars and tabs with wrap-around, buying a
 * locked car out of the race score, and choosing a mission that starts a race. carLocked judges
 * the lock from one painted pixel rather than from a field.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GarageTest extends Game {

	void pressed(int... keys) {
		for (int key : keys) {
			garage.keyPressed(key);
		}
	}

	/** whether the lock is drawn over the car shown */
	boolean carLocked() {
		// Samples the pixel just right of the car's mid-width and one row below its top, taking
		// the car's bottom to sit at the screen's vertical middle; the lock counts as drawn when
		// that pixel has the lock image's single colour.
		int x = midlet.controller.carSprite.getWidth() / 2 + 1;
		int y = garage.getHeight() / 2 - midlet.controller.carSprite.getHeight() + 1;
		return pixel(garage::paint, x, y) == colour(midlet.controller.lockImage);
	}

	@Test
	public void garageShowsCarsAndGoesToMissions() throws Exception {
		openGarage();
		// Taps on this row act by place: the right edge selects the next car, the left edge the
		// previous one, and the centre chooses the car shown.
		int w = garage.getWidth(), h = garage.getHeight(), buttonsY = h - MenuCanvas.menuOffset - 5;
		assertFalse(carLocked());
		garage.pointerPressed(w - 2, buttonsY);
		assertEquals(1, garage.selected);
		assertTrue(carLocked());
		garage.pointerPressed(2, buttonsY);
		assertEquals(0, garage.selected);
		pressed(-2);
		// With car 0 shown and one key -2 pressed, key -5 opens the ad banner instead of choosing;
		// two more key -2 presses come before the centre tap chooses.
		assertTrue(opensAd(() -> pressed(-5)));
		pressed(-2, -2);
		garage.pointerPressed(w / 2, buttonsY);
		assertEquals(1, garage.state);
		assertEquals(0, garage.chosenCar);
		pressed(-7);
		assertEquals(0, garage.state);
		garage.pointerPressed(w - 2, h - 2);
		waitFor("the menu", () -> current() == midlet.menuScreen);
	}

	@Test
	public void carsAndTabsWrapAround() throws Exception {
		openGarage();
		pressed(-3);
		// From car 0, key -3 wraps to car 3 and key -4 from there wraps back to 0.
		assertEquals(3, garage.selected);
		pressed(-4);
		assertEquals(0, garage.selected);
		pressed(-1);
		assertEquals(0, garage.tab);
		pressed(-1);
		assertEquals(2, garage.tab);
		pressed(-1);
		assertEquals(1, garage.tab);
	}

	@Test
	public void aLockedCarIsBoughtOnlyWhenTheScoreCoversItsPrice() throws Exception {
		openGarage();
		// 499 is one short of what the purchase below takes: key -4 moves to car 1, and key -5
		// buys it only at a score of 500, leaving 500 - 500 = 0.
		midlet.gameScreen.score = 499;
		pressed(-4, -5);
		assertEquals(0, garage.state);
		assertEquals(499, midlet.gameScreen.score);
		assertTrue(carLocked());
		midlet.gameScreen.score = 500;
		pressed(-5);
		assertEquals(1, garage.state);
		assertEquals(1, garage.chosenCar);
		assertEquals(0, midlet.gameScreen.score);
		// Once bought, car 1 stays unlocked and choosing it again leaves the score at 0.
		pressed(-7, -4);
		assertFalse(carLocked());
		pressed(-5);
		assertEquals(1, garage.state);
		assertEquals(1, garage.chosenCar);
		assertEquals(0, midlet.gameScreen.score);
	}

	@Test
	public void missionsGoRoundAndStartAnUnlockedRace() throws Exception {
		openGarage();
		pressed(-5);
		// Key -3 from mission 0 wraps to mission 4, and key -5 there leaves the screen in state 1
		// without starting a race.
		pressed(-3);
		assertEquals(4, garage.selected);
		pressed(-5);
		assertEquals(1, garage.state);
		pressed(-4);
		assertEquals(0, garage.selected);
		pressed(-5);
		RaceCanvas race = midlet.gameScreen;
		waitFor("the race", () -> current() == race);
		assertEquals(Midlet.GAME_SCREEN, Midlet.screenState);
		assertEquals(7, race.speed);
		assertEquals(25, race.trackLength);
		assertEquals(4, race.opponentNitro);
		assertTrue(race.showHints);
		assertEquals(0, race.mission);
		assertEquals(0, race.screen);
	}
}
