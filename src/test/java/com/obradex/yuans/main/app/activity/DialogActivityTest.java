/*
 * Checks the payment dialog screen in two cases: with an item parsed from JSON stored under the
 * "payfaild" temp-data key before launch, its texts replace the layout's and ok finishes the
 * screen and starts WebActivity with the item's url in a WebForm extra. With nothing stored, the
 * layout's own texts stay and ok only finishes.
 */
package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.google.gson.Gson;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	/**
	 * Reads the shown text of the view with the given id; buttons work too, since Button is a
	 * TextView subclass.
	 */
	private static String text(DialogActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsStoredItemAndOkOpensItsUrlThroughRouter() {
		NotifiesItemB item = new Gson().fromJson("{\"title\":\"支付未完成\",\"desc\":\"订单还在，可以继续支付\","
				+ "\"ok\":\"继续支付\",\"cancel\":\"放弃\",\"url\":\"/api/web/vip\"}", NotifiesItemB.class);
		// Stored before the activity is built, because the asserts right after setup already
		// expect these texts; the key must match the one the screen looks up.
		ControllerFactory.getAppController().setTempData("payfaild", item);
		// no screen of an earlier test stays current
		ControllerFactory.getAppController().setCurrentActivity(null);

		// setup() runs create, start and resume, so the views are filled before the asserts.
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
		assertEquals("支付未完成", text(activity, R.id.tv_payfaild_title));
		assertEquals("订单还在，可以继续支付", text(activity, R.id.tv_payfaild_des));
		assertEquals("放弃", text(activity, R.id.btn_pay_cancel));
		assertEquals("继续支付", text(activity, R.id.btn_pay_ok));

		activity.findViewById(R.id.btn_pay_ok).performClick();
		assertTrue(activity.isFinishing());
		// The started intent must name WebActivity and carry a WebForm under "form" whose url is
		// the stored item's url.
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("/api/web/vip", ((WebForm) web.getSerializableExtra("form")).getUrl());
	}

	@Test
	public void withoutItemKeepsLayoutTextsAndOkOnlyCloses() {
		// No item is set before this launch, so the asserts expect the layout's default texts.
		DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
		assertEquals("支付失败", text(activity, R.id.tv_payfaild_title));
		assertEquals("重新支付", text(activity, R.id.btn_pay_ok));

		activity.findViewById(R.id.btn_pay_ok).performClick();
		assertTrue(activity.isFinishing());
		// Null means tapping ok started no activity at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
