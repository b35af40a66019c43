/*
 * Uploads an avatar picture through the user controller and reports the outcome to the host view.
 * On success the host shows the server's text, and then the current StartProcess gets the
 * avatar_auth value. When there is no process, the current activity is closed instead.
 */
package com.app.uploadavatar;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.ui.IView;

/** Uploads the picked avatar, then lets the current process go on (or closes the screen). */
public class UploadavatarPresenter extends Presenter {

	private IUploadavatarWidgetView iview;

	public UploadavatarPresenter(IUploadavatarWidgetView iview) {
		this.iview = iview;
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

	/**
	 * progress is handed straight to the controller, so upload progress goes to whoever passed it
	 * (UploadavatarWidget passes itself).
	 */
	public void uploadAvatar(String path, HttpProgress progress) {
		iview.startRequestData();
		ControllerFactory.getUserController().uploadAvatar(path, new RequestDataCallback<AvatarUploadResultP>() {

			@Override
			public void dataCallback(AvatarUploadResultP obj) {
				// The loading state ends before any check, so it is cleared on every outcome,
				// including a rejected result.
				iview.requestDataFinish();
				// When checkCallbackData rejects the result, its own handling is all that happens;
				// no success or failure text is shown here.
				if (!checkCallbackData(obj, false))
					return;
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.updateSuccess(obj.getError_reason());
					after(obj.getAvatar_auth());
				} else {
					iview.requestDataFail(obj.getError_reason());
				}
			}
		}, progress);
	}

	/**
	 * Called with the server's avatar_auth after an upload, or with -1 from
	 * UploadavatarWidget.skip.
	 */
	public void after(int result) {
		StartProcess process = getAppController().getStartProcess();
		if (process == null) {
			getAppController().getCurrentActivity().finish();
		} else {
			process.afterUploadAvatar(result);
		}
	}
}
