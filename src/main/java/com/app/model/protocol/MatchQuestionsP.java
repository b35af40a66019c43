/*
 * Holds a question list, its category list, an invite message, a required question count and a
 * tip, each set and read back unchanged through plain accessors with no checks. It carries the
 * same five fields as Yf_InvateQuestionB, but extends BaseProtocol instead.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.YfQuestionsB;
import com.app.model.protocol.bean.YfcategoriesB;

import java.util.List;

public class MatchQuestionsP extends BaseProtocol{

	private List<YfQuestionsB> questions;
	private List<YfcategoriesB> categories;//问题类型
	private String invite_message;
	/**
	 * Defaults to 0 until set, and nothing here ties it to the size of questions.
	 */
	private int need_question_num;
	private String tip;
	
	
	
	
	
	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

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
	
	
	
}
