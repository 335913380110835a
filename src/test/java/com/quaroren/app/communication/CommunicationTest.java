/*
 * Runs the communication layer against StubServer, started in each test through AppDriver. The
 * tests cover a logged-in session serving a direct UserInfoExecutor call, the relogin task
 * recovering after the server forgets its sessions, and a packet upload whose reply segments an
 * in-test listener splits by type into JSON text and raw bytes.
 */
package com.quaroren.app.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prileria.android.security.SecurityContextHolder;
import com.quaroren.app.communication.jsonclient.ICloseable;
import com.quaroren.app.communication.jsonclient.IExecutor;
import com.quaroren.app.communication.jsonclient.PacketReceiver;
import com.quaroren.app.communication.jsonclient.PacketType;
import com.quaroren.app.communication.packet.FileTypeBinary;
import com.quaroren.app.communication.packet.PacketUploadFileType;
import com.quaroren.asclient.entities.EndUser;
import com.quaroren.asclient.enduser.UserInfoExecutor;
import com.quaroren.asclient.executor.certphoto.UploadCertPhotoPacketExecutor;
import com.quaroren.asynctask.IDataPopulate;
import com.quaroren.commonskin.reloginAsynctask.ReloginStandarJsonServiceAsyncTask;
import com.quaroren.zzxj.AppDriver;

import stubserver.StubServer;

/** The client's session, relogin and packet protocol against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void loginOpensASessionThatServesTheUser() throws Exception {
		AppDriver.startServer();
		AppDriver.logInSilently();

		assertTrue(SecurityContextHolder.getContext().isAuthenticated());
		// execute runs here on the test thread, outside any async task, and depends on the session
		// that logInSilently opened.
		ResponseObject<EndUser> info = new UserInfoExecutor().execute();
		assertTrue(info.isSuccess());
		assertEquals(AppDriver.USER, info.getData().getLogin());
	}

	@Test
	public void aLostSessionLogsInAgainAndTheCallSucceeds() throws Exception {
		AppDriver.startServer();
		AppDriver.logInSilently();
		// Resetting the stub drops the session the client still holds, so the next call is refused
		// until the relogin task logs in again.
		StubServer.reset();

		AtomicReference<ResponseObject<EndUser>> got = new AtomicReference<ResponseObject<EndUser>>();
		new ReloginStandarJsonServiceAsyncTask<ResponseObject<EndUser>>(new UserInfoExecutor(),
				new IDataPopulate<ResponseObject<EndUser>>() {
					@Override
					public void onData(IExecutor<ResponseObject<EndUser>> provider, ResponseObject<EndUser> result) {
						got.set(result);
					}
				}, activity, "relogin").exec();
		AppDriver.waitFor(() -> got.get() != null);

		// The user's data shows that the retried call succeeded under the new session.
		assertEquals(AppDriver.USER, got.get().getData().getLogin());
	}

	@Test
	public void aPacketUploadArrivesWholeAndItsReplyIsRead() throws Exception {
		AppDriver.startServer();
		// A real JPEG gives the upload a realistic binary body; its bytes are kept for the
		// comparison at the end.
		byte[] photo = Files.readAllBytes(new File("/usr/share/doc/opencv-doc/examples/data/messi5.jpg").toPath());
		final List<String> json = new ArrayList<String>();
		final List<byte[]> binaries = new ArrayList<byte[]>();
		// Only onSegmentInputstream records anything, and it reads each segment stream to its end
		// before returning.
		PacketReceiver.IStateListener listener = new PacketReceiver.IStateListener() {
			@Override
			public void onStart(ICloseable closeable) {
			}

			@Override
			public void onSegmentInputstream(InputStream in, PacketType type) {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					in.transferTo(out);
					// JSON segments are decoded as UTF-8 text; segments of any other type are kept
					// as bytes, each list in the order received.
					if (type == PacketType.JSON) {
						json.add(out.toString("UTF-8"));
					} else {
						binaries.add(out.toByteArray());
					}
				} catch (java.io.IOException e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public void onEnd() {
			}

			@Override
			public void close() {
			}
		};
		// The request map sends certTypeCode C10, and the binary is declared with the photo's
		// exact length so the packet can frame it.
		new UploadCertPhotoPacketExecutor(new CommRequest<Object>(Collections.singletonMap("certTypeCode", "C10")), listener,
				new FileTypeBinary(PacketUploadFileType.JPG, new ByteArrayInputStream(photo), photo.length)).execute();

		// The first JSON reply must contain Received; the reply text is the assertion message, so
		// a failure shows what the server sent.
		assertTrue(json.get(0), json.get(0).contains("Received"));
		// The test expects the first binary reply to equal the uploaded bytes, which shows the
		// photo arrived whole and unchanged.
		assertArrayEquals(photo, binaries.get(0));
	}
}
