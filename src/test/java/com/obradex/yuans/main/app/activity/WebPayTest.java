package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.activity.CropActivity;
import com.app.alipay.AlipayManager;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.app.stub.server.ApiServer;
import com.app.stub.server.Store;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest extends StandInServerTest {

	private WebActivity open(String path, String title) throws InterruptedException {
		WebForm form = new WebForm();
		form.setUrl(path);
		WebActivity a = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("form", form)).setup().get();
		// A null title skips the wait, for pages that are expected to fail and so never set one.
		if (title != null) {
			idleUntil(() -> title.equals(a.getTitle().toString()));
		}
		return a;
	}

	/** Follows the page's first link that starts with prefix, as a tap on it would. */
	private static void tap(WebActivity a, String prefix) {
		WebView web = a.findViewById(R.id.cwebview_main);
		Matcher link = Pattern.compile("href='(" + Pattern.quote(prefix) + "[^']*)'")
				.matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertTrue(link.find());
		// true means the client took the link itself instead of leaving the WebView to load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
	}

	@Test
	public void pathOpensWithItsTitleAndBackGoesBackBeforeLeaving() throws Exception {
		WebActivity a = open("/api/web/helper", "帮助中心");
		WebView web = a.findViewById(R.id.cwebview_main);
		// Passing a second path through the client loads the about page into the same activity,
		// giving back a page to return to.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "/api/web/about");
		idleUntil(() -> "关于我们".equals(a.getTitle().toString()));

		a.findViewById(R.id.btn_top_left).performClick();
		idleUntil(() -> "帮助中心".equals(a.getTitle().toString()));
		assertFalse(a.isFinishing());
		// With no earlier page left, the second back closes the activity.
		a.findViewById(R.id.btn_top_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aLoadErrorShowsNetworkErrorWhoseButtonReloads() throws Exception {
		WebActivity a = open("/api/web/none", null);
		View error = a.findViewById(R.id.network_error);
		idleUntil(() -> error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.widget_web).getVisibility());
		a.findViewById(R.id.btn_network_error).performClick();
		// The retry button hides the error and shows the progress bar right away, and the error
		// comes back once the reload of the same path fails again.
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.pgb_web_widget_load).getVisibility());
		idleUntil(() -> error.getVisibility() == View.VISIBLE);
	}

	@Test
	public void appLinkInAPageOpensTheChatWithTheLinkedUser() throws Exception {
		Store.User her = ApiServer.store().newUser(0, "22");
		WebActivity a = open("/api/web/activity", "活动专区");
		tap(a, "app://chat?uid=" + her.uid);
		// The chat is started only after an asynchronous step, so the test peeks until an intent
		// appears before taking it.
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(her.uid, ((UIDForm) chat.getSerializableExtra("form")).getUid());
		ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
		assertEquals(her.nickname, ((TextView) screen.findViewById(R.id.txt_top_center)).getText().toString());
	}

	@Test
	public void payingForAProductEndsUnpaidInThePayFailedDialogUnlessTheTestPays() throws Exception {
		WebActivity a = open("/api/web/vip", "VIP会员");
		tap(a, "app://pay?product_id=vip_month");
		idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, next).setup().get();
		assertEquals("支付未完成", ((TextView) dialog.findViewById(R.id.tv_payfaild_title)).getText().toString());
		// The unpaid attempt must leave the server-side user without VIP.
		assertFalse(user.vip);

		// setPaid changes a singleton that outlives this test, so the finally block below switches
		// it back even when an assertion fails.
		AlipayManager.getInstance().setPaid(true);
		try {
			tap(a, "app://pay?product_id=vip_month");
			idleUntil(() -> user.vip && shadowOf(a).peekNextStartedActivity() != null);
			// After a successful payment a further WebActivity is started; it finishes on its own
			// while the page that started the payment stays open.
			WebActivity paid = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
			idleUntil(paid::isFinishing);
			assertFalse(a.isFinishing());
		} finally {
			AlipayManager.getInstance().setPaid(false);
		}
	}

	@Test
	public void vipAlbumButtonBringsAPictureToTheAvatarUpload() throws Exception {
		VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
		vip.findViewById(R.id.btn_present_vip_avatar_from_album).performClick();
		ShadowActivity.IntentForResult album = shadowOf(vip).getNextStartedActivityForResult();
		// The album button asks for content with ACTION_GET_CONTENT, which is answered below with
		// a file URI the way a gallery app would.
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

		// A real 8x8 PNG is written to the cache directory so that decoding the picked URI has
		// actual image bytes to read.
		File picture = new File(vip.getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(vip).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(vip).getNextStartedActivityForResult();
		CropActivity cropping = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
		cropping.findViewById(R.id.btn_top_right).performClick();
		shadowOf(vip).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());
		// hasAvatar on the server-side user is set only once the cropped picture has been
		// uploaded, ending the flow.
		idleUntil(() -> user.hasAvatar);
	}
}
