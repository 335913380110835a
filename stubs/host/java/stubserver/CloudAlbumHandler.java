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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud album service ({@code http://api.example/cloudalbum/...}, see the app's CAServer).
 * Its pictures live in {@link PhotoStore}: a photo uploaded here is what as/sec/user/certUpload
 * finds by photoId, and the processed photos that certUpload stores are listed here too.
 *
 * <p>JSON calls: POST {@code {"userId","appId","data"}}, answer {@code {"data":..}} or
 * {@code {"exception":{level,category,code,message}}}. Uploads (photo/uploadPhoto) are packet
 * streams: the JSON request, then the photo as a ZipCrypto zip (password "525247"); the answer is
 * one JSON segment.
 * Pictures: GET {@code photo/pic/<key>} and {@code photo/thumb/<key>?w=&h=}.
 */
final class CloudAlbumHandler {

	/** The code the client takes for "the album does not exist" (it then adds the album again). */
	static final int NO_ALBUM = -405;
	static final int NO_PHOTO = -404;
	static final int NULL_INPUT = -105;
	static final int ZIP_ERROR = -108;
	static final String ZIP_PASSWORD = "525247";

	static final class Album {
		long albumId;
		String name, title, desc, appId, userId;
		int albumType;
	}

	private static final Map<Long, Album> albums = new LinkedHashMap<>();

	private CloudAlbumHandler() {
	}

	/** Drops the albums (the photos are PhotoStore's); called by Db.reset. */
	static void clear() {
		synchronized (Db.LOCK) {
			albums.clear();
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
		if (endpoint.equals("photo/uploadPhoto")) {
			upload(q);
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
		case "album/getAlbumInfo": {
			Album a = albumByName(user, text(data));
			return a == null ? noAlbum() : ok(info(a));
		}
		case "album/getAlbumInfoById": {
			Album a = album(user, data);
			return a == null ? noAlbum() : ok(info(a));
		}
		case "album/getAlbumPhotos":
		case "album/getAlbumPhotosAtTimeAsc": {
			JsonObject p = obj(data);
			Album a = album(user, p.get("albumId"));
			if (a == null) {
				return noAlbum();
			}
			List<PhotoStore.Photo> list = photos(a.albumId);
			if (ep.endsWith("AtTimeAsc")) {
				list.sort(Comparator.comparing((PhotoStore.Photo x) -> x.createdTime).thenComparingLong(x -> x.photoId));
			}
			return ok(page(list, p));
		}
		case "photo/deletePhoto": {
			PhotoStore.Photo p = photo(user, data);
			if (p == null) {
				return fail(NO_PHOTO, "Data", "照片不存在");
			}
			PhotoStore.delete(p.photoId);
			return ok(null);
		}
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
		default:
			return null;
		}
	}

	/** photo/uploadPhoto: stores the zipped picture in the album and answers its PhotoInfo. */
	private static void upload(Req q) throws IOException {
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
				byte[] bytes = unzip(zip.data, ZIP_PASSWORD);
				if (bytes == null) {
					reply = fail(ZIP_ERROR, "Zip", "照片压缩包无法解开");
				} else {
					String type = zip.fileType == 2 ? "image/png" : zip.fileType == 3 ? "image/bmp"
							: zip.fileType == 4 ? "image/gif" : "image/jpeg";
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

	private static Map<String, Object> info(Album a) {
		List<PhotoStore.Photo> list = photos(a.albumId);
		long size = 0;
		for (PhotoStore.Photo p : list) {
			size += p.bytes == null ? 0 : p.bytes.length;
		}
		PhotoStore.Photo cover = list.isEmpty() ? null : list.get(list.size() - 1);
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
