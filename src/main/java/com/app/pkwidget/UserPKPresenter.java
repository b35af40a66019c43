package com.app.pkwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily recommend: a man picks one woman of each pair and greets her, a woman greets all the men
 * shown at once; then the current process goes on. afterPK gets -2 when there was nobody to show.
 */
public class UserPKPresenter extends Presenter {

	private IPKView iview;
	private IUserController userController;
	private List<UserSimpleB> users = new ArrayList<UserSimpleB>();
	// 下一对的第一个
	private int next = 0;

	public UserPKPresenter(IPKView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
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

	public void getPKListAndrefresh() {
		iview.startRequestData();
		userController.getPK(new RequestDataCallback<UsersP>() {

			@Override
			public void dataCallback(UsersP obj) {
				iview.requestDataFinish();
				if (!checkCallbackData(obj, true))
					return;
				if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
				} else if (obj.getList() == null || obj.getList().isEmpty()) {
					after(-2);
				} else {
					users = obj.getList();
					next = 0;
					iview.dataChange();
				}
			}
		});
	}

	/** Pairs left after the one shown. */
	public int getRemainSteps() {
		return (users.size() - next) / 2;
	}

	/** Any index gives a user: the list repeats when it has fewer users than places. */
	public UserSimpleB getUser(int index) {
		return users.get(index % users.size());
	}

	public void pkNext() {
		if (next + 1 < users.size()) {
			iview.pkNext(users.get(next), users.get(next + 1));
			next += 2;
		} else {
			after(0);
		}
	}

	public void pkWoman(String uid) {
		userController.greet(uid, "pk", new RequestDataCallback<GreetP>() {

			@Override
			public void dataCallback(GreetP obj) {
				if (obj != null && obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
				}
				pkNext();
			}
		});
	}

	public void pkMan() {
		List<String> uids = new ArrayList<String>();
		for (UserSimpleB user : users) {
			uids.add(user.getUid());
		}
		userController.batchGreet(uids, new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP obj) {
				if (checkCallbackData(obj, false)) {
					after(0);
				}
			}
		});
	}

	public void skip() {
		after(-1);
	}

	private void after(int result) {
		StartProcess process = getAppController().getStartProcess();
		if (process == null) {
			getAppController().getCurrentActivity().finish();
		} else {
			process.afterPK(result);
		}
	}
}
