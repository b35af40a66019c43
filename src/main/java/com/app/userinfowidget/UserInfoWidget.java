/*
 * Builds the my-details screen from the current user held by UserInfoPresenter. row ties each
 * click area and text view to a getter/setter pair: the text shows the field, and a WheelDialog
 * choice writes through the setter into the user object. The nickname gets its own validated
 * dialog; the monologue and phone rows open other screens through the function router. Edits live
 * only on the user object until the presenter saves it. onAfterCreate and addViewAction use the
 * presenter field, so getPresenter must have run first.
 */
package com.app.userinfowidget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.userinfowidget.nickname.UserNickNameWidget;
import com.obradex.yuans.main.R;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** My details: each row shows a field of the current user and edits it by a choice (or the nickname dialog). */
public class UserInfoWidget extends BaseWidget {

	private IUserInfoWidgetView iview;
	private UserInfoPresenter presenter;

	public UserInfoWidget(Context context) {
		super(context);
	}

	public UserInfoWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserInfoWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_info_layout);
	}

	@Override
	protected void onAfterCreate() {
		UserDetailP user = presenter.getCurrUser();
		((TextView) findViewById(R.id.txt_user_info_id)).setText(user.getUid());
		((TextView) findViewById(R.id.txt_user_info_birthday)).setText(show(user.getAge()));
	}

	@Override
	protected void addViewAction() {
		// The love-type choices depend on the user's sex: 1 picks the man's list, any other value
		// the woman's.
		int loveType = presenter.getCurrUser().getSex() == 1 ? R.array.array_user_info_love_type_man
				: R.array.array_user_info_love_type_woman;
		row(R.id.click_user_info_place, R.id.txt_user_info_place, R.string.string_user_info_place, R.array.array_user_condition_place, UserDetailP::getProvince, UserDetailP::setProvince);
		row(R.id.click_user_info_high, R.id.txt_user_info_high, R.string.string_user_info_heigh, R.array.array_user_info_height, UserDetailP::getHeight, UserDetailP::setHeight);
		row(R.id.click_user_info_blood, R.id.txt_user_info_blood, R.string.string_user_info_blood, R.array.array_user_info_blood, UserDetailP::getBlood_type, UserDetailP::setBlood_type);
		row(R.id.click_user_info_weight, R.id.txt_user_info_weight, R.string.string_user_info_weight, R.array.array_user_info_weight, UserDetailP::getWeight, UserDetailP::setWeight);
		row(R.id.click_user_info_xueli, R.id.txt_user_info_xueli, R.string.string_user_info_xueli, R.array.array_user_info_edu, UserDetailP::getEducation, UserDetailP::setEducation);
		row(R.id.click_user_info_job, R.id.txt_user_info_job, R.string.string_user_info_jod, R.array.array_user_info_job, UserDetailP::getOccupation, UserDetailP::setOccupation);
		row(R.id.click_user_info_income, R.id.txt_user_info_income, R.string.string_user_info_income, R.array.array_user_info_income, UserDetailP::getIncome, UserDetailP::setIncome);
		row(R.id.click_user_info_car, R.id.txt_user_info_car, R.string.string_user_info_car, R.array.array_user_info_car, UserDetailP::getCar, UserDetailP::setCar);
		row(R.id.click_user_info_house, R.id.txt_user_info_house, R.string.string_user_info_house, R.array.array_user_info_house, UserDetailP::getHouse, UserDetailP::setHouse);
		row(R.id.click_user_info_weeding, R.id.txt_user_info_wedding, R.string.string_user_info_wedding_state, R.array.array_user_info_weeding_state, UserDetailP::getMarriage, UserDetailP::setMarriage);
		row(R.id.click_user_info_kid, R.id.txt_user_info_kids, R.string.string_user_info_kid, R.array.array_user_info_kid, UserDetailP::getWill_child, UserDetailP::setWill_child);
		row(R.id.click_user_info_other_side, R.id.txt_user_info_other_side, R.string.string_user_info_other_side, R.array.array_user_info_other_side, UserDetailP::getWill_long_distance, UserDetailP::setWill_long_distance);
		row(R.id.click_user_info_type, R.id.txt_user_info_type, R.string.string_user_info_type, loveType, UserDetailP::getLove_type, UserDetailP::setLove_type);
		row(R.id.click_user_info_sex, R.id.txt_user_info_sex, R.string.string_user_info_sex, R.array.array_user_info_sex, UserDetailP::getWill_premarital_sex, UserDetailP::setWill_premarital_sex);
		row(R.id.click_user_info_parents, R.id.txt_user_info_with_parents, R.string.string_user_info_with_parents, R.array.array_user_info_live_with_parents, UserDetailP::getWill_parent, UserDetailP::setWill_parent);
		row(R.id.click_user_info_charm, R.id.txt_user_info_charm, R.string.string_user_info_charm, R.array.array_user_info_charm, UserDetailP::getCharm_position, UserDetailP::setCharm_position);
		row(R.id.btn_user_info_point, R.id.txt_user_info_point, R.string.string_user_info_pserson_point, R.array.array_user_info_point, UserDetailP::getPersonalities, UserDetailP::setPersonalities);
		row(R.id.btn_user_info_hobby, R.id.txt_user_info_hobby, R.string.string_user_info_pserson_hobby, R.array.array_user_info_hobby, UserDetailP::getInterests, UserDetailP::setInterests);
		final TextView nickname = (TextView) findViewById(R.id.txt_user_info_nickname);
		// Unlike the other rows, the nickname is shown as is, without the default text for empty.
		nickname.setText(presenter.getCurrUser().getNickname());
		findViewById(R.id.click_user_info_nickname).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editNickname(nickname);
			}
		});
		findViewById(R.id.click_user_info_monologue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The monologue is edited elsewhere; onResume shows the result on return.
				presenter.getAppController().getFunctionRouter().mononlgueEdit();
			}
		});
		findViewById(R.id.btn_user_info_bind_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.getAppController().getFunctionRouter().bindMobilePhone();
			}
		});
	}

	/** The monologue is edited on its own screen, so it is shown again on return. */
	@Override
	public void onResume() {
		((TextView) findViewById(R.id.txt_user_info_monologue)).setText(show(presenter.getCurrUser().getMonologue()));
	}

	private String show(String value) {
		return TextUtils.isEmpty(value) ? getString(R.string.string_user_info_default) : value;
	}

	/**
	 * get fills the text once, at setup; set is applied on each choice.
	 */
	private void row(int clickId, int txtId, final int titleId, final int arrayId,
			Function<UserDetailP, String> get, final BiConsumer<UserDetailP, String> set) {
		final TextView txt = (TextView) findViewById(txtId);
		txt.setText(show(get.apply(presenter.getCurrUser())));
		findViewById(clickId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WheelDialog.show(getContext(), getString(titleId), getResources().getStringArray(arrayId), false,
						new WheelDialog.OnChoose() {
							@Override
							public void choose(String first, String second) {
								// Asks the presenter for the user at choice time instead of
								// keeping one, so the edit lands on whichever object is current if
								// another save replaced it.
								set.accept(presenter.getCurrUser(), first);
								// Shows the raw choice; every row uses a single list, so second is
								// ignored.
								txt.setText(first);
							}
						});
			}
		});
	}

	private void editNickname(final TextView nickname) {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.nickname_dialog_input);
		final EditText input = (EditText) dialog.findViewById(R.id.et_dialog_input_nickname);
		input.setText(presenter.getCurrUser().getNickname());
		dialog.findViewById(R.id.btn_input_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = input.getText().toString().trim();
				// An invalid name only shows a warning toast; the dialog stays open with the text
				// kept for correction.
				if (!UserNickNameWidget.isValid(name)) {
					Toast.makeText(getContext(), R.string.user_nickname_warn, Toast.LENGTH_SHORT).show();
					return;
				}
				// Changes the user object in memory; the name reaches the server only when the
				// presenter saves.
				presenter.getCurrUser().setNickname(name);
				nickname.setText(name);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			// Takes iview at creation, so setWidgetView has to come first for the presenter to
			// report to the host.
			presenter = new UserInfoPresenter(iview);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserInfoWidgetView) iview;
	}
}
