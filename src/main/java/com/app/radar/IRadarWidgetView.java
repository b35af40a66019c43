/*
 * Host of RadarWidget: the three greet outcomes, plus showShakeHelp.
 */
package com.app.radar;

import com.app.ui.IView;

public interface IRadarWidgetView extends IView {

	void greatSuccess(String msg);

	void greatFail(String msg);

	void greatFirst(String msg);

	void showShakeHelp();
}
