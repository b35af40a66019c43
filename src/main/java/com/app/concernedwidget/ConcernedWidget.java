/*
 * Shows a pull-to-refresh list of users, either followers or visitors, fed page by page by
 * ConcernedPresenter through a PaginationAdapter, with a count line above it. looked is read when
 * the content is created and when the presenter is first made, so changing it later doesn't switch
 * layouts, item rows or strings. The widget acts as the presenter's view: it applies pages and
 * stops the refresh indicator itself, and forwards network, request and visit events to the host
 * set by setWidgetView.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.ui.PaginationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;

import java.util.List;

/**
 * Who follows me (widget_concerned, follower_item) or, in looked mode, who looked at me
 * (widget_looked, looked_list_item), with their number; a tap opens the user's details.
 */
public class ConcernedWidget extends BaseWidget implements IConcernedView {

	public ConcernedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The host view is null until setWidgetView is called; the forwarding methods below use it.
	 */
	private IConcernedWidgetView iview = null;
	/**
	 * Made lazily by getPresenter, with the looked value at that moment.
	 */
	private ConcernedPresenter presenter = null;
	private PullToRefreshListView prlList = null;
	private TextView txtNum = null;
	private PaginationAdapter<UserSimpleB> adapter = null;
	private boolean looked = false;

	public void setLooked(boolean looked) {
		this.looked = looked;
	}

	@Override
	protected void onCreateContent() {
		// Both layouts share txt_concerned_num; only the list id differs.
		loadLayout(looked ? R.layout.widget_looked : R.layout.widget_concerned);
		prlList = (PullToRefreshListView) findViewById(looked ? R.id.prl_lookme : R.id.listview_concerned);
		txtNum = (TextView) findViewById(R.id.txt_concerned_num);
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		// The adapter decides which page to ask for, the presenter fetches it, and dataChange
		// feeds the result back into the adapter.
		adapter = new PaginationAdapter<UserSimpleB>(prlList.getListView()) {
			@Override
			protected void firstPageData() {
				presenter.getFirstPage();
			}

			@Override
			protected void nextPageData() {
				presenter.getNextPage();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				UserSimpleB user = get(position);
				// Reuses a recycled row. Every field is set again below, so no earlier user's data
				// remains.
				if (convertView == null) {
					convertView = inflater.inflate(looked ? R.layout.looked_list_item : R.layout.follower_item, parent, false);
				}
				// The default avatar shows until the image arrives. ImagePresenter drops a late
				// image if the row has since been reused for another URL.
				imagePresenter.displayImageWithCacheable(user.getSmall_avatar(),
						ViewHolder.get(convertView, looked ? R.id.imgview_looked : R.id.imgview_follower));
				((TextView) ViewHolder.get(convertView, R.id.tv_nickname)).setText(user.getNickname());
				((TextView) ViewHolder.get(convertView, R.id.txt_name_age)).setText(user.getAge()
						+ getString(R.string.widget_message_age) + "  " + (user.getProvince() == null ? "" : user.getProvince()));
				return convertView;
			}
		};
		prlList.setAdapter(adapter);
		// Enables pulls at both ends; the pageOnPull listener set in addViewAction gives them
		// their meaning.
		prlList.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void addViewAction() {
		prlList.setOnRefreshListener(adapter.pageOnPull());
		prlList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				iview.visite(adapter.get(position).getUid());
			}
		});
	}

	@Override
	protected void onAfterCreate() {
		// The first page is requested as soon as the widget is built.
		adapter.getFirstPage();
	}

	/**
	 * Clears the rows on screen first, so old users don't stay visible while the first page
	 * reloads.
	 */
	public void refresh() {
		adapter.clearData();
		adapter.notifyDataSetChanged();
		adapter.getFirstPage();
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new ConcernedPresenter(this, looked);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IConcernedWidgetView) iview;
	}

	@Override
	public void dataChange(List<UserSimpleB> users, int perPage, int total) {
		adapter.notifyDataSetChanged(users, perPage);
		// A total of 0 gives the no-one text. Otherwise the number sits between two strings, as in
		// part1 + 12 + part2.
		txtNum.setText(total == 0 ? getString(looked ? R.string.txt_no_man_looked_you : R.string.txt_no_man_concerned_you)
				: getString(looked ? R.string.txt_looked_num_part1 : R.string.txt_concerned_num_part1) + total
						+ getString(looked ? R.string.txt_looked_num_part2 : R.string.txt_concerned_num_part2));
	}

	@Override
	public void alreadyLast() {
		// Nothing more to load, so only the pull indicator is stopped.
		prlList.onRefreshComplete();
	}

	@Override
	public void visite(String uid) {
		iview.visite(uid);
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		// The presenter calls this before checking the answer, so the pull animation ends for
		// failed answers too.
		prlList.onRefreshComplete();
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}
}
