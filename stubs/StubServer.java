/*
 * Stand-in for the maker's servers, which can't be had here. One small HTTP server in this JVM,
 * reached as its HTTP proxy (http.proxyHost/http.proxyPort), so the app's host names stay as they
 * are. It answers master.aspx on the three master hosts, the ad server's full-ad and banner
 * requests, click reports and feedback (recorded, answered "OK"), the ad image and the update file.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StubServer {

	/** Below latestVersion an update is offered; below minimumVersion it is forced. */
	public static String latestVersion = "1.0", minimumVersion = "1.0";
	public static boolean buyEnabled = true;
	/** name|description|link of each upgraded app. */
	public static final List<String> upgradedApps = Collections.synchronizedList(new ArrayList<String>());
	public static final Set<String> paidImeis = Collections.synchronizedSet(new HashSet<String>());
	public static final Set<String> downHosts = Collections.synchronizedSet(new HashSet<String>());
	/** Every request, as its full URI. */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> clicks = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

	private static HttpServer server;

	/** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** Back to the starting state: a current version, buying enabled, nothing paid, down or recorded. */
	public static void reset() {
		latestVersion = minimumVersion = "1.0";
		buyEnabled = true;
		upgradedApps.clear();
		paidImeis.clear();
		downHosts.clear();
		requests.clear();
		clicks.clear();
		feedback.clear();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost(), path = uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		requests.add(uri.toString());
		byte[] body = null;
		if (host != null && !downHosts.contains(host)) {
			if (path.endsWith("/master.aspx")) body = master(host, query).getBytes(StandardCharsets.UTF_8);
			else if (path.endsWith("/AdsFullReq.aspx")) body = ad("full", query.get("IMEI"));
			else if (path.endsWith("/AdsBannerReq.aspx")) body = ad("banner" + query.get("Screen"), query.get("IMEI"));
			else if (path.endsWith("/AdsFullClick.aspx")) body = record(clicks, query.get("Target"));
			else if (path.endsWith("/Feedback.aspx")) body = record(feedback, query.get("Email") + "\n" + query.get("Text"));
			else if (path.endsWith(".png")) body = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"));
			else if (path.endsWith(".apk")) body = ("update " + latestVersion).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static String master(String host, Map<String, String> query) {
		String version = query.getOrDefault("VersinNo", "0");
		StringBuilder answer = new StringBuilder();
		answer.append(compare(version, latestVersion) < 0 ? 1 : 0).append('#')
				.append(compare(version, minimumVersion) < 0 ? 1 : 0).append('#')
				.append("http://").append(host).append("/Android/Engine/BPTracker.apk#")
				.append(buyEnabled ? 1 : 0).append('#')
				.append(paidImeis.contains(query.get("IMEI")) ? 1 : 0).append('#')
				.append(0);
		synchronized (upgradedApps) {
			for (String app : upgradedApps) answer.append('#').append(app);
		}
		return answer.toString();
	}

	/** An ad named by its kind; paid users get an empty answer. */
	private static byte[] ad(String kind, String imei) {
		if (paidImeis.contains(imei)) return "<ads/>".getBytes(StandardCharsets.UTF_8);
		String src = "http://ads.example/Android/Ads/" + kind + ".png";
		String link = "http://apps.example/Android/Ads/" + kind;
		String xml = "<ads><ad><id>" + kind + "</id><src>" + encode(src) + "</src><link>" + encode(link)
				+ "</link><counter>3</counter><times>5</times></ad></ads>";
		return xml.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] record(List<String> list, String value) {
		list.add(value);
		return "OK".getBytes(StandardCharsets.UTF_8);
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	private static int parse(String number) {
		try {
			return Integer.parseInt(number.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery == null) return query;
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
