/*
 * MessageService subclass that MAApplication registers as the app's service class.
 */
package com.obradex.yuans.main.app;

import com.app.service.MessageService;

public class MAService extends MessageService {

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
