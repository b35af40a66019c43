/*
 * Listens to the accelerometer from onAfterCreate until onDestroy. A reading past the threshold on
 * any axis starts one shake request, and further readings are ignored until its callback clears
 * the shaking flag. The first user returned is kept as matched and shown in the pop view, and a
 * click on that view greets the user. The three sounds are loaded into one SoundPool when the
 * content is created, and the pool is released together with the sensor listener on destroy. The
 * host set through setWidgetView gets failures and greet results.
 */
package com.app.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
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
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/**
 * Shake: a shake of the phone (the accelerometer past SHAKE_THRESHOLD) asks getShake for a user
 * of the other sex, who pops up with avatar, nickname and distance; a tap on them greets them.
 */
public class ShakeWidget extends BaseWidget implements SensorEventListener, View.OnClickListener {

	/** m/s² on any axis, well past gravity's 9.8. */
	private static final float SHAKE_THRESHOLD = 17;
	private IShakeWidgetView iview;
	private IUserController userController = ControllerFactory.getUserController();
	private ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	private SensorManager sensorManager;
	@SuppressWarnings("deprecation")
	private SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Sample ids returned by load(); the shake, match and failure sounds are played by these ids.
	 */
	private int soundShake;
	private int soundMatch;
	private int soundFaild;
	private TextView txtHint;
	private View popView;
	/**
	 * The user from the latest match; a click on the pop view greets them. It is set only in
	 * show(), which is also what makes the pop view visible.
	 */
	private UserSimpleB matched;
	/**
	 * True while a shake request is in flight, so one shake gesture, which spans many sensor
	 * events, sends a single request.
	 */
	private boolean shaking;

	public ShakeWidget(Context context) {
		super(context);
	}

	public ShakeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShakeWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.shake_widget);
		txtHint = (TextView) findViewById(R.id.shake_hint);
		popView = findViewById(R.id.shake_popview_linear);
		soundShake = soundPool.load(getContext(), R.raw.shake_sound_male, 1);
		soundMatch = soundPool.load(getContext(), R.raw.shake_match, 1);
		soundFaild = soundPool.load(getContext(), R.raw.faild_sound, 1);
	}

	@Override
	protected void addViewAction() {
		popView.setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
		// The listener is registered after the views exist, and only when the device has an
		// accelerometer.
		sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor != null) {
			// SENSOR_DELAY_UI gives a rate suited to the UI, not the fastest the sensor offers.
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
		soundPool.release();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		// Each axis is checked on its own with gravity included: a phone lying flat reads about
		// 9.8 on z, so a jolt has to add a little over 7 to pass 17.
		if (!shaking && (Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD
				|| Math.abs(v[2]) > SHAKE_THRESHOLD)) {
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void shake() {
		// Set before the request goes out, so readings that arrive in the meantime do not start
		// another one.
		shaking = true;
		play(soundShake);
		// The previous match is hidden while the new request runs.
		popView.setVisibility(GONE);
		txtHint.setText(R.string.shake_hint);
		userController.getShake(true, new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				// Cleared before the result is checked, so the user can shake again straight after
				// a failure.
				shaking = false;
				// A null result or an error code fails with the server's reason, or with the local
				// shake_faild text when there is none; an empty or missing list means nobody was
				// found.
				if (obj == null || obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					faild(text(obj == null ? null : obj.getError_reason(), R.string.shake_faild));
				} else if (obj.getList() == null || obj.getList().isEmpty()) {
					faild(getString(R.string.shake_no_feel));
				} else {
					// Only the first user in the list is shown.
					show(obj.getList().get(0));
				}
			}
		});
	}

	private void faild(String msg) {
		play(soundFaild);
		iview.shakeFaild(msg);
	}

	private void show(UserSimpleB user) {
		matched = user;
		play(soundMatch);
		// The avatar loads through the image presenter; the name and distance are set at once.
		imagePresenter.displayImageWithCacheable(user.getSmall_avatar(), (ImageView) findViewById(R.id.shake_img));
		((TextView) findViewById(R.id.shake_tv_username)).setText(user.getNickname());
		((TextView) findViewById(R.id.shake_distance)).setText(user.getDistance());
		txtHint.setText(R.string.shake_feel_ok);
		popView.setVisibility(VISIBLE);
	}

	/** The server's text, or the local one when it sends none. */
	private String text(String msg, int resId) {
		return TextUtils.isEmpty(msg) ? getString(resId) : msg;
	}

	private void play(int sound) {
		// Full volume on both channels, priority 0, no loop, normal rate.
		soundPool.play(sound, 1, 1, 0, 0, 1);
	}

	@Override
	public void onClick(View v) {
		// Greets the user of the latest match.
		userController.greet(matched.getUid(), "", new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP obj) {
				// A null result counts as no network; otherwise the server's reason is shown, with
				// a local default text when it is empty.
				if (obj == null) {
					iview.netUnablePrompt();
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					iview.greetSuccess(text(obj.getError_reason(), R.string.app_great_success_default));
				} else {
					iview.greetFaild(text(obj.getError_reason(), R.string.app_great_fail));
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		// There is no presenter: requests go straight to the user controller.
		return null;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IShakeWidgetView) iview;
	}
}
