/*
 * Shows setData's strings as txt_item rows. When widget.isHeight() is true, only the shown text
 * gains a "cm" suffix, and a tap passes the bare string to widget.dataSave. setData does not
 * redraw, so the caller must call notifyDataSetChanged after it.
 */
package com.app.reganswerwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbetia.userwelcomewidget.R;

/** The answers of the current question; a tapped answer is saved through the widget. */
public class RegAnswerAdapter extends BaseAdapter {

	private Context context;
	private RegAnswerWidget widget;
	/**
	 * Starts empty so getCount is 0 before setData. setData must not be given null, because
	 * getCount reads its length.
	 */
	private String[] data = new String[0];

	public RegAnswerAdapter(Context context, RegAnswerWidget widget) {
		this.context = context;
		this.widget = widget;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast straight to TextView, so txt_item's root must be a TextView.
		TextView txt = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.txt_item, parent, false));
		final String answer = data[position];
		// Heights are kept as plain numbers and shown with their unit.
		txt.setText(widget.isHeight() ? answer + "cm" : answer);
		// The listener is replaced on every bind, so a recycled row saves the answer at its
		// current position.
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				widget.dataSave(answer);
			}
		});
		return txt;
	}
}
