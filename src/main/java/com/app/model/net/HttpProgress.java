package com.app.model.net;

/** Upload progress listener handed to the upload calls of IUserController. */
public interface HttpProgress {

	void progress(long done, long total);
}
