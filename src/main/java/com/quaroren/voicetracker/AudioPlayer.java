/*
 * Plays a queue of PCM voice streams through one streaming AudioTrack on a worker thread. prepare
 * must run before play, since it creates the track and sizes the read buffer. play starts a
 * PlayAudioThread if none exists and enqueues the loader. The thread takes loaders one at a time,
 * writes each stream to the track and reports to the IPlayComplete listener. stop ends the queue
 * and the thread; release also frees the track, after which play throws.
 */
package com.quaroren.voicetracker;

import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer {

	private static final String TAG = "AudioPlayer";
	
	private AudioParam audioParam;
	private AudioTrack audioTrack;
	private PlayAudioThread playAudioThread;
	private boolean released;
	/**
	 * Worker read size, set to twice the track's minimum buffer; it is 0 until prepare runs.
	 */
	private int primePlaySize = 0;
	private IPlayComplete listener;

	public AudioPlayer(AudioParam param, IPlayComplete listener) {
		super();
		this.audioParam = param;
		this.listener = listener;
	}

	/**
	 * A second call throws because the track exists. After release the track is null, so prepare
	 * can run again, and it clears the released flag.
	 */
	public void prepare() throws Exception {
		if (audioTrack != null) {
			throw new IllegalStateException("already prepare");
		}
		createAudioTrack();
	}

	public synchronized void release() {
		stop();
		releaseAudioTrack();
		released = true;
	}

	public synchronized void stop() {
		stopPlayQueue();
		stopThread();
	}
	
	/**
	 * If the current worker is already exiting, its play returns false; it is dropped and a fresh
	 * worker receives the loader so it is not lost.
	 */
	public synchronized void play(ITextVoiceLoader input) {
		if (released) {
			throw new IllegalStateException("player already released");
		}
		startThread();
		if (!playAudioThread.play(input)) {
			stopThread();
			startThread();
			playAudioThread.play(input);
		}
	}

	private void createAudioTrack() throws Exception {

		int minBufSize = AudioTrack.getMinBufferSize(audioParam.frequency,
				audioParam.channel, audioParam.sampBit);
		// The track gets only the minimum buffer while the worker reads twice that per read; for
		// example, a minimum of 1024 bytes gives 2048-byte reads.
		primePlaySize = minBufSize * 2;
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
				audioParam.frequency, audioParam.channel, audioParam.sampBit,
				minBufSize, AudioTrack.MODE_STREAM);
		released = false;
	}

	private void releaseAudioTrack() {
		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
	}

	private synchronized void startThread() {
		if (playAudioThread == null) {
			playAudioThread = new PlayAudioThread(audioTrack, primePlaySize, listener);
			playAudioThread.start();
		}
	}

	/**
	 * Only sets the worker's exit flag and forgets it. The thread is neither interrupted nor
	 * joined, so the old worker ends on its own schedule.
	 */
	private synchronized void stopThread() {
		if (playAudioThread != null) {
			playAudioThread.stopPlay();
			playAudioThread = null;
		}
	}

	/**
	 * Cancels the stream being played and drops pending loaders, but keeps the worker alive for
	 * new ones.
	 */
	public synchronized void stopPlayQueue() {
		if(playAudioThread != null ) {
			playAudioThread.stopPlayqueue();
		}
	}
	
	/**
	 * Worker owning a FIFO of loaders guarded by lock. play adds to the queue and getPlayVoiceData
	 * takes from it, and condition wakes a worker idling on an empty queue.
	 */
	static class PlayAudioThread extends Thread {

		private int playOffset = 0;
		/**
		 * Read by the write loop without the lock; once set, the current stream stops at the next
		 * read.
		 */
		private volatile boolean queueExitFlag = false;
		/**
		 * Once true, play refuses new loaders, which makes AudioPlayer start a replacement worker.
		 */
		private boolean threadExitFlag = false;
		
		private final AudioTrack audioTrack;
		private final int primePlaySize;
		private final LinkedList<ITextVoiceLoader> sources;
		private final IPlayComplete listener;
		
		private Lock lock = new ReentrantLock();
		private Condition condition = lock.newCondition();

		public PlayAudioThread(AudioTrack traker, int primeSize, IPlayComplete listener) {
			this.audioTrack = traker;
			this.primePlaySize = primeSize;
			this.sources = new LinkedList<ITextVoiceLoader>();
			this.listener = listener;
		}

		public void run() {
			// One buffer is reused for every read of every stream.
			byte[] data = new byte[primePlaySize];
			
			L1:while (!threadExitFlag) {
				L2:while(true){  
					ITextVoiceLoader playsource = getPlayVoiceData();
					if (playsource == null) {
						// wait up to 10 seconds for new sources before the thread exits
						lock.lock();
						try {
							if (sources.isEmpty()) condition.await(10, TimeUnit.SECONDS);
							// Exit is decided under the same lock play uses. A loader offered
							// after this point is refused by play rather than left in a dead
							// queue.
							if (sources.isEmpty()) {
								threadExitFlag = true;
								break L2;
							}
						} catch (InterruptedException e) {
							break L2;
						} finally {
							lock.unlock();
						}
						// Going back to the outer loop lets an exit flag set by stopPlay take
						// effect before the next loader is taken.
						continue L1;
					}
					
					int readsize;
					InputStream input = null; 
					try {
						// A cancel left over from stopPlayQueue is cleared before each new stream,
						// so a cancel affects only the stream playing when it was set.
						if(queueExitFlag){
							queueExitFlag = false;
						}
						audioTrack.play();
						input = playsource.stream();
						// onStart fires only after the stream opens; if stream throws, the
						// listener gets onError without onStart.
						listener.onStart(playsource.text());
						while (!queueExitFlag) {
							if ((readsize = input.read(data)) != -1) {
								playOffset = 0;
								// write may accept fewer bytes than offered, so the offset
								// advances by each returned count; for example, 2048 read and 1500
								// accepted leaves 548 for the next write.
								while (playOffset < readsize) {
									int retCode = audioTrack.write(data,
											playOffset, readsize - playOffset);
									// These codes abort the stream through the
									// IllegalStateException handler below, which reports onError.
									if (AudioTrack.ERROR_INVALID_OPERATION == retCode
											|| AudioTrack.ERROR_BAD_VALUE == retCode) {
										throw new IllegalStateException(
												"play voice failure. state = "
														+ retCode);
									}
									playOffset += retCode;
								}
								
								// Reports the bytes of this chunk, not a running total.
								listener.onProgress(readsize);
							}else {
								break;
							}
						}

						// A stream ended by stopPlayQueue reports onCanceled; one that reached end
						// of data reports onPlayComplete.
						if(queueExitFlag){
							listener.onCanceled();
						}else{
							listener.onPlayComplete();
						}
					} catch (IllegalStateException e) {
						listener.onError(e.getMessage(), e);
					} catch (IOException e) {
						listener.onError(e.getMessage(), e);
					} catch (Exception e) {
						listener.onError(e.getMessage(), e);
					}
					// The track is stopped after every stream whatever its outcome; play restarts
					// it for the next one.
					if(audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED){
						audioTrack.stop();
					}
					close(input);
					try {
						// An interrupt during the 300 ms gap sets the exit flag, which takes
						// effect the next time the queue is found empty.
						Thread.sleep(300);
					} catch (InterruptedException e) {
						threadExitFlag = true;
					}
					
				}
				
				break; //clear sources;
			}
			
			// Loaders still queued when the worker exits are discarded with no callback.
			sources.clear();
		}

		void stopPlay() {
			lock.lock();
			try {
				threadExitFlag = true;
			} finally {
				lock.unlock();
			}
		}
		
		void stopPlayqueue() {
			lock.lock();
			try {
				queueExitFlag = true;
				sources.clear();
			} finally {
				lock.unlock();
			}
		}
		
		/**
		 * Returns false instead of queueing once the worker is exiting.
		 */
		boolean play(ITextVoiceLoader input) {
			lock.lock();
			try {
				if (threadExitFlag) {
					return false;
				}
				sources.add(input);
				condition.signal();
			} finally {
				lock.unlock();
			}
			return true;
		}

		ITextVoiceLoader getPlayVoiceData() {
			lock.lock();
			try {
				// poll returns null on an empty queue, which run treats as idle.
				ITextVoiceLoader runner = sources.poll();
				return runner;
			} finally {
				lock.unlock();
			}
		}
		
		void close(InputStream input) {
			if(input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
