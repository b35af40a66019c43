package com.app.userinfowidget.monologue;

import com.app.ui.IView;

/** Host of the monologue widget. */
public interface IUserMonologueWidgetView extends IView {

	/** The monologue is shorter than 15 characters. */
	void showDialog();

	void finish();
}
