/*
 * Screen contract for the user's own main page. On top of the base widget calls, it adds setters
 * for counters and profile completeness, callbacks for avatar-upload outcomes, and navigation
 * targets.
 */
package com.app.userwidget;

import com.app.model.protocol.UserDetailP;

public interface IUserMainView extends IUserMainWidgetView {

    void setAlumbNum(int num);

    void setMyAttention(int num);

    void setLookedMeNum(int num);

    void setConcernedMeNum(int num);

    void setInfoPercent(int num);

    /**
     * Receives the freshly loaded profile before the individual counters are pushed.
     */
    void userDataChange(UserDetailP detail);

    void refresh();

    void uploadAvatarWaitCheck(String errorMsg);

    void uploadAvatarFail(String errorMsg);

    void showJoinVIP();

    //跳转
    void toMoreGuest();

    void toVIP();

    void toUserDetails(String uid);

    void toUserInfo();

    void toAlbum();

    void toAuthIDCard();

    void toBindMobile();

    void toCredit();

    void toCondition();

    void toRequestFriend();

    void toMonthly();
}
