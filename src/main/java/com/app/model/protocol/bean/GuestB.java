/*
 * Read-only holder of a single uid string that has no setter.
 */
package com.app.model.protocol.bean;

public class GuestB {

	private String uid;

	public String getUid() {
		return uid;
	}
}
