/*
 * Callbacks ShakeWidget makes to its host for greet and shake results.
 */
package com.app.shake;

import com.app.ui.IView;

public interface IShakeWidgetView extends IView {

	void greetSuccess(String msg);

	void greetFaild(String msg);

	void shakeFaild(String msg);
}
