/*
 * Mirrors PKManActivity for the female PK widget. It has the same daily-recommend title and the
 * same loading progress around each request. The back key is likewise redirected to the widget's
 * skip instead of closing the screen.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.pkwidget.IPKWidgetView;
import com.app.pkwidget.PKWomanWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class PKWomanActivity extends com.app.activity.YFBaseActivity implements IPKWidgetView {
    private PKWomanWidget iWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iWidget = (PKWomanWidget) this.findViewById(R.id.widget_woman_pk);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        setTitle(R.string.daily_recommend);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Hides the progress that startRequestData showed.
        hideProgress();
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.app_data_loading);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back calls skip and is consumed. Other keys return false and never reach the base
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iWidget.skip();
            handled = true;
        }
        return handled;
    }
}
