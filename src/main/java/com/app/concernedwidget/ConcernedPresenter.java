/*
 * Loads paged lists for ConcernedWidget from the user controller, either followers or visitors
 * depending on looked. The last page answer is kept and passed to the controller with the next
 * request, and getFirstPage clears it to start over. Every answer first ends the view's request
 * state, and only answers without an error reach dataChange.
 */
package com.app.concernedwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.VisitorsP;

/**
 * Pages of the users who follow me, or (looked) of my visitors.
 */
public class ConcernedPresenter extends Presenter {

	private final IConcernedView iview;
	private final boolean looked;
	private FollowersP followers = null;
	private VisitorsP visitors = null;

	public ConcernedPresenter(IConcernedView iview, boolean looked) {
		this.iview = iview;
		this.looked = looked;
	}

	@Override
	public IConcernedView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
	}

	@Override
	public void onDestroy() {
	}

	public void getFirstPage() {
		followers = null;
		visitors = null;
		load();
	}

	public void getNextPage() {
		// Loads when nothing has been loaded yet or the last page was not the final one. Current
		// page 2 of 3 loads again, while 3 of 3 reports alreadyLast.
		if (looked ? visitors == null || visitors.getCurrent_page() < visitors.getTotal_pages()
				: followers == null || followers.getCurrent_page() < followers.getTotal_pages()) {
			load();
		} else {
			iview.alreadyLast();
		}
	}

	private void load() {
		iview.startRequestData();
		if (looked) {
			ControllerFactory.getUserController().getVisitors(visitors, new RequestDataCallback<VisitorsP>() {
				@Override
				public void dataCallback(VisitorsP obj) {
					if (loaded(obj)) {
						visitors = obj;
						iview.dataChange(obj.getList(), obj.getPer_page(), obj.getTotal_entries());
					}
				}
			});
		} else {
			ControllerFactory.getUserController().getFollowMeUsers(followers, new RequestDataCallback<FollowersP>() {
				@Override
				public void dataCallback(FollowersP obj) {
					if (loaded(obj)) {
						followers = obj;
						iview.dataChange(obj.getList(), obj.getPer_page(), obj.getTotal_entries());
					}
				}
			});
		}
	}

	private boolean loaded(BaseProtocol obj) {
		iview.requestDataFinish();
		// A null answer has already been reported to the view through netUnable and skips the
		// error check.
		if (!checkCallbackData(obj, true)) {
			return false;
		}
		// A server-side error shows its reason and keeps the previous page state, so the next
		// request repeats from there.
		if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
			iview.requestDataFail(obj.getError_reason());
			return false;
		}
		return true;
	}
}
