package com.app.widget;

import com.app.model.form.UIDForm;
import com.app.ui.IView;

/** Host of RollWidget: opens the screen a tapped notification names. */
public interface IRollWidgetView extends IView {
	void toMessage();

	void toUserDetail(UIDForm form);

	void toChat(UIDForm form);

	void toLoveShow(String url);
}
