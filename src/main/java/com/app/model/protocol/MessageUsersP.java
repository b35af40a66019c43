package com.app.model.protocol;

import com.app.model.protocol.bean.MessageUserB;

import java.util.List;

/** A page of conversations (or of greeters), with the number of users who greeted me. */
public class MessageUsersP extends BaseProtocol {

	private int current_page;
	private int total_pages;
	private int per_page;
	private int greets;
	private List<MessageUserB> list;

	public int getCurrent_page() {
		return current_page;
	}

	public int getTotal_pages() {
		return total_pages;
	}

	public int getPer_page() {
		return per_page;
	}

	public int getGreets() {
		return greets;
	}

	public List<MessageUserB> getList() {
		return list;
	}
}
