package com.app.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stands in for the backend's database: users with their profile fields, sessions, phone codes,
 * uploaded files, and named shared collections (greets, follows, visits, messages...) that each
 * area keeps its own records in. State lives in memory for one server run.
 */
public class Store {

	/** A user with every profile field the app's user classes read. */
	public static class User {
		public String uid;
		public String password;
		public String nickname;
		public int sex;
		public String age;
		public String avatar;
		public String big_avatar;
		public String small_avatar;
		public int avatar_auth = -1;
		public boolean hasAvatar;
		public boolean vip;
		public boolean monthly;
		public int online_status;
		public String distance;
		public String province;
		public String height;
		public String weight;
		public String education;
		public String income;
		public String occupation;
		public String marriage;
		public String house;
		public String car;
		public String interests;
		public String personalities;
		public String blood_type;
		public String constellation;
		public String charm_position;
		public String love_type;
		public String will_long_distance;
		public String will_premarital_sex;
		public String will_parent;
		public String will_child;
		public String monologue;
		public String mobile;
		public String qq;
		public boolean mobile_auth_status;
		public boolean idcard_auth_status;
		public int honest;
		public int money;
		public int total_albums;
		public int total_follows;
		public int total_followers;
		public int total_visitors;
		public boolean can_message = true;
		public boolean can_view_contact;
		public boolean can_view_online;
		public boolean can_view_visitor;
		public String re_province;
		public String re_city;
		public String re_min_age;
		public String re_max_age;
		public String re_min_height;
		public String re_max_height;
		public String re_income;
		public String re_education;
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, String> sessions = new HashMap<>();
	public final Map<String, String> phoneCodes = new HashMap<>();
	public final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, List<Object>> collections = new HashMap<>();
	private final Random random = new Random();
	private int nextUid = 100001;

	public synchronized User newUser(int sex, String age) {
		User u = new User();
		u.uid = String.valueOf(nextUid++);
		u.password = String.format("%06d", random.nextInt(1000000));
		u.sex = sex;
		u.age = age;
		u.nickname = "用户" + u.uid;
		users.put(u.uid, u);
		return u;
	}

	public synchronized String login(User u) {
		String sid = UUID.randomUUID().toString();
		sessions.put(sid, u.uid);
		return sid;
	}

	public synchronized User bySid(String sid) {
		return sid == null ? null : users.get(sessions.get(sid));
	}

	public synchronized User byAccount(String account) {
		User u = users.get(account);
		for (User candidate : users.values()) {
			if (u == null && account != null && account.equals(candidate.mobile)) {
				u = candidate;
			}
		}
		return u;
	}

	public synchronized String code(String mobile) {
		String code = String.format("%04d", random.nextInt(10000));
		phoneCodes.put(mobile, code);
		list("sms").add(new String[] {mobile, code});
		return code;
	}

	/** Keeps bytes and returns the absolute URL that serves them. */
	public synchronized String saveFile(byte[] data, String ext) {
		String name = UUID.randomUUID() + "." + ext;
		files.put(name, data);
		return ApiServer.url() + "/files/" + name;
	}

	/** A named shared collection, made on first use. */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> list(String name) {
		return (List<T>) collections.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
	}
}
