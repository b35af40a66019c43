/*
 * Declares the user-side operations: registration and login, the cached current user and saved
 * user list, messaging, follows and greetings, payments and orders, albums and avatars, the
 * match-question flow, phone and ID verification, and blacklist and reporting. Almost every server
 * operation returns void and delivers its outcome through a RequestDataCallback typed with the
 * protocol object it expects back. Callers therefore read results inside the callback rather than
 * from a return value. Several list methods take a page object of the same type they return, such
 * as lastPage, so a caller can pass back the previous result. A few methods, such as isLogin and
 * the per-day checks, answer directly with no callback.
 */
package com.app.controller;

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

import java.util.HashMap;
import java.util.List;

/**
 * 用户信息管理器
 */
public interface IUserController {
	
	/**
	 * 当前用户今天是否上传过头像
	 * @return
	 */
	public boolean isUploadAvatarToday();
	/**
	 * Like isUploadAvatarToday, this returns its answer directly instead of through a callback,
	 * unlike the request methods around it.
	 */
	public boolean isEditNickNameToday();
	
	/**
	 * pre_register, register and mobile_register all take the same RegisterB and answer with a
	 * UserDetailP, so one callback type serves all three registration paths.
	 */
	public void pre_register(RegisterB mRegisterB,RequestDataCallback<UserDetailP> requestDataCallback);
	
	public void register(RegisterB mRegisterB,RequestDataCallback<UserDetailP> requestDataCallback);

	public void mobile_register(RegisterB mRegisterB,RequestDataCallback<UserDetailP> requestDataCallback);
	
	/**
	 * Takes both the UserDetailP that came back and the LoginB that was sent, so the two are
	 * handed over together.
	 */
	public void saveLoginUser(UserDetailP userDetailP, LoginB mLoginB);

	public boolean isLogin();
	
    /**
     * 从服务器获取最新个人信息
     * @param requestDataCallback
     */
    public void getUserDetails(RequestDataCallback<Boolean> requestDataCallback);
    
    /**
     * 获取某个用户信息
     * @param userId
     * @param requestDataCallback
     */
    public void getUserDetails(String userId, RequestDataCallback<UserDetailP> requestDataCallback);
    
	/**
	 * Returns a UserDetailP directly with no callback. Per the comments below, setCurrentLocalUser
	 * replaces this object and saveCurrentLocalUser stores it to the local cache.
	 */
	public UserDetailP getCurrentLocalUser();

	/**
	 * 保存本地缓存用户信息
	 */
	public void saveCurrentLocalUser();
	/**
	 * 重新设置当前本地用户数据
	 * @param user
	 */
	public void setCurrentLocalUser(UserDetailP user);
    
    /**
	 * 获取本地保存的用户列表
	 */
	public List<UserDetailP> getLocalUsers();
    
	/**
	 * Takes the UserDetailP to drop from the saved users. It is void with no callback, so callers
	 * get no word of success or failure.
	 */
	public void deleteLocalUser(UserDetailP user);
	/**
	 * Sends an edited UserDetailP and receives a UserDetailP back through the callback.
	 */
	public void updateDetails(UserDetailP user,RequestDataCallback<UserDetailP> requestDataCallback);

	/**
	 * Takes a LoginB and answers with a UserDetailP, the same pair of types that saveLoginUser
	 * accepts.
	 */
	public void login(LoginB mLoginB,RequestDataCallback<UserDetailP> requestDataCallback);
	
	/**
	 *  远程修改密码
	 */
	public void changePassword(String password,RequestDataCallback<GeneralResultP> requestDataCallback);

	/**
	 * 发送消息
	 * @param mSendMessageB
	 * @param requestDataCallback
	 */
	public void sendMessage(SendMessageB mSendMessageB, RequestDataCallback<SendMessageP> requestDataCallback);
	
	/**
	 * Same request and reply types as sendMessage, plus an HttpProgress that only this variant
	 * receives. The HttpProgress sits before the callback here.
	 */
	public void sendMessageWithFile(SendMessageB mSendMessageB,HttpProgress mProgress,RequestDataCallback<SendMessageP> requestDataCallback);
	/**
	 * 获取消息
	 * @param userId
	 * @param requestDataCallback
	 */
	public void getMessages(MessageP mMessageP,String userId, RequestDataCallback<MessageP> requestDataCallback);

	/**
	 * 删除消息
	 * @param requestDataCallback
	 */
	public void deleteMessage(String messageId,RequestDataCallback<GeneralResultP> requestDataCallback);
	
	/**
	 * 获取已付费的消息用户列表
	 * @param requestDataCallback
	 */
	public void getMessageUsersPaied(MessageUsersP mMessageUsersP,RequestDataCallback<MessageUsersP> requestDataCallback);

	/**
	 * Takes only a callback, with no message or user id, unlike deleteMessage, which names one
	 * message.
	 */
	public void ignoreMessage(RequestDataCallback<GeneralResultP> requestDataCallback);
	
	/**
	 * 获取未付费的消息用户列表
	 * @param requestDataCallback
	 */
	public void getMessageUsersUnPaied(MessageUsersP mMessageUsersP,RequestDataCallback<MessageUsersP> requestDataCallback);
	
	
	
	/**
	 * 获取我的关注用户列表
	 * @param requestDataCallback
	 */
	public void getMyFollowers(FollowersP lastPage,RequestDataCallback<FollowersP> requestDataCallback);
	
	/**
	 * 关注用户
	 * @param requestDataCallback
	 */
	public void followUser(String userId,RequestDataCallback<GeneralResultP> requestDataCallback);
	
	
	
	/**
	 * 批量打招呼
	 * @param requestDataCallback
	 */
	public void batchGreet(List<String> idList,RequestDataCallback<GeneralResultP> requestDataCallback);

	/**
	 * 打招呼
	 * @param requestDataCallback
	 */
	public void greet(String userId,String content,RequestDataCallback<GreetP> requestDataCallback);

	/**
	 * 今天是否已向该用户打过招呼
	 */
	public boolean isGreetToday(String userId);
	/**
	 * Takes no arguments, returns nothing and has no callback, so callers get no signal of when it
	 * has finished.
	 */
	public void loadGreetsToday();
	
	/**
	 * 获取PK用户
	 * @param requestDataCallback
	 */
	public void getPK(RequestDataCallback<UsersP> requestDataCallback);

	/**
	 * 今天是否已获取过PK
	 */
	public boolean isGotPKToady();

	/**
	 * 取消关注用户
	 * @param requestDataCallback
	 */
	public void deleteFollowUser(String userId,RequestDataCallback<GeneralResultP> requestDataCallback);

	
	
	
	/**
	 * 获取我被关注列表
	 * @param requestDataCallback
	 */
	public void getFollowMeUsers(FollowersP lastPage,RequestDataCallback<FollowersP> requestDataCallback);


	
	/**
	 * 获取微信支付信息
	 * @param requestDataCallback
	 */
	public void getPaymentWX(String paymentId,String nonce,RequestDataCallback<PaymentWX> requestDataCallback);

	public void getPhoneCharge(RequestDataCallback<PhoneChargeP> requestDataCallback);
	
	/**
	 * getAblums fetches the album list in one AlbumsP with no page argument, unlike the paged
	 * lists. deleteAblum below takes the id of a single entry.
	 */
	public void getAblums(RequestDataCallback<AlbumsP> requestDataCallback);

	public void deleteAblum(String ablumId,RequestDataCallback<GeneralResultP> requestDataCallback);
	
	
	
	/**
	 * 获取支付信息
	 * @param requestDataCallback
	 */
	public void getPaymentUP(String paymentId,String nonce,RequestDataCallback<PaymentUp> requestDataCallback);
	
	/**
	 * Takes the previous UsersP page plus the SearchB criteria. getUserOnline and getUsersNextPage
	 * take only the page, and getShake takes a show flag instead of a page.
	 */
	public void getSearchUsersNextPage(UsersP lastPage,SearchB mSearchB, RequestDataCallback<UsersP> requestDataCallback);

	public void getUserOnline(UsersP lastPage,RequestDataCallback<UsersP> requestDataCallback);
	
	public void getUsersNextPage(UsersP lastPage,RequestDataCallback<UsersP> requestDataCallback);
	
	public void getShake(boolean show,RequestDataCallback<UsersP> requestDataCallback);

	/**
	 * Yields a single UserDetailP rather than a UsersP list.
	 */
	public void nextRandomUser(RequestDataCallback<UserDetailP> requestDataCallback);
	
	/**
	 * This server call takes the push cid and a callback. The bindPushCID overloads in
	 * IAppController take no callback and report nothing back.
	 */
	public void bindPushCID(String pushCID,RequestDataCallback<GeneralResultP> requestDataCallback);

	/**
	 * Paged like the follower lists: the previous VisitorsP goes in and the next one comes back
	 * through the callback.
	 */
	public void getVisitors(VisitorsP lastPage, RequestDataCallback<VisitorsP> requestDataCallback);

	/**
	 * Both filters, type and time, are plain Strings.
	 */
	public void getPayments(String type,String time,RequestDataCallback<PaymentsP> requestDataCallback);

	//切换省份
	public boolean changeProvince(String code, RequestDataCallback<UsersP> requestDataCallback);

	//缘分配对题目列表
	public void yf_MatchQuestionList(int type, boolean isMatch,
			RequestDataCallback<YfQuestionP> requestDataCallback);

	//获取缘分配对题目
	public void yf_MatchQuestions(
			RequestDataCallback<MatchQuestionsP> requestDataCallback);

	//缘分题目提交
	public void yf_submitYfQuestions(HashMap<Integer, Integer> answers,
			String source,
			RequestDataCallback<YfQuestionP> requestDataCallback);

	//缘分答案提交
	public void yf_submitYfAnswers(String source,String target,HashMap<Integer, Integer> answers,
			RequestDataCallback<Yf_YuanFensP> requestDataCallback);

	//缘分结果查看
	public void yf_yuanfensShow(String source, String target,
			RequestDataCallback<Yf_YuanFensP> requestDataCallback);
	
	//缘份答题邀请
	public void yf_invateAnswerQuestion(String target,
			RequestDataCallback<Yf_InvateQuetionP> requestDataCallback);

	//手机认证
	public void pre_phoneAuth(String mobile, RequestDataCallback<GeneralResultP> requestDataCallback);
	/**
	 * pre_phoneAuth, phoneAuth, phoneAuthVerify and findPassword all take a mobile String; only
	 * phoneAuthVerify adds the received code.
	 */
	public void phoneAuth(String mobile, RequestDataCallback<GeneralResultP> requestDataCallback);
	public void phoneAuthVerify(String mobile, String code, RequestDataCallback<GeneralResultP> requestDataCallback);
	public void findPassword(String mobile, RequestDataCallback<GeneralResultP> requestDataCallback);
	/**
	 * Takes the real name and the ID card number as separate Strings. It is the only verification
	 * method here that sends no mobile number.
	 */
	public void idcardAuth(String realName, String idcard,
			RequestDataCallback<GeneralResultP> requestDataCallback);
	/**
	 * Shares its name and its void, argument-free shape with IAppController.exit, but is a
	 * separate member on a separate interface.
	 */
	public void exit();
	
	
	public boolean isMyAvatarAuth();
	/**
	 * Two overloads: this one takes a file path, the next one already-compressed bytes. Both take
	 * the HttpProgress last, after the callback, which is the reverse of sendMessageWithFile,
	 * where progress comes before the callback.
	 */
	public void uploadAvatar(String file,RequestDataCallback<AvatarUploadResultP> requestDataCallback,HttpProgress mHttpProgress);
	public void uploadAvatar(byte[] compressByteArrayObject,RequestDataCallback<AvatarUploadResultP> requestDataCallback,HttpProgress mHttpProgress);

	/**
	 * 上传图片到相册
	 * @param requestDataCallback
	 * @param mHttpProgress
	 */
	public void uploadAblum(String file,RequestDataCallback<AblumUploadResultP> requestDataCallback,HttpProgress mHttpProgress);
	/**
	 * Mirrors the byte-array avatar overload for album uploads, with the same argument order:
	 * data, callback, then progress.
	 */
	public void uploadAblum(byte[] compressByteArrayObject,RequestDataCallback<AblumUploadResultP> requestDataCallback,HttpProgress mHttpProgress);
	/**
	 * 获取我的头像
	 * @return
	 */
	public String getMyAvatarUrl();

	
	
	/**
	 * 获取能做的事
	 * @param requestDataCallback
	 */
	void getAbilities(RequestDataCallback<AbilitiesB> requestDataCallback);

	//拉黑
	public void blackUser(String targetId,
			RequestDataCallback<GeneralResultP> callback);

	//获取黑名单
	public void getBlackUsers(RequestDataCallback<BlackedUsersP> callback);

	//解除黑名单
	public void deleteBlackUser(String targetId,
			RequestDataCallback<GeneralResultP> callback);

	//举报
	public void reportUser(ReportUserB reportUserB,
			RequestDataCallback<GeneralResultP> callback);

	//获取诚信认证
	public void getHonest(RequestDataCallback<HonestP> callback);

	//充值下单
	public void getProductOrders(String productId, RequestDataCallback<ProductOrdersP> mRequestDataCallback);
	
	/**
	 * 获取所有推送内容
	 * @param requestDataCallback
	 */
	public void getPush(RequestDataCallback<PushP> requestDataCallback);

	//获取雷达列表
	public void getNearby(RadarP radarP,
			RequestDataCallback<RadarP> requestDataCallback);

}
