package com.app.userwidget.bindphone;

import com.app.ui.IView;

/** What UserBindPhonePresenter tells the bind-phone widget. */
public interface IUserBindPhoneView extends IView {

	void toastTitle(boolean success);

	void setBtnUnclickable();

	void changeBtn(int second);

	void bindSuccess(String msg);

	void finish();
}
