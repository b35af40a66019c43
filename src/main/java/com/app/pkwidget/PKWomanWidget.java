/*
 * Shows six avatars and six hearts, lets the user skip or send hearts, and hands both actions to
 * UserPKPresenter. onAfterCreate looks up the heart and avatar views, builds one shared animation
 * set, then asks the presenter for its list. dataChange later fills each avatar from
 * presenter.getUser and tags it with that user's uid. Tapping the skip button animates all six
 * hearts, and the animation's start schedules presenter.pkMan 1200 ms later through the Handler;
 * the skip text calls presenter.skip at once. Request and network callbacks go to the
 * IPKWidgetView passed to setWidgetView.
 */
package com.app.pkwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.lanbetia.userwelcomewidget.R;

public class PKWomanWidget extends BaseWidget implements IPKView,
		View.OnClickListener {

	private TextView txt_skip;
	/**
	 * Created only in getPresenter, which must run before onAfterCreate, onClick, dataChange or
	 * the handler use it.
	 */
	private UserPKPresenter presenter;
	private IPKWidgetView iview;
	private AlphaAnimation aAnim;
	private TranslateAnimation tAnim;
	private ScaleAnimation scaleAnimation;
	private AnimationSet animSet;
	private ImageView[] loveArray;
	private ImagePresenter imgPresenter;
	private CircleImageView[] greetManAvatars;
	private TextView txt_tip_nmessages;
	private Button btn_skip;

	public PKWomanWidget(Context context) {
		super(context);
	}

	public PKWomanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PKWomanWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setNotNewGuyTitle() {
		txt_tip_nmessages.setTextSize(20);
		txt_tip_nmessages.setText(R.string.pk_today_recommend);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.welcome_woman_pk);

		txt_skip = (TextView) findViewById(R.id.txt_welcome_woman_pk_skip);
		txt_tip_nmessages = (TextView) findViewById(R.id.txt_welcome_pk_tip_nmessages);
		btn_skip = (Button) findViewById(R.id.btn_welcome_woman_pk_skip);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		// Both arrays hold six slots. init fills them in onAfterCreate, and moveHeart and
		// dataChange loop over their full lengths, so both need init to have run.
		loveArray = new ImageView[6];
		greetManAvatars = new CircleImageView[6];
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();

	}

	@Override
	public void requestDataFail(String message) {
		iview.requestDataFail(message);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();

	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	protected void addViewAction() {
		txt_skip.setOnClickListener(this);
		btn_skip.setOnClickListener(this);
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new UserPKPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
		// init must come first so that dataChange and moveHeart find filled arrays. animInitialize
		// must run before any skip-button tap uses animSet.
		init();
		animInitialize();
		presenter.getPKListAndrefresh();
		if (!presenter.getAppController().isNewRegister()) {
			setNotNewGuyTitle();
		}
	}

	private void init() {
		loveArray[0] = (ImageView) findViewById(R.id.love_heart_1);
		loveArray[1] = (ImageView) findViewById(R.id.love_heart_2);
		loveArray[2] = (ImageView) findViewById(R.id.love_heart_3);
		loveArray[3] = (ImageView) findViewById(R.id.love_heart_4);
		loveArray[4] = (ImageView) findViewById(R.id.love_heart_5);
		loveArray[5] = (ImageView) findViewById(R.id.love_heart_6);
		greetManAvatars[0] = (CircleImageView) findViewById(R.id.imgview_avatar_1);
		greetManAvatars[1] = (CircleImageView) findViewById(R.id.imgview_avatar_2);
		greetManAvatars[2] = (CircleImageView) findViewById(R.id.imgview_avatar_3);
		greetManAvatars[3] = (CircleImageView) findViewById(R.id.imgview_avatar_4);
		greetManAvatars[4] = (CircleImageView) findViewById(R.id.imgview_avatar_5);
		greetManAvatars[5] = (CircleImageView) findViewById(R.id.imgview_avatar_6);
		// The same corner values are applied to all six avatars once, before the presenter is
		// asked for data.
		greetManAvatars[0].setRound(5, 5);
		greetManAvatars[1].setRound(5, 5);
		greetManAvatars[2].setRound(5, 5);
		greetManAvatars[3].setRound(5, 5);
		greetManAvatars[4].setRound(5, 5);
		greetManAvatars[5].setRound(5, 5);

	}

	@Override
	public void setWidgetView(IView view) {
		this.iview = (IPKWidgetView) view;
	}

	/***
	 * 动画初始化
	 */
	public void animInitialize() {
		aAnim = new AlphaAnimation(1.0f, 0.0f);
		// Moves up 100 px from the start point, since this constructor takes absolute pixel
		// offsets.
		tAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -100.0f);
		// Grows from zero to three times full size around the view's centre (0.5, 0.5 relative to
		// itself).
		scaleAnimation = new ScaleAnimation(0, 3, 0, 3,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// With false, each child keeps its own interpolator. The set's 1000 ms duration applies to
		// all three, and fill-after leaves each heart at the final state, fully transparent and
		// scaled up.
		animSet = new AnimationSet(false);
		animSet.addAnimation(tAnim);
		animSet.addAnimation(scaleAnimation);
		animSet.addAnimation(aAnim);
		animSet.setDuration(1000);
		animSet.setFillAfter(true);
		animSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The 1200 ms delay lets the 1000 ms animation finish, plus 200 ms, before pkMan
				// runs; a restart replaces the run still waiting.
				handle.removeMessages(0);
				handle.sendEmptyMessageDelayed(0, 1200);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (R.id.txt_welcome_woman_pk_skip == v.getId()) {
			presenter.skip();
		} else if (R.id.btn_welcome_woman_pk_skip == v.getId()) {
			moveHeart();
		}

	}

	/***
	 * 移动心型动画
	 */
	private void moveHeart() {
		// The same animSet instance is started on all six hearts, so they move together and share
		// its listener.
		for (int i = 0; i < loveArray.length; i++) {
			loveArray[i].setVisibility(View.VISIBLE);
			loveArray[i].startAnimation(animSet);
		}
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs once per delayed message 0 posted from onAnimationStart; the message carries no
			// data.
			presenter.pkMan();

		}
	};

	public void skip() {
		presenter.skip();

	}

	/**
	 * Pairs are not shown here; users appear through dataChange.
	 */
	@Override
	public void pkNext(UserSimpleB user1, UserSimpleB user2) {
		
	}

	@Override
	public void dataChange() {

		for (int i = 0; i < greetManAvatars.length; i++) {
			// For i from 0 to 5, loads the small avatar with caching and tags the view with the
			// uid. This relies on the presenter returning a user for each index, since a null user
			// throws here.
			UserSimpleB user = presenter.getUser(i);
			imgPresenter.displayImageWithCacheable(user.getSmall_avatar(),
					greetManAvatars[i]);
			greetManAvatars[i].setTag(user.getUid());
		}
	}
}
