/*
 * Serves both voice routes from a 64-entry access-ordered cache, otherwise synthesizing the text:
 * espeak-ng writes a WAV, using the Mandarin voice when any CJK ideograph appears and English
 * otherwise. sox then turns the WAV into raw PCM; when sox is absent or fails, convert resamples
 * the WAV itself. voiceById maps ids 1 to 5 to fixed phrases and speaks any other id as given. A
 * failed synthesis is not cached, so the next request tries again.
 */
package stubserver;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Text to speech for the camera guide: raw PCM as the app's AudioPlayer plays it (8000 Hz,
 * stereo, 16-bit signed little-endian, no header). Made with espeak-ng (+ sox); when speech
 * can't be made the request fails (503), as a voice service that is down would answer.
 */
final class VoiceApi {

	static final int RATE = 8000;
	private static final Map<String, String> TEXTS = new HashMap<>();
	private static final Map<String, byte[]> CACHE = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, byte[]> e) {
			return size() > 64;
		}
	};

	static {
		TEXTS.put("1", "请把头部对准取景框");
		TEXTS.put("2", "请靠近一些");
		TEXTS.put("3", "请离远一些");
		TEXTS.put("4", "请保持不动");
		TEXTS.put("5", "拍摄成功");
	}

	private VoiceApi() {
	}

	static void register(Map<String, Req.Route> r) {
		r.put("as/open/voice/voiceFree", q -> speak(q.str()));
		r.put("as/open/voice/voiceById", q -> speak(q.str() == null ? null : TEXTS.getOrDefault(q.str(), q.str())));
		StubServer.STREAMING.add("as/open/voice/voiceFree");
		StubServer.STREAMING.add("as/open/voice/voiceById");
	}

	private static Object speak(String text) {
		if (Req.empty(text)) {
			return new Req.Raw(400, "text/plain", "no text".getBytes());
		}
		byte[] pcm;
		synchronized (CACHE) {
			pcm = CACHE.get(text);
		}
		if (pcm == null) {
			pcm = synth(text);
			if (pcm == null) {
				return new Req.Raw(503, "text/plain", "no speech".getBytes());
			}
			synchronized (CACHE) {
				CACHE.put(text, pcm);
			}
		}
		return new Req.Raw(200, "application/octet-stream", pcm);
	}

	/** The text spoken, or null when it can't be made. */
	static byte[] synth(String text) {
		if (!onPath("espeak-ng")) {
			return null;
		}
		File wav = null, raw = null;
		try {
			wav = File.createTempFile("voice", ".wav");
			raw = File.createTempFile("voice", ".pcm");
			String voice = text.codePoints().anyMatch(c -> c >= 0x4E00 && c <= 0x9FFF) ? "cmn" : "en";
			if (!run("espeak-ng", "-v", voice, "-w", wav.getPath(), text)) {
				return null;
			}
			if (onPath("sox") && run("sox", wav.getPath(), "-r", String.valueOf(RATE), "-c", "2", "-b", "16",
					"-e", "signed-integer", "-L", "-t", "raw", raw.getPath())) {
				return Files.readAllBytes(raw.toPath());
			}
			return convert(Files.readAllBytes(wav.toPath()));
		} catch (Exception e) {
			return null;
		} finally {
			if (wav != null) {
				wav.delete();
			}
			if (raw != null) {
				raw.delete();
			}
		}
	}

	private static boolean run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (!p.waitFor(20, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			return false;
		}
		return p.exitValue() == 0;
	}

	private static boolean onPath(String exe) {
		String path = System.getenv("PATH");
		for (String dir : (path == null ? "/usr/bin:/bin" : path).split(File.pathSeparator)) {
			if (new File(dir, exe).canExecute()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 16-bit PCM WAV (any rate, mono or stereo) to 8000 Hz stereo, by linear interpolation; null
	 * when it holds no sound.
	 */
	static byte[] convert(byte[] wav) {
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		int channels = 1, rate = 22050, pos = 12, dataOff = -1, dataLen = 0;
		while (pos + 8 <= wav.length) {
			String id = new String(wav, pos, 4);
			int len = b.getInt(pos + 4);
			if (id.equals("fmt ")) {
				channels = b.getShort(pos + 10);
				rate = b.getInt(pos + 12);
			} else if (id.equals("data")) {
				dataOff = pos + 8;
				dataLen = Math.min(len < 0 ? wav.length : len, wav.length - dataOff);
				break;
			}
			pos += 8 + len + (len & 1);
		}
		if (dataOff < 0) {
			return null;
		}
		int frames = dataLen / (2 * channels);
		int outFrames = (int) ((long) frames * RATE / rate);
		ByteBuffer out = ByteBuffer.allocate(outFrames * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < outFrames; i++) {
			double src = (double) i * rate / RATE;
			int i0 = (int) src, i1 = Math.min(frames - 1, i0 + 1);
			double f = src - i0;
			short s = (short) Math.round(b.getShort(dataOff + i0 * 2 * channels) * (1 - f)
					+ b.getShort(dataOff + i1 * 2 * channels) * f);
			out.putShort(s).putShort(s);
		}
		return out.array();
	}
}
