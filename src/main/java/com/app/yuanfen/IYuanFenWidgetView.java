/*
 * View callbacks for greeting outcomes and for a changed province choice.
 */
package com.app.yuanfen;

import com.app.ui.IView;

public interface IYuanFenWidgetView extends IView {
	public void greetSuccess(String msg);
	public void greetFail(String msg);
	public void greetFirst(String msg);//打招呼前三次的返回
	public void changeProvinces(String province);
}
