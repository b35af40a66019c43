/*
 * Reply with a list of Yf_YuanFensB and a user typed only as Object, so callers must cast it
 * before use.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Yf_YuanFensB;

import java.util.List;

public class Yf_YuanFensP extends BaseProtocol {

	private Object user;
	private List<Yf_YuanFensB> yuanfens;

	public Object getUser() {
		return user;
	}

	public List<Yf_YuanFensB> getYuanfens() {
		return yuanfens;
	}
}
