/*
 * Builds a pull-to-refresh list that loads pages at both ends, and acts as the ISouyuanView its
 * presenter reports to, passing most results on to the host view. The presenter has to exist
 * before the adapter is built; BaseWidget.start() makes sure of this by calling getPresenter()
 * first. setWidgetView must run before any result arrives. The search conditions live in the
 * presenter: the popup writes them and a first-page reload reads them. getDataSuccess,
 * getDataFail, noData, requestDataFinish and both network callbacks call onRefreshComplete, so the
 * pull indicator stops.
 */
package com.app.souyuan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.onlinewidget.OnlineWidgetView;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.ui.PaginationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The search list (souyuan_widget): users matching the conditions chosen in the popup
 * (pop_selection_view), or those online now; pulling down reloads, pulling up brings the next page.
 * OnlineWidget is this list with rows of its own.
 */
public class SouyuanWidget extends BaseWidget implements ISouyuanView {
	/**
	 * The host view; the follow and condition-search calls cast it to ISouyuanWidgetView, so a
	 * host receiving those must implement that interface.
	 */
	protected OnlineWidgetView iwidgetView;
	/**
	 * Created lazily by getPresenter(); the adapter receives it when it is constructed.
	 */
	protected SouyuanPresenter presenter;
	protected PullToRefreshListView listView;
	protected PaginationAdapter<UserSimpleB> adapter;
	private PopupWindow popWindow;

	public SouyuanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.souyuan_widget);
		listView = (PullToRefreshListView) findViewById(R.id.prl_souyuan);
		// BOTH lets the user pull down to reload and pull up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SouyuanAdapter(getContext(), presenter, listView.getListView());
		listView.setAdapter(adapter);
	}

	@Override
	protected void addViewAction() {
		listView.setOnRefreshListener(adapter.pageOnPull());
	}

	@Override
	protected void onAfterCreate() {
		// Loads the first page once the views and the pull listener are in place.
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

	public void refresh() {
		adapter.getFirstPage();
	}

	public void searchOnlineClick() {
		// Online mode replaces the condition search until the popup's confirm switches it off.
		presenter.setWhetherOnline(true);
		adapter.getFirstPage();
	}

	public boolean isPopShow() {
		return popWindow != null && popWindow.isShowing();
	}

	public void closePopWindow() {
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}

	public void showPopWindow(View anchor) {
		// The popup and its spinners are built on first use and then reused, so the choices stay
		// selected between openings.
		if (popWindow == null) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_selection_view, null);
			final Spinner age = spinner(view, R.id.spn_souyuan_age, R.array.souyuan_search_age);
			final Spinner height = spinner(view, R.id.spn_souyuan_height, R.array.souyuan_search_height);
			final Spinner income = spinner(view, R.id.spn_souyuan_income, R.array.souyuan_search_income);
			final Spinner province = spinner(view, R.id.spn_souyuan_province, R.array.souyuan_search_province);
			view.findViewById(R.id.btn_pop_confirm).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.setSearchCriteriaAge(age.getSelectedItem().toString());
					presenter.setSearchCriteriaHeight(height.getSelectedItem().toString());
					// Keeps only the digits, so an item such as "5000+" becomes 5000; an item
					// without digits gives 0.
					String minIncome = income.getSelectedItem().toString().replaceAll("\\D", "");
					presenter.setSearchCriteriaIncome(minIncome.isEmpty() ? 0 : Integer.parseInt(minIncome));
					// Position 0 of the province list means no province filter and is sent as
					// null.
					presenter.setProvince(province.getSelectedItemPosition() == 0 ? null : province.getSelectedItem().toString());
					// A condition search leaves online mode.
					presenter.setWhetherOnline(false);
					closePopWindow();
					// Reloads from the first page, so the new conditions replace the current rows.
					adapter.getFirstPage();
					((ISouyuanWidgetView) iwidgetView).conditionSearch();
				}
			});
			// Full width, and as tall as its content.
			popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popWindow.showAsDropDown(anchor);
	}

	private Spinner spinner(View parent, int id, int items) {
		Spinner spinner = (Spinner) parent.findViewById(id);
		// Each spinner is filled from a string array, using the souyuan_drop_item row layout.
		spinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.souyuan_drop_item,
				getResources().getStringArray(items)));
		return spinner;
	}

	@Override
	public void showProgress() {
		iwidgetView.showProgress(R.string.app_data_loading);
	}

	@Override
	public void getDataSuccess() {
		listView.onRefreshComplete();
		((SouyuanAdapter) adapter).dataChanged();
		// Looked up from the root view, so the online count text can sit outside this widget's own
		// layout.
		TextView online = (TextView) getRootView().findViewById(R.id.txt_total_online_num);
		online.setVisibility(presenter.getWhetherOnline() ? VISIBLE : GONE);
		// The count text is set even when it is hidden.
		online.setText(getContext().getString(R.string.souyuan_search_online_num, presenter.getTotalOnlineNum()));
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
		// When a row view is given, the adapter resets that row's greet state before the host
		// shows the message.
		if (v != null) {
			((SouyuanAdapter) adapter).changeGreetStatus(false, (RelativeLayout) v);
		}
		iwidgetView.greetFail(msg);
	}

	@Override
	public void alreadyGreet() {
		// Already greeting today reaches the host as a greet failure with a local text.
		iwidgetView.greetFail(getString(R.string.souyuan_greeted_today));
	}

	@Override
	public void followeSuccess() {
		((ISouyuanWidgetView) iwidgetView).followeSuccess();
	}

	@Override
	public void followeFail(String msg) {
		// Redraws the rows before the host shows the failure.
		adapter.notifyDataSetChanged();
		((ISouyuanWidgetView) iwidgetView).followeFail(msg);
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
}
