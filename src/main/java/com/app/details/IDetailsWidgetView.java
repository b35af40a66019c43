/*
 * Calls a user-details presenter makes on its view: the UIDForm of the shown user, success or
 * failure messages for greet, follow and blacklist, and moves to report, photos, avatar or
 * closing.
 */
package com.app.details;

import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public interface IDetailsWidgetView extends IView {

	UIDForm getParamForm();

	void greetSuccess(String msg);

	void greetFail(String msg);

	void followSuccess(String msg);

	void followFail(String msg);

	void blackSuccess(String msg);

	void blackFail(String msg);

	void nickName(String nickName);

	void report(String toUserId);

	void toMorePhotos(PhotoForm photoForm);

	void lookAvatar(UserDetailP userDetailP);

	void finish();
}
