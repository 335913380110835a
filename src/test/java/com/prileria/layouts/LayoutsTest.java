/*
 * Checks two of the app's widgets on real measure and layout passes: FlowLayout's wrapping of
 * children into rows, and PageIconIndicator following the ViewPager of the launched screen.
 */
package com.prileria.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.prileria.layouts.widgets.PageIconIndicator;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.R;

/** The rules of the app's own layouts that its screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void flowLayoutWrapsChildrenThatDoNotFitTheRow() {
		Activity activity = AppDriver.launch();
		FlowLayout flow = new FlowLayout(activity);
		View[] children = new View[4];
		for (int i = 0; i < children.length; i++) {
			children[i] = new View(activity);
			// Four children 100 pixels wide in a row of 320: three fit side by side, so the test
			// expects the fourth to start a second row at the left edge.
			flow.addView(children[i], new FlowLayout.LayoutParams(100, 50));
		}
		flow.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, 320, flow.getMeasuredHeight());

		assertEquals(children[0].getTop(), children[2].getTop());
		assertTrue(children[1].getLeft() > children[0].getLeft());
		assertTrue(children[3].getTop() >= children[0].getBottom());
		assertEquals(0, children[3].getLeft());
		// Two rows of 50-pixel children need a measured height of at least 100.
		assertTrue(flow.getMeasuredHeight() >= 100);
	}

	@Test
	public void theIntroIndicatorFollowsItsPager() {
		Activity home = AppDriver.launch();
		ViewPager pager = (ViewPager) home.findViewById(R.id.credcam_preview_imgs);
		PageIconIndicator indicator = (PageIconIndicator) home.findViewById(R.id.indPreviewIconIndicator);
		// The indicator holds one child per page, three here, with the first selected at launch.
		assertEquals(3, indicator.getChildCount());
		assertTrue(indicator.getChildAt(0).isSelected());

		// Jumping to the last page must move the selection; idling lets the page-change callback
		// reach the indicator.
		pager.setCurrentItem(2);
		AppDriver.idle();

		assertTrue(indicator.getChildAt(2).isSelected());
		assertFalse(indicator.getChildAt(0).isSelected());
	}
}
