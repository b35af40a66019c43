package com.obradex.yuans.main.app.activity;

import static com.obradex.yuans.main.app.activity.RegisterChainTest.back;
import static com.obradex.yuans.main.app.activity.RegisterChainTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.UserDetailP;
import com.app.stub.server.ApiServer;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInServerTest {

	/**
	 * The same controller the screens get from ControllerFactory, so login state and saved
	 * accounts can be checked here after acting on the screen.
	 */
	private final IUserController users = ControllerFactory.getUserController();

	/** Keeps the logged-in user as a saved account and logs out. */
	private UserDetailP saveAndExit() {
		// Needs a logged-in user, or getPassword fails on null; the password is copied into the
		// LoginB so the saved account can later refill the password field.
		UserDetailP me = users.getCurrentLocalUser();
		LoginB login = new LoginB();
		login.password = me.getPassword();
		users.saveLoginUser(me, login);
		users.exit();
		return me;
	}

	/** The login screen, logged out, with the user's account typed in. */
	private LoginActivity screen() {
		// Logs out before the screen is built, so the isLogin and saved-account checks that follow
		// reflect only the login done through this screen.
		users.exit();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edittext_login_account)).setText(user.uid);
		return activity;
	}

	private LoginActivity login(String password) {
		LoginActivity activity = screen();
		((EditText) activity.findViewById(R.id.edittext_login_password)).setText(password);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	private static String text(LoginActivity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void registeredAccountLogsInGoesOnAndIsKept() throws Exception {
		// The next started screen must be UploadavatarActivity, and the successful login must also
		// be kept as the first local user.
		started(login(user.password), UploadavatarActivity.class);
		assertTrue(users.isLogin());
		assertEquals(user.uid, users.getLocalUsers().get(0).getUid());
	}

	@Test
	public void wrongPasswordShowsServersMessageAndBackLeaves() throws Exception {
		LoginActivity activity = login("wrong");
		// The expected toast is a literal string, not an app resource; back must then finish the
		// screen.
		idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedAccountsFillTheFieldsShowTheirPasswordAndOneCanBeDeleted() throws Exception {
		// Two saved accounts are needed: the first is the base user, the second a new user that
		// register logs in. The callback is empty because the wait is on isLogin instead.
		UserDetailP first = saveAndExit();
		RegisterB form = new RegisterB();
		form.sex = 0;
		users.register(form, obj -> {
		});
		idleUntil(users::isLogin);
		UserDetailP last = saveAndExit();
		// With saved accounts, the screen prefills the most recently saved one, including its
		// password.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(last.getUid(), text(activity, R.id.edittext_login_account));
		assertEquals(last.getPassword(), text(activity, R.id.edittext_login_password));
		// The eye button switches the password field to visible text input.
		activity.findViewById(R.id.imgbtn_login_change_pass_type).performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) activity.findViewById(R.id.edittext_login_password)).getInputType());

		activity.findViewById(R.id.imgbtn_login_username_drop).performClick();
		// The drop button opens a popup window holding the account list; rows are built straight
		// from its adapter so they can be tapped.
		ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.listview_userlogin_users);
		// Rows are newest first: row 0 is last and row 1 is first, so tapping row 1 fills first's
		// uid, and deleting row 0 leaves one account, first.
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals(first.getUid(), text(activity, R.id.edittext_login_account));
		list.getAdapter().getView(0, null, list).findViewById(R.id.imgView_login_user_delete).performClick();
		assertEquals(1, users.getLocalUsers().size());
		assertEquals(first.getUid(), users.getLocalUsers().get(0).getUid());
	}

	@Test
	public void noSavedAccountForgottenPasswordIsTextedAndRegisterOpensRegistration() throws Exception {
		// Gives the server's user a mobile number, which the forgotten-password text below is sent
		// to.
		user.mobile = "13800138000";
		LoginActivity activity = screen();
		activity.findViewById(R.id.imgbtn_login_username_drop).performClick();
		// With no saved account, the drop button shows the no-more-accounts toast.
		assertEquals(activity.getString(R.string.login_no_more_uid), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.txt_login_forgotpassword).performClick();
		idleUntil(() -> activity.getString(R.string.getpassword).equals(ShadowToast.getTextOfLatestToast()));
		assertArrayEquals(new String[] {user.mobile, user.password}, ApiServer.store().<String[]>list("sms").get(0));

		// The top-right button opens registration and finishes the login screen.
		activity.findViewById(R.id.btn_top_right).performClick();
		started(activity, RegisterActivity.class);
		assertTrue(activity.isFinishing());
	}
}
