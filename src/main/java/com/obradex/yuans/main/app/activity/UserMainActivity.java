/*
 * Runs the personal center screen, which hosts a UserMainWidget and an advertising widget for the
 * profile slot. onCreateWidget looks up both widgets, links the main widget back to this activity
 * and starts them. After that, the widget calls back into this activity to navigate, take a
 * picture, show errors or set pixel sizes. The activity is also added to the shared
 * ActivityManager on creation.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.adwidget.ADWidget;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.userwidget.IUserMainWidgetView;
import com.app.userwidget.UserMainWidget;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAFunctionRouterImpl;

/**
 * UserMainActivity
 * 个人中心
 */
public class UserMainActivity extends CameraActivity implements IUserMainWidgetView{

	/**
	 * Assigned in onCreateWidget; the refresh button and setPix dereference it, so they rely on
	 * that having run first.
	 */
	private UserMainWidget iWidget=null;

	private ADWidget adWidget;
	
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.string_user_set_title_main);
		ActivityManager.getInstance().addActivity(this);
	}
	@Override
	protected void addViewAction() {
		super.addViewAction();
		showRightRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iWidget.refresh();
			}
		});
	}

	@Override
	public void setNickName(String name) {
		setTitle(name);
	}
	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserMainWidget) findViewById(R.id.user_widget_view);
		iWidget.setWidgetView(this);
		iWidget.start();

		adWidget = (ADWidget) findViewById(R.id.widget_ad);
		// The ad widget is registered with the activity before it is started and asked for the
		// profile ad position.
		registerWidget(adWidget);
		adWidget.start();
		adWidget.getAD(ADB.ADPosition.PROFILE);
		
		return iWidget;
	}
	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	@Override
	public void takePicture(RequestDataCallback<String> callback) {
		// Forwards the widget's callback to the base three-argument takePicture, with CropActivity
		// as the crop screen.
		takePicture(callback, CropActivity.class, 1);
	}
	@Override
	public void toMyAttention() {
		goTo(MyConcernedActivity.class, null);
	}
	@Override
	public void toAppStore() {
		new MAFunctionRouterImpl().openWebView("/appstore");
	}
	@Override
	public void setPix() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 5f / (160f / densityDpi) equals 5 * densityDpi / 160, which turns 5 dp into pixels; at
		// 320 dpi that gives 10 px, and at 480 dpi it gives 15 px.
		iWidget.setNormal(5f / (160f / dm.densityDpi),  5f / (160f / dm.densityDpi)); 
		// The same conversion applies for margins of 8 and 5 dp; at 320 dpi these become 16 px and
		// 10 px.
		iWidget.setMarginPix(8f / (160f / dm.densityDpi),  5f / (160f / dm.densityDpi));
	}
	@Override
	public void toSetting() {
		goTo(UserSettingActivity.class, null);
	}
}
