/*
 * Decides after launch whether to show avatar upload before the main screen. Sex value 1 users see
 * it only if they have no avatar and have not uploaded today; sex value 0 users see it whenever
 * they have no avatar. Otherwise it goes straight to the main screen through
 * afterUploadAvatar(-2). Result -2 marks a call with no real step, so no timestamp is saved.
 */
package com.obradex.yuans.main.app.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.obradex.yuans.main.app.activity.MainActivity;
import com.obradex.yuans.main.app.activity.UploadavatarActivity;

public class StartProcessImpl extends StartProcess {

	private IAppController appController = null;
	private IUserController userController = null;

	public StartProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
	}

	@Override
	public void afterPK(int result) {

		goTo(MainActivity.class, null);
		// Result -2 skips recording the PK time; any other result saves it on a background thread.
		if (result != -2) {
			new Thread() {
				public void run() {
					super.run();
					userController.getCurrentLocalUser().setLastGotPKTime(System.currentTimeMillis());
					userController.saveCurrentLocalUser();
				};
			}.start();
		}
	}

	@Override
	public void afterUploadAvatar(int result) {
		goTo(MainActivity.class, null);
		if (result != -2) {
			new Thread() {
				public void run() {
					super.run();
					userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
					userController.saveCurrentLocalUser();
				};
			}.start();
		}
	}

	@Override
	public boolean start() {
		// Example: sex 1 with no avatar but an upload today falls through both branches and goes
		// directly to MainActivity.
		if (userController.getCurrentLocalUser().getSex() == 1 && !userController.isUploadAvatarToday() && !userController.getCurrentLocalUser().isHasAvatar()) {
			goTo(UploadavatarActivity.class, null);
		} else if (userController.getCurrentLocalUser().getSex() == 0 && !userController.getCurrentLocalUser().isHasAvatar()) {
			goTo(UploadavatarActivity.class, null);
		} else {
			afterUploadAvatar(-2);
		}
		// Returns true in every case, because each branch navigates.
		return true;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessStart;
	}

	/**
	 * Opens the target with request code -1, then finishes the activity that was current before
	 * the call.
	 */
	public void goTo(Class<? extends Activity> activity, Form form) {
		Activity currentActivity = appController.getCurrentActivity();
		appController.goTo(activity, form, false, -1);
		currentActivity.finish();
	}

}
