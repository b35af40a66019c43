/*
 * Binds ConcernedWidget in looked mode. The title bar gets back and refresh buttons, load failures
 * become toasts, and visite turns a uid into a UIDForm that opens DetailsActivity.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;

import com.app.activity.YFBaseActivity;
import com.app.concernedwidget.ConcernedWidget;
import com.app.concernedwidget.IConcernedWidgetView;
import com.app.model.form.UIDForm;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

/**
 * Who looked at me (ConcernedWidget in looked mode); tapping one opens their details.
 */
public class LookedMeActivity extends YFBaseActivity implements IConcernedWidgetView {

	private ConcernedWidget widget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (ConcernedWidget) findViewById(R.id.looked_widget);
		widget.setLooked(true);
		widget.start(this);
		return widget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showLeftBack(v -> finish());
		showRightRefresh(v -> widget.refresh());
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.looked_title);
	}

	@Override
	public void requestDataFail(String msg) {
		// The base class handles the failure first, and then the server's message is shown as a
		// toast.
		super.requestDataFail(msg);
		showToast(msg);
	}

	@Override
	public void visite(String uid) {
		// DetailsActivity receives the uid wrapped in a UIDForm, the same form DetailsTest builds
		// to open it.
		UIDForm form = new UIDForm();
		form.setUid(uid);
		goTo(DetailsActivity.class, form);
	}
}
