package com.app.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseActivity;
import com.app.ui.BaseWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen built around a widget: the widget from onCreateWidget() and every registered widget
 * follow the activity's life cycle, keys and new intents.
 */
public abstract class YFBaseActivity extends BaseActivity {

	private BaseWidget widget;
	private final List<BaseWidget> widgets = new ArrayList<BaseWidget>();

	/** Finds and starts the screen's widget, or returns null when it has none. */
	protected abstract BaseWidget onCreateWidget();

	/** The widget comes first among the view actions, after the content is set. */
	@Override
	protected void addViewAction() {
		widget = onCreateWidget();
		if (widget != null) {
			widgets.add(0, widget);
		}
	}

	protected void registerWidget(BaseWidget registered) {
		widgets.add(registered);
	}

	@Override
	protected Presenter getPresenter() {
		return widget == null ? null : widget.getPresenter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (BaseWidget w : widgets) {
			w.onResume();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		for (BaseWidget w : widgets) {
			w.onNewIntent(intent);
		}
	}

	@Override
	protected void onDestroy() {
		for (BaseWidget w : widgets) {
			w.onDestroy();
		}
		super.onDestroy();
	}

	/** The screen, then its widget, may take a key before the activity does. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (onKeyDownWidget(keyCode, event) || widget != null && widget.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
		return false;
	}
}
