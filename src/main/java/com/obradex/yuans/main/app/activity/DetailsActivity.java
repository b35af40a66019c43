/*
 * Profile screen for one user, hosting DetailsWidget and answering its callbacks. The user comes
 * from the UIDForm passed in by the router's userDetails or by ConcernedActivity. Greet, follow
 * and block results become toasts with built-in fallback texts. Report, more-photos and avatar
 * taps open further screens.
 */
package com.obradex.yuans.main.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.app.activity.PhotoActivity;
import com.app.activity.YFBaseActivity;
import com.app.details.DetailsPresenter;
import com.app.details.DetailsWidget;
import com.app.details.IDetailsWidgetView;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.obradex.yuans.main.R;

public class DetailsActivity extends YFBaseActivity implements
        IDetailsWidgetView {

    private DetailsWidget detailsWidget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // The back arrow delegates to the widget's back handling instead of finishing directly;
        // the click relies on onCreateWidget having assigned detailsWidget.
        showLeftBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailsWidget.back();
            }
        });
    }

    @Override
    protected BaseWidget onCreateWidget() {
        detailsWidget = (DetailsWidget) findViewById(R.id.widget_details);
        detailsWidget.start(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Passes two fixed values to the widget along with the density from the default display's
        // metrics.
        detailsWidget.setPX(240, 560, dm.densityDpi);
        return detailsWidget;
    }

    /**
     * Reloads by casting the widget's presenter to DetailsPresenter, so the presenter must be of
     * that type.
     */
    @Override
    protected void refreshData() {
        ((DetailsPresenter) detailsWidget.getPresenter()).getData();
    }

    @Override
    public UIDForm getParamForm() {
        return ((UIDForm) getParam());
    }

    @Override
    public void greetSuccess(String msg) {
        // Each success and failure callback shows the given text, or its own string resource when
        // the text is null or empty. For example, greetFail("") shows details_greet_fail.
        showToast((TextUtils.isEmpty(msg)) ? getResString(R.string.details_greet_success)
                : msg);
    }

    @Override
    public void greetFail(String msg) {
        showToast((TextUtils.isEmpty(msg)) ? getResString(R.string.details_greet_fail)
                : msg);
    }

    @Override
    public void nickName(String nickName) {
        setTitle(nickName);
    }

    @Override
    public void followSuccess(String msg) {
        showToast((TextUtils.isEmpty(msg)) ? getResString(R.string.details_follow_success)
                : msg);
    }

    @Override
    public void followFail(String msg) {
        showToast((TextUtils.isEmpty(msg)) ? getResString(R.string.details_follow_fail)
                : msg);
    }

    @Override
    public void blackSuccess(String msg) {
        showToast((TextUtils.isEmpty(msg)) ? getResString(R.string.details_black_success)
                : msg);
    }

    @Override
    public void blackFail(String msg) {
        showToast((TextUtils.isEmpty(msg)) ? getResString(R.string.details_black_fail)
                : msg);
    }

    @Override
    public void report(String toUserId) {
        // The target uid is logged only when MLog.debug is set, then passed as a fresh UIDForm to
        // UserreportActivity.
        if (MLog.debug) {
            MLog.i("Details", "report:" + toUserId);
        }
        UIDForm form = new UIDForm();
        form.setUid(toUserId);
        goTo(UserreportActivity.class, form);
    }

    @Override
    public void toMorePhotos(PhotoForm photoForm) {
        goTo(PhotoActivity.class, photoForm);
    }

    @Override
    public void startRequestData() {
        // Shows only the loading progress and does not call the base method.
        showProgress(R.string.details_loading, true);
    }

    @Override
    public void requestDataFail(String msg) {
        super.requestDataFail(msg);
        // The message is toasted as given, with no fallback text.
        showToast(msg);
    }

    @Override
    public void lookAvatar(UserDetailP userDetailP) {
        // The keys "name" and "img" must match what AvatarActivity reads. It is started with a
        // plain Intent, so it receives no form param.
        Bundle bundle = new Bundle();
        bundle.putString("name", userDetailP.getNickname());
        bundle.putString("img", userDetailP.getBig_avatar());

        Intent intent = new Intent(this, AvatarActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
