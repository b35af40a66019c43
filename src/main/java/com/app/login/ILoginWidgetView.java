/*
 * The subset of ILoginView's calls that the login widget passes up to the screen hosting it.
 */
package com.app.login;

import com.app.model.StartProcess;
import com.app.ui.IView;

/** Host of LoginWidget. */
public interface ILoginWidgetView extends IView {

	void loginFail(String msg);

	void loginFail();

	void showToast(String msg);

	void toRegister();

	void toFindPassword();

	StartProcess getStartProcess();
}
