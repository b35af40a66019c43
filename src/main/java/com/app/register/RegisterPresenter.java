/*
 * register shows progress and calls the user controller. On success it saves the returned uid and
 * password as the login, reports regist_ok, stores the host's StartProcess in the app controller,
 * and calls afterRegister with the returned sex. On a server error it reports the reason through
 * regFail. onCreate must run first, because the success message is built from the context it
 * stores.
 */
package com.app.register;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Registers the form's account, keeps it as a saved login and hands on to the host's process. */
public class RegisterPresenter extends Presenter {

	private IRegisterWidgetView iview;
	private IUserController userController;
	/**
	 * Null until onCreate runs, and the success path reads it.
	 */
	private Context context;

	public RegisterPresenter(IRegisterWidgetView iview) {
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

	public void register(RegisterB form) {
		iview.startRequestData();
		userController.register(form, new RequestDataCallback<UserDetailP>() {

			@Override
			public void dataCallback(UserDetailP obj) {
				// Progress ends before the reply is checked, so it also ends when
				// checkCallbackData rejects the reply.
				iview.requestDataFinish();
				if (!checkCallbackData(obj, false))
					return;
				if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					LoginB login = new LoginB();
					// The saved login name is the uid the server returns, not anything the form
					// entered.
					login.userName = obj.getUid();
					login.password = obj.getPassword();
					userController.saveLoginUser(obj, login);
					iview.regSuccess(context.getString(R.string.regist_ok));
					StartProcess process = iview.getStartProcess();
					// The process is stored in the app controller before afterRegister, so code
					// reached from it can find the process through
					// getAppController().getStartProcess(), as UserPKPresenter's after does.
					getAppController().setStartProcess(process);
					// The host's getStartProcess must not return null here, or this call throws.
					process.afterRegister(obj.getSex());
				} else {
					// On a server error the process is neither stored nor continued.
					iview.regFail(obj.getError_reason());
				}
			}
		});
	}
}
