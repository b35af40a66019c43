package com.app.stub.server;

import com.app.stub.server.ApiServer.Req;
import com.app.stub.server.Store.User;
import com.google.gson.JsonObject;

/**
 * Stands in for the backend's settings endpoints: the newest app version and its file (app/version),
 * the honesty items and level (users/honest), binding a phone with a code (users/phone_auth,
 * users/phone_auth_verify) and the real-name ID check (users/idcard_auth).
 */
public class SettingApi {

	/** The published newest version: build_at, version name, file URL; null until one is published. */
	static String[] newest;

	static void routes() {
		newest = null;
		ApiServer.route("app/version", SettingApi::version);
		ApiServer.route("users/honest", SettingApi::honest);
		ApiServer.route("users/phone_auth", SettingApi::phoneAuth);
		ApiServer.route("users/phone_auth_verify", SettingApi::phoneAuthVerify);
		ApiServer.route("users/idcard_auth", SettingApi::idcardAuth);
	}

	/** Publishes a version built at buildAt, whose file is apk. */
	public static void publish(String buildAt, String version, byte[] apk) {
		newest = new String[] {buildAt, version, ApiServer.store().saveFile(apk, "apk")};
	}

	/** The newest version when it was built after the asking app's build_at, else an empty answer. */
	static Object version(Req r) {
		JsonObject o = new JsonObject();
		String[] v = newest;
		String buildAt = r.str("build_at");
		if (v != null && v[0].compareTo(buildAt == null ? "" : buildAt) > 0) {
			o.addProperty("build_at", v[0]);
			o.addProperty("version", v[1]);
			o.addProperty("url", v[2]);
		}
		return o;
	}

	/** One star for each of: profile mostly filled, a photo, a bound phone, a checked ID. */
	static Object honest(Req r) {
		User u = r.user;
		if (u == null) {
			return ApiServer.fail("请先登录");
		}
		JsonObject o = new JsonObject();
		o.addProperty("info", AccountApi.view(u).get("integrity").getAsInt() >= 80);
		o.addProperty("photo", !ProfileApi.albums(u.uid).isEmpty());
		o.addProperty("mobile", u.mobile_auth_status);
		o.addProperty("idcard", u.idcard_auth_status);
		int level = 0;
		for (String k : new String[] {"info", "photo", "mobile", "idcard"}) {
			level += o.get(k).getAsBoolean() ? 1 : 0;
		}
		u.honest = level;
		o.addProperty("honest", level);
		return o;
	}

	static Object phoneAuth(Req r) {
		String mobile = r.str("mobile");
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return ApiServer.fail("请输入正确的手机号");
		}
		User owner = ApiServer.store().byAccount(mobile);
		if (owner != null && owner != r.user) {
			return ApiServer.fail("该手机号已被绑定");
		}
		ApiServer.store().code(mobile);
		return new JsonObject();
	}

	static Object phoneAuthVerify(Req r) {
		String mobile = r.str("mobile");
		String code = r.str("code");
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (code == null || !code.equals(ApiServer.store().phoneCodes.get(mobile))) {
			return ApiServer.fail("验证码错误");
		}
		ApiServer.store().phoneCodes.remove(mobile);
		r.user.mobile = mobile;
		r.user.mobile_auth_status = true;
		return new JsonObject();
	}

	/** A name of 2 to 15 Chinese characters and an 18-character ID whose date and check digit are right. */
	static Object idcardAuth(Req r) {
		String name = r.str("real_name");
		String id = r.str("idcard");
		if (r.user == null) {
			return ApiServer.fail("请先登录");
		}
		if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}") || !validId(id)) {
			return ApiServer.fail("姓名或身份证号码有误");
		}
		r.user.idcard_auth_status = true;
		return new JsonObject();
	}

	static boolean validId(String id) {
		if (id == null || !id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
