/*
 * Shows web content through a WebWidget configured by the WebForm passed on launch. The widget
 * reports load errors, which swap the web view for a network error view, and page titles, which
 * become the screen title. The error view's button, the right refresh button and refresh all undo
 * that swap and reload. Back first goes to the widget and closes the screen only when the widget
 * does not handle it.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.activity.YFBaseActivity;
import com.app.model.form.WebForm;
import com.app.ui.BaseWidget;
import com.app.webwidget.IWebWidgetView;
import com.app.webwidget.WebWidget;
import com.obradex.yuans.main.R;

public class WebActivity extends YFBaseActivity implements IWebWidgetView{
	
	private WebWidget webWidget=null;
	private View netErrorView=null;
	private Button btnRefresh=null; 

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		// btnRefresh is dereferenced in addViewAction, so these lookups must have happened by
		// then.
		netErrorView=findViewById(R.id.network_error);
		btnRefresh=(Button) findViewById(R.id.btn_network_error);
	}
	@Override
	protected BaseWidget onCreateWidget() {
		webWidget=(WebWidget) findViewById(R.id.widget_web);
		webWidget.start(this,"",true);
		return webWidget;
	}
	@Override
	protected void addViewAction() {
		super.addViewAction();
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the widget returns false for Back, the activity finishes; otherwise the
				// widget handles the key itself.
				if(!webWidget.onKeyDown(KeyEvent.KEYCODE_BACK, null)){
					finish();
				}
			}
		});
		showRightRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}
	
	/**
	 * This is the reverse of webError: the error view is hidden, the widget is shown again, and
	 * then it reloads.
	 */
	private void refresh(){
		netErrorView.setVisibility(View.GONE);
		webWidget.setVisibility(View.VISIBLE);
		webWidget.refresh();
	}
	
	@Override
	public WebForm getForm() {
		// The launch parameter is cast to WebForm, which supplies the widget's settings.
		return (WebForm) getParam();
	}
	@Override
	public void webError() {
		netErrorView.setVisibility(View.VISIBLE);
		webWidget.setVisibility(View.GONE);
	}
	@Override
	public void title(String title) {
		setTitle(title);
	}
	@Override
	public void loadAlipay() {
		
	}
}
