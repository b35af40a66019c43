package com.app.activity.persenter;

import android.content.Context;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.BaseProtocol;
import com.app.ui.IView;

/** Base of the presenters: the controllers and the check of a request's answer. */
public abstract class Presenter {

	public abstract IView getIView();

	public abstract void onCreate(Context context);

	public abstract void onDestroy();

	public IAppController getAppController() {
		return ControllerFactory.getAppController();
	}

	public boolean isNetAvailable() {
		return getAppController().isNetAvailable();
	}

	/**
	 * False when there is no answer (no network or server): the view then gets netUnable(), or
	 * netUnablePrompt() when showNetUnable is false. An answer with an error is the caller's to
	 * handle, as each does with its own message.
	 */
	public boolean checkCallbackData(BaseProtocol data, boolean showNetUnable) {
		if (data != null) {
			return true;
		}
		if (showNetUnable) {
			getIView().netUnable();
		} else {
			getIView().netUnablePrompt();
		}
		return false;
	}
}
