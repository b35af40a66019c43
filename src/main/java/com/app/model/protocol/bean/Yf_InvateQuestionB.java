/*
 * Holds the question data of an invitation: questions, categories, invite message, required
 * question count and tip, each stored and returned unchanged by its accessors.
 */
package com.app.model.protocol.bean;

import java.util.List;

public class Yf_InvateQuestionB {
	
	private List<YfQuestionsB> questions;
	private List<YfcategoriesB> categories;//问题类型
	private String invite_message;
	/**
	 * A primitive int, so it reads 0 when never set, while the list and string fields read null.
	 */
	private int need_question_num;
	private String tip;
	
	
	public List<YfQuestionsB> getQuestions() {
		return questions;
	}
	public void setQuestions(List<YfQuestionsB> questions) {
		this.questions = questions;
	}
	public List<YfcategoriesB> getCategories() {
		return categories;
	}
	public void setCategories(List<YfcategoriesB> categories) {
		this.categories = categories;
	}
	public String getInvite_message() {
		return invite_message;
	}
	public void setInvite_message(String invite_message) {
		this.invite_message = invite_message;
	}
	public int getNeed_question_num() {
		return need_question_num;
	}
	public void setNeed_question_num(int need_question_num) {
		this.need_question_num = need_question_num;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	
}
