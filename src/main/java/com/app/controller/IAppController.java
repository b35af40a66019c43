package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.StartProcess;
import com.app.model.form.Form;
import com.app.model.protocol.SoftVersionP;

/**
 * 应用全局管理器
 * 
 */
public interface IAppController {
	
	/**
	 * Maps a method name to a URL String; this interface sets no rule for null or unknown names.
	 */
	String getUrl(String method);
	
	/**
	 * 获取用户详情刷新广播 action
	 * @return
	 */
	String getUserDetailRefreshAction();
	
	/**
	 * Counterpart to getUserDetailRefreshAction; senders and receivers only match while both use
	 * that same action string.
	 */
	void sendRefreshUserDetailBroadcast();
	
	/**
	 * 首页首页刷新缘分跟新广播 action
	 * @return
	 */
	String getYf_SouyuanRefreshAction();
	
	/**
	 * 当前选中页索引改变时通知广播
	 * @return
	 */
	String getTabChangeAction();
	/**
	 * Counterpart to getTabChangeAction. No range for tabIndex is declared here, so receivers
	 * decide which values are valid.
	 */
	void sendTabChangeBroadcast(int tabIndex);
	
	/**
	 * 获取启动过程
	 * @return
	 */
	StartProcess getStartProcess();
	
	/**
	 * Replaces the value that getStartProcess returns.
	 */
	void setStartProcess(StartProcess startProcess);
	
	/**
	 * 应用启动
	 */
	void start(RequestDataCallback<SoftVersionP> requestDataCallback);
	
	/**
	 * 获取系统全局配置
	 * @return
	 */
	AppConfig getAppConfig();
	
	/**
	 * 是否为新注册用户
	 * @return 
	 */
	boolean isNewRegister();
	
	/**
	 * 获取全局Context
	 * 
	 * @return
	 */
	Context getAppContext();

	/**
	 * 获取当前界面
	 * 
	 * @return
	 */
	Activity getCurrentActivity();

	/**
	 * 设置当前活动界面
	 * 
	 * @param currentActivity
	 */
	void setCurrentActivity(Activity currentActivity);

	/**
	 * 获取功能跳转管理器
	 * 
	 * @return
	 */
	IFunctionRouter getFunctionRouter();

	/**
	 * 获取记住密码状态
	 * 
	 * @return
	 */
	boolean isRememberPassword();

	/**
	 * 是否自动登录
	 * 
	 * @return
	 */
	boolean isAutoLogin();

	/**
	 * 退出APP
	 */
	void exit();
	
	/*---------app全局界面跳转统一处理(start)---------*/
	/**
	 * 跳转界面
	 */
	void goTo(Class<? extends Activity> cls,Form mForm,boolean isFinishCurrent,int requestCode);
	/*---------app全局界面跳转统一处理(end)---------*/

	
	/**
	 * 提交推送cid
	 */
	void bindPushCID(String cid);
	/**
	 * Overload with no argument, so the cid to submit cannot come from the caller.
	 */
	void bindPushCID();
	/**
	 * The isSuspend flag is the only input the caller gives for this service intent.
	 */
	void sendIntentToService(boolean isSuspend);
	void startService();

	/*---------客户端本地临时外存数据存取(start)---------*/
	
	/**
	 * 读取临时数据
	 * 
	 * @param tempDataKey
	 * @return
	 */
	<T> T getTempData(String tempDataKey, boolean flush);
	/**
	 * 设置临时数据（缓存到临时外存）
	 * 
	 * @param tempDataKey
	 * @param tempData
	 */
	void setTempData(String tempDataKey, Object tempData);
	/**
	 * 移除临时数据（从临时外存删除）
	 * @param tempDataKey
	 */
	void removeTempData(String tempDataKey);

	/**
	 * 清除缓存
	 */
	void clearTempData();

	/*---------客户端本地临时外存数据存取(end)---------*/

	/**
	 * 获取当前网络状态
	 * 
	 * @return
	 */
	boolean isNetAvailable();

	/**
	 * 打开网络设置
	 */
	void openNetwork();

	/**
	 * 获取是否绑定推送CID
	 * @return
	 */
	boolean isBindPushCID();

	/**
	 * 获取header以url格式参数传递
	 * @return
	 */
	String getHeaderAsUrlString();

	/**
	 * 发送内部广播
	 */
	void sendAppInnerBroadcast(Intent intent);

	/**
	 * 检测更新
	 * @param requestDataCallback
	 */
	void checkUpdate(RequestDataCallback<SoftVersionP> requestDataCallback);

	/**
	 * 开始更新
	 */
	void startUpdate();

	/**
	 * 下载文件
	 * @param downloadTask
	 */
	void downSoft(DownloadTask downloadTask);

	/**
	 * 获取域名
	 */
	void getDomains();

	/**
	 * Takes only a URL String, unlike downSoft, which takes a DownloadTask.
	 */
	void getDownInfo(String softVersionUrl);

	//未读记录数
	int getUnReadMessageCount();
	
	//设置未读记录
	void setUnReadMessageCount(int count);

	//发送未读消息数量广播
	void sendReadMessageBroadcast(int count);

	//阅读完未读消息
	void readeMessageCount(int count);

	//上传定位信息
	void reportLocation();
	
	//通知桌面图标icon生成
	void addShortcut(Context context,int resId,String shortName);

	void appStatus(boolean isFront);

	void sendRefreshUserSimpleBBrodCast();

}
