/*
 * Tests the user details screen and its report screen against ApiServer's store. Each test first
 * adds a user aged 26 with a nickname, monologue, QQ and big avatar. open starts an activity with
 * a UIDForm, details opens DetailsActivity on her and waits for her nickname in the title, and
 * click taps a view and waits for a given toast. The tests cover what is shown and recorded, greet
 * or chat by the viewer's permission, a load error and a reload, greet, follow and blacklist, the
 * next button, and the report form.
 */
package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.details.DetailsPresenter;
import com.app.model.RuntimeData;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.stub.server.ApiServer;
import com.app.stub.server.DetailsApi;
import com.app.stub.server.Store;
import com.obradex.yuans.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends StandInServerTest {

	private final IUserController users = ControllerFactory.getUserController();
	private Store store;
	private Store.User her;

	@Before
	public void addHer() {
		store = ApiServer.store();
		her = store.newUser(0, "26");
		her.nickname = "小芳";
		her.monologue = "喜欢旅行";
		her.qq = "123456";
		her.big_avatar = ApiServer.url() + "/files/big.jpg";
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private <T extends Activity> T open(Class<T> cls, String uid) throws InterruptedException {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("form", form);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private DetailsActivity details() throws InterruptedException {
		DetailsActivity details = open(DetailsActivity.class, her.uid);
		// The title changing to her nickname marks the details load as done.
		idleUntil(() -> "小芳".equals(text(details, R.id.txt_top_center)));
		return details;
	}

	private void click(Activity a, int id, String toast) throws InterruptedException {
		a.findViewById(id).performClick();
		// Waits on the newest toast, so an earlier toast with the same text would end the wait at
		// once.
		idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aUsersDetailsLoadAndTheVisitIsRecorded() throws Exception {
		// Two album rows for her make the photo count 2 and give the grid a second item to tap.
		store.list("albums").add(new String[] {her.uid, ApiServer.url() + "/files/p.jpg"});
		store.list("albums").add(new String[] {her.uid, ApiServer.url() + "/files/q.jpg"});
		DetailsActivity details = details();
		assertEquals("喜欢旅行", text(details, R.id.txt_details_monologue));
		assertEquals("26岁", text(details, R.id.textview_details_age));
		assertEquals("QQ：开通VIP会员后可见", text(details, R.id.txt_details_contact_qq));
		List<String[]> visits = store.list("visits");
		// The first visit row must hold the viewer and then the viewed user: the logged-in user's
		// uid, followed by hers.
		assertArrayEquals(new String[] {user.uid, her.uid}, new String[] {visits.get(0)[0], visits.get(0)[1]});

		assertEquals("相册 ( 2 )", text(details, R.id.txt_details_photos_num));
		GridView photos = details.findViewById(R.id.gdv_details_photos);
		// Tapping grid item 1 starts the photo screen with currIndex 1, the tapped position.
		photos.getAdapter().getView(1, null, photos).performClick();
		assertEquals(1, ((PhotoForm) shadowOf(details).getNextStartedActivity().getSerializableExtra("form")).getCurrIndex());

		details.findViewById(R.id.img_details_avatar).performClick();
		Intent avatar = shadowOf(details).getNextStartedActivity();
		assertEquals(AvatarActivity.class.getName(), avatar.getComponent().getClassName());
		assertEquals("小芳", avatar.getStringExtra("name"));
		assertEquals(her.big_avatar, avatar.getStringExtra("img"));
	}

	/** Every text on the screen and in its lists, one per line. */
	private static String texts(View v) {
		StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
		// Adapter views are read through their adapter by building each item view, so items not
		// laid out on screen are included too; other groups are walked child by child.
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
			for (int i = 0; i < ((AdapterView<?>) v).getAdapter().getCount(); i++) {
				all.append(texts(((AdapterView<?>) v).getAdapter().getView(i, null, (ViewGroup) v)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				all.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return all.toString();
	}

	@Test
	public void unsetFieldsShowNoNullAndAViewerWhoMayNotWriteGetsTheGreetButton() throws Exception {
		DetailsActivity details = details();
		String shown = texts(details.getWindow().getDecorView());
		// The collected text is the failure message, so a failing check shows where the null
		// appeared.
		assertFalse(shown, shown.contains("null"));
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_detail_greet).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.btn_detail_chat).getVisibility());
	}

	@Test
	public void aViewerWhoMayWriteGetsChatWhichOpensWithTheUserHandedOver() throws Exception {
		// Unlike the previous test, the viewer's avatar_auth is 0, and the screen answers this
		// with a visible chat button.
		user.avatar_auth = 0;
		DetailsActivity details = details();
		assertEquals(View.VISIBLE, details.findViewById(R.id.btn_detail_chat).getVisibility());
		details.findViewById(R.id.btn_detail_chat).performClick();
		// The chat screen is built from the Intent the details screen started, so its title shows
		// her nickname was handed over.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		assertEquals("小芳", text(chat, R.id.txt_top_center));
	}

	@Test
	public void aLoadErrorShowsTheServersMessageAndNoNetworkThePanelThatReloads() throws Exception {
		// An unknown uid gets an error answer from the server, and its reason becomes a toast.
		open(DetailsActivity.class, "999999");
		idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		// A local port with nothing listening makes the next load fail to connect, which shows the
		// network_error panel. The address is restored before tapping the panel's button, so the
		// reload succeeds.
		RuntimeData.getInstance().getAppConfig().server = "http://127.0.0.1:1";
		DetailsActivity details = open(DetailsActivity.class, her.uid);
		View panel = details.findViewById(R.id.network_error);
		idleUntil(() -> panel.getVisibility() == View.VISIBLE);
		RuntimeData.getInstance().getAppConfig().server = ApiServer.url();
		panel.findViewById(R.id.btn_network_error).performClick();
		idleUntil(() -> "小芳".equals(text(details, R.id.txt_top_center)));
	}

	@Test
	public void greetFollowAndBlackReachTheStandInWithTheirToasts() throws Exception {
		DetailsActivity details = details();
		click(details, R.id.btn_detail_greet, "打招呼成功");
		assertTrue(users.isGreetToday(her.uid));
		click(details, R.id.btn_detail_follow, "关注成功");
		// A second follow gets a different toast, so the server keeps the first follow.
		click(details, R.id.btn_detail_follow, "你已经关注过TA了");
		click(details, R.id.btn_details_black, "已加入黑名单");
		// DetailsApi.blacked checks that the server recorded the pair, beyond the toast.
		assertTrue(DetailsApi.blacked(user.uid, her.uid));
	}

	@Test
	public void nextLoadsAnotherUser() throws Exception {
		Store.User other = store.newUser(0, "23");
		other.nickname = "小雪";
		DetailsActivity details = details();
		details.findViewById(R.id.btn_detail_next).performClick();
		idleUntil(() -> "小雪".equals(text(details, R.id.txt_top_center)));
	}

	@Test
	public void nextOnAScreenOpenedWithoutAUidLoadsAUser() throws Exception {
		// The static uid is cleared so nothing left by earlier tests is reused, and the form
		// carries no uid.
		DetailsPresenter.uid = "";
		DetailsActivity details = open(DetailsActivity.class, null);
		details.findViewById(R.id.btn_detail_next).performClick();
		idleUntil(() -> "小芳".equals(text(details, R.id.txt_top_center)));
	}

	@Test
	public void reportRefusesAMissingReasonAndSendsACompleteOne() throws Exception {
		UserreportActivity report = open(UserreportActivity.class, her.uid);
		((CheckBox) report.findViewById(R.id.report_checkBox2)).setChecked(true);
		// With only a box ticked and no caption, the submit is refused.
		click(report, R.id.btn_wdiget_report_submit, "请填写举报原因");
		((EditText) report.findViewById(R.id.edt_widget_report_caption)).setText("发布虚假广告信息");
		((EditText) report.findViewById(R.id.edt_widget_report_mobile)).setText("13800138000");
		click(report, R.id.btn_wdiget_report_submit, "举报成功，感谢您的反馈");
		String[] kept = store.<String[]>list("reports").get(0);
		// The saved row holds reporter, reported user, the reason text for checkBox2, the caption
		// and the phone number.
		assertArrayEquals(new String[] {user.uid, her.uid, "广告骚扰", "发布虚假广告信息", "13800138000"}, kept);
	}
}
