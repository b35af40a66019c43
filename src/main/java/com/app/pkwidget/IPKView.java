package com.app.pkwidget;

import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

/** What UserPKPresenter tells the PK widgets. */
public interface IPKView extends IView {

	void dataChange();

	void pkNext(UserSimpleB user1, UserSimpleB user2);

	void setNotNewGuyTitle();
}
