/*
 * Host callbacks for the settings list: the to* methods open screens or pages, and
 * startCheckUpdate and toUpdate bracket the update check.
 */
package com.app.usersettingwidget;

import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.IView;

public interface IUserSettingWidgetView extends IView {

	void toCreditSet();

	void toAccountSet();

	void toDisturbingSet();

	void toSecurityWeb();

	void toHelpWeb();

	void toAboutUsWeb();

	void startCheckUpdate();

	void toUpdate(IAppController appController, SoftVersionP obj);
}
