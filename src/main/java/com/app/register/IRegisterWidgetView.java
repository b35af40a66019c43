package com.app.register;

import com.app.model.StartProcess;
import com.app.ui.IView;

/** Host of RegisterWidget: the register result and the flow that goes on after it. */
public interface IRegisterWidgetView extends IView {

	void regSuccess(String msg);

	void regFail(String msg);

	StartProcess getStartProcess();
}
