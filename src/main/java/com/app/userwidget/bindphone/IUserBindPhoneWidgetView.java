/*
 * Host callbacks that the bind-phone widget forwards results and finish to.
 */
package com.app.userwidget.bindphone;

import com.app.ui.IView;

public interface IUserBindPhoneWidgetView extends IView {

	void toastTitle(boolean success);

	void bindSuccess(String msg);

	void finish();
}
