package com.app.pkwidget;

import com.app.ui.IView;

/** Host of the PK widgets. */
public interface IPKWidgetView extends IView {
}
