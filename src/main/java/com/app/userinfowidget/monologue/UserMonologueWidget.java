/*
 * Lets the user edit their monologue and send it to the server. The field starts from the current
 * local user, and the save button trims the input. A text under 15 characters only triggers the
 * host's showDialog. Otherwise the local user gets the new text and the whole user goes to
 * updateDetails, whose callback closes the loading state and then prompts about the network,
 * finishes the host, or shows the server's reason.
 */
package com.app.userinfowidget.monologue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Edits my monologue, at least 15 characters. */
public class UserMonologueWidget extends BaseWidget {

	private static final int MIN_LENGTH = 15;
	/**
	 * The host, set by setWidgetView; save calls it on every path, so a host must be attached
	 * before the button is pressed.
	 */
	private IUserMonologueWidgetView iview;
	private EditText edtMonologue;

	public UserMonologueWidget(Context context) {
		super(context);
	}

	public UserMonologueWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMonologueWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_update_monologue);
		edtMonologue = (EditText) findViewById(R.id.edittxt_user_info_monologue);
	}

	@Override
	protected void onAfterCreate() {
		// Starts the field from the monologue already held on the current local user.
		edtMonologue.setText(ControllerFactory.getUserController().getCurrentLocalUser().getMonologue());
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.btn_user_info_monologue_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed first, so surrounding spaces don't count towards the minimum: "   abc
				// " counts as 3 characters and is refused.
				save(edtMonologue.getText().toString().trim());
			}
		});
	}

	private void save(String monologue) {
		if (monologue.length() < MIN_LENGTH) {
			iview.showDialog();
			return;
		}
		IUserController userController = ControllerFactory.getUserController();
		// The text is written onto the local user before the request and stays there whatever the
		// server answers.
		userController.getCurrentLocalUser().setMonologue(monologue);
		iview.startRequestData();
		userController.updateDetails(userController.getCurrentLocalUser(), new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP result) {
				// Runs first in every outcome to close the loading state opened by
				// startRequestData.
				iview.requestDataFinish();
				// A null result is treated as a network problem; any non-null result whose error
				// is not ErrorNone reports the server's reason.
				if (result == null) {
					iview.netUnablePrompt();
				} else if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.finish();
				} else {
					iview.requestDataFail(result.getError_reason());
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IUserMonologueWidgetView, or this cast throws
		// ClassCastException.
		this.iview = (IUserMonologueWidgetView) iview;
	}
}
