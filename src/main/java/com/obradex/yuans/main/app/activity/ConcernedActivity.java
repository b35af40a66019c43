/*
 * Hosts ConcernedWidget, the screen the router's followedMe opens, and serves as the widget's
 * view. Widget request events show and hide a progress dialog, and the top bar offers back and
 * refresh. Choosing a user opens DetailsActivity for that uid.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.concernedwidget.ConcernedWidget;
import com.app.concernedwidget.IConcernedWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class ConcernedActivity extends YFBaseActivity implements
        IConcernedWidgetView {

    /**
     * Public, and set in onCreateWidget; the refresh click depends on it.
     */
    public ConcernedWidget iwidget;

    @Override
    protected BaseWidget onCreateWidget() {
        iwidget = (ConcernedWidget)findViewById(R.id.concerned_widget);
        iwidget.setWidgetView(this);
        iwidget.start();
        return iwidget;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        //set left back image
        setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConcernedActivity.this.finish();
            }
        });
        //set right refresh image
        setRightPic(R.drawable.refresh, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                iwidget.refresh();
            }
        });
        this.setTitle(R.string.concerned_title);
    }

    @Override
    public void startRequestData() {
        super.startRequestData();
        // The progress dialog appears when the widget starts a request and is hidden again in
        // requestDataFinish.
        showProgress(R.string.string_user_get_phone_check_num, true);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        hideProgress();
    }

    @Override
    public void requestDataFail(String error) {
        super.requestDataFail(error);
    }

    //open the details page of the chosen user
    @Override
    public void visite(String uid) {
        // Builds a UIDForm holding only the uid, the form shape DetailsActivity casts its param
        // to.
        UIDForm uf = new UIDForm();
        uf.setUid(uid);
        goTo(DetailsActivity.class, uf);
    }
}
