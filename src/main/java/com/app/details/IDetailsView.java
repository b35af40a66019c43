/*
 * Adds data refresh, online-row clickability and a VIP hook to IDetailsWidgetView.
 */
package com.app.details;

import com.app.model.protocol.UserDetailP;

public interface IDetailsView extends IDetailsWidgetView {
    void addVipListener();

    void setClickable(boolean canViewOnline);

    void dataChange(UserDetailP user);


}
