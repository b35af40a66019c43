package com.app.msg;

import com.app.model.protocol.bean.NotifiesItemB;

/** Told of each notification the message service receives. */
public interface IMsgObserver {
	void onNotify(NotifiesItemB notify);
}
