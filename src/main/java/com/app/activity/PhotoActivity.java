/*
 * Shows a user's photos in a ViewPager, one inflated page per URL, titled with the form's nickname
 * and starting at the page the PhotoForm param names. The URL list comes from the app controller's
 * temp data under the form's uid. Each page loads its image without the memory cache and hides its
 * progress bar when the load ends, whether or not it worked.
 */
package com.app.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

import java.util.List;

/**
 * Pages through a user's photos: the PhotoForm names the user, whose photo URLs the opener keeps
 * as temp data under the uid, and the photo to start on.
 */
public class PhotoActivity extends YFBaseActivity {

	/**
	 * Default resource 0, so pages show no placeholder while their images load.
	 */
	private final ImagePresenter imagePresenter = new ImagePresenter(0);

	@Override
	protected BaseWidget onCreateWidget() {
		PhotoForm form = (PhotoForm) getParam();
		// A missing list gives an empty pager, because getCount then returns 0.
		final List<String> photos = ControllerFactory.getAppController().getTempData(form.getUid(), true);
		setTitle(form.getNickName());
		ViewPager pager = (ViewPager) findViewById(R.id.vp_wdiget_photo_page);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos == null ? 0 : photos.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				final View page = LayoutInflater.from(PhotoActivity.this).inflate(R.layout.photo_pager_item,
						container, false);
				imagePresenter.displayImageWithNoCache(photos.get(position),
						(ImageView) page.findViewById(R.id.img_widget_photo_page), new RequestDataCallback<Boolean>() {
							@Override
							public void dataCallback(Boolean loaded) {
								// Runs on the main thread after any outcome. The flag is ignored,
								// so a failed load also just hides the spinner.
								page.findViewById(R.id.pgb_widget_photo_loading).setVisibility(View.GONE);
							}
						});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object page) {
				container.removeView((View) page);
			}

			@Override
			public boolean isViewFromObject(View view, Object page) {
				// Pages are matched by the view itself, since instantiateItem returns the page
				// view as its key.
				return view == page;
			}
		});
		// Set after the adapter, so the index refers to pages the adapter can supply.
		pager.setCurrentItem(form.getCurrIndex());
		return null;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
