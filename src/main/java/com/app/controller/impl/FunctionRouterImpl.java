/*
 * Supplies the routing behaviour shared by app routers. Screens open with no result requested and
 * without finishing the caller. Server pages open at the table path of the router method plus an
 * optional query. System actions go out as intents from the current activity or, when there is
 * none, from the application context. handleUrl sorts WebView links into dialling, SMS, in-app
 * links and APK downloads. payProduct asks the user controller for an order and hands it to the
 * pay hook that matches the order's type.
 */
package com.app.controller.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IFunctionRouter;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.model.form.Form;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ProductOrdersP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MessageUserB;
import com.obradex.yuans.main.app.activity.DialogActivity;

/**
 * Base router: screens through IAppController.goTo, server pages through openWebView(String) at the
 * router method's path, phone/SMS/browser through system intents; the pay hooks answer unpaid
 * unless an app's router overrides them.
 */
public abstract class FunctionRouterImpl implements IFunctionRouter {

	protected IAppController getAppController() {
		return ControllerFactory.getAppController();
	}

	protected void goTo(Class<? extends Activity> cls, Form form) {
		// A requestCode of -1 makes goTo do a plain startActivity, and false keeps the calling
		// screen open.
		getAppController().goTo(cls, form, false, -1);
	}

	protected void openWebView(Class<? extends Activity> cls, String url) {
		WebForm form = new WebForm();
		form.setUrl(url);
		goTo(cls, form);
	}

	/**
	 * Returning false makes payProduct treat the order as unpaid and show the failure dialog.
	 */
	public boolean startAlipay(String payType, String orderId) {
		return false;
	}

	public boolean startMMPay(String payType, String orderId) {
		return false;
	}

	protected boolean startWXPay(String payType, String orderId) {
		return false;
	}

	private void page(String method, String query) {
		// The query is appended exactly as given, so callers must supply the ? and encode values.
		// With server S, page("payProduct", "?order_id=7") opens S/api/web/pay?order_id=7.
		openWebView(getAppController().getUrl(method) + query);
	}

	private void startIntent(Intent intent) {
		// The same fallback as goTo: with no current activity, the intent starts from the
		// application context with FLAG_ACTIVITY_NEW_TASK.
		Activity current = getAppController().getCurrentActivity();
		if (current != null) {
			current.startActivity(intent);
		} else {
			getAppController().getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	@Override
	public void vipMemberDes() {
		page("vipMemberDes", "");
	}

	/** Orders the product and pays it by the order's pay type; unpaid shows the order's notice in DialogActivity. */
	@Override
	public void payProduct(String productId) {
		ControllerFactory.getUserController().getProductOrders(productId, new RequestDataCallback<ProductOrdersP>() {
			@Override
			public void dataCallback(ProductOrdersP order) {
				// A null order is dropped without any message, while a server error shows its
				// reason in a toast.
				if (order == null) {
					return;
				}
				if (order.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					Toast.makeText(getAppController().getAppContext(), order.getError_reason(), Toast.LENGTH_SHORT).show();
					return;
				}
				String type = order.getPay_type();
				String id = order.getOrder_id();
				// alipay and wxpay select their own hooks; any other type, null included, goes to
				// startMMPay. A hook that returns true opens the pay page for that order id.
				if ("alipay".equals(type) ? startAlipay(type, id) : "wxpay".equals(type) ? startWXPay(type, id) : startMMPay(type, id)) {
					page("payProduct", "?order_id=" + Uri.encode(id));
				} else {
					// DialogActivity receives a null form and reads the failure notice from temp
					// data under payfaild.
					getAppController().setTempData("payfaild", order.getPayfaild());
					goTo(DialogActivity.class, null);
				}
			}
		});
	}

	@Override
	public void productPage() {
		page("productPage", "");
	}

	@Override
	public void helper() {
		page("helper", "");
	}

	@Override
	public void aboutUs() {
		page("aboutUs", "");
	}

	@Override
	public void securityCenter() {
		page("securityCenter", "");
	}

	@Override
	public void registerAgreement() {
		page("registerAgreement", "");
	}

	@Override
	public void openAlbumFailReasonPage() {
		page("openAlbumFailReasonPage", "");
	}

	@Override
	public void openAvatarFailReasonPage() {
		page("openAvatarFailReasonPage", "");
	}

	@Override
	public void activityPage() {
		page("activityPage", "");
	}

	@Override
	public void messageMonth() {
		page("messageMonth", "");
	}

	@Override
	public void toDisturbingSet() {
		page("toDisturbingSet", "");
	}

	@Override
	public void redBean() {
		page("redBean", "");
	}

	@Override
	public void toSetMatchQuestions() {
		page("toSetMatchQuestions", "");
	}

	@Override
	public void toYFMatchQuestions(String userId, String yeepayMethod) {
		// Both values are URL-encoded before joining, so a uid containing & or spaces cannot break
		// the query.
		page("toYFMatchQuestions", "?uid=" + Uri.encode(userId) + "&method=" + Uri.encode(yeepayMethod));
	}

	@Override
	public void tel(String phone) {
		startIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	@Override
	public void sendSMS(String phone, String body) {
		startIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)).putExtra("sms_body", body));
	}

	@Override
	public void openBrowser(String url) {
		startIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void down(String fileUrl, String fileName, String fileSize, boolean isFull) {
		// fileSize and isFull are not used; only the URL and the name reach the download task.
		getAppController().downSoft(new DownloadTask(fileUrl, fileName));
	}

	@Override
	public boolean shouldOverrideUrlLoading(String url) {
		return handleUrl(url);
	}

	/** Takes over tel:, sms:, app: and .apk links; anything else is left to the WebView. */
	@Override
	public boolean handleUrl(String url) {
		// Returns true when the link was handled here. Schemes are checked before the .apk suffix:
		// tel:123 dials 123, and sms:123 opens an SMS to 123 with an empty body. The .apk test
		// looks at the whole string, so a link with a query after .apk is not downloaded.
		Uri uri = Uri.parse(url);
		if ("tel".equals(uri.getScheme())) {
			tel(uri.getSchemeSpecificPart());
		} else if ("sms".equals(uri.getScheme()) || "smsto".equals(uri.getScheme())) {
			sendSMS(uri.getSchemeSpecificPart(), "");
		} else if ("app".equals(uri.getScheme())) {
			// An unknown app: host returns false, which leaves the link to the WebView.
			return appLink(uri);
		} else if (url.endsWith(".apk")) {
			down(url, uri.getLastPathSegment(), "", true);
		} else {
			return false;
		}
		return true;
	}

	/** app://chat?uid=, app://details?uid=, app://pay?product_id= and the tabs app://yuanfen, search, message, radar. */
	private boolean appLink(Uri uri) {
		final UIDForm form = new UIDForm();
		form.setUid(uri.getQueryParameter("uid"));
		// A link with no host becomes the string "null" and falls through to default.
		switch (String.valueOf(uri.getHost())) {
		case "chat":
			// The chat reads its user from temp data under the uid, as a notification hands it over.
			ControllerFactory.getUserController().getUserDetails(form.getUid(), new RequestDataCallback<UserDetailP>() {
				@Override
				public void dataCallback(UserDetailP detail) {
					// The user is built even when the detail request fails, so the chat still
					// opens with only the uid. With no uid in the link, UserControllerImpl treats
					// the request as one for the signed-in user.
					MessageUserB user = new MessageUserB();
					user.setUid(form.getUid());
					if (detail != null) {
						user.setNickname(detail.getNickname());
						user.setAvatar(detail.getAvatar());
					}
					getAppController().setTempData(form.getUid(), user);
					chatWith(form);
				}
			});
			break;
		case "details":
			userDetails(form);
			break;
		case "pay":
			// product_id goes straight to payProduct, which runs the whole order-and-pay flow.
			payProduct(uri.getQueryParameter("product_id"));
			break;
		case "yuanfen":
			yuanfen();
			break;
		case "search":
			search();
			break;
		case "message":
			message();
			break;
		case "radar":
			radar();
			break;
		default:
			return false;
		}
		return true;
	}
}
