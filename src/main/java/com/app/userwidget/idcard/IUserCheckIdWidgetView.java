/*
 * Host callbacks for the ID check's outcome and input errors.
 */
package com.app.userwidget.idcard;

import com.app.ui.IView;

public interface IUserCheckIdWidgetView extends IView {

	void checkSuccess();

	void showNameWrong();

	void showIDWrong();

	void buyBeans(String sid);
}
