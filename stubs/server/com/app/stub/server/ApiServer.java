package com.app.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the app's backend API server: POST /api/{path} with a JSON body (or raw bytes for
 * uploads), session by the X-Sid header, JSON answers computed from the in-memory {@link Store};
 * GET /files/{name} serves what was uploaded. Each area registers its endpoints with one line in start().
 */
public class ApiServer {

	public static final Gson GSON = new Gson();

	/** One endpoint: computes the answer object from the request and the store. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A parsed request: JSON body or raw bytes, query parameters and the session's user. */
	public static class Req {
		public JsonObject body = new JsonObject();
		public byte[] raw;
		public final Map<String, String> query = new HashMap<>();
		public String sid;
		public Store.User user;

		public String str(String key) {
			String q = query.get(key);
			JsonElement e = body.get(key);
			return q != null ? q : e == null || e.isJsonNull() ? null : e.getAsString();
		}
	}

	private static HttpServer server;
	private static Store store;
	private static final Map<String, Handler> routes = new HashMap<>();

	public static synchronized int start() throws IOException {
		stop();
		store = new Store();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/", ApiServer::api);
		server.createContext("/files/", ApiServer::file);
		AccountApi.routes();
		RegisterApi.routes();
		MessageApi.routes();
		NearbyApi.routes();
		server.createContext("/m/love_stories", NearbyApi::loveStories);
		DetailsApi.routes();
		ProfileApi.routes();
		SettingApi.routes();
		WebApi.routes();
		MainApi.routes();
		server.createContext("/api/web/", WebApi::page);
		server.createContext("/appstore", WebApi::page);
		server.start();
		return server.getAddress().getPort();
	}

	public static String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static Store store() {
		return store;
	}

	public static void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** An answer with error set, as BaseProtocol reads it. */
	public static Map<String, Object> fail(String reason) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error", -1);
		m.put("error_reason", reason);
		return m;
	}

	private static void api(HttpExchange ex) throws IOException {
		Object answer;
		try {
			Handler h = routes.get(ex.getRequestURI().getPath().substring("/api/".length()));
			if (h == null) {
				send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req req = new Req();
			byte[] in = ex.getRequestBody().readAllBytes();
			if ("application/octet-stream".equals(ex.getRequestHeaders().getFirst("Content-Type"))) {
				req.raw = in;
			} else if (in.length > 0) {
				req.body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
			}
			String q = ex.getRequestURI().getRawQuery();
			for (String kv : q == null ? new String[0] : q.split("&")) {
				String[] p = kv.split("=", 2);
				req.query.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
			}
			req.sid = ex.getRequestHeaders().getFirst("X-Sid");
			req.user = store.bySid(req.sid);
			answer = h.handle(req);
		} catch (Exception e) {
			answer = fail("服务器错误: " + e);
		}
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void file(HttpExchange ex) throws IOException {
		byte[] data = store.files.get(ex.getRequestURI().getPath().substring("/files/".length()));
		if (data == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "application/octet-stream", data);
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
