/*
 * Adds follow results and the condition-search event to the online host.
 */
package com.app.souyuan;

import com.app.onlinewidget.OnlineWidgetView;

/** Host of SouyuanWidget. */
public interface ISouyuanWidgetView extends OnlineWidgetView {
	void followeSuccess();

	void followeFail(String msg);

	void conditionSearch();
}
