/*
 * Chat screen callbacks for toggling the input, warning and fee guide, adding local items,
 * refreshing after question results and showing the shopping dialog.
 */
package com.app.message.chat;

import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.MessageItemB;

public interface IChatView extends IChatWidgetView {

	void chatRefresh();

	void visite(UIDForm form);

	void sendMessage(MessageItemB itemB);

	void hiddenFeeGuide();

	void hiddenProgress();

	void toFeeGuide();

	void hiddenMsgInput();

	void showMsgInput();

	void dataChange();
	
	void showWarning(String warn);
	
	void hiddenWarning();
	
	void showShoppingDialog(String reason);
}
