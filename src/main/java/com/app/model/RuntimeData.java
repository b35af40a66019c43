/*
 * Holds one shared instance with the app context, the AppConfig and the current user. init must
 * run first: it stores both, sets MLog's debug flag, and starts SPManager before reading the saved
 * user back from JSON under current_user.
 */
package com.app.model;

import android.content.Context;

import com.app.model.protocol.UserDetailP;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.google.gson.Gson;

/** Process-wide state: the context, the AppConfig and the current user, which is kept with SPManager. */
public class RuntimeData {

	private static final RuntimeData instance = new RuntimeData();
	private static final String SELF_KEY = "current_user";

	public boolean whetherNew;
	private boolean need_refresh;
	private Context context;
	private AppConfig appConfig;
	private UserDetailP selfData = new UserDetailP();

	public static RuntimeData getInstance() {
		return instance;
	}

	public void init(Context context, AppConfig appConfig) {
		this.context = context;
		this.appConfig = appConfig;
		MLog.debug = appConfig.debug;
		SPManager.init(context);
		UserDetailP saved = new Gson().fromJson(SPManager.getInstance().getString(SELF_KEY), UserDetailP.class);
		// When Gson yields null, a blank user takes its place. Together with setSelfData's guard
		// and the field's initial value, this means getSelfData never returns null.
		selfData = saved == null ? new UserDetailP() : saved;
	}

	public Context getContext() {
		return context;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public UserDetailP getSelfData() {
		return selfData;
	}

	public void setSelfData(UserDetailP selfData) {
		this.selfData = selfData == null ? new UserDetailP() : selfData;
	}

	public void saveSelfData() {
		// Changes made through getSelfData stay in memory until this call writes the whole user
		// back as JSON.
		SPManager.getInstance().putString(SELF_KEY, new Gson().toJson(selfData));
	}

	public boolean isNeed_refresh() {
		return need_refresh;
	}

	public void setNeed_refresh(boolean need_refresh) {
		this.need_refresh = need_refresh;
	}
}
