package com.app.uploadavatar;

import com.app.controller.RequestDataCallback;
import com.app.ui.IView;

/** Host of UploadavatarWidget: gets a cropped picture's path and shows the upload's result. */
public interface IUploadavatarWidgetView extends IView {

	void toAlbum(RequestDataCallback<String> callBack);

	void toTakePhoto(RequestDataCallback<String> callBack);

	void takePicture(RequestDataCallback<String> callBack);

	void updateSuccess(String msg);
}
