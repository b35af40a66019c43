/*
 * Subclasses the shared Receiver so its message handling runs unchanged. It only names
 * ChatActivity and DetailsActivity as the screens the base class asks for.
 */
package com.obradex.yuans.main.app;

import android.content.Context;
import android.content.Intent;

import com.app.receiver.Receiver;
import com.obradex.yuans.main.app.activity.ChatActivity;
import com.obradex.yuans.main.app.activity.DetailsActivity;

public class MAMessage extends Receiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public Class<?> getChatClass() {
        return ChatActivity.class;
    }

    @Override
    public Class<?> getDetailClass() {
        return DetailsActivity.class;
    }
}
