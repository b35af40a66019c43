package com.app.souyuan;

import com.app.ui.IView;

/** Host of SouyuanWidget. */
public interface ISouyuanWidgetView extends IView {
	void showProgress(int resId);

	void getDataSuccess();

	void getDataFail(String msg);

	void greetSuccess(String msg);

	void greetFirst(String msg);

	void greetFail(String msg);

	void followeSuccess();

	void followeFail(String msg);

	void visite(String uid);

	void conditionSearch();
}
