package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.io.ZipInputStream;
import net.lingala.zip4j.model.FileHeader;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud album service ({@code http://api.example/cloudalbum/...}, see the app's CAServer).
 * Its pictures live in {@link PhotoStore}: a photo uploaded here is what as/sec/user/certUpload
 * finds by photoId, and the processed photos that certUpload stores are listed here too.
 *
 * <p>JSON calls: POST {@code {"userId","appId","data"}}, answer {@code {"data":..}} or
 * {@code {"exception":{level,category,code,message}}}. Uploads (photo/uploadPhoto[ByWater]) are
 * packet streams: the JSON request, then the photo as a ZipCrypto zip (password "525247", or the
 * sum of the client's TEA key once auth/authorize gave one); the answer is one JSON segment.
 * Pictures: GET {@code photo/pic/<key>} and {@code photo/thumb/<key>?w=&h=}.
 */
final class CloudAlbumHandler {

	/** The code the client takes for "the album does not exist" (it then adds the album again). */
	static final int NO_ALBUM = -405;
	static final int NO_PHOTO = -404;
	static final int NULL_INPUT = -105;
	static final int ZIP_ERROR = -108;
	static final int AUTH_SIGN = -110;
	static final String ZIP_PASSWORD = "525247";
	static final String SERVER_KEY = "SERVER_KEY_PLACEHOLDER";

	static final class Album {
		long albumId;
		String name, title, desc, appId, userId;
		int albumType;
		long coverPhotoId;
	}

	private static final Map<Long, Album> albums = new LinkedHashMap<>();
	private static final Map<String, Map<String, Object>> settings = new HashMap<>();
	private static final Map<String, int[]> teaKeys = new HashMap<>();

	private CloudAlbumHandler() {
	}

	/** Drops albums, settings and keys (the photos are PhotoStore's); called by Db.reset. */
	static void clear() {
		synchronized (Db.LOCK) {
			albums.clear();
			settings.clear();
			teaKeys.clear();
		}
	}

	/** Answers a request below /cloudalbum/; false when the endpoint is not served (404). */
	static boolean handle(HttpExchange ex, String endpoint) throws IOException {
		if ("GET".equals(ex.getRequestMethod()) && (endpoint.startsWith("photo/pic/") || endpoint.startsWith("photo/thumb/"))) {
			String key = endpoint.substring(endpoint.lastIndexOf('/') + 1);
			if (key.endsWith(".jpg")) {
				key = key.substring(0, key.length() - 4);
			}
			PhotoStore.Photo p = PhotoStore.byKey(key);
			if (p == null) {
				return false;
			}
			byte[] bytes = p.bytes;
			if (endpoint.startsWith("photo/thumb/")) {
				Req q = new Req(ex, endpoint);
				bytes = PhotoStore.thumb(p.bytes, number(q.query("w")), number(q.query("h")));
			}
			StubServer.send(ex, new Req.Raw(200, p.type, bytes));
			return true;
		}
		if (!"POST".equals(ex.getRequestMethod())) {
			return false;
		}
		Req q = new Req(ex, endpoint);
		if (endpoint.equals("photo/uploadPhoto") || endpoint.equals("photo/uploadPhotoByWater")) {
			upload(q, endpoint.endsWith("ByWater"));
			return true;
		}
		Object reply;
		try {
			JsonObject root = q.root();
			synchronized (Db.LOCK) {
				reply = call(q, endpoint, Req.s(root, "userId"), Req.s(root, "appId"), root.get("data"));
			}
		} catch (JsonParseException | IllegalStateException | UnsupportedOperationException | NumberFormatException e) {
			reply = fail(NULL_INPUT, "InputParam", "bad request: " + e.getMessage());
		}
		if (reply == null) {
			return false;
		}
		json(ex, reply);
		return true;
	}

	/** One JSON call; null when the endpoint is unknown. */
	private static Object call(Req q, String ep, String user, String app, JsonElement data) {
		switch (ep) {
		case "auth/authorize":
			return authorize(q.query("appId"), q.query("clientId"), text(data));
		case "album/addAlbum": {
			JsonObject p = obj(data);
			String name = Req.s(p, "name");
			if (Req.empty(user) || Req.empty(name)) {
				return fail(NULL_INPUT, "InputParam", "相册名称不能为空");
			}
			Album a = albumByName(user, name);
			if (a == null) {
				a = new Album();
				a.albumId = Db.id();
				a.name = name;
				a.title = Req.s(p, "title");
				a.desc = Req.s(p, "desc");
				a.albumType = (int) Req.l(p, 0, "albumType");
				a.userId = user;
				a.appId = app;
				albums.put(a.albumId, a);
			}
			return ok(a.albumId);
		}
		case "album/deleteAlbum": {
			Album a = album(user, data);
			if (a == null) {
				return noAlbum();
			}
			albums.remove(a.albumId);
			for (PhotoStore.Photo p : photos(a.albumId)) {
				PhotoStore.delete(p.photoId);
			}
			return ok(null);
		}
		case "album/existsAlbum":
			return ok(album(user, data) != null);
		case "album/existsAlbumByName":
			return ok(albumByName(user, text(data)) != null);
		case "album/existsAlbumByTitle": {
			String title = text(data);
			for (Album a : albums.values()) {
				if (a.userId.equals(user) && title != null && title.equals(a.title)) {
					return ok(true);
				}
			}
			return ok(false);
		}
		case "album/getAlbumInfo": {
			Album a = albumByName(user, text(data));
			return a == null ? noAlbum() : ok(info(a));
		}
		case "album/getAlbumInfoById": {
			Album a = album(user, data);
			return a == null ? noAlbum() : ok(info(a));
		}
		case "album/getAlbumPhotos":
		case "album/getAlbumPhotosAtTimeAsc":
		case "album/getAlbumPhotosAtTimeDesc":
		case "album/getAlbumPhotosAtTitleAsc":
		case "album/getAlbumPhotosAtTitleDesc": {
			JsonObject p = obj(data);
			Album a = album(user, p.get("albumId"));
			if (a == null) {
				return noAlbum();
			}
			List<PhotoStore.Photo> list = photos(a.albumId);
			if (ep.contains("AtTime")) {
				list.sort(Comparator.comparing((PhotoStore.Photo x) -> x.createdTime).thenComparingLong(x -> x.photoId));
			} else if (ep.contains("AtTitle")) {
				list.sort(Comparator.comparing((PhotoStore.Photo x) -> String.valueOf(x.title)).thenComparingLong(x -> x.photoId));
			}
			if (ep.endsWith("Desc")) {
				java.util.Collections.reverse(list);
			}
			return ok(page(list, p));
		}
		case "album/getAllUserAlbums":
		case "album/getAllUserAlbumsByApp": {
			List<Object> list = new ArrayList<>();
			for (Album a : albums.values()) {
				if (a.userId.equals(user) && (ep.endsWith("AllUserAlbums") || String.valueOf(app).equals(a.appId))) {
					list.add(info(a));
				}
			}
			return ok(page(list, obj(data)));
		}
		case "album/updateAlbum":
		case "album/updateAlbumCover": {
			JsonObject p = obj(data);
			Album a = album(user, p.get("albumId"));
			if (a == null) {
				return noAlbum();
			}
			if (ep.endsWith("Cover")) {
				PhotoStore.Photo cover = photo(user, p.get("photoId"));
				if (cover == null || cover.albumId != a.albumId) {
					return fail(NO_PHOTO, "Data", "照片不存在");
				}
				a.coverPhotoId = cover.photoId;
			} else {
				a.title = p.has("title") ? Req.s(p, "title") : a.title;
				a.desc = p.has("desc") ? Req.s(p, "desc") : a.desc;
			}
			return ok(null);
		}
		case "photo/deletePhoto": {
			PhotoStore.Photo p = photo(user, data);
			if (p == null) {
				return fail(NO_PHOTO, "Data", "照片不存在");
			}
			PhotoStore.delete(p.photoId);
			return ok(null);
		}
		case "photo/existsPhoto":
			return ok(photo(user, data) != null);
		case "photo/getPhotoInfo": {
			PhotoStore.Photo p = photo(user, data);
			return p == null ? fail(NO_PHOTO, "Data", "照片不存在") : ok(p);
		}
		case "photo/getPhotoInfosById": {
			List<PhotoStore.Photo> list = new ArrayList<>();
			if (data != null && data.isJsonArray()) {
				for (JsonElement id : (JsonArray) data) {
					PhotoStore.Photo p = photo(user, id);
					if (p != null) {
						list.add(p);
					}
				}
			}
			return ok(list);
		}
		case "photo/getLastPhotoInfo": {
			Album a = album(user, data);
			if (a == null) {
				return noAlbum();
			}
			return ok(newest(photos(a.albumId)));
		}
		case "photo/getNewPhotoInfo": {
			List<PhotoStore.Photo> list = new ArrayList<>();
			for (PhotoStore.Photo p : PhotoStore.all()) {
				if (p.userId != null && p.userId.equals(user)) {
					list.add(p);
				}
			}
			return ok(newest(list));
		}
		case "photo/getPhotoThumbnails": {
			PhotoStore.Photo p = photo(user, data);
			if (p == null) {
				return fail(NO_PHOTO, "Data", "照片不存在");
			}
			BufferedImage img = PhotoStore.decode(p.bytes);
			List<Object> list = new ArrayList<>();
			for (int w : new int[] {160, 480}) {
				int h = img == null ? w : Math.max(1, img.getHeight() * w / img.getWidth());
				list.add(Req.m("photoId", p.photoId, "width", w, "height", h,
						"thumbUrl", "http://api.example/cloudalbum/photo/thumb/" + p.photoKey + "?w=" + w + "&h=" + h));
			}
			return ok(list);
		}
		case "photo/updatePhoto": {
			JsonObject o = obj(data);
			PhotoStore.Photo p = photo(user, o.get("photoId"));
			if (p == null) {
				return fail(NO_PHOTO, "Data", "照片不存在");
			}
			p.title = o.has("title") ? Req.s(o, "title") : p.title;
			p.desc = o.has("desc") ? Req.s(o, "desc") : p.desc;
			return ok(null);
		}
		case "setting/existsSetting":
			return ok(settings.containsKey(text(data)));
		case "setting/getSetting": {
			Map<String, Object> s = settings.get(text(data));
			return s == null ? fail(NULL_INPUT, "Data", "没有相册设置") : ok(s);
		}
		case "setting/updateSetting":
		case "setting/updateSpaceSize": {
			if (Req.empty(user)) {
				return fail(NULL_INPUT, "InputParam", "用户不能为空");
			}
			JsonObject p = obj(data);
			Map<String, Object> s = settings.computeIfAbsent(user, u -> Req.m("userId", u, "calcSpaceSize", false,
					"spaceSize", 0L, "calcAppAlbum", false, "calcThumb", false));
			s.put("calcSpaceSize", Req.b(p, "calcSpaceSize"));
			s.put("spaceSize", Req.l(p, 0, "spaceSize"));
			if (ep.equals("setting/updateSetting")) {
				s.put("calcAppAlbum", Req.b(p, "calcAppAlbum"));
				s.put("calcThumb", Req.b(p, "calcThumb"));
			}
			return ok(null);
		}
		default:
			return null;
		}
	}

	/**
	 * auth/authorize: data = md5hex(appId + clientId + server key)[8:24]; answers a new TEA key
	 * (16 bytes, base64) that then also locks the client's upload zips.
	 */
	private static Object authorize(String appId, String clientId, String sign) {
		String want;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((appId + clientId + SERVER_KEY).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			want = hex.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		if (clientId == null || !want.equals(sign)) {
			return fail(AUTH_SIGN, "Auth", "授权签名错误");
		}
		byte[] key = new byte[16];
		Db.RND.nextBytes(key);
		int[] ints = new int[4];
		for (int i = 0; i < 4; i++) {
			ints[i] = ((key[i * 4] & 0xFF) << 24) | ((key[i * 4 + 1] & 0xFF) << 16) | ((key[i * 4 + 2] & 0xFF) << 8) | (key[i * 4 + 3] & 0xFF);
		}
		teaKeys.put(clientId, ints);
		return ok(Req.m("teaCodecKey", Base64.getEncoder().encodeToString(key), "timeout", 3600));
	}

	/** photo/uploadPhoto[ByWater]: stores the zipped picture in the album and answers its PhotoInfo. */
	private static void upload(Req q, boolean water) throws IOException {
		List<Packets.Segment> segs;
		try {
			segs = Packets.read(q.ex.getRequestBody());
		} catch (IOException e) {
			StubServer.send(q.ex, new Req.Raw(400, "text/plain", ("bad packet: " + e.getMessage()).getBytes(StandardCharsets.UTF_8)));
			return;
		}
		JsonObject root = null;
		Packets.Segment zip = null;
		for (Packets.Segment s : segs) {
			if (s.type == Packets.JSON && root == null) {
				root = Db.GSON.fromJson(new String(s.data, StandardCharsets.UTF_8), JsonObject.class);
			} else if (s.type == Packets.BINARY && zip == null) {
				zip = s;
			}
		}
		Object reply;
		synchronized (Db.LOCK) {
			String user = Req.s(root, "userId");
			JsonObject p = Req.o(root, "data");
			Album a = p == null ? null : album(user, p.get("albumId"));
			if (zip == null || p == null) {
				reply = fail(NULL_INPUT, "InputParam", "没有上传照片");
			} else if (a == null) {
				reply = noAlbum();
			} else {
				int[] key = teaKeys.get(q.query("clientId"));
				byte[] bytes = unzip(zip.data, key == null ? ZIP_PASSWORD : password(key));
				if (bytes == null) {
					reply = fail(ZIP_ERROR, "Zip", "照片压缩包无法解开");
				} else {
					String type = zip.fileType == 2 ? "image/png" : zip.fileType == 3 ? "image/bmp"
							: zip.fileType == 4 ? "image/gif" : "image/jpeg";
					if (water) {
						BufferedImage img = PhotoStore.decode(bytes);
						if (img != null) {
							bytes = PhotoStore.jpeg(watermark(img));
							type = "image/jpeg";
						}
					}
					PhotoStore.Photo ph = PhotoStore.add(user, Req.s(root, "appId"), a.albumId, Req.s(p, "name"), bytes, type);
					if (p.has("title")) {
						ph.title = Req.s(p, "title");
					}
					ph.desc = Req.s(p, "desc");
					reply = ok(ph);
				}
			}
		}
		q.ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		q.ex.sendResponseHeaders(200, 0);
		try (OutputStream os = q.ex.getResponseBody()) {
			Packets.write(os, Packets.JSON, 0, Db.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
			Packets.end(os);
		}
	}

	/** The one entry of a (ZipCrypto) zip, or null when it can't be opened with the password. */
	static byte[] unzip(byte[] data, String password) throws IOException {
		File tmp = File.createTempFile("cloudalbum", ".zip");
		try {
			Files.write(tmp.toPath(), data);
			ZipFile zf = new ZipFile(tmp);
			if (!zf.isValidZipFile()) {
				return null;
			}
			if (zf.isEncrypted()) {
				zf.setPassword(password);
			}
			List<?> headers = zf.getFileHeaders();
			if (headers.isEmpty()) {
				return null;
			}
			ZipInputStream in = zf.getInputStream((FileHeader) headers.get(0));
			byte[] bytes = Req.readAll(in);
			in.close();
			return bytes;
		} catch (ZipException e) {
			return null;
		} finally {
			tmp.delete();
		}
	}

	private static String password(int[] key) {
		int sum = 0;
		for (int k : key) {
			sum += k;
		}
		return Integer.toString(sum);
	}

	/** A translucent diagonal band across the picture. */
	private static BufferedImage watermark(BufferedImage src) {
		BufferedImage out = PhotoStore.fit(src, src.getWidth(), src.getHeight(), false);
		Graphics2D g = out.createGraphics();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
		g.setColor(Color.GRAY);
		g.setStroke(new BasicStroke(Math.max(4, out.getWidth() / 12f)));
		g.drawLine(0, out.getHeight(), out.getWidth(), 0);
		g.dispose();
		return out;
	}

	// ---- data ----

	private static Album album(String user, JsonElement id) {
		Album a = id == null || !id.isJsonPrimitive() ? null : albums.get(id.getAsLong());
		return a != null && a.userId.equals(user) ? a : null;
	}

	private static Album albumByName(String user, String name) {
		for (Album a : albums.values()) {
			if (a.userId.equals(user) && a.name.equals(name)) {
				return a;
			}
		}
		return null;
	}

	private static PhotoStore.Photo photo(String user, JsonElement id) {
		PhotoStore.Photo p = id == null || !id.isJsonPrimitive() ? null : PhotoStore.get(id.getAsLong());
		return p != null && p.userId != null && p.userId.equals(user) ? p : null;
	}

	private static List<PhotoStore.Photo> photos(long albumId) {
		List<PhotoStore.Photo> list = new ArrayList<>();
		for (PhotoStore.Photo p : PhotoStore.all()) {
			if (p.albumId == albumId) {
				list.add(p);
			}
		}
		return list;
	}

	private static PhotoStore.Photo newest(List<PhotoStore.Photo> list) {
		PhotoStore.Photo last = null;
		for (PhotoStore.Photo p : list) {
			if (last == null || !p.createdTime.before(last.createdTime)) {
				last = p;
			}
		}
		return last;
	}

	private static Map<String, Object> info(Album a) {
		List<PhotoStore.Photo> list = photos(a.albumId);
		long size = 0;
		for (PhotoStore.Photo p : list) {
			size += p.bytes == null ? 0 : p.bytes.length;
		}
		PhotoStore.Photo cover = a.coverPhotoId == 0 ? null : PhotoStore.get(a.coverPhotoId);
		if (cover == null && !list.isEmpty()) {
			cover = list.get(list.size() - 1);
		}
		return Req.m("albumId", a.albumId, "name", a.name, "title", a.title, "desc", a.desc, "appId", a.appId,
				"userId", a.userId, "albumType", a.albumType, "size", size, "photoCount", list.size(), "coverPhoto", cover);
	}

	/** pageIndex is 0-based; -1 (or a length of Integer.MAX_VALUE) means all. */
	private static List<?> page(List<?> all, JsonObject p) {
		long index = Req.l(p, -1, "pageIndex");
		long len = Req.l(p, Integer.MAX_VALUE, "pageLength");
		if (index < 0 || len <= 0 || len >= Integer.MAX_VALUE) {
			return all;
		}
		long from = index * len;
		return from >= all.size() ? new ArrayList<>() : all.subList((int) from, (int) Math.min(all.size(), from + len));
	}

	// ---- wire ----

	private static JsonObject obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	private static String text(JsonElement e) {
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	private static Map<String, Object> ok(Object data) {
		Map<String, Object> m = new LinkedHashMap<>();
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	private static Map<String, Object> noAlbum() {
		return fail(NO_ALBUM, "Data", "相册不存在");
	}

	private static Map<String, Object> fail(int code, String category, String message) {
		return Req.m("exception", Req.m("level", 1, "category", category, "code", code, "message", message));
	}

	private static void json(HttpExchange ex, Object reply) throws IOException {
		StubServer.send(ex, new Req.Raw(200, "application/json;charset=UTF-8",
				Db.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8)));
	}

	private static int number(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
