// A plain stand-in for the game's scoreboard server, so that highscore can be run here. It listens on
// loopback and keeps every score it is sent in memory, one list for each gamename.
package scoreboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ScoreBoard {
	private final HttpServer server;
	private final Map<String, List<Score>> games = new HashMap<>();

	private static class Score {
		final String name;
		final int score;
		Score(String name, int score) { this.name = name; this.score = score; }
	}

	/** Starts listening on loopback at the given port, 0 for a free one. */
	public ScoreBoard(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		serve("/php/insert.php", this::insert);
		serve("/php/top10.php", this::top10);
		serve("/php/getrank.php", this::rank);
		server.start();
	}

	public int port() { return server.getAddress().getPort(); }

	public void stop() { server.stop(0); }

	private synchronized List<Score> game(Map<String, String> q) {
		return games.computeIfAbsent(q.get("gamename"), g -> new ArrayList<>());
	}

	private synchronized String insert(Map<String, String> q) {
		List<Score> scores = game(q);
		Score s = new Score(q.get("userid"), Integer.parseInt(q.get("score")));
		int i = 0;
		while (i < scores.size() && scores.get(i).score >= s.score) i++;
		scores.add(i, s);
		return "ok";
	}

	private synchronized String top10(Map<String, String> q) {
		List<Score> scores = game(q);
		StringBuilder out = new StringBuilder();
		for (Score s : scores.subList(0, Math.min(10, scores.size()))) out.append(s.name).append(':').append(s.score).append(':');
		return out.toString();
	}

	private synchronized String rank(Map<String, String> q) {
		int score = Integer.parseInt(q.get("score")), higher = 0;
		for (Score s : game(q)) if (s.score > score) higher++;
		return "" + (higher + 1);
	}

	private static Map<String, String> query(HttpExchange e) {
		Map<String, String> q = new HashMap<>();
		String raw = e.getRequestURI().getRawQuery();
		if (raw != null) for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	/** A request whose score is missing or not a number is answered 400. */
	private void serve(String path, Function<Map<String, String>, String> page) {
		server.createContext(path, e -> {
			int code = 200;
			String body;
			try {
				body = page.apply(query(e));
			} catch (RuntimeException bad) {
				code = 400;
				body = "bad request";
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			e.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = e.getResponseBody()) { out.write(bytes); }
		});
	}

	public static void main(String[] args) throws IOException {
		ScoreBoard board = new ScoreBoard(Integer.parseInt(args[0]));
		System.out.println("Scoreboard on http://127.0.0.1:" + board.port());
	}
}
