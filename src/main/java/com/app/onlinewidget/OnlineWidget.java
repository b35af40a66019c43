/*
 * The widget reuses SouyuanWidget's presenter, listView, adapter and iwidgetView fields and fills
 * them in onCreateContent. onAfterCreate switches the presenter to online mode and then asks for
 * the first page. Replies come back through getDataSuccess and greetFail, which update the list
 * and then tell the host. Each row's clicks carry the row's uid in the view tag.
 */
package com.app.onlinewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.souyuan.SouyuanWidget;
import com.app.ui.PaginationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;

/**
 * Users online now (online_widget, online_item) through SouyuanPresenter's online mode: greet and
 * visit from the list; pulling down reloads, pulling up brings the next page.
 */
public class OnlineWidget extends SouyuanWidget {
	/**
	 * One loader is shared by every row, built with avatar_default.
	 */
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);

	public OnlineWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCreateContent() {
		// The layout must be loaded before findViewById can find prl_souyuan.
		loadLayout(R.layout.online_widget);
		listView = (PullToRefreshListView) findViewById(R.id.prl_souyuan);
		// BOTH enables pulling from the top and from the bottom, which the adapter turns into a
		// reload or the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter gets the wrapped inner ListView, not the pull-to-refresh wrapper.
		adapter = new OnlineAdapter(listView.getListView());
		listView.setAdapter(adapter);
	}

	@Override
	protected void onAfterCreate() {
		// This runs first so that the presenter is already in online mode when any page is asked
		// for.
		presenter.setWhetherOnline(true);
		adapter.getFirstPage();
	}

	@Override
	public void getDataSuccess() {
		// This ends the refresh indicator whichever pull direction started the load.
		listView.onRefreshComplete();
		// Hands the presenter's current user list and its page size to the adapter, which redraws
		// the rows.
		adapter.notifyDataSetChanged(presenter.getUser().getList(), presenter.getUser().getPer_page());
		iwidgetView.getDataSuccess();
	}

	@Override
	public void greetFail(String msg, String uid, View v) {
		// Redrawing rebuilds each greet label from presenter.isGreatToday, which replaces the
		// "greeted" label that onClick set before the reply came back.
		adapter.notifyDataSetChanged();
		iwidgetView.greetFail(msg);
	}

	/** Rows of online_item: greet (linear_online_greet) and visit (layout_online_item_touch) by uid. */
	private class OnlineAdapter extends PaginationAdapter<UserSimpleB> implements OnClickListener {

		OnlineAdapter(ListView listView) {
			super(listView);
		}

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
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.online_item, parent, false);
			}
			// The info line joins nickname, age with 岁, height with cm and province, separated by
			// two spaces; age 25 and height 170 give "…  25岁  170cm  …".
			UserSimpleB user = get(position);
			((TextView) convertView.findViewById(R.id.txt_online_info)).setText(user.getNickname() + "  "
					+ user.getAge() + "岁  " + user.getHeight() + "cm  " + user.getProvince());
			// GONE also frees the icon's space in the row.
			convertView.findViewById(R.id.img_online_vip).setVisibility(user.isVip() ? VISIBLE : GONE);
			// The greet label below follows presenter.isGreatToday for this uid, so a greeted user
			// shows souyuan_greeted after the list is redrawn.
			imagePresenter.displayImageWithCacheable(user.getSmall_avatar(),
					(ImageView) convertView.findViewById(R.id.img_online_avatar));
			((TextView) convertView.findViewById(R.id.btn_online_greet))
					.setText(presenter.isGreatToday(user.getUid()) ? R.string.souyuan_greeted : R.string.souyuan_greet);
			// Rows are recycled, so both click targets get this position's uid and the listener
			// again on every bind. onClick tells the two targets apart by id.
			for (int id : new int[] {R.id.linear_online_greet, R.id.layout_online_item_touch}) {
				convertView.findViewById(id).setTag(user.getUid());
				convertView.findViewById(id).setOnClickListener(this);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The tag is the uid that getView stored on whichever target was tapped.
			String uid = (String) v.getTag();
			if (v.getId() == R.id.linear_online_greet) {
				// v is linear_online_greet, so the findViewById below looks for the button inside
				// it and switches the label at once, before the reply arrives.
				presenter.greet(uid, v);
				((TextView) v.findViewById(R.id.btn_online_greet)).setText(R.string.souyuan_greeted);
			} else {
				// Any other id can only be layout_online_item_touch, the second tagged target.
				presenter.visit(uid);
			}
		}
	}
}
