package com.app.userconditionwidget;

import com.app.ui.IView;

/** Host of the conditions widget. */
public interface IUserConditionWidgetView extends IView {

	void toastMsg(String message);

	void finish();
}
