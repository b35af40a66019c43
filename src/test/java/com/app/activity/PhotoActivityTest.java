/*
 * Stores three URLs as temp data under u7, then opens PhotoActivity with a PhotoForm for u7
 * starting at index 1. It checks that the pager has three pages, shows page 1, and that the temp
 * data under u7 is gone afterwards.
 */
package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.app.controller.ControllerFactory;
import com.app.model.form.PhotoForm;
import com.obradex.yuans.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

	@Test
	public void pagesThroughTheFormsPhotosFromItsIndexTakingThemFromTempData() {
		// as DetailsPresenter.toMorePhotos leaves them
		ControllerFactory.getAppController().setTempData("u7",
				Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg", "http://127.0.0.1:9/c.jpg"));
		PhotoForm form = new PhotoForm();
		form.setUid("u7");
		form.setNickName("小雨");
		form.setCurrIndex(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class).putExtra("form", form);
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();

		ViewPager pager = activity.findViewById(R.id.vp_wdiget_photo_page);
		assertEquals(3, pager.getAdapter().getCount());
		// Index 1 is the second of the three URLs, the one setCurrIndex chose.
		assertEquals(1, pager.getCurrentItem());
		// A null here shows that the activity removed the list from temp data when it took it.
		assertNull(ControllerFactory.getAppController().getTempData("u7", false));
	}
}
