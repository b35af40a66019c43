/*
 * Backs the card-matching screen: it pages through users via the user controller, sends greetings,
 * opens profiles and reads or changes the current user's preferred province. getFirstPage asks for
 * a page with null, and each successful reply is kept in users so getNextPage can pass it back for
 * the following page. Page replies go through one shared callback that calls getDataSuccess or
 * getDataFail on the view. Successful greetings are counted per presenter instance, so the first
 * three take a different view path from later ones.
 */
package com.app.yuanfen;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.cardwidget.R;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.UserGroupUIB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuanfenPresenter extends Presenter {
	private IUserController userController = null;
	private UsersP users = null;
	private List<UserGroupUIB> currentUIPageData = new ArrayList<UserGroupUIB>();
	private RequestDataCallback<UsersP> callbackUsers = null;
	private RequestDataCallback<GreetP> callbackgreet = null;
	private IYuanFenView iview = null;
	/**
	 * Number of successful greetings reported through greetFirst before later ones go to
	 * greetSuccess.
	 */
	public final int GreetTimes = 3;
	private int greetTimes = 0;

	public YuanfenPresenter(IYuanFenView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		initCallback();
	}
	
	public boolean isMan() {
		UserDetailP user=getUserController().getCurrentLocalUser();
		// Sex value 1 counts as male; any other value returns false.
		return user.getSex() == 1;
	}
	
	public String getUserProvince(String defProvince) {
		String province = userController.getCurrentLocalUser().getRe_province();
		// A missing preferred province, or one containing 不限, falls back to the user's own
		// province, and an empty result after that falls back to defProvince.
		if(userController.getCurrentLocalUser().getRe_province() == null || userController.getCurrentLocalUser().getRe_province().contains("不限")){
			province = userController.getCurrentLocalUser().getProvince();
		}
		if (TextUtils.isEmpty(province)) {
			province = defProvince;
		}
		return province;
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
	 * 点击头像跳转到个人信息界面
	 * 
	 */
	public void visit(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		getAppController().getFunctionRouter().userDetails(form);
	}

	public void changeProvince(String province) {
		// Writes into the runtime self data, then asks the view to refresh with null.
		RuntimeData.getInstance().getSelfData().setRe_province(province);
		iview.refreshProvince(null);
	}

	private HashMap<String, ImageView> greetStatus = null;

	private ImageView greetFinish(String uid) {
		// Returns and removes the image view stored for uid, or null if none is stored.
		return greetStatus.remove(uid);
	}

	private void initGreetCallback() {
		if (callbackgreet == null) {
			callbackgreet = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					// A null reply is shown as a network error while the network is up, and as the
					// no-network prompt otherwise.
					if (obj == null) {
						if (isNetAvailable()) {
							iview.greetFail(iview.getContext().getString(
									R.string.network_error));
						} else {
							iview.netUnablePrompt();
						}
					} else {
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							// With GreetTimes 3, successes one to three call greetFirst and raise
							// greetTimes to 3; the fourth and every later one call greetSuccess.
							if (greetTimes < GreetTimes) {
								++greetTimes;
								iview.greetFirst(obj.getError_reason());
							} else {
								iview.greetSuccess(obj.getError_reason());
							}
						} else
							iview.greetFail(obj.getError_reason());
					}
				}
			};
		}
	}

	/**
	 * 判断用户今日是否打过招呼
	 * 
	 * @param uid
	 * @return
	 */
	public boolean isGreetToday(String uid) {
		return userController.isGreetToday(uid);
	}

	/**
	 * 打招呼
	 * 
	 * @param uid
	 *            被打招呼的用户id
	 */
	public void greet(String uid) {
		initGreetCallback();
		if (greetStatus == null) {
			greetStatus = new HashMap<String, ImageView>();
		}
		// Sent with the fixed source value "pop"; the outcome arrives in callbackgreet.
		userController.greet(uid, "pop",
				callbackgreet);
	}

	/** 今日已打过招呼 */
	public void alreadyGreet() {
		iview.alreadyGreet();
	}

	/**
	 * 获取数据
	 */
	public void getData(UsersP users) {
		iview.startRequestData();
		// The constructor already builds callbackUsers; this only rebuilds it if it is null.
		if (callbackUsers == null) {
			initCallback();
		}
		userController.getUsersNextPage(users, callbackUsers);
	}

	public UserGroupUIB getItem(int position) {
		// Position must be within getCount(); List.get throws otherwise.
		return currentUIPageData.get(position);
	}

	public int getCount() {
		return currentUIPageData.size();
	}

	public void getFirstPage() {
		// The progress indicator shows only before any page has loaded; later first-page reloads
		// rely on startRequestData alone.
		if(users==null){
			iview.showProgress();
		}
		getData(null);
	}

	public void getNextPage() {
		getData(users);
	}

	private void initCallback() {
		callbackUsers = new RequestDataCallback<UsersP>() {

			@Override
			public void dataCallback(UsersP obj) {
				// Returns silently when checkCallbackData rejects the reply; users is replaced
				// only on an ErrorNone result, so a failed page keeps the previous one for
				// getNextPage.
				if (YuanfenPresenter.this.checkCallbackData(obj, true)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						users = obj;
						iview.getDataSuccess(obj);
					} else {
						iview.getDataFail(obj.getError_reason());
					}
				}
			}
		};
	}

	public UsersP getUsersP() {
		return users;
	}

	public IUserController getUserController() {
		return userController;
	}

	private UsersP userP=null;

}
