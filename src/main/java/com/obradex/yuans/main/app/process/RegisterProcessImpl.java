/*
 * Runs registration as a fixed chain of screens. start() opens the answer screen, and answering
 * leads to avatar upload. The upload leads to a PK screen chosen by sex, and PK leads to the main
 * screen. The register and mobile-register callbacks route back into this chain. Each step opens
 * the next screen and finishes the one that was showing.
 */
package com.obradex.yuans.main.app.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.obradex.yuans.main.app.activity.MainActivity;
import com.obradex.yuans.main.app.activity.MobileRegistActivity;
import com.obradex.yuans.main.app.activity.PKManActivity;
import com.obradex.yuans.main.app.activity.PKWomanActivity;
import com.obradex.yuans.main.app.activity.RegAnswerActivity;
import com.obradex.yuans.main.app.activity.UploadavatarActivity;

public class RegisterProcessImpl extends StartProcess {

	private IAppController appController = null;
	private IUserController userController = null;

	public RegisterProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void afterRegister(int result) {
		goTo(MobileRegistActivity.class, null);
	}

	/**
	 * The current activity is read before navigating, so the screen finished is the one showing
	 * when the call was made.
	 */
	public void goTo(Class<? extends Activity> activity, Form form) {
		Activity currentActivity = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		currentActivity.finish();
	}

	@Override
	public void afterAnswer(int result) {
		goTo(UploadavatarActivity.class, null);
	}

	@Override
	public void afterPK(int result) {
		goTo(MainActivity.class, null);

		// The PK time is saved on a background thread after navigation to the main screen starts.
		new Thread() {
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastGotPKTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			};
		}.start();
	}

	@Override
	public void afterUploadAvatar(int result) {
		// Sex value 1 picks PKManActivity; any other value picks PKWomanActivity.
		goTo(userController.getCurrentLocalUser().getSex() == 1 ? PKManActivity.class : PKWomanActivity.class, null);
	}

	@Override
	public boolean start() {
		goTo(RegAnswerActivity.class, null);
		// Always navigates, so it always reports that it is in start mode.
		return true;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRegister;
	}

	@Override
	public void afterMobileRegister(int result) {
		goTo(RegAnswerActivity.class, null);
	}

}
