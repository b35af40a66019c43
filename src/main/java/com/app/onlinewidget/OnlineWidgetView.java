/*
 * The callbacks that OnlineWidget's host receives: progress, the page result, the greet outcomes
 * and a visit by uid.
 */
package com.app.onlinewidget;

import com.app.ui.IView;

/** Host of OnlineWidget. */
public interface OnlineWidgetView extends IView {
	void showProgress(int resId);

	void getDataSuccess();

	void getDataFail(String error);

	void greetSuccess(String msg);

	void greetFirst(String msg);

	void greetFail(String msg);

	void visite(String uid);
}
