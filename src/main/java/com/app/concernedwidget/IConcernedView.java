package com.app.concernedwidget;

import com.app.model.protocol.bean.UserSimpleB;

import java.util.List;

/**
 * ConcernedWidget as its presenter sees it: a loaded page of users and their total.
 */
public interface IConcernedView extends IConcernedWidgetView {

	void dataChange(List<UserSimpleB> users, int perPage, int total);

	void alreadyLast();
}
