/*
 * Runs the home screen, which hosts the main YuanfenWidget and an advertising widget for the home
 * slot. The main widget drives this activity through callbacks: province changes, greeting
 * results, progress and network loss. Network loss shows an error view with a button that opens
 * system network settings. Two paths clear that view when the network comes back: the base class's
 * netisAvailable hook, which also refreshes the widget, and a connectivity broadcast receiver,
 * which only hides it.
 */
package com.obradex.yuans.main.app.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.app.activity.YFBaseActivity;
import com.app.adwidget.ADWidget;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.app.yuanfen.IYuanFenWidgetView;
import com.app.yuanfen.YuanfenWidget;
import com.obradex.yuans.main.R;

public class YuanFenActivity extends YFBaseActivity implements
		IYuanFenWidgetView {

	private YuanfenWidget yuanfenWidget = null;

	private ADWidget adWidget = null;

	/**
	 * Created and registered in onAfterCreate and unregistered in onDestroy, so it is non-null
	 * whenever onDestroy runs after a normal creation.
	 */
	private RefushReceiver mRefushReceiver = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.app_title);
		// A receiver is registered for connectivity changes on each creation and unregistered on
		// destroy. It hides the network error view when connectivity changes.
		mRefushReceiver=new RefushReceiver();
		IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mRefushReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// The receiver is released before the base teardown.
		unregisterReceiver(mRefushReceiver);
		super.onDestroy();
	}

	@Override
	protected BaseWidget onCreateWidget() {
		yuanfenWidget = (YuanfenWidget) findViewById(R.id.widget_yuanfen);
		yuanfenWidget.setWidgetView(this);
		yuanfenWidget.start();

		adWidget = (ADWidget) findViewById(R.id.widget_ad);
		registerWidget(adWidget);
		adWidget.start();
		// The ad widget is registered, started, and then asked for the home ad position.
		adWidget.getAD(ADB.ADPosition.HOME);
		showSelectProvince();	
		return yuanfenWidget;
	}
	@Override
	public void changeProvinces(String province) {
		// The province label is made clickable only when the widget reports isMan; otherwise
		// nothing on the left side changes.
		if(yuanfenWidget.isMan()){
			setLeftText(province,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectProvince();
				}
			});
		}
	}
	public void provinceChanged(String province){
		// This overload sets only the label text and passes no click listener.
		setLeftText(province);
	}
	@Override
	protected void refreshData() {
		super.refreshData();
		yuanfenWidget.refresh();
	}

	@Override
	protected void netisAvailable(){
		super.netisAvailable();
		// A refresh happens only when the error view is actually showing; if the page is already
		// visible, it is not reloaded.
		View v = findViewById(R.id.network_error);
		if(v.getVisibility()==View.VISIBLE){
			v.setVisibility(View.GONE);
			yuanfenWidget.refresh();
		}
	}
	private void selectProvince(){
		new AlertDialog.Builder(this)
		.setTitle(getResString(R.string.app_select_province))
		.setItems( R.array.province, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes the same array the dialog was built from, so it stays in range;
				// choosing the first item gives values[0].
				String[] values = getResources().getStringArray(R.array.province);
				String province = values[which];
				// The label is updated first, and then the widget is told to load data for the new
				// province.
				provinceChanged(province);
				yuanfenWidget.changeProvince(province);
			}
		}).show();
	}
	@Override
	protected void addViewAction() {
		super.addViewAction();

	}


	public void getDataSuccess() {
		hideProgress();
	}

	public void getDataFail(String content) {
	}

	public void visite(String userid) {
		// The user id is wrapped in a UIDForm and passed to DetailsActivity as its parameter.
		UIDForm uf = new UIDForm();
		uf.setUid(userid);
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public void greetFail(String msg) {
	}

	@Override
	public void netUnable() {
		hideProgress();
		View v = findViewById(R.id.network_error);
		v.setVisibility(View.VISIBLE);
		// The error view's button is relabeled so that it opens network settings.
		Button btnNetError = (Button)v.findViewById(R.id.btn_network_error);
		btnNetError.setText(R.string.net_unable_open_netsetting_onpage);
		btnNetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNetSetting();
				// This v is the clicked button, not the outer error view, so only the button is
				// hidden; the error view stays visible until connectivity returns.
				v.setVisibility(View.GONE);
			}
		});
	}

	public void greetFail(String conent, String userid, ImageView button) {
	}

	@Override
	public void greetSuccess(String content) {
		// An empty greeting message falls back to the default success string.
		showToast(TextUtils.isEmpty(content)?getResString(R.string.app_great_success_default):content);
	}

	@Override
	public void greetFirst(String content) {
		// Uses the default success text when content is empty and then appends the first-greeting
		// suffix, so a null content becomes default plus suffix.
		content = TextUtils.isEmpty(content)? 
				getResString(R.string.app_great_success_default) : content;
		content += getResString(R.string.app_great_success_first);
		showToast(content);
	}

	public void showSelectProvince() {
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress indicator shows while data loads; requestDataFinish and getDataSuccess both
		// hide it.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	@Override
	protected void onResume() {
		super.onResume();
		showSelectProvince();
	}
	public class RefushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Unlike netisAvailable, this only hides the error view and does not refresh.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				MLog.e("aa","aaaa");
				View v = findViewById(R.id.network_error);
				// The error view is looked up again on each broadcast and hidden only if it is
				// visible.
				if(v.getVisibility()==View.VISIBLE){
					v.setVisibility(View.GONE);
				}
			}
		}
	};

}
