/*
 * Thin MsgReceiver subclass: one constructor forwards an observer, the other leaves setup to the
 * base.
 */
package com.obradex.yuans.main.app;

import com.app.msg.IMsgObserver;
import com.app.msg.MsgReceiver;

public class MAMsgReceiver extends MsgReceiver {

    public MAMsgReceiver(IMsgObserver msgObserver) {
        super(msgObserver);
    }

    public MAMsgReceiver() {
    }

}
