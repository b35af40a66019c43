/*
 * Checks which screen SplashActivity starts in four cases. No saved account opens
 * RegisterActivity, and a saved account after logout opens LoginActivity. A still logged-in
 * account opens UploadavatarActivity without an avatar and MainActivity with one. ApiServer runs
 * once for the whole class. Before each test, earlier work is drained, the app is reset,
 * app_settings is cleared and RuntimeData is re-initialised. register creates an account on the
 * server and saves its login. start runs the splash through its 1500 ms and returns the class name
 * of the next started activity.
 */
package com.obradex.yuans.main.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.RuntimeData;
import com.app.model.bean.LoginB;
import com.app.model.bean.RegisterB;
import com.app.stub.server.ApiServer;
import com.obradex.yuans.main.app.activity.LoginActivity;
import com.obradex.yuans.main.app.activity.MainActivity;
import com.obradex.yuans.main.app.activity.RegisterActivity;
import com.obradex.yuans.main.app.activity.StandInServerTest;
import com.obradex.yuans.main.app.activity.UploadavatarActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's routes from SplashActivity, as MAApplication and RunProcessImpl join them. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutesTest {
    private final IUserController users = ControllerFactory.getUserController();

    @BeforeClass
    public static void startServer() throws Exception {
        ApiServer.start();
        System.setProperty("app.server", ApiServer.url());
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /** Lets answers still in flight from earlier tests land, then starts from a clean install. */
    @Before
    public void cleanInstall() throws Exception {
        // Sleeping and then idling lets callbacks left over from the previous test run now, before
        // the reset, instead of touching the fresh state.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        StandInServerTest.freshApp();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().clear().commit();
        // init runs after the preferences are cleared, so RuntimeData reloads from the emptied
        // settings.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), RuntimeData.getInstance().getAppConfig());
    }

    @Test
    public void noSavedAccountRegisters() throws Exception {
        assertEquals(RegisterActivity.class.getName(), start());
    }

    @Test
    public void savedAccountLogsIn() throws Exception {
        register(0);
        users.exit();
        assertEquals(LoginActivity.class.getName(), start());
    }

    @Test
    public void autoLoginWithoutAvatarUploadsOne() throws Exception {
        register(0);
        assertEquals(UploadavatarActivity.class.getName(), start());
    }

    @Test
    public void autoLoginWithAvatarGoesToMain() throws Exception {
        register(0);
        boolean[] done = { false };
        users.uploadAvatar(new byte[] { 1, 2, 3 }, result -> done[0] = true, null);
        // The test waits for the upload's callback, so the account already has an avatar before
        // the splash starts.
        idleUntil(() -> done[0]);
        assertEquals(MainActivity.class.getName(), start());
    }

    private void register(int sex) throws Exception {
        RegisterB form = new RegisterB();
        form.sex = sex;
        // The callback turns the server's uid and password into a saved login, and idleUntil then
        // waits for isLogin to become true.
        users.register(form, result -> {
            LoginB login = new LoginB();
            login.userName = result.getUid();
            login.password = result.getPassword();
            users.saveLoginUser(result, login);
        });
        idleUntil(users::isLogin);
    }

    /**
     * Runs SplashActivity until it starts the next screen, and names that screen. Its 1500 ms pass in
     * real time, so the details it asks for at once land first, as on a device.
     */
    private static String start() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // 75 steps of 20 ms, each a real sleep plus the same span of looper time, cover the
        // splash's 1500 ms.
        for (int ms = 0; ms < 1500; ms += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Intent[] next = { null };
        // The assignment inside the lambda keeps the found Intent. If none appears within 10 s,
        // next[0] stays null and the following line throws.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after 10 s, so a timeout shows only through the assertion that
        // follows.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
