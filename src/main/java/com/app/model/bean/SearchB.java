/*
 * Write-only search filter: setters fill the fields, and no getter reads them back. The four age
 * and height bounds and minIncome are int, so any left unset stay 0, while the three String fields
 * stay null.
 */
package com.app.model.bean;

public class SearchB {

	private String fields;
	private int minAge;
	private int maxAge;
	private int minHeight;
	private int maxHeight;
	private int minIncome;
	private String province;
	private String min_education;

	public void setFields(String fields) {
		this.fields = fields;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setMinIncome(int minIncome) {
		this.minIncome = minIncome;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setMin_education(String min_education) {
		this.min_education = min_education;
	}
}
