package com.app.userconditionwidget;

import com.app.ui.IView;

/** What UserConditionPresenter tells after a save. */
public interface IUserConditionView extends IView {

	void finish();

	void toastMsg(String message);
}
