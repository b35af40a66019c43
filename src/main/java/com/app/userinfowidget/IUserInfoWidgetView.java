package com.app.userinfowidget;

import com.app.ui.IView;

/** Host of the my-details widget; the presenter reports the save through it. */
public interface IUserInfoWidgetView extends IView {

	void toBindPhone();

	void toSetNickname();

	void toSetMobologue();

	/** The details were saved; message is the server's, or the local success text. */
	void toastPersenter(String message);
}
