package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.bean.RegisterB;
import com.app.stub.server.ApiServer;
import com.app.stub.server.Store;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server, points the app (as MAApplication set it up) at it and registers a man who is logged in. */
public abstract class StandInServerTest {

	protected Store.User user;

	@Before
	public void startServer() throws Exception {
		ApiServer.start();
		RuntimeData.getInstance().getAppConfig().server = ApiServer.url();
		freshApp();
		RegisterB form = new RegisterB();
		form.sex = 1;
		ControllerFactory.getUserController().register(form, obj -> {
		});
		idleUntil(() -> ControllerFactory.getUserController().getCurrentLocalUser().getSid() != null);
		user = ApiServer.store().bySid(ControllerFactory.getUserController().getCurrentLocalUser().getSid());
	}

	/** Drops what earlier tests left in static state: the current screen, the start process, local receivers. */
	public static void freshApp() throws Exception {
		ControllerFactory.getAppController().setCurrentActivity(null);
		ControllerFactory.getAppController().setStartProcess(null);
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stopServer() {
		ApiServer.stop();
	}

	/** Runs the main looper until done holds, for at most 10 s. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
