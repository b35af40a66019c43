package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.model.protocol.SoftVersionP;
import com.obradex.yuans.main.R;

/** The app's shared dialogs: a new version and the offer to buy VIP. */
public class DialogBuilder {

	private static final DialogBuilder INSTANCE = new DialogBuilder();

	public static DialogBuilder Instance() {
		return INSTANCE;
	}

	/** update_dialog_tip over the current screen: update starts the download, ignore closes it. */
	public void showNewVersionTipDialog(final IAppController appController, SoftVersionP version) {
		Activity activity = appController.getCurrentActivity();
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.update_dialog_tip);
		dialog.findViewById(R.id.btn_update_tip_ignore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_update_tip_update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				appController.startUpdate();
			}
		});
		dialog.show();
	}

	public void showPayVip(Context context) {
		showPayVip(context, R.string.txt_vipServer_power);
	}

	/** Explains with the message why VIP is needed; buy opens the VIP page. */
	public void showPayVip(Context context, int messageId) {
		new AlertDialog.Builder(context).setTitle(R.string.txt_buy_vip).setMessage(messageId)
				.setPositiveButton(R.string.string_btn_dialog_buy_vip_update, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ControllerFactory.getAppController().getFunctionRouter().vipMemberDes();
					}
				}).setNegativeButton(R.string.string_btn_dialog_buy_vip_ignore, null).show();
	}
}
