package com.app.message.users;

import com.app.ui.IView;

/**
 * Host of MessageWidget: the last page, greet results and the ignore action.
 */
public interface IMessageWidgetView extends IView {

	void alreadyLast();

	void greetSuccess(String msg);

	void greetFail(String msg);

	void showIgnore();
}
