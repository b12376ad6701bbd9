package com.quavavo.butterflyknives;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.robolectric.Robolectric;

/**
 * The shared test helper: launches MainActivity as a user does, touches its DrawView and draws
 * the window frame by frame as a device's display does, 2 ms apart.
 */
class Game {
	final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	final View window = activity.getWindow().getDecorView();
	final DrawView view = (DrawView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	final Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);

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
}
