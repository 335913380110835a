package com.quaroren.zzxj;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the server stand-in, opens the app from its manifest under
 * Robolectric as a user does, prints the texts of the first screen and draws it into a PNG.
 */
public class AppStart {

	public static void main(String[] args) {
		System.setProperty("appstart.png", args.length > 0 ? args[0] : "start-screen.png");
		Result result = JUnitCore.runClasses(Launch.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Launch {
		@Test
		public void open() throws Exception {
			Activity screen = AppDriver.launch();
			System.out.println("Screen: " + screen.getClass().getName() + " showing "
					+ screen.getIntent().getStringExtra("cls"));
			for (String text : AppDriver.texts(screen)) {
				System.out.println("  " + text);
			}
			File png = new File(System.getProperty("appstart.png"));
			AppDriver.snapshot(screen, png);
			System.out.println("Drawn to " + png.getAbsolutePath());
		}
	}
}
