/*
 * Checks a real name and an ID number before sending them for verification. On submit both fields
 * are trimmed and the name is tested first, so a bad name reports only showNameWrong. Next the
 * ID's shape is tested, and then idcardAuth runs with a loading state. Its answer leads to a
 * network prompt, the server's reason, or checkSuccess.
 */
package com.app.userwidget.idcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Real-name check: a Chinese name and an 18-character ID number, checked here, then by the server. */
public class UserCheckIdWidget extends BaseWidget implements View.OnClickListener {

	private IUserCheckIdWidgetView iview;
	private EditText editName, editId;

	public UserCheckIdWidget(Context context) {
		super(context);
	}

	public UserCheckIdWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserCheckIdWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_idcard_auth);
		editName = (EditText) findViewById(R.id.edittxt_user_center_idcard_name);
		editId = (EditText) findViewById(R.id.edittext_user_center_idcard_number);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_user_center_idcard_submit).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public void onClick(View v) {
		String name = editName.getText().toString().trim();
		String id = editId.getText().toString().trim();
		if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
			iview.showNameWrong();
		} else if (!id.matches("\\d{17}[\\dXx]")) {
			iview.showIDWrong();
		} else {
			iview.startRequestData();
			ControllerFactory.getUserController().idcardAuth(name, id, new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP obj) {
					iview.requestDataFinish();
					if (obj == null) {
						iview.netUnablePrompt();
					} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
						iview.requestDataFail(obj.getError_reason());
					} else {
						iview.checkSuccess();
					}
				}
			});
		}
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUserCheckIdWidgetView) iview;
	}
}
