package com.app.model;

import android.util.SparseArray;
import android.view.View;

/** Keeps the children of a list row found once, in the row's tag. */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> children = (SparseArray<View>) view.getTag();
		if (children == null) {
			children = new SparseArray<View>();
			view.setTag(children);
		}
		View child = children.get(id);
		if (child == null) {
			child = view.findViewById(id);
			children.put(id, child);
		}
		return (T) child;
	}
}
