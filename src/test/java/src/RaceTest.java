/*
 * Tests the race canvas by starting a chosen mission through the garage and driving it with keys
 * and taps while its timer runs. Checks are polled through waitFor or made after short sleeps,
 * since the race advances from its timer; they cover stages, nitro, buttons, score, unlocking and
 * pausing while hidden.
 */
package src;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RaceTest extends Game {

	RaceCanvas race;

	/** through the garage and the missions to the help picture; a mission after the first is unlocked as a win does */
	void startRace(int mission) throws Exception {
		openGarage();
		garage.keyPressed(-5);
		// Missions after the first are unlocked here directly, as a win would, so that key -5
		// starts them.
		garage.unlocked[mission] = true;
		for (int i = 0; i < mission; i++) {
			// Each key -4 moves the mission choice one step on from mission 0.
			garage.keyPressed(-4);
		}
		garage.keyPressed(-5);
		race = midlet.gameScreen;
		waitFor("the race", () -> current() == race);
	}

	/** a tap in the result screen's left quarter */
	void tapResultLeft() {
		race.pointerPressed(race.getWidth() / 8, race.getHeight() * 3 / 4);
	}

	@Test
	public void keys1And3DriveTheRace() throws Exception {
		startRace(0);
		Thread.sleep(1500);
		assertEquals(0, race.stage);
		race.keyPressed(-5);
		assertEquals(1, race.screen);
		waitFor("the first hint", () -> race.stage == 1);
		int finishX = race.finishX;
		// In stage 1 the finish line holds still; the 200 ms wait shows that finishX has not
		// moved.
		Thread.sleep(200);
		assertEquals(finishX, race.finishX);
		// KEY_NUM1 takes the race straight to stage 3 with one nitro; KEY_NUM3 then adds a second.
		race.keyPressed(Canvas.KEY_NUM1);
		assertEquals(3, race.stage);
		assertEquals(1, race.nitroCount);
		race.keyPressed(Canvas.KEY_NUM3);
		assertEquals(2, race.nitroCount);
		assertEquals(0, race.speedmeterFrame);
		waitFor("the finish line to come nearer", () -> race.finishX < finishX);
		// A tap near the right edge adds a third nitro.
		race.pointerPressed(race.getWidth() - 10, race.getHeight() / 2);
		assertEquals(3, race.nitroCount);
		// Key -1 and key -2 move buttonFocus between 0 and 1; key -5 with focus 0 opens the ad
		// banner.
		race.keyPressed(-1);
		assertEquals(0, race.buttonFocus);
		assertTrue(opensAd(() -> race.keyPressed(-5)));
		race.keyPressed(-2);
		assertEquals(1, race.buttonFocus);
		race.keyPressed(-7);
		waitFor("the menu", () -> current() == midlet.menuScreen);
	}

	@Test
	public void aWinAddsHundredAndUnlocksTheNextMission() throws Exception {
		startRace(0);
		race.keyPressed(-5);
		// The condition also plays: on each 20 ms poll, while the player has not arrived and the
		// race has begun, it presses KEY_NUM1 for the first nitro and KEY_NUM3 after that.
		waitFor("the race to end", () -> {
			if (race.playerArrivals == 0 && race.stage != 0) {
				race.keyPressed(race.nitroCount == 0 ? Canvas.KEY_NUM1 : Canvas.KEY_NUM3);
			}
			return race.stage == 4;
		});
		// A win adds 100 to a score that started at 0.
		assertEquals(100, race.score);
		tapResultLeft();
		waitFor("the missions", () -> current() == garage);
		assertEquals(1, garage.state);
		assertTrue(garage.unlocked[1]);
	}

	@Test
	public void aLostRaceAddsNothingAndUnlocksNothing() throws Exception {
		startRace(2);
		// Mission 2 gets no driving keys after key -5, so the opponent arrives first and stage 4
		// comes with no score added.
		race.keyPressed(-5);
		waitFor("the opponent at the finish line", () -> race.stage == 4);
		assertEquals(0, race.score);
		tapResultLeft();
		waitFor("the missions", () -> current() == garage);
		assertFalse(garage.unlocked[3]);
	}

	@Test
	public void aHiddenRaceStopsUntilFire() throws Exception {
		startRace(1);
		race.keyPressed(-5);
		waitFor("the race to run", () -> race.stage == 3);
		race.hideNotify();
		Thread.sleep(100); // a step that had begun ends
		// Two readings taken 200 ms apart must match while the canvas is hidden.
		int opponentX = race.opponentX;
		Thread.sleep(200);
		assertEquals(opponentX, race.opponentX);
		assertEquals(colour(midlet.controller.pauseImage), pixel(race::paint, race.getWidth() / 2, race.getHeight() / 2));
		race.keyPressed(-5);
		waitFor("the race to go on", () -> race.opponentX != opponentX);
	}
}
