/*
 * Sends the user-related server calls. Most methods pass a parameter map or a bean to ApiClient
 * under a name from the shared path table and return the answer unchanged. Answers about the
 * signed-in user go through adopt, which merges device-only fields into the fresh copy, stores it
 * in RuntimeData and saves it. refreshed adds a need-refresh flag and the user-detail broadcast on
 * top of that. Paged lists ask for the page after the last one the caller holds. The saved account
 * list and the greet times are JSON strings in SPManager, and the greet times are keyed by the
 * current user's uid.
 */
package com.app.controller.impl;

import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.bean.ReportUserB;
import com.app.model.bean.SearchB;
import com.app.model.bean.SendMessageB;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AbilitiesB;
import com.app.model.protocol.AblumUploadResultP;
import com.app.model.protocol.AlbumsP;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.BlackedUsersP;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.MatchQuestionsP;
import com.app.model.protocol.MessageP;
import com.app.model.protocol.MessageUsersP;
import com.app.model.protocol.PaymentUp;
import com.app.model.protocol.PaymentWX;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.PhoneChargeP;
import com.app.model.protocol.ProductOrdersP;
import com.app.model.protocol.PushP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.VisitorsP;
import com.app.model.protocol.YfQuestionP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.util.SPManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * IUserController: every server call goes through ApiClient (paths in AppControllerImpl's table);
 * the current user lives in RuntimeData, saved accounts and today's greets are kept with SPManager.
 */
public class UserControllerImpl implements IUserController {

	/** Fields of the current user that only this device knows, kept when a fresh copy of the same user arrives. */
	private static final String[] LOCAL = {"sid", "password", "lastUploadAvatarTime", "lastEditNickNameTime", "lastGotPKTime"};

	/**
	 * Arguments alternate key then value, and insertion order is kept: map("uid", u, "page", 2)
	 * gives {uid=u, page=2}. An odd count fails on the missing value, and a non-String key fails
	 * the cast.
	 */
	private static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** The page after the one given (any page protocol with current_page), or 1. */
	private static int next(Object page) {
		// Reads current_page through Gson, so any page type works. A last page with current_page 3
		// asks for page 4. A null page, or one without the field, starts at 1.
		JsonElement current = page == null ? null : ApiClient.GSON.toJsonTree(page).getAsJsonObject().get("current_page");
		return current == null ? 1 : current.getAsInt() + 1;
	}

	/** Whether the time falls on today; not DateUtils, whose clock the host (Robolectric) fakes. */
	private static boolean isToday(long time) {
		// Compared in the device's default time zone. A stamp of 0 is the epoch and is never
		// today.
		return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now());
	}

	private static boolean ok(BaseProtocol p) {
		// A null answer counts as a failure, the same as any error code other than ErrorNone.
		return p != null && p.getError() == BaseProtocol.Error.ErrorNone.getValue();
	}

	private UserDetailP me() {
		return getCurrentLocalUser();
	}

	private SPManager sp() {
		return SPManager.getInstance();
	}

	/** Keeps a successful answer about this user as the current user and passes that on, local fields included. */
	private RequestDataCallback<UserDetailP> adopt(RequestDataCallback<UserDetailP> callback) {
		return obj -> {
			if (ok(obj)) {
				JsonObject fresh = ApiClient.GSON.toJsonTree(obj).getAsJsonObject();
				JsonObject old = ApiClient.GSON.toJsonTree(me()).getAsJsonObject();
				// Carries a key over from the stored user only when both copies have the same uid
				// and the fresh copy lacks the key or holds "0". For example, with a stored
				// lastUploadAvatarTime t and a fresh value of "0", the merged user keeps t.
				for (String k : LOCAL) {
					if (old.has(k) && fresh.get("uid").equals(old.get("uid"))
							&& (!fresh.has(k) || "0".equals(fresh.get(k).getAsString()))) {
						fresh.add(k, old.get(k));
					}
				}
				// Builds the merged UserDetailP from the JSON, then stores and saves it before the
				// callback runs, so callers see the saved user.
				setCurrentLocalUser(ApiClient.GSON.fromJson(fresh, UserDetailP.class));
				saveCurrentLocalUser();
			}
			// On success the caller gets the stored, merged user, not the raw answer. On failure
			// or null it gets the answer as received.
			callback.dataCallback(ok(obj) ? me() : obj);
		};
	}

	private RequestDataCallback<UserDetailP> refreshed(RequestDataCallback<UserDetailP> callback) {
		return adopt(obj -> {
			if (ok(obj)) {
				// Set only after adopt has stored the new user, so receivers of the broadcast read
				// the updated data.
				RuntimeData.getInstance().setNeed_refresh(true);
				ControllerFactory.getAppController().sendRefreshUserDetailBroadcast();
			}
			callback.dataCallback(obj);
		});
	}

	private Map<String, Long> greets() {
		// Stored per signed-in user under greets_ plus the uid, as a map of uid to greeting time
		// in milliseconds. When nothing is stored, an empty map that can be written to is
		// returned.
		Map<String, Long> greets = ApiClient.GSON.fromJson(sp().getString("greets_" + me().getUid()),
				new TypeToken<HashMap<String, Long>>() {
				}.getType());
		return greets == null ? new HashMap<>() : greets;
	}

	private void greeted(List<String> uids) {
		Map<String, Long> greets = greets();
		for (String uid : uids) {
			// A repeat greet overwrites the older time, so each uid keeps one entry holding its
			// latest greet.
			greets.put(uid, System.currentTimeMillis());
		}
		sp().putString("greets_" + me().getUid(), ApiClient.GSON.toJson(greets));
	}

	@Override
	public boolean isUploadAvatarToday() {
		return isToday(me().getLastUploadAvatarTime());
	}

	@Override
	public boolean isEditNickNameToday() {
		return isToday(me().getLastEditNickNameTime());
	}

	@Override
	public void pre_register(RegisterB mRegisterB, RequestDataCallback<UserDetailP> requestDataCallback) {
		ApiClient.post("pre_register", mRegisterB, UserDetailP.class, requestDataCallback);
	}

	@Override
	public void register(RegisterB mRegisterB, RequestDataCallback<UserDetailP> requestDataCallback) {
		ApiClient.post("register", mRegisterB, UserDetailP.class, adopt(requestDataCallback));
	}

	@Override
	public void mobile_register(RegisterB mRegisterB, RequestDataCallback<UserDetailP> requestDataCallback) {
		ApiClient.post("mobile_register", mRegisterB, UserDetailP.class, adopt(requestDataCallback));
	}

	@Override
	public void saveLoginUser(UserDetailP userDetailP, LoginB mLoginB) {
		List<UserDetailP> users = getLocalUsers();
		// Drops the older entry for this uid and puts the new one first, so the list has one entry
		// per uid with the latest login at index 0.
		users.removeIf(u -> u.getUid().equals(userDetailP.getUid()));
		JsonObject entry = ApiClient.GSON.toJsonTree(userDetailP).getAsJsonObject();
		// The password is kept only when remember-password is on (default true). Otherwise an
		// empty string is saved, which also replaces any password saved earlier.
		entry.addProperty("password", ControllerFactory.getAppController().isRememberPassword() ? mLoginB.password : "");
		users.add(0, ApiClient.GSON.fromJson(entry, UserDetailP.class));
		sp().putString("local_users", ApiClient.GSON.toJson(users));
	}

	@Override
	public boolean isLogin() {
		// A non-empty session id is what counts as signed in.
		return !TextUtils.isEmpty(me().getSid());
	}

	@Override
	public void getUserDetails(RequestDataCallback<Boolean> requestDataCallback) {
		// The Boolean is null when no answer arrived, and otherwise tells whether the call
		// succeeded. refreshed has already stored the user by then.
		ApiClient.post("getUserDetails", null, UserDetailP.class,
				refreshed(obj -> requestDataCallback.dataCallback(obj == null ? null : ok(obj))));
	}

	@Override
	public void getUserDetails(String userId, RequestDataCallback<UserDetailP> requestDataCallback) {
		// An empty or null uid means the signed-in user, so that answer is adopted. Any other uid
		// is passed back without touching stored state.
		ApiClient.post("getUserDetails", map("uid", userId), UserDetailP.class,
				TextUtils.isEmpty(userId) ? adopt(requestDataCallback) : requestDataCallback);
	}

	@Override
	public UserDetailP getCurrentLocalUser() {
		return RuntimeData.getInstance().getSelfData();
	}

	@Override
	public void saveCurrentLocalUser() {
		RuntimeData.getInstance().saveSelfData();
	}

	@Override
	public void setCurrentLocalUser(UserDetailP user) {
		RuntimeData.getInstance().setSelfData(user);
	}

	@Override
	public List<UserDetailP> getLocalUsers() {
		// A missing saved list gives a new empty list. Callers edit it and write it back
		// themselves, as saveLoginUser and deleteLocalUser do.
		List<UserDetailP> users = ApiClient.GSON.fromJson(sp().getString("local_users"),
				new TypeToken<ArrayList<UserDetailP>>() {
				}.getType());
		return users == null ? new ArrayList<>() : users;
	}

	@Override
	public void deleteLocalUser(UserDetailP user) {
		List<UserDetailP> users = getLocalUsers();
		users.removeIf(u -> u.getUid().equals(user.getUid()));
		sp().putString("local_users", ApiClient.GSON.toJson(users));
	}

	@Override
	public void updateDetails(UserDetailP user, RequestDataCallback<UserDetailP> requestDataCallback) {
		ApiClient.post("updateDetails", user, UserDetailP.class, refreshed(requestDataCallback));
	}

	@Override
	public void login(LoginB mLoginB, RequestDataCallback<UserDetailP> requestDataCallback) {
		ApiClient.post("login", mLoginB, UserDetailP.class, adopt(requestDataCallback));
	}

	@Override
	public void changePassword(String password, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("changePassword", map("password", password), GeneralResultP.class, obj -> {
			if (ok(obj)) {
				// After a successful change, the new password is stored on the current user and in
				// the saved account list. saveLoginUser still blanks it in that list when
				// remember-password is off.
				me().setPassword(password);
				saveCurrentLocalUser();
				LoginB login = new LoginB();
				login.password = password;
				saveLoginUser(me(), login);
			}
			requestDataCallback.dataCallback(obj);
		});
	}

	@Override
	public void sendMessage(SendMessageB mSendMessageB, RequestDataCallback<SendMessageP> requestDataCallback) {
		ApiClient.post("sendMessage", mSendMessageB, SendMessageP.class, requestDataCallback);
	}

	@Override
	public void sendMessageWithFile(SendMessageB mSendMessageB, HttpProgress mProgress,
			RequestDataCallback<SendMessageP> requestDataCallback) {
		JsonObject params = ApiClient.GSON.toJsonTree(mSendMessageB).getAsJsonObject();
		// The file path is removed from the form fields because the bytes read from it travel as
		// the upload body.
		params.remove("file");
		ApiClient.upload("sendMessageWithFile", params, ApiClient.read(mSendMessageB.getFile()), mProgress,
				SendMessageP.class, requestDataCallback);
	}

	@Override
	public void getMessages(MessageP mMessageP, String userId, RequestDataCallback<MessageP> requestDataCallback) {
		// Asks for the page one past the current_page of the messages already held, or page 1 when
		// mMessageP is null.
		ApiClient.post("getMessages", map("uid", userId, "page", next(mMessageP)), MessageP.class, requestDataCallback);
	}

	@Override
	public void deleteMessage(String messageId, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("deleteMessage", map("id", messageId), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void getMessageUsersPaied(MessageUsersP mMessageUsersP, RequestDataCallback<MessageUsersP> requestDataCallback) {
		ApiClient.post("getMessageUsersPaied", map("page", next(mMessageUsersP)), MessageUsersP.class, requestDataCallback);
	}

	@Override
	public void ignoreMessage(RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("ignoreMessage", null, GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void getMessageUsersUnPaied(MessageUsersP mMessageUsersP, RequestDataCallback<MessageUsersP> requestDataCallback) {
		ApiClient.post("getMessageUsersUnPaied", map("page", next(mMessageUsersP)), MessageUsersP.class, requestDataCallback);
	}

	@Override
	public void getMyFollowers(FollowersP lastPage, RequestDataCallback<FollowersP> requestDataCallback) {
		ApiClient.post("getMyFollowers", map("page", next(lastPage)), FollowersP.class, requestDataCallback);
	}

	@Override
	public void followUser(String userId, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("followUser", map("uid", userId), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void batchGreet(List<String> idList, RequestDataCallback<GeneralResultP> requestDataCallback) {
		// Greet times are recorded only after a successful answer, so isGreetToday stays false
		// after a failed send.
		ApiClient.post("batchGreet", map("uids", idList), GeneralResultP.class, obj -> {
			if (ok(obj)) {
				greeted(idList);
			}
			requestDataCallback.dataCallback(obj);
		});
	}

	@Override
	public void greet(String userId, String content, RequestDataCallback<GreetP> requestDataCallback) {
		ApiClient.post("greet", map("uid", userId, "content", content), GreetP.class, obj -> {
			if (ok(obj)) {
				greeted(List.of(userId));
			}
			requestDataCallback.dataCallback(obj);
		});
	}

	@Override
	public boolean isGreetToday(String userId) {
		Long time = greets().get(userId);
		// An unknown uid gives false. A greet from yesterday also gives false, even though it
		// stays stored until loadGreetsToday prunes it.
		return time != null && isToday(time);
	}

	@Override
	public void loadGreetsToday() {
		Map<String, Long> greets = greets();
		// Removes every entry not dated today and writes the rest back, so the stored map does not
		// grow from day to day.
		greets.values().removeIf(time -> !isToday(time));
		sp().putString("greets_" + me().getUid(), ApiClient.GSON.toJson(greets));
	}

	@Override
	public void getPK(RequestDataCallback<UsersP> requestDataCallback) {
		ApiClient.post("getPK", null, UsersP.class, requestDataCallback);
	}

	@Override
	public boolean isGotPKToady() {
		// The stamp comes from the stored user; adopt keeps the device's value when a fresh copy
		// sends 0.
		return isToday(me().getLastGotPKTime());
	}

	@Override
	public void deleteFollowUser(String userId, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("deleteFollowUser", map("uid", userId), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void getFollowMeUsers(FollowersP lastPage, RequestDataCallback<FollowersP> requestDataCallback) {
		ApiClient.post("getFollowMeUsers", map("page", next(lastPage)), FollowersP.class, requestDataCallback);
	}

	@Override
	public void getPaymentWX(String paymentId, String nonce, RequestDataCallback<PaymentWX> requestDataCallback) {
		ApiClient.post("getPaymentWX", map("payment_id", paymentId, "nonce", nonce), PaymentWX.class, requestDataCallback);
	}

	@Override
	public void getPhoneCharge(RequestDataCallback<PhoneChargeP> requestDataCallback) {
		ApiClient.post("getPhoneCharge", null, PhoneChargeP.class, requestDataCallback);
	}

	@Override
	public void getAblums(RequestDataCallback<AlbumsP> requestDataCallback) {
		ApiClient.post("getAblums", null, AlbumsP.class, requestDataCallback);
	}

	@Override
	public void deleteAblum(String ablumId, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("deleteAblum", map("id", ablumId), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void getPaymentUP(String paymentId, String nonce, RequestDataCallback<PaymentUp> requestDataCallback) {
		ApiClient.post("getPaymentUP", map("payment_id", paymentId, "nonce", nonce), PaymentUp.class, requestDataCallback);
	}

	@Override
	public void getSearchUsersNextPage(UsersP lastPage, SearchB mSearchB, RequestDataCallback<UsersP> requestDataCallback) {
		// A null filter is replaced by an empty SearchB so the page can still be added; the page
		// becomes one more field of the filter object.
		JsonObject params = ApiClient.GSON.toJsonTree(mSearchB == null ? new SearchB() : mSearchB).getAsJsonObject();
		params.addProperty("page", next(lastPage));
		ApiClient.post("getSearchUsersNextPage", params, UsersP.class, requestDataCallback);
	}

	@Override
	public void getUserOnline(UsersP lastPage, RequestDataCallback<UsersP> requestDataCallback) {
		ApiClient.post("getUserOnline", map("page", next(lastPage)), UsersP.class, requestDataCallback);
	}

	@Override
	public void getUsersNextPage(UsersP lastPage, RequestDataCallback<UsersP> requestDataCallback) {
		// The province comes from the current user, which changeProvince updates, so later pages
		// follow the last chosen province.
		ApiClient.post("getUsersNextPage", map("page", next(lastPage), "province", me().getRe_province()), UsersP.class,
				requestDataCallback);
	}

	@Override
	public void getShake(boolean show, RequestDataCallback<UsersP> requestDataCallback) {
		ApiClient.post("getShake", map("show", show), UsersP.class, requestDataCallback);
	}

	@Override
	public void nextRandomUser(RequestDataCallback<UserDetailP> requestDataCallback) {
		ApiClient.post("nextRandomUser", null, UserDetailP.class, requestDataCallback);
	}

	@Override
	public void bindPushCID(String pushCID, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("bindPushCID", map("cid", pushCID), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void getVisitors(VisitorsP lastPage, RequestDataCallback<VisitorsP> requestDataCallback) {
		ApiClient.post("getVisitors", map("page", next(lastPage)), VisitorsP.class, requestDataCallback);
	}

	@Override
	public void getPayments(String type, String time, RequestDataCallback<PaymentsP> requestDataCallback) {
		ApiClient.post("getPayments", map("type", type, "time", time), PaymentsP.class, requestDataCallback);
	}

	@Override
	public boolean changeProvince(String code, RequestDataCallback<UsersP> requestDataCallback) {
		// Returns false without a request when the code is null or already current. Otherwise the
		// province is set locally at once, and page 1 of the new province is fetched.
		if (code == null || code.equals(me().getRe_province())) {
			return false;
		}
		me().setRe_province(code);
		ApiClient.post("changeProvince", map("province", code, "page", 1), UsersP.class, requestDataCallback);
		return true;
	}

	@Override
	public void yf_MatchQuestionList(int type, boolean isMatch, RequestDataCallback<YfQuestionP> requestDataCallback) {
		ApiClient.post("yf_MatchQuestionList", map("type", type, "is_match", isMatch), YfQuestionP.class, requestDataCallback);
	}

	@Override
	public void yf_MatchQuestions(RequestDataCallback<MatchQuestionsP> requestDataCallback) {
		ApiClient.post("yf_MatchQuestions", null, MatchQuestionsP.class, requestDataCallback);
	}

	@Override
	public void yf_submitYfQuestions(HashMap<Integer, Integer> answers, String source,
			RequestDataCallback<YfQuestionP> requestDataCallback) {
		ApiClient.post("yf_submitYfQuestions", map("answers", answers, "source", source), YfQuestionP.class, requestDataCallback);
	}

	@Override
	public void yf_submitYfAnswers(String source, String target, HashMap<Integer, Integer> answers,
			RequestDataCallback<Yf_YuanFensP> requestDataCallback) {
		ApiClient.post("yf_submitYfAnswers", map("source", source, "target", target, "answers", answers), Yf_YuanFensP.class,
				requestDataCallback);
	}

	@Override
	public void yf_yuanfensShow(String source, String target, RequestDataCallback<Yf_YuanFensP> requestDataCallback) {
		ApiClient.post("yf_yuanfensShow", map("source", source, "target", target), Yf_YuanFensP.class, requestDataCallback);
	}

	@Override
	public void yf_invateAnswerQuestion(String target, RequestDataCallback<Yf_InvateQuetionP> requestDataCallback) {
		ApiClient.post("yf_invateAnswerQuestion", map("target", target), Yf_InvateQuetionP.class, requestDataCallback);
	}

	@Override
	public void pre_phoneAuth(String mobile, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("pre_phoneAuth", map("mobile", mobile), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void phoneAuth(String mobile, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("phoneAuth", map("mobile", mobile), GeneralResultP.class, requestDataCallback);
	}

	/** Its caller (UserBindPhonePresenter) passes the phone number first and the received code second. */
	@Override
	public void phoneAuthVerify(String mobile, String code, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("phoneAuthVerify", map("mobile", mobile, "code", code), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void findPassword(String mobile, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("findPassword", map("mobile", mobile), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void idcardAuth(String realName, String idcard, RequestDataCallback<GeneralResultP> requestDataCallback) {
		ApiClient.post("idcardAuth", map("real_name", realName, "idcard", idcard), GeneralResultP.class, requestDataCallback);
	}

	@Override
	public void exit() {
		// Saving after setting null makes the removal of the signed-in user persist, not just the
		// in-memory change.
		setCurrentLocalUser(null);
		saveCurrentLocalUser();
	}

	@Override
	public boolean isMyAvatarAuth() {
		// Only the value 1 counts as authenticated; any other value gives false.
		return me().getAvatar_auth() == 1;
	}

	@Override
	public void uploadAvatar(String file, RequestDataCallback<AvatarUploadResultP> requestDataCallback, HttpProgress mHttpProgress) {
		// Reads the file into bytes and reuses the byte-array upload, so both entry points stamp
		// the upload time the same way.
		uploadAvatar(ApiClient.read(file), requestDataCallback, mHttpProgress);
	}

	@Override
	public void uploadAvatar(byte[] compressByteArrayObject, RequestDataCallback<AvatarUploadResultP> requestDataCallback,
			HttpProgress mHttpProgress) {
		// The empty JSON object means no form fields. On success the current user gets a
		// lastUploadAvatarTime of now and is saved, which keeps isUploadAvatarToday true for the
		// rest of the day.
		ApiClient.upload("uploadAvatar", new JsonObject(), compressByteArrayObject, mHttpProgress, AvatarUploadResultP.class,
				obj -> {
					if (ok(obj)) {
						me().setLastUploadAvatarTime(System.currentTimeMillis());
						saveCurrentLocalUser();
					}
					requestDataCallback.dataCallback(obj);
				});
	}

	@Override
	public void uploadAblum(String file, RequestDataCallback<AblumUploadResultP> requestDataCallback, HttpProgress mHttpProgress) {
		uploadAblum(ApiClient.read(file), requestDataCallback, mHttpProgress);
	}

	@Override
	public void uploadAblum(byte[] compressByteArrayObject, RequestDataCallback<AblumUploadResultP> requestDataCallback,
			HttpProgress mHttpProgress) {
		// Unlike the avatar upload, this one stamps no time on the user.
		ApiClient.upload("uploadAblum", new JsonObject(), compressByteArrayObject, mHttpProgress, AblumUploadResultP.class,
				requestDataCallback);
	}

	@Override
	public String getMyAvatarUrl() {
		return me().getAvatar();
	}

	@Override
	public void getAbilities(RequestDataCallback<AbilitiesB> requestDataCallback) {
		ApiClient.post("getAbilities", null, AbilitiesB.class, requestDataCallback);
	}

	@Override
	public void blackUser(String targetId, RequestDataCallback<GeneralResultP> callback) {
		ApiClient.post("blackUser", map("uid", targetId), GeneralResultP.class, callback);
	}

	@Override
	public void getBlackUsers(RequestDataCallback<BlackedUsersP> callback) {
		ApiClient.post("getBlackUsers", null, BlackedUsersP.class, callback);
	}

	@Override
	public void deleteBlackUser(String targetId, RequestDataCallback<GeneralResultP> callback) {
		ApiClient.post("deleteBlackUser", map("uid", targetId), GeneralResultP.class, callback);
	}

	@Override
	public void reportUser(ReportUserB reportUserB, RequestDataCallback<GeneralResultP> callback) {
		ApiClient.post("reportUser", reportUserB, GeneralResultP.class, callback);
	}

	@Override
	public void getHonest(RequestDataCallback<HonestP> callback) {
		ApiClient.post("getHonest", null, HonestP.class, callback);
	}

	@Override
	public void getProductOrders(String productId, RequestDataCallback<ProductOrdersP> mRequestDataCallback) {
		ApiClient.post("getProductOrders", map("product_id", productId), ProductOrdersP.class, mRequestDataCallback);
	}

	@Override
	public void getPush(RequestDataCallback<PushP> requestDataCallback) {
		ApiClient.post("getPush", null, PushP.class, requestDataCallback);
	}

	@Override
	public void getNearby(RadarP radarP, RequestDataCallback<RadarP> requestDataCallback) {
		// The radar object itself is sent as the request body, not a page number.
		ApiClient.post("getNearby", radarP, RadarP.class, requestDataCallback);
	}
}
