package com.quavavo.butterflyknives;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The shared test helper: launches MainActivity as a user does, touches its DrawView and draws
 * the window frame by frame as a device's display does, 2 ms apart.
 */
class Game {
	final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	final View window = activity.getWindow().getDecorView();
	final DrawView view = (DrawView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

	/** Launched and shown for 60 ms, so that the 50-unit gate of the toggles is open. */
	Game() {
		frames(30);
	}

	Game frames(int count) {
		for (int k = 0; k < count; k++) {
			window.draw(new Canvas(screen));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
		}
		return this;
	}

	Game touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		return this;
	}

	/** A finger down and up at x, y, then frames enough to open the 50-unit gate again. */
	Game tap(float x, float y) {
		return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y).frames(30);
	}

	/** What the next frame draws, as Robolectric's legacy graphics describe it. */
	String drawn() {
		screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		return shadowOf(frames(1).screen).getDescription();
	}

	/** Draws count frames and lists the tool frames shown, each once in a row: "23456". */
	String run(int count) {
		String shown = "";
		for (int k = 0; k < count; k++) {
			String frame = shadowOf(frames(1).view.bitmap_pila).getDescription().replaceAll(".*/tool_\\d+_(\\d).*", "$1");
			if (!shown.endsWith(frame)) shown += frame;
		}
		return shown;
	}

	/** The next activity the game started, such as a link opened, or null. */
	Intent opened() {
		return shadowOf(activity).getNextStartedActivity();
	}

	ShadowVibrator vibrator() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
	}

	ShadowSoundPool sounds() {
		return shadowOf(view.sp);
	}
}
