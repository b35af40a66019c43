/*
 * Reply adding one read-only url string to the error head.
 */
package com.app.model.protocol;

public class SoftVersionP extends BaseProtocol {

	private String url;

	public String getUrl() {
		return url;
	}
}
