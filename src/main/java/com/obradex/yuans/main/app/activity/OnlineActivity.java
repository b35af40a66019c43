/*
 * Hosts the online-users widget and maps its callbacks to UI. Load success or failure hides the
 * progress indicator. Greeting results become toasts, with resource defaults when the message is
 * empty. Tapping a user opens DetailsActivity for that uid. A lost network reveals the error panel
 * with a button that opens the network settings.
 */
package com.obradex.yuans.main.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.app.model.form.UIDForm;
import com.app.onlinewidget.OnlineWidget;
import com.app.onlinewidget.OnlineWidgetView;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.obradex.yuans.main.R;

public class OnlineActivity extends com.app.activity.YFBaseActivity implements OnlineWidgetView {
    /**
     * Package-private, assigned in onCreateWidget.
     */
    OnlineWidget iWidget;

    @Override
    public void getDataFail(String error) {
        hideProgress();
        // An empty error string falls back to the generic data-failure message.
        if (error.length() == 0) {
            showToast(R.string.app_data_fail);
        } else {
            showToast(error);
        }
    }

    @Override
    public void getDataSuccess() {
        hideProgress();

    }

    @Override
    public void greetSuccess(String msg) {
        // A null or empty message is replaced by the default success text.
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.app_great_success_default);
        }
        showToast(msg);
    }

    @Override
    public void greetFail(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.app_great_fail);
        }
        showToast(msg);
    }

    @Override
    public void greetFirst(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = getResString(R.string.app_great_success_default);
        }
        // The first-greet suffix is appended with no separator. For an empty msg, the result is
        // the default success text followed directly by the suffix.
        msg += getResString(R.string.app_great_success_first);
        showToast(msg);
    }

    @Override
    public void visite(String uid) {
        MLog.i("visite", uid);
        // The uid is wrapped in a UIDForm, which goTo hands to DetailsActivity.
        UIDForm uf = new UIDForm();
        uf.setUid(uid);
        this.goTo(DetailsActivity.class, uf);
    }

    @Override
    public void netUnable() {
        this.hideProgress();
        // Makes the network_error panel visible. The button text and listener are reset on every
        // call.
        View v = this.findViewById(R.id.network_error);
        v.setVisibility(View.VISIBLE);
        Button btnNetError = (Button) v.findViewById(R.id.btn_network_error);
        btnNetError.setText(R.string.net_unable_open_netsetting_onpage);
        btnNetError.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openNetSetting();
                // Here v is the clicked button, so only the button is hidden while the panel stays
                // visible.
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        // The title is set here during widget creation rather than in onAfterCreate.
        this.setTitle(this.getString(R.string.tab_online));
        iWidget = (OnlineWidget) this.findViewById(R.id.widget_online);
        iWidget.setWidgetView(this);
        iWidget.start();
        return iWidget;
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        showLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
