/*
 * Carries one page of message items together with paging counters, a messaging permission flag,
 * tips and an expiry value. Every field is stored and returned as given, and the class computes
 * nothing, so counters such as current_page and total_pages are never checked against each other
 * or against list.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.TipsItemB;

import java.util.List;

public class MessageP extends BaseProtocol {

	/**
	 * The four paging counters start at 0, so an instance that was never filled reports zero pages
	 * and zero entries.
	 */
	private int total_pages = 0;
	private int current_page = 0;
	private int per_page = 0;
	private int total_entries = 0;
	private boolean can_message = false;
	/**
	 * Starts as null rather than an empty list, so a caller that reads getList before setList must
	 * handle null.
	 */
	private List<MessageItemB> list = null;
	private String tip;
	private int expires_at;
	private List<TipsItemB> tips;
	/**
	 * Package-private, unlike the other fields, and defaults to false.
	 */
	boolean show_send_question;
	public boolean isShow_send_question() {
		return show_send_question;
	}

	public void setShow_send_question(boolean show_send_question) {
		this.show_send_question = show_send_question;
	}

	public List<TipsItemB> getTips() {
		return tips;
	}

	public void setTips(List<TipsItemB> tips) {
		this.tips = tips;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public int getCurrent_page() {
		return current_page;
	}

	public void setCurrent_page(int current_page) {
		this.current_page = current_page;
	}

	public int getPer_page() {
		return per_page;
	}

	public void setPer_page(int per_page) {
		this.per_page = per_page;
	}

	public int getTotal_entries() {
		return total_entries;
	}

	public void setTotal_entries(int total_entries) {
		this.total_entries = total_entries;
	}

	public boolean isCan_message() {
		return can_message;
	}

	public void setCan_message(boolean can_message) {
		this.can_message = can_message;
	}

	public List<MessageItemB> getList() {
		return list;
	}

	public void setList(List<MessageItemB> list) {
		this.list = list;
	}

	public int getExpires_at() {
		return expires_at;
	}

	public void setExpires_at(int expires_at) {
		this.expires_at = expires_at;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}
}
