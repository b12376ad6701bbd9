/*
 * Checks the start screen: its art and banner at launch, the launch count kept in OPENVAL, the
 * sound and vibrate toggles with their 50 ms gate and stored values, entry to the sandbox, and
 * where the rate and group buttons send the user. Launch counts and settings live in the default
 * shared preferences, so a second Game in one test is a relaunch that reads them and adds to them.
 * Links are read from the activity that the game starts.
 */
package com.quavavo.butterflyknives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private static final String GROUP_PAGE = "https://www.facebook.com/groups/YOUR_FACEBOOK_GROUP_ID";

	/**
	 * OPENVAL, MUSIC and VIBRATE are read from the same preferences that the game writes.
	 */
	private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private final InterstitialAd foundAd = DrawView.mInterstitialAd;

	@After
	public void restoreAd() {
		DrawView.mInterstitialAd = foundAd;
	}

	@Test
	public void launchShowsTheStartScreenAndTheBannerAndCountsTheOpening() {
		Game game = new Game();
		String drawn = game.drawn();
		for (String art : new String[] {"fon1", "button_start", "policy", "sound_on", "vibrate_on", "fb"}) {
			assertTrue(art, drawn.contains("drawable/" + art + " "));
		}
		assertEquals(View.VISIBLE, ((ViewGroup) game.view.getParent()).getChildAt(1).getVisibility());
		// Each launch adds one: 1 after this Game and 2 after the next.
		assertEquals(1, preferences.getInt("OPENVAL", 0));
		new Game();
		assertEquals(2, preferences.getInt("OPENVAL", 0));
	}

	@Test
	public void soundToggleFlipsMusicAndItsIcon() {
		assertToggleFlips(964, "MUSIC", "sound");
	}

	@Test
	public void vibrateToggleFlipsVibrateAndItsIcon() {
		assertToggleFlips(766, "VIBRATE", "vibrate");
	}

	/** One tap turns the setting off, the next (after the gate) on again with a click. */
	private void assertToggleFlips(float x, String key, String icon) {
		// Taps at height 115, where x picks the toggle (964 is sound and 766 is vibrate); the
		// first tap turns a setting that defaults to on off.
		Game game = new Game().tap(x, 115);
		assertFalse(preferences.getBoolean(key, true));
		assertTrue(game.drawn().contains("drawable/" + icon + "_off "));
		game.tap(x, 115);
		assertTrue(preferences.getBoolean(key, false));
		// The click is checked only on the tap that turns the setting back on.
		assertTrue(game.sounds().wasResourcePlayed(R.raw.click));
		assertTrue(game.drawn().contains("drawable/" + icon + "_on "));
	}

	@Test
	public void aToggleTapWithinFiftyUnitsOfAFlipDoesNothingAndTheStoredValuesAreReadAtTheNextLaunch() {
		// Game() has already run 60 ms, so the first down flips MUSIC off; the second comes in the
		// same instant, falls within the gate and leaves MUSIC off instead of flipping it back.
		Game game = new Game().touch(MotionEvent.ACTION_DOWN, 964, 115).touch(MotionEvent.ACTION_DOWN, 964, 115);
		// The gate covers the other toggle too, so VIBRATE stays on.
		game.touch(MotionEvent.ACTION_DOWN, 766, 115);
		assertFalse(preferences.getBoolean("MUSIC", true));
		assertTrue(preferences.getBoolean("VIBRATE", true));
		// 24 frames are 48 ms, still inside the gate; one more frame makes 50 ms, and then the tap
		// flips VIBRATE off.
		game.frames(24).touch(MotionEvent.ACTION_DOWN, 766, 115);
		assertTrue(preferences.getBoolean("VIBRATE", true));
		game.frames(1).touch(MotionEvent.ACTION_DOWN, 766, 115);
		assertFalse(preferences.getBoolean("VIBRATE", true));
		// A fresh launch draws both off icons, which shows the values came from the preferences.
		String drawn = new Game().drawn();
		assertTrue(drawn.contains("drawable/sound_off "));
		assertTrue(drawn.contains("drawable/vibrate_off "));
	}

	@Test
	public void startWithNoInterstitialEntersTheSandboxAtOnceWithAClickAndFreesTheStartBitmaps() {
		Game game = new Game();
		// With no interstitial to show, the start press enters the sandbox within the same touch
		// and recycles the start screen's bitmaps.
		DrawView.mInterstitialAd = null;
		game.touch(MotionEvent.ACTION_DOWN, 540, 960);
		assertEquals(1, game.view.action);
		assertTrue(game.sounds().wasResourcePlayed(R.raw.click));
		assertTrue(game.view.bitmap_start.isRecycled());
		assertTrue(game.view.bitmap_fon.isRecycled());
	}

	@Test
	public void rateOpensTheStoreFromTheFourthLaunch() {
		// Three launches plus this fourth one bring OPENVAL to 4, and from then on the button at
		// 964,313 is rate.
		new Game();
		new Game();
		new Game();
		Game game = new Game().tap(964, 313);
		assertEquals("market://details?id=com.quavavo.butterflyknives", game.opened().getDataString());
	}

	@Test
	public void rateShowsOnlyFromTheFourthLaunchAndMovesGroupDownARow() {
		// Set to 2, so the next launch counts 3 and shows no rate button; the launch after that
		// counts 4.
		preferences.edit().putInt("OPENVAL", 2).commit();
		assertFalse(new Game().drawn().contains("drawable/like "));
		Game game = new Game();
		String drawn = game.drawn();
		// Rate takes the group button's place and group drops from y 231 to 429, so the group tap
		// is at 511.
		assertTrue(drawn.contains("drawable/like scaled to 165 x 165 with filter true at (882,231)"));
		assertTrue(drawn.contains("drawable/fb scaled to 165 x 165 with filter true at (882,429)"));
		assertEquals(GROUP_PAGE, game.tap(964, 511).opened().getDataString());
	}

	@Test
	public void rateFallsBackToTheWebStoreWhereNoAppTakesMarketLinks() {
		// This launch counts 4, so 964,313 is the rate button.
		preferences.edit().putInt("OPENVAL", 3).commit();
		Game game = new Game();
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.quavavo.butterflyknives"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web store link resolves, and checkActivities makes starting an unresolved
		// intent fail, so the market link fails and the game opens the web link.
		shadowOf(game.activity.getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(web.getData(), game.tap(964, 313).opened().getData());
	}

	@Test
	public void groupOpensTheWebPageWhereFacebookIsNotInstalled() {
		// Below four launches 964,313 is the group button, and with Facebook not installed it
		// opens the web page.
		assertEquals(GROUP_PAGE, new Game().tap(964, 313).opened().getDataString());
	}

	@Test
	public void groupOpensTheFacebookAppByItsVersionCodeUnlessItIsDisabled() {
		// An enabled Facebook app from version code 3002850 up gets the facewebmodal link and
		// below that the page link; a disabled app gets the web page.
		assertEquals(GROUP_PAGE, groupLink(3002850, false));
		assertEquals("fb://facewebmodal/f?href=" + GROUP_PAGE, groupLink(3002850, true));
		assertEquals("fb://page/YOUR_FACEBOOK_GROUP_ID", groupLink(3002849, true));
	}

	private String groupLink(int versionCode, boolean enabled) {
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		facebook.versionCode = versionCode;
		facebook.applicationInfo = new ApplicationInfo();
		facebook.applicationInfo.packageName = facebook.packageName;
		facebook.applicationInfo.enabled = enabled;
		Game game = new Game();
		// The package is installed after launch, so it is looked up when the group button is
		// tapped.
		shadowOf(game.activity.getPackageManager()).installPackage(facebook);
		return game.tap(964, 313).opened().getDataString();
	}
}
