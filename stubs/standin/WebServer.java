// Stands in for every http://<name>.example server: one local HTTP server reached through http.proxyHost/http.proxyPort.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class WebServer {
	public static final String PORT = "standin.port";
	private static final String HOSTS = "standin.hosts";

	/** Starts the server once per JVM (Robolectric sandboxes share it through System properties) and adds the file host. */
	public static synchronized int start(File root) throws IOException {
		String port = System.getProperty(PORT);
		if (port == null) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", WebServer::dispatch);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "standin-web");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			port = String.valueOf(server.getAddress().getPort());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			System.setProperty(PORT, port);
		}
		add(new FileHost(root));
		return Integer.parseInt(port);
	}

	/** Registers a host; one of the same class added before (e.g. by another sandbox) is replaced. */
	public static void add(Host h) {
		Map<String, Predicate<HttpExchange>> hosts = hosts();
		synchronized (hosts) {
			hosts.put(h.getClass().getName(), ex -> {
				try {
					URI uri = ex.getRequestURI();
					return h.handle(ex, host(ex), uri.getPath(), query(uri.getRawQuery()));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Predicate<HttpExchange>> hosts() {
		synchronized (System.getProperties()) {
			Object o = System.getProperties().get(HOSTS);
			if (o == null) {
				o = new LinkedHashMap<String, Predicate<HttpExchange>>();
				System.getProperties().put(HOSTS, o);
			}
			return (Map<String, Predicate<HttpExchange>>) o;
		}
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		try {
			List<Predicate<HttpExchange>> list;
			Map<String, Predicate<HttpExchange>> hosts = hosts();
			synchronized (hosts) {
				list = new ArrayList<>(hosts.values());
			}
			for (Predicate<HttpExchange> h : list) {
				if (h.test(ex)) {
					return;
				}
			}
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The host name of the request: from its absolute URI, else from the Host header. */
	public static String host(HttpExchange ex) {
		String host = ex.getRequestURI().getHost();
		if (host == null) {
			host = ex.getRequestHeaders().getFirst("Host");
			if (host != null && host.indexOf(':') >= 0) {
				host = host.substring(0, host.indexOf(':'));
			}
		}
		return host == null ? "" : host.toLowerCase();
	}

	/** Query parameters, %-decoded; '+' is kept as it is, since the app does not encode what it appends. */
	public static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			map.put(decode(k), decode(v));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Stores the multipart field "uploadedfile" (as LbUploadFile sends it) in the folder under its file name; answers "ok". */
	public static void saveUpload(HttpExchange ex, File folder) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		// ISO-8859-1 keeps one char a byte, so indexes in the text are indexes in the body
		byte[] body = ex.getRequestBody().readAllBytes();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int part = text.indexOf("name=\"uploadedfile\"");
		int nameAt = text.indexOf("filename=\"", part) + 10;
		String name = new File(text.substring(nameAt, text.indexOf('"', nameAt))).getName();
		int start = text.indexOf("\r\n\r\n", part) + 4;
		int end = text.indexOf("\r\n" + boundary, start);
		folder.mkdirs();
		Files.write(new File(folder, name).toPath(), Arrays.copyOfRange(body, start, end));
		send(ex, "ok");
	}

	public static void send(HttpExchange ex, String text) throws IOException {
		send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}
}
