package com.quaroren.certparamskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.example.com.quaroren.certparamskin.R;
import com.quaroren.asclient.entities.respone.CertType;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.orderskin.HandlerResultFragment;
import com.quaroren.orderskin.entity.CertTypeModel;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.zzxj.AppDriver;
import com.xf.cloudalbum.service.CloudAlbumConfig;

import stubserver.PhotoStore;

/** Test steps of the certificate flow: a fresh server, a login, an uploaded shot and the submit screen. */
public final class CertFlow {
	private CertFlow() {
	}

	/** Resets the server stand-in and logs the demo user in through the app's login. */
	public static void freshLogin() {
		AppDriver.resetServer();
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		AuthenticateManager.get().authenticate(new AuthenticationSilent(AppDriver.USER, AppDriver.PWD), any);
		AppDriver.waitFor(() -> SecurityContextHolder.getContext().isAuthenticated());
	}

	/** A shot as the cloud album upload leaves it: stored in the stand-in, and kept as a local file. */
	public static long upload(int gray, File[] local) throws IOException {
		BufferedImage img = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(gray, gray, gray));
		g.fillRect(0, 0, 600, 800);
		g.setColor(new Color(Math.min(255, gray + 60), Math.min(255, gray + 40), gray));
		g.fillOval(180, 120, 240, 320);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + gray + ".jpg");
		try (FileOutputStream f = new FileOutputStream(file)) {
			f.write(out.toByteArray());
		}
		local[0] = file;
		return PhotoStore.add(AppDriver.USER, CloudAlbumConfig.instance.getCloudAlbum().getAppId(), 0, file.getName(),
				out.toByteArray(), "image/jpeg").photoId;
	}

	/** Opens CertSubmitFragment with the Intent AbstractCertShootManager builds after the camera. */
	public static Activity openSubmit(String typeName, String baseId, int gray) throws IOException {
		File[] file = new File[1];
		long photoId = upload(gray, file);
		CertType type = new CertType();
		type.setName(typeName);
		type.setBaseId(baseId);
		Intent intent = new Intent();
		intent.putExtra("certType_key", type);
		intent.putExtra("photoid", photoId);
		intent.setData(Uri.fromFile(file[0]));
		Activity submit = AppDriver.open(CertSubmitFragment.class, intent);
		settle();
		return submit;
	}

	/** Waits until no request of the app shows its progress dialog. */
	public static void settle() {
		AppDriver.waitFor(() -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.getClass().getSimpleName().startsWith("ProgressGif")) {
					return false;
				}
			}
			return true;
		});
	}

	/** Clicks a view, shows the screen it opened, and returns that screen. */
	public static Activity open(Activity from, View view) {
		view.performClick();
		return next(from);
	}

	/** Shows the screen that {@code from} opened last, forgetting all opened before it. */
	public static Activity next(Activity from) {
		AppDriver.idle();
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull("nothing opened", started);
		shadowOf(from).clearNextStartedActivities();
		return AppDriver.show(started);
	}

	public static Activity open(Activity from, int id) {
		return open(from, from.findViewById(id));
	}

	/** Hands a finished screen's result back to the screen that opened it. */
	public static void back(Activity child, Activity parent) {
		AppDriver.waitFor(() -> child.isFinishing());
		AppDriver.back(child, parent);
		settle();
	}

	/** Taps the list row showing {@code text}, once the list shows it. */
	public static void pick(Activity screen, String text) {
		ListView list = AppDriver.find(screen.getWindow().getDecorView(), ListView.class);
		AppDriver.waitFor(() -> row(list, text) >= 0);
		int i = row(list, text);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		AppDriver.idle();
	}

	/** The texts of a list's rows. */
	public static java.util.List<String> rows(Activity screen) {
		ListView list = AppDriver.find(screen.getWindow().getDecorView(), ListView.class);
		AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		java.util.List<String> out = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
		}
		return out;
	}

	private static int row(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (text.equals(((TextView) adapter.getView(i, null, list)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** The form row (of s_editor_item) whose label is {@code label}. */
	public static View formRow(Activity submit, String label) {
		for (View v : all(submit.getWindow().getDecorView(), new java.util.ArrayList<View>())) {
			if (v.getId() == R.id.txtEditorLabel && label.equals(((TextView) v).getText().toString())) {
				return (View) v.getParent();
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** The value shown in a form row. */
	public static String value(Activity submit, String label) {
		ViewGroup row = (ViewGroup) formRow(submit, label);
		for (int i = 0; i < row.getChildCount(); i++) {
			View v = row.getChildAt(i);
			if (v.getId() != R.id.txtEditorLabel && v instanceof TextView) {
				return ((TextView) v).getText().toString();
			}
		}
		throw new AssertionError("no editor in " + label);
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits (up to 45 s: the progress timer needs 20 ticks of a second) until the screen finishes. */
	public static void waitFinished(Activity screen) {
		AppDriver.waitFor(() -> screen.isFinishing() || shadowOf(screen).peekNextStartedActivity() != null, 45000);
	}

	/** Picks 广东 and then 广州市 in the district list. */
	public static void chooseGuangzhou(Activity submit) {
		Activity areas = open(submit, R.id.credcam_rl_where);
		pick(areas, "广东");
		pick(areas, "广州市");
		back(areas, submit);
		AppDriver.waitFor(() -> text(submit, R.id.certCity).length() > 0);
	}

	/** Picks 居民身份证 as the ID type. */
	public static void chooseIdCard(Activity submit) {
		Activity identities = open(submit, formRow(submit, "证件类型"));
		pick(identities, "居民身份证");
		back(identities, submit);
	}

	/** Fills the form of 居民身份证 and submits it; returns what the submit screen answers its opener. */
	public static Intent submitted(Activity submit) throws Exception {
		chooseGuangzhou(submit);
		Activity houses = open(submit, formRow(submit, "户籍"));
		pick(houses, "广东省广州市户籍");
		back(houses, submit);
		chooseIdCard(submit);
		AppDriver.find(formRow(submit, "身份证号码"), EditText.class).setText("440106199001011235");

		Activity studio = open(submit, R.id.s_submit_btn);
		assertEquals(studio.getString(R.string.cert_uploading), text(studio, R.id.css_tv_progress));
		CertFlow.waitFinished(studio);
		back(studio, submit);
		assertTrue(submit.isFinishing());
		return shadowOf(submit).getResultIntent();
	}

	/** The Intent AbstractCertShootManager builds for the result page after a successful submit. */
	public static Intent resultIntent(Intent data, Activity submit) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class);
		intent.putExtra("cls", HandlerResultFragment.class.getName());
		intent.putExtra("picno", data.getStringExtra("picno"));
		intent.putExtra("certype", (Parcelable) data.getParcelableExtra("certype"));
		intent.putExtra("certificate", (Parcelable) data.getParcelableExtra("certificate"));
		intent.putExtra("districtKey", (Parcelable) data.getParcelableExtra("districtKey"));
		intent.putExtra("hasreceipt", data.getBooleanExtra("hasreceipt", false));
		intent.putExtra("certmodel", new CertTypeModel(data.getStringExtra("tipid"), data.getStringExtra("receiptid")));
		intent.putExtra("originaphoto_uri", (Uri) submit.getIntent().getData());
		intent.putExtra("add_photo_fail", false);
		return intent;
	}

	private static java.util.List<View> all(View v, java.util.List<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
