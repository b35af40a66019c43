/*
 * Maps the shared FunctionRouterImpl navigation hooks to this app's screens. Most hooks call goTo
 * with an activity class and an optional form. User-specific screens such as details and chat
 * receive the caller's UIDForm, which those activities read back through getParam. Tab hooks
 * instead broadcast the app controller's tab-change action with a tabIndex extra, for whatever
 * listens to switch tabs. Payment hooks hand the current activity to the pay manager singletons.
 */
package com.obradex.yuans.main.app;

import android.content.Intent;

import com.app.alipay.AlipayManager;
import com.app.controller.impl.FunctionRouterImpl;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.app.wxpay.WXPayManager;
import com.obradex.yuans.main.app.activity.ChatActivity;
import com.obradex.yuans.main.app.activity.ConcernedActivity;
import com.obradex.yuans.main.app.activity.DetailsActivity;
import com.obradex.yuans.main.app.activity.GreetMessageActivity;
import com.obradex.yuans.main.app.activity.LoginActivity;
import com.obradex.yuans.main.app.activity.LookedMeActivity;
import com.obradex.yuans.main.app.activity.MainActivity;
import com.obradex.yuans.main.app.activity.MyConcernedActivity;
import com.obradex.yuans.main.app.activity.RegisterActivity;
import com.obradex.yuans.main.app.activity.UploadavatarActivity;
import com.obradex.yuans.main.app.activity.UserBindPhoneActivity;
import com.obradex.yuans.main.app.activity.UserChangeNicknameActivity;
import com.obradex.yuans.main.app.activity.UserCheckIdActivity;
import com.obradex.yuans.main.app.activity.UserConditionActivity;
import com.obradex.yuans.main.app.activity.UserCreditActivity;
import com.obradex.yuans.main.app.activity.UserInfoActivity;
import com.obradex.yuans.main.app.activity.UserMonologueActivity;
import com.obradex.yuans.main.app.activity.UserPhotoActivity;
import com.obradex.yuans.main.app.activity.UserSettingActivity;
import com.obradex.yuans.main.app.activity.WebActivity;

public class MAFunctionRouterImpl extends FunctionRouterImpl {
	@Override
	public void mainActivity() {
		// Uses the app controller's four-argument goTo rather than the plain goTo used elsewhere,
		// the same call that login and registerNewUser make.
		getAppController().goTo(MainActivity.class, null, true, -1);
	}

	@Override
	public void deskPush(PushB pushB) {

	}

	@Override
	public void openFrontCameraPriority() {
	}

	@Override
	public void openBackCamera() {

	}

	@Override
	public void openPhoneAlbum() {

	}

	@Override
	public void openUserAppAlbum() {
		goTo(UserPhotoActivity.class, null);
	}

	@Override
	public void openUploadAvatar() {
		goTo(UploadavatarActivity.class, null);
	}

	@Override
	public void profileEidt() {
		goTo(UserInfoActivity.class, null);
	}

	@Override
	public void editNickName() {
		goTo(UserChangeNicknameActivity.class, null);
	}

	@Override
	public void mononlgueEdit() {
        goTo(UserMonologueActivity.class, null);
	}

	@Override
	public void conditionFriend() {
        goTo(UserConditionActivity.class, null);
	}

	@Override
	public void carMember() {

	}

	@Override
	public void diamondMember() {

	}

	@Override
	public void mobileRecharge() {

	}

	@Override
	public void openPayPage() {

	}

	@Override
	public void richesCenter() {

	}

	@Override
	public void greet(String uid) {

	}

	@Override
	public void userDetails(UIDForm form) {
		// The form must carry the target uid, since DetailsActivity casts its param back to
		// UIDForm. chatWith passes its form to ChatActivity the same way.
		goTo(DetailsActivity.class, form);
	}

	@Override
	public void chatWith(UIDForm form) {
		goTo(ChatActivity.class, form);
	}

	@Override
	public void authIDCard() {
        goTo(UserCheckIdActivity.class, null);
	}

	@Override
	public void checkUpdate() {

	}

	@Override
	public void myFollowUserList() {

	}

	@Override
	public void systemMessage() {

	}

	@Override
	public void message() {
		// Tab indices used by the four tab hooks are yuanfen 0, search 1, message 2 and radar 3;
		// here the message tab gets 2.
		Intent intent = new Intent(getAppController().getTabChangeAction());
		intent.putExtra("tabIndex", 2);
		getAppController().sendAppInnerBroadcast(intent);
	}

	@Override
	public void radar() {
		Intent intent = new Intent(getAppController().getTabChangeAction());
		intent.putExtra("tabIndex", 3);
		getAppController().sendAppInnerBroadcast(intent);
	}

	@Override
	public void nearbyUserList() {

	}

	@Override
	public void seeMeList() {
		goTo(LookedMeActivity.class, null);
	}

	@Override
	public void yuanfen() {
		Intent intent = new Intent(getAppController().getTabChangeAction());
		intent.putExtra("tabIndex", 0);
		getAppController().sendAppInnerBroadcast(intent);
	}

	@Override
	public void search() {
		Intent intent = new Intent(getAppController().getTabChangeAction());
		intent.putExtra("tabIndex", 1);
		getAppController().sendAppInnerBroadcast(intent);
	}

	@Override
	public void changePassword() {
        // changePassword and bindMobilePhone both open UserBindPhoneActivity.
        goTo(UserBindPhoneActivity.class, null);
	}

	@Override
	public void bindMobilePhone() {
        goTo(UserBindPhoneActivity.class, null);
	}

	@Override
	public void pushSetting() {

	}

	@Override
	public void openWebView(String url) {
        // Delegates to the base openWebView with WebActivity as the page host. DialogActivity's ok
        // button reaches this with the stored item's URL.
        openWebView(WebActivity.class, url);
	}

	@Override
	public void systemSetting() {
        goTo(UserSettingActivity.class, null);
	}

	@Override
	public void creditPage() {
        goTo(UserCreditActivity.class, null);
	}

	@Override
	public void activityDiscount() {

	}

	@Override
	public void followedMe() {
		goTo(ConcernedActivity.class, null);
	}

	@Override
	public void toMyAttention() {
		goTo(MyConcernedActivity.class, null);
	}

	@Override
	public void greetMessage() {
        goTo(GreetMessageActivity.class, null);
	}

	@Override
	public void goBetween() {

	}

	@Override
	public void webViewContent(String html) {
		// Finishes whichever activity is current when the page HTML contains the
		// yf_payment_go_back marker. html must not be null, or indexOf throws.
		if (html.indexOf("yf_payment_go_back") > -1) {
			// finish current activity
			getAppController().getCurrentActivity().finish();
		}
	}

	@Override
	public void registerNewUser() {
		// Requests the register screen first, then clears the unread count and calls
		// finishAllActivity on the shared ActivityManager; login follows the same order. The
		// timestamp log records when the switch ran.
		getAppController().goTo(RegisterActivity.class,
				null, true, -1);
		getAppController().setUnReadMessageCount(0);
		ActivityManager.getInstance().finishAllActivity();
		MLog.e("Router", System.currentTimeMillis()+"");
	}

	@Override
	public void login() {
		getAppController().goTo(LoginActivity.class,
				null, true, -1);
		getAppController().setUnReadMessageCount(0);
		ActivityManager.getInstance().finishAllActivity();
		MLog.e("Router", System.currentTimeMillis()+"");
		}

	@Override
	public boolean startAlipay(String payType, String orderId) {
		// The current activity must be a BaseActivity, or the cast throws ClassCastException. The
		// pay manager's boolean is returned unchanged.
		return AlipayManager.getInstance().pay(
				(BaseActivity) getAppController().getCurrentActivity(),
				payType, orderId);
	}

    @Override
    public boolean startMMPay(String payType, String orderId) {
        // Always returns false, so this pay type never starts here.
        return false;
    }

	@Override
	protected boolean startWXPay(String payType, String orderId) {
		// Same cast precondition as startAlipay, but the call goes to WXPayManager.
		return WXPayManager.getInstance().pay(
				(BaseActivity) getAppController().getCurrentActivity(),
				payType, orderId);
	}

	@Override
	public void initThirdPaySDK() {
	}
}
