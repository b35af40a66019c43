/*
 * Shows the phone and code inputs and turns the two button taps into presenter calls. The host
 * must call setWidgetView first, because getPresenter builds the MobileRegistPresenter lazily with
 * whatever view is stored at that moment. onClick uses the presenter field directly, so
 * getPresenter must have run before the first tap. Each tap reads both inputs, trimmed, and checks
 * the number before anything else.
 */
package com.app.moblieregist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Phone registration: a number gets a code from the server, and the code registers the number. */
public class MobileRegistWidget extends BaseWidget implements View.OnClickListener {

	private IUserBindPhoneView iview;
	private MobileRegistPresenter presenter;
	private EditText et_phone;
	private EditText et_verificationNum;

	public MobileRegistWidget(Context context) {
		super(context);
	}

	public MobileRegistWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MobileRegistWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.bind_phone_layout);
		et_phone = (EditText) findViewById(R.id.et_input_phone_number);
		et_verificationNum = (EditText) findViewById(R.id.et_mobile_regist_verificationNum);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_get_verificationNum).setOnClickListener(this);
		findViewById(R.id.btn_mobile_regist_submit).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null)
			presenter = new MobileRegistPresenter(iview);
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserBindPhoneView) iview;
	}

	@Override
	public void onClick(View v) {
		String phoneNum = et_phone.getText().toString().trim();
		String verificationNum = et_verificationNum.getText().toString().trim();
		// matches needs the whole trimmed text to be a 1 followed by ten digits: 13800138000
		// passes, while 1380013800 (ten digits) or 23800138000 fails, whichever button was tapped.
		if (!phoneNum.matches("1\\d{10}")) {
			iview.toastTitle(getString(R.string.wrong_phone_num));
		} else if (v.getId() == R.id.btn_get_verificationNum) {
			presenter.getCheckNum(phoneNum);
		} else if (TextUtils.isEmpty(verificationNum)) {
			iview.toastTitle(getString(R.string.no_verification_code_user_bindphone));
		} else {
			presenter.register(phoneNum, verificationNum);
		}
	}
}
