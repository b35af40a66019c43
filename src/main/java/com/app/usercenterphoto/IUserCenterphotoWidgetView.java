package com.app.usercenterphoto;

import com.app.model.form.PhotoForm;
import com.app.ui.IView;

/** Host of the album widget: takes the pictures and shows the results. */
public interface IUserCenterphotoWidgetView extends IView {

	void getPhotoisExist();

	void getPhotoExist(String photoUrl);

	/** Takes a picture; its path comes back through setCameraPhotoPath. */
	void getCameraPhoto();

	void setComeraPhotoSuccess(String msg);

	void setComeraPhotoFail(String msg);

	void delectPhotoSuccess(String msg);

	void delectPhotoFail(String msg);

	void showJoinVIP();

	void checkPhoto(PhotoForm form);
}
