package com.app.message.users;

import java.util.List;

/**
 * MessageWidget as its presenter sees it: a loaded page of rows, and a reload after ignoring.
 */
public interface IMessageView extends IMessageWidgetView {

	void dataChange(List<Object> rows, int perPage);

	void refresh();
}
