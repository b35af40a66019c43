/*
 * Stores each no-disturb switch in SPManager. On setup each switch is set from its stored value,
 * or false when none is stored, and only then gets this widget as its listener. Each later change
 * writes the new state back under that switch's key.
 */
package com.app.usersettingwidget.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.SPManager;
import com.obradex.yuans.main.R;

/** No-disturb settings: each switch is kept in SPManager under its id's name and shown from there. */
public class UserSettingMessageWidget extends BaseWidget implements CompoundButton.OnCheckedChangeListener {

	private static final int[] SWITCHES = { R.id.settingmessage_switchbutton_sounds,
			R.id.settingmessage_switchbutton_shok, R.id.settingmessage_switchbutton_idcard,
			R.id.settingmessage_switchbutton_push, R.id.settingmessage_switchbutton_distance,
			R.id.settingmessage_switchbutton_helper };

	public UserSettingMessageWidget(Context context) {
		super(context);
	}

	public UserSettingMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingMessageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_messages);
	}

	@Override
	protected void addViewAction() {
		for (int id : SWITCHES) {
			CompoundButton button = (CompoundButton) findViewById(id);
			// setChecked runs before the listener is attached, so restoring the stored state
			// doesn't write it straight back.
			button.setChecked(SPManager.getInstance().getBoolean(key(id), false));
			button.setOnCheckedChangeListener(this);
		}
	}

	@Override
	protected void onAfterCreate() {
	}

	private String key(int id) {
		// The key is the id's entry name, such as settingmessage_switchbutton_push, so renaming an
		// id makes that switch start from false again.
		return getResources().getResourceEntryName(id);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		SPManager.getInstance().putBoolean(key(button.getId()), isChecked);
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
	}
}
