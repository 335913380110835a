/*
 * Drives the app from its launcher activity under Robolectric. The first test walks the intro
 * screen, the first-use steps and the guide across two launches, and checks that skipping the
 * steps once keeps them away on the next launch. The second test opens the guide directly and
 * collects every PCM buffer the app writes to AudioTrack. It then checks the format and loudness
 * of that sound before paging on. Screens are told apart by their "cls" extra, and AppDriver.next
 * and back carry each opened screen and its result between activities.
 */
package com.quaroren.certguideskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import com.quaroren.zzxj.AppDriver;
import com.quaroren.zzxj.ZzxjActivity;

/** From the app's start: intro slides, the first-use steps (shown once), the spoken shooting guide. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	/** The fragment class the screen shows. */
	private static String cls(Activity screen) {
		// Returns null when the Intent has no "cls" extra, so an assertEquals against a class name
		// fails instead of throwing.
		return screen.getIntent().getStringExtra("cls");
	}

	@Test
	public void introThenStepsOnceThenGuide() {
		AppDriver.startServer();
		Activity main = Robolectric.buildActivity(ZzxjActivity.class).setup().get();
		Activity home = AppDriver.next(main);
		// Tapping take finishes the intro screen, and back hands its result to main, which then
		// opens the next screen.
		AppDriver.click(home, com.quaroren.zzxj.R.id.btn_take);
		AppDriver.back(home, main);

		Activity steps = AppDriver.next(main);
		assertEquals(CredCameraStepFramgent.class.getName(), cls(steps));
		// Skipping must finish the steps screen, and that skip is what the second launch below
		// depends on.
		AppDriver.click(steps, R.id.btn_jump);
		assertTrue(steps.isFinishing());
		AppDriver.back(steps, main);
		assertEquals(CredCameraGuideFragment.class.getName(), cls(AppDriver.next(main)));

		// Next start: the steps were skipped once, so the guide follows the intro directly.
		Activity main2 = Robolectric.buildActivity(ZzxjActivity.class).setup().get();
		home = AppDriver.next(main2);
		AppDriver.click(home, com.quaroren.zzxj.R.id.btn_take);
		AppDriver.back(home, main2);
		assertEquals(CredCameraGuideFragment.class.getName(), cls(AppDriver.next(main2)));
	}

	@Test
	public void guideSpeaksItsPages() throws Exception {
		// The stream is also the lock, because the listener can run on the thread writing audio
		// while the test thread reads its size.
		final ByteArrayOutputStream played = new ByteArrayOutputStream();
		// Holds the sample rate and channel count of the last written buffer; it is an array so
		// the anonymous listener can write into it.
		final int[] format = new int[2];
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			@Override
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat f) {
				synchronized (played) {
					played.write(data, 0, data.length);
					format[0] = f.getSampleRate();
					format[1] = f.getChannelCount();
				}
			}
		});
		AppDriver.startServer();
		Intent intent = new Intent();
		intent.putExtra("lanunch_options", "launch_from_application");
		Activity guide = AppDriver.open(CredCameraGuideFragment.class, intent);
		// The first page of the guide must be showing before any voice is checked.
		assertTrue(AppDriver.texts(guide).contains(guide.getString(R.string.guide_animat_one_text_1)));

		// The voice is fetched from the server (as/open/voice/voiceFree) and played as 8 kHz stereo PCM.
		long end = System.currentTimeMillis() + 20000;
		// Loops until 8000 bytes have arrived or 20 s pass; at 8 kHz stereo with 16-bit samples
		// that is 8000 / (8000 * 2 * 2) = 0.125 s of sound. Each turn sleeps 50 ms of real time
		// for the fetch and moves the main looper 150 ms on so posted work runs.
		while (played.size() < 8000 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		}
		synchronized (played) {
			assertTrue("voice played: " + played.size(), played.size() >= 8000);
			assertEquals(8000, format[0]);
			assertEquals(2, format[1]);
			byte[] pcm = played.toByteArray();
			int loud = 0;
			// Reads 16-bit little-endian samples: the low byte is masked to 0..255 and the high
			// byte keeps its sign, so 0x18, 0xFC gives -1024 | 24 = -1000. Both channels count
			// alike, and an odd trailing byte is skipped by the i + 1 bound.
			for (int i = 0; i + 1 < pcm.length; i += 2) {
				if (Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))) > 1000) {
					loud++;
				}
			}
			// More than 100 samples above 1000 in magnitude tells real sound from a silent or
			// near-zero buffer.
			assertTrue("speech, not silence", loud > 100);
		}

		// Pressing next must bring up the second page's text.
		AppDriver.click(guide, R.id.guide_btn_next_and_know);
		assertTrue(AppDriver.texts(guide).contains(guide.getString(R.string.guide_animat_two_text_1)));
	}
}
