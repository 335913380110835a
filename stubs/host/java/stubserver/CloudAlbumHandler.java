package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * The cloud album service ({@code http://api.example/cloudalbum/...}, see the app's CAServer).
 * Its pictures live in {@link PhotoStore}: a photo uploaded here is what as/sec/user/certUpload
 * finds by photoId, and the processed photos that certUpload stores are listed here too.
 *
 * <p>Served now: the picture GETs of CAServer.picUrl/thumbUrl ({@code photo/pic/<key>},
 * {@code photo/thumb/<key>?w=&h=}). The JSON and packet protocol (album/*, photo/*, setting/*:
 * CARequest in, CAResponse* out) is to be added here once its wire format is fixed.
 */
final class CloudAlbumHandler {

	private CloudAlbumHandler() {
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
		return false;
	}

	private static int number(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
