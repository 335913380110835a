package stubserver;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stored pictures (raw uploads, processed cert photos, print sheets, receipts), each with an id
 * and a key, served at {@code /appserver/img/<key>.jpg}. The cloud album service keeps its
 * photos here too (see CloudAlbumHandler). Also the image work: decode, crop, scale, compose.
 */
public final class PhotoStore {

	/** One picture; the fields are the cloud album's PhotoInfo. */
	public static final class Photo {
		public long photoId;
		public String photoKey;
		public long albumId;
		public String userId;
		public String appId;
		public String name;
		public String title;
		public String desc;
		public Date createdTime;
		transient byte[] bytes;
		transient String type;

		public byte[] bytes() {
			return bytes;
		}
	}

	private static final Map<Long, Photo> photos = new LinkedHashMap<>();

	private PhotoStore() {
	}

	static void clear() {
		synchronized (photos) {
			photos.clear();
		}
	}

	/** Stores a picture and gives it a new id and key. */
	public static Photo add(String userId, String appId, long albumId, String name, byte[] bytes, String type) {
		Photo p = new Photo();
		p.photoId = Db.id();
		p.photoKey = UUID.randomUUID().toString().replace("-", "");
		p.albumId = albumId;
		p.userId = userId;
		p.appId = appId;
		p.name = name;
		p.title = name;
		p.createdTime = new Date();
		p.bytes = bytes;
		p.type = type == null ? "image/jpeg" : type;
		synchronized (photos) {
			photos.put(p.photoId, p);
		}
		return p;
	}

	public static Photo get(long id) {
		synchronized (photos) {
			return photos.get(id);
		}
	}

	public static Photo byKey(String key) {
		synchronized (photos) {
			for (Photo p : photos.values()) {
				if (p.photoKey.equals(key)) {
					return p;
				}
			}
		}
		return null;
	}

	public static boolean delete(long id) {
		synchronized (photos) {
			return photos.remove(id) != null;
		}
	}

	public static List<Photo> all() {
		synchronized (photos) {
			return new ArrayList<>(photos.values());
		}
	}

	/** The URL this server serves a picture at (on the app server host). */
	static String url(long id) {
		Photo p = get(id);
		return p == null ? null : "http://api.example:8811/appserver/img/" + p.photoKey + ".jpg";
	}

	// ---- image work ----

	static BufferedImage decode(byte[] bytes) {
		try {
			return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	static byte[] jpeg(BufferedImage img) {
		try {
			BufferedImage rgb = img;
			if (img.getType() != BufferedImage.TYPE_INT_RGB) {
				rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = rgb.createGraphics();
				g.drawImage(img, 0, 0, Color.WHITE, null);
				g.dispose();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(rgb, "jpg", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static BufferedImage canvas(int w, int h, Color bg) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(bg);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}

	/** Scales to exactly w x h (keeping aspect by cropping the centre first when crop is set). */
	static BufferedImage fit(BufferedImage src, int w, int h, boolean crop) {
		int sx = 0, sy = 0, sw = src.getWidth(), sh = src.getHeight();
		if (crop) {
			double want = (double) w / h;
			if ((double) sw / sh > want) {
				int nw = (int) Math.round(sh * want);
				sx = (sw - nw) / 2;
				sw = nw;
			} else {
				int nh = (int) Math.round(sw / want);
				sy = (sh - nh) / 3;
				sh = nh;
			}
		}
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, sx, sy, sx + sw, sy + sh, Color.WHITE, null);
		g.dispose();
		return out;
	}

	/** Mean luminance 0..255 over a coarse grid. */
	static int brightness(BufferedImage img) {
		long sum = 0;
		int n = 0;
		int stepX = Math.max(1, img.getWidth() / 40), stepY = Math.max(1, img.getHeight() / 40);
		for (int y = 0; y < img.getHeight(); y += stepY) {
			for (int x = 0; x < img.getWidth(); x += stepX) {
				int rgb = img.getRGB(x, y);
				sum += (((rgb >> 16) & 0xFF) * 299 + ((rgb >> 8) & 0xFF) * 587 + (rgb & 0xFF) * 114) / 1000;
				n++;
			}
		}
		return n == 0 ? 0 : (int) (sum / n);
	}

	/** Draws pictures into the given boxes {x, y, w, h}; a null picture leaves a framed gap. */
	static BufferedImage compose(BufferedImage base, BufferedImage photo, int[][] boxes) {
		BufferedImage out = fit(base, base.getWidth(), base.getHeight(), false);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setColor(Color.LIGHT_GRAY);
		g.setStroke(new BasicStroke(2));
		for (int[] b : boxes) {
			if (photo != null) {
				g.drawImage(photo, b[0], b[1], b[2], b[3], null);
			}
			g.drawRect(b[0] - 1, b[1] - 1, b[2] + 1, b[3] + 1);
		}
		g.dispose();
		return out;
	}

	static byte[] thumb(byte[] jpegBytes, int w, int h) {
		BufferedImage img = decode(jpegBytes);
		if (img == null || w <= 0) {
			return jpegBytes;
		}
		if (h <= 0) {
			h = Math.max(1, img.getHeight() * w / img.getWidth());
		}
		return jpeg(fit(img, w, h, true));
	}
}
