/*
 * Validates the report form on each tap of the submit button and, once every check passes, sends
 * it through the user controller and tells the host how it went. The host must be set with
 * setWidgetView, or start(IView), before the first tap, since every branch of onClick calls it.
 * The checks run in a fixed order: type, reason present, reason length, then mobile number. Only
 * the first check that fails produces a tip, so the user fixes one field at a time.
 */
package com.app.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.ReportUserB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/**
 * The report form: at least one type, a reason of 5 to 200 characters and the reporter's mobile
 * number, sent as a ReportUserB on the uid the host gives.
 */
public class UserReportWidget extends BaseWidget implements View.OnClickListener {

	/**
	 * The six check boxes, read in this order; the labels of the ticked ones are joined into the
	 * report type.
	 */
	private static final int[] TYPES = {R.id.report_checkBox1, R.id.report_checkBox2, R.id.report_checkBox3,
			R.id.report_checkBox4, R.id.report_checkBox5, R.id.report_checkBox6};
	private static final int REASON_MIN = 5;
	private static final int REASON_MAX = 200;
	private IUserReportWidgetView iview;
	private EditText edtReason;
	private EditText edtMobile;

	public UserReportWidget(Context context) {
		super(context);
	}

	public UserReportWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserReportWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_report_widget);
		edtReason = (EditText) findViewById(R.id.edt_widget_report_caption);
		edtMobile = (EditText) findViewById(R.id.edt_widget_report_mobile);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_wdiget_report_submit).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public void onClick(View v) {
		StringBuilder type = new StringBuilder();
		for (int id : TYPES) {
			CheckBox box = (CheckBox) findViewById(id);
			if (box.isChecked()) {
				// A comma goes before every label but the first, so ticked boxes labelled A and B
				// give "A,B".
				type.append(type.length() == 0 ? "" : ",").append(box.getText());
			}
		}
		String reason = edtReason.getText().toString().trim();
		String mobile = edtMobile.getText().toString().trim();
		if (type.length() == 0) {
			iview.reportTypeMustTip();
		} else if (reason.isEmpty()) {
			iview.reportReasonMustTip();
		} else if (reason.length() < REASON_MIN || reason.length() > REASON_MAX) {
			iview.reportReasonLengthTip();
		} else if (!mobile.matches("1\\d{10}")) {
			iview.reportPhoneNeedTip();
		} else {
			ReportUserB report = new ReportUserB();
			report.setUid(iview.getReportUid());
			report.setType(type.toString());
			report.setContent(reason);
			report.setMobile(mobile);
			send(report);
		}
	}

	private void send(ReportUserB report) {
		// Paired with requestDataFinish() in the callback, which runs first, before the result is
		// looked at.
		iview.startRequestData();
		ControllerFactory.getUserController().reportUser(report, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				// A null result counts as no network; otherwise the protocol error code picks
				// success or failure, and the server's reason text goes to the host in both cases.
				if (obj == null) {
					iview.netUnablePrompt();
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.reportUserSuccess(obj.getError_reason());
				} else {
					iview.reportUserFail(obj.getError_reason());
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// There is no presenter: the widget calls the user controller itself.
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserReportWidgetView) iview;
	}
}
