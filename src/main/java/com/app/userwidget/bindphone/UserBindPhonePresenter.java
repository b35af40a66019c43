/*
 * Drives a phone-binding screen: it checks a number's format locally, asks the user controller to
 * send a verification code, runs a 120-second countdown on the send button, and then submits the
 * entered code for verification. Both requests bracket their work with the view's startRequestData
 * and requestDataFinish, and act on a reply only if checkCallbackData accepts it and its error
 * equals ErrorNone. On verification success the cached local user gets the new mobile number and
 * is stored back before the screen closes.
 */
package com.app.userwidget.bindphone;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserBindPhonePresenter extends Presenter {

	private IUserBindPhoneView iview;
	private IUserController userController;
	private UserDetailP currUser;
	/**
	 * Seconds left in the resend countdown; set to 120 on each successful code request and
	 * decremented once per handler message.
	 */
	int time = 120;

	public UserBindPhonePresenter(IUserBindPhoneView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		currUser = userController.getCurrentLocalUser();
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
	 * 获取验证码
	 * 
	 * @param phoneNum
	 */
	public void getCheckNum(final String phoneNum) {
		// A number that fails the pattern never reaches the network; the view only gets
		// toastTitle(false).
		if (isPhoneNum(phoneNum)) {
			iview.startRequestData();
			userController.phoneAuth(phoneNum,
					new RequestDataCallback<GeneralResultP>() {

						@Override
						public void dataCallback(GeneralResultP result) {
							iview.requestDataFinish();
							if (!checkCallbackData(result, false))
								return;
							if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								// Starts the countdown: each message calls changeBtn once with
								// the seconds left and posts the next until none are left.
								time = 120;
								handler.sendEmptyMessageDelayed(0, 1000);
								iview.toastTitle(true);
								iview.setBtnUnclickable();
							} else {
								iview.requestDataFail(result.getError_reason());
							}

						}
					});
		} else {
			iview.toastTitle(false);
		}
	}

	/**
	 * Bound to the looper of the thread that creates the presenter; the first tick turns 120 into
	 * 119, and the chain stops after changeBtn(0).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			iview.changeBtn(--time);
			if (time > 0) {
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	/**
	 * Accepts 11 digits, or 7 to 8 digits optionally with a 3 to 4 digit area prefix and/or a 1 to
	 * 4 digit extension joined by hyphens; matches() needs the whole string to fit, and a null
	 * argument throws NullPointerException.
	 */
	public boolean isPhoneNum(String userPhone) {
		String pnExpression = "(\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$"; // 正则表达式
		return userPhone.matches(pnExpression);
	}

	public void checkVerificationNum(final String phoneNum, String verificationNum) {
		iview.startRequestData();
		userController.phoneAuthVerify(phoneNum, verificationNum,
				new RequestDataCallback<GeneralResultP>() {

					@Override
					public void dataCallback(GeneralResultP result) {
						iview.requestDataFinish();
						if (!checkCallbackData(result, false))
							return;
						if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							// The cached user object is changed and then stored, so later reads of
							// the current local user see the bound number.
							currUser.setMobile(phoneNum);
							userController.setCurrentLocalUser(currUser);
							iview.bindSuccess(result.getError_reason());
							iview.finish();
						} else {
							iview.requestDataFail(result.getError_reason());
						}
					}
				});

	}

}
