package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.bean.RegisterB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.souyuan.SouyuanPresenter;
import com.app.souyuan.SouyuanWidget;
import com.app.stub.server.ApiServer;
import com.app.stub.server.MessageApi;
import com.app.stub.server.Store;
import com.app.ui.PaginationAdapter;
import com.chiemy.cardview.view.CardView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main tabs (Steps 7–9): tabs and notifications, yuanfen cards and ads, search and online. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabsTest {

	private final IUserController users = ControllerFactory.getUserController();
	/** Router calls: method name and first argument. */
	private final List<Object[]> routed = new ArrayList<Object[]>();

	@Before
	public void start() throws Exception {
		ApiServer.start();
		System.setProperty("app.server", ApiServer.url());
		AppConfig config = new AppConfig();
		config.service = MAService.class;
		config.appFunctionRouter = (IFunctionRouter) Proxy.newProxyInstance(IFunctionRouter.class.getClassLoader(),
				new Class<?>[] {IFunctionRouter.class}, (proxy, method, args) -> {
					routed.add(new Object[] {method.getName(), args == null ? null : args[0]});
					return null;
				});
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), config);
	}

	@After
	public void stop() {
		ApiServer.stop();
	}

	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Registers a user through the app, who becomes the current one, in province. */
	private Store.User register(int sex, String province) throws InterruptedException {
		RegisterB form = new RegisterB();
		form.sex = sex;
		UserDetailP[] made = {null};
		users.register(form, obj -> made[0] = obj);
		idleUntil(() -> made[0] != null);
		Store.User u = ApiServer.store().users.get(made[0].getUid());
		u.province = province;
		return u;
	}

	private static Store.User user(int sex, String age, String province) {
		Store.User u = ApiServer.store().newUser(sex, age);
		u.province = province;
		u.height = "165cm";
		return u;
	}

	private Object routed(String method) {
		for (Object[] call : routed) {
			if (call[0].equals(method)) {
				return call[1];
			}
		}
		return null;
	}

	private static View topCard(CardView cards) {
		return cards.getChildAt(cards.getChildCount() - 1);
	}

	private static String topName(CardView cards) {
		return ((TextView) topCard(cards).findViewById(R.id.txt_name_age)).getText().toString();
	}

	private static void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5, 0));
	}

	private static int greets() {
		return ApiServer.store().list("greets").size();
	}

	@Test
	public void tabBroadcastSelectsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] order = {"YuanFenActivity", "SouyuanActivity", "MessageActivity", "NearbyActivity", "UserMainActivity"};
		for (int i = order.length - 1; i >= 0; i--) {
			ControllerFactory.getAppController().sendTabChangeBroadcast(i);
			shadowOf(Looper.getMainLooper()).idle();
			TabHost.TabSpec spec = shadowOf(main.getTabHost()).getCurrentTabSpec();
			assertEquals(order[i], spec.getTag());
			assertTrue(shadowOf(spec).getContentAsIntent().getComponent().getClassName().endsWith(order[i]));
		}
	}

	@Test
	public void messageRaisesBadgeShowsInBarAndOpensChat() throws Exception {
		Store.User me = register(1, "广东");
		Store.User other = user(0, "23", "广东");
		MessageApi.Msg msg = new MessageApi.Msg();
		msg.from = other.uid;
		msg.to = me.uid;
		msg.content = "你好";
		ApiServer.store().list("messages").add(msg);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Robolectric.buildService(MAService.class).create();

		TextView badge = (TextView) shadowOf(shadowOf(main.getTabHost()).getSpecByTag("MessageActivity"))
				.getIndicatorAsView().findViewById(R.id.txt_msgCount);
		idleUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		View bar = main.findViewById(R.id.roll_widget);
		TextView roll = (TextView) bar.findViewById(R.id.autoTextView_roll);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(other.nickname + "给你发来一条消息：你好", roll.getText().toString());
		roll.performClick();
		assertEquals(other.uid, ((UIDForm) routed("chatWith")).getUid());
		ControllerFactory.getAppController().sendReadMessageBroadcast(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, badge.getVisibility());
	}

	@Test
	public void cardsAndAdLoadPageOnAndEnd() throws Exception {
		register(1, "广东");
		for (int i = 0; i < 11; i++) {
			user(0, "24", "广东");
		}
		user(0, "24", "北京");
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		CardView cards = (CardView) yf.findViewById(R.id.cardView1);
		idleUntil(() -> cards.getChildCount() > 0 && yf.findViewById(R.id.widget_ad).getVisibility() == View.VISIBLE);
		yf.findViewById(R.id.adview).performClick();
		assertTrue(((String) routed("openWebView")).endsWith("/api/web/activity"));

		for (int i = 0; i < 10; i++) {
			topCard(cards).findViewById(R.id.button_dislike).performClick();
		}
		Store.User last = new ArrayList<>(ApiServer.store().users.values()).get(11);
		idleUntil(() -> cards.getChildCount() == 1 && topName(cards).startsWith(last.nickname));
		topCard(cards).findViewById(R.id.button_dislike).performClick();
		idleUntil(() -> ShadowToast.showedToast("没有更多的用户了"));
	}

	@Test
	public void firstThreeSwipeGreetsThenSuccess() throws Exception {
		register(1, "广东");
		for (int i = 0; i < 5; i++) {
			user(0, "24", "广东");
		}
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		CardView cards = (CardView) yf.findViewById(R.id.cardView1);
		idleUntil(() -> cards.getChildCount() > 0);
		List<String> shown = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			int before = ShadowToast.shownToastCount();
			touch(cards, MotionEvent.ACTION_DOWN, 5);
			touch(cards, MotionEvent.ACTION_MOVE, 150);
			touch(cards, MotionEvent.ACTION_UP, 300);
			idleUntil(() -> ShadowToast.shownToastCount() > before);
			shown.add(ShadowToast.getTextOfLatestToast());
		}
		String first = yf.getString(R.string.app_great_success_default) + yf.getString(R.string.app_great_success_first);
		assertEquals(List.of(first, first, first, yf.getString(R.string.app_great_success_default)), shown);
		assertEquals(4, greets());
	}

	@Test
	public void manChangesProvinceCardsReloadAndTapOpensDetails() throws Exception {
		register(1, "广东");
		user(0, "24", "广东");
		Store.User beijing = user(0, "24", "北京");
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		CardView cards = (CardView) yf.findViewById(R.id.cardView1);
		TextView left = (TextView) yf.findViewById(R.id.btn_top_left);
		idleUntil(() -> "广东".equals(left.getText().toString()));
		left.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> topName(cards).startsWith(beijing.nickname));
		assertEquals("北京", left.getText().toString());
		topCard(cards).findViewById(R.id.imgView_avatar).performClick();
		assertEquals(beijing.uid, ((UIDForm) routed("userDetails")).getUid());
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.prl_souyuan)).getListView();
	}

	@SuppressWarnings("unchecked")
	private static PaginationAdapter<UserSimpleB> rows(Activity activity) {
		return (PaginationAdapter<UserSimpleB>) list(activity).getAdapter();
	}

	private static void condition(View pop, int spinner, int position) {
		((Spinner) pop.findViewById(spinner)).setSelection(position);
	}

	@Test
	public void searchByAgeAndProvincePagesOnAndReportsNoMatch() throws Exception {
		register(1, "广东");
		for (int i = 0; i < 12; i++) {
			user(0, "22", "广东");
		}
		user(0, "35", "广东");
		user(0, "22", "北京");
		SouyuanActivity sy = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		PaginationAdapter<UserSimpleB> rows = rows(sy);
		idleUntil(() -> rows.getCount() == 10);

		sy.findViewById(R.id.btn_top_right).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		condition(pop, R.id.spn_souyuan_age, 1);
		condition(pop, R.id.spn_souyuan_province, 20);
		pop.findViewById(R.id.btn_pop_confirm).performClick();
		SouyuanPresenter presenter = (SouyuanPresenter) ((SouyuanWidget) sy.findViewById(R.id.widget_souyuan)).getPresenter();
		idleUntil(() -> presenter.getUser().getTotal_entries() == 12 && rows.getCount() == 10);
		rows.getNextPage();
		idleUntil(() -> rows.getCount() == 12);
		for (int i = 0; i < 12; i++) {
			assertEquals("广东", rows.get(i).getProvince());
			assertEquals(22, rows.get(i).getAge());
		}
		rows.getNextPage();
		assertTrue(ShadowToast.showedToast(sy.getString(R.string.souyuan_no_data)));

		ShadowToast.reset();
		sy.findViewById(R.id.btn_top_right).performClick();
		condition(pop, R.id.spn_souyuan_age, 6);
		pop.findViewById(R.id.btn_pop_confirm).performClick();
		idleUntil(() -> ShadowToast.showedToast(sy.getString(R.string.souyuan_no_data)) && rows.getCount() == 0);
	}

	@Test
	public void followAndGreetFromListReachServer() throws Exception {
		register(1, "广东");
		Store.User her = user(0, "24", "广东");
		SouyuanActivity sy = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		idleUntil(() -> rows(sy).getCount() == 1);
		View row = rows(sy).getView(0, null, list(sy));
		row.findViewById(R.id.btn_fource).performClick();
		idleUntil(() -> ApiServer.store().list("follows").size() == 1);
		assertEquals(her.uid, ApiServer.store().<String[]>list("follows").get(0)[1]);
		row.findViewById(R.id.btn_greet).performClick();
		idleUntil(() -> greets() == 1);
		idleUntil(() -> ShadowToast.showedToast(sy.getString(R.string.app_great_success_default)
				+ sy.getString(R.string.app_great_success_first)));
		row.findViewById(R.id.layout_souyuan_item_touch).performClick();
		assertEquals(DetailsActivity.class.getName(), shadowOf(sy).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlineButtonAndOnlineScreenListOnlineUsers() throws Exception {
		Store.User online = register(0, "广东");
		user(0, "24", "广东");
		register(1, "广东");
		SouyuanActivity sy = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		idleUntil(() -> rows(sy).getCount() == 2);
		View button = sy.findViewById(R.id.txt_search_online);
		touch(button, MotionEvent.ACTION_DOWN, 5);
		touch(button, MotionEvent.ACTION_UP, 5);
		TextView total = (TextView) sy.findViewById(R.id.txt_total_online_num);
		idleUntil(() -> rows(sy).getCount() == 1 && total.getVisibility() == View.VISIBLE);
		assertEquals(online.uid, rows(sy).get(0).getUid());
		assertEquals("当前在线1人", total.getText().toString());

		OnlineActivity screen = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		idleUntil(() -> rows(screen).getCount() == 1);
		assertEquals(online.uid, rows(screen).get(0).getUid());
	}
}
