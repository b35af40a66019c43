package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's album endpoints (album/list, album/upload, album/delete: photos kept
 * in Store's files, served back at their URLs and listed in Store's "albums" as {uid, url}) and for
 * the counts a profile carries: photos, follows, followers and visitors.
 */
public class ProfileApi {

	static void routes() {
		ApiServer.route("album/list", ProfileApi::list);
		ApiServer.route("album/upload", ProfileApi::upload);
		ApiServer.route("album/delete", ProfileApi::delete);
	}

	private static Store store() {
		return ApiServer.store();
	}

	static List<String> albums(String uid) {
		List<String> urls = new ArrayList<>();
		List<String[]> all = store().list("albums");
		synchronized (all) {
			for (String[] a : all) {
				if (a[0].equals(uid)) {
					urls.add(a[1]);
				}
			}
		}
		return urls;
	}

	static Object list(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		JsonObject o = new JsonObject();
		o.add("albums", ApiServer.GSON.toJsonTree(albums(r.user.uid)));
		return o;
	}

	/** Takes a JPEG or PNG only. */
	static Object upload(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		byte[] d = r.raw;
		boolean jpeg = d != null && d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8;
		boolean png = d != null && d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
		if (!jpeg && !png) {
			return ApiServer.fail("不是有效的图片");
		}
		String url = store().saveFile(d, jpeg ? "jpg" : "png");
		store().list("albums").add(new String[] {r.user.uid, url});
		JsonObject o = new JsonObject();
		o.addProperty("url", url);
		return o;
	}

	static Object delete(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		String url = r.str("id");
		List<String[]> all = store().list("albums");
		if (url == null || !all.removeIf(a -> a[0].equals(r.user.uid) && a[1].equals(url))) {
			return ApiServer.fail("照片不存在");
		}
		synchronized (store()) {
			store().files.remove(url.substring(url.lastIndexOf('/') + 1));
		}
		return new JsonObject();
	}

	/** Adds u's photos and the counts of its photos, follows, followers and visitors (with the list). */
	static void counts(User u, JsonObject o) {
		List<String> albums = albums(u.uid);
		o.add("albums", ApiServer.GSON.toJsonTree(albums));
		o.addProperty("total_albums", albums.size());
		o.addProperty("total_follows", MessageApi.records("follows", 0, u.uid).size());
		o.addProperty("total_followers", MessageApi.records("follows", 1, u.uid).size());
		JsonArray visitors = new JsonArray();
		for (String[] v : MessageApi.records("visits", 1, u.uid)) {
			JsonObject visitor = new JsonObject();
			visitor.addProperty("uid", v[0]);
			visitors.add(visitor);
		}
		o.add("visitors", visitors);
		o.addProperty("total_visitors", visitors.size());
	}
}
