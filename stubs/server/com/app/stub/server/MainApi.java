package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stands in for the backend's endpoints of the main tabs: the yuanfen cards (users of the other sex
 * in a province, paged), the search by conditions, who is online (logged in and not idle; polls
 * count as activity), the ads of each position (Store's "ads" as {position, image URL, page URL})
 * and the push poll: the unread count and a notification for each message, greet, visit and
 * follow not yet notified.
 */
public class MainApi {

	static final long IDLE_MS = 10 * 60 * 1000;
	/** Education from the lowest that ranks; any other (高中...) ranks below them all. */
	static final List<String> EDU = Arrays.asList("中专", "大专", "本科", "硕士", "博士");
	/** Last poll (ms) of each user. */
	static final Map<String, Long> polled = new ConcurrentHashMap<>();
	/** The records each user has been notified of. */
	static final Map<String, Set<Object>> notified = new ConcurrentHashMap<>();

	static void routes() throws IOException {
		polled.clear();
		notified.clear();
		String[][] ads = {{"HOME", "activity", "E8546B"}, {"SEARCH", "vip", "42A5F5"}, {"PROFILE", "products", "66BB6A"}};
		for (String[] ad : ads) {
			BufferedImage img = new BufferedImage(320, 56, BufferedImage.TYPE_INT_RGB);
			Graphics g = img.getGraphics();
			g.setColor(Color.decode("#" + ad[2]));
			g.fillRect(0, 0, 320, 56);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			ApiServer.store().list("ads").add(new String[] {ad[0], ApiServer.store().saveFile(png.toByteArray(), "png"),
					ApiServer.url() + "/api/web/" + ad[1]});
		}
		ApiServer.route("search/users", MainApi::cards);
		ApiServer.route("search/conditions", MainApi::search);
		ApiServer.route("search/online", MainApi::online);
		ApiServer.route("ads/list", MainApi::ads);
		ApiServer.route("push/list", MainApi::push);
	}

	private static Store store() {
		return ApiServer.store();
	}

	/** Users of the other sex, not me, not blacked by me, who pass the test, as a page of UsersP. */
	static Object page(Req r, Predicate<User> test) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		List<JsonObject> list = new ArrayList<>();
		for (User u : new ArrayList<>(store().users.values())) {
			if (u.sex != r.user.sex && !DetailsApi.blacked(r.user.uid, u.uid) && test.test(u)) {
				JsonObject o = MessageApi.simple(u);
				o.addProperty("interests", MessageApi.text(u.interests));
				o.addProperty("personalities", MessageApi.text(u.personalities));
				o.addProperty("total_albums", u.total_albums);
				o.addProperty("distance", u.province);
				o.addProperty("followed", DetailsApi.has("follows", r.user.uid, u.uid));
				list.add(o);
			}
		}
		return MessageApi.page(r, list);
	}

	/** The cards: the chosen province, else my own; an empty page says there are no more. */
	static Object cards(Req r) {
		String chosen = r.str("province");
		boolean any = chosen == null || chosen.isEmpty() || chosen.contains("不限");
		String province = !any ? chosen : r.user == null ? null : r.user.province;
		Object page = page(r, u -> province == null || province.equals(u.province));
		if (page instanceof JsonObject && ((JsonObject) page).getAsJsonArray("list").size() == 0) {
			return ApiServer.fail("没有更多的用户了");
		}
		return page;
	}

	/**
	 * SearchB: minAge/maxAge, minHeight/maxHeight (0: any), minIncome (the least of the income range), province,
	 * min_education (by EDU's order); a condition it leaves open is the one the user saved (re_...).
	 */
	static Object search(Req r) {
		User me = r.user == null ? new User() : r.user;
		int minAge = number(r.str("minAge"), me.re_min_age), maxAge = number(r.str("maxAge"), me.re_max_age);
		int minHeight = number(r.str("minHeight"), me.re_min_height);
		int maxHeight = number(r.str("maxHeight"), me.re_max_height);
		int minIncome = number(r.str("minIncome"), me.re_income);
		String province = r.str("province") != null || me.re_province == null || me.re_province.contains("不限")
				? r.str("province") : me.re_province;
		int edu = EDU.indexOf(r.str("min_education") != null ? r.str("min_education") : me.re_education);
		return page(r, u -> (maxAge == 0 || within(number(u.age), minAge, maxAge))
				&& (maxHeight == 0 || within(number(u.height), minHeight, maxHeight))
				&& (minIncome == 0 || u.income != null && !u.income.contains("以下") && number(u.income) >= minIncome)
				&& (province == null || province.equals(u.province)) && EDU.indexOf(u.education) >= edu);
	}

	static Object online(Req r) {
		long now = System.currentTimeMillis();
		Set<String> in = new HashSet<>(store().sessions.values());
		return page(r, u -> in.contains(u.uid) && now - polled.getOrDefault(u.uid, now) < IDLE_MS);
	}

	static Object ads(Req r) {
		JsonArray list = new JsonArray();
		for (String[] ad : new ArrayList<>(store().<String[]>list("ads"))) {
			if (ad[0].equals(r.str("position"))) {
				JsonObject o = new JsonObject();
				o.addProperty("image", ad[1]);
				o.addProperty("url", ad[2]);
				list.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	static Object push(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		String me = r.user.uid;
		polled.put(me, System.currentTimeMillis());
		Set<Object> done = notified.computeIfAbsent(me, k -> Collections.synchronizedSet(
				Collections.newSetFromMap(new IdentityHashMap<>())));
		JsonArray notifies = new JsonArray();
		for (MessageApi.Msg m : MessageApi.messages()) {
			if (me.equals(m.to) && !m.read && done.add(m)) {
				notify(notifies, 4, m.from, me, "给你发来一条消息：" + m.content);
			}
		}
		String[][] kinds = {{"greets", "4", "向你打了招呼"}, {"visits", "2", "看了你的资料"}, {"follows", "3", "关注了你"}};
		for (String[] kind : kinds) {
			for (String[] rec : new ArrayList<>(store().<String[]>list(kind[0]))) {
				if (me.equals(rec[1]) && done.add(rec)) {
					notify(notifies, Integer.parseInt(kind[1]), rec[0], me, kind[2]);
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("unread_count", MessageApi.unread(me));
		o.add("notifies", notifies);
		return o;
	}

	/** A NotifiesItemB of type about user from, unless me has blacked them. */
	private static void notify(JsonArray notifies, int type, String from, String me, String desc) {
		User u = store().users.get(from);
		if (u != null && !DetailsApi.blacked(me, from)) {
			JsonObject o = new JsonObject();
			o.addProperty("type", type);
			o.addProperty("uid", u.uid);
			o.addProperty("nickname", u.nickname);
			o.addProperty("avatar", u.avatar);
			o.addProperty("desc", u.nickname + desc);
			notifies.add(o);
		}
	}

	private static boolean within(int value, int min, int max) {
		return value >= min && value <= max;
	}

	private static int number(String s, String saved) {
		return number(s) != 0 ? number(s) : number(saved);
	}

	/** The first number in s, 0 when none. */
	static int number(String s) {
		String digits = s == null ? "" : s.replaceFirst("^\\D*(\\d*).*$", "$1");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
