/*
 * Hosts LoginWidget and answers its callbacks. The widget reports progress and failures here,
 * while this screen routes to registration, asks the user controller to recover the password for
 * the typed account, and supplies StartProcessImpl as the start process. Back is handed to the
 * widget's exit instead of closing the activity.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.login.ILoginWidgetView;
import com.app.login.LoginWidget;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.process.StartProcessImpl;

public class LoginActivity extends com.app.activity.YFBaseActivity implements ILoginWidgetView {

	private LoginWidget widget;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (LoginWidget) findViewById(R.id.widget_login);
		widget.setWidgetView(this);
		widget.start();
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.login_title);
		setRightText(R.string.login_btn_register, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toRegister();
			}
		});
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Adds a login progress message on top of whatever the base class does when a request
		// starts.
		showProgress(R.string.login_being);
	}

	@Override
	public void loginFail(String msg) {
		showToast(msg);
	}

	@Override
	public void loginFail() {
		showToast(R.string.login_err_fail);
	}

	@Override
	public void toRegister() {
		ControllerFactory.getAppController().getFunctionRouter().registerNewUser();
	}

	/** The stand-in sends the password to the phone bound to the account typed in. */
	@Override
	public void toFindPassword() {
		String account = ((EditText) findViewById(R.id.edittext_login_account)).getText().toString();
		ControllerFactory.getUserController().findPassword(account, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				// A null answer shows nothing. An error equal to ErrorNone shows the fixed
				// getpassword text, and any other error shows the server's error_reason.
				if (obj != null) {
					showToast(obj.getError() == BaseProtocol.Error.ErrorNone.getValue() ? getString(R.string.getpassword)
							: obj.getError_reason());
				}
			}
		});
	}

	@Override
	public StartProcess getStartProcess() {
		return new StartProcessImpl();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so the activity never finishes on back by itself; widget.exit
		// decides what leaving the login screen does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			widget.exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
