package com.app.controller.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.UserDetailP;
import com.app.stub.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserControllerImplTest {

	private final IUserController users = ControllerFactory.getUserController();

	@Before
	public void start() throws Exception {
		ApiServer.start();
		System.setProperty("app.server", ApiServer.url());
		// what MAApplication.onCreate does, with this test's server
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), new AppConfig());
	}

	@After
	public void stop() {
		ApiServer.stop();
	}

	@SuppressWarnings("unchecked")
	private static <T> T await(Consumer<RequestDataCallback<T>> call) throws InterruptedException {
		Object[] result = {null, false};
		call.accept(obj -> {
			result[0] = obj;
			result[1] = true;
		});
		for (long end = System.currentTimeMillis() + 10000; !(Boolean) result[1] && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue((Boolean) result[1]);
		return (T) result[0];
	}

	private UserDetailP register() throws InterruptedException {
		RegisterB form = new RegisterB();
		form.sex = 1;
		return await(cb -> users.register(form, cb));
	}

	@Test
	public void registerLoginDetailsUpdateRoundTrip() throws Exception {
		UserDetailP made = register();
		LoginB login = new LoginB();
		login.userName = made.getUid();
		login.password = made.getPassword();
		users.saveLoginUser(made, login);
		users.exit();
		assertFalse(users.isLogin());

		UserDetailP in = await(cb -> users.login(login, cb));
		assertEquals(0, in.getError());
		Boolean loaded = await(cb -> users.getUserDetails(cb));
		assertTrue(loaded);
		assertEquals("HEIGHT_MAN", users.getCurrentLocalUser().getQuestions().get(0).getId());

		users.getCurrentLocalUser().setHeight("180cm");
		UserDetailP updated = await(cb -> users.updateDetails(users.getCurrentLocalUser(), cb));
		assertEquals("WEIGHT_MAN", updated.getQuestions().get(0).getId());
		RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), new AppConfig());
		assertTrue(users.isLogin());
		assertEquals("180cm", users.getCurrentLocalUser().getHeight());
		assertEquals(made.getPassword(), users.getLocalUsers().get(0).getPassword());
	}

	@Test
	public void wrongPasswordReachesCallbackWithServersReason() throws Exception {
		LoginB login = new LoginB();
		login.userName = register().getUid();
		login.password = "wrong";
		UserDetailP answer = await(cb -> users.login(login, cb));
		assertEquals("密码错误", answer.getError_reason());
	}

	@Test
	public void unreachableServerGivesNull() throws Exception {
		ApiServer.stop();
		UserDetailP answer = await(cb -> users.getUserDetails("100001", cb));
		assertNull(answer);
	}
}
