/*
 * Drives the user controller against ApiServer, with await turning each callback-style call into a
 * direct return. It checks a login, details update and reload cycle that survives re-initialising
 * RuntimeData. It also checks that a wrong password brings the server's reason and that a stopped
 * server brings a null answer.
 */
package com.app.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.protocol.UserDetailP;
import com.app.stub.server.ApiServer;
import com.obradex.yuans.main.app.activity.StandInServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class UserControllerImplTest extends StandInServerTest {

	private final IUserController users = ControllerFactory.getUserController();

	@SuppressWarnings("unchecked")
	private static <T> T await(Consumer<RequestDataCallback<T>> call) throws InterruptedException {
		// Slot 0 holds the answer and slot 1 whether the callback has run, so a null answer can be
		// told apart from no answer yet. The wait watches slot 1.
		Object[] result = {null, false};
		call.accept(obj -> {
			result[0] = obj;
			result[1] = true;
		});
		idleUntil(() -> (Boolean) result[1]);
		return (T) result[0];
	}

	private LoginB login(String password) {
		LoginB login = new LoginB();
		login.userName = user.uid;
		login.password = password;
		return login;
	}

	@Test
	public void registerLoginDetailsUpdateRoundTrip() throws Exception {
		// Saves the current user with its password and logs out, so the login that follows starts
		// from a saved but logged-out account.
		users.saveLoginUser(users.getCurrentLocalUser(), login(user.password));
		users.exit();
		assertFalse(users.isLogin());

		UserDetailP in = await(cb -> users.login(login(user.password), cb));
		assertEquals("HEIGHT_MAN", in.getQuestions().get(0).getId());
		users.getCurrentLocalUser().setHeight("180cm");
		UserDetailP updated = await(cb -> users.updateDetails(users.getCurrentLocalUser(), cb));
		// The first question id moves from HEIGHT_MAN to WEIGHT_MAN once the height is set and the
		// update has answered.
		assertEquals("WEIGHT_MAN", updated.getQuestions().get(0).getId());
		Boolean loaded = await(cb -> users.getUserDetails(cb));
		assertTrue(loaded);
		// Running init again, as after a restart, must restore the login, the updated height and
		// the saved password from storage.
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), RuntimeData.getInstance().getAppConfig());
		assertTrue(users.isLogin());
		assertEquals("180cm", users.getCurrentLocalUser().getHeight());
		assertEquals(user.password, users.getLocalUsers().get(0).getPassword());
	}

	@Test
	public void wrongPasswordReachesCallbackWithServersReason() throws Exception {
		UserDetailP answer = await(cb -> users.login(login("wrong"), cb));
		assertEquals("密码错误", answer.getError_reason());
	}

	@Test
	public void unreachableServerGivesNull() throws Exception {
		// With the server stopped, the callback still runs, and it gets null.
		ApiServer.stop();
		UserDetailP answer = await(cb -> users.getUserDetails(user.uid, cb));
		assertNull(answer);
	}
}
