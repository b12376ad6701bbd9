/*
 * Checks the sandbox that the start button opens: how a screen is drawn, the arrow screens that
 * wrap between 1 and 20, the press and release animation with its sound and vibration, exit, and
 * when the interstitials are shown and requested. Each test builds a Game, taps the centre to
 * enter the sandbox, and then reads DrawView's fields, the drawn description, the sound pool and
 * the vibrator.
 */
package com.quavavo.butterflyknives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SandboxTest {

	/**
	 * Pointer index 1 shifted into the action bits, so ACTION_POINTER_UP | POINTER_1 means the
	 * second finger lifts while the first stays down.
	 */
	private static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	/**
	 * Tests null these static ads or let the game replace them, so the values found when the
	 * instance is made are kept for restoreAds to put back after each test.
	 */
	private final InterstitialAd foundAd = DrawView.mInterstitialAd, foundAd2 = DrawView.mInterstitialAd2;

	@After
	public void restoreAds() {
		DrawView.mInterstitialAd = foundAd;
		DrawView.mInterstitialAd2 = foundAd2;
	}

	private Game sandbox() {
		// Taps the start button at the centre; by the end of tap's 30 frames the game shows screen
		// 1 of the sandbox.
		return new Game().tap(540, 960);
	}

	@Test
	public void sandboxShowsABackgroundTheArrowsExitAndTheFirstFrameOfScreenOne() {
		Game game = sandbox();
		String drawn = game.drawn();
		assertEquals(1, game.view.action);
		assertEquals(1, game.view.screen);
		assertTrue(drawn.matches("(?s).*drawable/fon[123] scaled to 1080 x 1920 .*"));
		for (String art : new String[] {"arrow_left", "arrow_right", "exit", "tool_1_1"}) {
			assertTrue(art, drawn.contains("drawable/" + art + " "));
		}
	}

	@Test
	public void arrowsMoveOneScreenWithAClick() {
		Game game = sandbox().tap(1030, 960);
		assertEquals(2, game.view.screen);
		assertTrue(game.sounds().wasResourcePlayed(R.raw.click));
		assertTrue(game.drawn().contains("drawable/tool_2_1 "));
		assertEquals(1, game.tap(50, 960).view.screen);
	}

	@Test
	public void screensWrapBothWaysAndTheOldScreensFramesAreFreed() {
		Game game = sandbox();
		// Screen 1's first tool frame is kept so the test can check that leaving the screen
		// recycles it.
		Bitmap first = game.view.bitmap_tool1_1;
		// The left arrow on screen 1 wraps to screen 20, and isTool is indexed by screen minus
		// one.
		game.tap(50, 960);
		assertEquals(20, game.view.screen);
		assertTrue(first.isRecycled());
		assertFalse(game.view.isTool[0]);
		game.tap(1030, 960);
		assertEquals(1, game.view.screen);
		assertTrue(game.view.bitmap_tool20_6.isRecycled());
		assertFalse(game.view.isTool[19]);
		assertTrue(game.view.isTool[0]);
	}

	@Test
	public void theSecondInterstitialComesAfterAdsAPressesAndItsDismissalMakesTheMove() {
		Game game = sandbox();
		InterstitialAd ad = DrawView.mInterstitialAd2;
		// Four right presses move from screen 1 to screen 5 without showing the second
		// interstitial, so the same ad object stays.
		game.tap(1030, 960).tap(1030, 960).tap(1030, 960).tap(1030, 960);
		assertSame(ad, DrawView.mInterstitialAd2);
		assertEquals(5, game.view.screen);
		// The fifth press shows the ad, and its dismissal clears the field and makes the move to 6
		// within this same touch.
		game.touch(MotionEvent.ACTION_DOWN, 1030, 960);
		assertNull(DrawView.mInterstitialAd2);
		assertEquals(6, game.view.screen);
		// The reload is posted to the main looper, so frames must idle it before a new ad appears;
		// the next press moves to 7 without showing the ad, because the count started again.
		game.frames(30);
		ad = DrawView.mInterstitialAd2;
		assertNotNull(ad);
		game.tap(1030, 960);
		assertSame(ad, DrawView.mInterstitialAd2);
		assertEquals(7, game.view.screen);
	}

	@Test
	public void pressRunsFramesTwoToSixWithTheScreensSoundAndAVibrationAndReleaseRunsThemBack() {
		Game game = sandbox().touch(MotionEvent.ACTION_DOWN, 540, 960);
		// Repeated frames collapse, so twenty frames of holding show frames 2 to 6 and stop at 6;
		// release plays them back down to 1.
		assertEquals("23456", game.run(20));
		assertTrue(game.sounds().wasResourcePlayed(R.raw.sound1));
		assertEquals(60, game.vibrator().getMilliseconds());
		game.sounds().clearPlayed();
		game.touch(MotionEvent.ACTION_UP, 540, 960);
		assertEquals("654321", game.run(20));
		assertTrue(game.sounds().wasResourcePlayed(R.raw.sound1));
	}

	@Test
	public void anEarlyReleaseGoesStraightBackToFrameOneAndTheNextPressVibratesAgain() {
		Game game = sandbox().touch(MotionEvent.ACTION_DOWN, 540, 960);
		// After three frames only 2 and 3 were shown, and the release goes to 1 at once without
		// stepping back through 2.
		assertEquals("23", game.run(3));
		game.touch(MotionEvent.ACTION_UP, 540, 960);
		assertEquals("1", game.run(10));
		// Clearing the recorded vibration shows that the 60 ms belongs to the new press.
		ShadowVibrator.reset();
		game.touch(MotionEvent.ACTION_DOWN, 540, 960).run(1);
		assertEquals(60, game.vibrator().getMilliseconds());
	}

	@Test
	public void liftingASecondFingerEndsThePressToo() {
		Game game = sandbox().touch(MotionEvent.ACTION_DOWN, 540, 960);
		game.run(12);
		// A second finger goes down and up while the first stays down, and the press still ends,
		// with frames running back from 6.
		game.touch(MotionEvent.ACTION_POINTER_DOWN | POINTER_1, 300, 300).touch(MotionEvent.ACTION_POINTER_UP | POINTER_1, 300, 300);
		assertEquals("654321", game.run(20));
	}

	@Test
	public void aPressMakesNoSoundOrVibrationWhenTheyAreOff() {
		// Turns sound off at 964,115 and vibration off at 766,115 on the start screen, then starts
		// and presses.
		Game game = new Game().tap(964, 115).tap(766, 115).tap(540, 960).touch(MotionEvent.ACTION_DOWN, 540, 960);
		game.run(20);
		assertFalse(game.sounds().wasResourcePlayed(R.raw.sound1));
		assertEquals(0, game.vibrator().getMilliseconds());
	}

	@Test
	public void exitGoesBackToTheStartScreenWithAClick() {
		Game game = sandbox();
		game.sounds().clearPlayed();
		game.tap(964, 115);
		assertEquals(0, game.view.action);
		assertTrue(game.sounds().wasResourcePlayed(R.raw.click));
		assertTrue(game.drawn().contains("drawable/button_start "));
	}

	@Test
	public void exitOnceAdsAPressesAreReachedShowsTheSecondInterstitialAndKeepsTheScreen() {
		Game game = sandbox().tap(1030, 960).tap(1030, 960).tap(1030, 960).tap(1030, 960);
		// With no second ad loaded, the fifth press only moves to screen 6.
		DrawView.mInterstitialAd2 = null;
		game.tap(1030, 960);
		assertEquals(6, game.view.screen);
		// Loads a second ad by hand; one frame idles the looper so the posted load stores it.
		game.view.requestNewInterstitial2();
		game.frames(1);
		InterstitialAd ad = DrawView.mInterstitialAd2;
		// Exit shows that ad, which its replacement proves; the start screen comes back while
		// screen stays at 6.
		game.tap(964, 115);
		assertNotSame(ad, DrawView.mInterstitialAd2);
		assertEquals(0, game.view.action);
		assertEquals(6, game.view.screen);
	}

	@Test
	public void interstitialsAreRequestedAtLaunchAndAfterEachDismissalAndTheBannerOnEveryFrame() {
		Game game = new Game();
		InterstitialAd ad = DrawView.mInterstitialAd;
		assertNotNull(ad);
		assertNotNull(DrawView.mInterstitialAd2);
		// The start tap shows the launch interstitial, and its dismissal requests another, so the
		// field holds a new object.
		game.tap(540, 960);
		assertEquals(1, game.view.action);
		assertNotNull(DrawView.mInterstitialAd);
		assertNotSame(ad, DrawView.mInterstitialAd);
		// Child 1 of the activity's FrameLayout is the banner; hiding it and drawing one frame
		// checks that a frame calls showBannerAd.
		View banner = ((ViewGroup) game.view.getParent()).getChildAt(1);
		banner.setVisibility(View.INVISIBLE);
		game.frames(1);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
