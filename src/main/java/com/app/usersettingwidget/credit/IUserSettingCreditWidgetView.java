/*
 * Host callbacks that open the screen for each credit item.
 */
package com.app.usersettingwidget.credit;

import com.app.ui.IView;

public interface IUserSettingCreditWidgetView extends IView {

	void toAddInfo();

	void toPostPhoto();

	void toBindPhone();

	void toCheckID();
}
