/*
 * Defines the life cycle every widget goes through: an optional host view first, then the
 * presenter, content, action and after-create hooks in that order. onResume, onNewIntent and
 * onDestroy are empty here, for subclasses to override.
 */
package com.app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.app.activity.persenter.Presenter;

/** A part of a screen with its own layout and presenter, started by its activity. */
public abstract class BaseWidget extends LinearLayout {

	public BaseWidget(Context context) {
		super(context);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void loadLayout(int layoutId) {
		// Inflates with attachToRoot set, so the layout's root becomes a child of this widget.
		LayoutInflater.from(getContext()).inflate(layoutId, this, true);
	}

	public String getString(int resId) {
		return getContext().getString(resId);
	}

	/** The presenter first: the hooks use the field getPresenter() sets. */
	public void start() {
		getPresenter();
		onCreateContent();
		addViewAction();
		onAfterCreate();
	}

	public void start(IView iview) {
		// Sets the host first, so the hooks and the presenter can already report to it.
		setWidgetView(iview);
		start();
	}

	protected abstract void onCreateContent();

	protected abstract void onAfterCreate();

	protected abstract void addViewAction();

	public abstract Presenter getPresenter();

	public abstract void setWidgetView(IView iview);

	public void onResume() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onDestroy() {
	}
}
