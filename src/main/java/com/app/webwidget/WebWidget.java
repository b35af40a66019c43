/*
 * Shows server pages in a WebView by fetching them itself. Each load puts an absolute address on
 * the history stack, and refresh fetches the top entry on a background thread, sending the user's
 * sid. Then show runs on the main thread: it renders the HTML, passes the title to the host when
 * asked, and hands the HTML to the function router. Link taps and Back both go through the same
 * stack.
 */
package com.app.webwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a server page: a path is joined with the server's address; the page is fetched with the
 * user's session, its title given to the host and its content to the router. Links go to the
 * router first; Back goes back through the pages opened here.
 */
public class WebWidget extends BaseWidget {

	/**
	 * Case-insensitive, spanning lines and lazy, so the first title is taken: "<TITLE> Home
	 * </TITLE>" gives Home after the trim in show.
	 */
	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private IWebWidgetView iview;
	private String url;
	private boolean showTitle;
	private WebView webView;
	private View progress;
	/**
	 * Newest page at the head; push, peek and pop all work there, so the top is the page last
	 * loaded.
	 */
	private final Deque<String> history = new ArrayDeque<String>();

	public WebWidget(Context context) {
		super(context);
	}

	public WebWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Opens url, or the host form's url when it is empty; showTitle passes page titles to the host. */
	public void start(IWebWidgetView iview, String url, boolean showTitle) {
		// Both fields are set before start(iview) runs, since onAfterCreate reads url and show
		// reads showTitle.
		this.url = TextUtils.isEmpty(url) ? iview.getForm().getUrl() : url;
		this.showTitle = showTitle;
		start(iview);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.web_widget);
		webView = (WebView) findViewById(R.id.cwebview_main);
		progress = findViewById(R.id.pgb_web_widget_load);
	}

	@Override
	protected void addViewAction() {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				if (!ControllerFactory.getAppController().getFunctionRouter().shouldOverrideUrlLoading(link)) {
					load(link);
				}
				// Always true, so the WebView never follows a link itself. The router gets the
				// link first, and only a link it returns false for is loaded here.
				return true;
			}
		});
	}

	@Override
	protected void onAfterCreate() {
		load(url);
	}

	private void load(String link) {
		// A link starting with / is appended to the configured server string; any other link is
		// kept as it is.
		history.push(link.startsWith("/") ? ControllerFactory.getAppController().getAppConfig().server + link : link);
		refresh();
	}

	public void refresh() {
		// The page and sid are read here on the calling thread, so this fetch and its show use
		// these values even if history changes meanwhile.
		final String page = history.peek();
		final String sid = ControllerFactory.getUserController().getCurrentLocalUser().getSid();
		final Handler main = new Handler(Looper.getMainLooper());
		progress.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				String html = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
					connection.setConnectTimeout(10000);
					if (sid != null) {
						connection.setRequestProperty("X-Sid", sid);
					}
					try (InputStream in = connection.getInputStream()) {
						html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
				} catch (Exception e) {
					// Any failure, a timeout included, leaves html null, which show turns into
					// webError.
					html = null;
				}
				final String content = html;
				main.post(new Runnable() {
					@Override
					public void run() {
						show(page, content);
					}
				});
			}
		}.start();
	}

	private void show(String page, String html) {
		progress.setVisibility(View.GONE);
		if (html == null) {
			iview.webError();
			return;
		}
		// Using the page address as the base URL lets relative links and resources in the HTML
		// resolve against it.
		webView.loadDataWithBaseURL(page, html, "text/html", "utf-8", null);
		Matcher title = TITLE.matcher(html);
		if (showTitle && title.find()) {
			iview.title(title.group(1).trim());
		}
		ControllerFactory.getAppController().getFunctionRouter().webViewContent(html);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history [B, A], Back pops B and fetches A again. With one entry left it returns
		// false, so the host handles Back.
		if (keyCode == KeyEvent.KEYCODE_BACK && history.size() > 1) {
			history.pop();
			refresh();
			return true;
		}
		return false;
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IWebWidgetView) iview;
	}
}
