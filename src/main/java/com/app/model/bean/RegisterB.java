package com.app.model.bean;

/** The register form and the phone registration: unset fields are left out of the request. */
public class RegisterB {

	public Integer sex;
	public String age;
	public String height;
	public String education;
	public String income;
	public String mobile;
	public String code;
}
