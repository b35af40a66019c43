/*
 * Host of the web widget: its form, page titles and load errors.
 */
package com.app.webwidget;

import com.app.model.form.WebForm;
import com.app.ui.IView;

public interface IWebWidgetView extends IView {

	WebForm getForm();

	void title(String title);

	void webError();

	void loadAlipay();
}
