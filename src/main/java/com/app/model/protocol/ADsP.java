package com.app.model.protocol;

import com.app.model.protocol.bean.ADB;

import java.util.List;

/** The ads of one position. */
public class ADsP extends BaseProtocol {

	private List<ADB> list;

	public List<ADB> getList() {
		return list;
	}
}
