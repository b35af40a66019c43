package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Stands in for the backend's endpoints of a new user's first steps: the avatar upload (kept in
 * Store's files, served at the user's avatar URLs, pending review; its message in error_reason), the daily recommend (PK) users
 * and greeting one or many users, once a day per pair. Greets are kept in Store's "greets" as
 * {from, to, content (null: the default text), seconds}.
 */
public class RegisterApi {

	static final int PK_USERS = 6;

	static void routes() {
		ApiServer.route("users/upload_avatar", RegisterApi::uploadAvatar);
		ApiServer.route("users/pk", RegisterApi::pk);
		ApiServer.route("greet/send", RegisterApi::greet);
		ApiServer.route("greet/batch", RegisterApi::batchGreet);
	}

	private static Store store() {
		return ApiServer.store();
	}

	static Object uploadAvatar(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (r.raw == null || r.raw.length == 0) {
			return ApiServer.fail("图片为空");
		}
		String url = store().saveFile(r.raw, "jpg");
		r.user.avatar = r.user.big_avatar = r.user.small_avatar = url;
		r.user.hasAvatar = true;
		r.user.avatar_auth = 0;
		JsonObject o = new JsonObject();
		o.addProperty("avatar_auth", r.user.avatar_auth);
		o.addProperty("avatar", url);
		o.addProperty("error_reason", "头像上传成功，请等待审核");
		return o;
	}

	/** Up to PK_USERS users of the other sex whom the user has not greeted today. */
	static Object pk(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		JsonArray list = new JsonArray();
		for (User u : store().users.values()) {
			if (u.sex != r.user.sex && list.size() < PK_USERS && !greetedToday(r.user.uid, u.uid)) {
				list.add(MessageApi.simple(u));
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	static Object greet(Req r) {
		String uid = r.str("uid");
		String failed = greetTo(r.user, uid);
		if (failed != null) {
			return ApiServer.fail(failed);
		}
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		return o;
	}

	/** Greets each listed user not yet greeted today. */
	static Object batchGreet(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		JsonElement uids = r.body.get("uids");
		for (JsonElement uid : uids == null || !uids.isJsonArray() ? new JsonArray() : uids.getAsJsonArray()) {
			greetTo(r.user, uid.getAsString());
		}
		return new JsonObject();
	}

	/** Records a greet; the reason it was refused, or null. */
	private static String greetTo(User from, String uid) {
		if (from == null) {
			return "请先登录";
		}
		if (!store().users.containsKey(uid) || from.uid.equals(uid)) {
			return "用户不存在";
		}
		synchronized (store()) {
			if (greetedToday(from.uid, uid)) {
				return "今天已经向TA打过招呼了";
			}
			store().list("greets").add(new String[] {from.uid, uid, null, String.valueOf(System.currentTimeMillis() / 1000)});
		}
		return null;
	}

	private static boolean greetedToday(String from, String to) {
		long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		synchronized (store()) {
			for (String[] g : store().<String[]>list("greets")) {
				if (g.length > 3 && g[0].equals(from) && g[1].equals(to) && Long.parseLong(g[3]) >= today) {
					return true;
				}
			}
		}
		return false;
	}
}
