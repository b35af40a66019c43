/*
 * Shows two users side by side, each with a round avatar, an HTML caption and a choice button, and
 * reports the tapped one to UserPKPresenter. onAfterCreate asks the presenter for its list, and
 * dataChange asks it for the next pair. pkNext fills the views and stores each user's uid as the
 * button tag. A tap on a tagged button shows that side's success mark and clears both tags; 500 ms
 * later, through the Handler, the uid goes to presenter.pkWoman. Request and network callbacks are
 * forwarded to the IPKWidgetView given to setWidgetView.
 */
package com.app.pkwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userwelcomewidget.R;

public class PKManWidget extends BaseWidget implements IPKView, View.OnClickListener {
	/**
	 * Assigned only by getPresenter. onAfterCreate, onClick, dataChange and the handler read the
	 * field directly, so getPresenter must have run before them.
	 */
	private UserPKPresenter presenter;
	private ImageView imageview_user1;
	private ImageView imageview_user2;
	private ImageView imgview_user1_success;
	private ImageView imgview_user2_success;
	private Button btn_user1;
	private Button btn_user2;
	private IPKWidgetView iview;
	private TextView txt_pk_user1;
	private TextView txt_pk_user2;
	private TextView txt_flop;
	private Button btn_tip_number;
	private ImagePresenter imgPresenter;
	private ImageView imgview_left_heart;
	private ImageView imgview_right_heart;
	/**
	 * Built without a Looper argument, so it uses the Looper of the thread that constructs the
	 * widget. msg.obj is the uid tag copied in onClick, turned into a string for pkWoman.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			presenter.pkWoman(msg.obj.toString());
		}
	};

	public PKManWidget(Context context) {
		super(context);
	}

	public PKManWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PKManWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.welcome_pk);
		btn_tip_number = (Button) findViewById(R.id.btn_welcome_pk_tip_number);
		btn_user1 = (Button) findViewById(R.id.btn_welcome_pk_user1);
		btn_user2 = (Button) findViewById(R.id.btn_welcome_pk_user2);
		imageview_user1 = (ImageView) findViewById(R.id.imageview_welcome_pk_user1);
		imgview_user1_success = (ImageView) findViewById(R.id.imgview_welcome_pk_user1_success);
		imageview_user2 = (ImageView) findViewById(R.id.imageview_welcome_pk_user2);
		imgview_user2_success = (ImageView) findViewById(R.id.imgview_welcome_pk_user2_success);
		imgview_left_heart = (ImageView) findViewById(R.id.imageview_left_heart);
		imgview_right_heart = (ImageView) findViewById(R.id.imageview_right_heart);
		txt_pk_user1 = (TextView) findViewById(R.id.txt_welcome_pk_user1);
		txt_pk_user2 = (TextView) findViewById(R.id.txt_welcome_pk_user2);
		txt_flop = (TextView) findViewById(R.id.txt_flop);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	public void netUnable() {
		// iview is null until setWidgetView runs, so these five forwarders need it set before any
		// request starts.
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
		btn_user1.setOnClickListener(this);
		btn_user2.setOnClickListener(this);
		// ACTION_DOWN switches the left heart and button to the plain look while pressed, and
		// ACTION_UP restores the pink look; other actions leave it unchanged.
		btn_user1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					imgview_left_heart.setImageResource(R.drawable.__heart);
					btn_user1.setTextColor(getResources().getColor(
							R.color.text_normal));
					btn_user1
							.setBackgroundResource(R.drawable.btn_selector_pk_defaullt);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btn_user1.setTextColor(getResources().getColor(
							R.color.text_pink));
					imgview_left_heart
							.setImageResource(R.drawable.heart_pink);
					btn_user1
							.setBackgroundResource(R.drawable.btn_selector_pk_press);
				}
				// Returning false leaves the event unconsumed, so the button still gets its click
				// and onClick runs.
				return false;
			}
		});
		btn_user2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					btn_user2.setTextColor(getResources().getColor(
							R.color.text_normal));
					imgview_right_heart
							.setImageResource(R.drawable.__heart);
					btn_user2
							.setBackgroundResource(R.drawable.btn_selector_pk_defaullt);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					btn_user2.setTextColor(getResources().getColor(
							R.color.text_pink));
					imgview_right_heart.setImageResource(R.drawable.heart_pink);
					btn_user2
							.setBackgroundResource(R.drawable.btn_selector_pk_press);
				}
				return false;
			}
		});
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
		// Needs the presenter that getPresenter created. For users who are not newly registered,
		// the header text switches to the pk_today_recommend string.
		presenter.getPKListAndrefresh();
		if (!presenter.getAppController().isNewRegister()) {
			setNotNewGuyTitle();
		}
	}

	@Override
	public void setWidgetView(IView view) {
		this.iview = (IPKWidgetView) view;
	}

	@Override
	public void onClick(View v) {
		// The tag stays null until pkNext has run, and from a tap until the next pair. Taps before
		// a pair loads do nothing.
		Object obj = v.getTag();
		Message msg = new Message();
		if (obj != null) {
			msg.obj = obj;
			// The remaining-steps count is read at the moment of the tap, before the delayed
			// pkWoman call has run.
			btn_tip_number.setText(presenter.getRemainSteps() + "");
			if (v.getId() == R.id.btn_welcome_pk_user1) {
				imgview_user1_success.setVisibility(View.VISIBLE);
			} else if (v.getId() == R.id.btn_welcome_pk_user2) {
				imgview_user2_success.setVisibility(View.VISIBLE);
			}
			// The 500 ms delay keeps the success mark visible before the presenter moves on;
			// pkNext hides it again for the next pair.
			handler.sendMessageDelayed(msg, 500);
			// With both tags cleared, one pair can post at most one message.
			btn_user1.setTag(null);
			btn_user2.setTag(null);
		}
	}

	public void skip() {
		presenter.skip();
	}

	@Override
	public void setNotNewGuyTitle() {
		txt_flop.setTextSize(20);
		txt_flop.setText(getString(R.string.pk_today_recommend));
	}

	@Override
	public void pkNext(UserSimpleB pk1, UserSimpleB pk2) {
		// Resets the success marks and hearts left by the previous tap before the new pair is
		// shown.
		imgview_user1_success.setVisibility(View.GONE);
		imgview_user2_success.setVisibility(View.GONE);
		txt_pk_user1.setText(Html.fromHtml(getInfo(pk1)));
		txt_pk_user2.setText(Html.fromHtml(getInfo(pk2)));
		imgPresenter.displayImageRound(pk1.getBig_avatar(), imageview_user1,30,null);
		imgPresenter.displayImageRound(pk2.getBig_avatar(), imageview_user2,30,null);
		imgview_left_heart.setImageResource(R.drawable.heart_pink);
		imgview_right_heart.setImageResource(R.drawable.heart_pink);
		// These uid tags arm both buttons for onClick.
		btn_user1.setTag(pk1.getUid());
		btn_user2.setTag(pk2.getUid());
	}

	/**
	 * Builds caption markup for Html.fromHtml: nickname in big text, a line break, a 40%-wide
	 * rule, then height and province. For nickname N, height 170 and province P it returns
	 * <big>N</big><br><hr width='40%' >170cm | P.
	 */
	private String getInfo(UserSimpleB pk) {
		StringBuffer bf = new StringBuffer();
		bf.append("<big>");
		bf.append(pk.getNickname());
		bf.append("</big><br>");
		bf.append("<hr width='40%' >");
		bf.append(pk.getHeight() + "cm | ");
		bf.append(pk.getProvince());
		return bf.toString();
	}

	@Override
	public void dataChange() {
		// Does not touch the views itself; it hands over to presenter.pkNext.
		presenter.pkNext();
	}
}
