/*
 * Loads paged user lists for one of three modes and feeds each page to IMessageView.dataChange.
 * FOLLOWS pages come from getMyFollowers, PERSONAL from getMessageUsersPaied and GREETS from
 * getMessageUsersUnPaied. The last page received for each kind is handed back to the controller on
 * the next request; getFirstPage clears both to null before loading. Each request remembers the
 * mode it was made for and drops its answer if the mode has since changed.
 */
package com.app.message.users;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.MessageUsersP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.UserSimpleB;
import com.obradex.yuans.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of conversations (PERSONAL), of the users I follow (FOLLOWS) or of who greeted me (GREETS);
 * greeting, ignoring the unread messages, and opening a row.
 */
public class MessageUsersPresenter extends Presenter {

	public static final int PERSONAL = 0;
	public static final int FOLLOWS = 1;
	public static final int GREETS = 2;

	private IMessageView iview = null;
	private IUserController userController = null;
	/**
	 * MessageWidget's radio group and GreetMessageWidget change this with setMode before pages
	 * load.
	 */
	private int mode = PERSONAL;
	/**
	 * The last page of conversations, shared by PERSONAL and GREETS; null before any answer or
	 * after getFirstPage.
	 */
	private MessageUsersP users = null;
	/**
	 * The last page of followed users; null before any answer or after getFirstPage.
	 */
	private FollowersP followers = null;

	public MessageUsersPresenter(IMessageView iview) {
		this.iview = iview;
		this.userController = ControllerFactory.getUserController();
	}

	@Override
	public IMessageView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void getFirstPage() {
		users = null;
		followers = null;
		load();
	}

	public void getNextPage() {
		// Example: current_page 2 of total_pages 3 loads again, while 3 of 3 reports alreadyLast.
		// A null page also loads, since nothing has arrived yet.
		boolean more = mode == FOLLOWS ? followers == null || followers.getCurrent_page() < followers.getTotal_pages()
				: users == null || users.getCurrent_page() < users.getTotal_pages();
		if (more) {
			load();
		} else {
			iview.alreadyLast();
		}
	}

	private void load() {
		iview.startRequestData();
		// Captured so that an answer arriving after a mode switch is recognised in loaded and
		// dropped.
		final int requested = mode;
		if (mode == FOLLOWS) {
			userController.getMyFollowers(followers, new RequestDataCallback<FollowersP>() {
				@Override
				public void dataCallback(FollowersP obj) {
					if (loaded(obj, requested)) {
						followers = obj;
						iview.dataChange(new ArrayList<Object>(obj.getList()), obj.getPer_page());
					}
				}
			});
			return;
		}
		RequestDataCallback<MessageUsersP> callback = new RequestDataCallback<MessageUsersP>() {
			@Override
			public void dataCallback(MessageUsersP obj) {
				if (loaded(obj, requested)) {
					users = obj;
					List<Object> rows = new ArrayList<Object>(obj.getList());
					// Only the first PERSONAL page gets the greet count at index 0; e.g. 4 greets
					// put the number 4 ahead of the conversations, drawn as the greet group.
					if (requested == PERSONAL && obj.getCurrent_page() == 1 && obj.getGreets() > 0) {
						rows.add(0, obj.getGreets());
					}
					// One unread conversation on the page is enough to show the ignore action, so
					// the loop stops at the first.
					for (MessageUserB user : obj.getList()) {
						if (user.getUnread() > 0) {
							iview.showIgnore();
							break;
						}
					}
					iview.dataChange(rows, obj.getPer_page());
				}
			}
		};
		if (mode == GREETS) {
			// PERSONAL and GREETS share the callback and the users field and differ only in this
			// call.
			userController.getMessageUsersUnPaied(users, callback);
		} else {
			userController.getMessageUsersPaied(users, callback);
		}
	}

	/** An answer for the list still shown, without error; an error is reported. */
	private boolean loaded(BaseProtocol obj, int requested) {
		// Runs before any check so the loading state ends even for dropped or failed answers.
		iview.requestDataFinish();
		// A stale answer is dropped without calling requestDataFail.
		if (!checkCallbackData(obj, false) || requested != mode) {
			return false;
		}
		if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
			iview.requestDataFail(obj.getError_reason());
			return false;
		}
		return true;
	}

	public void greet(String uid) {
		userController.greet(uid, "message", new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP obj) {
				if (checkCallbackData(obj, false)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// An error-free answer may still carry a server message, which replaces
						// the default widget_message_greeted text.
						iview.greetSuccess(TextUtils.isEmpty(obj.getError_reason())
								? getAppController().getAppContext().getString(R.string.widget_message_greeted)
								: obj.getError_reason());
					} else {
						iview.greetFail(obj.getError_reason());
					}
				}
			}
		});
	}

	/** Marks every unread message read, then reloads. */
	public void ignore() {
		userController.ignoreMessage(new RequestDataCallback<GeneralResultP>() {
			@Override
			public void dataCallback(GeneralResultP obj) {
				if (checkCallbackData(obj, false) && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					// The count is zeroed and broadcast as 0 before the reload.
					getAppController().setUnReadMessageCount(0);
					getAppController().sendReadMessageBroadcast(0);
					iview.refresh();
				}
			}
		});
	}

	/** The greet group opens the greetings, a conversation its chat, a followed user the details. */
	public void open(Object row) {
		UIDForm form = new UIDForm();
		if (row instanceof MessageUserB) {
			MessageUserB user = (MessageUserB) row;
			// The whole row is kept as temp data under its uid, and the form passes the uid on to
			// chatWith.
			getAppController().setTempData(user.getUid(), user);
			form.setUid(user.getUid());
			getAppController().getFunctionRouter().chatWith(form);
		} else if (row instanceof UserSimpleB) {
			form.setUid(((UserSimpleB) row).getUid());
			getAppController().getFunctionRouter().userDetails(form);
		} else {
			// The only other row the presenter builds is the greet count, so this opens the greet
			// message list.
			getAppController().getFunctionRouter().greetMessage();
		}
	}
}
