/*
 * Connects the user-details screen to the user controller for loading, following, blocking,
 * greeting, reporting, chatting and opening photos. The uid comes from the view's form into a
 * static field, and getData or next fetch a profile through one shared callback that stores it in
 * currUser and passes it to the view. Follow, block, greet and report do nothing until currUser
 * holds a non-empty uid. Chat and photo navigation put temp data in the app controller before
 * routing. back returns to the main screen when the presenter was built with no current activity.
 */
package com.app.details;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.IView;

/**
 * 关注，拉黑，举报，打招呼
 */
public class DetailsPresenter extends Presenter{
	/**
	 * Static, so it is shared by every instance; readUid only overwrites it when the form has a
	 * non-empty uid, so otherwise an earlier value stays.
	 */
	public static String uid = "";
	/**
	 * Null until the first successful detail response; isGreat(), isCanViewContact() and
	 * toMorePhotos dereference it without a check and need a loaded user.
	 */
	private UserDetailP currUser = null;
	private IDetailsView iview = null;
	private IUserController userController = null;
	private RequestDataCallback<UserDetailP> detailCallback = null;
	private RequestDataCallback<GreetP> greetCallback = null;
	private RequestDataCallback<GeneralResultP> followCallback = null;
	private RequestDataCallback<GeneralResultP> blackCallback = null;
	/**
	 * Copied from the last successful response and read by getIsCanViewContact(), while
	 * isCanViewContact() reads currUser directly.
	 */
	private boolean isCanViewContact;
	boolean canViewOnline = false;
	private boolean singleStart = false;
	
	public DetailsPresenter(IDetailsView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		readUid();
		
		// No current activity means the screen was opened on its own, so back() must open the main
		// screen rather than just finish.
		if (getAppController().getCurrentActivity() == null) {
			singleStart = true;
		}
	}

	@Override
	public void onCreate(Context ctx) {
	}

	@Override
	public void onDestroy() {
	}

	private void readUid() {
		UIDForm paramForm = iview.getParamForm();
		if (paramForm != null && !TextUtils.isEmpty(paramForm.getUid()))
			uid = paramForm.getUid();
	}

	public boolean isGreat(String uid) {
		return userController.isGreetToday(uid);
	}

	public boolean isGreat() {
		return userController.isGreetToday(currUser.getUid());
	}

	public void getData() {
		// The uid is read again here so a changed form is picked up; with an empty uid no request
		// starts and the view is never told loading began.
		readUid();
		if (!TextUtils.isEmpty(uid)) {
			iview.startRequestData();
			initDetailCallback();
			userController.getUserDetails(uid, detailCallback);
		}
	}

	public boolean isCanViewOnline() {
		return canViewOnline;
	}

	public boolean isCanViewContact() {
		return currUser.isCan_view_contact();
	}

	public boolean selfIsVip() {
		return userController.getCurrentLocalUser().isVip();
	}

	/**
	 * The callback is created once and reused by getData() and next().
	 */
	private void initDetailCallback() {
		if (detailCallback == null) {
			detailCallback = new RequestDataCallback<UserDetailP>() {

				@Override
				public void dataCallback(UserDetailP obj) {
					// Loading is ended before any check, so the indicator goes away for failed
					// responses too.
					iview.requestDataFinish();
					if (checkCallbackData(obj, true)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							// canViewOnline holds whether the viewer may see online status, taken from
							// this response. selfIsVip() reads the local user instead.
							canViewOnline = obj.isCan_view_online();
							isCanViewContact = obj.isCan_view_contact();
							currUser = obj;
							iview.setClickable(canViewOnline);
							iview.dataChange(obj);
						} else {
							// On an error currUser keeps its previous value, so later actions
							// still target the user shown before.
							iview.requestDataFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	public boolean getIsCanViewContact() {
		return isCanViewContact;
	}

	public void report() {
		// Without a loaded uid there is nothing to report, so the call is ignored.
		if (currUser == null || TextUtils.isEmpty(currUser.getUid()))
			return;
		iview.report(currUser.getUid());
	}

	public void black() {
		if (currUser == null || TextUtils.isEmpty(currUser.getUid()))
			return;
		initBlackCallback();
		// blackCallback is created once and reused for every block request.
		userController.blackUser(currUser.getUid(), blackCallback);
	}

	private void initBlackCallback() {
		if (blackCallback == null) {
			blackCallback = new RequestDataCallback<GeneralResultP>() {

				@Override
				public void dataCallback(GeneralResultP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							iview.blackSuccess(obj.getError_reason());
						} else {
							iview.blackFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	public void follow() {
		if (currUser == null || TextUtils.isEmpty(currUser.getUid()))
			return;
		initFollowCallback();
		userController.followUser(currUser.getUid(), followCallback);
	}

	public void chat() {
		// Selected profile fields are copied into a MessageUserB saved as temp data under the uid,
		// so the chat screen can use it; nothing happens before a user is loaded.
		if (currUser != null) {
			MessageUserB user = new MessageUserB();
			user.setAge(currUser.getAge());
			user.setAvatar(currUser.getAvatar());
			user.setHeight(currUser.getHeight());
			user.setMarriage(currUser.getMarriage());
			user.setNickname(currUser.getNickname());
			user.setProvince(currUser.getProvince());
			user.setUid(currUser.getUid());
			getAppController().setTempData(user.getUid(), user);
			UIDForm form = new UIDForm();
			form.setUid(currUser.getUid());
			getAppController().getFunctionRouter().chatWith(form);
		}
	}

	private void initFollowCallback() {
		if (followCallback == null) {
			followCallback = new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							iview.followSuccess(obj.getError_reason());
						} else {
							iview.followFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	public void next() {
		// Unlike getData, this neither reads nor changes uid; the controller picks the user and
		// the shared callback replaces currUser.
		iview.startRequestData();
		initDetailCallback();
		userController.nextRandomUser(detailCallback);
	}

	public void greet() {
		if (currUser == null || TextUtils.isEmpty(currUser.getUid()))
			return;
		initGreetCallback();
		// The greeting is sent with an empty message string.
		userController.greet(currUser.getUid(), "", greetCallback);
	}

	private void initGreetCallback() {
		if (greetCallback == null) {
			greetCallback = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					if (checkCallbackData(obj, false)) {
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							iview.greetSuccess(obj.getError_reason());
						} else {
							iview.greetFail(obj.getError_reason());
						}
					}
				}
			};
		}
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public void toMorePhotos(final int index) {
		setTempData();
		PhotoForm photoForm = new PhotoForm();
		// Index 0 is set first and then overwritten by index, so the caller's index is the one
		// used.
		photoForm.setCurrIndex(0);
		photoForm.setNickName(currUser.getNickname());
		photoForm.setUid(currUser.getUid());
		photoForm.setCurrIndex(index);
		iview.toMorePhotos(photoForm);
	}

	private void setTempData() {
		if (currUser != null) {
			// The albums are stored as temp data under the uid so the photo screen can read them.
			getAppController().setTempData(currUser.getUid(),
					currUser.getAlbums());
		}
	}

	public void back() {
		// A standalone launch has no screen beneath it, so back routes to the main activity rather
		// than finishing.
		if (singleStart) {
			getAppController().getFunctionRouter().mainActivity();
		} else {
			iview.finish();
		}
	}
	public UserDetailP getcurrentUser(){
		return currUser;
	}
}
