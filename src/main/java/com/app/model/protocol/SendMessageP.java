/*
 * Reply adding the can_message flag, which reads false when unset.
 */
package com.app.model.protocol;

public class SendMessageP extends BaseProtocol {

	private boolean can_message;

	public boolean isCan_message() {
		return can_message;
	}
}
