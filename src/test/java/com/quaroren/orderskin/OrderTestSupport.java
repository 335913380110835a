package com.quaroren.orderskin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.app.communication.CommRequest;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.asclient.certphoto.AppUploadCertPhotoParams;
import com.quaroren.asclient.entities.request.Certificate;
import com.quaroren.asclient.executor.certphoto.UploadNewCertPhotoPacketExecutor;
import com.quaroren.cameraskin.EmptyActivity;
import com.quaroren.commonskin.security.AuthenticationSilent;
import com.quaroren.commonskin.security.RememberMe;
import com.quaroren.zzxj.AppDriver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.PhotoStore;
import stubserver.StubServer;

/** Start, login and processed photos for the order tests. */
final class OrderTestSupport {
	static final String USER = "13800000000";
	static final String PWD = "123456";

	private OrderTestSupport() {
	}

	/** Starts the app with a fresh server, logs the demo user in and processes {@code photos} photos. */
	static void startLoggedInWithPhotos(int photos) throws Exception {
		if (System.getProperty("order.log") != null) {
			org.robolectric.shadows.ShadowLog.stream = System.out;
		}
		AppDriver.startServer();
		StubServer.reset();
		AppDriver.launch();
		login();
		for (int i = 0; i < photos; i++) {
			processPhoto();
		}
	}

	/** Logs in through the app's own AuthenticateManager, off the main thread as the app does. */
	static void login() throws Exception {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				AuthenticateManager.get().authenticate(new AuthenticationSilent(USER, PWD),
						RuntimeEnvironment.getApplication());
			}
		});
		t.start();
		t.join(10000);
		AppDriver.idle();
		assertTrue("login", SecurityContextHolder.getContext().isAuthenticated());
		RememberMe.get().setUsername(USER);
		RememberMe.get().setPasswd(PWD);
	}

	/**
	 * Processes an ID-card photo of the user the way the submit screen does: the raw shot is in the
	 * user's album and certUpload processes it; the server puts the result in the cart.
	 */
	static void processPhoto() throws Exception {
		BufferedImage img = new BufferedImage(400, 500, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x90, 0x90, 0x90));
		g.fillRect(0, 0, 400, 500);
		g.dispose();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", jpeg);
		long photoId = PhotoStore.add(USER, "app", 0, "shot.jpg", jpeg.toByteArray(), "image/jpeg").photoId;

		Certificate cert = new Certificate();
		cert.setCertTypeCode("C07");
		cert.setDistrictCode("440106000");
		AppUploadCertPhotoParams params = new AppUploadCertPhotoParams();
		params.setUserId(USER);
		params.setPhotoId(photoId);
		params.setCertificate(cert);
		new UploadNewCertPhotoPacketExecutor(new CommRequest<AppUploadCertPhotoParams>(params),
				new PacketReceiver.IStateListener() {
					@Override
					public void onStart(ICloseable closeable) {
					}

					@Override
					public void onSegmentInputstream(InputStream in, PacketType type) {
					}

					@Override
					public void onEnd() {
					}

					@Override
					public void close() {
					}
				}).execute();
	}

	/** Opens a screen the way its opener does: EmptyActivity with the fragment class under "cls". */
	static Activity open(Class<?> fragment, Intent extras) {
		Intent intent = extras == null ? new Intent() : extras;
		intent.setClass(RuntimeEnvironment.getApplication(), EmptyActivity.class);
		intent.putExtra("cls", fragment.getName());
		Activity activity = Robolectric.buildActivity(EmptyActivity.class, intent).setup().get();
		AppDriver.idle();
		return activity;
	}

	/** The first visible view under {@code root} showing exactly {@code text}, or null. */
	static View findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
