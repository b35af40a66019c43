/*
 * Holds the host view and the user controller for the details widget. getCurrUser hands out the
 * controller's local user, which the widget edits in place. saveUserInfo sends that object to the
 * server and reports success or the server's reason to the host.
 */
package com.app.userinfowidget;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Saves the current user as the details widget edits it. */
public class UserInfoPresenter extends Presenter {

	private IUserInfoWidgetView iview;
	private IUserController userController;

	public UserInfoPresenter(IUserInfoWidgetView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	/** The current user itself: a save elsewhere (the monologue) replaces it, edits included. */
	public UserDetailP getCurrUser() {
		// Fetched from the controller on each call, not kept here, so callers always get the
		// object that is current now.
		return userController.getCurrentLocalUser();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	public void saveUserInfo() {
		iview.startRequestData();
		// Sends the current user with every in-memory edit made through the widget; nothing is
		// saved before this call.
		userController.updateDetails(getCurrUser(), new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				iview.requestDataFinish();
				if (checkCallbackData(result, false)) {
					if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// An empty server reason is replaced by the app's own success string, so
						// the host always gets a message on success.
						iview.toastPersenter(TextUtils.isEmpty(result.getError_reason())
								? getAppController().getAppContext().getString(R.string.string_user_info_update_success)
								: result.getError_reason());
					} else {
						iview.requestDataFail(result.getError_reason());
					}
				}
			}
		});
	}
}
