/*
 * Reuses the message widget in show-only mode to list the user's followers. Greeting callbacks
 * become toasts. A refresh button reloads the list, and the back key or arrow just closes the
 * screen.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.message.MessageWidget;
import com.app.message.users.IMessageWidgetView;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class MyConcernedActivity extends YFBaseActivity implements IMessageWidgetView {

    /**
     * Set in onCreateWidget; the refresh listener dereferences it when clicked, so it must be
     * assigned before that click.
     */
    private MessageWidget messageWidget = null;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.my_concerned_title);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        messageWidget = (MessageWidget) findViewById(R.id.widget_message);
        // Show-only mode is set and the widget started before showFollowers switches the list to
        // followers.
        messageWidget.setShowOnlyMode(true);
        messageWidget.start(this);
        messageWidget.showFollowers();
        return messageWidget;
    }

    /**
     * The ignore callback is deliberately a no-op on this screen.
     */
    @Override
    public void showIgnore() {

    }

    @Override
    public void greetSuccess(String msg) {
        showToast(msg);
    }

    @Override
    public void greetFail(String msg) {
        showToast(msg);
    }

    @Override
    public void alreadyLast() {
        // Shows a fixed resource message when the widget reports it is already at the last item.
        showToast(R.string.message_last);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back simply finishes, with no other screen opened, and the event is reported handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        showRightRefresh(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageWidget.refresh();
            }
        });
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
