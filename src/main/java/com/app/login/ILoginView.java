/*
 * Calls a login screen receives: fill or drop a saved account, list saved accounts, report failure
 * with or without a server reason, toast, and open registration or password recovery.
 */
package com.app.login;

import com.app.model.StartProcess;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

import java.util.List;

/** What LoginPresenter and LoginUserListAdapter tell LoginWidget. */
public interface ILoginView extends IView {

	void setAccount(UserDetailP userDetail);

	void deleteAccount(UserDetailP detail);

	void showUserListView(List<UserDetailP> users);

	void loginFail(String msg);

	/**
	 * LoginPresenter calls this, without a reason, when the user name or password is empty.
	 */
	void loginFail();

	void showToast(String msg);

	void toRegister();

	void toFindPassword();

	StartProcess getStartProcess();
}
