/*
 * BaseWidget drives the order. onCreateContent finds the views and shows the user's own avatar,
 * addViewAction wires the clicks, and onAfterCreate sends the nearby request. setWidgetView must
 * have set iview before onAfterCreate, because the request and greet replies report through it.
 * There is no presenter: requests go straight to the user controller, and the slots' tags carry
 * the users between showUsers and onClick.
 */
package com.app.radar;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

import java.util.List;

/**
 * The radar: the user's last known location goes with getNearby, and the users nearby come back
 * nearest first into the slots around the user; a tapped one shows below with greet and pass,
 * and a tap on their avatar opens their details.
 */
public class RadarWidget extends BaseWidget implements View.OnClickListener {

	/**
	 * List index i goes to SLOTS[i], so at most six users appear and any after the sixth are not
	 * shown.
	 */
	private static final int[] SLOTS = {R.id.cimg_nearby1, R.id.cimg_nearby2, R.id.cimg_nearby3,
			R.id.cimg_nearby4, R.id.cimg_nearby5, R.id.cimg_nearby6};
	/**
	 * The number of first successful greets that are reported through greatFirst instead of
	 * greatSuccess.
	 */
	private static final int GREET_FIRST_TIMES = 3;
	private IRadarWidgetView iview;
	private IUserController userController = ControllerFactory.getUserController();
	private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private View layoutUser;
	private ImageView imgUser;
	private TextView txtAge;
	private TextView txtDistance;
	/**
	 * Only select sets this. The avatar tap and greet both read it, so a slot must have been
	 * tapped first.
	 */
	private UserSimpleB selected;
	/**
	 * Counts successful greets in this widget instance only, starting at 0.
	 */
	private int greetTimes;

	public RadarWidget(Context context) {
		super(context);
	}

	public RadarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.radar_widget);
		layoutUser = findViewById(R.id.nearby_linearlayout_userdetail);
		imgUser = (ImageView) findViewById(R.id.nearby_user_imageview_avatar1);
		txtAge = (TextView) findViewById(R.id.nearby_user_textView_age);
		txtDistance = (TextView) findViewById(R.id.nearby_user_textView_distance);
		// The centre image shows the current local user's own avatar.
		imagePresenter.displayImageWithCacheable(userController.getCurrentLocalUser().getAvatar(),
				(ImageView) findViewById(R.id.cimg_nearby_avatar_mine));
	}

	@Override
	protected void addViewAction() {
		// Each slot gets this listener, and onClick's last branch tells slots apart from the other
		// views by their tag.
		for (int id : SLOTS) {
			findViewById(id).setOnClickListener(this);
		}
		imgUser.setOnClickListener(this);
		findViewById(R.id.nearby_user_imageview_pass).setOnClickListener(this);
		findViewById(R.id.nearby_user_imageview_ring).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
		RadarP radarP = new RadarP();
		// Without any cached fix the request still goes out, just without lat and lng set.
		Location location = lastLocation();
		if (location != null) {
			radarP.setLat(location.getLatitude());
			radarP.setLng(location.getLongitude());
		}
		// Paired with requestDataFinish, which the reply calls before checking anything.
		iview.startRequestData();
		userController.getNearby(radarP, new RequestDataCallback<RadarP>() {
			@Override
			public void dataCallback(RadarP obj) {
				iview.requestDataFinish();
				// A null reply is treated as no network.
				if (obj == null) {
					iview.netUnable();
				} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					// Server errors show their reason, and no slot is changed.
					iview.requestDataFail(obj.getError_reason());
				} else {
					// The list may be null, and showUsers hides every slot then.
					showUsers(obj.getList());
				}
			}
		});
	}

	private Location lastLocation() {
		LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers, and the first one that has a cached fix
		// wins, whatever its age.
		for (String provider : manager.getProviders(true)) {
			// This returns only a cached fix and never asks for a new one; without location
			// permission Android throws SecurityException here.
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	private void showUsers(List<UserSimpleB> users) {
		for (int i = 0; i < SLOTS.length; i++) {
			ImageView slot = (ImageView) findViewById(SLOTS[i]);
			// With 4 users, slots 0–3 show and slots 4 and 5 become INVISIBLE, keeping their place
			// in the layout; a null list hides all six.
			boolean shown = users != null && i < users.size();
			slot.setVisibility(shown ? VISIBLE : INVISIBLE);
			if (shown) {
				// The tag holds the whole user, which onClick reads back when the slot is tapped.
				slot.setTag(users.get(i));
				imagePresenter.displayImageWithCacheable(users.get(i).getSmall_avatar(), slot);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.nearby_user_imageview_pass) {
			// Passing only hides the panel, and selected keeps the last user.
			layoutUser.setVisibility(GONE);
		} else if (id == R.id.nearby_user_imageview_ring) {
			greet();
		} else if (id == R.id.nearby_user_imageview_avatar1) {
			// Opens the details of the user currently shown in the panel.
			UIDForm form = new UIDForm();
			form.setUid(selected.getUid());
			ControllerFactory.getAppController().getFunctionRouter().userDetails(form);
		} else {
			// Only the slots, imgUser, pass and ring have this listener, so the remaining case is
			// a slot, whose tag showUsers set.
			select((UserSimpleB) v.getTag());
		}
	}

	private void select(UserSimpleB user) {
		selected = user;
		layoutUser.setVisibility(VISIBLE);
		imagePresenter.displayImageWithCacheable(user.getSmall_avatar(), imgUser);
		// Shown as nickname, two spaces, then the age followed by the nearby_age string.
		txtAge.setText(user.getNickname() + "  " + user.getAge() + getString(R.string.nearby_age));
		txtDistance.setText(user.getDistance());
	}

	/** As on the other lists, the first three successful greets report greatFirst. */
	private void greet() {
		// Greets with an empty source string, while UserPKPresenter passes "pk".
		userController.greet(selected.getUid(), "", new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP obj) {
				if (obj == null) {
					iview.netUnablePrompt();
				} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					// A failure never reaches the counter below, so only successes are counted.
					iview.greatFail(obj.getError_reason());
				} else if (greetTimes++ < GREET_FIRST_TIMES) {
					// error_reason is passed as it is, even when empty.
					iview.greatFirst(obj.getError_reason());
				} else {
					// An empty reason is replaced by app_great_success_default.
					iview.greatSuccess(TextUtils.isEmpty(obj.getError_reason())
							? getString(R.string.app_great_success_default) : obj.getError_reason());
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// No presenter is used, because requests go straight through userController.
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IRadarWidgetView, or this cast throws ClassCastException.
		this.iview = (IRadarWidgetView) iview;
	}
}
