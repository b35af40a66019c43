/*
 * Hosts the widget for reporting a user, whose target uid comes from the UIDForm passed when the
 * screen was opened. The widget asks for the uid, validates input through the tip callbacks, and
 * reports success or failure. Each tip maps to a fixed toast string, and result messages fall back
 * to default strings when empty.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.model.form.UIDForm;
import com.app.report.IUserReportWidgetView;
import com.app.report.UserReportWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

public class UserreportActivity extends YFBaseActivity implements IUserReportWidgetView{
	
	private UserReportWidget reportWidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.user_report_title);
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
	
	@Override
	protected BaseWidget onCreateWidget() {
		reportWidget = (UserReportWidget) findViewById(R.id.widget_user_report);
		reportWidget.setWidgetView(this);
		reportWidget.start();
		return reportWidget;
	}
	@Override
	public String getReportUid() {
		String uid="";
		// The launch parameter must be a UIDForm naming the user to report.
		UIDForm form=(UIDForm) getParam();
		if(form==null){
			// With no form the screen closes itself, and the uid stays as the empty initial value
			// that is returned to the widget.
			finish();
		}else{
			uid=form.getUid();
		}
		return uid;
	}
	@Override
	public void reportUserFail(String msg) {
		// An empty or null server message is replaced by the default failure text.
		showToast(TextUtils.isEmpty(msg)?getResString(R.string.user_report_fail):msg);
	}
	@Override
	public void reportUserSuccess(String msg) {
		showToast(TextUtils.isEmpty(msg)?getResString(R.string.user_report_success):msg);
	}
	@Override
	public void startRequestData() {
		super.startRequestData();
		// The indicator appears while the report request is running.
		showProgress(R.string.user_report_being);
	}
	/**
	 * The four tip callbacks below each show one fixed validation message: a missing reason, a
	 * missing phone, a wrong reason length or a missing type.
	 */
	@Override
	public void reportReasonMustTip() {
		showToast(R.string.user_report_reason_tip);
	}
	@Override
	public void reportPhoneNeedTip() {
		showToast(R.string.user_report_phone_tip);
	}
	@Override
	public void reportReasonLengthTip() {
		showToast(R.string.user_report_reason_length_tip);
	}
	@Override
	public void reportTypeMustTip() {
		showToast(R.string.user_report_type_tip);
	}
}
