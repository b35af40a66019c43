/*
 * Fetches the ads for a position and shows the image of the first one, or hides itself when there
 * is none. The widget starts hidden. The chosen ad is kept in a field so that a tap on the image
 * can route its URL to the web view.
 */
package com.app.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.controller.impl.ApiClient;
import com.app.model.protocol.ADsP;
import com.app.model.protocol.bean.ADB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

import java.util.Collections;

/** The ads bar (widget_ad): the first ad the server holds for a position; a tap opens its page in the web screen. */
public class ADWidget extends BaseWidget {
	private ImageView adView;
	private ADB ad;
	private final ImagePresenter imagePresenter = new ImagePresenter(0);

	public ADWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void getAD(ADB.ADPosition position) {
		// The position is sent as the enum constant's name under the key "position".
		ApiClient.post("ads/list", Collections.singletonMap("position", position.name()), ADsP.class,
				new RequestDataCallback<ADsP>() {
					@Override
					public void dataCallback(ADsP obj) {
						// A null answer, a null list and an empty list all count as no ad; only
						// the first entry of a list is used.
						boolean has = obj != null && obj.getList() != null && !obj.getList().isEmpty();
						// Kept for the click listener, which reads the ad's URL.
						ad = has ? obj.getList().get(0) : null;
						setVisibility(has ? View.VISIBLE : View.GONE);
						if (has) {
							imagePresenter.displayImageWithCacheable(ad.getImage(), adView);
						}
					}
				});
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_ad);
		adView = (ImageView) findViewById(R.id.adview);
		// Stays hidden until getAD finds an ad.
		setVisibility(View.GONE);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		adView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerFactory.getAppController().getFunctionRouter().openWebView(ad.getUrl());
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// No presenter: requests go straight through ApiClient.
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
	}
}
