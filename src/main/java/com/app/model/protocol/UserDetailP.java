/*
 * Holds one user's profile strings, counters, permission flags, re_ fields and lists, on top of
 * BaseProtocol's error head. MobileRegistPresenter checks that head on pre_register and
 * mobile_register replies before reading sex. RuntimeData keeps the current user as one of these
 * and saves it with a default Gson, so the stored JSON keys are the field names as declared here.
 * Every field goes into that JSON, including the three last*Time longs. A blank instance has null
 * strings and lists, 0 ints and false flags.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GuestB;
import com.app.model.protocol.bean.RegisterQuestionB;

import java.util.List;

/** A user as the server describes it; the current user also keeps local timestamps. */
public class UserDetailP extends BaseProtocol {

	/**
	 * uid and sid have getters only; no method here changes them.
	 */
	private String uid;
	private String sid;
	private String nickname;
	/**
	 * password has a setter, and saveSelfData writes it into the stored JSON together with every
	 * other field.
	 */
	private String password;
	/**
	 * sex is an int, 0 on a blank user. After a successful mobile_register, MobileRegistPresenter
	 * passes it unchanged to StartProcess.afterMobileRegister.
	 */
	private int sex;
	/**
	 * age and height are Strings here, while SearchB takes its age and height bounds as int, so
	 * moving a value across means parsing it first.
	 */
	private String age;
	private String avatar;
	private String big_avatar;
	/**
	 * avatar_auth is compared with AVATAR_AUTH below; it has a setter, so a new value can be
	 * stored on the current user.
	 */
	private int avatar_auth;
	/**
	 * hasAvatar, vip and monthly are read-only flags, false on a blank user.
	 */
	private boolean hasAvatar;
	private boolean vip;
	private boolean monthly;
	/**
	 * online_status is an int with no named values in this class.
	 */
	private int online_status;
	private String distance;
	/**
	 * Each String from province through qq has both a getter and a setter, unlike the counters and
	 * permission flags below.
	 */
	private String province;
	private String height;
	private String weight;
	private String education;
	private String income;
	private String occupation;
	private String marriage;
	private String house;
	private String car;
	private String interests;
	private String personalities;
	private String blood_type;
	private String constellation;
	private String charm_position;
	private String love_type;
	private String will_long_distance;
	private String will_premarital_sex;
	private String will_parent;
	private String will_child;
	private String monologue;
	private String mobile;
	private String qq;
	/**
	 * Both auth flags are read-only. mobile_auth_status's getter is getMobile_auth_status, not an
	 * is-prefixed name like idcard's.
	 */
	private boolean mobile_auth_status;
	private boolean idcard_auth_status;
	/**
	 * honest through total_visitors are read-only ints, each 0 on a blank user.
	 */
	private int honest;
	private int integrity;
	private int money;
	private int total_albums;
	private int total_follows;
	private int total_followers;
	private int total_visitors;
	/**
	 * followed and every can_ flag are read-only and read false until a reply fills them.
	 */
	private boolean followed;
	private boolean can_message;
	private boolean can_view_contact;
	private boolean can_view_online;
	private boolean can_view_visitor;
	/**
	 * Each of the eight re_ Strings has a getter and a setter. Their min and max values are
	 * Strings, so no ordering between them is checked here.
	 */
	private String re_province;
	private String re_city;
	private String re_min_age;
	private String re_max_age;
	private String re_min_height;
	private String re_max_height;
	private String re_income;
	private String re_education;
	/**
	 * The three lists are returned as the stored list objects, not copies, so a caller's change to
	 * one alters this user. Each is null on a blank user.
	 */
	private List<String> albums;
	private List<RegisterQuestionB> questions;
	private List<GuestB> visitors;
	/**
	 * The three last*Time longs are settable and, being fields, are saved with the rest of the
	 * user by RuntimeData.saveSelfData. A change made before that call is held only in memory.
	 */
	private long lastUploadAvatarTime;
	private long lastEditNickNameTime;
	private long lastGotPKTime;

	public String getUid() {
		return uid;
	}

	public String getSid() {
		return sid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public int getAvatar_auth() {
		return avatar_auth;
	}

	public void setAvatar_auth(int avatar_auth) {
		this.avatar_auth = avatar_auth;
	}

	public boolean isHasAvatar() {
		return hasAvatar;
	}

	public boolean isVip() {
		return vip;
	}

	/**
	 * Named getMonthly rather than isMonthly; callers must use this name.
	 */
	public boolean getMonthly() {
		return monthly;
	}

	public int getOnline_status() {
		return online_status;
	}

	public String getDistance() {
		return distance;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getHouse() {
		return house;
	}

	public void setHouse(String house) {
		this.house = house;
	}

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public String getInterests() {
		return interests;
	}

	public void setInterests(String interests) {
		this.interests = interests;
	}

	public String getPersonalities() {
		return personalities;
	}

	public void setPersonalities(String personalities) {
		this.personalities = personalities;
	}

	public String getBlood_type() {
		return blood_type;
	}

	public void setBlood_type(String blood_type) {
		this.blood_type = blood_type;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getCharm_position() {
		return charm_position;
	}

	public void setCharm_position(String charm_position) {
		this.charm_position = charm_position;
	}

	public String getLove_type() {
		return love_type;
	}

	public void setLove_type(String love_type) {
		this.love_type = love_type;
	}

	public String getWill_long_distance() {
		return will_long_distance;
	}

	public void setWill_long_distance(String will_long_distance) {
		this.will_long_distance = will_long_distance;
	}

	public String getWill_premarital_sex() {
		return will_premarital_sex;
	}

	public void setWill_premarital_sex(String will_premarital_sex) {
		this.will_premarital_sex = will_premarital_sex;
	}

	public String getWill_parent() {
		return will_parent;
	}

	public void setWill_parent(String will_parent) {
		this.will_parent = will_parent;
	}

	public String getWill_child() {
		return will_child;
	}

	public void setWill_child(String will_child) {
		this.will_child = will_child;
	}

	public String getMonologue() {
		return monologue;
	}

	public void setMonologue(String monologue) {
		this.monologue = monologue;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public boolean getMobile_auth_status() {
		return mobile_auth_status;
	}

	public boolean isIdcard_auth_status() {
		return idcard_auth_status;
	}

	public int getHonest() {
		return honest;
	}

	public int getIntegrity() {
		return integrity;
	}

	public int getMoney() {
		return money;
	}

	public int getTotal_albums() {
		return total_albums;
	}

	public int getTotal_follows() {
		return total_follows;
	}

	public int getTotal_followers() {
		return total_followers;
	}

	public int getTotal_visitors() {
		return total_visitors;
	}

	public boolean isFollowed() {
		return followed;
	}

	public boolean isCan_message() {
		return can_message;
	}

	public boolean isCan_view_contact() {
		return can_view_contact;
	}

	public boolean isCan_view_online() {
		return can_view_online;
	}

	public boolean isCan_view_visitor() {
		return can_view_visitor;
	}

	public String getRe_province() {
		return re_province;
	}

	public void setRe_province(String re_province) {
		this.re_province = re_province;
	}

	public String getRe_city() {
		return re_city;
	}

	public void setRe_city(String re_city) {
		this.re_city = re_city;
	}

	public String getRe_min_age() {
		return re_min_age;
	}

	public void setRe_min_age(String re_min_age) {
		this.re_min_age = re_min_age;
	}

	public String getRe_max_age() {
		return re_max_age;
	}

	public void setRe_max_age(String re_max_age) {
		this.re_max_age = re_max_age;
	}

	public String getRe_min_height() {
		return re_min_height;
	}

	public void setRe_min_height(String re_min_height) {
		this.re_min_height = re_min_height;
	}

	public String getRe_max_height() {
		return re_max_height;
	}

	public void setRe_max_height(String re_max_height) {
		this.re_max_height = re_max_height;
	}

	public String getRe_income() {
		return re_income;
	}

	public void setRe_income(String re_income) {
		this.re_income = re_income;
	}

	public String getRe_education() {
		return re_education;
	}

	public void setRe_education(String re_education) {
		this.re_education = re_education;
	}

	public List<String> getAlbums() {
		return albums;
	}

	public List<RegisterQuestionB> getQuestions() {
		return questions;
	}

	public List<GuestB> getVisitors() {
		return visitors;
	}

	public long getLastUploadAvatarTime() {
		return lastUploadAvatarTime;
	}

	public void setLastUploadAvatarTime(long lastUploadAvatarTime) {
		this.lastUploadAvatarTime = lastUploadAvatarTime;
	}

	public long getLastEditNickNameTime() {
		return lastEditNickNameTime;
	}

	public void setLastEditNickNameTime(long lastEditNickNameTime) {
		this.lastEditNickNameTime = lastEditNickNameTime;
	}

	public long getLastGotPKTime() {
		return lastGotPKTime;
	}

	public void setLastGotPKTime(long lastGotPKTime) {
		this.lastGotPKTime = lastGotPKTime;
	}

	/**
	 * Names two avatar_auth values: getValue gives 0 for AvatarWait and 2 for AvatarFail. So
	 * getAvatar_auth() == AvatarFail.getValue() holds when the stored value is 2. Other values,
	 * such as 1, have no constant here.
	 */
	public enum AVATAR_AUTH {
		AvatarWait(0), AvatarFail(2);

		private final int value;

		AVATAR_AUTH(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
