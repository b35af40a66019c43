/*
 * Decides the first screen at launch. It starts the service, then checks the network, login state
 * and auto-login. It fetches user details first when the age is missing. Each outcome posts a
 * message to a Handler, and the Handler does the navigation or hands off to StartProcessImpl.
 * afterTransitionPage runs the same routing again.
 */
package com.obradex.yuans.main.app.process;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.obradex.yuans.main.app.activity.LoginActivity;
import com.obradex.yuans.main.app.activity.RegisterActivity;

public class RunProcessImpl extends StartProcess {

	private IAppController appController = null;
	private IUserController userController = null;
	
	/**
	 * Built with the no-arg constructor, the handler is tied to the constructing thread's Looper.
	 * Navigation therefore runs there even when the details callback arrives on another thread.
	 */
	private Handler handler = null;
	
	private final int MSG_LOGIN = 0;
	private final int MSG_START = 1;
	private final int MSG_NET_UNABLE = 2;
	
	public RunProcessImpl() {
		appController = ControllerFactory.getAppController();
		userController = ControllerFactory.getUserController();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_LOGIN:
					goTo(LoginActivity.class, null);
					break;

				case MSG_START:
					// Replaces this process with a new StartProcessImpl registered on the app
					// controller, then starts it.
					StartProcess start = new StartProcessImpl();
					appController.setStartProcess(start);
					start.start();
					break;
					
				case MSG_NET_UNABLE:
					netUnable();
					break;
				}
			}
		};
	}

	@Override
	public boolean start() {
		startProcess();
		// Returns false because navigation happens later, through handler messages.
		return false;
	}

	@Override
	public EProcessType getProcessType() {
		return EProcessType.EProcessRun;
	}
	
	public void goTo(Class<? extends Activity> cls, Form form){		
		Activity currentActivity = appController.getCurrentActivity();
		appController.goTo(cls, form, false, -1);
		currentActivity.finish();			
	}
	
	private void startProcess(){
		appController.startService();
		if (appController.isNetAvailable()) {
			if (userController.isLogin()) {
				if (appController.isAutoLogin()) {
					// When self data has no age, MSG_START is sent only from the details callback,
					// whatever Boolean it receives.
					if (RuntimeData.getInstance().getSelfData().getAge() == null) {
						userController.getUserDetails(new RequestDataCallback<Boolean>() {
							public void dataCallback(Boolean obj) {
								handler.sendEmptyMessage(MSG_START);
							};
						});
					} else {
						handler.sendEmptyMessage(MSG_START);
					}
				} else {
					handler.sendEmptyMessage(MSG_LOGIN);
				}	
			} else {
				// A user who is not logged in is routed the same way as when there is no network.
				handler.sendEmptyMessage(MSG_NET_UNABLE);
			}
		} else {
			handler.sendEmptyMessage(MSG_NET_UNABLE);
		}
	}
	
	private void netUnable() {
		// Any saved local user leads to login; an empty list leads to registration.
		if (userController.getLocalUsers().size() > 0) {
			goTo(LoginActivity.class, null);
		} else {
			goTo(RegisterActivity.class, null);
		}
	}

	@Override
	public void afterTransitionPage() {
		startProcess();
	}
	
}
