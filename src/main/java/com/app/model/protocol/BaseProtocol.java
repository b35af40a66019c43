package com.app.model.protocol;

/** Common head of every server reply: error is 0 on success, error_reason the text to show. */
public class BaseProtocol {

	private int error;
	private String error_reason;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getError_reason() {
		return error_reason;
	}

	public void setError_reason(String error_reason) {
		this.error_reason = error_reason;
	}

	public enum Error {
		ErrorNone(0), ErrorFeeGuide(-2);

		private final int value;

		Error(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
