/*
 * Empty host interface; the no-disturb widget never calls its host.
 */
package com.app.usersettingwidget.message;

import com.app.ui.IView;

public interface IUserSettingMessageWidgetView extends IView {
}
