package com.app.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;

/** A link in a text that the app's router opens: as an app link it knows, else in the web screen. */
public class URLClickable extends ClickableSpan {

	private final String url;

	public URLClickable(String url) {
		this.url = url;
	}

	@Override
	public void onClick(View widget) {
		IFunctionRouter router = ControllerFactory.getAppController().getFunctionRouter();
		if (!router.handleUrl(url)) {
			router.openWebView(url);
		}
	}
}
