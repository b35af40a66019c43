package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backend's nearby endpoints: location reports, users nearby by distance (radar),
 * shake (a random user of the other sex, preferring one who shook in the last minute) and the love
 * stories page (GET /m/love_stories: the couples who follow each other).
 */
public class NearbyApi {

	/** Last location of each user: uid → {lat, lng}. */
	public static final Map<String, double[]> locations = new ConcurrentHashMap<>();
	/** Last shake time (ms) of each user who lets others find them. */
	static final Map<String, Long> shakes = new ConcurrentHashMap<>();

	static void routes() {
		locations.clear();
		shakes.clear();
		ApiServer.route("users/location", NearbyApi::location);
		ApiServer.route("users/nearby", NearbyApi::nearby);
		ApiServer.route("users/shake", NearbyApi::shake);
	}

	static Object location(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (!r.body.has("lat") || !r.body.has("lng")) {
			return ApiServer.fail("无法获取您的位置");
		}
		locations.put(r.user.uid, new double[] {r.body.get("lat").getAsDouble(), r.body.get("lng").getAsDouble()});
		return new JsonObject();
	}

	static Object nearby(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (r.body.has("lat") && r.body.has("lng")) {
			location(r);
		}
		double[] me = locations.get(r.user.uid);
		if (me == null) {
			return ApiServer.fail("无法获取您的位置");
		}
		List<User> found = new ArrayList<>();
		for (String uid : locations.keySet()) {
			User u = ApiServer.store().users.get(uid);
			if (u != null && u != r.user && !DetailsApi.blacked(r.user.uid, u.uid)) {
				found.add(u);
			}
		}
		found.sort(Comparator.comparingDouble(u -> km(me, locations.get(u.uid))));
		JsonArray list = new JsonArray();
		for (User u : found) {
			list.add(simple(u, r.user));
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		return answer;
	}

	static Object shake(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		long now = System.currentTimeMillis();
		if (r.body.has("show") && r.body.get("show").getAsBoolean()) {
			shakes.put(r.user.uid, now);
		}
		List<User> recent = new ArrayList<>();
		List<User> all = new ArrayList<>();
		for (User u : ApiServer.store().users.values()) {
			if (u.sex != r.user.sex && !DetailsApi.blacked(r.user.uid, u.uid)) {
				all.add(u);
				if (now - shakes.getOrDefault(u.uid, 0L) < 60000) {
					recent.add(u);
				}
			}
		}
		List<User> pool = recent.isEmpty() ? all : recent;
		JsonArray list = new JsonArray();
		if (!pool.isEmpty()) {
			list.add(simple(pool.get((int) (Math.random() * pool.size())), r.user));
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		return answer;
	}

	/** GET /m/love_stories: a plain page of the couples who follow each other. */
	static void loveStories(HttpExchange ex) throws IOException {
		StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'><title>爱情故事</title></head><body><h1>爱情故事</h1>");
		int couples = 0;
		for (Object o : ApiServer.store().list("follows").toArray()) {
			String[] f = (String[]) o;
			if (f[0].compareTo(f[1]) < 0 && DetailsApi.has("follows", f[1], f[0])) {
				html.append("<p>").append(ApiServer.store().users.get(f[0]).nickname).append(" ❤ ")
						.append(ApiServer.store().users.get(f[1]).nickname).append("：在这里相识，彼此关注</p>");
				couples++;
			}
		}
		byte[] data = html.append(couples == 0 ? "<p>还没有爱情故事</p>" : "").append("</body></html>").toString()
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	private static JsonObject simple(User u, User viewer) {
		JsonObject o = MessageApi.simple(u);
		o.addProperty("distance", distance(viewer.uid, u.uid));
		return o;
	}

	/** The distance between two users' last locations as the app shows it, or null when one is unknown. */
	static String distance(String uid, String other) {
		double[] a = locations.get(uid);
		double[] b = locations.get(other);
		return a == null || b == null ? null : String.format("%.2fkm", km(a, b));
	}

	/** Great-circle distance in km. */
	static double km(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}
}
