/*
 * Reply adding a read-only list of album strings to the common head.
 */
package com.app.model.protocol;

import java.util.List;

public class AlbumsP extends BaseProtocol {

	private List<String> albums;

	public List<String> getAlbums() {
		return albums;
	}
}
