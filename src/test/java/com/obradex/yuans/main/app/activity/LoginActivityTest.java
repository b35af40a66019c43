package com.obradex.yuans.main.app.activity;

import static com.obradex.yuans.main.app.activity.RegisterChainTest.idleUntil;
import static com.obradex.yuans.main.app.activity.RegisterChainTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.UserDetailP;
import com.app.stub.server.ApiServer;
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

@RunWith(RobolectricTestRunner.class)
// MAApplication can't be built before every screen exists
@Config(application = Application.class)
public class LoginActivityTest {

	private final IUserController users = ControllerFactory.getUserController();

	@Before
	public void start() throws Exception {
		ApiServer.start();
		System.setProperty("app.server", ApiServer.url());
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), new AppConfig());
	}

	@After
	public void stop() {
		ApiServer.stop();
	}

	/** A man registered on the stand-in, then logged out; saved as an account if asked. */
	private UserDetailP account(boolean save) throws InterruptedException {
		RegisterB form = new RegisterB();
		form.sex = 1;
		UserDetailP[] made = {null};
		users.register(form, obj -> made[0] = obj);
		idleUntil(() -> made[0] != null);
		LoginB login = new LoginB();
		login.password = made[0].getPassword();
		if (save) {
			users.saveLoginUser(made[0], login);
		}
		users.exit();
		return made[0];
	}

	private static LoginActivity login(String account, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edittext_login_account)).setText(account);
		((EditText) activity.findViewById(R.id.edittext_login_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	private static String text(LoginActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void registeredAccountLogsInGoesOnAndIsKept() throws Exception {
		UserDetailP me = account(false);
		LoginActivity activity = login(me.getUid(), me.getPassword());

		started(activity, UploadavatarActivity.class);
		assertTrue(users.isLogin());
		assertEquals(me.getUid(), users.getLocalUsers().get(0).getUid());
	}

	@Test
	public void wrongPasswordShowsServersMessageAndBackLeaves() throws Exception {
		LoginActivity activity = login(account(false).getUid(), "wrong");

		idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedAccountsFillTheFieldsAndOneCanBeDeleted() throws Exception {
		UserDetailP first = account(true);
		UserDetailP last = account(true);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(last.getUid(), text(activity, R.id.edittext_login_account));
		assertEquals(last.getPassword(), text(activity, R.id.edittext_login_password));

		activity.findViewById(R.id.imgbtn_login_username_drop).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_userlogin_users);
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals(first.getUid(), text(activity, R.id.edittext_login_account));
		list.getAdapter().getView(0, null, list).findViewById(R.id.imgView_login_user_delete).performClick();
		assertEquals(1, users.getLocalUsers().size());
		assertEquals(first.getUid(), users.getLocalUsers().get(0).getUid());
	}
}
