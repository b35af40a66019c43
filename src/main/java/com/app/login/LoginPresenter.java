/*
 * Checks that user name and password are both filled, then sends them through
 * IUserController.login. If the answer carries no error, it saves the account locally, gives the
 * view's StartProcess to the app controller and starts it; otherwise it shows the server's reason.
 * The locally stored accounts from getLocalUsers feed both the prefilled account and the account
 * picker.
 */
package com.app.login;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

import java.util.List;

/** Logs in with an account and keeps it among the saved accounts, which it lists and deletes. */
public class LoginPresenter extends Presenter {

	private ILoginView iview;
	private IUserController userController;

	public LoginPresenter(ILoginView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	/** Fills in the last account used. */
	public void getCurrentUID() {
		List<UserDetailP> users = userController.getLocalUsers();
		// With no saved account this passes null, so setAccount must accept null.
		iview.setAccount(users.isEmpty() ? null : users.get(0));
	}

	public void login(final LoginB login) {
		if (TextUtils.isEmpty(login.userName) || TextUtils.isEmpty(login.password)) {
			// Fails before any request, so no loading state is started for an empty field.
			iview.loginFail();
			return;
		}
		iview.startRequestData();
		userController.login(login, new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(UserDetailP obj) {
				// Ends the waiting state first, whatever the answer, including one that
				// checkCallbackData rejects.
				iview.requestDataFinish();
				if (!checkCallbackData(obj, false))
					return;
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					userController.saveLoginUser(obj, login);
					StartProcess process = iview.getStartProcess();
					// The process is registered with the app controller before start is called on
					// it.
					getAppController().setStartProcess(process);
					process.start();
				} else {
					iview.loginFail(obj.getError_reason());
				}
			}
		});
	}

	public void showUserListView() {
		iview.showUserListView(userController.getLocalUsers());
	}

	public void deleteAccount(UserDetailP user) {
		// Only the stored account is removed; LoginUserListAdapter drops the row from its own list
		// itself.
		userController.deleteLocalUser(user);
	}
}
