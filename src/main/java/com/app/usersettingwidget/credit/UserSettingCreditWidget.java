/*
 * Shows the user's honesty level and four credit items from getHonest. onResume asks the server
 * again each time. A good answer fills the level text and sets each item's button through show:
 * finished items are disabled with the check label, and the rest stay enabled with the update
 * label. Tapping an enabled button asks the host to open the matching screen.
 */
package com.app.usersettingwidget.credit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.HonestP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/**
 * Credit: the honesty level and its four items from the server, reloaded on each return; an item
 * not yet done opens the screen that does it.
 */
public class UserSettingCreditWidget extends BaseWidget implements View.OnClickListener {

	private IUserSettingCreditWidgetView iview;
	private TextView txtLevel;
	private Button btnInfo, btnPhoto, btnMobile, btnId;

	public UserSettingCreditWidget(Context context) {
		super(context);
	}

	public UserSettingCreditWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserSettingCreditWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_credit);
		txtLevel = (TextView) findViewById(R.id.txt_user_setting_credit_center);
		btnInfo = (Button) findViewById(R.id.btn_settingcredit_info);
		btnPhoto = (Button) findViewById(R.id.btn_settingcredit_post_photo);
		btnMobile = (Button) findViewById(R.id.btn_settingcredit_bind_mobile);
		btnId = (Button) findViewById(R.id.btn_settingcredit_identity);
	}

	@Override
	protected void addViewAction() {
		btnInfo.setOnClickListener(this);
		btnPhoto.setOnClickListener(this);
		btnMobile.setOnClickListener(this);
		btnId.setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public void onResume() {
		// Runs on every resume, so returning from an item's screen shows that item's new state
		// with no other refresh code.
		iview.startRequestData();
		ControllerFactory.getUserController().getHonest(new RequestDataCallback<HonestP>() {
			@Override
			public void dataCallback(HonestP obj) {
				iview.requestDataFinish();
				if (obj == null) {
					iview.netUnablePrompt();
				} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
				} else {
					// The honesty value fills the placeholder in txt_user_credit_main.
					txtLevel.setText(getContext().getString(R.string.txt_user_credit_main, obj.getHonest()));
					show(btnInfo, obj.isInfo());
					show(btnPhoto, obj.isPhoto());
					show(btnMobile, obj.isMobile());
					show(btnId, obj.isIdcard());
				}
			}
		});
	}

	/**
	 * done true gives a disabled button labelled check; false gives an enabled button labelled
	 * update, so only unfinished items can be tapped.
	 */
	private void show(Button button, boolean done) {
		button.setEnabled(!done);
		button.setText(done ? R.string.string_btn_user_credit_check : R.string.btn_user_credit_update);
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserSettingCreditWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference with the fields set in onCreateContent. Only the four
		// buttons have this listener, so the final branch is the identity button.
		if (v == btnInfo) {
			iview.toAddInfo();
		} else if (v == btnPhoto) {
			iview.toPostPhoto();
		} else if (v == btnMobile) {
			iview.toBindPhone();
		} else {
			iview.toCheckID();
		}
	}
}
