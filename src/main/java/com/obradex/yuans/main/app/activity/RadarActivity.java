/*
 * Hosts the radar widget and registers the screen with the shared ActivityManager. The back arrow
 * closes the screen. Greeting results become toasts; the failure and first-greet callbacks
 * substitute resource text when the message is empty.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.ActivityManager;
import com.app.radar.IRadarWidgetView;
import com.app.radar.RadarWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class RadarActivity extends YFBaseActivity implements IRadarWidgetView {

    /**
     * Null until onCreateWidget assigns it.
     */
    private RadarWidget radar = null;

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        this.setTitle(R.string.radar_title);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        radar = (RadarWidget) this.findViewById(R.id.widget_radar);
        radar.setWidgetView(this);
        radar.start();
        return radar;
    }

    /**
     * Shake help is intentionally empty on this screen.
     */
    @Override
    public void showShakeHelp() {

    }

    @Override
    public void greatSuccess(String msg) {
        // Unlike the other two callbacks, success shows msg as-is with no fallback.
        showToast(msg);
    }

    @Override
    public void greatFail(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.app_great_fail);
        }
        showToast(msg);
    }

    @Override
    public void greatFirst(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.app_great_success_default);
        }
        // With an empty msg, the toast is the default success text immediately followed by the
        // first-greet suffix.
        msg += getResString(R.string.app_great_success_first);
        showToast(msg);
    }


}
