/*
 * Collects a phone number and a verification code and passes them to UserBindPhonePresenter, which
 * reports back through the IUserBindPhoneView calls implemented here. Button-state calls act on
 * the get-code button directly. Result, finish, network and loading calls are forwarded to the
 * host. The presenter must exist before any tap, since onClick uses it.
 */
package com.app.userwidget.bindphone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Binding a phone: the number gets a code (the button counts down meanwhile), the code binds it. */
public class UserBindPhoneWidget extends BaseWidget implements IUserBindPhoneView, View.OnClickListener {

	private IUserBindPhoneWidgetView iview;
	/**
	 * Created only by getPresenter, which then reuses it, so a single presenter serves this
	 * widget.
	 */
	private UserBindPhonePresenter presenter;
	private EditText editPhone, editCode;
	private Button btnGetCode;

	public UserBindPhoneWidget(Context context) {
		super(context);
	}

	public UserBindPhoneWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserBindPhoneWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_update_mobileauth);
		editPhone = (EditText) findViewById(R.id.edittext_user_mobileauth_phone);
		editCode = (EditText) findViewById(R.id.edittext_user_mobileauth_verification);
		btnGetCode = (Button) findViewById(R.id.btn_user_mobileauth_get_verification_num);
	}

	@Override
	protected void addViewAction() {
		btnGetCode.setOnClickListener(this);
		findViewById(R.id.btn_user_mobileauth_center).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public void onClick(View v) {
		// The number is read and trimmed for both buttons, because binding needs it together with
		// the code.
		String phone = editPhone.getText().toString().trim();
		if (v == btnGetCode) {
			presenter.getCheckNum(phone);
		} else {
			presenter.checkVerificationNum(phone, editCode.getText().toString().trim());
		}
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserBindPhonePresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserBindPhoneWidgetView) iview;
	}

	@Override
	public void setBtnUnclickable() {
		btnGetCode.setEnabled(false);
	}

	@Override
	public void changeBtn(int second) {
		// Above zero the button is disabled and shows the seconds left, as changeBtn(5) does; at
		// zero or below it is enabled again with the re-send label.
		btnGetCode.setEnabled(second <= 0);
		btnGetCode.setText(second > 0 ? getContext().getString(R.string.string_user_bind_phone_widget_wait_num, second)
				: getString(R.string.string_user_bind_phone_widget_reverification));
	}

	@Override
	public void toastTitle(boolean success) {
		// From here down, each call is passed straight to the host.
		iview.toastTitle(success);
	}

	@Override
	public void bindSuccess(String msg) {
		iview.bindSuccess(msg);
	}

	@Override
	public void finish() {
		iview.finish();
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}
}
