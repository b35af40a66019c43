/*
 * Base chat view that supplies the parameter form and guide process read at construction, and
 * receives paging-end, nickname, send-result and question or score callbacks.
 */
package com.app.message.chat;

import com.app.model.StartProcess;
import com.app.model.form.UIDForm;
import com.app.ui.IView;

public interface IChatWidgetView extends IView {

	UIDForm getParamForm();

	StartProcess getMaleGuideProcess();

	void finish();

	void alreadyLast();

	void nickName(String nickName);

	void showYfScore();

	void answerYfQuestion();

	void setYfQuestion();

	void sendMsgSuccess(String rsn);

	void sendMsgFail(String rsn);
}
