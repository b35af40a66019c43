/*
 * Handles the two account rows. The bind-phone row goes straight to the host. The other row builds
 * a dialog with a masked field in code, and its confirm button sends the typed text through
 * changePassword. That call shows a loading state and ends in a network prompt, a failure shown
 * with the server's reason, or a success toast.
 */
package com.app.usersettingwidget.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Account settings: a new password, asked for in a dialog and sent to the server, and phone binding. */
public class UserSettingAccountWidget extends BaseWidget implements View.OnClickListener {

	private IUserSettingAccountWidgetView iview;

	public UserSettingAccountWidget(Context context) {
		super(context);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingAccountWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_account);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.usercenter_settingaccount_amendpassword).setOnClickListener(this);
		findViewById(R.id.usercenter_settingaccount_bindphone).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserSettingAccountWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		// Only these two rows have this listener, so anything that is not the bind-phone row is
		// the change-password row.
		if (v.getId() == R.id.usercenter_settingaccount_bindphone) {
			iview.toBindPhone();
			return;
		}
		// Built fresh on each tap, so the dialog never shows text from an earlier attempt.
		final EditText password = new EditText(getContext());
		password.setHint(R.string.string_edittxt_dialog_amend_new_pwd);
		// The password variation needs the text class bit with it; together they mask the
		// characters as they are typed.
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(getContext()).setTitle(R.string.txt_dialog_amend_pwd).setView(password)
				.setPositiveButton(R.string.btn_dialog_amend_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sent as typed, with no trimming, and an empty field is sent as well; the
						// negative button's null listener just closes the dialog.
						changePassword(password.getText().toString());
					}
				}).setNegativeButton(R.string.btn_dialog_amend_back, null).show();
	}

	private void changePassword(String password) {
		iview.startRequestData();
		ControllerFactory.getUserController().changePassword(password, new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				iview.requestDataFinish();
				if (obj == null) {
					iview.netUnablePrompt();
				} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
					// The server's reason goes both to the host's requestDataFail and to a short
					// toast.
					Toast.makeText(getContext(), obj.getError_reason(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), R.string.string_user_info_update_success, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
