/*
 * Sends each request as one POST on a cached thread pool. post serializes params to a JSON body,
 * while upload puts params in the query string and streams raw bytes with progress. Both go
 * through call, which reads the session id on the calling thread, writes the body in chunks and
 * parses the reply into the given class. It then posts the result, or null after any exception, to
 * the main looper, so each request that reaches the pool ends in one callback.
 */
package com.app.controller.impl;

import android.os.Handler;
import android.os.Looper;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HttpProgress;
import com.app.util.MLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one HTTP/JSON client: POST to IAppController.getUrl(method) with the user's X-Sid, off the
 * main thread; the answer, parsed with Gson, reaches the callback on the main looper, or null when
 * the server can't be reached or its answer can't be read.
 */
public class ApiClient {

	static final Gson GSON = new Gson();
	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final int CHUNK = 8192;

	public static <T> void post(String method, Object params, Class<T> cls, RequestDataCallback<T> callback) {
		// Null params become an empty object, so the body is {}.
		byte[] body = GSON.toJson(params == null ? new JsonObject() : params).getBytes(StandardCharsets.UTF_8);
		call(ControllerFactory.getAppController().getUrl(method), "application/json; charset=utf-8", body, null, cls, callback);
	}

	/** Sends data as the raw body, with params in the query string. */
	public static <T> void upload(String method, JsonObject params, byte[] data, HttpProgress progress, Class<T> cls,
			RequestDataCallback<T> callback) {
		// Every parameter is followed by '&', so a trailing one remains, as in ?a=1&b=2&. Empty
		// params leave just '?'.
		StringBuilder url = new StringBuilder(ControllerFactory.getAppController().getUrl(method)).append('?');
		for (Map.Entry<String, JsonElement> e : params.entrySet()) {
			url.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(e.getValue().getAsString(), StandardCharsets.UTF_8)).append('&');
		}
		call(url.toString(), "application/octet-stream", data, progress, cls, callback);
	}

	/**
	 * Returns null on any read error, after logging it.
	 */
	static byte[] read(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			MLog.e("ApiClient", path + ": " + e);
			return null;
		}
	}

	private static <T> void call(String url, String type, byte[] body, HttpProgress progress, Class<T> cls,
			RequestDataCallback<T> callback) {
		// Read before switching threads, so the sid of the user current at call time is the one
		// sent.
		String sid = ControllerFactory.getUserController().getCurrentLocalUser().getSid();
		// Posting to the main looper makes both the callback and the progress updates run on the
		// main thread, whatever thread called.
		Handler main = new Handler(Looper.getMainLooper());
		POOL.execute(() -> {
			T result = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(30000);
				connection.setRequestProperty("Content-Type", type);
				if (sid != null) {
					connection.setRequestProperty("X-Sid", sid);
				}
				// A known length lets the body stream without buffering and sets Content-Length.
				connection.setFixedLengthStreamingMode(body.length);
				try (OutputStream out = connection.getOutputStream()) {
					// Writes in 8 KiB chunks: a 20,000-byte body reports 8192, 16384 and then
					// 20000 of 20000.
					for (int i = 0; i < body.length; i += CHUNK) {
						int done = Math.min(i + CHUNK, body.length);
						out.write(body, i, done - i);
						if (progress != null) {
							// done is a fresh local in each iteration, so each posted lambda
							// reports its own count.
							main.post(() -> progress.progress(done, body.length));
						}
					}
				}
				// An error status of 400 or above makes getInputStream throw, and the callback
				// then gets null.
				try (InputStream in = connection.getInputStream()) {
					result = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), cls);
				}
			} catch (Exception e) {
				MLog.e("ApiClient", url + ": " + e);
			}
			// Copied into an effectively final local so the lambda can capture it.
			T answer = result;
			main.post(() -> callback.dataCallback(answer));
		});
	}
}
