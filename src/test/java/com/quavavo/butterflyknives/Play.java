package com.quavavo.butterflyknives;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

/**
 * The example start, with Robolectric as the host: launches the game at 1080 x 1920, plays the
 * touches given in -Dtouches ("x,y" a tap, "x,y,ms" a press held ms milliseconds), saves
 * target/step-N.png after each step and prints what the device does beyond the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	@Test
	public void play() throws Exception {
		Game game = new Game();
		report(game, "step-0", "launch");
		String touches = System.getProperty("touches", "").trim();
		int step = 0;
		for (String touch : touches.isEmpty() ? new String[0] : touches.split("\\s+")) {
			String[] t = touch.split(",");
			String name = "step-" + ++step;
			float x = Float.parseFloat(t[0]), y = Float.parseFloat(t[1]);
			game.touch(MotionEvent.ACTION_DOWN, x, y);
			if (t.length > 2) {
				game.frames(Integer.parseInt(t[2]) / 2);
				report(game, name + "-held", touch + " held");
			}
			game.touch(MotionEvent.ACTION_UP, x, y).frames(30);
			report(game, name, touch);
		}
	}

	private void report(Game game, String name, String touch) throws Exception {
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			game.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		DrawView view = game.view;
		System.out.println(name + " (" + touch + "): " + (view.action == 0 ? "start screen" : "sandbox screen " + view.screen)
				+ ", target/" + name + ".png");
		for (Intent intent; (intent = game.opened()) != null; ) {
			System.out.println("  opens " + intent.getData());
		}
		if (game.vibrator().getMilliseconds() > 0) System.out.println("  vibrates " + game.vibrator().getMilliseconds() + " ms");
		ShadowVibrator.reset();
		for (Field sound : R.raw.class.getFields()) {
			if (game.sounds().wasResourcePlayed(sound.getInt(null))) System.out.println("  plays raw/" + sound.getName());
		}
		game.sounds().clearPlayed();
	}
}
