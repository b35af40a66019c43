package com.app.onlinewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.souyuan.ISouyuanView;
import com.app.souyuan.SouyuanPresenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.ui.PaginationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;

/**
 * Users online now (online_widget, online_item) through SouyuanPresenter's online mode: greet and
 * visit from the list; pulling down reloads, pulling up brings the next page.
 */
public class OnlineWidget extends BaseWidget implements ISouyuanView {
	private OnlineWidgetView iwidgetView;
	private SouyuanPresenter presenter;
	private PullToRefreshListView listView;
	private OnlineAdapter adapter;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);

	public OnlineWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.online_widget);
		listView = (PullToRefreshListView) findViewById(R.id.prl_souyuan);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new OnlineAdapter(listView.getListView());
		listView.setAdapter(adapter);
	}

	@Override
	protected void addViewAction() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				adapter.getNextPage();
			}
		});
	}

	@Override
	protected void onAfterCreate() {
		presenter.setWhetherOnline(true);
		adapter.getFirstPage();
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new SouyuanPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		iwidgetView = (OnlineWidgetView) iview;
	}

	@Override
	public void showProgress() {
		iwidgetView.showProgress(R.string.app_data_loading);
	}

	@Override
	public void getDataSuccess() {
		listView.onRefreshComplete();
		adapter.notifyDataSetChanged(presenter.getUser().getList(), presenter.getUser().getPer_page());
		iwidgetView.getDataSuccess();
	}

	@Override
	public void getDataFail(String msg) {
		listView.onRefreshComplete();
		iwidgetView.getDataFail(msg);
	}

	@Override
	public void noData() {
		listView.onRefreshComplete();
		Toast.makeText(getContext(), R.string.souyuan_no_data, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void greetSuccess(String msg) {
		iwidgetView.greetSuccess(msg);
	}

	@Override
	public void greetFirst(String msg) {
		iwidgetView.greetFirst(msg);
	}

	@Override
	public void greetFail(String msg) {
		iwidgetView.greetFail(msg);
	}

	@Override
	public void greetFail(String msg, String uid, View v) {
		adapter.notifyDataSetChanged();
		iwidgetView.greetFail(msg);
	}

	@Override
	public void alreadyGreet() {
		iwidgetView.greetFail(getString(R.string.souyuan_greeted_today));
	}

	@Override
	public void followeSuccess() {
	}

	@Override
	public void followeFail(String msg) {
	}

	@Override
	public void visite(String uid) {
		iwidgetView.visite(uid);
	}

	@Override
	public void netUnable() {
		listView.onRefreshComplete();
		iwidgetView.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		listView.onRefreshComplete();
		iwidgetView.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iwidgetView.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		listView.onRefreshComplete();
		iwidgetView.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iwidgetView.requestDataFail(msg);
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
			UserSimpleB user = get(position);
			((TextView) convertView.findViewById(R.id.txt_online_info)).setText(user.getNickname() + "  "
					+ user.getAge() + "岁  " + user.getHeight() + "cm  " + user.getProvince());
			convertView.findViewById(R.id.img_online_vip).setVisibility(user.isVip() ? VISIBLE : GONE);
			imagePresenter.displayImageWithCacheable(user.getSmall_avatar(),
					(ImageView) convertView.findViewById(R.id.img_online_avatar));
			((TextView) convertView.findViewById(R.id.btn_online_greet))
					.setText(presenter.isGreatToday(user.getUid()) ? R.string.souyuan_greeted : R.string.souyuan_greet);
			for (int id : new int[] {R.id.linear_online_greet, R.id.layout_online_item_touch}) {
				convertView.findViewById(id).setTag(user.getUid());
				convertView.findViewById(id).setOnClickListener(this);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			String uid = (String) v.getTag();
			if (v.getId() == R.id.linear_online_greet) {
				presenter.greet(uid, v);
				((TextView) v.findViewById(R.id.btn_online_greet)).setText(R.string.souyuan_greeted);
			} else {
				presenter.visit(uid);
			}
		}
	}
}
