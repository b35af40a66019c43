package com.app.reganswerwidget;

import com.app.ui.IView;

/** What RegAnswerPresenter tells RegAnswerWidget. */
public interface IRegAnswerView extends IView {

	void finish();
}
