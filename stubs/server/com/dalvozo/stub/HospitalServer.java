package com.dalvozo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * Stand-in for the hospital's API server (the real one can't be had). It runs in-process on
 * 127.0.0.1; the app's URLs stay as written and the JVM's proxy settings send them here, so it
 * routes on the URL's path alone. HTTPS requests come through a CONNECT tunnel to a TLS listener
 * that shows the hospital's hosts the certificate in stubs/keys/server.p12, which the JVM is set
 * to trust, as a device would trust the hospital's real certificate. The API (Appapi/, api/)
 * answers over HTTPS only. Every Appapi reply is the envelope
 * {"type": true|false, "msg": "...", "data": ...}, and every Appapi request must carry the sign
 * the app makes: MD5 of the other fields as "key=value&key=value", keys in alphabetical order.
 */
public class HospitalServer {

	/** One route: gets the request, returns a reply. */
	public interface Route {
		Reply handle(Request request) throws Exception;
	}

	/** A decoded request: its path, query and form fields, and the raw body. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public byte[] body;

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}
	}

	/** A reply: status, content type and bytes. */
	public static class Reply {
		public final int status;
		public final String type;
		public final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static HospitalServer running;
	private static final SSLContext TLS = tls();

	public final Store store;
	private final HttpServer http;
	private final HttpsServer https;
	private final ServerSocket tunnel;
	private final Map<String, Route> routes = new HashMap<String, Route>();

	private HospitalServer(Store store) throws Exception {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(TLS));
		https.createContext("/", this::serve);
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		AppRoutes.register(this);
		UserRoutes.register(this);
		CardRoutes.register(this);
		BookingRoutes.register(this);
		ReserveRoutes.register(this);
		ReportRoutes.register(this);
		http.start();
		https.start();
		Thread accept = new Thread(this::tunnel);
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * Starts a server with fresh data from the seed files and points the JVM's HTTP proxy at it,
	 * so every request the app makes lands here. A server started before is stopped first.
	 */
	public static synchronized HospitalServer start() throws Exception {
		if (running != null) {
			running.stop();
		}
		running = new HospitalServer(new Store());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(running.tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(TLS.getSocketFactory());
		return running;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		try {
			tunnel.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The HTTPS proxy: answers each CONNECT and joins the client's socket to the TLS listener. */
	private void tunnel() {
		while (!tunnel.isClosed()) {
			final Socket client;
			try {
				client = tunnel.accept();
			} catch (Exception e) {
				return;
			}
			Thread pipe = new Thread(() -> {
				try (Socket app = client; Socket server = new Socket("127.0.0.1", https.getAddress().getPort())) {
					InputStream in = app.getInputStream();
					// skip "CONNECT host:443 HTTP/1.1" and its headers, up to the blank line
					for (int matched = 0, c; matched < 4 && (c = in.read()) >= 0;) {
						matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
					}
					app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					Thread back = new Thread(() -> {
						try {
							server.getInputStream().transferTo(app.getOutputStream());
							app.shutdownOutput();
						} catch (Exception e) {
							// the other side closed
						}
					});
					back.setDaemon(true);
					back.start();
					in.transferTo(server.getOutputStream());
				} catch (Exception e) {
					// the other side closed
				}
			});
			pipe.setDaemon(true);
			pipe.start();
		}
	}

	/** Registers a route under the part of the path after "index.php/", e.g. "Appapi/user/login". */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	private void serve(HttpExchange exchange) {
		Reply reply;
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath();
			int at = path.indexOf("index.php/");
			String key = at < 0 ? path.substring(1) : path.substring(at + "index.php/".length());
			while (key.endsWith("/")) {
				key = key.substring(0, key.length() - 1);
			}
			Request request = new Request(key);
			parseForm(uri.getRawQuery(), request.params);
			request.body = exchange.getRequestBody().readAllBytes();
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
				parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
			}
			Route route = routes.get(key);
			if (route == null) {
				reply = new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else if ((key.startsWith("Appapi/") || key.startsWith("api/")) && !(exchange instanceof HttpsExchange)) {
				reply = fail("请使用HTTPS连接");
			} else if (key.startsWith("Appapi/") && !signOk(request.params)) {
				reply = fail("签名错误");
			} else {
				reply = route.handle(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		try {
			exchange.getResponseHeaders().set("Content-Type", reply.type);
			exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply.body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	/** The sign the app makes: MD5 of "key=value&..." over every other field, keys sorted. */
	public static String sign(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (entry.getKey().equals("sign")) {
				continue;
			}
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return md5(text.toString().trim());
	}

	static boolean signOk(Map<String, String> params) {
		return sign(params).equals(params.get("sign"));
	}

	public static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The stand-in's key and self-signed certificate for the hospital's hosts, also its only trusted one. */
	private static SSLContext tls() {
		try (InputStream in = new FileInputStream("stubs/keys/server.p12")) {
			char[] password = "changeit".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return context;
		} catch (Exception e) {
			throw new IllegalStateException("bad stubs/keys/server.p12", e);
		}
	}

	/** {"type":true,"msg":msg,"data":data} */
	public static Reply ok(String msg, Object data) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("type", true);
		reply.put("msg", msg);
		reply.put("data", data == null ? JSONObject.NULL : data);
		return json(reply);
	}

	/** {"type":false,"msg":msg} */
	public static Reply fail(String msg) throws Exception {
		JSONObject reply = new JSONObject();
		reply.put("type", false);
		reply.put("msg", msg);
		return json(reply);
	}

	public static Reply json(JSONObject object) {
		return new Reply(200, "application/json; charset=utf-8", object.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(int status, String page) {
		return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static void parseForm(String form, Map<String, String> into) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}
}
