/*
 * Reply holding a user list. lat and lng are Double, so they are null when unset, and they have
 * setters but no getters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

public class RadarP extends BaseProtocol {

	private Double lat;
	private Double lng;
	private List<UserSimpleB> list;

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public List<UserSimpleB> getList() {
		return list;
	}
}
