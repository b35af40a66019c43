/*
 * Base view contract for user main screens, covering avatar and nickname display, settings and
 * store navigation, toasts, and photo capture.
 */
package com.app.userwidget;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

public interface IUserMainWidgetView extends IView {


    void setPix();

    void setNickName(String name);

    //跳转
    void toSetting();

    void toMyAttention();

    void toAppStore();

    void takePicture(final RequestDataCallback<String> callback);

    void showToast(String errorMessage);
}
