/*
 * Stand-in for the game's online high-score server; not packed into the game jar.
 * Run it with "java -cp target/stubs ScoreServer [port]" (port 18080 by default) and start the
 * emulator with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=18080 so the game's score request
 * arrives here; any path is accepted.
 *
 * A POST with the form body uuid=..&name=..&score=.. (or a GET with them in the query) records
 * the score: kept in memory, the best score per uuid with the latest name. The answer, 200
 * text/plain, is the top thirty as "name|score|" (padded with "||") followed by "rank|", the
 * poster's 1-based rank among all entries, best score first (on equal scores, who got there
 * first). A missing uuid or a score that is not an integer gets 400.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer implements HttpHandler {
	public static final int DEFAULT_PORT = 18080;
	static final int TABLE_SIZE = 30;

	private static final class Entry {
		final String uuid;
		String name;
		int score;
		long reached;

		Entry(String uuid) {
			this.uuid = uuid;
		}
	}

	private static final Comparator<Entry> BEST_FIRST = new Comparator<Entry>() {
		public int compare(Entry a, Entry b) {
			if (a.score != b.score) {
				return a.score > b.score ? -1 : 1;
			}
			return Long.compare(a.reached, b.reached);
		}
	};

	private final HttpServer server;
	private final Map<String, Entry> entries = new HashMap<String, Entry>();
	private long posts;

	private ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this);
		server.start();
	}

	/** Starts a server on the port (0: any free one, see getPort). */
	public static ScoreServer start(int port) throws IOException {
		return new ScoreServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		ScoreServer s = start(port);
		System.out.println("ScoreServer listening on port " + s.getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String target = exchange.getRequestURI().toString();
		int code;
		String answer;
		String logged;
		try {
			Map<String, String> form;
			if ("POST".equals(method)) {
				form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			} else if ("GET".equals(method)) {
				form = parse(exchange.getRequestURI().getRawQuery());
			} else {
				form = null;
			}
			String uuid = form == null ? null : form.get("uuid");
			String name = form == null ? null : form.get("name");
			String score = form == null ? null : form.get("score");
			logged = "uuid=" + uuid + " name=" + name + " score=" + score;
			if (form == null) {
				code = 405;
				answer = "POST or GET only\n";
			} else if (uuid == null || uuid.length() == 0) {
				code = 400;
				answer = "missing uuid\n";
			} else if (!isInteger(score)) {
				code = 400;
				answer = "score is not an integer\n";
			} else {
				code = 200;
				answer = post(uuid, name == null ? "" : name, Integer.parseInt(score));
			}
		} catch (IllegalArgumentException e) {
			logged = "malformed form";
			code = 400;
			answer = "malformed form: " + e.getMessage() + "\n";
		}
		System.out.println(method + " " + target + " " + logged + " -> " + code
				+ (code == 200 ? " " + answer : ""));
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Records the score and returns the answer: the top thirty and the poster's rank. */
	synchronized String post(String uuid, String name, int score) {
		posts++;
		Entry entry = entries.get(uuid);
		if (entry == null) {
			entry = new Entry(uuid);
			entry.score = score;
			entry.reached = posts;
			entries.put(uuid, entry);
		} else if (score > entry.score) {
			entry.score = score;
			entry.reached = posts;
		}
		entry.name = name.replace('|', '/');
		List<Entry> ranked = new ArrayList<Entry>(entries.values());
		Collections.sort(ranked, BEST_FIRST);
		StringBuilder answer = new StringBuilder();
		for (int i = 0; i < TABLE_SIZE; i++) {
			if (i < ranked.size()) {
				answer.append(ranked.get(i).name).append('|').append(ranked.get(i).score).append('|');
			} else {
				answer.append("||");
			}
		}
		answer.append(ranked.indexOf(entry) + 1).append('|');
		return answer.toString();
	}

	private static boolean isInteger(String s) {
		if (s == null) {
			return false;
		}
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** An application/x-www-form-urlencoded string (UTF-8) as a map; the first of a repeated name wins. */
	private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
		Map<String, String> values = new HashMap<String, String>();
		if (form == null) {
			return values;
		}
		for (String pair : form.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!values.containsKey(key)) {
				values.put(key, value);
			}
		}
		return values;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
