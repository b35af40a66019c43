/*
 * Hosts the registration question widget. Both the back arrow and the back key call the widget's
 * skip instead of finishing the screen. A progress message is shown while a request runs and
 * hidden when it finishes.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.reganswerwidget.IRegAnswerWidgetView;
import com.app.reganswerwidget.RegAnswerWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class RegAnswerActivity extends com.app.activity.YFBaseActivity implements IRegAnswerWidgetView {
    /**
     * Assigned in onCreateWidget; the arrow listener and onKeyDown dereference it.
     */
    private RegAnswerWidget iWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iWidget = (RegAnswerWidget) this.findViewById(R.id.widget_register_answer);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.app_name);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the current question rather than leaving the screen.
                iWidget.skip();
            }
        });
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // Shows the phone check-number progress text while the widget's request runs.
        showProgress(R.string.string_user_get_phone_check_num);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Every back key event is consumed by skip. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iWidget.skip();
            handled = true;
        }
        return handled;
    }

}
