/*
 * Reply adding avatar_auth; unset, it reads 0, which equals AvatarWait's value.
 */
package com.app.model.protocol;

public class AvatarUploadResultP extends BaseProtocol {

	private int avatar_auth;

	public int getAvatar_auth() {
		return avatar_auth;
	}
}
