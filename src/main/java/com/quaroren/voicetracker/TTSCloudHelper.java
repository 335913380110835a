/*
 * Singleton that queues voice loaders in a fixed-length queue and feeds them one by one to a
 * single AudioPlayer set to 8000 Hz stereo 16-bit PCM. init must run first: it builds the queue
 * and a main-looper Handler and prepares the player. Queuing into an empty queue, or any listener
 * outcome, calls playFifo. playFifo posts a Runnable 120 ms later that takes the head runner and
 * passes its loader to the player. One reentrant lock guards the queue across caller threads and
 * the player's worker thread.
 */
package com.quaroren.voicetracker;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prileria.android.utils.FixLenghtQueue;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TTSCloudHelper {

	private final static String TAG = "TTSCloudHelper";
	private static TTSCloudHelper instance;

	public static TTSCloudHelper getInstance() {
		if (null == instance) {
			instance = new TTSCloudHelper();
		}
		return instance;
	}

	private TTSCloudHelper() {
		AudioParam audioParam = new AudioParam();
		// This format is 8000 × 2 channels × 2 bytes = 32000 bytes of PCM per second.
		audioParam.frequency = 8000;
		audioParam.channel = AudioFormat.CHANNEL_OUT_STEREO;
		audioParam.sampBit = AudioFormat.ENCODING_PCM_16BIT;
		tts = new AudioPlayer(audioParam, ttsListener);
	}

	/**
	 * Null until init; its capacity comes from the queueLen passed there.
	 */
	private FixLenghtQueue<TextRunner> runners;

	private IPlayComplete ttsListener = new IPlayComplete() {

		// Runs on the player's worker thread, so the next runner is posted to the main thread
		// rather than run here.
		private void playNext() {
			lock.lock();
			try {
				if (!runners.isEmpty()) {
					playFifo();
				}
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void onPlayComplete() {
			playNext();
		}

		@Override
		public void onError(String message, Exception e) {
			Log.e(TAG, message, e);
			playNext();
		}

		@Override
		public void onStart(String content) {
		}

		@Override
		public void onProgress(int read) {
		}

		@Override
		public void onCanceled() {
			playNext();
		}
	};
	private AudioPlayer tts;
	private Runnable runnable;
	private Handler handle;
	private Lock lock = new ReentrantLock();

	protected boolean initialed;

	/**
	 * Repeated calls keep the existing queue and Handler, so a new queueLen is ignored. A second
	 * prepare throws, which is logged while initialed stays true.
	 */
	public void init(int queueLen) {
		lock.lock();
		try {
			if (runners == null) {
				runners = new FixLenghtQueue<TextRunner>(queueLen);
			}
			if (handle == null) {
				handle = new Handler(Looper.getMainLooper());
			}
			tts.prepare();
			initialed = true;
		} catch (Exception e) {
			Log.e(TAG, "init tts failure.", e);
		} finally {
			lock.unlock();
		}
	}

	public boolean isRealease() {
		return !initialed;
	}

	public void playOnCloud(ITextVoiceLoader text) {
		play(text, false);
	}
	
	public void playCurrentVoice(ITextVoiceLoader text){
		stopQueue();
		play(text, false);
	}
	
	public void playOnCloudAppend(ITextVoiceLoader text) {
		play(text, true);
	}

	/**
	 * Throws before init. Without append, a loader whose text matches a runner still waiting is
	 * dropped; the item already taken for playing is not compared. Only an item that lands in an
	 * empty queue schedules playFifo; later items wait for a listener callback.
	 */
	private void play(ITextVoiceLoader text, boolean append) {
		if (!initialed) { throw new IllegalStateException("not init "); }
		lock.lock();
		try {
			if (!append && hasText(text.text())) {
				return;
			}
			TextRunner run = new PlayTextRunner(tts, text, ttsListener);
			runners.append(run);
			if (runners.size() == 1) {
				playFifo();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * A posted runnable that has not yet run is removed and replaced, so rapid calls collapse into
	 * one poll 120 ms after the last call.
	 */
	private void playFifo() {
		lock.lock();
		try {
			if (runners.isEmpty()) { return; }
			if (runnable != null) {
				handle.removeCallbacks(runnable);
			}
			runnable = new Runnable() {
				@Override
				public void run() {
					// Only the head runner is taken; the rest wait for the next callback to
					// schedule playFifo.
					TextRunner p = runners.poll();
					if (null != p) {
						p.run();
					}
				}
			};
			handle.postDelayed(runnable, 120);
		} finally {
			lock.unlock();
		}
	}

	private boolean hasText(String text) {
		boolean ishas = false;
		if (!runners.isEmpty()) {
			for (TextRunner run : runners) {
				// text must be non-null; it is compared with equals against each waiting runner's
				// text.
				if (text.equals(run.text)) {
					ishas = true;
					break;
				}
			}
		}
		return ishas;
	}

	/**
	 * Clears waiting runners, then stops both the player's queue and its worker thread.
	 */
	public void stop() {
		lock.lock();
		try {
			if (runners == null) { return; }
			for (TextRunner run : runners) {
				run.stop();
			}
			runners.clear();
			if (!initialed) { return; }
			tts.stop();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Like stop, but the player's worker thread stays alive; only its queue and current stream are
	 * cancelled.
	 */
	public void stopQueue() {
		lock.lock();
		try {
			if (runners == null) { return; }
			for (TextRunner run : runners) {
				run.stop();
			}
			runners.clear();
			if (!initialed) { return; }
			tts.stopPlayQueue();
			Log.w(TAG, "stopQueue");
		} finally {
			lock.unlock();
		}
	}

	/**
	 * play throws after this until init runs again; init can prepare a new track because the
	 * player's release cleared the old one.
	 */
	public void release() {
		lock.lock();
		try {
			stop();
			initialed = false;
			if (tts != null) {
				tts.release();
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Queued work item; text serves duplicate checks, and stop makes run do nothing.
	 */
	static abstract class TextRunner implements Runnable {
		final String text;
		final IPlayComplete ttsListener;
		boolean stop;

		public TextRunner(String text, IPlayComplete listener) {
			this.text = text;
			this.ttsListener = listener;
		}

		void stop() {
			stop = true;
		}
	}

	/**
	 * Errors from the player, such as after release, go to onError, which in turn schedules the
	 * next runner.
	 */
	static class PlayTextRunner extends TextRunner {
		private AudioPlayer tts;
		private ITextVoiceLoader loader;

		PlayTextRunner(AudioPlayer player, ITextVoiceLoader loader,
				IPlayComplete listener) {
			super(loader.text(), listener);
			this.tts = player;
			this.loader = loader;
		}

		public void run() {
			if (stop) { return; }
			try {
				tts.play(loader);
			} catch (Exception e) {
				ttsListener.onError("failure play " + text + " " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Hands its loader to the player the same way PlayTextRunner does.
	 */
	static class PlayTextIdRunner extends TextRunner {
		private boolean stop;
		private AudioPlayer tts;
		private ITextVoiceLoader loader;

		PlayTextIdRunner(AudioPlayer player, ITextVoiceLoader loader,
				IPlayComplete listener) {
			super(loader.text(), listener);
			this.tts = player;
			this.loader = loader;
		}

		public void run() {
			if (stop) { return; }
			try {
				tts.play(loader);
			} catch (Exception e) {
				ttsListener.onError("failure play " + text + " " + e.getMessage(), e);
			}
		}
	}

}
