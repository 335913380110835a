/*
 * Drives the self center's settings and "more" screens under Robolectric, then checks both what
 * the app shows and what the server recorded. Each test reaches its screen through AccountSteps,
 * clicks by view id or by visible text, and waits with AppDriver.waitFor until an asynchronous
 * effect appears, such as an activity finishing, a toast or a dialog. Server state is read by name
 * through AppDriver.server ("sessions", "feedbacks"). The update test changes it by reflection on
 * a static field of stubserver.Db.
 */
package com.quaroren.zzxj.selfcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.commonskin.util.AppPath;
import com.quaroren.sysskin.sys.AppFeedBackFragment;
import com.quaroren.sysskin.sys.UserWeFragment;
import com.quaroren.sysskin.update.CredCamUpdateVersionDialog;
import com.quaroren.userskin.address.AddressGeneralDialog;
import com.quaroren.userskin.user.UserLoginFragment;
import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.R;

/** Settings and "more": log out, check for an update and install it, feedback, cache, about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Each test assumes the starting state this rule sets up; no test here resets app or server
	 * state itself.
	 */
	@Rule
	public final TestRule fresh = AppDriver.freshStart();

	@Test
	public void logOutAfterConfirming() {
		Activity center = AccountSteps.selfCenterLoggedIn();
		AppDriver.click(center, R.id.xs_btn_logout);
		Activity settings = AppDriver.next(center);
		AppDriver.click(settings, R.id.xus_tv_exit);
		// The logout confirmation must be the most recently shown dialog; its "sure" button id
		// comes from the userskin module's R, not the app's.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof AddressGeneralDialog && confirm.isShowing());
		confirm.findViewById(com.quaroren.userskin.R.id.sure).performClick();
		// The settings activity finishing marks the end of the logout. The checks after it cover
		// the client security context, the server's empty session map, the self center's
		// not-logged-in text, and the login fragment as the next started screen.
		AppDriver.waitFor(() -> settings.isFinishing());

		assertFalse(SecurityContextHolder.getContext().isAuthenticated());
		assertTrue(((Map<?, ?>) AppDriver.server("sessions")).isEmpty());
		assertTrue(AppDriver.texts(center).contains(center.getString(R.string.not_login)));
		assertEquals(UserLoginFragment.class.getName(), AppDriver.next(center).getIntent().getStringExtra("cls"));
	}

	@Test
	public void checksForAnUpdateDownloadsItAndHandsItToTheInstaller() throws Exception {
		Activity more = openMore();
		AppDriver.clickText(more, more.getString(R.string.check_version));
		// With latestVersion unchanged, the first check has to end in the "latest version" toast,
		// which covers the no-update path before the field is raised.
		AppDriver.waitFor(() -> more.getString(R.string.latestversion).equals(ShadowToast.getTextOfLatestToast()));

		// The server's latest version is a private static int on stubserver.Db. Setting it to 2
		// makes the next check find a newer version, and the finally block sets it back to 0 so
		// that later tests in the same JVM are not affected.
		java.lang.reflect.Field latest = Class.forName("stubserver.Db").getDeclaredField("latestVersion");
		latest.setAccessible(true);
		latest.setInt(null, 2);
		try {
			AppDriver.clickText(more, more.getString(R.string.check_version));
			AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CredCamUpdateVersionDialog
					&& ShadowDialog.getLatestDialog().isShowing());
			// credcam_ok on the update dialog starts the download; the download_finish toast,
			// taken from sysskin's resources, marks its end.
			ShadowDialog.getLatestDialog().findViewById(R.id.credcam_ok).performClick();
			AppDriver.waitFor(() -> more.getString(com.quaroren.sysskin.R.string.download_finish).equals(ShadowToast.getTextOfLatestToast()));

			// The downloaded file is handed on as an ACTION_VIEW intent with the APK MIME type.
			// The test checks that the file is not empty and that it sits directly in AppPath's
			// update folder.
			Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(install.getData().getPath());
			assertTrue(apk.length() > 0);
			assertEquals(AppPath.get().getUpdateFile(), apk.getParentFile());
		} finally {
			latest.setInt(null, 0);
		}
	}

	@Test
	public void sendsFeedback() {
		Activity more = openMore();
		AppDriver.clickText(more, more.getString(R.string.m_center_menu_feedback));
		Activity feedback = AppDriver.next(more);
		assertEquals(AppFeedBackFragment.class.getName(), feedback.getIntent().getStringExtra("cls"));
		// The feedback screen gets the message and a contact address. After sending, the server
		// must hold exactly one feedback whose text contains the message.
		AppDriver.type(feedback, "拍照时对焦有点慢", "zhangsan@example.com");
		AppDriver.click(feedback, R.id.btnBannerFunc);
		AppDriver.waitFor(() -> feedback.isFinishing());

		List<?> sent = AppDriver.server("feedbacks");
		assertEquals(1, sent.size());
		assertTrue(sent.get(0).toString().contains("拍照时对焦有点慢"));
	}

	@Test
	public void clearsTheCache() throws Exception {
		File cached = new File(AppPath.get().getCachesFile(), "old.bin");
		cached.getParentFile().mkdirs();
		// 128 * 1024 = 131072 bytes of zeros, which the more screen is expected to show as 0.13MB.
		// The wait on the next line therefore confirms that the cache size was read before
		// clearing.
		java.nio.file.Files.write(cached.toPath(), new byte[128 * 1024]);
		Activity more = openMore();
		AppDriver.waitFor(() -> AppDriver.texts(more).contains("0.13MB"));

		AppDriver.clickText(more, more.getString(R.string.xf_self_center_user_clean));
		// Clearing runs asynchronously, so the test waits until the file is gone and only then
		// expects the size text to read 0.00MB.
		AppDriver.waitFor(() -> !cached.exists());
		assertTrue(AppDriver.texts(more).contains("0.00MB"));
	}

	@Test
	public void opensAboutUs() {
		Activity more = openMore();
		AppDriver.clickText(more, more.getString(R.string.xf_self_center_we));
		Activity about = AppDriver.next(more);
		assertEquals(UserWeFragment.class.getName(), about.getIntent().getStringExtra("cls"));
		assertTrue(AppDriver.texts(about).contains(about.getString(R.string.aboutUs)));
	}

	/**
	 * Opens the self center from a fresh start without logging in, clicks the item labelled
	 * xf_self_center_more, and returns the activity that click starts.
	 */
	private static Activity openMore() {
		Activity center = AccountSteps.selfCenter();
		AppDriver.clickText(center, center.getString(R.string.xf_self_center_more));
		return AppDriver.next(center);
	}
}
