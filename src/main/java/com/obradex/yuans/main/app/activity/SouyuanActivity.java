/*
 * Hosts a widget that loads a paged list of users and an ad widget, and forwards the widget's
 * callbacks to progress, toast and navigation calls. It also lets the user drag a floating view
 * around the screen. The touch handler shares position fields across the down, move and up events
 * of one gesture. On release, the view's new position is stored in its layout params. If the view
 * moved less than 20 px on both axes, the gesture counts as a tap and calls searchOnlineClick on
 * the widget. When a request fails for lack of network, an error view is shown; once the network
 * returns, that view is hidden and the first page is requested again.
 */
package com.obradex.yuans.main.app.activity;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.YFBaseActivity;
import com.app.adwidget.ADWidget;
import com.app.model.ActivityManager;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.ADB;
import com.app.souyuan.ISouyuanWidgetView;
import com.app.souyuan.SouyuanPresenter;
import com.app.souyuan.SouyuanWidget;
import com.app.ui.BaseWidget;
import com.app.util.MLog;
import com.obradex.yuans.main.R;

public class SouyuanActivity extends YFBaseActivity implements
		ISouyuanWidgetView,View.OnTouchListener {

	private SouyuanWidget souyuanWidget = null;
	private ADWidget adWidget;
	/**
	 * Read once at creation and used as the right and bottom limits when dragging.
	 */
	private int srceenW, screenH;// 屏幕的宽度和高度
	/**
	 * Reused for every drag; the width and height stay 0 until the first touch fills in the view's
	 * measured size.
	 */
	private RelativeLayout.LayoutParams layoutParam;
	/**
	 * Raw pointer position from the previous event, so each move applies only the change since
	 * then.
	 */
	private int lastX,lastY;
	private int left,right,top,bottom;
	/**
	 * Position at touch-down, compared on release to tell a tap from a drag.
	 */
	private int old_top,old_left;
	private View txt_search_online;// 浮动图片
	private View title_top;//头部
	private TextView txt_total_online_num;
	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.souyuan_title);
		title_top=findViewById(R.id.title);
		ActivityManager.getInstance().addActivity(this);
		srceenW = getWindowManager().getDefaultDisplay().getWidth();
		screenH = getWindowManager().getDefaultDisplay().getHeight();
		txt_search_online = findViewById(R.id.txt_search_online);
		txt_total_online_num=(TextView) findViewById(R.id.txt_total_online_num);
		txt_search_online.setOnTouchListener(this);
		// A zero size marks the params as not yet filled; onTouch checks for this.
		layoutParam = new RelativeLayout.LayoutParams(0, 0);
		txt_total_online_num.setFocusable(true);
	}
	/**
	 * 触屏监听
	 */
	public boolean onTouch(View v, MotionEvent event) {
		// The view's size is only known after layout, so it is captured on the first touch rather
		// than at creation.
		if (layoutParam.width == 0) {
			layoutParam.width = v.getWidth();
			layoutParam.height = v.getHeight();
		}
				int action = event.getAction();
				if (v.getId() == R.id.txt_search_online) {
					switch (action ) {
					case MotionEvent.ACTION_DOWN:
						// 获得起始位置
						top = v.getTop();
						left = v.getLeft();
						right = v.getRight();
						bottom = v.getBottom();
						// 起点也是获得当前距离手机最上以及最左边的距离
						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						old_top = top;
						old_left = left;
						// Saturation 0 greys out the background while the finger is down;
						// ACTION_UP removes the filter.
						ColorMatrix cMatrix = new ColorMatrix();
						cMatrix.setSaturation(0);
						ColorFilter colorFilter = new ColorMatrixColorFilter(cMatrix);
						txt_search_online.getBackground().setColorFilter(colorFilter);
						// Returning true on down is what makes the later move and up events reach
						// this listener.
						return true;
					case MotionEvent.ACTION_MOVE:
						// 获得当前点距离图片四个边距离手机四个边的距离
						int dx = (int) event.getRawX() - lastX;
						int dy = (int) event.getRawY() - lastY;
						left = v.getLeft() + dx;
						top = v.getTop() + dy;
						right = v.getRight() + dx;
						bottom = v.getBottom() + dy;

						// Each clamp moves the opposite edge as well so the size stays fixed, e.g.
						// left -15 with width 80 becomes left 0, right 80.
						if (left < 0) { // 左超出，
							left = 0;
							right = left + v.getWidth();
						}

						if (right > srceenW) {
							right = srceenW;
							left = right - v.getWidth();
						}

						if (top < 0) { // 上超出
							top = 0;
							bottom = top + v.getHeight();
						}

						if (bottom > screenH) {
							bottom = screenH;
							top = bottom - v.getHeight();
						}

						// layout moves the view at once, but the next layout pass would put it
						// back, hence the margins set on release.
						v.layout(left, top, right, bottom);

						lastX = (int) event.getRawX();
						lastY = (int) event.getRawY();
						return true;
					case MotionEvent.ACTION_UP:
						txt_search_online.getBackground().setColorFilter(null);
						// Only the left and top margins are set; the size comes from the first
						// touch.
						layoutParam.setMargins(left,top, 0, 0);
						v.setLayoutParams(layoutParam);
						if(null!=souyuanWidget){
							//如果距离上移动的距离小于20像素认为是点击事件
							if(Math.abs(old_top-top)<20&&Math.abs(old_left-left)<20){
								souyuanWidget.searchOnlineClick();
							}
						}
						break;
					}
				}
		// Reached after ACTION_UP and for any other action.
		return false;
	}
	@Override
	protected void addViewAction() {
		super.addViewAction();
		setRightPic(R.drawable.search_condition, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right icon toggles the popup, which opens anchored under the title bar.
				if (souyuanWidget.isPopShow()) {
					souyuanWidget.closePopWindow();
				} else {
					souyuanWidget.showPopWindow(title_top);
				}
			}
		});
	}

	@Override
	protected void netisAvailable() {
		super.netisAvailable();
		// Only reloads if netUnable had shown the error view, so a regained connection triggers no
		// request otherwise.
		View v = findViewById(R.id.network_error);
		if (v.getVisibility() == View.VISIBLE) {
			v.setVisibility(View.GONE);
			// 网络重新连接了，发起请求
			SouyuanPresenter souyuan = (SouyuanPresenter) souyuanWidget
					.getPresenter();
			souyuan.getFirstPage();
		}
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		souyuanWidget.refresh();
	}

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget gets this activity as its callback view before start is called; it is
		// returned as the screen's main widget.
		souyuanWidget = (SouyuanWidget) findViewById(R.id.widget_souyuan);
		souyuanWidget.setWidgetView(this);
		souyuanWidget.start();
		// 加入ad
		adWidget = (ADWidget) findViewById(R.id.widget_ad);
		// The ad widget is registered with the base activity, then asked for ads for the search
		// position.
		registerWidget(adWidget);
		adWidget.start();
		adWidget.getAD(ADB.ADPosition.SEARCH);
		return souyuanWidget;
	}

	@Override
	public void getDataFail(String msg) {
		hideProgress();
		// An empty message falls back to the generic failure string.
		if (msg.length() == 0)
			showToast(R.string.app_data_fail);
		else
			showToast(msg);

	}

	@Override
	public void getDataSuccess() {
		hideProgress();
	}

	@Override
	public void greetSuccess(String msg) {

	}

	@Override
	public void greetFail(String msg) {
		showToast((TextUtils.isEmpty(msg) ? getResString(R.string.app_great_fail)
				: msg));

	}

	@Override
	public void greetFirst(String msg) {
		// An empty message is replaced by a default text; the first-greeting suffix is appended in
		// both cases.
		if (TextUtils.isEmpty(msg)) {
			msg = getResString(R.string.app_great_success_default);
		}
		msg = msg + getResString(R.string.app_great_success_first);
		showToast(msg);
	}

	@Override
	public void visite(String uid) {
		MLog.i("visite", uid);
		UIDForm uf = new UIDForm();
		uf.setUid(uid);
		// The uid is wrapped in a UIDForm and passed to DetailsActivity.
		goTo(DetailsActivity.class, uf);
	}

	@Override
	public void netUnable() {
		hideProgress();
		View v = findViewById(R.id.network_error);
		// Shows the error view; its button opens network settings and hides only itself, while
		// netisAvailable later hides the whole view.
		v.setVisibility(View.VISIBLE);
		Button btnNetError = (Button) v.findViewById(R.id.btn_network_error);
		btnNetError.setText(R.string.net_unable_open_netsetting_onpage);
		btnNetError.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 打开网络设置
				openNetSetting();
				v.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void conditionSearch() {

	}

	@Override
	public void followeSuccess() {

	}

	@Override
	public void followeFail(String fail) {
		showToast(fail);
	}

	@Override
	public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
		// Back closes an open popup first; otherwise false leaves the key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && souyuanWidget.isPopShow()) {
			souyuanWidget.closePopWindow();
			return true;
		}
		return false;
	}
}
