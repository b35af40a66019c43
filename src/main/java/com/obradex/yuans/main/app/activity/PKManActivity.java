/*
 * Hosts the male PK widget under the daily-recommend title. A loading progress is shown between
 * startRequestData and requestDataFinish. The back key never closes the screen directly but asks
 * the widget to skip.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.app.pkwidget.IPKWidgetView;
import com.app.pkwidget.PKManWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class PKManActivity extends com.app.activity.YFBaseActivity implements IPKWidgetView {
    private PKManWidget iWidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iWidget = (PKManWidget) this.findViewById(R.id.widget_man_pk);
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
    public void startRequestData() {
        super.startRequestData();
        showProgress(R.string.app_data_loading);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Any back key event calls skip and is consumed. Every other key returns false without
        // reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            iWidget.skip();
            handled = true;
        }
        return handled;
    }
}
