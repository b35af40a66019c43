package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.model.RuntimeData;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.stub.server.ApiServer;
import com.app.stub.server.MessageApi;
import com.app.stub.server.Store;
import com.app.ui.PaginationAdapter;
import com.chiemy.cardview.view.CardView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The main tabs: tabs and notifications, yuanfen cards and ads, search and online. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends StandInServerTest {

	/**
	 * Started activities and services, popups and receivers are all looked up through this
	 * application's shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static Store.User woman(String age, String province) {
		Store.User u = ApiServer.store().newUser(0, age);
		u.province = province;
		return u;
	}

	/**
	 * Puts a message from the given user to the base user straight into the store's messages list,
	 * without going through the app.
	 */
	private void message(Store.User from, String content) {
		MessageApi.Msg msg = new MessageApi.Msg();
		msg.from = from.uid;
		msg.to = user.uid;
		msg.content = content;
		ApiServer.store().list("messages").add(msg);
	}

	/**
	 * Counts the greet records held by the store, i.e. how many greets reached the server.
	 */
	private static int greets() {
		return ApiServer.store().list("greets").size();
	}

	/** The screen and the form of the next started activity. */
	private String started() {
		// Consumes the next started activity, so repeated calls return successive ones. The form
		// must be a WebForm (url) or a UIDForm (uid); any other type fails the cast, and a missing
		// form fails on getUid. Example: a class name ending in ".ChatActivity" loses everything
		// up to its last dot, giving "ChatActivity 42" for uid 42.
		Intent i = shadowOf(app).getNextStartedActivity();
		Object form = i.getSerializableExtra("form");
		return i.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " "
				+ (form instanceof WebForm ? ((WebForm) form).getUrl() : ((UIDForm) form).getUid());
	}

	private String openAd(Activity screen) throws InterruptedException {
		// Waits for the ad widget to become visible before tapping the ad view, then returns the
		// page it opened.
		idleUntil(() -> screen.findViewById(R.id.widget_ad).getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.adview).performClick();
		return started();
	}

	private static View topCard(CardView cards) {
		// Treats the last child as the top card, whose name and buttons the tests act on.
		return cards.getChildAt(cards.getChildCount() - 1);
	}

	private static String topName(CardView cards) {
		return ((TextView) topCard(cards).findViewById(R.id.txt_name_age)).getText().toString();
	}

	private static void touch(View v, int action, float x) {
		long t = SystemClock.uptimeMillis();
		// A single-pointer event at the given x and y 5, with down and event time both now and no
		// meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5, 0));
	}

	private static void swipeRight(CardView cards) throws InterruptedException {
		// A drag from x 5 through 150 to 300, 295 pixels rightwards, which the card view must take
		// as a right swipe; waiting on isSliding lets the card finish sliding off before the next
		// check.
		touch(cards, MotionEvent.ACTION_DOWN, 5);
		touch(cards, MotionEvent.ACTION_MOVE, 150);
		touch(cards, MotionEvent.ACTION_UP, 300);
		idleUntil(() -> !cards.isSliding);
	}

	@Test
	public void routerTabChangesSelectThatTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		IFunctionRouter router = ControllerFactory.getAppController().getFunctionRouter();
		// Calls and expected screens are paired by index; the fifth entry selects tab 4 on the tab
		// host directly.
		Runnable[] calls = {router::yuanfen, router::search, router::message, router::radar,
				() -> main.getTabHost().setCurrentTab(4)};
		Class<?>[] screens = {YuanFenActivity.class, SouyuanActivity.class, MessageActivity.class, NearbyActivity.class,
				UserMainActivity.class};
		// Going from 4 down to 0, each call selects a different tab from the one before, so each
		// check sees a real change.
		for (int i = 4; i >= 0; i--) {
			calls[i].run();
			// The tab switch is posted to the main looper and only takes effect once it is idled.
			shadowOf(Looper.getMainLooper()).idle();
			// Each tab's content is an intent, so the selected screen is read from its component.
			assertEquals(screens[i].getName(), shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec())
					.getContentAsIntent().getComponent().getClassName());
		}
	}

	@Test
	public void pushesFillBadgeAndBarAndInTheBackgroundPostNotificationsThatOpenTheirScreens() throws Exception {
		// The message is in the store before MainActivity is built, so the screen's first load
		// must show it in the bar and the message tab's badge.
		Store.User her = woman("23", "广东");
		message(her, "你好");
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		// The service is only created here; its start commands are delivered by hand later from
		// the intents the app starts.
		ServiceController<MAService> service = Robolectric.buildService(MAService.class).create();
		TextView badge = shadowOf(shadowOf(main.getTabHost()).getSpecByTag("MessageActivity"))
				.getIndicatorAsView().findViewById(R.id.txt_msgCount);
		TextView roll = main.findViewById(R.id.autoTextView_roll);
		// One unread message gives the badge "1" and a bar text built from the sender's nickname
		// and the content.
		idleUntil(() -> roll.getText().length() > 0);
		assertEquals(her.nickname + "给你发来一条消息：你好", roll.getText().toString());
		assertEquals("1", badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		roll.performClick();
		// peek leaves the chat intent queued so started() can still consume it, while it is also
		// used to build a real ChatActivity.
		Intent chat = shadowOf(app).peekNextStartedActivity();
		assertEquals("ChatActivity " + her.uid, started());
		// Once a chat built from that intent is set up and destroyed and the looper runs, the
		// badge must be hidden.
		Robolectric.buildActivity(ChatActivity.class, chat).setup().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, badge.getVisibility());

		NotificationManager nm = app.getSystemService(NotificationManager.class);
		assertEquals(0, shadowOf(nm).size());
		// userLeaving puts main in the background; Robolectric only records started services, so
		// each recorded start is passed to the created MAService by hand.
		screen.userLeaving();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			service.withIntent(i).startCommand(0, 0);
		}
		// A new message and a follow of the base user by her; idling 30 seconds of looper time
		// lets delayed tasks due in that span run, which must post two notifications.
		message(her, "在吗");
		ApiServer.store().list("follows").add(new String[] {her.uid, user.uid});
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		idleUntil(() -> shadowOf(nm).size() == 2);
		List<String> opened = new ArrayList<String>();
		// Each notification's content intent is sent and the screen it starts recorded; posting
		// order is not relied on, so the list is sorted before the compare.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			n.contentIntent.send();
			shadowOf(Looper.getMainLooper()).idle();
			opened.add(started());
		}
		opened.sort(null);
		assertEquals(List.of("ChatActivity " + her.uid, "DetailsActivity " + her.uid), opened);
	}

	@Test
	public void leftWithBackANewMessagePostsANotificationWhoseChatBackArrowReachesMain() throws Exception {
		Store.User her = woman("23", "广东");
		ServiceController<MAService> service = Robolectric.buildService(MAService.class).create();
		// Main is paused, stopped and destroyed, as when left with back; the services it started
		// are then run by hand as above.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			service.withIntent(i).startCommand(0, 0);
		}
		message(her, "在吗");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		idleUntil(() -> shadowOf(nm).size() == 1);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		// The notification's intent is built into a real chat screen, whose title must be her
		// nickname and whose back arrow must start MainActivity and finish the chat.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(her.nickname, ((TextView) chat.findViewById(R.id.txt_top_center)).getText().toString());
		chat.findViewById(R.id.btn_top_left).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
		assertTrue(chat.isFinishing());
	}

	@Test
	public void cardsPageOnAndEndAndEachTabsAdOpensItsPage() throws Exception {
		// Eleven users in the base user's province and one in another province seed the cards.
		user.province = "广东";
		for (int i = 0; i < 11; i++) {
			woman("24", "广东");
		}
		woman("24", "北京");
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		CardView cards = yf.findViewById(R.id.cardView1);
		// The ad is checked before the cards load; the cards tab's ad opens the activity page url.
		assertTrue(openAd(yf).endsWith("/api/web/activity"));
		idleUntil(() -> cards.getChildCount() > 0);
		// Ten dislikes use up the first page of cards; what follows waits for the single remaining
		// card.
		for (int i = 0; i < 10; i++) {
			topCard(cards).findViewById(R.id.button_dislike).performClick();
		}
		// Index 11 of the users map is taken as the last card shown, which relies on the store
		// keeping users in insertion order.
		Store.User last = new ArrayList<>(ApiServer.store().users.values()).get(11);
		idleUntil(() -> cards.getChildCount() == 1 && topName(cards).startsWith(last.nickname));
		// Disliking the final card with nothing left gives the no-more-users toast.
		topCard(cards).findViewById(R.id.button_dislike).performClick();
		idleUntil(() -> ShadowToast.showedToast("没有更多的用户了"));

		// Each tab's ad opens its own page: search opens the vip url, the user tab the products
		// url.
		assertTrue(openAd(Robolectric.buildActivity(SouyuanActivity.class).setup().get()).endsWith("/api/web/vip"));
		assertTrue(openAd(Robolectric.buildActivity(UserMainActivity.class).setup().get()).endsWith("/api/web/products"));
	}

	@Test
	public void swipesGreetFirstThreeThenSuccessNeverTwiceAndEachMovesOneCard() throws Exception {
		user.province = "广东";
		List<Store.User> women = new ArrayList<Store.User>();
		for (int i = 0; i < 7; i++) {
			women.add(woman("24", "广东"));
		}
		boolean[] done = {false};
		// Greets the fifth user through the controller before the screen opens, so her later swipe
		// must report an earlier greet.
		ControllerFactory.getUserController().greet(women.get(4).uid, "pop", obj -> done[0] = true);
		idleUntil(() -> done[0]);
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		CardView cards = yf.findViewById(R.id.cardView1);
		idleUntil(() -> cards.getChildCount() > 0);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			swipeRight(cards);
			// After swiping card i the top card must be user i+1, so each swipe moves exactly one
			// card.
			assertTrue(topName(cards).startsWith(women.get(i + 1).nickname));
			shown.add(ShadowToast.getTextOfLatestToast());
		}
		// Five swipes greet users 0 to 4: the first three toasts add the first-greet text, the
		// fourth shows only the default text, and the fifth, for the user greeted beforehand, the
		// already-greeted text.
		String first = yf.getString(R.string.app_great_success_default) + yf.getString(R.string.app_great_success_first);
		assertEquals(List.of(first, first, first, yf.getString(R.string.app_great_success_default),
				yf.getString(R.string.yuanfen_already_greet)), shown);
		// With user 5 removed, her greet fails at the server, but the swipe still moves on to user
		// 6; greets stay at 5 (the direct greet plus four swipes, the fifth swipe adding none).
		ApiServer.store().users.remove(women.get(5).uid);
		swipeRight(cards);
		assertTrue(topName(cards).startsWith(women.get(6).nickname));
		assertEquals(5, greets());
		// The love button shows the animation; once it is gone again the last card has left and a
		// sixth greet is stored.
		topCard(cards).findViewById(R.id.button_love).performClick();
		View anime = yf.findViewById(R.id.imgView_anime);
		idleUntil(() -> anime.getVisibility() == View.VISIBLE);
		idleUntil(() -> anime.getVisibility() == View.GONE && cards.getChildCount() == 0);
		assertEquals(6, greets());
	}

	@Test
	public void aFailedLikeLeavesTheNextSwipeItsFirstGreetToast() throws Exception {
		user.province = "广东";
		Store.User gone = woman("24", "广东");
		Store.User next = woman("24", "广东");
		woman("24", "广东");
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		CardView cards = yf.findViewById(R.id.cardView1);
		idleUntil(() -> cards.getChildCount() > 0);
		// The first card is already shown when her user is removed, so the like on it fails at the
		// server while the screen still moves on to next.
		ApiServer.store().users.remove(gone.uid);
		topCard(cards).findViewById(R.id.button_love).performClick();
		idleUntil(() -> topName(cards).startsWith(next.nickname));
		// The next swipe must still get the first-greet toast, and the like animation must stay
		// hidden.
		swipeRight(cards);
		String first = yf.getString(R.string.app_great_success_default) + yf.getString(R.string.app_great_success_first);
		idleUntil(() -> first.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, yf.findViewById(R.id.imgView_anime).getVisibility());
	}

	@Test
	public void manChangesProvinceCardsReloadAndTapOpensDetails() throws Exception {
		user.province = "广东";
		woman("24", "广东");
		Store.User beijing = woman("24", "北京");
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		CardView cards = yf.findViewById(R.id.cardView1);
		// The top-left button shows the current province filter, first taken from the base user.
		TextView left = yf.findViewById(R.id.btn_top_left);
		idleUntil(() -> "广东".equals(left.getText().toString()));
		left.performClick();
		// Picking item 0 of the province dialog must reload the cards with the other province's
		// user and update the button text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idleUntil(() -> topName(cards).startsWith(beijing.nickname));
		assertEquals("北京", left.getText().toString());
		topCard(cards).findViewById(R.id.imgView_avatar).performClick();
		assertEquals("DetailsActivity " + beijing.uid, started());
	}

	@Test
	public void withoutNetworkTheTabsShowThePanelAndReloadWhenItReturns() throws Exception {
		woman("24", "广东");
		// The server url is pointed under "/off" and the active network removed; both are restored
		// below before the connectivity broadcast.
		String server = RuntimeData.getInstance().getAppConfig().server;
		RuntimeData.getInstance().getAppConfig().server = server + "/off";
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		YuanFenActivity yf = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		SouyuanActivity sy = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		View panel = sy.findViewById(R.id.network_error);
		idleUntil(() -> panel.getVisibility() == View.VISIBLE
				&& yf.findViewById(R.id.network_error).getVisibility() == View.VISIBLE);
		yf.findViewById(R.id.btn_network_error).performClick();
		// The error panel's button opens the system wireless settings.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(yf).getNextStartedActivity().getAction());

		RuntimeData.getInstance().getAppConfig().server = server;
		shadowOf(cm).setActiveNetworkInfo(network);
		// The connectivity broadcast must reload both screens: search gets its single row and
		// hides the panel, and the cards load again.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleUntil(() -> rows(sy).getCount() == 1);
		assertEquals(View.GONE, panel.getVisibility());
		CardView cards = yf.findViewById(R.id.cardView1);
		idleUntil(() -> cards.getChildCount() > 0);
	}

	@Test
	public void theCardsScreenLeavesNoConnectivityReceiverOnceDestroyed() {
		// After destroy, no RefushReceiver may stay registered for connectivity changes on the
		// application.
		Robolectric.buildActivity(YuanFenActivity.class).setup().destroy();
		for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
			assertFalse(r instanceof YuanFenActivity.RefushReceiver);
		}
	}

	@SuppressWarnings("unchecked")
	private static PaginationAdapter<UserSimpleB> rows(Activity activity) {
		return (PaginationAdapter<UserSimpleB>) ((PullToRefreshListView) activity.findViewById(R.id.prl_souyuan))
				.getListView().getAdapter();
	}

	/**
	 * Selects the given position in one of the search popup's spinners.
	 */
	private static void condition(View pop, int spinner, int position) {
		((Spinner) pop.findViewById(spinner)).setSelection(position);
	}

	@Test
	public void searchByAgeAndProvincePagesOnAndReportsNoMatch() throws Exception {
		// One user outside the age filter, one outside the province filter and eleven matching, so
		// the filtered search gives a page of 10 then a page of 1.
		woman("35", "广东");
		woman("22", "北京");
		for (int i = 0; i < 11; i++) {
			woman("22", "广东");
		}
		SouyuanActivity sy = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		PaginationAdapter<UserSimpleB> rows = rows(sy);
		idleUntil(() -> rows.getCount() == 10);

		sy.findViewById(R.id.btn_top_right).performClick();
		// Back while the filter popup is open must be consumed by the screen and close the popup.
		assertTrue(sy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		sy.findViewById(R.id.btn_top_right).performClick();
		View pop = shadowOf(app).getLatestPopupWindow().getContentView();
		// Age position 1 and province position 20 must select age 22 and the province of the
		// eleven matching users, as the rows then show.
		condition(pop, R.id.spn_souyuan_age, 1);
		condition(pop, R.id.spn_souyuan_province, 20);
		pop.findViewById(R.id.btn_pop_confirm).performClick();
		idleUntil(() -> rows.getCount() == 10 && rows.get(0).getAge() == 22 && "广东".equals(rows.get(0).getProvince()));
		rows.getNextPage();
		idleUntil(() -> rows.getCount() == 11);
		for (int i = 0; i < 11; i++) {
			assertEquals("广东", rows.get(i).getProvince());
			assertEquals(22, rows.get(i).getAge());
		}
		// Asking past the last page shows the no-data toast.
		rows.getNextPage();
		assertTrue(ShadowToast.showedToast(sy.getString(R.string.souyuan_no_data)));

		// Toasts are reset so the wait below sees only the new search's toast; the popup view
		// fetched earlier is reused, and age position 6 must match no stored user.
		ShadowToast.reset();
		sy.findViewById(R.id.btn_top_right).performClick();
		condition(pop, R.id.spn_souyuan_age, 6);
		pop.findViewById(R.id.btn_pop_confirm).performClick();
		idleUntil(() -> ShadowToast.showedToast(sy.getString(R.string.souyuan_no_data)) && rows.getCount() == 0);
	}

	@Test
	public void followAndGreetFromListReachServer() throws Exception {
		Store.User her = woman("24", "广东");
		// With only a comma in personalities and interests, the row must keep both labels
		// INVISIBLE.
		her.personalities = ",";
		her.interests = ",";
		SouyuanActivity sy = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		idleUntil(() -> rows(sy).getCount() == 1);
		View row = rows(sy).getView(0, null, null);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.txt_personalities).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.txt_hobby).getVisibility());
		// Following must store a pair whose second element is her uid; greeting must add one greet
		// and show the first-greet toast.
		row.findViewById(R.id.btn_fource).performClick();
		idleUntil(() -> ApiServer.store().list("follows").size() == 1);
		assertEquals(her.uid, ApiServer.store().<String[]>list("follows").get(0)[1]);
		row.findViewById(R.id.btn_greet).performClick();
		idleUntil(() -> greets() == 1);
		idleUntil(() -> ShadowToast.showedToast(sy.getString(R.string.app_great_success_default)
				+ sy.getString(R.string.app_great_success_first)));
		row.findViewById(R.id.layout_souyuan_item_touch).performClick();
		assertEquals("DetailsActivity " + her.uid, started());
	}

	@Test
	public void onlineButtonAndOnlineScreenListOnlineUsers() throws Exception {
		Store.User online = woman("24", "广东");
		// Only this user is logged in on the store, so the online filter must return her alone
		// while the full list has both.
		ApiServer.store().login(online);
		woman("24", "广东");
		SouyuanActivity sy = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		idleUntil(() -> rows(sy).getCount() == 2);
		View button = sy.findViewById(R.id.txt_search_online);
		// Pressed through a touch down and up at the same point.
		touch(button, MotionEvent.ACTION_DOWN, 5);
		touch(button, MotionEvent.ACTION_UP, 5);
		TextView total = sy.findViewById(R.id.txt_total_online_num);
		idleUntil(() -> rows(sy).getCount() == 1 && total.getVisibility() == View.VISIBLE);
		assertEquals(online.uid, rows(sy).get(0).getUid());
		// With one online user, the total shows a count of 1.
		assertEquals("当前在线1人", total.getText().toString());

		// OnlineActivity uses the same list view id, so rows() reads its adapter too.
		OnlineActivity screen = Robolectric.buildActivity(OnlineActivity.class).setup().get();
		idleUntil(() -> rows(screen).getCount() == 1);
		View row = rows(screen).getView(0, null, null);
		row.findViewById(R.id.linear_online_greet).performClick();
		idleUntil(() -> greets() == 1);
		row.findViewById(R.id.layout_online_item_touch).performClick();
		assertEquals("DetailsActivity " + online.uid, started());
	}
}
