package com.app.concernedwidget;

import com.app.ui.IView;

/**
 * Host of ConcernedWidget: opens a listed user's details.
 */
public interface IConcernedWidgetView extends IView {

	void visite(String uid);
}
