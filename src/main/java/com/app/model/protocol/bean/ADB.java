/*
 * Read-only holder of an image and a url string, plus the three-value ADPosition enum.
 */
package com.app.model.protocol.bean;

public class ADB {

	private String image;
	private String url;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public enum ADPosition {
		HOME, SEARCH, PROFILE
	}
}
