package com.talnoza.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the school's server, which cannot be had here. It answers the app's requests
 * (GET /api?method=...) on loopback from its own store, filled from a JSON seed file: users,
 * friendships, check-in types with their activities, wire posts, blog posts and news groups.
 * A failure answers an HTTP error status. /images/ID.jpg and /avatars/USER.png answer small
 * solid-colour images.
 *
 * Start it: java ... com.talnoza.stub.SchoolServer [seed.json] [port] (see the README).
 */
public class SchoolServer {

	private final HttpServer http;
	private final Map<String, JSONObject> users = new HashMap<>();
	private final Set<String> friendships = new HashSet<>();
	private final JSONArray types;
	private final Map<String, JSONObject> activities = new HashMap<>();
	private final List<JSONObject> wire = new ArrayList<>();
	private final List<JSONObject> blogs = new ArrayList<>();
	private final JSONArray news;
	private final Map<String, String> tokens = new HashMap<>();
	private int nextGuid = 1000;

	/** Thrown to answer an error status. */
	static class Refused extends Exception {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public SchoolServer(JSONObject seed, int port) throws IOException, JSONException {
		JSONArray list = seed.optJSONArray("users");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject user = list.getJSONObject(i);
			user.put("guid", String.valueOf(nextGuid++));
			users.put(user.getString("username"), user);
		}
		list = seed.optJSONArray("friends");
		for (int i = 0; list != null && i < list.length(); i++)
			befriend(list.getJSONArray(i).getString(0), list.getJSONArray(i).getString(1));
		types = seed.optJSONArray("types") != null ? seed.getJSONArray("types") : new JSONArray();
		for (int i = 0; i < types.length(); i++) {
			JSONArray acts = types.getJSONObject(i).getJSONArray("activities");
			for (int j = 0; j < acts.length(); j++)
				activities.put(acts.getJSONObject(j).getString("activityid"), acts.getJSONObject(j));
		}
		list = seed.optJSONArray("wire");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject post = list.getJSONObject(i);
			addWire(post.getString("username"), post.getString("description"), post.getLong("time_created"), null);
		}
		list = seed.optJSONArray("blogs");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject post = list.getJSONObject(i);
			addBlog(post.getString("username"), post.getString("title"), post.getString("content"));
		}
		news = seed.optJSONArray("news") != null ? seed.getJSONArray("news") : new JSONArray();

		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/api", this::api);
		http.createContext("/images/", this::image);
		http.createContext("/avatars/", this::image);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void api(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		int status = 200;
		String body;
		try {
			synchronized (this) {
				body = answer(q, "http://" + exchange.getRequestHeaders().getFirst("Host"));
			}
		} catch (Refused e) {
			status = e.status;
			body = e.getMessage();
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = String.valueOf(e.getMessage());
		}
		send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private String answer(Map<String, String> q, String base) throws Refused, JSONException {
		String method = need(q, "method");
		switch (method) {
		case "auth.gettoken": {
			JSONObject user = user(q, "username");
			if (!user.getString("password").equals(need(q, "password")))
				throw new Refused(401, "wrong username or password");
			String token = UUID.randomUUID().toString();
			tokens.put(token, user.getString("username"));
			return token;
		}
		case "user.get_profile": {
			JSONObject user = user(q, "username");
			JSONObject core = new JSONObject();
			for (String key : new String[] { "name", "username", "first_name", "last_name", "password", "birthday", "address", "school" })
				core.put(key, user.optString(key));
			return new JSONObject().put("core", core).put("profile_fields", new JSONObject())
					.put("avatar_url", avatar(base, user)).toString();
		}
		case "activity.get.sumscore": {
			String username = user(q, "username").getString("username");
			int sum = 0;
			for (JSONObject post : wire)
				if (post.getString("owner").equals(username) && post.has("activityid"))
					sum += activities.get(post.getString("activityid")).getInt("score");
			return String.valueOf(sum);
		}
		case "activity.list.type": {
			JSONArray out = new JSONArray();
			for (int i = 0; i < types.length(); i++)
				out.put(pick(types.getJSONObject(i), "sequence", "typeid", "name", "note"));
			return out.toString();
		}
		case "activity.list.activity": {
			String typeid = need(q, "typeid");
			for (int i = 0; i < types.length(); i++)
				if (types.getJSONObject(i).getString("typeid").equals(typeid)) {
					JSONArray acts = types.getJSONObject(i).getJSONArray("activities"), out = new JSONArray();
					for (int j = 0; j < acts.length(); j++)
						out.put(pick(acts.getJSONObject(j), "sequence", "activityid", "name", "score", "note"));
					return out.toString();
				}
			throw new Refused(404, "no such type");
		}
		case "plusact.new": {
			String username = user(q, "username").getString("username");
			JSONObject activity = activities.get(need(q, "activityid"));
			if (activity == null)
				throw new Refused(404, "no such activity");
			return addWire(username, activity.getString("name"), now(), activity.getString("activityid"));
		}
		case "activity.post_text":
			return addWire(user(q, "username").getString("username"), need(q, "message"), now(), null);
		case "wire.get_posts": {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject post : wire)
				if (seen(q, post.getString("owner")))
					found.add(post);
			found.sort((a, b) -> a.optLong("time_created") != b.optLong("time_created")
					? Long.compare(b.optLong("time_created"), a.optLong("time_created"))
					: Integer.compare(b.optInt("guid"), a.optInt("guid")));
			JSONArray out = new JSONArray();
			for (JSONObject post : page(q, found)) {
				JSONObject owner = users.get(post.getString("owner"));
				out.put(pick(post, "guid", "description", "time_created").put("owner", new JSONObject()
						.put("guid", owner.getString("guid")).put("name", owner.getString("name"))
						.put("avatar_url", avatar(base, owner))));
			}
			return out.toString();
		}
		case "blog.save_post": {
			String title = need(q, "title"), text = need(q, "text");
			if (title.isEmpty() || text.isEmpty())
				throw new Refused(400, "title and text are required");
			return addBlog(user(q, "username").getString("username"), title, text);
		}
		case "blog.get_posts": {
			List<JSONObject> found = new ArrayList<>();
			for (int i = blogs.size() - 1; i >= 0; i--)
				if (seen(q, blogs.get(i).getString("owner")))
					found.add(blogs.get(i));
			JSONArray out = new JSONArray();
			for (JSONObject post : page(q, found))
				out.put(pick(post, "guid", "title"));
			return out.toString();
		}
		case "blog.get_post":
			for (JSONObject post : blogs)
				if (post.getString("guid").equals(need(q, "guid")))
					return pick(post, "content").toString();
			throw new Refused(404, "no such post");
		case "group.blog.news_menu": {
			JSONArray out = new JSONArray();
			for (int i = 0; i < news.length(); i++)
				out.put(pick(news.getJSONObject(i), "guid", "title"));
			return out.toString();
		}
		case "group.blog.get_posts":
			for (int i = 0; i < news.length(); i++)
				if (news.getJSONObject(i).getString("guid").equals(need(q, "groupid"))) {
					JSONArray posts = news.getJSONObject(i).getJSONArray("posts");
					List<JSONObject> found = new ArrayList<>();
					for (int j = 0; j < posts.length(); j++)
						found.add(pick(posts.getJSONObject(j), "guid", "title", "description"));
					return new JSONArray(page(q, found)).toString();
				}
			throw new Refused(404, "no such group");
		case "user.friend.get_friends": {
			String username = user(q, "username").getString("username");
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject user : users.values())
				if (friendships.contains(username + "|" + user.getString("username")))
					found.add(pick(user, "guid", "username", "name").put("avatar_url", avatar(base, user)));
			found.sort((a, b) -> a.optString("name").compareTo(b.optString("name")));
			return new JSONArray(page(q, found)).toString();
		}
		case "user.search.name.friendinfo": {
			String username = user(q, "username").getString("username"), name = need(q, "name");
			JSONArray out = new JSONArray();
			for (JSONObject user : users.values())
				if (!user.getString("username").equals(username) && user.getString("name").contains(name))
					out.put(pick(user, "guid", "username", "name").put("isfriend",
							String.valueOf(friendships.contains(username + "|" + user.getString("username")))));
			return out.toString();
		}
		case "user.friend.add": {
			String username = user(q, "username").getString("username");
			String friend = user(q, "friend").getString("username");
			if (username.equals(friend))
				throw new Refused(400, "cannot befriend oneself");
			befriend(username, friend);
			return "true";
		}
		default:
			throw new Refused(404, "unknown method " + method);
		}
	}

	private static String need(Map<String, String> q, String key) throws Refused {
		if (!q.containsKey(key))
			throw new Refused(400, "missing " + key);
		return q.get(key);
	}

	private JSONObject user(Map<String, String> q, String key) throws Refused {
		JSONObject user = users.get(need(q, key));
		if (user == null)
			throw new Refused(404, "no such user " + q.get(key));
		return user;
	}

	/** Whether a post of this owner falls within the request's context: all, mine or friends. */
	private boolean seen(Map<String, String> q, String owner) throws Refused, JSONException {
		String context = q.getOrDefault("context", "all"), username = user(q, "username").getString("username");
		if (context.equals("mine"))
			return owner.equals(username);
		if (context.equals("friends"))
			return friendships.contains(username + "|" + owner);
		return true;
	}

	private static List<JSONObject> page(Map<String, String> q, List<JSONObject> all) {
		int offset = Math.min(Integer.parseInt(q.getOrDefault("offset", "0")), all.size());
		int limit = Integer.parseInt(q.getOrDefault("limit", String.valueOf(all.size())));
		return all.subList(offset, Math.min(all.size(), offset + limit));
	}

	private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String key : keys)
			out.put(key, from.get(key));
		return out;
	}

	private void befriend(String a, String b) {
		friendships.add(a + "|" + b);
		friendships.add(b + "|" + a);
	}

	private String addWire(String owner, String description, long time, String activityid) throws JSONException {
		String guid = String.valueOf(nextGuid++);
		wire.add(new JSONObject().put("guid", guid).put("owner", owner).put("description", description)
				.put("time_created", String.valueOf(time)).putOpt("activityid", activityid));
		return guid;
	}

	private String addBlog(String owner, String title, String content) throws JSONException {
		String guid = String.valueOf(nextGuid++);
		blogs.add(new JSONObject().put("guid", guid).put("owner", owner).put("title", title).put("content", content));
		return guid;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String avatar(String base, JSONObject user) throws JSONException {
		return base + "/avatars/" + user.getString("username") + ".png";
	}

	/** A 16 x 16 PNG of one colour, taken from the file's name. */
	private void image(HttpExchange exchange) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(exchange.getRequestURI().getPath().hashCode() | 0x404040));
		g.fillRect(0, 0, 16, 16);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws Exception {
		String seed = new String(Files.readAllBytes(Paths.get(args.length > 0 ? args[0] : "stubs/seed.json")), StandardCharsets.UTF_8);
		SchoolServer server = new SchoolServer(new JSONObject(seed), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("School server stand-in on http://localhost:" + server.port() + "/api");
	}
}
