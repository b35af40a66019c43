/*
 * Callbacks from SouyuanPresenter for loading, greeting, following and visiting.
 */
package com.app.souyuan;

import android.view.View;

import com.app.ui.IView;

/** What SouyuanPresenter tells the search and online widgets. */
public interface ISouyuanView extends IView {
	void showProgress();

	void getDataSuccess();

	void getDataFail(String msg);

	void noData();

	void greetSuccess(String msg);

	void greetFirst(String msg);

	void greetFail(String msg);

	void greetFail(String msg, String uid, View v);

	void alreadyGreet();

	void followeSuccess();

	void followeFail(String msg);

	void visite(String uid);
}
