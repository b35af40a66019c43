package com.app.reganswerwidget;

import com.app.ui.IView;

/** Host of RegAnswerWidget. */
public interface IRegAnswerWidgetView extends IView {

	void finish();
}
