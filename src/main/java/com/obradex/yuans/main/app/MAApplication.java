/*
 * Builds the app-wide AppConfig in onCreate from APPConst values and this module's classes, then
 * passes it to the RuntimeData singleton along with the application context. Every field is set
 * before init, since init receives the finished config.
 */
package com.obradex.yuans.main.app;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.obradex.yuans.main.R;

public class MAApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig appConfig = new AppConfig();
		appConfig.ip=APPConst.IP;
		appConfig.xCode=APPConst.XCODE;
		appConfig.buildAt=APPConst.BUILD_AT;
		appConfig.sdks=APPConst.SDKS;
		appConfig.service=MAService.class;
		appConfig.iconResourceId=R.drawable.ic_launcher;
		appConfig.shortcutClassName = SplashActivity.class.getName();
		appConfig.startActivity = SplashActivity.class;
		appConfig.debug = APPConst.DEBUG;
		appConfig.umengKey = APPConst.UMENG_KEY;
		appConfig.notificationCount = APPConst.NOTIFICATION_COUNT;
		appConfig.notificationIcon = APPConst.NOTIFICATION_ICON;
		// SplashActivity is both the launch screen and the shortcut target. MAService and
		// MAFunctionRouterImpl plug this module's service and navigation into the shared runtime.
		appConfig.appFunctionRouter=new MAFunctionRouterImpl();
		RuntimeData.getInstance().init(this.getApplicationContext(),
				appConfig);
	}
}
