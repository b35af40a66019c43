package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's message endpoints (chat pages, send, delete, unread, conversation and
 * greeter lists, ignore), the follow lists both ways, the visitor list and the yuanfen match
 * (question sets, invitations, answers and scores). Messages are kept in the shared collection
 * "messages" as {@link Msg}; follows, greets and visits are read from "follows", "greets" and
 * "visits" as String[] {from uid, to uid, ...}, without users I blacked.
 */
public class MessageApi {

	static final int PER_PAGE = 10;
	static final int NEED_QUESTIONS = 3;

	/** Question bank: id, category, question, answers. */
	static final String[][] QUESTIONS = {
			{"1", "1", "周末你更喜欢？", "宅在家里", "出门走走"},
			{"2", "1", "你更喜欢哪种旅行？", "跟团游", "自由行"},
			{"3", "1", "吃饭时你更喜欢？", "自己下厨", "去餐馆"},
			{"4", "2", "吵架后你会？", "主动道歉", "等对方先开口"},
			{"5", "2", "你能接受异地恋吗？", "能", "不能"},
			{"6", "2", "婚后你希望和父母同住吗？", "希望", "不希望"}};
	static final String[][] CATEGORIES = {{"1", "生活"}, {"2", "情感"}};

	/** One message; yuanfen invitations have content_type "yf_match" and their qid. */
	public static class Msg {
		public int id;
		public String from;
		public String to;
		public String content;
		public String content_type;
		public String qid;
		public int created_at;
		public boolean read;
	}

	/** A yuanfen invitation: the inviter's answers, the invitee's, and their score once answered. */
	static class Invite {
		String from;
		String to;
		Map<String, Integer> questions;
		Integer score;
	}

	private static final Map<String, Map<String, Integer>> sets = new HashMap<>();
	private static final Map<String, Invite> invites = new LinkedHashMap<>();
	private static int nextId;

	static synchronized void routes() {
		sets.clear();
		invites.clear();
		nextId = 1;
		ApiServer.route("messages/list", MessageApi::list);
		ApiServer.route("messages/send", MessageApi::send);
		ApiServer.route("messages/delete", MessageApi::delete);
		ApiServer.route("messages/users_paid", r -> users(r, false));
		ApiServer.route("messages/users_unpaid", r -> users(r, true));
		ApiServer.route("messages/ignore", MessageApi::ignore);
		ApiServer.route("follow/mine", r -> userPage(r, "follows", 0));
		ApiServer.route("follow/me", r -> userPage(r, "follows", 1));
		ApiServer.route("users/visitors", r -> userPage(r, "visits", 1));
		ApiServer.route("yuanfen/questions", r -> questions());
		ApiServer.route("yuanfen/submit_questions", MessageApi::setQuestions);
		ApiServer.route("yuanfen/invite", MessageApi::invite);
		ApiServer.route("yuanfen/submit_answers", MessageApi::answer);
		ApiServer.route("yuanfen/show", MessageApi::show);
	}

	private static Store store() {
		return ApiServer.store();
	}

	/** Number of unread messages sent to uid. */
	public static int unread(String uid) {
		int n = 0;
		for (Msg m : messages()) {
			n += uid.equals(m.to) && !m.read ? 1 : 0;
		}
		return n;
	}

	/** A man who never uploaded an avatar may not write until he has (the app's guide sends him there). */
	static boolean canMessage(User u) {
		return u.can_message && !(u.sex == 1 && u.avatar_auth == -1);
	}

	static List<Msg> messages() {
		return new ArrayList<>(store().<Msg>list("messages"));
	}

	static Object list(Req r) {
		User other = store().users.get(r.str("uid"));
		if (r.user == null || other == null) {
			return ApiServer.fail(r.user == null ? "请先登录" : "用户不存在");
		}
		List<JsonElement> items = new ArrayList<>();
		boolean invited = false;
		List<Msg> all = messages();
		for (int i = all.size() - 1; i >= 0; i--) {
			Msg m = all.get(i);
			if (pair(m, r.user.uid, other.uid)) {
				m.read |= m.to.equals(r.user.uid);
				invited |= m.qid != null && m.from.equals(r.user.uid) && invites.get(m.qid).score == null;
				items.add(item(m, r.user));
			}
		}
		JsonObject o = page(r, items);
		boolean first = o.get("current_page").getAsInt() == 1;
		boolean can = canMessage(r.user);
		if (first && !can) {
			JsonObject guide = new JsonObject();
			guide.addProperty("messageType", "MessageGuide");
			JsonArray list = new JsonArray();
			list.add(guide);
			list.addAll(o.getAsJsonArray("list"));
			o.add("list", list);
		}
		o.addProperty("can_message", can);
		o.addProperty("show_send_question", first && !invited && can);
		return o;
	}

	static boolean pair(Msg m, String a, String b) {
		return m.from.equals(a) && m.to.equals(b) || m.from.equals(b) && m.to.equals(a);
	}

	static JsonObject item(Msg m, User viewer) {
		JsonObject o = ApiServer.GSON.toJsonTree(m).getAsJsonObject();
		o.addProperty("is_self", m.from.equals(viewer.uid));
		Invite in = m.qid == null ? null : invites.get(m.qid);
		if (in != null) {
			if (in.score != null) {
				o.addProperty("action", "show_match_score");
				o.addProperty("content", "[缘分配对]你们的缘分指数为" + in.score + "%");
				o.addProperty("hint", "点击查看缘分指数");
			} else if (viewer.uid.equals(in.to)) {
				o.addProperty("action", "answer_question");
				o.addProperty("content", "[缘分配对]" + store().users.get(in.from).nickname + "邀请你回答TA的问题");
				o.addProperty("hint", "回答后即可看到你们的缘分指数");
			} else {
				o.addProperty("action", "wait_answer");
				o.addProperty("content", "[缘分配对]已邀请对方回答你的问题");
			}
		}
		return o;
	}

	/** One page of items (page from the request, 1 first) with the paging fields the *P classes read. */
	static JsonObject page(Req r, List<? extends JsonElement> all) {
		int p = Math.max(1, r.str("page") == null ? 1 : Integer.parseInt(r.str("page")));
		JsonArray list = new JsonArray();
		for (int i = (p - 1) * PER_PAGE; i < Math.min(all.size(), p * PER_PAGE); i++) {
			list.add(all.get(i));
		}
		JsonObject o = new JsonObject();
		o.addProperty("current_page", p);
		o.addProperty("total_pages", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
		o.addProperty("per_page", PER_PAGE);
		o.addProperty("total_entries", all.size());
		o.add("list", list);
		return o;
	}

	static Object send(Req r) {
		User other = r.user == null ? null : store().users.get(r.str("uid"));
		String content = r.str("content");
		if (other == null || other == r.user) {
			return ApiServer.fail(r.user == null ? "请先登录" : "用户不存在");
		}
		if (content == null || content.trim().isEmpty()) {
			return ApiServer.fail("消息内容不能为空");
		}
		if (!canMessage(r.user)) {
			Map<String, Object> f = ApiServer.fail("上传头像后才能写信");
			f.put("error", -2);
			return f;
		}
		add(r.user.uid, other.uid, content, null);
		JsonObject o = new JsonObject();
		o.addProperty("can_message", true);
		return o;
	}

	static Msg add(String from, String to, String content, String qid) {
		Msg m = new Msg();
		synchronized (MessageApi.class) {
			m.id = nextId++;
		}
		m.from = from;
		m.to = to;
		m.content = content;
		m.qid = qid;
		m.content_type = qid == null ? "text" : "yf_match";
		m.created_at = (int) (System.currentTimeMillis() / 1000);
		store().list("messages").add(m);
		return m;
	}

	static Object delete(Req r) {
		for (Msg m : messages()) {
			if (r.user != null && String.valueOf(m.id).equals(r.str("id"))
					&& (m.from.equals(r.user.uid) || m.to.equals(r.user.uid))) {
				store().list("messages").remove(m);
				return new JsonObject();
			}
		}
		return ApiServer.fail("消息不存在");
	}

	/** Conversations (last message, unread count, number of greeters) or, for greets, who greeted me. */
	static Object users(Req r, boolean greets) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		Map<String, JsonObject> byUser = new LinkedHashMap<>();
		List<Msg> all = messages();
		for (int i = all.size() - 1; i >= 0 && !greets; i--) {
			Msg m = all.get(i);
			String other = m.from.equals(r.user.uid) ? m.to : m.to.equals(r.user.uid) ? m.from : null;
			if (other != null && !byUser.containsKey(other)) {
				JsonObject o = messageUser(other);
				o.addProperty("content", item(m, r.user).get("content").getAsString());
				o.addProperty("created_at", m.created_at);
				o.addProperty("unread", 0);
				byUser.put(other, o);
			}
			if (other != null && m.to.equals(r.user.uid) && !m.read) {
				byUser.get(other).addProperty("unread", byUser.get(other).get("unread").getAsInt() + 1);
			}
		}
		List<String[]> greetList = records("greets", 1, r.user.uid);
		Map<String, JsonObject> greeters = new LinkedHashMap<>();
		for (String[] g : greetList) {
			if (!greeters.containsKey(g[0])) {
				JsonObject o = messageUser(g[0]);
				o.addProperty("content", g.length > 2 && g[2] != null ? g[2] : "向你打了个招呼");
				o.addProperty("created_at", g.length > 3 ? Integer.parseInt(g[3]) : 0);
				greeters.put(g[0], o);
			}
		}
		JsonObject o = page(r, new ArrayList<>(greets ? greeters.values() : byUser.values()));
		o.addProperty("greets", greeters.size());
		return o;
	}

	static JsonObject messageUser(String uid) {
		User u = store().users.get(uid);
		JsonObject o = new JsonObject();
		o.addProperty("uid", uid);
		o.addProperty("nickname", u.nickname);
		o.addProperty("avatar", u.avatar);
		o.addProperty("age", u.age);
		o.addProperty("height", u.height);
		o.addProperty("marriage", u.marriage);
		o.addProperty("province", u.province);
		return o;
	}

	/** Records of a shared String[] collection whose field `side` is uid, newest first, one per counterpart. */
	static List<String[]> records(String name, int side, String uid) {
		List<String[]> out = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		List<String[]> all = new ArrayList<>(store().<String[]>list(name));
		for (int i = all.size() - 1; i >= 0; i--) {
			String[] rec = all.get(i);
			String other = rec[1 - side];
			if (uid.equals(rec[side]) && !seen.contains(other) && store().users.containsKey(other)
					&& !DetailsApi.blacked(uid, other)) {
				seen.add(other);
				out.add(rec);
			}
		}
		return out;
	}

	/** Users of records where I am at side: follows I made (0) or got (1), visits I got (1). */
	static Object userPage(Req r, String name, int side) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		List<JsonObject> users = new ArrayList<>();
		for (String[] rec : records(name, side, r.user.uid)) {
			users.add(simple(store().users.get(rec[1 - side])));
		}
		return page(r, users);
	}

	/** A user as UserSimpleB reads it, unset texts as "". */
	static JsonObject simple(User u) {
		JsonObject o = new JsonObject();
		o.addProperty("uid", u.uid);
		o.addProperty("nickname", text(u.nickname));
		o.addProperty("age", number(u.age));
		o.addProperty("height", number(u.height));
		o.addProperty("income", text(u.income));
		o.addProperty("province", text(u.province));
		o.addProperty("small_avatar", text(u.small_avatar != null ? u.small_avatar : u.avatar));
		o.addProperty("big_avatar", text(u.big_avatar != null ? u.big_avatar : u.avatar));
		o.addProperty("vip", u.vip);
		return o;
	}

	static String text(String s) {
		return s == null ? "" : s;
	}

	static int number(String s) {
		return s == null || !s.matches("\\d+") ? 0 : Integer.parseInt(s);
	}

	static Object ignore(Req r) {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		for (Msg m : messages()) {
			m.read |= m.to.equals(r.user.uid);
		}
		return new JsonObject();
	}

	/** The question bank as MatchQuestionsP and Yf_InvateQuestionB read it. */
	static JsonObject questions() {
		JsonObject o = new JsonObject();
		JsonArray qs = new JsonArray();
		for (String[] q : QUESTIONS) {
			JsonObject question = new JsonObject();
			question.addProperty("id", Integer.parseInt(q[0]));
			question.addProperty("category", Integer.parseInt(q[1]));
			question.addProperty("question", q[2]);
			JsonArray answers = new JsonArray();
			for (int i = 3; i < q.length; i++) {
				answers.add(q[i]);
			}
			question.add("answers", answers);
			qs.add(question);
		}
		JsonArray cs = new JsonArray();
		for (String[] c : CATEGORIES) {
			JsonObject category = new JsonObject();
			category.addProperty("id", Integer.parseInt(c[0]));
			category.addProperty("name", c[1]);
			cs.add(category);
		}
		o.add("questions", qs);
		o.add("categories", cs);
		o.addProperty("invite_message", "回答我的问题，看看我们的缘分指数吧");
		o.addProperty("need_question_num", NEED_QUESTIONS);
		o.addProperty("tip", "请至少选择" + NEED_QUESTIONS + "道题并给出你的答案");
		return o;
	}

	/** Answers by question id from the body's "answers", only those of the bank with a valid answer. */
	static Map<String, Integer> answers(Req r) {
		Map<String, Integer> out = new LinkedHashMap<>();
		JsonObject map = r.body.has("answers") ? r.body.getAsJsonObject("answers") : new JsonObject();
		for (String[] q : QUESTIONS) {
			if (map.has(q[0]) && map.get(q[0]).getAsInt() >= 0 && map.get(q[0]).getAsInt() < q.length - 3) {
				out.put(q[0], map.get(q[0]).getAsInt());
			}
		}
		return out;
	}

	static synchronized Object setQuestions(Req r) {
		Map<String, Integer> set = answers(r);
		if (r.user == null || set.size() < NEED_QUESTIONS) {
			return ApiServer.fail(r.user == null ? "请先登录" : "请至少选择" + NEED_QUESTIONS + "道题");
		}
		sets.put(r.user.uid, set);
		return new JsonObject();
	}

	/** Without a question set of my own the answer carries the bank to choose from (results). */
	static synchronized Object invite(Req r) {
		User other = r.user == null ? null : store().users.get(r.str("target"));
		if (other == null || other == r.user) {
			return ApiServer.fail(r.user == null ? "请先登录" : "用户不存在");
		}
		JsonObject o = new JsonObject();
		if (!sets.containsKey(r.user.uid)) {
			o.add("results", questions());
			return o;
		}
		Invite in = new Invite();
		in.from = r.user.uid;
		in.to = other.uid;
		in.questions = sets.get(r.user.uid);
		String qid = "yf" + (invites.size() + 1);
		invites.put(qid, in);
		add(in.from, in.to, "[缘分配对]", qid);
		return o;
	}

	/** The invitee answers (source: inviter, target: qid); the score is the share of equal answers. */
	static synchronized Object answer(Req r) {
		Invite in = invites.get(r.str("target"));
		if (in == null || r.user == null || !r.user.uid.equals(in.to)) {
			return ApiServer.fail("邀请不存在");
		}
		if (in.score != null) {
			return ApiServer.fail("你已经回答过了");
		}
		Map<String, Integer> given = answers(r);
		if (!given.keySet().containsAll(in.questions.keySet())) {
			return ApiServer.fail("请回答全部问题");
		}
		int same = 0;
		for (Map.Entry<String, Integer> e : in.questions.entrySet()) {
			same += e.getValue().equals(given.get(e.getKey())) ? 1 : 0;
		}
		in.score = same * 100 / in.questions.size();
		return show(r);
	}

	/** An invitation (target: qid) as Yf_YuanFensP reads it: the inviter and the invitee's result. */
	static synchronized Object show(Req r) {
		Invite in = invites.get(r.str("target"));
		if (in == null || r.user == null || !r.user.uid.equals(in.from) && !r.user.uid.equals(in.to)) {
			return ApiServer.fail("邀请不存在");
		}
		JsonObject y = new JsonObject();
		y.addProperty("answer_uid", in.to);
		y.addProperty("qid", r.str("target"));
		y.addProperty("result", in.score);
		JsonArray ys = new JsonArray();
		ys.add(y);
		JsonObject o = new JsonObject();
		o.add("user", simple(store().users.get(in.from)));
		o.add("yuanfens", ys);
		return o;
	}
}
