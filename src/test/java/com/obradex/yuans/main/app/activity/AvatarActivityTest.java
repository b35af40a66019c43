package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
// MAApplication can't be built before every screen exists
@Config(application = Application.class)
public class AvatarActivityTest {

	@Before
	public void start() throws Exception {
		ApiServer.start();
	}

	@After
	public void stop() {
		ApiServer.stop();
	}

	@Test
	public void showsNameAndServerImageThenHidesSpinner() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// the extras as DetailsActivity.lookAvatar sends them
		Bundle bundle = new Bundle();
		bundle.putString("name", "小雨");
		bundle.putString("img", ApiServer.store().saveFile(png.toByteArray(), "png"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarActivity.class).putExtras(bundle);
		AvatarActivity activity = Robolectric.buildActivity(AvatarActivity.class, intent).setup().get();
		View spinner = activity.findViewById(R.id.pb_start);
		for (int i = 0; i < 500 && spinner.getVisibility() != View.GONE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		assertEquals("小雨", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
		assertEquals(View.GONE, spinner.getVisibility());
		ImageView avatar = (ImageView) activity.findViewById(R.id.iv_avatar);
		assertEquals(40, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}
}
