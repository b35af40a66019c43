package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the backend's endpoints around another user's profile: viewing a user by uid
 * (users/detail for someone else records a visit and answers as this viewer may see them, with
 * their album photos), the next random user (of the other sex, not the one last seen), follow,
 * black and report. Records in Store's collections: "visits"
 * {visitor, visited, seconds}, "follows" {follower, followed}, "blacks" {uid, blacked},
 * "reports" {reporter, reported, type, content, mobile}.
 */
public class DetailsApi {

	static void routes() {
		ApiServer.route("users/detail", DetailsApi::detail);
		ApiServer.route("users/random", DetailsApi::random);
		ApiServer.route("follow/add", DetailsApi::follow);
		ApiServer.route("settings/black_add", DetailsApi::black);
		ApiServer.route("settings/report", DetailsApi::report);
	}

	private static Store store() {
		return ApiServer.store();
	}

	/** The user's own details as AccountApi answers them; another user's through seen(). */
	static Object detail(Req r) {
		User u = store().users.get(r.str("uid"));
		if (r.user == null || u == null || u == r.user) {
			return AccountApi.detail(r);
		}
		return seen(r.user, u);
	}

	static Object random(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		String last = null;
		for (Object v : store().list("visits").toArray()) {
			last = ((String[]) v)[0].equals(r.user.uid) ? ((String[]) v)[1] : last;
		}
		List<User> pool = new ArrayList<>();
		for (User u : store().users.values()) {
			if (u.sex != r.user.sex && !blacked(r.user.uid, u.uid) && !u.uid.equals(last)) {
				pool.add(u);
			}
		}
		if (pool.isEmpty()) {
			return ApiServer.fail("没有更多的用户了");
		}
		return seen(r.user, pool.get((int) (Math.random() * pool.size())));
	}

	static Object follow(Req r) {
		return relate(r, "follows", "你已经关注过TA了");
	}

	static Object black(Req r) {
		return relate(r, "blacks", "TA已经在你的黑名单中");
	}

	static Object report(Req r) {
		User u = store().users.get(r.str("uid"));
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (u == null) {
			return ApiServer.fail("用户不存在");
		}
		if (isEmpty(r.str("type")) || isEmpty(r.str("content"))) {
			return ApiServer.fail("请填写举报类型和原因");
		}
		store().list("reports").add(new String[] {r.user.uid, u.uid, r.str("type"), r.str("content"), r.str("mobile")});
		return new JsonObject();
	}

	/** Whether uid has blacked other. */
	public static boolean blacked(String uid, String other) {
		return has("blacks", uid, other);
	}

	private static Object relate(Req r, String collection, String already) {
		User u = store().users.get(r.str("uid"));
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (u == null || u == r.user) {
			return ApiServer.fail("用户不存在");
		}
		if (has(collection, r.user.uid, u.uid)) {
			return ApiServer.fail(already);
		}
		store().list(collection).add(new String[] {r.user.uid, u.uid});
		return new JsonObject();
	}

	static boolean has(String collection, String from, String to) {
		List<String[]> list = store().list(collection);
		synchronized (list) {
			for (String[] p : list) {
				if (p[0].equals(from) && p[1].equals(to)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Records the visit and answers with u as viewer may see them: contact and online state for VIPs,
	 * can_message whether viewer may write to u (as messages/send decides).
	 */
	private static JsonObject seen(User viewer, User u) {
		store().list("visits").add(new String[] {viewer.uid, u.uid, String.valueOf(System.currentTimeMillis() / 1000)});
		JsonObject o = AccountApi.view(u);
		o.remove("password");
		o.addProperty("can_view_contact", viewer.vip);
		o.addProperty("can_view_online", viewer.vip);
		o.addProperty("can_message", MessageApi.canMessage(viewer));
		o.addProperty("followed", has("follows", viewer.uid, u.uid));
		o.addProperty("distance", NearbyApi.distance(viewer.uid, u.uid));
		return o;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}
}
