/*
 * Holds one user's summary, read through getters, and only followed can also be set. OnlineWidget
 * builds a row from nickname, age, height, province, vip and small_avatar, and RadarWidget uses
 * small_avatar, nickname, age and distance. Age and height are ints, while income and distance
 * stay strings.
 */
package com.app.model.protocol.bean;

public class UserSimpleB {

	private String uid;
	private String nickname;
	private int age;
	private int height;
	private String income;
	private String province;
	/**
	 * A string, which RadarWidget puts into a TextView unchanged.
	 */
	private String distance;
	private String small_avatar;
	private String big_avatar;
	private String interests;
	private String personalities;
	private int total_albums;
	private boolean vip;
	private boolean followed;

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public int getAge() {
		return age;
	}

	public int getHeight() {
		return height;
	}

	public String getIncome() {
		return income;
	}

	public String getProvince() {
		return province;
	}

	public String getDistance() {
		return distance;
	}

	public String getSmall_avatar() {
		return small_avatar;
	}

	public String getBig_avatar() {
		return big_avatar;
	}

	public String getInterests() {
		return interests;
	}

	public String getPersonalities() {
		return personalities;
	}

	public int getTotal_albums() {
		return total_albums;
	}

	public boolean isVip() {
		return vip;
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}
}
