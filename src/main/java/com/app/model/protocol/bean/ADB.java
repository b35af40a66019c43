package com.app.model.protocol.bean;

public class ADB {

	public enum ADPosition {
		HOME, SEARCH, PROFILE
	}
}
