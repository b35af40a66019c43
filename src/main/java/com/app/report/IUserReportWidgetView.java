/*
 * Callbacks UserReportWidget makes to its host: the report uid, each validation tip and the
 * result.
 */
package com.app.report;

import com.app.ui.IView;

public interface IUserReportWidgetView extends IView {

	String getReportUid();

	void reportTypeMustTip();

	void reportReasonMustTip();

	void reportReasonLengthTip();

	void reportPhoneNeedTip();

	void reportUserSuccess(String msg);

	void reportUserFail(String msg);
}
