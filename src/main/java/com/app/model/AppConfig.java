package com.app.model;

import com.app.controller.IFunctionRouter;

/** App-wide settings that MAApplication hands to RuntimeData; server is the API server address, from the system property app.server. */
public class AppConfig {
	public String ip;
	public String xCode;
	public String buildAt;
	public String sdks;
	public Class<?> service;
	public int iconResourceId;
	public String shortcutClassName;
	public Class<?> startActivity;
	public boolean debug;
	public String umengKey;
	public int notificationCount;
	public int notificationIcon;
	public IFunctionRouter appFunctionRouter;
	public String server = System.getProperty("app.server");
}
