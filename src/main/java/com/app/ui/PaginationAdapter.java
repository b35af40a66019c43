package com.app.ui;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that is filled page by page: the first page replaces the rows, later pages go
 * after them, or before them with page direction 1 (older chat messages above).
 */
public abstract class PaginationAdapter<T> extends BaseAdapter {

	private final List<T> data = new ArrayList<T>();
	private final ListView listView;
	private int pageDirection = 0;
	private boolean firstPage = true;

	public PaginationAdapter(ListView listView) {
		this.listView = listView;
	}

	protected abstract void firstPageData();

	protected abstract void nextPageData();

	public void getFirstPage() {
		firstPage = true;
		firstPageData();
	}

	public void getNextPage() {
		firstPage = false;
		nextPageData();
	}

	/** Pull down for the first page, pull up for the next. */
	public PullToRefreshBase.OnRefreshListener2<ListView> pageOnPull() {
		return new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getNextPage();
			}
		};
	}

	public void setPageDirection(int pageDirection) {
		this.pageDirection = pageDirection;
	}

	public void notifyDataSetChanged(List<T> page, int pageSize) {
		notifyDataSetChanged(page, pageSize, 0);
	}

	/**
	 * Adds a loaded page. With page direction 1 the list then shows the newest row after a first
	 * page, or keeps the rows that were on top in view (offset rows further) after a next page.
	 */
	public void notifyDataSetChanged(List<T> page, int pageSize, int offset) {
		if (firstPage) {
			data.clear();
		}
		data.addAll(pageDirection == 1 ? 0 : data.size(), page);
		notifyDataSetChanged();
		if (pageDirection == 1) {
			listView.setSelection(firstPage ? data.size() - 1 : page.size() + offset);
		}
	}

	public void addDataToEnd(T item) {
		data.add(item);
	}

	public void remove(int position) {
		data.remove(position);
	}

	public void clearData() {
		data.clear();
	}

	public T get(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
