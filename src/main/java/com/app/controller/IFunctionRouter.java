/*
 * Declares the app's named navigation actions. Each void method is one destination or outside
 * action that a caller can trigger. Most take no arguments; some carry a user form, a push bean, a
 * phone number, a URL or file details. Only shouldOverrideUrlLoading and handleUrl return a value,
 * a boolean; every other call gives the caller nothing back.
 */
package com.app.controller;

import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.PushB;

public interface IFunctionRouter {
		void login();
		void mainActivity();
		void search();
		void vipMemberDes();
		void radar();
		void greetMessage();
		void seeMeList();
		void followedMe();
		void message();
		void payProduct(String productId);
		void productPage();
		void profileEidt();
		void openPayPage();
		void helper();
		void aboutUs();
		void securityCenter();
		void systemMessage();
		void registerAgreement();
		void tel(String phone);
		/**
		 * fileSize is a String, not a number, so callers pass whatever size text they already
		 * hold. isFull is an extra flag passed along with the download.
		 */
		void down(String fileUrl, String fileName, String fileSize, boolean isFull);
		void openPhoneAlbum();
		void openAlbumFailReasonPage();
		void changePassword();
		void openAvatarFailReasonPage();
		void bindMobilePhone();
		void authIDCard();
		void deskPush(PushB mPushB);
		void userDetails(UIDForm uidForm);
		void sendSMS(String phone, String body);
		void webViewContent(String title);
		void openWebView(String url);
		void chatWith(UIDForm uidForm);
		void openBrowser(String url);
		void conditionFriend();
		void openFrontCameraPriority();
		void pushSetting();
		void myFollowUserList();
		void registerNewUser();//注册账户
		void mononlgueEdit();
		void editNickName();
		void openBackCamera();
		void openUserAppAlbum();//打开app从app(相册)拿图片
		void richesCenter();
		void systemSetting();
		void greet(String userId);
		void carMember();
		void checkUpdate();
		void openUploadAvatar();
		void diamondMember();
		void yuanfen();
		void creditPage();
		void mobileRecharge();
		void activityPage();
		void activityDiscount();
		
		/**
		 * Shares its name with the Android WebViewClient callback, where returning true means the
		 * WebView must not load the URL itself.
		 */
		boolean	shouldOverrideUrlLoading(String url);
		
		boolean handleUrl(String url);

		void goBetween();

		void toMyAttention();//我关注的人

		void messageMonth(); //月消息
		
		void nearbyUserList();//附近的人

		/**
		 * Interface methods are public anyway, so the explicit modifier here changes nothing.
		 */
		public void toDisturbingSet();//勿打扰设置

		void redBean();

		void toSetMatchQuestions();//缘分配对设置

		/**
		 * Unlike toSetMatchQuestions, this takes a target userId and a yeepayMethod, both as plain
		 * Strings.
		 */
		void toYFMatchQuestions(String userId,String yeepayMethod);//缘分配对

		void initThirdPaySDK();

}
