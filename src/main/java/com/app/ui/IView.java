package com.app.ui;

/** What a presenter tells its view about a request. */
public interface IView {

	void netUnable();

	void netUnablePrompt();

	void startRequestData();

	void requestDataFinish();

	void requestDataFail(String msg);
}
