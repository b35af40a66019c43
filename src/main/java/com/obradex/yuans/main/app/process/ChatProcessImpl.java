/*
 * Steers a user whose sex value is 1 through two setup steps, nickname edit then avatar upload,
 * before chatting. A zero nickname or upload timestamp means that step is still pending. start()
 * picks the pending step, afterEditNickName moves on to the avatar step, and canMessage blocks
 * messaging until the steps are done. Timestamps are set and saved on background threads.
 */
package com.obradex.yuans.main.app.process;

import android.app.Activity;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.obradex.yuans.main.app.activity.UploadavatarActivity;
import com.obradex.yuans.main.app.activity.UserChangeNicknameActivity;

public class ChatProcessImpl extends StartProcess {
	private IUserController userController = null;
	private IAppController appController = null;
	
	public ChatProcessImpl() {
		super();
		userController = ControllerFactory.getUserController();
		appController = ControllerFactory.getAppController();
	}

	@Override
	public void afterRegister(int result) {
		
	}

	@Override
	public void afterAnswer(int result) {
		
		
	}

	@Override
	public void afterPK(int result) {
		
	}
	
	@Override
	public void afterEditNickName(int result) {
		// Avatar upload follows the nickname step only when avatar_auth is -1 and no upload time
		// exists. Setting the upload time here keeps the step from being offered twice.
		if (userController.getCurrentLocalUser().getAvatar_auth() == -1 && userController.getCurrentLocalUser().getLastUploadAvatarTime() == 0) {
			goTo(UploadavatarActivity.class, null, true);
			appController.setStartProcess(null);
			userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
		} else {
			// With no avatar step to show, the nickname step ends by closing the current activity.
			appController.getCurrentActivity().finish();
		}
		// Recording the nickname time makes start() and canMessage treat the nickname step as
		// done. It is saved off the calling thread after navigation has begun.
		new Thread() {
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastEditNickNameTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			};
		}.start();
	}
	
	@Override
	public void afterUploadAvatar(int result) {
		appController.getCurrentActivity().finish();
	}

	/**
	 * Returns true only when it navigated to a pending step. Nickname comes first, so the avatar
	 * check runs only once a nickname time exists.
	 */
	@Override
	public boolean start() {
		boolean isInStartMode = false;
		boolean isMale = (userController.getCurrentLocalUser().getSex() == 1);
		if (isMale) {
			if (userController.getCurrentLocalUser().getLastEditNickNameTime() == 0) {
				goTo(UserChangeNicknameActivity.class, null, false);
				isInStartMode = true;
			} else if (!userController.getCurrentLocalUser().isHasAvatar() && (userController.getCurrentLocalUser().getLastUploadAvatarTime() == 0)) {
				goTo(UploadavatarActivity.class, null, false);
				// Clears the app controller's start process before the avatar screen opens.
				// saveAvatarTime then marks the step as offered.
				appController.setStartProcess(null);
				isInStartMode = true;
				saveAvatarTime();
			}
		}
		return isInStartMode;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessMaleChat;
	}
	
	/**
	 * Forwards to the app controller with request code -1. The close flag is passed through
	 * unchanged.
	 */
	public void goTo(Class<? extends Activity> activity, Form form,
			boolean close) {
		appController.goTo(activity, form, close, -1);	
	}
	
	private void saveAvatarTime() {
		new Thread() {
			public void run() {
				super.run();
				userController.getCurrentLocalUser().setLastUploadAvatarTime(System.currentTimeMillis());
				userController.saveCurrentLocalUser();
			};
		}.start();
	}

	@Override
	public boolean canMessage() {
		boolean canMessage = true;
		// && binds tighter than ||, so this reads: sex 1 and (no nickname time, or (no upload time
		// and avatar_auth -1)). For example, with nickname time set, upload time 0 and avatar_auth
		// 0, messaging is allowed.
		if (userController.getCurrentLocalUser().getSex() == 1 && (( userController.getCurrentLocalUser().getLastEditNickNameTime() == 0) 
				|| (userController.getCurrentLocalUser().getLastUploadAvatarTime() == 0) && userController.getCurrentLocalUser().getAvatar_auth() == -1)) {
			canMessage = false;
		}
		return canMessage;
	}

}
