/*
 * Writes a 40×30 PNG, saves it in ApiServer's store and opens AvatarActivity with that file's
 * address and a name. It waits for the pb_start spinner to be gone, then checks that the title
 * shows the name and that the ImageView holds a bitmap 40 pixels wide.
 */
package com.obradex.yuans.main.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.stub.server.ApiServer;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AvatarActivityTest extends StandInServerTest {

	@Test
	public void showsNameAndServerImageThenHidesSpinner() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank RGB image is enough, since only its width is checked afterwards.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		// the extras as DetailsActivity.lookAvatar sends them
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarActivity.class).putExtra("name", "小雨")
				.putExtra("img", ApiServer.store().saveFile(png.toByteArray(), "png"));
		AvatarActivity activity = Robolectric.buildActivity(AvatarActivity.class, intent).setup().get();
		View spinner = activity.findViewById(R.id.pb_start);
		// The image is checked only after the spinner is gone, which marks the end of loading.
		idleUntil(() -> spinner.getVisibility() == View.GONE);

		assertEquals("小雨", ((TextView) activity.findViewById(R.id.txt_top_center)).getText().toString());
		ImageView avatar = activity.findViewById(R.id.iv_avatar);
		assertEquals(40, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}
}
