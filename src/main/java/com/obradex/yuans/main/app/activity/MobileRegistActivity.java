/*
 * Hosts the phone-registration widget and turns each of its callbacks into a toast. A successful
 * bind also closes the screen. The back key and the title-bar back arrow both open
 * RegisterActivity and then finish this screen, so leaving always lands on registration.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.moblieregist.IUserBindPhoneView;
import com.app.moblieregist.MobileRegistWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

/**
 * 手机注册应用
 */

public class MobileRegistActivity extends com.app.activity.YFBaseActivity implements
        IUserBindPhoneView {

    /**
     * Assigned only in onCreateWidget and null before that.
     */
    private MobileRegistWidget widget;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        this.setTitle(R.string.title_mobile_regist);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // The cast needs the layout's widget_mobileregist view to be a MobileRegistWidget. This
        // activity is registered as the callback view and then passed to start.
        widget = (MobileRegistWidget) this.findViewById(R.id.widget_mobileregist);
        widget.setWidgetView(this);
        widget.start(this);
        return widget;
    }


    @Override
    public void toastTitle(String msg) {
        showToast(msg);
    }


    @Override
    public void bindSuccess(String msg) {
        showToast(msg);
        // Finishes right after the toast, so a successful bind closes the screen.
        this.finish();
    }

    @Override
    public void requestDataFail(String msg) {
        showToast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only a back key press is intercepted; other keys fall through to the base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Opens RegisterActivity and finishes this one, so back returns to registration
            // instead of whatever screen lay beneath.
            this.goTo(RegisterActivity.class, null);
            handled = true;
            finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // Gives the back arrow the same effect as the back key.
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileRegistActivity.this.goTo(RegisterActivity.class,null);
                finish();

            }
        });
    }
}
