package com.app.moblieregist;

import com.app.ui.IView;

/** Host of MobileRegistWidget: the phone registration's messages and its success. */
public interface IUserBindPhoneView extends IView {

	void toastTitle(String msg);

	void bindSuccess(String msg);
}
