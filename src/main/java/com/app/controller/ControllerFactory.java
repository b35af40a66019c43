/*
 * Creates one app controller and one user controller lazily and returns the same instances on
 * later calls. The methods are synchronized so that concurrent first calls can't create two.
 */
package com.app.controller;

import com.app.controller.impl.AppControllerImpl;
import com.app.controller.impl.UserControllerImpl;

/** Hands out the one app controller and the one user controller. */
public class ControllerFactory {

	private static IAppController appController;
	private static IUserController userController;

	public static synchronized IAppController getAppController() {
		if (appController == null) {
			appController = new AppControllerImpl();
		}
		return appController;
	}

	public static synchronized IUserController getUserController() {
		if (userController == null) {
			userController = new UserControllerImpl();
		}
		return userController;
	}
}
