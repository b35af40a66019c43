/*
 * Changes the user's nickname after a local check. The save button trims the field and passes it
 * through isValid, and a refused name only triggers the host's toastWarn. A valid name is set on
 * the local user and sent through updateDetails. On success the edit time is stamped, the local
 * user is saved, and skip decides whether the male-chat start process continues or the host
 * finishes.
 */
package com.app.userinfowidget.nickname;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Changes my nickname; leaving hands on to the male chat start process when it runs. */
public class UserNickNameWidget extends BaseWidget {

	private IUserNickNameWidgetView iview;
	private EditText edtNickname;

	public UserNickNameWidget(Context context) {
		super(context);
	}

	public UserNickNameWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserNickNameWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 2 to 10 characters, no spaces. */
	public static boolean isValid(String nickname) {
		// matches tests the whole string, so it must be 2 to 10 non-whitespace characters: "ab"
		// passes, while "a", "a b" and any 11-character name fail.
		return nickname.matches("\\S{2,10}");
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_info_nickname);
		edtNickname = (EditText) findViewById(R.id.edittxt_user_info_new_nickname);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_user_center_info_nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(edtNickname.getText().toString().trim());
			}
		});
	}

	private void save(String nickname) {
		// Because the field is trimmed first, only inner spaces can break the no-space rule.
		if (!isValid(nickname)) {
			iview.toastWarn();
			return;
		}
		// final so the anonymous callback can reach it.
		final IUserController userController = ControllerFactory.getUserController();
		userController.getCurrentLocalUser().setNickname(nickname);
		iview.startRequestData();
		userController.updateDetails(userController.getCurrentLocalUser(), new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				iview.requestDataFinish();
				if (result == null) {
					iview.netUnablePrompt();
				} else if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					// Stamped with the local clock in milliseconds only after the server accepts
					// the name; saveCurrentLocalUser then stores the user with both the new
					// nickname and this time.
					userController.getCurrentLocalUser().setLastEditNickNameTime(System.currentTimeMillis());
					userController.saveCurrentLocalUser();
					skip();
				} else {
					iview.requestDataFail(result.getError_reason());
				}
			}
		});
	}

	/**
	 * Public. When there is no start process, or its type is not EProcessMaleChat, the host is
	 * finished; otherwise afterEditNickName(0) takes over and the host is not finished here.
	 */
	public void skip() {
		StartProcess process = ControllerFactory.getAppController().getStartProcess();
		if (process != null && process.getProcessType() == StartProcess.EProcessType.EProcessMaleChat) {
			process.afterEditNickName(0);
		} else {
			iview.finish();
		}
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserNickNameWidgetView) iview;
	}
}
