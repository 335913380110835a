package com.quaroren.certguideskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.ZzxjActivity;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	@Test
	public void introStepsAndGuide() throws Exception {
		AppDriver.startServer();
		Activity main = Robolectric.buildActivity(ZzxjActivity.class).setup().get();
		AppDriver.idle();
		Intent started = shadowOf(main).peekNextStartedActivity();
		Activity home = AppDriver.next(main);
		System.out.println("home " + home.getIntent().getStringExtra("cls"));
		AppDriver.click(home, com.quaroren.zzxj.R.id.btn_take);
		AppDriver.returnTo(home, main, started);
		started = shadowOf(main).peekNextStartedActivity();
		Activity step = AppDriver.next(main);
		System.out.println("step " + step.getIntent().getStringExtra("cls") + " " + AppDriver.texts(step));
		AppDriver.click(step, R.id.btn_jump);
		AppDriver.returnTo(step, main, started);
		started = shadowOf(main).peekNextStartedActivity();
		Activity guide = AppDriver.next(main);
		System.out.println("guide " + guide.getIntent().getStringExtra("cls") + " " + AppDriver.texts(guide));
		Thread.sleep(3000);
		AppDriver.idle();
	}
}
