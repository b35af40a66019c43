package com.app.userinfowidget.nickname;

import com.app.ui.IView;

/** Host of the nickname widget. */
public interface IUserNickNameWidgetView extends IView {

	/** The nickname is empty or not allowed. */
	void toastWarn();

	void finish();
}
