/*
 * Holds one chat message. Most of its fields can only be read, and only content, created_at and
 * is_self can be set. Two public fields carry display state beside the private data: messageType,
 * which defaults to MessageNormal, and strFormatedTime, which stays null until outside code fills
 * it.
 */
package com.app.model.protocol.bean;

/** One chat row; messageType picks the row layout, server messages are normal ones. */
public class MessageItemB {

	private String action;
	private String content;
	private String content_type;
	private int created_at;
	private String hint;
	private String qid;
	private boolean is_self;

	public String getAction() {
		return action;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent_type() {
		return content_type;
	}

	public int getCreated_at() {
		return created_at;
	}

	public void setCreated_at(int created_at) {
		this.created_at = created_at;
	}

	public String getHint() {
		return hint;
	}

	public String getQid() {
		return qid;
	}

	public boolean is_self() {
		return is_self;
	}

	public void setIs_self(boolean is_self) {
		this.is_self = is_self;
	}

	public MessageType messageType = MessageType.MessageNormal;
	/**
	 * Nothing in this class derives it from created_at, so it must be filled from outside before
	 * it is shown.
	 */
	public String strFormatedTime;

	public enum MessageType {
		MessageGuide, MessageTip, MessageNormal, Yf_Normal, Yf_Button, Yf_Answer
	}
}
