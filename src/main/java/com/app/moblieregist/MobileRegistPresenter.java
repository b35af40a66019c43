/*
 * Drives the two-step phone registration for an IUserBindPhoneView: getCheckNum sends the number
 * alone through pre_register, and register sends the number and the code through mobile_register.
 * Each reply arrives on a callback that closes the view's loading state, drops replies that
 * checkCallbackData rejects, and compares error with ErrorNone (0). On success it shows a string
 * resource; otherwise it shows the server's error_reason. onCreate must have stored the context
 * before any reply comes back, because both callbacks read their strings from it.
 */
package com.app.moblieregist;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Asks the server for a code for the number, then registers the number with the code. */
public class MobileRegistPresenter extends Presenter {

	private IUserBindPhoneView iview;
	private IUserController userController;
	private Context context;

	public MobileRegistPresenter(IUserBindPhoneView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
		this.context = context;
	}

	@Override
	public void onDestroy() {
	}

	public void getCheckNum(String phoneNum) {
		RegisterB form = new RegisterB();
		form.mobile = phoneNum;
		iview.startRequestData();
		userController.pre_register(form, new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(UserDetailP obj) {
				iview.requestDataFinish();
				if (!checkCallbackData(obj, false))
					return;
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.toastTitle(context.getString(R.string.regist_des));
				} else {
					iview.requestDataFail(obj.getError_reason());
				}
			}
		});
	}

	public void register(String phoneNum, String verificationNum) {
		RegisterB form = new RegisterB();
		form.mobile = phoneNum;
		form.code = verificationNum;
		iview.startRequestData();
		userController.mobile_register(form, new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(UserDetailP obj) {
				iview.requestDataFinish();
				if (!checkCallbackData(obj, false))
					return;
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					// The running StartProcess, when one exists, is told the sex from the reply
					// before the view's bindSuccess runs. With no flow, only the view is told.
					StartProcess process = getAppController().getStartProcess();
					if (process != null) {
						process.afterMobileRegister(obj.getSex());
					}
					iview.bindSuccess(context.getString(R.string.regist_ok));
				} else {
					iview.requestDataFail(obj.getError_reason());
				}
			}
		});
	}
}
