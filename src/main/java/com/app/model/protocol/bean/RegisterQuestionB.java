/*
 * Read-only holder of a question's id string and question text.
 */
package com.app.model.protocol.bean;

public class RegisterQuestionB {

	private String id;
	private String question;

	public String getId() {
		return id;
	}

	public String getQuestion() {
		return question;
	}
}
