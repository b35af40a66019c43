/*
 * Callbacks the card screen implements: progress, the loaded users or a failure reason, the
 * outcome of a greeting, a province refresh or change, like and dislike by id, and whether its
 * buttons respond.
 */
package com.app.yuanfen;

import android.content.Context;

import com.app.model.protocol.UsersP;
import com.app.ui.IView;

/** What YuanfenPresenter and MyCardAdapter tell the card widget. */
public interface IYuanFenView extends IView {
	Context getContext();

	void showProgress();

	void hiddenProgress();

	void getDataSuccess(UsersP usersP);

	void getDataFail(String error_reason);

	void greetSuccess(String content);

	void greetFirst(String content);

	void greetFail(String error_reason);

	void alreadyGreet();

	void refreshProvince(UsersP allUserP);

	void changeProvinces(String province);

	void onLike(String id);

	void onDislike(String id);

	void setWhetherBtnClick(boolean isClick);
}
