/*
 * main starts ApiServer, publishes its address in the app.server system property, and runs the
 * start test through JUnit. It then prints each failure trace and exits with 0 only on success.
 * The test builds SplashActivity and prints its title and visible texts. It then advances the main
 * looper in 100 ms steps until an activity start is recorded, builds that activity from its
 * Intent, and repeats for at most 8 screens.
 */
package com.obradex.yuans.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.stub.server.ApiServer;
import com.obradex.yuans.main.app.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the stand-in server, points the app at it through the app.server setting and runs the
 * app under Robolectric from SplashActivity, following each screen it starts and printing what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {

    public static void main(String[] args) throws Exception {
        ApiServer.start();
        // The property is set before the test runs, so the app started inside the test sees the
        // server address.
        System.setProperty("app.server", ApiServer.url());
        Result result = JUnitCore.runClasses(StartLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        ApiServer.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Stops after 8 screens, or when a screen starts nothing within 50 steps of 100 ms, so
        // screens that keep launching each other cannot loop forever.
        for (int screens = 0; activity != null && screens < 8; screens++) {
            print(activity);
            Intent next = null;
            for (long waited = 0; next == null && waited < 5000; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The short real sleep gives other threads time to post their results to the main
                // looper between steps.
                Thread.sleep(20);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println(texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
