package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.model.form.UIDForm;
import com.app.model.form.WebForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.stub.server.ApiServer;
import com.app.stub.server.NearbyApi;
import com.app.stub.server.Store;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest extends StandInServerTest {

	private final IUserController users = ControllerFactory.getUserController();
	private final Application app = RuntimeEnvironment.getApplication();

	private Store.User woman(double lat, double lng) {
		Store.User u = ApiServer.store().newUser(0, "24");
		NearbyApi.locations.put(u.uid, new double[] {lat, lng});
		return u;
	}

	@Test
	public void radarListsTheUsersNearestFirstFromTheSetLocation() throws Exception {
		// From here, far is about 0.07° of latitude, roughly 7.7 km, away. near is 0.0006°
		// latitude and 0.0003° longitude away: about 67 m and 28 m, roughly 0.07 km in all.
		Store.User far = woman(31.30, 121.50);
		Store.User near = woman(31.231, 121.474);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		// The permission and the enabled provider are both needed before the app can read the last
		// known fix set below.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

		RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();
		View first = radar.findViewById(R.id.cimg_nearby1);
		// The first radar slot turns visible only after the nearby answer has arrived.
		idleUntil(() -> first.getVisibility() == View.VISIBLE);

		// The app must have sent this fix to the server as the test user's position.
		assertEquals(31.2304, NearbyApi.locations.get(user.uid)[0], 1e-9);
		assertEquals(far.uid, ((UserSimpleB) radar.findViewById(R.id.cimg_nearby2).getTag()).getUid());
		// Only two other users exist, so the third slot stays invisible.
		assertEquals(View.INVISIBLE, radar.findViewById(R.id.cimg_nearby3).getVisibility());
		first.performClick();
		assertEquals(near.nickname + "  24岁", text(radar, R.id.nearby_user_textView_age));
		// The worked distance above, about 72 m, shows as "0.07km".
		assertEquals("0.07km", text(radar, R.id.nearby_user_textView_distance));
		radar.findViewById(R.id.nearby_user_imageview_ring).performClick();
		idleUntil(() -> "打招呼成功，TA回复后你们就可以聊天了".equals(ShadowToast.getTextOfLatestToast()));
		radar.findViewById(R.id.nearby_user_imageview_avatar1).performClick();
		// The avatar opens DetailsActivity with a UIDForm in the "form" extra naming the nearest
		// user.
		Intent details = shadowOf(radar).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(near.uid, ((UIDForm) details.getSerializableExtra("form")).getUid());
	}

	@Test
	public void aShakeBringsAMatchWhoseGreetReachesTheStandInAndNoMatchOrAnErrorFails() throws Exception {
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		View pop = shake.findViewById(R.id.shake_popview_linear);
		// Each event has the given x, 2 on y and 9.8 on z; only x changes between calls.
		Consumer<Float> move = x -> shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, 2, 9.8f}).build());

		move.accept(3f);
		// Real time passes and the looper is drained, so a reaction to the small movement would
		// have shown by now; the popup must still be hidden.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, pop.getVisibility());
		move.accept(24f);
		// No other user exists yet, so a strong shake ends in shake_no_feel.
		idleUntil(() -> shake.getString(R.string.shake_no_feel).equals(ShadowToast.getTextOfLatestToast()));

		Store.User her = woman(31.2, 121.4);
		move.accept(24f);
		idleUntil(() -> pop.getVisibility() == View.VISIBLE);
		assertEquals(her.nickname, text(shake, R.id.shake_tv_username));

		pop.performClick();
		// The first popup click greets her and records it for today.
		idleUntil(() -> users.isGreetToday(her.uid));
		pop.performClick();
		// A second click the same day is refused with a toast.
		idleUntil(() -> "今天已经向TA打过招呼了".equals(ShadowToast.getTextOfLatestToast()));

		// With the server stopped, the shake request fails and must show shake_faild.
		ApiServer.stop();
		move.accept(24f);
		idleUntil(() -> shake.getString(R.string.shake_faild).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theLoveShowItemOpensTheWebScreenOnTheStandInsPage() throws Exception {
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		nearby.findViewById(R.id.view_love_show).performClick();
		Intent intent = shadowOf(nearby).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("/m/love_stories", ((WebForm) intent.getSerializableExtra("form")).getUrl());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		idleUntil(() -> "爱情故事".equals(text(web, R.id.txt_top_center)));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
