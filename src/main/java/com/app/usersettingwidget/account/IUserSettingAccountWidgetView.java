/*
 * Host callbacks opening the change-password and bind-phone screens.
 */
package com.app.usersettingwidget.account;

import com.app.ui.IView;

public interface IUserSettingAccountWidgetView extends IView {

	void toAmendPassword();

	void toBindPhone();
}
