/*
 * Runs onCreate as a fixed sequence: the network receiver, the current-activity bookkeeping, the
 * content, action and after-create hooks, and last the presenter's onCreate, so the presenter sees
 * a built screen. Subclasses override the hooks and the IView callbacks; most defaults only hide
 * the progress dialog. The app controller's current activity is set on resume and cleared on
 * destroy only while it is still this screen, so an older screen that closes does not unset a
 * newer one. The title button setters need btn_top_left and btn_top_right in the layout, while the
 * title text and network panel are skipped when they are missing.
 */
package com.app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.impl.AppControllerImpl;
import com.app.model.form.Form;
import com.obradex.yuans.main.R;

/**
 * Base of every screen: its layout by name, the title_top bar, toasts, progress, going to other
 * screens with a Form, and the network state.
 */
public abstract class BaseActivity extends Activity implements IView {

	/**
	 * Request code that marks a return from the wireless settings.
	 */
	private static final int REQUEST_NET_SETTING = 9001;
	/**
	 * There is at most one dialog: showProgress dismisses the current one first.
	 */
	private ProgressDialog progress;
	private BroadcastReceiver netReceiver;

	protected abstract Presenter getPresenter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Before the screen's own receivers, so netisAvailable() still sees the network_error panel.
		netReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// isInitialStickyBroadcast skips the delivery that registering the receiver itself
				// triggers, so only a real change, with the network up, calls netisAvailable.
				if (!isInitialStickyBroadcast() && getAppController().isNetAvailable()) {
					netisAvailable();
				}
			}
		};
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Opened from another screen, it is the current one from now on (its widget may go on at
		// once); opened on its own, only once shown, so presenters can tell (DetailsPresenter).
		if (getAppController().getCurrentActivity() != null) {
			getAppController().setCurrentActivity(this);
		}
		onCreateContent(savedInstanceState);
		addViewAction();
		onAfterCreate(savedInstanceState);
		// The presenter comes last, once the views and listeners it may touch exist.
		Presenter presenter = getPresenter();
		if (presenter != null) {
			presenter.onCreate(this);
		}
	}

	/** Sets the layout named activity_ + the class name less "Activity", lower-cased, if there is one. */
	protected void onCreateContent(Bundle savedInstanceState) {
		// For MainActivity the name is activity_main. replace removes every "Activity" in the
		// name, not only the suffix, and UserDetailActivity gives activity_userdetail.
		String name = "activity_" + getClass().getSimpleName().replace("Activity", "").toLowerCase();
		int layoutId = getResources().getIdentifier(name, "layout", getPackageName());
		// getIdentifier returns 0 when there is no such layout; no content view is set here in
		// that case.
		if (layoutId != 0) {
			setContentView(layoutId);
		}
	}

	protected void addViewAction() {
	}

	protected void onAfterCreate(Bundle savedInstanceState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each screen becomes the current one when it resumes.
		getAppController().setCurrentActivity(this);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, which avoids a leaked-window error.
		hideProgress();
		// Undoes the registration made in onCreate.
		unregisterReceiver(netReceiver);
		Presenter presenter = getPresenter();
		if (presenter != null) {
			presenter.onDestroy();
		}
		if (getAppController().getCurrentActivity() == this) {
			getAppController().setCurrentActivity(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_NET_SETTING) {
			// Reloads after the settings screen whatever the result code, since the network may
			// have changed there.
			refreshData();
		}
	}

	private IAppController getAppController() {
		return ControllerFactory.getAppController();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		TextView txtTitle = (TextView) findViewById(R.id.txt_top_center);
		// Screens without the title bar still get the normal title change.
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
	}

	protected void setLeftPic(int resId, View.OnClickListener listener) {
		showTitleButton(R.id.btn_top_left, null, resId, listener);
	}

	protected void setLeftText(String text, View.OnClickListener listener) {
		showTitleButton(R.id.btn_top_left, text, 0, listener);
	}

	protected void setLeftText(String text) {
		((Button) findViewById(R.id.btn_top_left)).setText(text);
	}

	protected void setRightPic(int resId, View.OnClickListener listener) {
		showTitleButton(R.id.btn_top_right, null, resId, listener);
	}

	protected void setRightText(int resId, View.OnClickListener listener) {
		setRightText(getString(resId), listener);
	}

	protected void setRightText(String text, View.OnClickListener listener) {
		showTitleButton(R.id.btn_top_right, text, 0, listener);
	}

	protected void showLeftBack(View.OnClickListener listener) {
		setLeftPic(R.drawable.back_arrow, listener);
	}

	protected void showRightRefresh(View.OnClickListener listener) {
		setRightPic(R.drawable.refresh, listener);
	}

	private void showTitleButton(int id, String text, int picId, View.OnClickListener listener) {
		Button button = (Button) findViewById(id);
		// A null text clears the label and a picId of 0 removes the background, so text buttons
		// and picture buttons carry nothing over from each other.
		button.setText(text);
		button.setBackgroundResource(picId);
		button.setOnClickListener(listener);
		button.setVisibility(View.VISIBLE);
	}

	public void showToast(String msg) {
		toast(msg, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void showToast(int resId, int duration) {
		toast(getString(resId), duration).show();
	}

	public void showToastBottom(String msg) {
		Toast toast = toast(msg, Toast.LENGTH_SHORT);
		// Moves the toast to the bottom centre and keeps the default vertical offset.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toast.getYOffset());
		toast.show();
	}

	@SuppressWarnings("deprecation")
	private Toast toast(String msg, int duration) {
		Toast toast = Toast.makeText(this, msg, duration);
		// The message is shown in the toast_msg layout, centred unless the caller moves it.
		View view = LayoutInflater.from(this).inflate(R.layout.toast_msg, null);
		((TextView) view.findViewById(R.id.txt_toast_message)).setText(msg);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}

	public void showProgress(int resId) {
		showProgress(getString(resId), false);
	}

	public void showProgress(int resId, boolean cancelable) {
		showProgress(getString(resId), cancelable);
	}

	public void showProgress(String msg) {
		showProgress(msg, false);
	}

	@SuppressWarnings("deprecation")
	private void showProgress(String msg, boolean cancelable) {
		hideProgress();
		// An indeterminate dialog with no title; cancelable decides whether the back key dismisses
		// it.
		progress = ProgressDialog.show(this, null, msg, true, cancelable);
	}

	public void hideProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	/** Opens cls through the app controller, with the form as the extra "form" that getParam() reads. */
	public void goTo(Class<? extends Activity> cls, Form form) {
		getAppController().goTo(cls, form, false, -1);
	}

	public Object getParam() {
		return getIntent().getSerializableExtra(AppControllerImpl.EXTRA_FORM);
	}

	public String getResString(int resId) {
		return getString(resId);
	}

	/** Shows the network_error panel, if the layout has one; its button hides it and reloads. */
	@Override
	public void netUnable() {
		hideProgress();
		final View panel = findViewById(R.id.network_error);
		// Layouts without the panel only lose the progress dialog.
		if (panel == null) {
			return;
		}
		panel.setVisibility(View.VISIBLE);
		panel.findViewById(R.id.btn_network_error).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				panel.setVisibility(View.GONE);
				// The same refreshData() that runs on returning from the network settings.
				refreshData();
			}
		});
	}

	@Override
	public void netUnablePrompt() {
		hideProgress();
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFinish() {
		hideProgress();
	}

	@Override
	public void requestDataFail(String msg) {
		hideProgress();
	}

	/** Returning from the settings calls refreshData(). */
	protected void openNetSetting() {
		startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), REQUEST_NET_SETTING);
	}

	/** Called when the network comes back. */
	protected void netisAvailable() {
	}

	/** Reloads the screen's data. */
	protected void refreshData() {
	}

	protected void sendBackIntentToService(boolean isSuspend) {
		getAppController().sendIntentToService(isSuspend);
	}
}
