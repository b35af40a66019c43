/*
 * Drives a one-to-one chat screen: it works out which user is being chatted with, loads message
 * pages and sends messages through the user controller, and runs the question and score flow,
 * reporting each outcome to the IChatView. The chat partner is kept in a static field shared by
 * all presenter instances. Each loaded page replaces the messages field. getNextPage, canMessage,
 * the send callback and toFeeGuide all read that field, so a page should have loaded before they
 * run. Network results arrive through callbacks that are created once and reused for later
 * requests.
 */
package com.app.message.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.bean.SendMessageB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.MessageP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.MessageItemB.MessageType;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.IView;
import com.app.util.Util;

import java.util.Collections;
import java.util.List;

public class ChatPresenter extends Presenter {

	/**
	 * Static, so it outlives a presenter instance; it is replaced only when temp data is found for
	 * the form's uid, otherwise the previous partner stays.
	 */
	public static MessageUserB currMessageUser = null;

	private IChatView iview = null;

	private MessageP messages = null;
	private RequestDataCallback<MessageP> callbackMessage = null;
	private RequestDataCallback<SendMessageP> callbackSend = null;
	private IUserController userController = null;
	private Handler handler = null;
	/**
	 * True when no activity was current at construction; back() then routes to the main activity
	 * instead of finishing the view.
	 */
	private boolean singleStart = false;
	private StartProcess process = null;

	public ChatPresenter(IChatView iv) {
		this.iview = iv;
		this.userController = ControllerFactory.getUserController();
		if (getAppController().getCurrentActivity() == null) {
			singleStart = true;
		}

		process = iview.getMaleGuideProcess();

		// The partner must be resolved here, before any page request, because getFirstPage and
		// getNextPage read currMessageUser.
		getChatUserInfo();

		// A no-argument Handler binds to the constructing thread's Looper, so alreadyLast is
		// posted to that thread's queue rather than called inline; what 0 is the only message
		// sent.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {// 当前是最后一页
					iview.alreadyLast();
				}
			}
		};
	}
	
	/**
	 * An empty or missing uid leaves the current partner unchanged; when temp data is found,
	 * messages is cleared so paging restarts from the first page for the new partner.
	 */
	public void getChatUserInfo(){
		String uid = "";
		UIDForm form = iview.getParamForm();
		if (form != null) {
			uid = form.getUid();
		}
		if (!TextUtils.isEmpty(uid)){
			MessageUserB tempUser = getAppController().getTempData(uid,true);
			if (tempUser != null) {
				ChatPresenter.currMessageUser = tempUser;
				messages = null;
			}
		}
		if (ChatPresenter.currMessageUser != null) {
			iview.nickName(currMessageUser.getNickname());
		}
	}

	@Override
	public void onCreate(Context context) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * Passing null as the paging state makes this a fresh request; nothing is requested while no
	 * partner is set.
	 */
	public void getFirstPage() {
		initMessageCallback();
		if (currMessageUser != null) {
			userController.getMessages(null, currMessageUser.getUid(),
					callbackMessage);
		}
	}

	/**
	 * The last loaded page is passed as the paging state. With current_page 2 of total_pages 3 a
	 * request is made; at 3 of 3 only what 0 is posted and alreadyLast follows. A null messages
	 * behaves like a first request.
	 */
	public void getNextPage() {
		initMessageCallback();
		if (messages == null
				|| messages.getCurrent_page() != messages.getTotal_pages()) {
			if (currMessageUser != null) {
				userController.getMessages(messages, currMessageUser.getUid(),
						callbackMessage);
			}
		} else {// 当前是最后一页，并且已经请求
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * One callback serves both first-page and next-page requests.
	 */
	private void initMessageCallback() {
		if (callbackMessage == null) {
			callbackMessage = new RequestDataCallback<MessageP>() {

				@Override
				public void dataCallback(MessageP obj) {
					iview.requestDataFinish();
					if (checkCallbackData(obj, false)) {
						messages = obj;
						// Reverses the server's order in place before tagging and display.
						Collections.reverse(messages.getList());

						for (MessageItemB itemB : messages.getList()) {
							// Only items whose content_type is "yf_match" are retyped: action
							// "answer_question" gives Yf_Answer, and any other action gives
							// Yf_Normal.
							if (itemB.getContent_type()!=null&&itemB.getContent_type().equals("yf_match")) {
								if (itemB.getAction().equals("answer_question")) {
									itemB.messageType = MessageType.Yf_Answer;
								} else {
									itemB.messageType = MessageType.Yf_Normal;
								}
							}
						}

						// Added after the reversal, so the button item sits at the end of the
						// list; it is built locally with no server fields.
						if (obj.isShow_send_question()) {
							MessageItemB itemB = new MessageItemB();
							itemB.messageType = MessageType.Yf_Button;
							messages.getList().add(itemB);
						}

						// Runs after the button is appended, so that item is formatted too.
						formatTime(messages.getList());
						if (TextUtils.isEmpty(obj.getTip())) {
							iview.hiddenWarning();
						} else {
							iview.showWarning(obj.getTip());
						}
						// A partner uid of "0" hides the input; any other uid shows it whether or
						// not can_message is set.
						boolean toshow = true;
						if (currMessageUser.getUid().equals("0")) {
							toshow = false;
						}
						if (currMessageUser != null
								&& !currMessageUser.getUid().equals("0")) {
							if (messages.isCan_message()) {
								if (toshow) {
									iview.showMsgInput();
								}
							} else {
								if (toshow) {
									iview.showMsgInput();
								}
							}
						} else {
							iview.hiddenMsgInput();
						}
						// The view is notified only after the list is reversed, tagged and
						// formatted.
						iview.dataChange();
					}
				}
			};
		}
	}

	/**
	 * Fills strFormatedTime from created_at for every item; a null list is ignored.
	 */
	private void formatTime(List<MessageItemB> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				MessageItemB item = list.get(i);
				item.strFormatedTime = Util.getCustomTimeString(item
						.getCreated_at());
			}
		}
	}

	/**
	 * Local-only tip item handed straight to the view; no request is made.
	 */
	public void showTipItem() {
		MessageItemB message = new MessageItemB();
		message.messageType = MessageType.MessageTip;
		iview.sendMessage(message);
	}

	public MessageP getMessages() {
		return messages;
	}

	public MessageUserB getCurrentMessageUser() {
		return currMessageUser;
	}

	/**
	 * Returns false until a page has loaded.
	 */
	public boolean canMessage() {
		boolean result = false;
		if (messages != null) {
			result = messages.isCan_message();
		}
		return result;
	}

	/**
	 * Optimistic send: the item is shown before the server replies, and a later failure goes to
	 * sendMsgFail without removing it. created_at is in seconds, so 12,345,678 ms becomes 12,345.
	 */
	public void sendMessage(String msg) {
		initSendCallback();
		MessageItemB message = new MessageItemB();
		message.messageType = MessageType.MessageNormal;
		message.setIs_self(true);
		message.setCreated_at((int) (System.currentTimeMillis() / 1000));
		message.strFormatedTime = Util.getCustomTimeString(message
				.getCreated_at());
		message.setContent(msg);
		iview.sendMessage(message);
		SendMessageB sendMsg = new SendMessageB();
		sendMsg.setUid(currMessageUser.getUid());
		sendMsg.setContent(msg);
		userController.sendMessage(sendMsg, callbackSend);
	}

	private void initSendCallback() {
		if (callbackSend == null) {
			callbackSend = new RequestDataCallback<SendMessageP>() {

				@Override
				public void dataCallback(SendMessageP obj) {
					iview.requestDataFinish();
					if (!checkCallbackData(obj, false)) {
						return;
					}
					// On success, can_message is taken from the response. ErrorFeeGuide hides the
					// input, marks messaging closed and opens the fee guide. Any other error
					// passes its reason to the view.
					if (obj.getError() == BaseProtocol.Error.ErrorNone
							.getValue()) {
						messages.setCan_message(obj.isCan_message());
						iview.sendMsgSuccess(obj.getError_reason());
					} else if (obj.getError() == BaseProtocol.Error.ErrorFeeGuide
							.getValue()) {
						iview.hiddenMsgInput();
						messages.setCan_message(false);
						iview.toFeeGuide();
					} else {
						iview.sendMsgFail(obj.getError_reason());
					}
				}
			};
		}
	}

	public String getMyAvatar() {
		return userController.getCurrentLocalUser().getAvatar();
	}

	/**
	 * Does nothing for partner uid "0"; otherwise the view gets a form with the partner uid and
	 * status true.
	 */
	public void visite() {
		if (!currMessageUser.getUid().equals("0")) {
			UIDForm form = new UIDForm();
			form.setUid(currMessageUser.getUid());
			form.setStatus(true);
			iview.visite(form);
		}
	}

	/**
	 * A guide process is registered with the app controller and started; a true return ends here.
	 * Otherwise the loaded page's can_message either reopens the input or shows the fee guide.
	 */
	public void toFeeGuide() {
		if (process != null) {
			getAppController().setStartProcess(process);
			if (process.start()) {
				return;
			}
		}
		if (messages.isCan_message()) {
			iview.hiddenFeeGuide();
			iview.showMsgInput();
		} else {
			iview.toFeeGuide();
		}
	}

	/**
	 * Clears any start process registered by toFeeGuide once the screen resumes.
	 */
	public void onResume() {
		getAppController().setStartProcess(null);
	}

	public void back() {
		if (singleStart) {
			getAppController().getFunctionRouter().mainActivity();
		} else {
			iview.finish();
		}
	}

	/**
	 * Null results trigger chatRefresh. Otherwise the response is stored as "yf_setquestions" and
	 * the view sets the question. ErrorFeeGuide opens the shopping dialog.
	 */
	public void sendYfQuesiton() {
		userController.yf_invateAnswerQuestion(getCurrentMsgUid(), new RequestDataCallback<Yf_InvateQuetionP>() {

			@Override
			public void dataCallback(Yf_InvateQuetionP obj) {
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						if (obj.getResults() == null) {
							iview.chatRefresh();
						} else if (obj.getResults() != null) {
							getAppController()
									.setTempData("yf_setquestions", obj);
							setYfQuesiton();
						}
					} else if (obj.getError() == BaseProtocol.Error.ErrorFeeGuide.getValue()) {
						iview.showShoppingDialog(obj.getError_reason());
					} else {
						iview.requestDataFail(obj.getError_reason());
					}
				}
			}
		});
	}

	public void setYfQuesiton() {
		iview.setYfQuestion();
	}

	public void answerYfQuesiton(String qid) {
		answerOrShow(true, qid);
	}

	public void showYfScore(String qid) {
		answerOrShow(false, qid);
	}

	/**
	 * Returns an empty string when no partner is set.
	 */
	public String getCurrentMsgUid() {
		return currMessageUser != null ? currMessageUser.getUid() : "";
	}

	/**
	 * Stored before the request goes out, so getQID reports the latest qid even while the request
	 * is pending.
	 */
	private String qid = "";

	public String getQID() {
		return qid;
	}

	/**
	 * With isAnswer, the response user is stored as "yf_quser". The entry answered by the local
	 * user then leads to answerYfQuestion if it has no result yet, storing it as "yf_question"
	 * with its qid filled from the argument when empty. If it already has a result, the response
	 * is stored as "yf_yuanfens" and the score is shown. Without isAnswer, the score is always
	 * shown.
	 */
	public void answerOrShow(final boolean isAnswer, final String qid) {
		this.qid = qid;
		userController.yf_yuanfensShow(getCurrentMsgUid(), qid,
				new RequestDataCallback<Yf_YuanFensP>() {

					@Override
					public void dataCallback(Yf_YuanFensP obj) {
						if (checkCallbackData(obj, false)) {
							if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								List<Yf_YuanFensB> lst = obj.getYuanfens();
								if (isAnswer) {
									getAppController().setTempData("yf_quser",
											obj.getUser());
									Yf_YuanFensB result = null;
									// The loop does not stop at a match, so each matching entry
									// triggers a view call; with no match the view is not called.
									for (Yf_YuanFensB yf_YuanFensB : lst) {
										if (yf_YuanFensB
												.getAnswer_uid()
												.equals(userController
														.getCurrentLocalUser()
														.getUid())) {
											result = yf_YuanFensB;
											if (result.getResult() == null) {
												if (TextUtils.isEmpty(result
														.getQid())) {
													result.setQid(qid);
												}
												getAppController().setTempData(
														"yf_question", result);
												iview.answerYfQuestion();
											} else {
												getAppController().setTempData(
														"yf_yuanfens", obj);
												iview.showYfScore();
											}
										}
									}
								} else {
									getAppController().setTempData(
											"yf_yuanfens", obj);
									iview.showYfScore();
								}
							} else {
								iview.requestDataFail(obj.getError_reason());
							}
						}
					}
				});

	}

}
