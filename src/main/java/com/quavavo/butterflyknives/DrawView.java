/*
 * Runs a full-screen Android game view with a start screen (start button, sound and vibration
 * toggles, rating and group links) and a sandbox that shows one of 20 tools, each animated through
 * six frames while a finger is held and played back in reverse on release. onDraw is both renderer
 * and loop: each call picks bitmaps from the state flags, draws them, and posts a Runnable that
 * invalidates again and advances the shared counters elapsedTime, allPlayedTime and musicHandler.
 * onTouchEvent only changes that state (action, screen, pila, fl2 and others), and the next frame
 * acts on it. Two Google Mobile Ads interstitials can hold back a mode or screen change, which
 * their dismiss callbacks then finish. Tool bitmaps are decoded per screen on entry and recycled
 * after the next screen's frames are loaded.
 */
package com.quavavo.butterflyknives;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

/**
 * The constructor casts its Activity to MyAdListener, so the host Activity must implement it;
 * interstitials are shown on that same Activity through getContext().
 */
class DrawView extends View {
	
	/**
	 * Holds the loaded start-button interstitial, or null while none is ready; being static, it is
	 * shared by every instance. It is set in onAdLoaded and cleared on dismiss, on a failed show
	 * and on a failed load.
	 */
	public static InterstitialAd mInterstitialAd;
	/**
	 * Interstitial offered by the arrow and exit buttons once adsCount reaches adsA; null when
	 * none is loaded.
	 */
	public static InterstitialAd mInterstitialAd2;

	final String appPackageName = "com.quavavo.butterflyknives";

    /**
     * MUSIC and VIBRATE default to true when unsaved; OPENVAL counts how many view instances have
     * drawn at least once, and from 4 on the like button is shown.
     */
    SharedPreferences preferences;
	private boolean music, vibrate;
	private int openVal;

	/**
	 * The host Activity; onDraw calls showBannerAd on it in every frame of both modes.
	 */
	private final MyAdListener myAdListener;
    private Vibrator v;
	
	Paint p;
	/**
	 * canvX and canvY hold the canvas size read each frame; buttonR is the side of the square icon
	 * buttons derived from it; touchX and touchY hold the first pointer of the last ACTION_DOWN.
	 */
	float touchX, touchX1, x, y, canvX, canvY, buttonR, touchY, touchY1;
	/**
	 * Load flags: fl0 means the start-screen bitmaps are decoded and scaled, fl1 means the shared
	 * sandbox bitmaps are, and fl2 means the current screen's tool frames were checked this visit.
	 * Clearing fl2 makes the next frame run that check again and reset elapsedTime to 0.
	 */
	boolean fl0=false, fl1=false, fl2=false;
	/**
	 * action is 0 for the start screen and 1 for the sandbox; screen runs from 1 to 20 and indexes
	 * arrays as screen-1; lastscreen is the screen left by the latest arrow tap, whose frames get
	 * recycled.
	 */
	int i=1, action=0, screen=1, lastscreen=1;
	/**
	 * Set when a screen's frames were just decoded; together with lastscreen differing from screen
	 * it triggers recycling of the old screen's frames in the same frame.
	 */
	boolean isNewScreen=false;
	boolean first = false;
	/**
	 * True while a finger holds the tool area, which drives the forward animation; once it is
	 * false and isPlayed is true, the reverse animation runs.
	 */
	boolean pila = false;
	/**
	 * Direction of the latest arrow tap, true for right; read by the second interstitial's dismiss
	 * callback to move the screen after the ad.
	 */
	boolean right = false;
	/**
	 * isPlayed turns true when the forward pass reaches frame 6 and false when the reverse pass
	 * reaches frame 2; isPlayed1 lets the tool sound start once per pass.
	 */
	boolean isPlay = false, isPlayed = false, isPlayed1 = false, isPlayed2 = false;
	/**
	 * While randomFon is false the next sandbox frame picks fon_scr from 1 to 3; the start tap and
	 * both arrows clear it, so each visit gets a new background.
	 */
	boolean randomFon = false;
	int fon_scr;
	/**
	 * One flag per screen, index screen-1, telling whether that screen's six tool bitmaps are
	 * currently decoded.
	 */
	boolean [] isTool = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false};	
	
	Bitmap bitmap_start, bitmap_fon, bitmap_fon1, bitmap_fon2, bitmap_fon3, bitmap_vibrate_on, bitmap_vibrate_off, bitmap_sound_on, bitmap_sound_off, bitmap_fb, bitmap_like, bitmap_policy;
	Bitmap bitmap_exit, bitmap_left, bitmap_right, bitmap_pila;
	/**
	 * Each screen N owns six frames, toolN_1 being the idle pose and toolN_6 the end of the
	 * forward pass; only screens whose isTool flag is set hold decoded bitmaps.
	 */
	Bitmap bitmap_tool1_1, bitmap_tool1_2,bitmap_tool1_3,bitmap_tool1_4,bitmap_tool1_5,bitmap_tool1_6;
	Bitmap bitmap_tool2_1, bitmap_tool2_2, bitmap_tool2_3, bitmap_tool2_4, bitmap_tool2_5, bitmap_tool2_6;
	Bitmap bitmap_tool3_1, bitmap_tool3_2, bitmap_tool3_3, bitmap_tool3_4, bitmap_tool3_5, bitmap_tool3_6;
	Bitmap bitmap_tool4_1, bitmap_tool4_2, bitmap_tool4_3, bitmap_tool4_4, bitmap_tool4_5, bitmap_tool4_6;
	Bitmap bitmap_tool5_1, bitmap_tool5_2, bitmap_tool5_3, bitmap_tool5_4, bitmap_tool5_5, bitmap_tool5_6;
	Bitmap bitmap_tool6_1, bitmap_tool6_2, bitmap_tool6_3, bitmap_tool6_4, bitmap_tool6_5, bitmap_tool6_6;
	Bitmap bitmap_tool7_1, bitmap_tool7_2, bitmap_tool7_3, bitmap_tool7_4, bitmap_tool7_5, bitmap_tool7_6;
	Bitmap bitmap_tool8_1, bitmap_tool8_2, bitmap_tool8_3, bitmap_tool8_4, bitmap_tool8_5, bitmap_tool8_6;
	Bitmap bitmap_tool9_1, bitmap_tool9_2, bitmap_tool9_3, bitmap_tool9_4, bitmap_tool9_5, bitmap_tool9_6;
	Bitmap bitmap_tool10_1, bitmap_tool10_2, bitmap_tool10_3, bitmap_tool10_4, bitmap_tool10_5, bitmap_tool10_6;
	Bitmap bitmap_tool11_1, bitmap_tool11_2, bitmap_tool11_3, bitmap_tool11_4, bitmap_tool11_5, bitmap_tool11_6;
	Bitmap bitmap_tool12_1, bitmap_tool12_2, bitmap_tool12_3, bitmap_tool12_4, bitmap_tool12_5, bitmap_tool12_6;
	Bitmap bitmap_tool13_1, bitmap_tool13_2, bitmap_tool13_3, bitmap_tool13_4, bitmap_tool13_5, bitmap_tool13_6;
	Bitmap bitmap_tool14_1, bitmap_tool14_2, bitmap_tool14_3, bitmap_tool14_4, bitmap_tool14_5, bitmap_tool14_6;
	Bitmap bitmap_tool15_1, bitmap_tool15_2, bitmap_tool15_3, bitmap_tool15_4, bitmap_tool15_5, bitmap_tool15_6;
	Bitmap bitmap_tool16_1, bitmap_tool16_2, bitmap_tool16_3, bitmap_tool16_4, bitmap_tool16_5, bitmap_tool16_6;
	Bitmap bitmap_tool17_1, bitmap_tool17_2, bitmap_tool17_3, bitmap_tool17_4, bitmap_tool17_5, bitmap_tool17_6;
	Bitmap bitmap_tool18_1, bitmap_tool18_2, bitmap_tool18_3, bitmap_tool18_4, bitmap_tool18_5, bitmap_tool18_6;
	Bitmap bitmap_tool19_1, bitmap_tool19_2, bitmap_tool19_3, bitmap_tool19_4, bitmap_tool19_5, bitmap_tool19_6;
	Bitmap bitmap_tool20_1, bitmap_tool20_2, bitmap_tool20_3, bitmap_tool20_4, bitmap_tool20_5, bitmap_tool20_6;
	StringBuilder sb;
	boolean kosanie = false;
	int MAX_TOUCHPOINTS = 1;
	/**
	 * Used both as the redraw delay in milliseconds and as the step each counter gains per posted
	 * callback, so the counters count callbacks times 2 rather than measured time.
	 */
	private int speedHandler = 2;
	/**
	 * Debounce counter: toggles need at least 50, arrows at least 5 and the tool press at least
	 * 10; each of those actions resets it to 0.
	 */
	private int musicHandler = 0;
	/**
	 * Animation clock for the current pass; every frame band in onDraw is 2 wide, so with a step
	 * of 2 each frame lasts about one redraw.
	 */
	private int elapsedTime = 0;
	private int allPlayedTime = 0;
	/**
	 * When false, the next sandbox frame draws a new adsA from 2 to 5; the second interstitial's
	 * dismiss callback clears it.
	 */
	private boolean isAds = true;
	private int ads = 0;
	/**
	 * adsA is the number of arrow taps before the second interstitial is offered, 5 until the
	 * first redraw; adsCount counts arrow taps since that ad was last dismissed.
	 */
	private int adsA = 5;
	private int adsCount = 0;
	/**
	 * A SoundPool allowing a single stream, so starting one clip can end another that is still
	 * playing.
	 */
	SoundPool sp;
	/**
	 * Sample ids from SoundPool.load, where sound[k] belongs to screen k+1.
	 */
	int [] sound = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Stream id of the tool sound now playing, passed to sp.stop when a pass ends or a finger
	 * lifts.
	 */
	public int soundStop;
	public int sound_click;
	/**
	 * Makes OPENVAL grow once per instance, on its first onDraw.
	 */
	boolean firstEntry = true;
	boolean isLikeVisible = false;
	/**
	 * Lets the 60 ms vibration fire once per animation pass; cleared when a pass ends or a finger
	 * lifts.
	 */
	boolean isVibrate = false;
	
    /**
     * Reads the saved settings, keeps the Activity as ad listener, loads the 20 tool clips plus
     * the click clip, and starts loading both interstitials so they can be ready by the first tap.
     */
    public DrawView(Activity activity) {
        super(activity);
        
		preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
		music = preferences.getBoolean("MUSIC", true);
		vibrate = preferences.getBoolean("VIBRATE", true);
		openVal = preferences.getInt("OPENVAL", 0);
		this.myAdListener = (MyAdListener) activity;

        v = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
		
        p = new Paint();
        // Arguments are maximum streams 1, the music audio stream, and sample-rate quality 0.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        
        sound[0] = sp.load(getContext(), R.raw.sound1, 1);
		sound[1] = sp.load(getContext(), R.raw.sound2, 1);
		sound[2] = sp.load(getContext(), R.raw.sound3, 1);
		sound[3] = sp.load(getContext(), R.raw.sound4, 1);
		sound[4] = sp.load(getContext(), R.raw.sound5, 1);
		sound[5] = sp.load(getContext(), R.raw.sound6, 1);
		sound[6] = sp.load(getContext(), R.raw.sound7, 1);
		sound[7] = sp.load(getContext(), R.raw.sound8, 1);
		sound[8] = sp.load(getContext(), R.raw.sound9, 1);
		sound[9] = sp.load(getContext(), R.raw.sound10, 1);
		sound[10] = sp.load(getContext(), R.raw.sound11, 1);
		sound[11] = sp.load(getContext(), R.raw.sound12, 1);
		sound[12] = sp.load(getContext(), R.raw.sound13, 1);
		sound[13] = sp.load(getContext(), R.raw.sound14, 1);
		sound[14] = sp.load(getContext(), R.raw.sound15, 1);
		sound[15] = sp.load(getContext(), R.raw.sound16, 1);
		sound[16] = sp.load(getContext(), R.raw.sound17, 1);
		sound[17] = sp.load(getContext(), R.raw.sound18, 1);
		sound[18] = sp.load(getContext(), R.raw.sound19, 1);
		sound[19] = sp.load(getContext(), R.raw.sound20, 1);
		sound_click = sp.load(getContext(), R.raw.click, 1);
		
		requestNewInterstitial();
		requestNewInterstitial2();

    }

	/**
	 * Loads the interstitial shown by the start button. On dismissal it switches action between 0
	 * and 1, plays the click, clears fl2 and pila, drops the used ad and loads a new one. On a
	 * failed load or show the field is left null, so the next start tap takes the direct path.
	 */
	public void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(getContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// The start button shows this ad while action is 0, so dismissing
								// it performs the switch to the sandbox that the no-ad path does
								// at once; allPlayedTime restarts there.
								if (action == 0) {
									action = 1;
									allPlayedTime = 0;
								} else {
									action = 0;
								}
								if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
								// Clearing fl2 makes the next frame check and load the current
								// screen's tool frames and reset elapsedTime.
								fl2 = false;
								pila = false;
								// An interstitial object is shown once, so the reference is
								// dropped and a fresh ad is requested.
								mInterstitialAd = null;
								requestNewInterstitial();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								mInterstitialAd = null;
							}

							@Override
							public void onAdShowedFullScreenContent() {
							}
						});

					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd = null;
					}
				});

	}
	
	/**
	 * Loads the interstitial offered by the arrows and the exit button once adsCount reaches adsA;
	 * on a failed load or show the field is null and those buttons act directly.
	 */
	public void requestNewInterstitial2() {
		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(getContext(), "YOUR_INTERSTITIAL_AD_UNIT_ID_2", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd2 = interstitialAd;
						mInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
							// When the ad was shown from an arrow, the screen change happens here
							// instead. screen moves one step in the direction stored in right,
							// wrapping 1 to 20 and 20 to 1. The exit button has set action to 0
							// already, and screen then stays. Setting isAds to false makes the
							// next onDraw draw a new adsA.
							@Override
							public void onAdDismissedFullScreenContent() {
								mInterstitialAd2 = null;
								if (action == 1 && right == false) {
									if (screen == 1) {
										screen = 20;
									} else {
										--screen;
									}
								} else if (action == 1) {
									if (screen == 20) {
										screen = 1;
									} else {
										++screen;
									}
								}
								if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
								fl2 = false;
								pila = false;
								isAds = false;
								// Restarts the count of arrow taps toward the next offer of this
								// ad.
								adsCount = 0;
								requestNewInterstitial2();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								mInterstitialAd2 = null;
							}

							@Override
							public void onAdShowedFullScreenContent() {
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitialAd2 = null;
					}
				});

	}

	/**
	 * Draws one frame and schedules the next, so it runs without stopping. Each call derives the
	 * layout from the canvas size, counts the first entry, loads bitmaps the flags say are
	 * missing, and in the sandbox picks the tool frame from pila, isPlayed and elapsedTime,
	 * recycles the last screen's frames, and draws background, arrows, exit and frame. Finally it
	 * posts a Runnable that invalidates again after speedHandler ms and advances the counters.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		int START_ACTION = 0;
		int SANDBOX_ACTION = 1;
		
		// Used for the background choice and the ad threshold.
		Random random = new Random();
		
		sb = new StringBuilder();
		
        canvX = canvas.getWidth();
		canvY = canvas.getHeight();		
		// Gap between the top and the start button, divided by 5. With a 1080 x 1920 canvas:
		// button width 1080 - 135 - 135 = 810, half its height 810 / 6 = 135, so buttonR = (960 -
		// 135) / 5 = 165.
		buttonR = ((canvY / 2) - ((canvX-canvX/8-canvX/8)/6))/5;
		
		// Runs once per instance, so OPENVAL counts view creations, not frames; apply writes the
		// value in the background.
		if (firstEntry == true) {
		    ++openVal;
		    SharedPreferences.Editor ed = preferences.edit();
		    ed.putInt("OPENVAL", openVal);
		    ed.apply();
		    firstEntry = false;
		}
		
		// For example on the fourth instance OPENVAL reaches 4 and the like button appears above
		// the group button.
		if (openVal >= 4) isLikeVisible = true;

        if (action == START_ACTION) {
			myAdListener.showBannerAd();
        }
		
		if (action == SANDBOX_ACTION) {
			myAdListener.showBannerAd();
        }
		
        if (action == START_ACTION) {
			
            // Decoded and scaled once while fl0 is set; leaving with the start button clears fl0
            // through actionStartRecycle, so the next start-screen frame decodes them again.
            if (!fl0) {
                bitmap_fon = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
				bitmap_sound_on = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
				bitmap_sound_off = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);
				bitmap_vibrate_on = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_on);
				bitmap_vibrate_off = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_off);
                bitmap_start = BitmapFactory.decodeResource(getResources(), R.drawable.button_start);
				bitmap_fb = BitmapFactory.decodeResource(getResources(), R.drawable.fb);
				bitmap_like = BitmapFactory.decodeResource(getResources(), R.drawable.like);
				bitmap_policy = BitmapFactory.decodeResource(getResources(), R.drawable.policy);
				
				bitmap_sound_on = Bitmap.createScaledBitmap(bitmap_sound_on, (int)buttonR, (int)buttonR, true);
				bitmap_sound_off = Bitmap.createScaledBitmap(bitmap_sound_off, (int)buttonR, (int)buttonR, true);
				bitmap_vibrate_on = Bitmap.createScaledBitmap(bitmap_vibrate_on, (int)buttonR, (int)buttonR, true);
				bitmap_vibrate_off = Bitmap.createScaledBitmap(bitmap_vibrate_off, (int)buttonR, (int)buttonR, true);
				// The start button is three quarters of the width wide and a third of that high:
				// 810 x 270 on a 1080-wide canvas.
				bitmap_start = Bitmap.createScaledBitmap(bitmap_start, (int) (canvX-canvX/8-canvX/8), (int) (canvX-canvX/8-canvX/8)/3, true);
				bitmap_fb = Bitmap.createScaledBitmap(bitmap_fb, (int)buttonR, (int)buttonR, true);
				bitmap_like = Bitmap.createScaledBitmap(bitmap_like, (int)buttonR, (int)buttonR, true);
				bitmap_policy = Bitmap.createScaledBitmap(bitmap_policy, (int)buttonR, (int)buttonR, true);
                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon, (int) canvX, (int) canvY, true);
                fl0 = true;
            }

			canvas.drawBitmap(bitmap_fon, 0, 0, null);
			// Vertically centred: top at canvY/2 - 135 = 825 in the 1080 x 1920 example, bottom at
			// 1095, matching the touch test.
			canvas.drawBitmap(bitmap_start, canvX / 8, canvY/2-(((canvX-canvX/8-canvX/8)/6)), null);
			canvas.drawBitmap(bitmap_policy, buttonR/5, buttonR/5, null);
			// The sound icon sits buttonR/5 from the top right corner (x = 1080 - 165 - 33 = 882
			// in the example) and the vibrate icon one buttonR + buttonR/5 step further left (x =
			// 684).
			if (music == true) canvas.drawBitmap(bitmap_sound_on, canvX-buttonR-buttonR/5, buttonR/5, null);
			if (music == false) canvas.drawBitmap(bitmap_sound_off, canvX-buttonR-buttonR/5, buttonR/5, null);
			if (vibrate == true) canvas.drawBitmap(bitmap_vibrate_on, canvX-buttonR-buttonR/5-buttonR-buttonR/5, buttonR/5, null);
			if (vibrate == false) canvas.drawBitmap(bitmap_vibrate_off, canvX-buttonR-buttonR/5-buttonR-buttonR/5, buttonR/5, null); 
			// The like icon takes the slot under the sound icon and pushes the group icon one step
			// lower; without it the group icon moves up into that slot.
			if (isLikeVisible == true) {
			    canvas.drawBitmap(bitmap_like, canvX-buttonR-buttonR/5, buttonR/5+buttonR+buttonR/5, null);
			    canvas.drawBitmap(bitmap_fb, canvX-buttonR-buttonR/5, buttonR/5+buttonR+buttonR/5+buttonR+buttonR/5, null);
			} else {
				canvas.drawBitmap(bitmap_fb, canvX-buttonR-buttonR/5, buttonR/5+buttonR+buttonR/5, null);
			}
        }

        if (action == SANDBOX_ACTION) {
			
            // Nothing in this class clears fl1, so the arrows, exit and backgrounds are decoded
            // once per view; isTool is reset here on that first sandbox frame.
            if (!fl1) {
				
				bitmap_left = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_left);
				bitmap_right = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_right);
				bitmap_exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
                bitmap_fon1 = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
				bitmap_fon2 = BitmapFactory.decodeResource(getResources(), R.drawable.fon2);
				bitmap_fon3 = BitmapFactory.decodeResource(getResources(), R.drawable.fon3);
				
				bitmap_left = Bitmap.createScaledBitmap(bitmap_left, (int)(canvX/16), (int)(canvX/8), true);
				bitmap_right = Bitmap.createScaledBitmap(bitmap_right, (int)(canvX/16), (int)(canvX/8), true);
				bitmap_exit = Bitmap.createScaledBitmap(bitmap_exit, (int)buttonR, (int)buttonR, true);
                bitmap_fon1 = Bitmap.createScaledBitmap(bitmap_fon1, (int) canvX, (int) canvY, true);
				bitmap_fon2 = Bitmap.createScaledBitmap(bitmap_fon2, (int) canvX, (int) canvY, true);
				bitmap_fon3 = Bitmap.createScaledBitmap(bitmap_fon3, (int) canvX, (int) canvY, true);
				
				isNewScreen = false;
				
				for (i=0; i <= 19; ++i) 
					isTool[i] = false;
			
				fl1 = true;
            }

			// Runs on the first frame after fl2 was cleared by a screen change, a finger lift or a
			// return from an ad; frames are decoded only if the screen has none, and elapsedTime
			// restarts either way.
			if (!fl2) {
				
				// screen must be from 1 to 20 here, or the index falls outside the 20-element
				// array.
				if (!isTool[(screen-1)]) {
				
				if (screen == 1) {
					bitmap_tool1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_1);
					bitmap_tool1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_2);
					bitmap_tool1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_3);
					bitmap_tool1_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_4);
					bitmap_tool1_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_5);
					bitmap_tool1_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_1_6);
				}
				
				if (screen == 2) {
					bitmap_tool2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_1);
					bitmap_tool2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_2);
					bitmap_tool2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_3);
					bitmap_tool2_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_4);
					bitmap_tool2_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_5);
					bitmap_tool2_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_2_6);
				}
				
				if (screen == 3) {
					bitmap_tool3_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_1);
					bitmap_tool3_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_2);
					bitmap_tool3_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_3);
					bitmap_tool3_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_4);
					bitmap_tool3_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_5);
					bitmap_tool3_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_3_6);
				}
				
				if (screen == 4) {
					bitmap_tool4_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_1);
					bitmap_tool4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_2);
					bitmap_tool4_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_3);
					bitmap_tool4_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_4);
					bitmap_tool4_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_5);
					bitmap_tool4_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_4_6);
				}
				
				if (screen == 5) {
					bitmap_tool5_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_1);
					bitmap_tool5_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_2);
					bitmap_tool5_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_3);
					bitmap_tool5_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_4);
					bitmap_tool5_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_5);
					bitmap_tool5_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_5_6);
				}
				
				if (screen == 6) {
					bitmap_tool6_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_1);
					bitmap_tool6_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_2);
					bitmap_tool6_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_3);
					bitmap_tool6_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_4);
					bitmap_tool6_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_5);
					bitmap_tool6_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_6_6);
				}
				
				if (screen == 7) {
					bitmap_tool7_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_1);
					bitmap_tool7_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_2);
					bitmap_tool7_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_3);
					bitmap_tool7_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_4);
					bitmap_tool7_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_5);
					bitmap_tool7_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_7_6);
				}
				
				if (screen == 8) {
					bitmap_tool8_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_1);
					bitmap_tool8_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_2);
					bitmap_tool8_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_3);
					bitmap_tool8_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_4);
					bitmap_tool8_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_5);
					bitmap_tool8_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_8_6);
				}
				
				if (screen == 9) {
					bitmap_tool9_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_1);
					bitmap_tool9_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_2);
					bitmap_tool9_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_3);
					bitmap_tool9_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_4);
					bitmap_tool9_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_5);
					bitmap_tool9_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_9_6);
				}
				
				if (screen == 10) {
					bitmap_tool10_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_1);
					bitmap_tool10_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_2);
					bitmap_tool10_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_3);
					bitmap_tool10_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_4);
					bitmap_tool10_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_5);
					bitmap_tool10_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_10_6);
				}
				
				if (screen == 11) {
					bitmap_tool11_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_1);
					bitmap_tool11_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_2);
					bitmap_tool11_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_3);
					bitmap_tool11_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_4);
					bitmap_tool11_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_5);
					bitmap_tool11_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_11_6);
				}
				
				if (screen == 12) {
					bitmap_tool12_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_1);
					bitmap_tool12_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_2);
					bitmap_tool12_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_3);
					bitmap_tool12_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_4);
					bitmap_tool12_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_5);
					bitmap_tool12_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_12_6);
				}
				
				if (screen == 13) {
					bitmap_tool13_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_1);
					bitmap_tool13_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_2);
					bitmap_tool13_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_3);
					bitmap_tool13_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_4);
					bitmap_tool13_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_5);
					bitmap_tool13_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_13_6);
				}
				
				if (screen == 14) {
					bitmap_tool14_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_1);
					bitmap_tool14_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_2);
					bitmap_tool14_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_3);
					bitmap_tool14_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_4);
					bitmap_tool14_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_5);
					bitmap_tool14_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_14_6);
				}
				
				if (screen == 15) {
					bitmap_tool15_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_1);
					bitmap_tool15_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_2);
					bitmap_tool15_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_3);
					bitmap_tool15_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_4);
					bitmap_tool15_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_5);
					bitmap_tool15_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_15_6);
				}
				
				if (screen == 16) {
					bitmap_tool16_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_1);
					bitmap_tool16_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_2);
					bitmap_tool16_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_3);
					bitmap_tool16_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_4);
					bitmap_tool16_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_5);
					bitmap_tool16_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_16_6);
				}
				
				if (screen == 17) {
					bitmap_tool17_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_1);
					bitmap_tool17_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_2);
					bitmap_tool17_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_3);
					bitmap_tool17_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_4);
					bitmap_tool17_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_5);
					bitmap_tool17_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_17_6);
				}
				
				if (screen == 18) {
					bitmap_tool18_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_1);
					bitmap_tool18_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_2);
					bitmap_tool18_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_3);
					bitmap_tool18_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_4);
					bitmap_tool18_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_5);
					bitmap_tool18_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_18_6);
				}
				
				if (screen == 19) {
					bitmap_tool19_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_1);
					bitmap_tool19_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_2);
					bitmap_tool19_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_3);
					bitmap_tool19_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_4);
					bitmap_tool19_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_5);
					bitmap_tool19_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_19_6);
				}
				
				if (screen == 20) {
					bitmap_tool20_1 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_1);
					bitmap_tool20_2 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_2);
					bitmap_tool20_3 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_3);
					bitmap_tool20_4 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_4);
					bitmap_tool20_5 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_5);
					bitmap_tool20_6 = BitmapFactory.decodeResource(getResources(), R.drawable.tool_20_6);
				}				
				
				// Marking the screen loaded stops a second decode; isNewScreen then lets the block
				// below recycle lastscreen's frames in this same frame.
				isTool[(screen-1)] = true;
				isNewScreen = true;
				}
				fl2 = true;
				elapsedTime = 0;
			}
			
			// Idle: no finger on the tool and no finished forward pass, so the first frame is
			// shown.
			if (pila == false && isPlayed == false) {
				if (screen == 1) bitmap_pila = bitmap_tool1_1;
				if (screen == 2) bitmap_pila = bitmap_tool2_1;
				if (screen == 3) bitmap_pila = bitmap_tool3_1;
				if (screen == 4) bitmap_pila = bitmap_tool4_1;
				if (screen == 5) bitmap_pila = bitmap_tool5_1;
				if (screen == 6) bitmap_pila = bitmap_tool6_1;
				if (screen == 7) bitmap_pila = bitmap_tool7_1;
				if (screen == 8) bitmap_pila = bitmap_tool8_1;
				if (screen == 9) bitmap_pila = bitmap_tool9_1;
				if (screen == 10) bitmap_pila = bitmap_tool10_1;
				if (screen == 11) bitmap_pila = bitmap_tool11_1;
				if (screen == 12) bitmap_pila = bitmap_tool12_1;
				if (screen == 13) bitmap_pila = bitmap_tool13_1;
				if (screen == 14) bitmap_pila = bitmap_tool14_1;
				if (screen == 15) bitmap_pila = bitmap_tool15_1;
				if (screen == 16) bitmap_pila = bitmap_tool16_1;
				if (screen == 17) bitmap_pila = bitmap_tool17_1;
				if (screen == 18) bitmap_pila = bitmap_tool18_1;
				if (screen == 19) bitmap_pila = bitmap_tool19_1;
				if (screen == 20) bitmap_pila = bitmap_tool20_1;
			}
			
			// Forward pass while held: with elapsedTime going 0, 2, 4, 6, 8, 10 the frames are 2,
			// 2, 3, 4, 5, 6. At 10 the pass is marked done; while the finger stays down neither
			// pass runs, so frame 6 stays on screen.
			if (pila == true && isPlayed == false) {
				
				if (elapsedTime <= 2) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_2;
					if (screen == 2) bitmap_pila = bitmap_tool2_2;
					if (screen == 3) bitmap_pila = bitmap_tool3_2;
					if (screen == 4) bitmap_pila = bitmap_tool4_2;
					if (screen == 5) bitmap_pila = bitmap_tool5_2;
					if (screen == 6) bitmap_pila = bitmap_tool6_2;
					if (screen == 7) bitmap_pila = bitmap_tool7_2;
					if (screen == 8) bitmap_pila = bitmap_tool8_2;
					if (screen == 9) bitmap_pila = bitmap_tool9_2;
					if (screen == 10) bitmap_pila = bitmap_tool10_2;
					if (screen == 11) bitmap_pila = bitmap_tool11_2;
					if (screen == 12) bitmap_pila = bitmap_tool12_2;
					if (screen == 13) bitmap_pila = bitmap_tool13_2;
					if (screen == 14) bitmap_pila = bitmap_tool14_2;
					if (screen == 15) bitmap_pila = bitmap_tool15_2;
					if (screen == 16) bitmap_pila = bitmap_tool16_2;
					if (screen == 17) bitmap_pila = bitmap_tool17_2;
					if (screen == 18) bitmap_pila = bitmap_tool18_2;
					if (screen == 19) bitmap_pila = bitmap_tool19_2;
					if (screen == 20) bitmap_pila = bitmap_tool20_2;
					
					// play is called twice and only the second stream id is kept in soundStop;
					// isPlayed1 keeps later frames of the pass from starting it again.
					if ((music == true) && (isPlayed1 == false)) {
						sp.play(sound[(screen-1)], 1, 1, 1, 0, 1);
						soundStop = sp.play(sound[(screen-1)], 1, 1, 1, 0, 1);
						isPlayed1 = true;
					}
					if (vibrate == true) {
						if (isVibrate == false) {
						    v.vibrate(60);
						}
						isVibrate = true;
					}
                }
				
				if (elapsedTime > 2 && elapsedTime <= 4) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_3;
					if (screen == 2) bitmap_pila = bitmap_tool2_3;
					if (screen == 3) bitmap_pila = bitmap_tool3_3;
					if (screen == 4) bitmap_pila = bitmap_tool4_3;
					if (screen == 5) bitmap_pila = bitmap_tool5_3;
					if (screen == 6) bitmap_pila = bitmap_tool6_3;
					if (screen == 7) bitmap_pila = bitmap_tool7_3;
					if (screen == 8) bitmap_pila = bitmap_tool8_3;
					if (screen == 9) bitmap_pila = bitmap_tool9_3;
					if (screen == 10) bitmap_pila = bitmap_tool10_3;
					if (screen == 11) bitmap_pila = bitmap_tool11_3;
					if (screen == 12) bitmap_pila = bitmap_tool12_3;
					if (screen == 13) bitmap_pila = bitmap_tool13_3;
					if (screen == 14) bitmap_pila = bitmap_tool14_3;
					if (screen == 15) bitmap_pila = bitmap_tool15_3;
					if (screen == 16) bitmap_pila = bitmap_tool16_3;
					if (screen == 17) bitmap_pila = bitmap_tool17_3;
					if (screen == 18) bitmap_pila = bitmap_tool18_3;
					if (screen == 19) bitmap_pila = bitmap_tool19_3;
					if (screen == 20) bitmap_pila = bitmap_tool20_3;
                }
				
				if (elapsedTime > 4 && elapsedTime <= 6) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_4;
					if (screen == 2) bitmap_pila = bitmap_tool2_4;
					if (screen == 3) bitmap_pila = bitmap_tool3_4;
					if (screen == 4) bitmap_pila = bitmap_tool4_4;
					if (screen == 5) bitmap_pila = bitmap_tool5_4;
					if (screen == 6) bitmap_pila = bitmap_tool6_4;
					if (screen == 7) bitmap_pila = bitmap_tool7_4;
					if (screen == 8) bitmap_pila = bitmap_tool8_4;
					if (screen == 9) bitmap_pila = bitmap_tool9_4;
					if (screen == 10) bitmap_pila = bitmap_tool10_4;
					if (screen == 11) bitmap_pila = bitmap_tool11_4;
					if (screen == 12) bitmap_pila = bitmap_tool12_4;
					if (screen == 13) bitmap_pila = bitmap_tool13_4;
					if (screen == 14) bitmap_pila = bitmap_tool14_4;
					if (screen == 15) bitmap_pila = bitmap_tool15_4;
					if (screen == 16) bitmap_pila = bitmap_tool16_4;
					if (screen == 17) bitmap_pila = bitmap_tool17_4;
					if (screen == 18) bitmap_pila = bitmap_tool18_4;
					if (screen == 19) bitmap_pila = bitmap_tool19_4;
					if (screen == 20) bitmap_pila = bitmap_tool20_4;
                }
				
				if (elapsedTime > 6 && elapsedTime <= 8) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_5;
					if (screen == 2) bitmap_pila = bitmap_tool2_5;
					if (screen == 3) bitmap_pila = bitmap_tool3_5;
					if (screen == 4) bitmap_pila = bitmap_tool4_5;
					if (screen == 5) bitmap_pila = bitmap_tool5_5;
					if (screen == 6) bitmap_pila = bitmap_tool6_5;
					if (screen == 7) bitmap_pila = bitmap_tool7_5;
					if (screen == 8) bitmap_pila = bitmap_tool8_5;
					if (screen == 9) bitmap_pila = bitmap_tool9_5;
					if (screen == 10) bitmap_pila = bitmap_tool10_5;
					if (screen == 11) bitmap_pila = bitmap_tool11_5;
					if (screen == 12) bitmap_pila = bitmap_tool12_5;
					if (screen == 13) bitmap_pila = bitmap_tool13_5;
					if (screen == 14) bitmap_pila = bitmap_tool14_5;
					if (screen == 15) bitmap_pila = bitmap_tool15_5;
					if (screen == 16) bitmap_pila = bitmap_tool16_5;
					if (screen == 17) bitmap_pila = bitmap_tool17_5;
					if (screen == 18) bitmap_pila = bitmap_tool18_5;
					if (screen == 19) bitmap_pila = bitmap_tool19_5;
					if (screen == 20) bitmap_pila = bitmap_tool20_5;
                }
				
				if (elapsedTime > 8 && elapsedTime <= 10) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_6;
					if (screen == 2) bitmap_pila = bitmap_tool2_6;
					if (screen == 3) bitmap_pila = bitmap_tool3_6;
					if (screen == 4) bitmap_pila = bitmap_tool4_6;
					if (screen == 5) bitmap_pila = bitmap_tool5_6;
					if (screen == 6) bitmap_pila = bitmap_tool6_6;
					if (screen == 7) bitmap_pila = bitmap_tool7_6;
					if (screen == 8) bitmap_pila = bitmap_tool8_6;
					if (screen == 9) bitmap_pila = bitmap_tool9_6;
					if (screen == 10) bitmap_pila = bitmap_tool10_6;
					if (screen == 11) bitmap_pila = bitmap_tool11_6;
					if (screen == 12) bitmap_pila = bitmap_tool12_6;
					if (screen == 13) bitmap_pila = bitmap_tool13_6;
					if (screen == 14) bitmap_pila = bitmap_tool14_6;
					if (screen == 15) bitmap_pila = bitmap_tool15_6;
					if (screen == 16) bitmap_pila = bitmap_tool16_6;
					if (screen == 17) bitmap_pila = bitmap_tool17_6;
					if (screen == 18) bitmap_pila = bitmap_tool18_6;
					if (screen == 19) bitmap_pila = bitmap_tool19_6;
					if (screen == 20) bitmap_pila = bitmap_tool20_6;
					// Marking the pass done switches to the reverse branch once the finger lifts,
					// and resetting isPlayed1 and isVibrate lets that pass sound and vibrate
					// again.
					isPlayed = true;
					isPlayed1 = false;
					isVibrate = false;
					sp.stop(soundStop);
                }
            }
			
			// Reverse pass after release: the lift sets elapsedTime to 0, so frames run 6, 6, 5,
			// 4, 3, 2, and at the last band isPlayed is cleared so the next frame shows the idle
			// frame 1.
			if (pila == false && isPlayed == true) {
				
				if (elapsedTime <= 2) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_6;
					if (screen == 2) bitmap_pila = bitmap_tool2_6;
					if (screen == 3) bitmap_pila = bitmap_tool3_6;
					if (screen == 4) bitmap_pila = bitmap_tool4_6;
					if (screen == 5) bitmap_pila = bitmap_tool5_6;
					if (screen == 6) bitmap_pila = bitmap_tool6_6;
					if (screen == 7) bitmap_pila = bitmap_tool7_6;
					if (screen == 8) bitmap_pila = bitmap_tool8_6;
					if (screen == 9) bitmap_pila = bitmap_tool9_6;
					if (screen == 10) bitmap_pila = bitmap_tool10_6;
					if (screen == 11) bitmap_pila = bitmap_tool11_6;
					if (screen == 12) bitmap_pila = bitmap_tool12_6;
					if (screen == 13) bitmap_pila = bitmap_tool13_6;
					if (screen == 14) bitmap_pila = bitmap_tool14_6;
					if (screen == 15) bitmap_pila = bitmap_tool15_6;
					if (screen == 16) bitmap_pila = bitmap_tool16_6;
					if (screen == 17) bitmap_pila = bitmap_tool17_6;
					if (screen == 18) bitmap_pila = bitmap_tool18_6;
					if (screen == 19) bitmap_pila = bitmap_tool19_6;
					if (screen == 20) bitmap_pila = bitmap_tool20_6;
					
					if ((music == true) && (isPlayed1 == false)) {
						sp.play(sound[(screen-1)], 1, 1, 1, 0, 1);
						soundStop = sp.play(sound[(screen-1)], 1, 1, 1, 0, 1);
						isPlayed1 = true;
					}
					if (vibrate == true) {
						if (isVibrate == false) {
							v.vibrate(60);
						}
						isVibrate = true;
					}
                }
				
				if (elapsedTime > 2 && elapsedTime <= 4) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_5;
					if (screen == 2) bitmap_pila = bitmap_tool2_5;
					if (screen == 3) bitmap_pila = bitmap_tool3_5;
					if (screen == 4) bitmap_pila = bitmap_tool4_5;
					if (screen == 5) bitmap_pila = bitmap_tool5_5;
					if (screen == 6) bitmap_pila = bitmap_tool6_5;
					if (screen == 7) bitmap_pila = bitmap_tool7_5;
					if (screen == 8) bitmap_pila = bitmap_tool8_5;
					if (screen == 9) bitmap_pila = bitmap_tool9_5;
					if (screen == 10) bitmap_pila = bitmap_tool10_5;
					if (screen == 11) bitmap_pila = bitmap_tool11_5;
					if (screen == 12) bitmap_pila = bitmap_tool12_5;
					if (screen == 13) bitmap_pila = bitmap_tool13_5;
					if (screen == 14) bitmap_pila = bitmap_tool14_5;
					if (screen == 15) bitmap_pila = bitmap_tool15_5;
					if (screen == 16) bitmap_pila = bitmap_tool16_5;
					if (screen == 17) bitmap_pila = bitmap_tool17_5;
					if (screen == 18) bitmap_pila = bitmap_tool18_5;
					if (screen == 19) bitmap_pila = bitmap_tool19_5;
					if (screen == 20) bitmap_pila = bitmap_tool20_5;
                }
				
				if (elapsedTime > 4 && elapsedTime <= 6) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_4;
					if (screen == 2) bitmap_pila = bitmap_tool2_4;
					if (screen == 3) bitmap_pila = bitmap_tool3_4;
					if (screen == 4) bitmap_pila = bitmap_tool4_4;
					if (screen == 5) bitmap_pila = bitmap_tool5_4;
					if (screen == 6) bitmap_pila = bitmap_tool6_4;
					if (screen == 7) bitmap_pila = bitmap_tool7_4;
					if (screen == 8) bitmap_pila = bitmap_tool8_4;
					if (screen == 9) bitmap_pila = bitmap_tool9_4;
					if (screen == 10) bitmap_pila = bitmap_tool10_4;
					if (screen == 11) bitmap_pila = bitmap_tool11_4;
					if (screen == 12) bitmap_pila = bitmap_tool12_4;
					if (screen == 13) bitmap_pila = bitmap_tool13_4;
					if (screen == 14) bitmap_pila = bitmap_tool14_4;
					if (screen == 15) bitmap_pila = bitmap_tool15_4;
					if (screen == 16) bitmap_pila = bitmap_tool16_4;
					if (screen == 17) bitmap_pila = bitmap_tool17_4;
					if (screen == 18) bitmap_pila = bitmap_tool18_4;
					if (screen == 19) bitmap_pila = bitmap_tool19_4;
					if (screen == 20) bitmap_pila = bitmap_tool20_4;
                }
				
				if (elapsedTime > 6 && elapsedTime <= 8) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_3;
					if (screen == 2) bitmap_pila = bitmap_tool2_3;
					if (screen == 3) bitmap_pila = bitmap_tool3_3;
					if (screen == 4) bitmap_pila = bitmap_tool4_3;
					if (screen == 5) bitmap_pila = bitmap_tool5_3;
					if (screen == 6) bitmap_pila = bitmap_tool6_3;
					if (screen == 7) bitmap_pila = bitmap_tool7_3;
					if (screen == 8) bitmap_pila = bitmap_tool8_3;
					if (screen == 9) bitmap_pila = bitmap_tool9_3;
					if (screen == 10) bitmap_pila = bitmap_tool10_3;
					if (screen == 11) bitmap_pila = bitmap_tool11_3;
					if (screen == 12) bitmap_pila = bitmap_tool12_3;
					if (screen == 13) bitmap_pila = bitmap_tool13_3;
					if (screen == 14) bitmap_pila = bitmap_tool14_3;
					if (screen == 15) bitmap_pila = bitmap_tool15_3;
					if (screen == 16) bitmap_pila = bitmap_tool16_3;
					if (screen == 17) bitmap_pila = bitmap_tool17_3;
					if (screen == 18) bitmap_pila = bitmap_tool18_3;
					if (screen == 19) bitmap_pila = bitmap_tool19_3;
					if (screen == 20) bitmap_pila = bitmap_tool20_3;
                }
				
				if (elapsedTime > 8 && elapsedTime <= 10) {
					
					if (screen == 1) bitmap_pila = bitmap_tool1_2;
					if (screen == 2) bitmap_pila = bitmap_tool2_2;
					if (screen == 3) bitmap_pila = bitmap_tool3_2;
					if (screen == 4) bitmap_pila = bitmap_tool4_2;
					if (screen == 5) bitmap_pila = bitmap_tool5_2;
					if (screen == 6) bitmap_pila = bitmap_tool6_2;
					if (screen == 7) bitmap_pila = bitmap_tool7_2;
					if (screen == 8) bitmap_pila = bitmap_tool8_2;
					if (screen == 9) bitmap_pila = bitmap_tool9_2;
					if (screen == 10) bitmap_pila = bitmap_tool10_2;
					if (screen == 11) bitmap_pila = bitmap_tool11_2;
					if (screen == 12) bitmap_pila = bitmap_tool12_2;
					if (screen == 13) bitmap_pila = bitmap_tool13_2;
					if (screen == 14) bitmap_pila = bitmap_tool14_2;
					if (screen == 15) bitmap_pila = bitmap_tool15_2;
					if (screen == 16) bitmap_pila = bitmap_tool16_2;
					if (screen == 17) bitmap_pila = bitmap_tool17_2;
					if (screen == 18) bitmap_pila = bitmap_tool18_2;
					if (screen == 19) bitmap_pila = bitmap_tool19_2;
					if (screen == 20) bitmap_pila = bitmap_tool20_2;
					isPlayed = false;
					isPlayed1 = false;
					isVibrate = false;
					sp.stop(soundStop);
                }
            }
			
			if (randomFon == false) {
				// nextInt(3) gives 0 to 2, so fon_scr is 1, 2 or 3, matching the three backgrounds
				// below.
				fon_scr = random.nextInt(3)+1;
				randomFon = true;
			}
			
			if (fon_scr == 1) {
				canvas.drawBitmap(bitmap_fon1, 0, 0, null);
			}
			if (fon_scr == 2) {
				canvas.drawBitmap(bitmap_fon2, 0, 0, null);
			}		
			if (fon_scr == 3) {
				canvas.drawBitmap(bitmap_fon3, 0, 0, null);
			}
			
			// Recycling waits until the new screen's frames are decoded and bitmap_pila already
			// points at one of them, so the frame drawn below is never a freed bitmap. Example:
			// right arrow from 3 gives lastscreen 3 and screen 4; this frame decodes screen 4,
			// then frees screen 3 and clears isTool[2].
			if (isNewScreen && (lastscreen != screen)){
				if (isTool[(lastscreen-1)] == true) {
					toolsRecycle();
					isNewScreen = false;
				}
			}
			
			if (isAds == false) {
				// nextInt(4) gives 0 to 3, so the next ad is offered after 2 to 5 arrow taps.
				adsA = random.nextInt(4)+2;
				isAds = true;
			}
				
			// Arrows are canvX/16 wide and canvX/8 high, vertically centred and canvX/30 from each
			// edge: on a 1080 x 1920 canvas the left one spans x 36 to 103.5 and y 892.5 to
			// 1027.5.
			canvas.drawBitmap(bitmap_left, canvX/30, canvY / 2-(canvX/16), null);
			canvas.drawBitmap(bitmap_right, canvX-(canvX/30)-(canvX/16), canvY / 2-(canvX/16), null);
			// The exit button uses the top-right slot that holds the sound icon on the start
			// screen, and its touch test uses the same rectangle.
			canvas.drawBitmap(bitmap_exit, canvX-buttonR-buttonR/5, buttonR/5, null);
			
			// bitmap_pila is replaced by a copy scaled to the whole canvas; when no branch above
			// reassigns it, the next frame scales that copy again.
			bitmap_pila = Bitmap.createScaledBitmap(bitmap_pila, (int) canvX, (int) canvY, true);
			canvas.drawBitmap(bitmap_pila, 0, 0, null);
			
        }
		
		 // The Runnable runs on the thread that draws, so the counters change between frames,
		 // never during one; musicHandler grows here, which is what lets the debounce thresholds
		 // in onTouchEvent pass.
		 new Handler().postDelayed(new Runnable() {               
                   @Override
                   public void run() { 
					   DrawView.this.postInvalidate();
					   elapsedTime = elapsedTime+speedHandler;
					   allPlayedTime = allPlayedTime + speedHandler;
					   musicHandler = musicHandler + speedHandler;
                   }
         }, speedHandler);

    }

	/**
	 * Frees the six frames of lastscreen and clears its isTool flag, so visiting that screen again
	 * decodes them anew. It needs lastscreen's frames decoded; the caller checks isTool first.
	 */
	private void toolsRecycle() {
		
		if (lastscreen == 1) { 
			bitmap_tool1_1.recycle();
			bitmap_tool1_2.recycle();
			bitmap_tool1_3.recycle();
			bitmap_tool1_4.recycle();
			bitmap_tool1_5.recycle();
			bitmap_tool1_6.recycle();
		}
		
		if (lastscreen == 2) {
			bitmap_tool2_1.recycle();
			bitmap_tool2_2.recycle();
			bitmap_tool2_3.recycle();
			bitmap_tool2_4.recycle();
			bitmap_tool2_5.recycle();
			bitmap_tool2_6.recycle();
		}
		
		if (lastscreen == 3) {
			bitmap_tool3_1.recycle();
			bitmap_tool3_2.recycle();
			bitmap_tool3_3.recycle();
			bitmap_tool3_4.recycle();
			bitmap_tool3_5.recycle();
			bitmap_tool3_6.recycle();
		}
		
		if (lastscreen == 4) {
			bitmap_tool4_1.recycle();
			bitmap_tool4_2.recycle();
			bitmap_tool4_3.recycle();
			bitmap_tool4_4.recycle();
			bitmap_tool4_5.recycle();
			bitmap_tool4_6.recycle();
		}
		
		if (lastscreen == 5) {
			bitmap_tool5_1.recycle();
			bitmap_tool5_2.recycle();
			bitmap_tool5_3.recycle();
			bitmap_tool5_4.recycle();
			bitmap_tool5_5.recycle();
			bitmap_tool5_6.recycle();
		}
		
		if (lastscreen == 6) {
			bitmap_tool6_1.recycle();
			bitmap_tool6_2.recycle();
			bitmap_tool6_3.recycle();
			bitmap_tool6_4.recycle();
			bitmap_tool6_5.recycle();
			bitmap_tool6_6.recycle();
		}
		
		if (lastscreen == 7) {
			bitmap_tool7_1.recycle();
			bitmap_tool7_2.recycle();
			bitmap_tool7_3.recycle();
			bitmap_tool7_4.recycle();
			bitmap_tool7_5.recycle();
			bitmap_tool7_6.recycle();
		}
		
		if (lastscreen == 8) {
			bitmap_tool8_1.recycle();
			bitmap_tool8_2.recycle();
			bitmap_tool8_3.recycle();
			bitmap_tool8_4.recycle();
			bitmap_tool8_5.recycle();
			bitmap_tool8_6.recycle();
		}
		
		if (lastscreen == 9) {
			bitmap_tool9_1.recycle();
			bitmap_tool9_2.recycle();
			bitmap_tool9_3.recycle();
			bitmap_tool9_4.recycle();
			bitmap_tool9_5.recycle();
			bitmap_tool9_6.recycle();
		}
		
		if (lastscreen == 10) {
			bitmap_tool10_1.recycle();
			bitmap_tool10_2.recycle();
			bitmap_tool10_3.recycle();
			bitmap_tool10_4.recycle();
			bitmap_tool10_5.recycle();
			bitmap_tool10_6.recycle();
		}
		
		if (lastscreen == 11) {
			bitmap_tool11_1.recycle();
			bitmap_tool11_2.recycle();
			bitmap_tool11_3.recycle();
			bitmap_tool11_4.recycle();
			bitmap_tool11_5.recycle();
			bitmap_tool11_6.recycle();
		}
		
		if (lastscreen == 12) {
			bitmap_tool12_1.recycle();
			bitmap_tool12_2.recycle();
			bitmap_tool12_3.recycle();
			bitmap_tool12_4.recycle();
			bitmap_tool12_5.recycle();
			bitmap_tool12_6.recycle();
		}
		
		if (lastscreen == 13) {
			bitmap_tool13_1.recycle();
			bitmap_tool13_2.recycle();
			bitmap_tool13_3.recycle();
			bitmap_tool13_4.recycle();
			bitmap_tool13_5.recycle();
			bitmap_tool13_6.recycle();
		}
		
		if (lastscreen == 14) {
			bitmap_tool14_1.recycle();
			bitmap_tool14_2.recycle();
			bitmap_tool14_3.recycle();
			bitmap_tool14_4.recycle();
			bitmap_tool14_5.recycle();
			bitmap_tool14_6.recycle();
		}
		
		if (lastscreen == 15) {
			bitmap_tool15_1.recycle();
			bitmap_tool15_2.recycle();
			bitmap_tool15_3.recycle();
			bitmap_tool15_4.recycle();
			bitmap_tool15_5.recycle();
			bitmap_tool15_6.recycle();
		}
		
		if (lastscreen == 16) {
			bitmap_tool16_1.recycle();
			bitmap_tool16_2.recycle();
			bitmap_tool16_3.recycle();
			bitmap_tool16_4.recycle();
			bitmap_tool16_5.recycle();
			bitmap_tool16_6.recycle();
		}
		
		if (lastscreen == 17) {
			bitmap_tool17_1.recycle();
			bitmap_tool17_2.recycle();
			bitmap_tool17_3.recycle();
			bitmap_tool17_4.recycle();
			bitmap_tool17_5.recycle();
			bitmap_tool17_6.recycle();
		}
		
		if (lastscreen == 18) {
			bitmap_tool18_1.recycle();
			bitmap_tool18_2.recycle();
			bitmap_tool18_3.recycle();
			bitmap_tool18_4.recycle();
			bitmap_tool18_5.recycle();
			bitmap_tool18_6.recycle();
		}
		
		if (lastscreen == 19) {
			bitmap_tool19_1.recycle();
			bitmap_tool19_2.recycle();
			bitmap_tool19_3.recycle();
			bitmap_tool19_4.recycle();
			bitmap_tool19_5.recycle();
			bitmap_tool19_6.recycle();
		}
		
		if (lastscreen == 20) {
			bitmap_tool20_1.recycle();
			bitmap_tool20_2.recycle();
			bitmap_tool20_3.recycle();
			bitmap_tool20_4.recycle();
			bitmap_tool20_5.recycle();
			bitmap_tool20_6.recycle();
		}

		isTool[(lastscreen-1)] = false;

	}

	/**
	 * Buttons act on press, not release, and only the first pointer's position is tested;
	 * returning true keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        //Определяем действие и индекс указателя
        final int actionMasked = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();
		
        // actionMasked is already masked, so masking again leaves it unchanged.
        switch (actionMasked & MotionEvent.ACTION_MASK) {

        case MotionEvent.ACTION_DOWN: {

				touchX = ev.getX(0); // координаты первого указателя
				touchY = ev.getY(0);
				
				// Start screen. The start rectangle spans x from canvX/8 to 7canvX/8 and y canvY/2
				// plus or minus 135 on a 1080 x 1920 canvas, that is x 135 to 945 and y 825 to
				// 1095.
				if (action == 0) {
					
					if ((touchX >= (canvX / 8) && (touchX <= canvX-(canvX / 8))) && (touchY >= (canvY / 2 - (((canvX-canvX/8-canvX/8)/6))) && (touchY <= canvY / 2 + (((canvX-canvX/8-canvX/8)/6))))) {
						randomFon = false;
						isNewScreen = false;
						musicHandler = 0;
						isPlayed = false;
						// Because fl0 is cleared, a start-screen frame drawn while the ad is up
						// decodes the bitmaps again instead of drawing freed ones.
						actionStartRecycle();
						musicHandler = 0;
						// With a loaded ad the switch to the sandbox is left to the ad's dismiss
						// callback; otherwise it happens here and fl2 makes the first sandbox
						// frame load the current screen.
						if (mInterstitialAd != null) {
							mInterstitialAd.show((Activity) getContext());
						} else {
							if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
							action = 1;
							fl2 = false;
						}
					}
				
					// The two sound tests run one after the other on the same tap; setting
					// musicHandler to 0 in the first makes the second fail its at-least-50 check,
					// so one tap flips the setting only once.
					if (music && musicHandler >= 50) {
						if ((touchX > canvX-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5) && (touchY >= buttonR/5) && (touchY <= buttonR+buttonR/5)) {
							music = false;
							musicHandler = 0;
							SharedPreferences.Editor ed = preferences.edit();
							ed.putBoolean("MUSIC", false);
							ed.apply();
						}
					}
				
					// After turning sound on the click is played, so the user hears the change.
					if ((music == false) && musicHandler >= 50) {
						if ((touchX > canvX-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5) && (touchY >= buttonR/5) && (touchY <= buttonR+buttonR/5)) {
							music = true;
							musicHandler = 0;
							SharedPreferences.Editor ed = preferences.edit();
							ed.putBoolean("MUSIC", true);
							ed.apply();
							if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
						}
					}
				
					// Vibrate toggle; with buttonR 165 on a 1080-wide canvas its box is x 684 to
					// 849, y 33 to 198. The musicHandler reset again keeps the paired test from
					// undoing the flip.
					if (vibrate && musicHandler >= 50) {
						if ((touchX > canvX-buttonR-buttonR/5-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5-buttonR-buttonR/5) && (touchY >= buttonR/5) && (touchY <= buttonR+buttonR/5)) {
							vibrate = false;
							musicHandler = 0; 
							SharedPreferences.Editor ed = preferences.edit();
							ed.putBoolean("VIBRATE", false);
							ed.apply();
							if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
						}
					}
				
					if ((vibrate == false) && musicHandler >= 50) {
						if ((touchX > canvX-buttonR-buttonR/5-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5-buttonR-buttonR/5) && (touchY >= buttonR/5) && (touchY <= buttonR+buttonR/5)) {
							vibrate = true;
							musicHandler = 0;
							SharedPreferences.Editor ed = preferences.edit();
							ed.putBoolean("VIBRATE", true);
							ed.apply();
							if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
						}
					}
				
					// Rows under the top icons are buttonR + buttonR/5 apart: like at y 231 to 396
					// and the group button at 429 to 594 in the example; without the like button
					// the group button uses the first row.
					if (isLikeVisible == true) {
					    if ((touchX > canvX-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5) && (touchY >= buttonR/5+buttonR+buttonR/5) && (touchY <= buttonR/5+buttonR+buttonR/5+buttonR)) {
						    // The market scheme opens the store app; if no activity handles it,
						    // the same page is opened on the web instead.
						    try {
	                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
	                        } catch (ActivityNotFoundException anfe) {
	                          getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
	                         }
						}
						if ((touchX > canvX-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5) && (touchY >= buttonR/5+buttonR+buttonR/5+buttonR+buttonR/5) && (touchY <= buttonR/5+buttonR+buttonR/5+buttonR+buttonR/5+buttonR)) {
				    	    openFacebookPage("YOUR_FACEBOOK_GROUP_ID");
					    }
				    } else {
					    if ((touchX > canvX-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5) && (touchY >= buttonR/5+buttonR+buttonR/5) && (touchY <= buttonR/5+buttonR+buttonR/5+buttonR)) {
				    	    openFacebookPage("YOUR_FACEBOOK_GROUP_ID");
					    }
				    }
				}
				
				// Left arrow: x from 0 to canvX/16 + canvX/30, y within canvX/16 of the centre, at
				// least 5 units after the last button action.
				if (action == 1 && musicHandler >= 5) {
					if ((touchX >=0) && (touchX <= (canvX/16)+(canvX/30)) && (touchY >= (canvY / 2-(canvX/16))) && (touchY <= (canvY / 2+(canvX/16)))) {
						randomFon = false;
						right = false;
						lastscreen = screen;
						
						isNewScreen = false;
						// Every arrow tap counts toward adsA. When the count is reached and the ad
						// is loaded, the screen change is left to the ad's dismiss callback, which
						// reads right to pick the direction.
						++adsCount;
						musicHandler = 0;
						isPlayed = false;
						if (adsCount>=adsA) {
							// Without a loaded ad the screen moves anyway and adsCount is not
							// reset, so each later arrow tap tries the ad again.
							if (mInterstitialAd2 != null) {
								mInterstitialAd2.show((Activity) getContext());
							} else {
								// Wraps backwards, so screen 1 goes to 20.
								if (screen == 1) {
									screen = 20;
								} else {
									--screen;
								}
								if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
								// Clearing fl2 and pila makes the next frame load the new screen
								// and show its idle frame.
								fl2 = false;
								pila = false;
							}
						} else {
						    if (screen == 1) {
								screen = 20;
							} else {
								--screen;
							}
							if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
							fl2 = false;
							pila = false;
						}
					}
				}
				
				if (action == 1 && musicHandler >= 5) {
					// Right arrow: x from canvX - canvX/30 - canvX/16 to the right edge, 976.5 to
					// 1080 on a 1080-wide canvas, same height band as the left arrow.
					if ((touchX >= canvX-(canvX/30)-(canvX/16)) && (touchX <= canvX) && (touchY >= (canvY / 2-(canvX/16))) && (touchY <= (canvY / 2+(canvX/16)))) {
						randomFon = false;
						right = true;
						lastscreen = screen;
						
						isNewScreen = false;
						++adsCount;
						musicHandler = 0;
						isPlayed = false;
						if (adsCount>=adsA) {
							if (mInterstitialAd2 != null) {
								mInterstitialAd2.show((Activity) getContext());
							} else {
								// Wraps forwards, so screen 20 goes to 1.
								if (screen == 20) {
									screen = 1;
								} else {
									++screen;
								}
								if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
								fl2 = false;
								pila = false;
							}
						} else {
						    if (screen == 20) {
								screen = 1;
							} else {
								++screen;
							}
							if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
							fl2 = false;
							pila = false;
						}
					}
				}
				
				// Tool area: x within canvX/3 of the centre and y from canvY/16 to 15canvY/16;
				// pila must be false so a press already in progress does not restart the clock.
				if (action == 1 && musicHandler >= 10 && pila == false) {
					if ((touchX >= (canvX / 2)-(canvX/3)) && (touchX <= (canvX / 2)+(canvX/3)) && (touchY <= canvY-canvY/16) && (touchY >= canvY/16)) {
                    	// Starting at 0 makes the forward pass begin at frame 2.
                    	elapsedTime = 0;
						pila = true;
					}
				}
				
				// Exit shares the threshold with the arrows but does not increase adsCount.
				if (action == 1) {
					if ((touchX > canvX-buttonR-buttonR/5) && (touchX <= canvX-buttonR/5) && (touchY >= buttonR/5) && (touchY <= buttonR+buttonR/5)) {
						if (adsCount>=adsA) {
							if (mInterstitialAd2 != null) {
								// action is set to 0 before the ad shows, so the dismiss callback
								// sees 0 and leaves screen unchanged.
								action = 0;
								mInterstitialAd2.show((Activity) getContext());
							} else {
								if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
								action = 0;
								fl2 = false;
							}
						} else {
						    if (music) sp.play(sound_click, 1, 1, 1, 0, 1);
							action = 0;
							fl2 = false;
						}
					}
				}
				
				// Redraws at once so the state changes above show without waiting for the next
				// posted callback.
				postInvalidate();
			break;
		}

            case MotionEvent.ACTION_POINTER_DOWN: {
				// A second finger only asks for a redraw; the press test above reads the first
				// pointer only.
				if (actionIndex == 1) postInvalidate();
				break;
            }

            // This case has no break, so lifting the last finger also runs the reset in the
            // ACTION_POINTER_UP case below.
            case MotionEvent.ACTION_UP: {
				postInvalidate();
				isPlayed1 = false;
			    isPlayed2 = false;
			}
            case MotionEvent.ACTION_POINTER_UP: {
			    // Any lift ends the hold. elapsedTime and fl2 are reset so the next frame starts
			    // the reverse pass from frame 6 if the forward pass finished, and the running tool
			    // sound is stopped.
			    pila = false;
			    isPlayed1 = false;
			    isPlayed2 = false;
			    isVibrate = false;
				elapsedTime = 0;
				sp.stop(soundStop);
				fl2 = false;
				postInvalidate();
				break;
            }

        }
        
        // true is returned for every event, including those the switch ignores.
        return true;
    }
	
	/**
	 * Frees the start-screen bitmaps and clears fl0 so onDraw decodes them again the next time the
	 * start screen is drawn; it requires that they were decoded, which holds after any
	 * start-screen frame.
	 */
	private void actionStartRecycle() {
	    fl0 = false;
		bitmap_fb.recycle();
		bitmap_fon.recycle();
		bitmap_like.recycle();
		bitmap_start.recycle();
		bitmap_sound_on.recycle();
		bitmap_sound_off.recycle();		
	}

	/**
	 * Opens a group page given its id. The installed app gets a link in one of two forms chosen by
	 * its version code; any exception, a missing package included, leads to opening the web
	 * address instead.
	 */
	private void openFacebookPage(String id) {
		String facebookUrl = "https://www.facebook.com/groups/" + id;
		try {
			// a disabled Facebook app falls through to the web page
			if (!getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0).enabled) {
				throw new Exception("Facebook is disabled");
			}
			// From that version code on, the app is sent the full web address inside a
			// facewebmodal link; below it, a page link built from the id alone.
			int versionCode = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} else {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id)));
			}
		} catch (Exception e) {
			// The fallback sits outside the try, so an exception thrown here reaches the caller.
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
		}
	}
	
}
