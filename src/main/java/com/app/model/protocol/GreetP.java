/*
 * Reply adding one read-only uid to the common error head.
 */
package com.app.model.protocol;

public class GreetP extends BaseProtocol {

	private String uid;

	public String getUid() {
		return uid;
	}
}
