/*
 * Collects partner-condition choices from the view into a scratch UserDetailP and later merges
 * them into the current local user before sending one update request. The save* and setRequest*
 * methods only write to that scratch object, so they can be called in any order and the last write
 * to a field wins. saveUserCondition copies across only the fields that were set and wraps the
 * request in startRequestData and requestDataFinish. On a success code it finishes the view and
 * stores the merged user back as the current local user.
 */
package com.app.userconditionwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserConditionPresenter extends Presenter {

    private IUserConditionView iview;
    private IUserController userController;
    private UserDetailP currUser;//是当前用户

    /**
     * Every condition field starts unset, and a field that stays null is left unchanged on the
     * current user when saving.
     */
    private UserDetailP mcondition;//用来保存用户输入的条件

    public UserConditionPresenter(IUserConditionView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
        currUser = userController.getCurrentLocalUser();
        mcondition = new UserDetailP();
    }

    public UserDetailP getUserDetailP(){
        return currUser;
    }

    @Override
    public IView getIView() {
        return this.iview;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Writes the same two fields as setRequestMinAge and setRequestMaxAge, so whichever call comes
     * last decides the saved range.
     */
    public void saveAgeCondition(String minAge, String maxAge) {
        mcondition.setRe_min_age(minAge);
        mcondition.setRe_max_age(maxAge);
    }

    public void savePlaceCondition(String province, String city) {
        mcondition.setRe_province(province);
        mcondition.setRe_city(city);
    }

    public void saveHeightCondition(String minHeight, String maxHeight) {
        mcondition.setRe_min_height(minHeight);
        mcondition.setRe_max_height(maxHeight);
    }

    public void saveEduCondition(String edu) {
        mcondition.setRe_education(edu);
    }

    public void saveIncomeCondition(String income) {
        mcondition.setRe_income(income);
    }

    public void saveUserCondition() {
        this.iview.startRequestData();
        // Each check is on null only, so an empty string set by the view still overwrites the
        // user's stored value.
        if (mcondition.getRe_education() != null) {
            currUser.setRe_education(mcondition.getRe_education());
        }
        if (mcondition.getRe_income() != null) {
            currUser.setRe_income(mcondition.getRe_income());
        }
        if (mcondition.getRe_max_age() != null) {
            currUser.setRe_max_age(mcondition.getRe_max_age());
        }
        if (mcondition.getRe_min_age() != null) {
            currUser.setRe_min_age(mcondition.getRe_min_age());
        }
        if (mcondition.getRe_max_height() != null) {
            currUser.setRe_max_height(mcondition.getRe_max_height());
        }
        if (mcondition.getRe_min_height() != null) {
            currUser.setRe_min_height(mcondition.getRe_min_height());
        }
        if (mcondition.getRe_province() != null) {
            currUser.setRe_province(mcondition.getRe_province());
        }
        if (mcondition.getRe_city() != null) {
            currUser.setRe_city(mcondition.getRe_city());
        }

        // currUser already holds the merged values when the request goes out, and they are not
        // rolled back when the server returns an error.
        userController.updateDetails(currUser, new RequestDataCallback<UserDetailP>(){
            @Override
            public void dataCallback(UserDetailP result) {
                iview.requestDataFinish();
                if (checkCallbackData(result, false)) {
                    if (result.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        iview.finish();
                        // The local user is replaced only after a success code, and only after the
                        // view has been told to finish.
                        userController.setCurrentLocalUser(currUser);
                        iview.toastMsg(result.getError_reason());
                    } else {
                        iview.requestDataFail(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 设置请求的最小年龄
     *
     * @param age
     */
    public void setRequestMinAge(String age) {
        // Overrides any minimum age written earlier by saveAgeCondition, because both target the
        // same field.
        mcondition.setRe_min_age(age);
    }

    /**
     * 设置请求的最大年龄
     *
     * @param maxage
     */
    public void setRequestMaxAge(String maxage) {
        mcondition.setRe_max_age(maxage);
    }

    /**
     * 设置请求的最小身高
     *
     * @param minh
     */
    public void setRequestMinH(String minh) {
        mcondition.setRe_min_height(minh);
    }

    /**
     * 设置请求的最大身高
     *
     * @param maxh
     */
    public void setRequestMaxH(String maxh) {
        mcondition.setRe_max_height(maxh);
    }

}
