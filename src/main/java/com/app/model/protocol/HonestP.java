/*
 * Reply with an int honest and four read-only flags: info, photo, mobile and idcard. Each unset
 * flag reads false.
 */
package com.app.model.protocol;

public class HonestP extends BaseProtocol {

	private int honest;
	private boolean info;
	private boolean photo;
	private boolean mobile;
	private boolean idcard;

	public int getHonest() {
		return honest;
	}

	public boolean isInfo() {
		return info;
	}

	public boolean isPhoto() {
		return photo;
	}

	public boolean isMobile() {
		return mobile;
	}

	public boolean isIdcard() {
		return idcard;
	}
}
