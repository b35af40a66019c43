/*
 * Each row's tap opens a dialog of one string array and writes the choice into that row's
 * TextView. Those texts are the only form state. The register button reads them back together with
 * the sex radio into a RegisterB, and either sends it through the presenter or reports
 * txt_regist_no_data when any part is missing.
 */
package com.app.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.bean.RegisterB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** The register form: sex, then age, education, height and income, each picked from its list. */
public class RegisterWidget extends BaseWidget implements View.OnClickListener {

	private IRegisterWidgetView iview;
	/**
	 * Created lazily by getPresenter, and onClick uses this field directly, so getPresenter must
	 * have run before the register button is tapped.
	 */
	private RegisterPresenter presenter;
	private RadioGroup rdogroup_sex;
	private TextView txt_birthday;
	private TextView txt_edu;
	private TextView txt_height;
	private TextView txt_income;

	public RegisterWidget(Context context) {
		super(context);
	}

	public RegisterWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.register_layout);
		rdogroup_sex = (RadioGroup) findViewById(R.id.rdogroup_sex);
		txt_birthday = (TextView) findViewById(R.id.txt_register_birthday);
		txt_edu = (TextView) findViewById(R.id.txt_register_edu);
		txt_height = (TextView) findViewById(R.id.txt_register_height);
		txt_income = (TextView) findViewById(R.id.txt_register_income);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.layout_register_birthday).setOnClickListener(this);
		findViewById(R.id.layout_register_edu).setOnClickListener(this);
		findViewById(R.id.layout_register_height).setOnClickListener(this);
		findViewById(R.id.layout_register_income).setOnClickListener(this);
		findViewById(R.id.btn_regist).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public Presenter getPresenter() {
		// The presenter is built with the current iview, so setWidgetView must come before the
		// first getPresenter call.
		if (presenter == null)
			presenter = new RegisterPresenter(iview);
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IRegisterWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_register_birthday) {
			// The age row picks from the userage array.
			choose(R.array.userage, txt_birthday);
		} else if (id == R.id.layout_register_edu) {
			choose(R.array.EDUCATION, txt_edu);
		} else if (id == R.id.layout_register_height) {
			choose(R.array.HEIGHT, txt_height);
		} else if (id == R.id.layout_register_income) {
			choose(R.array.INCOME, txt_income);
		} else if (id == R.id.btn_regist) {
			RegisterB form = new RegisterB();
			int checkedId = rdogroup_sex.getCheckedRadioButtonId();
			// rdobtn_man gives 1 and rdobtn_woman gives 0; with no button checked, sex stays null
			// and the check below rejects the form.
			form.sex = checkedId == R.id.rdobtn_man ? Integer.valueOf(1) : checkedId == R.id.rdobtn_woman ? Integer.valueOf(0) : null;
			// Each text is the string picked from its array, and an empty text counts as not
			// picked.
			form.age = txt_birthday.getText().toString();
			form.education = txt_edu.getText().toString();
			form.height = txt_height.getText().toString();
			form.income = txt_income.getText().toString();
			// A single message covers every missing field, and nothing is sent.
			if (form.sex == null || TextUtils.isEmpty(form.age) || TextUtils.isEmpty(form.education)
					|| TextUtils.isEmpty(form.height) || TextUtils.isEmpty(form.income)) {
				iview.regFail(getString(R.string.txt_regist_no_data));
			} else {
				// Shows progress and registers; the outcome comes back through iview's regSuccess
				// or regFail.
				presenter.register(form);
			}
		}
	}

	/** A list of the array's values; the picked one is shown in txt. */
	private void choose(int arrayId, final TextView txt) {
		// The array is read anew on each tap, and which indexes into it.
		final String[] values = getResources().getStringArray(arrayId);
		new AlertDialog.Builder(getContext()).setItems(values, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A setItems dialog closes itself after the pick.
				txt.setText(values[which]);
			}
		}).show();
	}
}
