package com.app.model;

/** A flow through several screens; each screen reports back through an after* hook, which does nothing unless the flow overrides it. */
public abstract class StartProcess {

	public enum EProcessType {
		EProcessRun, EProcessStart, EProcessRegister, EProcessMaleChat
	}

	public abstract boolean start();

	public abstract EProcessType getProcessType();

	public void afterRegister(int result) {
	}

	public void afterMobileRegister(int result) {
	}

	public void afterAnswer(int result) {
	}

	public void afterUploadAvatar(int result) {
	}

	public void afterPK(int result) {
	}

	public void afterEditNickName(int result) {
	}

	public void afterTransitionPage() {
	}

	public boolean canMessage() {
		return true;
	}
}
