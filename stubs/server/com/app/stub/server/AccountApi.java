package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Stands in for the backend's account and profile endpoints (users/...): phone codes, registration
 * by form or mobile, login, user details, profile update, password change and recovery.
 */
public class AccountApi {

	/** Registration questions: id (the app's UserRegisterManager.UserDataType name), profile field, text, sex ("" = both). */
	static final String[][] QUESTIONS = {
			{"HEIGHT_MAN", "height", "你的身高是？", "1"},
			{"WEIGHT_MAN", "weight", "你的体重是？", "1"},
			{"HEIGHT_WOMAN", "height", "你的身高是？", "0"},
			{"WEIGHT_WOMAN", "weight", "你的体重是？", "0"},
			{"INCOME", "income", "你的月收入是？", ""},
			{"EDUCATION", "education", "你的学历是？", ""},
			{"OCCUPATION", "occupation", "你的职业是？", ""},
			{"MARRIAGE", "marriage", "你的婚姻状况是？", ""},
			{"INTEREST", "interests", "你的兴趣爱好是？", ""},
			{"HOUSE", "house", "你的住房情况是？", "1"},
			{"PERSONALITY_WOMAN", "personalities", "你的性格是？", "0"},
			{"MALE_LOVE_TYPE", "love_type", "你喜欢哪种类型的女生？", "1"},
			{"FEMAILE_LOVE_TYPE", "love_type", "你喜欢哪种类型的男生？", "0"}};
	/** Leads a man's first question: RegAnswerWidget shows part 0 as the tip and part 2 as the question. */
	static final String MAN_TIP = "完善资料，让更多的她认识你<br><br>";

	static final String[] EDITABLE = {"nickname", "province", "height", "weight", "education", "income",
			"occupation", "marriage", "house", "car", "interests", "personalities", "blood_type", "constellation",
			"charm_position", "love_type", "will_long_distance", "will_premarital_sex", "will_parent", "will_child",
			"monologue", "qq", "re_province", "re_city", "re_min_age", "re_max_age", "re_min_height",
			"re_max_height", "re_income", "re_education"};

	static void routes() {
		ApiServer.route("users/pre_register", AccountApi::preRegister);
		ApiServer.route("users/register", AccountApi::register);
		ApiServer.route("users/mobile_register", AccountApi::mobileRegister);
		ApiServer.route("users/login", AccountApi::login);
		ApiServer.route("users/detail", AccountApi::detail);
		ApiServer.route("users/update", AccountApi::update);
		ApiServer.route("users/change_password", AccountApi::changePassword);
		ApiServer.route("users/find_password", AccountApi::findPassword);
	}

	private static Store store() {
		return ApiServer.store();
	}

	static Object preRegister(Req r) {
		String mobile = r.str("mobile");
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return ApiServer.fail("请输入正确的手机号");
		}
		if (store().byAccount(mobile) != null) {
			return ApiServer.fail("该手机号已注册");
		}
		store().code(mobile);
		return new JsonObject();
	}

	static Object register(Req r) throws Exception {
		String sex = r.str("sex");
		if (!"0".equals(sex) && !"1".equals(sex)) {
			return ApiServer.fail("请选择性别");
		}
		r.user = store().newUser(Integer.parseInt(sex), r.str("age"));
		r.sid = store().login(r.user);
		return update(r);
	}

	static Object mobileRegister(Req r) throws Exception {
		String mobile = r.str("mobile");
		String code = r.str("code");
		if (code == null || !code.equals(store().phoneCodes.get(mobile))) {
			return ApiServer.fail("验证码错误");
		}
		User owner = store().byAccount(mobile);
		if (owner != null && owner != r.user) {
			return ApiServer.fail("该手机号已注册");
		}
		Object made = r.user == null ? register(r) : null;
		if (made instanceof Map) {
			return made;
		}
		store().phoneCodes.remove(mobile);
		r.user.mobile = mobile;
		r.user.mobile_auth_status = true;
		return self(r.user, r.sid);
	}

	static Object login(Req r) {
		User u = store().byAccount(r.str("userName"));
		if (u == null) {
			return ApiServer.fail("账号不存在");
		}
		if (!u.password.equals(r.str("password"))) {
			return ApiServer.fail("密码错误");
		}
		return self(u, store().login(u));
	}

	static Object detail(Req r) {
		String uid = r.str("uid");
		if (uid == null || uid.isEmpty() || r.user != null && uid.equals(r.user.uid)) {
			return r.user == null ? ApiServer.fail("请先登录") : self(r.user, r.sid);
		}
		User u = store().users.get(uid);
		if (u == null) {
			return ApiServer.fail("用户不存在");
		}
		JsonObject o = view(u);
		o.remove("password");
		return o;
	}

	static Object update(Req r) throws Exception {
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		for (String k : EDITABLE) {
			if (r.body.has(k) && !r.body.get(k).isJsonNull()) {
				String v = r.body.get(k).getAsString();
				User.class.getField(k).set(r.user, v.isEmpty() ? null : v);
			}
		}
		return self(r.user, r.sid);
	}

	static Object changePassword(Req r) {
		String p = r.str("password");
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (p == null || p.length() < 6) {
			return ApiServer.fail("密码长度至少6位");
		}
		r.user.password = p;
		return new JsonObject();
	}

	static Object findPassword(Req r) {
		User u = store().byAccount(r.str("mobile"));
		if (u == null || u.mobile == null) {
			return ApiServer.fail("该账号未绑定手机号");
		}
		store().list("sms").add(new String[] {u.mobile, u.password});
		return new JsonObject();
	}

	/** The user's own view: with sid, password and the registration questions still unanswered. */
	static JsonObject self(User u, String sid) {
		JsonObject o = view(u);
		o.addProperty("sid", sid);
		JsonArray questions = new JsonArray();
		for (String[] q : QUESTIONS) {
			if ((q[3].isEmpty() || q[3].equals(String.valueOf(u.sex))) && o.get(q[1]).getAsString().isEmpty()) {
				JsonObject question = new JsonObject();
				question.addProperty("id", q[0]);
				question.addProperty("question", questions.size() == 0 && u.sex == 1 ? MAN_TIP + q[2] : q[2]);
				questions.add(question);
			}
		}
		o.add("questions", questions);
		return o;
	}

	/** Any user's profile, unset texts as "", with integrity as the share of filled profile fields in percent. */
	static JsonObject view(User u) {
		JsonObject o = ApiServer.GSON.toJsonTree(u).getAsJsonObject();
		for (Field f : User.class.getFields()) {
			if (f.getType() == String.class && !o.has(f.getName())) {
				o.addProperty(f.getName(), "");
			}
		}
		int filled = 0;
		for (String k : EDITABLE) {
			filled += o.get(k).getAsString().isEmpty() ? 0 : 1;
		}
		o.addProperty("integrity", filled * 100 / EDITABLE.length);
		ProfileApi.counts(u, o);
		return o;
	}
}
