/*
 * Hosts the settings widget and turns its navigation callbacks into screen changes: credit,
 * account and do-not-disturb settings. It also handles update checks, where a progress indicator
 * is shown when a check starts. A null version result means the app is current; any other result
 * opens a new-version dialog.
 */
package com.obradex.yuans.main.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.IUserSettingWidgetView;
import com.app.usersettingwidget.UserSettingWidget;
import com.app.widget.DialogBuilder;
import com.obradex.yuans.main.R;

public class UserSettingActivity extends YFBaseActivity implements
		IUserSettingWidgetView {

	private UserSettingWidget userSettingWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		userSettingWidget = (UserSettingWidget) findViewById(R.id.user_setting_widget);
		userSettingWidget.setWidgetView(this);
		userSettingWidget.start();
		setTitle(R.string.string_user_set_title_setting);
		// The back arrow simply finishes this screen.
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return userSettingWidget;
	}

	@Override
	public void toCreditSet() {
		goTo(UserCreditActivity.class, null);
	}

	@Override
	public void toAccountSet() {
		goTo(UserAccountActivity.class, null);
	}

	@Override
	public void toSecurityWeb() {

	}

	@Override
	public void toHelpWeb() {
	}

	@Override
	public void toAboutUsWeb() {
	}

	@Override
	public void toUpdate(IAppController appController,SoftVersionP obj) {
		// A null SoftVersionP is treated as no newer version and only shows a toast; otherwise the
		// controller and version go to the shared update dialog.
		if(obj==null){
			showToast(R.string.user_setting_main_update_latest);
		}else{
		DialogBuilder.Instance().showNewVersionTipDialog(appController,obj);
		}
	}

	@Override
	public void toDisturbingSet() {
		goTo(UserMessageActivity.class, null);
	}

	@Override
	public void startCheckUpdate() {
		// Uses the single-argument showProgress, unlike the other screens, which pass a second
		// true flag.
		showProgress(R.string.user_setting_main_update_loading);
	}
}
