package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.bean.RegisterB;
import com.app.model.bean.SendMessageB;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.YfQuestionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.MessageItemB;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.stub.server.ApiServer;
import com.app.stub.server.MessageApi;
import com.app.ui.PaginationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
// MAApplication can't be built before every screen exists
@Config(application = Application.class)
public class MessagesTest {

	private final IUserController users = ControllerFactory.getUserController();
	/** Router calls: method name and first argument (MAFunctionRouterImpl can't be built yet). */
	private final List<Object[]> routed = new ArrayList<Object[]>();

	@Before
	public void start() throws Exception {
		ApiServer.start();
		System.setProperty("app.server", ApiServer.url());
		AppConfig config = new AppConfig();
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

	/** Lets a chat's two first-page loads (create and resume) both arrive. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T await(Consumer<RequestDataCallback<T>> call) throws InterruptedException {
		Object[] result = {null};
		call.accept(obj -> result[0] = obj);
		idleUntil(() -> result[0] != null);
		return (T) result[0];
	}

	private static void ok(BaseProtocol answer) {
		assertEquals(answer.getError_reason(), 0, answer.getError());
	}

	private UserDetailP register(int sex) throws InterruptedException {
		RegisterB form = new RegisterB();
		form.sex = sex;
		return await(cb -> users.register(form, cb));
	}

	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getListView();
	}

	@SuppressWarnings("unchecked")
	private static <T> PaginationAdapter<T> adapter(Activity activity, int id) {
		return (PaginationAdapter<T>) list(activity, id).getAdapter();
	}

	private static View row(Activity activity, int listId, int position) {
		ListView lv = list(activity, listId);
		return lv.getAdapter().getView(position, null, lv);
	}

	private Object lastRouted(String method) {
		for (int i = routed.size() - 1; i >= 0; i--) {
			if (routed.get(i)[0].equals(method)) {
				return routed.get(i)[1];
			}
		}
		return null;
	}

	/** The chat as the router opens it, with the peer stored under its uid as its callers store it. */
	private static ChatActivity chat(UserDetailP other) {
		MessageUserB peer = new MessageUserB();
		peer.setUid(other.getUid());
		peer.setNickname(other.getNickname());
		ControllerFactory.getAppController().setTempData(other.getUid(), peer);
		UIDForm form = new UIDForm();
		form.setUid(other.getUid());
		return Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("form", form)).setup().get();
	}

	private void sendAs(String to, String text) throws InterruptedException {
		SendMessageB m = new SendMessageB();
		m.setUid(to);
		m.setContent(text);
		ok(MessagesTest.<SendMessageP>await(cb -> users.sendMessage(m, cb)));
	}

	@Test
	public void conversationShowsInTabOpensReadsPagesAndAnswers() throws Exception {
		UserDetailP reader = register(0);
		UserDetailP writer = register(0);
		for (int i = 1; i <= 12; i++) {
			sendAs(reader.getUid(), "消息" + i);
		}

		users.setCurrentLocalUser(reader);
		MessageActivity tab = Robolectric.buildActivity(MessageActivity.class).setup().get();
		PaginationAdapter<Object> rows = adapter(tab, R.id.prl_widget_message);
		idleUntil(() -> rows.getCount() == 1);
		MessageUserB conversation = (MessageUserB) rows.get(0);
		assertEquals(writer.getNickname(), conversation.getNickname());
		assertEquals("消息12", conversation.getContent());
		assertEquals(12, conversation.getUnread());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_top_right).getVisibility());
		list(tab, R.id.prl_widget_message).performItemClick(null, 0, 0);

		UIDForm form = (UIDForm) lastRouted("chatWith");
		ChatActivity reading = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("form", form)).setup().get();
		PaginationAdapter<MessageItemB> messages = adapter(reading, R.id.prl_message_chat);
		idleUntil(() -> messages.getCount() == 11);
		settle();
		assertEquals(writer.getNickname(), ((TextView) reading.findViewById(R.id.txt_top_center)).getText().toString());
		assertEquals("消息12", messages.get(9).getContent());
		assertEquals(MessageItemB.MessageType.Yf_Button, messages.get(10).messageType);
		assertEquals(0, MessageApi.unread(reader.getUid()));

		PullToRefreshListView pull = (PullToRefreshListView) reading.findViewById(R.id.prl_message_chat);
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		idleUntil(() -> messages.getCount() == 13);
		assertEquals("消息1", messages.get(0).getContent());
		pull.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(reading.getString(R.string.chat_last), ShadowToast.getTextOfLatestToast());

		((EditText) reading.findViewById(R.id.edtTxt_face_moji_content)).setText("你好");
		reading.findViewById(R.id.btn_face_moji_send).performClick();
		assertEquals("你好", messages.get(13).getContent());
		assertTrue(messages.get(13).is_self());
		idleUntil(() -> MessageApi.unread(writer.getUid()) == 1);
	}

	@Test
	public void manWithoutNicknameOrAvatarIsGuidedBeforeWriting() throws Exception {
		UserDetailP woman = register(0);
		register(1);
		ChatActivity chat = chat(woman);
		PaginationAdapter<MessageItemB> messages = adapter(chat, R.id.prl_message_chat);
		idleUntil(() -> messages.getCount() == 1);
		assertEquals(MessageItemB.MessageType.MessageGuide, messages.get(0).messageType);
		row(chat, R.id.prl_message_chat, 0).findViewById(R.id.btn_message_chat_guide).performClick();
		assertEquals(UserChangeNicknameActivity.class.getName(),
				shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void yuanfenInvitationIsAnsweredAndScored() throws Exception {
		UserDetailP invitee = register(0);
		UserDetailP inviter = register(0);
		ChatActivity chat = chat(invitee);
		PaginationAdapter<MessageItemB> messages = adapter(chat, R.id.prl_message_chat);
		idleUntil(() -> messages.getCount() == 1);
		settle();
		assertEquals(MessageItemB.MessageType.Yf_Button, messages.get(0).messageType);
		View button = row(chat, R.id.prl_message_chat, 0).findViewById(R.id.btn_yf_contnt);
		button.performClick();
		idleUntil(() -> ControllerFactory.getAppController().getTempData("yf_setquestions", false) != null);

		HashMap<Integer, Integer> mine = new HashMap<Integer, Integer>();
		mine.put(1, 0);
		mine.put(2, 1);
		mine.put(3, 0);
		ok(MessagesTest.<YfQuestionP>await(cb -> users.yf_submitYfQuestions(mine, inviter.getUid(), cb)));
		button.performClick();
		idleUntil(() -> messages.getCount() == 1 && messages.get(0).messageType == MessageItemB.MessageType.Yf_Normal);

		users.setCurrentLocalUser(invitee);
		ChatActivity answering = chat(inviter);
		PaginationAdapter<MessageItemB> received = adapter(answering, R.id.prl_message_chat);
		idleUntil(() -> received.getCount() == 2);
		settle();
		assertEquals(MessageItemB.MessageType.Yf_Answer, received.get(0).messageType);
		row(answering, R.id.prl_message_chat, 0).performClick();
		Object[] question = {null};
		idleUntil(() -> (question[0] = ControllerFactory.getAppController().getTempData("yf_question", false)) != null);
		HashMap<Integer, Integer> answers = new HashMap<Integer, Integer>(mine);
		answers.put(3, 1);
		ok(MessagesTest.<Yf_YuanFensP>await(cb -> users.yf_submitYfAnswers(inviter.getUid(), ((Yf_YuanFensB) question[0]).getQid(), answers, cb)));

		users.setCurrentLocalUser(inviter);
		ChatActivity scored = chat(invitee);
		PaginationAdapter<MessageItemB> result = adapter(scored, R.id.prl_message_chat);
		idleUntil(() -> result.getCount() == 2 && "show_match_score".equals(result.get(0).getAction()));
		assertEquals("[缘分配对]你们的缘分指数为66%", result.get(0).getContent());
		row(scored, R.id.prl_message_chat, 0).performClick();
		idleUntil(() -> ControllerFactory.getAppController().getTempData("yf_yuanfens", false) != null);
	}

	@Test
	public void followsGreetsAndVisitsShowInTheirLists() throws Exception {
		UserDetailP follower = register(1);
		UserDetailP greeter = register(0);
		UserDetailP me = register(0);
		ok(MessagesTest.<GeneralResultP>await(cb -> users.followUser(greeter.getUid(), cb)));
		users.setCurrentLocalUser(follower);
		ok(MessagesTest.<GeneralResultP>await(cb -> users.followUser(me.getUid(), cb)));
		ok(MessagesTest.<UserDetailP>await(cb -> users.getUserDetails(me.getUid(), cb)));
		users.setCurrentLocalUser(greeter);
		ok(MessagesTest.<GreetP>await(cb -> users.greet(me.getUid(), "search", cb)));
		users.setCurrentLocalUser(me);

		MyConcernedActivity follows = Robolectric.buildActivity(MyConcernedActivity.class).setup().get();
		PaginationAdapter<Object> followed = adapter(follows, R.id.prl_widget_message);
		idleUntil(() -> followed.getCount() == 1);
		assertEquals(greeter.getUid(), ((UserSimpleB) followed.get(0)).getUid());
		row(follows, R.id.prl_widget_message, 0).findViewById(R.id.btn_greet).performClick();
		idleUntil(() -> follows.getString(R.string.widget_message_greeted).equals(ShadowToast.getTextOfLatestToast()));

		ConcernedActivity followMe = Robolectric.buildActivity(ConcernedActivity.class).setup().get();
		PaginationAdapter<UserSimpleB> followers = adapter(followMe, R.id.listview_concerned);
		idleUntil(() -> followers.getCount() == 1);
		assertEquals("共有1人关注了你", ((TextView) followMe.findViewById(R.id.txt_concerned_num)).getText().toString());
		list(followMe, R.id.listview_concerned).performItemClick(null, 0, 0);
		Intent details = shadowOf(followMe).getNextStartedActivity();
		assertEquals(follower.getUid(), ((UIDForm) details.getSerializableExtra("form")).getUid());

		LookedMeActivity looked = Robolectric.buildActivity(LookedMeActivity.class).setup().get();
		PaginationAdapter<UserSimpleB> visitors = adapter(looked, R.id.prl_lookme);
		idleUntil(() -> visitors.getCount() == 1);
		assertEquals(follower.getUid(), visitors.get(0).getUid());

		GreetMessageActivity greets = Robolectric.buildActivity(GreetMessageActivity.class).setup().get();
		PaginationAdapter<MessageUserB> greeters = adapter(greets, R.id.prl_widget_greet_message);
		idleUntil(() -> greeters.getCount() == 1);
		assertEquals(greeter.getUid(), greeters.get(0).getUid());
		list(greets, R.id.prl_widget_greet_message).performItemClick(null, 0, 0);
		assertEquals(greeter.getUid(), ((UIDForm) lastRouted("chatWith")).getUid());

		MessageActivity tab = Robolectric.buildActivity(MessageActivity.class).setup().get();
		PaginationAdapter<Object> rows = adapter(tab, R.id.prl_widget_message);
		idleUntil(() -> rows.getCount() == 1);
		assertEquals(1, rows.get(0));
		list(tab, R.id.prl_widget_message).performItemClick(null, 0, 0);
		assertEquals("greetMessage", routed.get(routed.size() - 1)[0]);
	}

	@Test
	public void ignoreMarksEveryMessageRead() throws Exception {
		UserDetailP me = register(0);
		register(0);
		sendAs(me.getUid(), "在吗");
		users.setCurrentLocalUser(me);
		MessageActivity tab = Robolectric.buildActivity(MessageActivity.class).setup().get();
		PaginationAdapter<Object> rows = adapter(tab, R.id.prl_widget_message);
		idleUntil(() -> rows.getCount() == 1 && ((MessageUserB) rows.get(0)).getUnread() == 1);
		tab.findViewById(R.id.btn_top_right).performClick();
		idleUntil(() -> rows.getCount() == 1 && ((MessageUserB) rows.get(0)).getUnread() == 0);
		assertEquals(0, MessageApi.unread(me.getUid()));
	}
}
