/*
 * Loads and holds the latest page of either search results or online users and reports each
 * outcome to ISouyuanView. getFirstPage and getNextPage both go through getData, which uses
 * isOnline to choose the search or online request. callbackUsers replaces users on success, and
 * the adapter reads users through getUser. Greet requests record the clicked view under its uid,
 * so the greet callback can return that view when a greet fails. The setters change
 * searchCriteria, which is used by the next search request.
 */
package com.app.souyuan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.SearchB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *搜源 presenter
 */

public class SouyuanPresenter extends Presenter{
	
	private IUserController userController = null;
	private UsersP users = null; 
	private ISouyuanView iview = null;
	private RequestDataCallback<UsersP> callbackUsers;
	private RequestDataCallback<GreetP> callbackGreet;
	private SearchB searchCriteria = null; //搜索条件
	private boolean init = false;
	private boolean isOnline = false;//是否为线上搜索 true为在线搜索 false为搜索
	private HashMap<String, View> greetStatus = null;
	boolean isCanSerach_online = false;
	/**
	 * The first three successful greets are reported through greetFirst and later ones through
	 * greetSuccess; the count is kept per presenter instance.
	 */
	private final int GreatTimes=3;
	private int greatTimes=0; 
	private Handler handler;
	public SouyuanPresenter(ISouyuanView iview) {
		super();
		callbackUsers = null;
		callbackGreet = null;
		this.iview = iview;
		initCallback();
		userController = ControllerFactory.getUserController();
		searchCriteria = new SearchB();
		// Sets which extra fields the search request asks for.
		searchCriteria.setFields("interests,followed,total_entries");
		
		
		
		 
		// A no-argument Handler uses the Looper of the thread that builds the presenter; message 0
		// tells the view that the request is finished.
		handler=new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0) {
					iview.requestDataFinish();
					
				}
				
			}
			 
		 };

	}

	@Override
	public void onCreate(Context ctx) {
		
	}
	
	
	
	@Override
	public void onDestroy() {
		//清空缓存数据
		clearViewCache();
	}

	/**
	 * 返回user
	 */
	public UsersP getUser() {
		return users;
	}
	/**
	 * true:sex:1
	 */
	public boolean whetherBoy() {
		return	userController.getCurrentLocalUser().getSex()==1;
	}
	
	public UserDetailP getCurrentUser() {
		return	userController.getCurrentLocalUser();
	}
	
	
	
	/**
	 * 打招呼回调初始化
	 */
	private void initGreetCallback(){
		if(callbackGreet==null){
			callbackGreet=new RequestDataCallback<GreetP>() {

				@Override
				public void dataCallback(GreetP obj) {
					if(obj==null){
						// A null reply means the request failed; a network check decides between a
						// general failure and a network prompt.
						if(isNetAvailable()){ 
							iview.greetFail("");	
						}else{
							iview.netUnablePrompt(); 
						}
						
					}else{
						
						// The stored view is removed on every non-null reply, whether the greet
						// succeeded or not.
						View v = greetFinish(obj.getUid());
						if(obj.getError()==BaseProtocol.Error.ErrorNone.getValue()){
							// With greatTimes at 0, 1 or 2, the count goes up and greetFirst is
							// called; from 3 on, greetSuccess is called.
							if(greatTimes<GreatTimes){
								greatTimes++;
								iview.greetFirst(obj.getError_reason());
							}else {
								iview.greetSuccess(obj.getError_reason());
							}
						}else{
							iview.greetFail(obj.getError_reason(), obj.getUid(), v);
						}
					}
				}
			};
		}
	}
	
	/**
	 * 初始化
	 */
	private void initCallback(){
			callbackUsers = new RequestDataCallback<UsersP>() {

				@Override
				public void dataCallback(UsersP obj) {
					if(obj == null){
						if(isNetAvailable()){
							iview.getDataFail(""); 
						}else {
							
							// If nothing has loaded yet, the full "network unavailable" state is
							// shown; otherwise a prompt is shown and the current list stays.
							if(users == null) {
								iview.netUnable();
							}else {
								iview.netUnablePrompt();
							}
						}
					}else{
						if(obj.getError() == BaseProtocol.Error.ErrorNone.getValue()){
							// A successful reply replaces the whole page object, and the adapter
							// reads it again through getUser.
							users = obj;
							isCanSerach_online = users.isCan_search_online();
							if(users.getList() == null || users.getList().size() == 0) { 
								// An empty list calls noData and then still calls getDataSuccess.
								iview.noData();
							}
							iview.getDataSuccess();
							
						}else {
							iview.getDataFail(obj.getError_reason());
						}
					}
				}
			};
		
	}
	
	/**
	 * 今天是否打过招呼
	 * @param uid
	 */
	public boolean isGreatToday(String uid) {
		return userController.isGreetToday(uid);
	}
	
	/**
	 * 获取线上总人数
	 */
	public int getTotalOnlineNum() {
		return users.getTotal_entries();
	}
	/**
	 * 关注
	 * @param uid
	 */
	public void follower(String uid, final UserSimpleB user) {
		
		this.userController.followUser(uid, new RequestDataCallback<GeneralResultP>() {

			@Override
			public void dataCallback(GeneralResultP result) {
				if(result == null) {
					if(isNetAvailable()){
						iview.followeFail("");	
					}else{
						iview.netUnablePrompt(); 
					}
				}else{
					if(result.getError() == BaseProtocol.Error.ErrorNone.getValue()){
						// Changes the same object the adapter tagged, so the next bind of that row
						// shows it as followed.
						user.setFollowed(true);
						iview.followeSuccess();
					}else{						
						iview.followeFail(result.getError_reason());
					}
				}
			}});
	}
	
	/**
	 * 打招呼 -- 仅仅 发送给服务器 success fail　控制 UI
	 * @param uid
	 * @param v
	 */
	public void greet(String uid, View v) {
		// Creates the callback and the map on first use. A second greet to the same uid before the
		// reply replaces the stored view.
		initGreetCallback();
		if(greetStatus == null) {
			greetStatus = new HashMap<String, View>();
		}
		greetStatus.put(uid, v);
		userController.greet(uid, "search", callbackGreet);
	}
	
	
	public void alreadyGreet(){
		this.iview.alreadyGreet();
	}
	/**
	 *加载更多
	 */
	public void getNextPage(){
		// On the last page, no request is made; noData is shown and message 0 ends the view's
		// request state. If users is null, a first-page request is made.
		if(users != null && users.getCurrent_page() == users.getTotal_pages()){
			iview.noData();
			handler.sendEmptyMessage(0);
		}else{
			getData(users);
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void getFirstPage(){
		// The progress indicator is shown only when no page has loaded yet.
		if(users == null){
			iview.showProgress();
		}
		getData(null);
	}
	
	/**
	 * 设定搜索条件
	 * @param search
	 */
	public void setSearchCriteria(SearchB search) {
		searchCriteria = search;
	}
	
	/**
	 * 设定搜源条件-年龄
	 * @param strAge
	 */
	public void setSearchCriteriaAge(String strAge) {
		// Takes the first two numbers in the text; for example, "20-30" gives minimum 20 and
		// maximum 30. Unlike height, the order is not corrected.
		int[] arr = getDigits(strAge);
		
		searchCriteria.setMinAge(arr[0]);//设置搜索范围 start
		searchCriteria.setMaxAge(arr[1]);//设置搜索范围 end
	}
	
	/**
	 * 设定搜源条件-身高
	 * @param strHeight
	 */
	public void setSearchCriteriaHeight(String strHeight) { 
		int[] arr = getDigits(strHeight); 
		
		// Puts the smaller number first; for example, "180-140" becomes 140 to 180.
		if(arr[0] > arr[1]){//intent from 180-140 to 140-180
			int t = arr[0];
		    arr[0] = arr[1];
		    arr[1] = t;
		  }
		searchCriteria.setMinHeight(arr[0]);//设置搜索范围 start
		searchCriteria.setMaxHeight(arr[1]);//设置搜索范围 end
	}
	
	/**
	 * 设定搜源条件-收入
	 * @param incomeCode
	 */                  
	public void setSearchCriteriaIncome(int incomeCode) {
		searchCriteria.setMinIncome(incomeCode);
	}
	
	/**
	 * 设定省份
	 * @param province
	 */
	public void setProvince(String province) {
		searchCriteria.setProvince(province);
	}
	
	/**
	 * 最小学历设定
	 * @param education
	 */
	public void setEducation(String education) {
		searchCriteria.setMin_education(education);
	}
	
	
	private void getData(UsersP users) {
		iview.startRequestData();
		// getFirstPage passes null here and getNextPage passes the current page; the online
		// request does not use searchCriteria.
		if(isOnline == false) {
			userController.getSearchUsersNextPage(users, searchCriteria, callbackUsers);
		}else {
			userController.getUserOnline(users, callbackUsers);
		}
	}
	
	
	/**
	 * 设定在线还是搜索tab界面
	 * @param whetherOnline
	 */
	public void setWhetherOnline(boolean whetherOnline) {
		isOnline = whetherOnline;
	}
	
	/**
	 * 获取当前是否在线界面
	 */
	public boolean getWhetherOnline() {
		return isOnline;
	}
	
	
	/**
	 * 获取字符串中的前两个整数
	 * @param str
	 */
	private int[] getDigits(String str) {
		
		  int[] digits = new int[2];
		  // Finds each run of digits, up to two; a missing number stays 0. For example, "160cm以上"
		  // gives [160, 0].
		  Pattern p = Pattern.compile("(\\d+)");
		  Matcher m = p.matcher(str);
		  for (int i = 0; i < 2 && m.find(); ++i) {
			  digits[i] = Integer.parseInt(m.group());
		  }
		  return digits;
	}
	/**
	 * 取出并移除打招呼对应的控件
	 */
	private View greetFinish(String uid) { 
		// Returns null when no view was stored for that uid.
		return greetStatus.remove(uid);
	}
	
	/**
	 * 清空打招呼缓存
	 */ 
	public void clearViewCache() {
		if(greetStatus != null) {
			greetStatus.clear();
		}
	}
	
	/**
	 * 浏览
	 * @param uid
	 */
	public void visit(String uid){
		this.iview.visite(uid);
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public boolean isCanSearch() {
		// Comes from the latest successful user reply and stays false until one arrives.
		return isCanSerach_online;
	}
	
}
