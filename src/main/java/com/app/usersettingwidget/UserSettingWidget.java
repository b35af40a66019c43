/*
 * Turns taps on the settings rows into host or router calls. Every row in ROWS shares this widget
 * as its click listener, and onClick chooses by view id. Credit, account and no-disturb go to the
 * host; security, help and about go to the app's function router; any other id runs the update
 * check. The check reports back through the host.
 */
package com.app.usersettingwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/**
 * Settings list: credit, account and no-disturb screens, the help, about and security pages, and
 * the update check, which hands the host a newer version or null.
 */
public class UserSettingWidget extends BaseWidget implements View.OnClickListener {

	/**
	 * Seven rows. The last, setting_layout_update, has no case of its own and reaches checkUpdate
	 * through the default branch.
	 */
	private static final int[] ROWS = { R.id.setting_layout_credit, R.id.setting_layout_account,
			R.id.setting_layout_messages, R.id.setting_layout_security, R.id.setting_layout_help,
			R.id.setting_layout_about, R.id.setting_layout_update };
	private IUserSettingWidgetView iview;

	public UserSettingWidget(Context context) {
		super(context);
	}

	public UserSettingWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting);
	}

	@Override
	protected void addViewAction() {
		for (int id : ROWS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IUserSettingWidgetView, or this cast throws ClassCastException.
		this.iview = (IUserSettingWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		IFunctionRouter router = ControllerFactory.getAppController().getFunctionRouter();
		switch (v.getId()) {
		case R.id.setting_layout_credit:
			iview.toCreditSet();
			break;
		case R.id.setting_layout_account:
			iview.toAccountSet();
			break;
		case R.id.setting_layout_messages:
			iview.toDisturbingSet();
			break;
		case R.id.setting_layout_security:
			router.securityCenter();
			break;
		case R.id.setting_layout_help:
			router.helper();
			break;
		case R.id.setting_layout_about:
			router.aboutUs();
			break;
		default:
			checkUpdate();
		}
	}

	private void checkUpdate() {
		final IAppController appController = ControllerFactory.getAppController();
		// startCheckUpdate opens the wait state, and the callback always closes it with
		// requestDataFinish before anything else.
		iview.startCheckUpdate();
		appController.checkUpdate(new RequestDataCallback<SoftVersionP>() {
			@Override
			public void dataCallback(SoftVersionP obj) {
				iview.requestDataFinish();
				if (obj == null) {
					iview.netUnablePrompt();
				} else {
					// A null or empty URL is passed on as null, so the host gets a version object
					// only when it carries a URL.
					iview.toUpdate(appController, TextUtils.isEmpty(obj.getUrl()) ? null : obj);
				}
			}
		});
	}
}
