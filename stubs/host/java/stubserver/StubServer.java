/*
 * Runs an HTTP server on the loopback address and answers each request by its path. Under
 * /appserver/, the JSESSIONID cookie picks the session user. GET paths under img/, tpl/ and icons/
 * go to CertApi.image, and other endpoints go to the ROUTES table that the static block fills from
 * four API classes; as/sec/ endpoints without a user get 401. Routes not in STREAMING run one at a
 * time under Db.LOCK. A Req.Resp result is written as JSON, with the body's requestNo copied in
 * when present. Parse, state, cast and number errors become 400, and any other throwable becomes
 * 500. /cloudalbum/ goes to CloudAlbumHandler, GET /elepic and /service paths get a generated
 * page, and the rest get 404.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small stand-in for the app's backend, bound to 127.0.0.1. The app keeps its own URLs and
 * reaches this server as its HTTP proxy (http.proxyHost/http.proxyPort), so requests arrive with
 * absolute URIs for any host and are answered by their path: /appserver/** (the app server,
 * images, templates, icons), /cloudalbum/** (CloudAlbumHandler), and static web pages.
 */
public final class StubServer {

	static final Map<String, Req.Route> ROUTES = new HashMap<>();
	/** Routes that stream or wait (packet answers); they take Db.LOCK themselves. */
	static final Set<String> STREAMING = new HashSet<>();

	private static HttpServer server;
	private static ExecutorService pool;

	static {
		UserApi.register(ROUTES);
		CertApi.register(ROUTES);
		OrderApi.register(ROUTES);
		VoiceApi.register(ROUTES);
	}

	private StubServer() {
	}

	/** Starts the server on 127.0.0.1 (port 0 = a free port) and returns its port. */
	public static synchronized int start(int port) {
		if (server != null) {
			return server.getAddress().getPort();
		}
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", StubServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			pool.shutdownNow();
			server = null;
			pool = null;
		}
	}

	/** Drops all state and seeds the data again. */
	public static void reset() {
		Db.reset();
	}

	public static void main(String[] args) {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8811);
		System.out.println("stub server listening on 127.0.0.1:" + port);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "/" : uri.getPath();
			if (path.startsWith("/appserver/")) {
				appServer(ex, path.substring("/appserver/".length()));
			} else if (path.startsWith("/cloudalbum/")) {
				if (!CloudAlbumHandler.handle(ex, path.substring("/cloudalbum/".length()))) {
					send(ex, new Req.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
				}
			} else if ("GET".equals(ex.getRequestMethod()) && (path.startsWith("/elepic") || path.startsWith("/service"))) {
				send(ex, page(uri));
			} else {
				send(ex, new Req.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, new Req.Raw(500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8)));
			} catch (IOException ignored) {
				// the answer was already under way
			}
		} finally {
			ex.close();
		}
	}

	private static void appServer(HttpExchange ex, String ep) throws Exception {
		Req r = new Req(ex, ep);
		session(r);
		if ("GET".equals(ex.getRequestMethod()) && (ep.startsWith("img/") || ep.startsWith("tpl/") || ep.startsWith("icons/"))) {
			send(ex, CertApi.image(r));
			return;
		}
		Req.Route route = ROUTES.get(ep);
		if (route == null) {
			send(ex, new Req.Raw(404, "text/plain", ("no endpoint " + ep).getBytes(StandardCharsets.UTF_8)));
			return;
		}
		if (ep.startsWith("as/sec/") && r.user == null) {
			send(ex, new Req.Raw(401, "text/plain", new byte[0]));
			return;
		}
		Object out;
		try {
			if (STREAMING.contains(ep)) {
				out = route.call(r);
			} else {
				synchronized (Db.LOCK) {
					out = route.call(r);
				}
			}
		} catch (JsonParseException | IllegalStateException | ClassCastException | NumberFormatException e) {
			out = new Req.Raw(400, "text/plain", ("bad request: " + e).getBytes(StandardCharsets.UTF_8));
		}
		if (out instanceof Req.Resp) {
			Req.Resp resp = (Req.Resp) out;
			try {
				JsonElement no = r.root().get("requestNo");
				if (no != null && no.isJsonPrimitive()) {
					resp.requestNo = no.getAsString();
				}
			} catch (JsonParseException | IOException ignored) {
				// not a JSON body
			}
			send(ex, new Req.Raw(200, "application/json;charset=UTF-8",
					Db.GSON.toJson(resp).getBytes(StandardCharsets.UTF_8)));
		} else if (out != null) {
			send(ex, (Req.Raw) out);
		}
	}

	/** Finds the session from the JSESSIONID cookie. */
	private static void session(Req r) {
		List<String> cookies = r.ex.getRequestHeaders().get("Cookie");
		if (cookies == null) {
			return;
		}
		synchronized (Db.LOCK) {
			for (String line : cookies) {
				for (String c : line.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID") && Db.sessions.containsKey(kv[1])) {
						r.sessionId = kv[1];
						r.user = Db.users.get(Db.sessions.get(kv[1]));
					}
				}
			}
		}
	}

	static void send(HttpExchange ex, Req.Raw raw) throws IOException {
		for (Map.Entry<String, String> h : raw.headers.entrySet()) {
			if (!h.getKey().equals("JSON_ERR") || !exactHeader(ex.getResponseHeaders(), h.getKey(), h.getValue())) {
				ex.getResponseHeaders().add(h.getKey(), h.getValue());
			}
		}
		ex.getResponseHeaders().set("Content-Type", raw.type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(raw.status, head || raw.bytes.length == 0 ? -1 : raw.bytes.length);
		if (!head && raw.bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(raw.bytes);
			}
		}
	}

	/**
	 * Puts a header under its exact name. Headers.add would write "Json_err", but the client
	 * compares the name "JSON_ERR" case-sensitively; the exchange writes the map keys as stored.
	 */
	@SuppressWarnings("unchecked")
	private static boolean exactHeader(Headers headers, String name, String value) {
		try {
			Class<?> unsafe = Class.forName("sun.misc.Unsafe");
			Field f = unsafe.getDeclaredField("theUnsafe");
			f.setAccessible(true);
			Object u = f.get(null);
			long offset = (Long) unsafe.getMethod("objectFieldOffset", Field.class)
					.invoke(u, Headers.class.getDeclaredField("map"));
			Object map = unsafe.getMethod("getObject", Object.class, long.class).invoke(u, headers, offset);
			((Map<String, List<String>>) map).put(name, new ArrayList<>(Collections.singletonList(value)));
			return true;
		} catch (ReflectiveOperationException | RuntimeException e) {
			return false;
		}
	}

	/** The static web pages the app opens in its WebView (agreement, terms, help). */
	private static Req.Raw page(URI uri) {
		String host = uri.getHost() == null ? "" : uri.getHost();
		String title = host.startsWith("cms") ? "用户注册协议" : host.startsWith("service-terms") ? "服务条款"
				: host.startsWith("help") ? "电子照片使用帮助" : "获取电子照片";
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1><p>" + uri.getPath() + "</p></body></html>";
		return new Req.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
