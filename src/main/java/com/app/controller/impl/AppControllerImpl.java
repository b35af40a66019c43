/*
 * Acts as the app-wide controller. It builds server URLs from the path table and the server in
 * RuntimeData's AppConfig, sends in-app broadcasts through LocalBroadcastManager and opens screens
 * from the current Activity. It also holds process-wide state: temporary data, the unread count
 * and the last update answer. start launches the background service and then checkUpdate, whose
 * stored answer startUpdate later downloads. getDomains can replace the configured server, and
 * every later getUrl result then uses the new one. The push id is kept in SPManager so that a
 * later bindPushCID() can send it again once a user is logged in.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.ActivityManager;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.SoftVersionP;
import com.app.util.SPManager;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** IAppController: config from RuntimeData, the method-to-path table, in-app broadcasts, screen changes and app-wide state. */
public class AppControllerImpl implements IAppController {

	/**
	 * These actions are sent only through LocalBroadcastManager, so a receiver must register with
	 * LocalBroadcastManager, not with a Context, to see them.
	 */
	public static final String ACTION_USER_DETAIL_REFRESH = "com.app.action.USER_DETAIL_REFRESH";
	public static final String ACTION_YF_SOUYUAN_REFRESH = "com.app.action.YF_SOUYUAN_REFRESH";
	public static final String ACTION_TAB_CHANGE = "com.app.action.TAB_CHANGE";
	public static final String ACTION_UNREAD_MESSAGE = "com.app.action.UNREAD_MESSAGE";
	/** Intent extra that carries the Form of goTo to the next screen. */
	public static final String EXTRA_FORM = "form";

	/** The one table of server paths: controller or router method name, then its path under /api/. */
	private static final String[] PATHS = {
			"pre_register", "users/pre_register", "register", "users/register",
			"mobile_register", "users/mobile_register", "login", "users/login",
			"getUserDetails", "users/detail", "updateDetails", "users/update",
			"changePassword", "users/change_password", "findPassword", "users/find_password",
			"pre_phoneAuth", "users/pre_phone_auth", "phoneAuth", "users/phone_auth",
			"phoneAuthVerify", "users/phone_auth_verify", "idcardAuth", "users/idcard_auth",
			"uploadAvatar", "users/upload_avatar", "getAbilities", "users/abilities",
			"getHonest", "users/honest", "nextRandomUser", "users/random",
			"getPK", "users/pk", "getVisitors", "users/visitors",
			"reportLocation", "users/location", "getNearby", "users/nearby", "getShake", "users/shake",
			"getUsersNextPage", "search/users", "getSearchUsersNextPage", "search/conditions",
			"getUserOnline", "search/online", "changeProvince", "search/province",
			"sendMessage", "messages/send", "sendMessageWithFile", "messages/send_file",
			"getMessages", "messages/list", "deleteMessage", "messages/delete", "ignoreMessage", "messages/ignore",
			"getMessageUsersPaied", "messages/users_paid", "getMessageUsersUnPaied", "messages/users_unpaid",
			"greet", "greet/send", "batchGreet", "greet/batch",
			"getMyFollowers", "follow/mine", "getFollowMeUsers", "follow/me",
			"followUser", "follow/add", "deleteFollowUser", "follow/delete",
			"getAblums", "album/list", "deleteAblum", "album/delete", "uploadAblum", "album/upload",
			"getPaymentWX", "pay/wx", "getPaymentUP", "pay/up", "getPhoneCharge", "pay/phone_charge",
			"getPayments", "pay/payments", "getProductOrders", "pay/order",
			"bindPushCID", "push/bind", "getPush", "push/list",
			"blackUser", "settings/black_add", "getBlackUsers", "settings/black_list",
			"deleteBlackUser", "settings/black_delete", "reportUser", "settings/report",
			"yf_MatchQuestionList", "yuanfen/question_list", "yf_MatchQuestions", "yuanfen/questions",
			"yf_submitYfQuestions", "yuanfen/submit_questions", "yf_submitYfAnswers", "yuanfen/submit_answers",
			"yf_yuanfensShow", "yuanfen/show", "yf_invateAnswerQuestion", "yuanfen/invite",
			"checkUpdate", "app/version", "getDomains", "app/domains",
			"vipMemberDes", "web/vip", "payProduct", "web/pay", "productPage", "web/products",
			"helper", "web/helper", "aboutUs", "web/about", "securityCenter", "web/security",
			"registerAgreement", "web/agreement", "openAlbumFailReasonPage", "web/album_fail",
			"openAvatarFailReasonPage", "web/avatar_fail", "activityPage", "web/activity",
			"messageMonth", "web/message_month", "toDisturbingSet", "web/disturbing", "redBean", "web/red_bean",
			"toSetMatchQuestions", "web/match_questions", "toYFMatchQuestions", "web/yf_match"};
	/**
	 * The static block fills this once from PATHS. A name listed twice keeps its later path, and a
	 * PATHS of odd length would make class loading fail on the missing partner.
	 */
	private static final Map<String, String> PATH_OF = new HashMap<>();

	static {
		// Steps by two because PATHS alternates name and path: index 0 is a key and index 1 is its
		// value.
		for (int i = 0; i < PATHS.length; i += 2) {
			PATH_OF.put(PATHS[i], PATHS[i + 1]);
		}
	}

	private StartProcess startProcess;
	/**
	 * Set from outside by setCurrentActivity. While it is null, goTo, exit and the router's intent
	 * launcher fall back to the application context.
	 */
	private Activity currentActivity;
	/**
	 * A hand-over store between screens. Values are untyped, so a reader must ask for the type the
	 * writer stored, or the unchecked cast in getTempData fails at the caller.
	 */
	private final Map<String, Object> tempData = new HashMap<>();
	/**
	 * Kept only in memory. setUnReadMessageCount sets it and readeMessageCount lowers it.
	 */
	private int unReadMessageCount;
	/**
	 * The last answer of checkUpdate. startUpdate does nothing until an answer with a URL has
	 * arrived.
	 */
	private SoftVersionP softVersion;

	private SPManager sp() {
		return SPManager.getInstance();
	}

	@Override
	public String getUrl(String method) {
		String path = PATH_OF.get(method);
		return getAppConfig().server + "/api/" + (path == null ? method : path);
	}

	@Override
	public String getUserDetailRefreshAction() {
		return ACTION_USER_DETAIL_REFRESH;
	}

	@Override
	public void sendRefreshUserDetailBroadcast() {
		sendAppInnerBroadcast(new Intent(ACTION_USER_DETAIL_REFRESH));
	}

	@Override
	public String getYf_SouyuanRefreshAction() {
		return ACTION_YF_SOUYUAN_REFRESH;
	}

	@Override
	public void sendRefreshUserSimpleBBrodCast() {
		sendAppInnerBroadcast(new Intent(ACTION_YF_SOUYUAN_REFRESH));
	}

	@Override
	public String getTabChangeAction() {
		return ACTION_TAB_CHANGE;
	}

	@Override
	public void sendTabChangeBroadcast(int tabIndex) {
		sendAppInnerBroadcast(new Intent(ACTION_TAB_CHANGE).putExtra("tabIndex", tabIndex));
	}

	@Override
	public void sendReadMessageBroadcast(int count) {
		sendAppInnerBroadcast(new Intent(ACTION_UNREAD_MESSAGE).putExtra("count", count));
	}

	@Override
	public void sendAppInnerBroadcast(Intent intent) {
		// Sends through the application context from RuntimeData, so broadcasts can go out while
		// no Activity is shown.
		LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent);
	}

	@Override
	public StartProcess getStartProcess() {
		return startProcess;
	}

	@Override
	public void setStartProcess(StartProcess startProcess) {
		this.startProcess = startProcess;
	}

	@Override
	public void start(RequestDataCallback<SoftVersionP> requestDataCallback) {
		// The service is started before the update request is sent. The callback receives the same
		// answer that is stored for startUpdate.
		startService();
		checkUpdate(requestDataCallback);
	}

	@Override
	public AppConfig getAppConfig() {
		return RuntimeData.getInstance().getAppConfig();
	}

	@Override
	public boolean isNewRegister() {
		return RuntimeData.getInstance().whetherNew;
	}

	@Override
	public Context getAppContext() {
		return RuntimeData.getInstance().getContext();
	}

	@Override
	public Activity getCurrentActivity() {
		return currentActivity;
	}

	@Override
	public void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	@Override
	public IFunctionRouter getFunctionRouter() {
		return getAppConfig().appFunctionRouter;
	}

	@Override
	public boolean isRememberPassword() {
		return sp().getBoolean("remember_password", true);
	}

	@Override
	public boolean isAutoLogin() {
		return sp().getBoolean("auto_login", true);
	}

	@Override
	public void exit() {
		ActivityManager.getInstance().finishAllActivity();
		if (currentActivity != null) {
			currentActivity.finish();
		}
	}

	@Override
	public void goTo(Class<? extends Activity> cls, Form mForm, boolean isFinishCurrent, int requestCode) {
		// Reads currentActivity once, so the same activity both launches and, if asked, finishes
		// even if the field changes meanwhile. With no activity, the application context needs
		// FLAG_ACTIVITY_NEW_TASK. A requestCode of 0 or more asks for a result; a negative one
		// (the router passes -1) does a plain start. isFinishCurrent has no effect when there is
		// no current activity.
		Activity current = currentActivity;
		Intent intent = new Intent(getAppContext(), cls).putExtra(EXTRA_FORM, mForm);
		if (current == null) {
			getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (requestCode >= 0) {
			current.startActivityForResult(intent, requestCode);
		} else {
			current.startActivity(intent);
		}
		if (isFinishCurrent && current != null) {
			current.finish();
		}
	}

	@Override
	public void bindPushCID(String cid) {
		// The id is saved before the bind attempt, so it survives a failed or not-yet-possible
		// bind, and bindPushCID() can send it again later.
		sp().putString("push_cid", cid);
		bindPushCID();
	}

	@Override
	public void bindPushCID() {
		String cid = sp().getString("push_cid");
		// Returns quietly when no id is saved or no user is logged in. push_cid_bound is written
		// only on a successful answer, and isBindPushCID compares against it.
		if (!TextUtils.isEmpty(cid) && ControllerFactory.getUserController().isLogin()) {
			ControllerFactory.getUserController().bindPushCID(cid, obj -> {
				if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					sp().putString("push_cid_bound", cid);
				}
			});
		}
	}

	@Override
	public boolean isBindPushCID() {
		String cid = sp().getString("push_cid");
		// True only when the saved id equals the last id the server accepted, so saving a new id
		// makes this false until that id binds.
		return cid != null && cid.equals(sp().getString("push_cid_bound"));
	}

	@Override
	public void sendIntentToService(boolean isSuspend) {
		// Targets the same service class as startService. appStatus passes true when the app goes
		// to the background.
		getAppContext().startService(new Intent(getAppContext(), getAppConfig().service).putExtra("isSuspend", isSuspend));
	}

	@Override
	public void startService() {
		getAppContext().startService(new Intent(getAppContext(), getAppConfig().service));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getTempData(String tempDataKey, boolean flush) {
		// With flush, the entry is removed as it is read, so a second flushing read returns null.
		return (T) (flush ? tempData.remove(tempDataKey) : tempData.get(tempDataKey));
	}

	@Override
	public void setTempData(String tempDataKey, Object tempData) {
		this.tempData.put(tempDataKey, tempData);
	}

	@Override
	public void removeTempData(String tempDataKey) {
		tempData.remove(tempDataKey);
	}

	@Override
	public void clearTempData() {
		tempData.clear();
	}

	@Override
	public boolean isNetAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null and the result is false. A network that exists
		// but is not connected also counts as unavailable.
		return info != null && info.isConnected();
	}

	@Override
	public void openNetwork() {
		getAppContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public String getHeaderAsUrlString() {
		String sid = ControllerFactory.getUserController().getCurrentLocalUser().getSid();
		// The session id is URL-encoded. With no sid the result is "sid=" with an empty value.
		return "sid=" + (sid == null ? "" : Uri.encode(sid));
	}

	@Override
	public void checkUpdate(RequestDataCallback<SoftVersionP> requestDataCallback) {
		Map<String, String> params = new HashMap<>();
		params.put("xcode", getAppConfig().xCode);
		params.put("build_at", getAppConfig().buildAt);
		ApiClient.post("checkUpdate", params, SoftVersionP.class, obj -> {
			// The answer is stored before the callback runs, so the callback may call startUpdate
			// right away.
			softVersion = obj;
			requestDataCallback.dataCallback(obj);
		});
	}

	@Override
	public void startUpdate() {
		// Needs an earlier checkUpdate answer with a non-empty URL; without one it does nothing.
		if (softVersion != null && !TextUtils.isEmpty(softVersion.getUrl())) {
			getDownInfo(softVersion.getUrl());
		}
	}

	@Override
	public void downSoft(DownloadTask downloadTask) {
		// Each download runs on a new thread of its own; threads are neither reused nor tracked.
		new Thread(downloadTask).start();
	}

	@Override
	public void getDomains() {
		ApiClient.post("getDomains", null, JsonObject.class, obj -> {
			// An answer with a server field replaces the shared AppConfig server, so every later
			// getUrl points at the new host. An answer without the field leaves the server
			// unchanged.
			if (obj != null && obj.has("server")) {
				getAppConfig().server = obj.get("server").getAsString();
			}
		});
	}

	@Override
	public void getDownInfo(String softVersionUrl) {
		// The file name is the URL's last path segment: a URL ending in /files/app.apk is saved as
		// app.apk.
		downSoft(new DownloadTask(softVersionUrl, Uri.parse(softVersionUrl).getLastPathSegment()));
	}

	@Override
	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	@Override
	public void setUnReadMessageCount(int count) {
		unReadMessageCount = count;
	}

	@Override
	public void readeMessageCount(int count) {
		// Never goes below zero: 3 unread minus 5 read gives 0, and 0 is what the broadcast
		// carries.
		unReadMessageCount = Math.max(0, unReadMessageCount - count);
		sendReadMessageBroadcast(unReadMessageCount);
	}

	@Override
	public void reportLocation() {
		LocationManager lm = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
		// Uses the network provider's last known fix and never asks for a new one. Nothing is sent
		// when there is no fix or no logged-in user, and the server's answer is ignored.
		Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null && ControllerFactory.getUserController().isLogin()) {
			Map<String, Double> params = new HashMap<>();
			params.put("lat", location.getLatitude());
			params.put("lng", location.getLongitude());
			ApiClient.post("reportLocation", params, GeneralResultP.class, obj -> {
			});
		}
	}

	@Override
	public void addShortcut(Context context, int resId, String shortName) {
		// The shortcut launches AppConfig's shortcutClassName as a launcher entry. The duplicate
		// extra set to false asks the launcher not to add a second copy.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(context, getAppConfig().shortcutClassName);
		context.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortName).putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch)
				.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, resId))
				.putExtra("duplicate", false));
	}

	@Override
	public void appStatus(boolean isFront) {
		// Foreground sends isSuspend false; background sends true.
		sendIntentToService(!isFront);
	}
}
