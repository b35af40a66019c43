/*
 * Drives the user's own main screen from a cached current user. getUserData reloads the profile,
 * strips the user from their own visitor list, and stores the result as the current local user. It
 * then pushes the profile and each counter to the view. uploadAva sends a new avatar and reports
 * whether it awaits review or was rejected. The remaining getters read from currUser.
 */
package com.app.userwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.AvatarUploadResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.GuestB;
import com.app.ui.IView;

public class UserMainPresenter extends Presenter {

    private IUserMainView iview;
    private IUserController userController = null;
    private UserDetailP currUser;
    FollowersP followers;

    public UserMainPresenter(IUserMainView iview) {
        this.iview = iview;

        userController = ControllerFactory.getUserController();
        currUser = userController.getCurrentLocalUser();
        followers = new FollowersP();
    }

    public UserDetailP getCurrUser() {
        return currUser;
    }

    /**
     * Opens the full visitor list only when the profile permits viewing visitors; otherwise the
     * view is asked to offer VIP membership.
     */
    public void showMoreGuest(){
        if(currUser.isCan_view_visitor()){
            this.iview.toMoreGuest();
        }else{
            iview.showJoinVIP();
        }
    }
    /**
     * Returns null instead of throwing when there is no user, no visitor list, or the position is
     * at or past its end; with three visitors, position 3 gives null.
     */
    public GuestB getItem(int position) {
        GuestB guest = null;
        if (currUser != null && currUser.getVisitors()!=null && position < currUser.getVisitors().size()) {
            guest = currUser.getVisitors().get(position);
        }
        return guest;
    }

    public boolean isVip() {
        return currUser.isVip();
    }

    public String getSID() {
        return currUser.getSid();
    }

    public void getUserData() {
        this.iview.startRequestData();
        userController.getUserDetails("", new RequestDataCallback<UserDetailP>(){

            @Override
            public void dataCallback(UserDetailP result) {
                iview.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        // Outside the constructor, currUser is reassigned only here, and only for
                        // a success code.
                        currUser = result;
                        // drop the user's own entry from the visitor list
                        for(int i = 0;currUser.getVisitors() != null && i < currUser.getVisitors().size(); i ++) {
                            if (currUser.getVisitors().get(i).getUid().equals(currUser.getUid())) {
                                currUser.getVisitors().remove(i--);
                            }
                        }
                        // The filtered user is stored as the current local user before the view is
                        // notified.
                        userController.setCurrentLocalUser(currUser);
                        iview.userDataChange(currUser);
                        // These counters come from server totals, not from the filtered visitor
                        // list, so the looked-me count can differ from howManyPeopleSeeMe.
                        setAlumbNum();
                        setLookedMeNum();
                        setConcernedMeNum();
                        setInfoPercent();
                        setMyAttentionNum();
                    }
                }
            }
        });
    }

    @Override
    public IView getIView() {
        return this.iview;
    }

    public IFunctionRouter getFunctionRouter() {
        return getAppController().getFunctionRouter();
    }

    /**
     * Counts the visitor list after getUserData has removed the user's own entry; unlike
     * getGuestCount, it expects currUser to be non-null.
     */
    public int howManyPeopleSeeMe() {
        int count = 0;
        if (currUser.getVisitors() != null) {
            count = currUser.getVisitors().size();
        }
        return count;
    }

    @Override
    public void onCreate(Context context) {

    }


    @Override
    public void onDestroy() {

    }


    /**
     * Only a sex value of 1 counts as male; any other value, including 0, gives false.
     */
    public boolean isMan() {
        boolean result = false;
        if (currUser.getSex() == 1) {
            result = true;
        }
        return result;
    }

    public String getAvatar() {
        return currUser.getBig_avatar();
    }

    public boolean isAvatar(){
        return currUser.isHasAvatar();
    }

    private void setAlumbNum() {
        iview.setAlumbNum(currUser.getTotal_albums());
    }

    private void setMyAttentionNum() {
        iview.setMyAttention(currUser.getTotal_follows());
    }

    private void setLookedMeNum() {
        iview.setLookedMeNum(currUser.getTotal_visitors());
    }

    private void setConcernedMeNum() {
        iview.setConcernedMeNum(currUser.getTotal_followers());
    }

    private void setInfoPercent() {
        iview.setInfoPercent(currUser.getIntegrity());
    }


    public void uploadAva(String uri, HttpProgress httpProgress) {
        // Marks the locally stored user as awaiting avatar review before the upload starts, and
        // the callback does not change this mark.
        userController.getCurrentLocalUser().setAvatar_auth(UserDetailP.AVATAR_AUTH.AvatarWait.getValue());
        userController.uploadAvatar(uri, new RequestDataCallback<AvatarUploadResultP>(){

            @Override
            public void dataCallback(AvatarUploadResultP result) {
                if (checkCallbackData(result, false)) {
                    if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        // A success result that is neither awaiting review nor failed shows no
                        // message but still triggers refresh.
                        if (result.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarWait.getValue()) {
                            iview.uploadAvatarWaitCheck(result.getError_reason());
                        } else if (result.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarFail.getValue()) {
                            iview.uploadAvatarFail(result.getError_reason());
                        }
                        iview.refresh();
                    } else {
                        iview.requestDataFail(result.getError_reason());
                    }
                }
            }
        }, httpProgress);
    }

    /**
     * Gives the same count as howManyPeopleSeeMe, but also returns 0 when currUser is null.
     */
    public int getGuestCount() {
        int count = 0;
        if (currUser != null && currUser.getVisitors() != null) {
            count = currUser.getVisitors().size();
        }
        return count;
    }
}
