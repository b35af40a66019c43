/*
 * Edits the partner conditions: age, place, education and income through WheelDialog, and the
 * height range through a dialog with two number fields. Every choice goes to
 * UserConditionPresenter at once, and the row text is updated here. The widget is itself the
 * presenter's IUserConditionView, so the presenter's messages, finish and request states come
 * through it and are passed on to the host iview. onAfterCreate reads the presenter's user, so
 * getPresenter must have run by then.
 */
package com.app.userconditionwidget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.userinfowidget.WheelDialog;
import com.obradex.yuans.main.R;

/**
 * The conditions I look for: age range, place, education and income by choice, the height range
 * typed in user_condition_dialog; the presenter keeps them until "保存".
 */
public class UserConditionWidget extends BaseWidget implements IUserConditionView, View.OnClickListener {

	private IUserConditionWidgetView iview;
	private UserConditionPresenter presenter;
	private TextView txtAge;
	private TextView txtPlace;
	private TextView txtHeight;
	private TextView txtEdu;
	private TextView txtIncome;

	public UserConditionWidget(Context context) {
		super(context);
	}

	public UserConditionWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserConditionWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_condition_layout);
		txtAge = (TextView) findViewById(R.id.user_condition_txt_age);
		txtPlace = (TextView) findViewById(R.id.user_condition_txt_place);
		txtHeight = (TextView) findViewById(R.id.user_condition_txt_heigh);
		txtEdu = (TextView) findViewById(R.id.user_condition_txt_xueli);
		txtIncome = (TextView) findViewById(R.id.user_condition_txt_income);
	}

	@Override
	protected void onAfterCreate() {
		UserDetailP user = presenter.getUserDetailP();
		// Each row starts from the user's stored condition, or the default text when it is empty.
		txtAge.setText(range(user.getRe_min_age(), user.getRe_max_age()));
		txtPlace.setText(show(user.getRe_province()));
		txtHeight.setText(range(user.getRe_min_height(), user.getRe_max_height()));
		txtEdu.setText(show(user.getRe_education()));
		txtIncome.setText(show(user.getRe_income()));
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.user_condition_age).setOnClickListener(this);
		findViewById(R.id.user_condition_place).setOnClickListener(this);
		findViewById(R.id.user_condition_heigh).setOnClickListener(this);
		findViewById(R.id.user_condition_xueli).setOnClickListener(this);
		findViewById(R.id.user_condition_income).setOnClickListener(this);
	}

	private String show(String value) {
		return TextUtils.isEmpty(value) ? getString(R.string.txt_user_condition_default) : value;
	}

	private String range(String min, String max) {
		// Only max is checked: "20" and "30" show "20-30", and an empty max shows the default
		// text.
		return TextUtils.isEmpty(max) ? getString(R.string.txt_user_condition_default) : min + "-" + max;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Height is typed instead of chosen, so it leaves the wheel path early.
		if (id == R.id.user_condition_heigh) {
			editHeight();
			return;
		}
		// Title and list are picked by the same id chain; any id other than age, place or xueli
		// falls to income.
		int title = id == R.id.user_condition_age ? R.string.txt_user_condition_age
				: id == R.id.user_condition_place ? R.string.txt_user_condition_place
				: id == R.id.user_condition_xueli ? R.string.txt_user_condition_xueli : R.string.txt_user_condition_income;
		int array = id == R.id.user_condition_age ? R.array.array_user_condition_age
				: id == R.id.user_condition_place ? R.array.array_user_condition_place
				: id == R.id.user_condition_xueli ? R.array.array_user_info_edu : R.array.array_user_info_income;
		WheelDialog.show(getContext(), getString(title), getResources().getStringArray(array),
				id == R.id.user_condition_age, new WheelDialog.OnChoose() {
					@Override
					public void choose(String first, String second) {
						if (id == R.id.user_condition_age) {
							presenter.saveAgeCondition(first, second);
							txtAge.setText(range(first, second));
						} else if (id == R.id.user_condition_place) {
							// Place has a single choice, so its second part is passed as null.
							presenter.savePlaceCondition(first, null);
							txtPlace.setText(first);
						} else if (id == R.id.user_condition_xueli) {
							presenter.saveEduCondition(first);
							txtEdu.setText(first);
						} else {
							presenter.saveIncomeCondition(first);
							txtIncome.setText(first);
						}
					}
				});
	}

	/** Whole numbers, the lower first. */
	private void editHeight() {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.user_condition_dialog);
		final EditText min = (EditText) dialog.findViewById(R.id.edittxt_min_value);
		final EditText max = (EditText) dialog.findViewById(R.id.edittxt_max_value);
		dialog.findViewById(R.id.btn_user_condition_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_user_condition_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String low = min.getText().toString().trim();
				String high = max.getText().toString().trim();
				// Both fields need 1 to 3 digits, and low may not exceed high: 160 and 175 are
				// accepted; 180 and 170, or 1700, bring a warning and keep the dialog open.
				if (!low.matches("\\d{1,3}") || !high.matches("\\d{1,3}") || Integer.parseInt(low) > Integer.parseInt(high)) {
					toastMsg(getString(R.string.action_whell_warn));
					return;
				}
				presenter.saveHeightCondition(low, high);
				// Both bounds are non-empty here, so range always shows "low-high".
				txtHeight.setText(range(low, high));
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			// Passes this widget, so the presenter's callbacks come back through the overrides
			// below.
			presenter = new UserConditionPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserConditionWidgetView) iview;
	}

	@Override
	public void finish() {
		iview.finish();
	}

	/** The presenter passes the server's text, which a success may leave empty. */
	@Override
	public void toastMsg(String message) {
		// An empty message turns into the local success text, e.g. after a save the server
		// returned with no reason.
		iview.toastMsg(TextUtils.isEmpty(message) ? getString(R.string.string_user_info_update_success) : message);
	}

	@Override
	public void netUnable() {
		// This and the request-state methods below forward the presenter's calls to the host
		// unchanged.
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}
}
