/*
 * The registration screen. The title is set during content creation and netUnable is called once
 * creation finishes. A right-hand text button switches to LoginActivity. Registration results show
 * a bottom toast and clear the progress that startRequestData raised. The back key notifies the
 * service and closes the screen.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.model.StartProcess;
import com.app.register.IRegisterWidgetView;
import com.app.register.RegisterWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.process.RegisterProcessImpl;

public class RegisterActivity extends com.app.activity.YFBaseActivity implements IRegisterWidgetView {

    RegisterWidget iwidget;


    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The title is set in onCreateContent rather than onAfterCreate.
        this.setTitle(R.string.reg_title);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Calls netUnable once, immediately after creation.
        netUnable();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setRightText(R.string.reg_login, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens login and finishes this screen, so back will not return here.
                RegisterActivity.this.goTo(LoginActivity.class, null);
                finish();
            }
        });
    }


    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.string_user_get_phone_check_num);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    protected BaseWidget onCreateWidget() {
        iwidget = (RegisterWidget) this.findViewById(R.id.widget_register);
        iwidget.setWidgetView(this);
        iwidget.start();
        return iwidget;
    }

    @Override
    public void regSuccess(String msg) {
        // The toast is shown at the bottom, then the request progress is cleared.
        showToastBottom(msg);
        hideProgress();
    }

    @Override
    public void regFail(String msg) {
        showToastBottom(msg);
        hideProgress();
    }

    @Override
    public StartProcess getStartProcess() {
        // Returns a new RegisterProcessImpl on each call.
        return new RegisterProcessImpl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts true so the back branch returns true without reassigning it.
        boolean handled = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            // Calls sendBackIntentToService(true) before finishing on a back key press.
            this.sendBackIntentToService(true);
            this.finish();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


}
