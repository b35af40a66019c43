/*
 * Name and password of a login request, as public fields.
 */
package com.app.model.bean;

public class LoginB {

	public String userName;
	public String password;
}
