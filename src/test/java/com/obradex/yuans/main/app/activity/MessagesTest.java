package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.IUserController;
import com.app.controller.impl.ApiClient;
import com.app.model.bean.RegisterB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.MessageItemB.MessageType;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.stub.server.ApiServer;
import com.app.stub.server.MessageApi;
import com.app.stub.server.Store;
import com.app.ui.BaseActivity;
import com.app.ui.PaginationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends StandInServerTest {

	/**
	 * Taken from ControllerFactory; the tests swap the current local user through this controller
	 * and read temporary data through the app controller.
	 */
	private final IUserController users = ControllerFactory.getUserController();
	private final IAppController app = ControllerFactory.getAppController();

	/**
	 * Each call creates a new user aged "25" and stores a follows row of the test user's uid then
	 * hers. A second call therefore gives a second followed user, which the refresh near the end
	 * of the last test counts on.
	 */
	private Store.User her() {
		Store.User her = ApiServer.store().newUser(0, "25");
		ApiServer.store().list("follows").add(new String[] {user.uid, her.uid});
		return her;
	}

	/**
	 * Puts a message straight into the store's messages list, addressed to the test user, so it
	 * reaches the app only through the server's answers and counts as unread.
	 */
	private void write(String from, String text) {
		MessageApi.Msg m = new MessageApi.Msg();
		m.from = from;
		m.to = user.uid;
		m.content = text;
		ApiServer.store().list("messages").add(m);
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so each start can be taken only once,
	 * and in start order. Building from that same intent is what carries the form or uid into the
	 * new activity.
	 */
	private static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The chat as a tapped new-sender notification opens it. */
	private static ChatActivity chat(String uid) {
		// Gives MAMessage the same extras a new-sender notification carries: the NotifyNewSender
		// type value and the sender's uid. It is expected to start ChatActivity for that uid.
		new MAMessage().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("type", NotifiesItemB.NotifyType.NotifyNewSender.getValue()).putExtra("uid", uid));
		return next(ChatActivity.class);
	}

	/**
	 * The id names the pull-to-refresh wrapper; the rows and the item clicks live on the ListView
	 * inside it.
	 */
	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getListView();
	}

	/**
	 * The cast is unchecked; the caller picks T, and a wrong choice only fails later, when a row
	 * is read as that type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> PaginationAdapter<T> rows(Activity a, int id) {
		return (PaginationAdapter<T>) list(a, id).getAdapter();
	}

	/**
	 * In the chat, pulling from the start asks for older messages; on the message tab, pulling
	 * from the end asks for the next page.
	 */
	private static void pull(Activity a, int id, Mode from) {
		((PullToRefreshListView) a.findViewById(id)).setRefreshing(from);
	}

	private static void tap(Activity a, int id) throws InterruptedException {
		// Item clicks before the first page arrives would hit an empty list, so this waits for at
		// least one row. It then clicks position 0 with no view and id 0.
		idleUntil(() -> rows(a, id).getCount() > 0);
		list(a, id).performItemClick(null, 0, 0);
	}

	/** Runs the main looper until no request of the app's is in flight, then runs what their answers posted. */
	private static void settle() throws Exception {
		// Reads ApiClient's private static POOL by reflection. Renaming that field makes this
		// throw NoSuchFieldException and fails every test that settles.
		Field pool = ApiClient.class.getDeclaredField("POOL");
		pool.setAccessible(true);
		ThreadPoolExecutor requests = (ThreadPoolExecutor) pool.get(null);
		idleUntil(() -> requests.getActiveCount() == 0);
		// Runs whatever the finished requests posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String uid(Class<? extends BaseActivity> cls) {
		// The screen just started must carry a UIDForm as its param; its uid tells which user the
		// screen was opened for.
		return ((UIDForm) next(cls).getParam()).getUid();
	}

	private static void toast(String text) throws InterruptedException {
		// Only the latest toast counts, so a text shown and then replaced before the check is
		// missed.
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMessageShowsInTheTabAndIsReadPagedAndAnswered() throws Exception {
		// The guide test leaves this field unset and gets a single guide row. Here it is set, so
		// the chat lists the real messages.
		user.avatar_auth = 1;
		Store.User her = her();
		for (int i = 1; i <= 12; i++) {
			write(her.uid, "消息" + i);
		}
		MessageActivity tab = Robolectric.buildActivity(MessageActivity.class).setup().get();
		PaginationAdapter<MessageUserB> talks = rows(tab, R.id.prl_widget_message);
		// Twelve messages from one sender collapse into one conversation row with 12 unread, and
		// that row shows the newest text.
		idleUntil(() -> talks.getCount() == 1 && talks.get(0).getUnread() == 12);
		assertEquals("消息12", talks.get(0).getContent());
		tap(tab, R.id.prl_widget_message);

		ChatActivity chat = next(ChatActivity.class);
		PaginationAdapter<MessageItemB> msgs = rows(chat, R.id.prl_message_chat);
		settle(); // both first-page loads (create, resume) arrive before paging
		// The first page holds 11 rows with 消息12 at index 9, so one row follows the newest
		// message.
		idleUntil(() -> msgs.getCount() == 11 && "消息12".equals(msgs.get(9).getContent()));
		assertEquals(her.nickname, chat.getTitle().toString());
		// Opening the chat must have cleared the test user's unread count on the server.
		assertEquals(0, MessageApi.unread(user.uid));
		pull(chat, R.id.prl_message_chat, Mode.PULL_FROM_START);
		// The older page adds two rows, 11 to 13, and puts the oldest message, 消息1, first.
		idleUntil(() -> msgs.getCount() == 13 && "消息1".equals(msgs.get(0).getContent()));
		pull(chat, R.id.prl_message_chat, Mode.PULL_FROM_START);
		// A further pull has nothing older left and must only show chat_last.
		toast(chat.getString(R.string.chat_last));

		TextView input = chat.findViewById(R.id.edtTxt_face_moji_content);
		input.setText("你好[emoji_1]");
		chat.findViewById(R.id.btn_face_moji_send).performClick();
		// The sent message is row 13, right after the 13 loaded rows. Its [emoji_1] code must
		// render as exactly one ImageSpan.
		TextView sent = msgs.getView(13, null, null).findViewById(R.id.txt_message_chat_content);
		assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
		// Delivery is checked on the receiving side: her unread count on the server turns 1.
		idleUntil(() -> MessageApi.unread(her.uid) == 1);
		// A blank text must be refused with a toast rather than sent.
		input.setText(" ");
		chat.findViewById(R.id.btn_face_moji_send).performClick();
		toast("消息内容不能为空");
	}

	@Test
	public void aManWithoutNicknameOrAvatarIsGuidedFirst() throws Exception {
		ChatActivity chat = chat(her().uid);
		PaginationAdapter<MessageItemB> msgs = rows(chat, R.id.prl_message_chat);
		// This test leaves avatar_auth unset and never edits the nickname, so the chat holds only
		// the MessageGuide row.
		idleUntil(() -> msgs.getCount() == 1 && msgs.get(0).messageType == MessageType.MessageGuide);
		View guide = msgs.getView(0, null, null).findViewById(R.id.btn_message_chat_guide);
		guide.performClick();
		next(UserChangeNicknameActivity.class);
		// Marks the nickname as edited, so the same guide button now leads on to the avatar
		// upload.
		users.getCurrentLocalUser().setLastEditNickNameTime(1);
		guide.performClick();
		next(UploadavatarActivity.class);
	}

	@Test
	public void aYuanfenInvitationIsAnsweredAndScored() throws Exception {
		user.avatar_auth = 1;
		UserDetailP man = users.getCurrentLocalUser();
		RegisterB form = new RegisterB();
		form.sex = 0;
		// register replaces the current local user with a new one of sex 0. The man is kept in
		// man, and after the swap he becomes current again.
		users.register(form, obj -> {
		});
		idleUntil(() -> users.getCurrentLocalUser() != man);
		UserDetailP her = users.getCurrentLocalUser();
		users.setCurrentLocalUser(man);
		ChatActivity chat = chat(her.getUid());
		PaginationAdapter<MessageItemB> msgs = rows(chat, R.id.prl_message_chat);
		// A chat with her starts as a single Yf_Button invitation row.
		idleUntil(() -> msgs.getCount() == 1 && msgs.get(0).messageType == MessageType.Yf_Button);
		View invite = msgs.getView(0, null, null).findViewById(R.id.btn_yf_contnt);
		invite.performClick();
		// Clicking the invitation stores the question set under "yf_setquestions"; waiting for it
		// shows the request has come back.
		idleUntil(() -> app.getTempData("yf_setquestions", false) != null);
		// Copied into a HashMap because Map.of is immutable and question 3 is changed further
		// down.
		HashMap<Integer, Integer> mine = new HashMap<>(Map.of(1, 0, 2, 1, 3, 0));
		// After his answers are stored, the callback clicks the invitation again; the row must
		// then turn into Yf_Normal.
		users.yf_submitYfQuestions(mine, her.getUid(), obj -> invite.performClick());
		idleUntil(() -> msgs.getCount() == 1 && msgs.get(0).messageType == MessageType.Yf_Normal);

		users.setCurrentLocalUser(her);
		ChatActivity answering = chat(man.getUid());
		PaginationAdapter<MessageItemB> got = rows(answering, R.id.prl_message_chat);
		// On her side the chat with him shows two rows, with the Yf_Answer row first.
		idleUntil(() -> got.getCount() == 2 && got.get(0).messageType == MessageType.Yf_Answer);
		got.getView(0, null, null).performClick();
		idleUntil(() -> app.getTempData("yf_question", false) != null);
		// Her answers now differ from his only on question 3, so two of three agree. The expected
		// score is 66%.
		mine.put(3, 1);
		users.yf_submitYfAnswers(man.getUid(), got.get(0).getQid(), mine, obj -> answering.findViewById(R.id.btn_top_right).performClick());
		// The callback clicks the top-right button. The first row then turns into the match-score
		// row whose action is "show_match_score".
		idleUntil(() -> got.getCount() == 2 && "show_match_score".equals(got.get(0).getAction()));
		assertEquals("[缘分配对]你们的缘分指数为66%", got.get(0).getContent());
		got.getView(0, null, null).performClick();
		idleUntil(() -> app.getTempData("yf_yuanfens", false) != null);
	}

	@Test
	public void theTabAndItsScreensListGreetsFollowsFansAndVisitors() throws Exception {
		Store.User her = her();
		write(her.uid, "在吗");
		for (String name : new String[] {"greets", "follows", "visits"}) {
			// Each row is her uid then the test user's, so she greeted, follows and visited the
			// test user.
			ApiServer.store().list(name).add(new String[] {her.uid, user.uid});
		}
		MessageActivity tab = Robolectric.buildActivity(MessageActivity.class).setup().get();
		PaginationAdapter<Object> list = rows(tab, R.id.prl_widget_message);
		// The tab lists two rows: row 0 leads to the greets screen (tapped below), and row 1 is
		// her conversation with 1 unread.
		idleUntil(() -> list.getCount() == 2 && ((MessageUserB) list.get(1)).getUnread() == 1);
		tab.findViewById(R.id.btn_top_right).performClick();
		// The top-right button marks the conversation as read without opening it.
		idleUntil(() -> list.getCount() == 2 && ((MessageUserB) list.get(1)).getUnread() == 0);
		pull(tab, R.id.prl_widget_message, Mode.PULL_FROM_END);
		// Both rows fit on the first page, so pulling for more only shows message_last.
		toast(tab.getString(R.string.message_last));

		tap(tab, R.id.prl_widget_message);
		// Row 0 opens GreetMessageActivity, and tapping its first row opens the chat with her.
		tap(next(GreetMessageActivity.class), R.id.prl_widget_greet_message);
		assertEquals(her.uid, uid(ChatActivity.class));

		tab.findViewById(R.id.rdBtn_widget_message_follows).performClick();
		// The follows tab lists her once, as a UserSimpleB.
		idleUntil(() -> list.getCount() == 1 && list.get(0) instanceof UserSimpleB);
		list.getView(0, null, null).findViewById(R.id.btn_greet).performClick();
		toast(tab.getString(R.string.widget_message_greeted));

		app.getFunctionRouter().toMyAttention();
		MyConcernedActivity mine = next(MyConcernedActivity.class);
		// The same list screen, opened as "my attention", hides the tab group.
		assertEquals(View.GONE, mine.findViewById(R.id.rdBtnGroup_widget_message_group).getVisibility());
		tap(mine, R.id.prl_widget_message);
		assertEquals(her.uid, uid(DetailsActivity.class));
		// Creates and follows a second user; the refresh must then show two rows.
		her();
		mine.findViewById(R.id.btn_top_right).performClick();
		idleUntil(() -> rows(mine, R.id.prl_widget_message).getCount() == 2);

		tab.findViewById(R.id.linear_action_followeme).performClick();
		ConcernedActivity fans = next(ConcernedActivity.class);
		tap(fans, R.id.listview_concerned);
		// Tapping the fans list waits for its rows; the count label must read one follower.
		assertEquals("共有1人关注了你", ((TextView) fans.findViewById(R.id.txt_concerned_num)).getText().toString());
		assertEquals(her.uid, uid(DetailsActivity.class));

		tab.findViewById(R.id.linear_action_lookme).performClick();
		tap(next(LookedMeActivity.class), R.id.prl_lookme);
		assertEquals(her.uid, uid(DetailsActivity.class));
	}
}
