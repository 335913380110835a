/*
 * Checks under Robolectric that launching the app through AppDriver lands on an EmptyActivity
 * whose "cls" extra names ZzxjHomeFragment, whose slide pager holds three pages, and whose visible
 * texts include the first slide's title.
 */
package com.quaroren.zzxj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.zzxj.index.ZzxjHomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appStartsOnTheIntroSlides() {
		Activity screen = AppDriver.launch();

		assertTrue(screen instanceof EmptyActivity);
		assertEquals(ZzxjHomeFragment.class.getName(), screen.getIntent().getStringExtra("cls"));
		ViewPager slides = (ViewPager) screen.findViewById(R.id.credcam_preview_imgs);
		// Three intro slides are expected, so adding or removing a slide means changing this
		// count.
		assertEquals(3, slides.getAdapter().getCount());
		assertTrue(AppDriver.texts(screen).contains(screen.getString(R.string.home_page_top_one_title1)));
	}
}
