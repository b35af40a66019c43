/*
 * Chat screen that hosts MessageChatWidget and acts as its view. onCreateWidget finds the widget
 * in the layout and starts it with this activity. The top-bar back and refresh buttons delegate to
 * it, and it reports send results and the partner's nickname back here. The conversation partner
 * comes from the UIDForm passed by the router's chatWith.
 */
package com.obradex.yuans.main.app.activity;

import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.message.MessageChatWidget;
import com.app.message.chat.IChatWidgetView;
import com.app.model.StartProcess;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.process.ChatProcessImpl;

public class ChatActivity extends YFBaseActivity implements IChatWidgetView {

    private MessageChatWidget chatWidget = null;
    private StartProcess process = null;

    @Override
    protected void addViewAction() {
        super.addViewAction();

        showLeftBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // chatWidget is assigned in onCreateWidget; these clicks rely on that having run.
                chatWidget.back();
            }
        });
        showRightRefresh(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chatWidget.refresh();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        chatWidget = (MessageChatWidget) findViewById(R.id.widget_chat);
        chatWidget.start(this);
        return chatWidget;
    }

    @Override
    public UIDForm getParamForm() {
        return ((UIDForm) getParam());
    }

    @Override
    public void sendMsgSuccess(String msg) {

    }

    @Override
    public void sendMsgFail(String msg) {
        // A null or empty message falls back to the chat_send_fail string; otherwise the given
        // text is shown as is.
        showToast((TextUtils.isEmpty(msg)) ? getResString(R.string.chat_send_fail)
                : msg);
    }

    @Override
    public void alreadyLast() {
        showToast(R.string.chat_last);
    }

    @Override
    public void nickName(String nickName) {
        setTitle(nickName);
    }

    @Override
    public StartProcess getMaleGuideProcess() {
        // Created on the first request and reused for the rest of the activity's life.
        if (process == null) {
            process = new ChatProcessImpl();
        }
        return process;
    }

    @Override
    public void answerYfQuestion() {
    }

    @Override
    public void showYfScore() {
    }

    @Override
    public void setYfQuestion() {
    }
}
