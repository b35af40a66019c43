/*
 * Builds the signed-in user's own home panel. It inflates the layout, wires clicks, and redraws
 * counts, medals, avatar and balance whenever a UserDetailP arrives through userDataChange. Data
 * flows from UserMainPresenter into this widget. Most click targets route through the presenter's
 * function router, while settings, picture taking, toasts and network prompts are handed to the
 * host IUserMainWidgetView. Order matters: getPresenter and setWidgetView must run before
 * onCreateContent, which reads the presenter field and calls setPix on iview. A local broadcast
 * registered there triggers refresh until onDestroy unregisters it.
 */
package com.app.userwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.widget.CircleImageView;
import com.app.widget.DialogBuilder;
import com.lanbetia.user.R;

/**
 * Serves as the IUserMainView the presenter talks to and as the single click listener for every
 * tappable view; onClick tells the views apart by id.
 */
public class UserMainWidget extends BaseWidget implements IUserMainView, View.OnClickListener {

	/**
	 * Created lazily by getPresenter; every method that dereferences it assumes that call already
	 * happened.
	 */
	private UserMainPresenter presenter;
	/**
	 * Host view set by setWidgetView; it receives the calls this widget forwards rather than
	 * handles itself.
	 */
	private IUserMainWidgetView iview;
	private View my_info;
	private TextView my_photo;
	private TextView my_attention;
	private View my_verfity;
	private View layout_user_main_yuanfenzhishu;
	private View settings_item;
	private CircleImageView imgView_user_avatar;
	private TextView txt_avatar_state;
	private ImageView imgview_camera;
	private View look_me_item;
	private View attention_me_item;
	private TextView text_like_me_num;
	private TextView text_look_me_num;
	private View request_condition;
	private TextView textview_user_name;
	private ImagePresenter imgPresenter;
	private View imageview_medal_credit;
	private ImageView imageview_medal_monthly;
	private ImageView imageview_medal_member;
	private TextView txt_me_info_complate;
	private TextView txt_user_money;
	private ImageView imageview_user_main_hon;
	private ImageView imgview_user_bg;
	/**
	 * Drawables indexed by the honesty level from UserDetailP; userDataChange only indexes into it
	 * for levels 0 through 5, the array's bounds.
	 */
	private int[] honestImage = new int[] { R.drawable.user_honest_level_0, R.drawable.user_honest_level_1, R.drawable.user_honest_level_2, R.drawable.user_honest_level_3, R.drawable.user_honest_level_4, R.drawable.user_honest_level_5 };
	private ProgressBar pgb_user_main_widget_load;
	private View layout_user_main_feedback;
	private View layout_get_money;
	/**
	 * Medal margins in pixels: marginTop and marginRight apply to an earned medal, normalMT and
	 * normalMR to a grey one. All four stay 0 until setMarginPix and setNormal are called, and
	 * userDataChange truncates them to int.
	 */
	private float marginRight;
	private float marginTop;
	private float normalMR;
	private float normalMT;
	private View layout_id_check;
	/**
	 * Listens for the user-detail refresh action; created once in onCreateContent and unregistered
	 * in onDestroy.
	 */
	private RefreshReceiver refreshReceiver;

	public UserMainWidget(Context context) {
		super(context);
	}

	public UserMainWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserMainWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void netUnable() {
		// Forwards network-state notices to the host, which owns any prompt UI.
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
		
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
		// Hides the spinner shown by startRequestData so a failed load does not leave it spinning.
		pgb_user_main_widget_load.setVisibility(View.GONE);
	}

	@Override
	public void requestDataFinish() {
		pgb_user_main_widget_load.setVisibility(View.GONE);
		
	}

	@Override
	public void startRequestData() {
		
		pgb_user_main_widget_load.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Binds views from user_main_layout. Every field looked up here is later dereferenced without
	 * null checks, so each id must exist in the layout.
	 */
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_main_layout);
		
		text_look_me_num = (TextView) findViewById(R.id.text_look_me_num);
		text_like_me_num = (TextView) findViewById(R.id.text_like_me_num);
		textview_user_name = (TextView) findViewById(R.id.textview_user_name);
		layout_get_money = findViewById(R.id.layout_get_money);
		imgView_user_avatar = (CircleImageView) findViewById(R.id.imgview_user_avatar);
		
		imageview_medal_monthly = (ImageView) findViewById(R.id.imageview_monthly);
		imageview_medal_member = (ImageView) findViewById(R.id.imageview_member);
		imageview_user_main_hon = (ImageView)findViewById(R.id.imageview_user_main_hon);
		imgview_camera = (ImageView) findViewById(R.id.imgview_camera);
		imageview_medal_credit = findViewById(R.id.imageview_medal_credit);
		layout_id_check = findViewById(R.id.layout_id_check);
		layout_user_main_yuanfenzhishu = findViewById(R.id.layout_user_main_yuanfenzhishu);
		layout_user_main_feedback = findViewById(R.id.layout_user_main_feedback);
		my_info = findViewById(R.id.layout_my_info);
		my_photo = (TextView) findViewById(R.id.txt_user_main_photo);
		my_attention = (TextView) findViewById(R.id.txt_user_main_attention);
		my_verfity = findViewById(R.id.layout_my_verfity);
		txt_me_info_complate = (TextView) findViewById(R.id.txt_user_main_info);
		txt_user_money = (TextView) findViewById(R.id.btn_recharge);
		txt_avatar_state = (TextView) findViewById(R.id.txt_avatar_state);
		imgview_user_bg = (ImageView) findViewById(R.id.imgview_user_bg);
		look_me_item = findViewById(R.id.layout_look_me_item);
		attention_me_item = findViewById(R.id.layout_attention_me_item);
		settings_item = findViewById(R.id.layout_settings_item);
		request_condition = findViewById(R.id.layout_request_condition);
		pgb_user_main_widget_load = (ProgressBar) findViewById(R.id.pgb_user_main_widget_load);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		// The guard keeps one receiver per widget if content is created again. The action string
		// comes from the presenter's app controller, so the presenter must already exist here.
		if(refreshReceiver==null){
			refreshReceiver = new RefreshReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(presenter.getAppController().getUserDetailRefreshAction());
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, filter);
		}
		// Delegates to the host, so iview must be set before content is created.
		setPix();
	}

	@Override
	protected void onAfterCreate() {

		// Runs after the views are bound. refresh then asks the presenter for user data, which is
		// drawn by userDataChange.
		imgView_user_avatar.setBorder(3);
		refresh();

	}

	/**
	 * Every view registered here shares this widget as its listener. Because onClick dispatches by
	 * id, a view added here also needs a branch there.
	 */
	@Override
	protected void addViewAction() {
		my_info.setOnClickListener(this);
		my_photo.setOnClickListener(this);
		my_attention.setOnClickListener(this);
		my_verfity.setOnClickListener(this);
		look_me_item.setOnClickListener(this);
		attention_me_item.setOnClickListener(this);
		layout_user_main_yuanfenzhishu.setOnClickListener(this);
		layout_user_main_feedback.setOnClickListener(this);
		settings_item.setOnClickListener(this);
		request_condition.setOnClickListener(this);
		imgView_user_avatar.setOnClickListener(this);
		layout_id_check.setOnClickListener(this);
		txt_me_info_complate.setOnClickListener(this);
		
		imageview_medal_credit.setOnClickListener(this);
		imageview_medal_monthly.setOnClickListener(this);
		imageview_medal_member.setOnClickListener(this);
		layout_get_money.setOnClickListener(this);

	}

	@Override
	public Presenter getPresenter() {
		// The first call builds the presenter with this widget as its view, and later calls reuse
		// it.
		if (presenter == null)
			presenter = new UserMainPresenter(this);
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		// Casts without a check, so passing a view that is not an IUserMainWidgetView throws
		// ClassCastException.
		this.iview = (IUserMainWidgetView) iview;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateContent and must receive the same receiver
		// instance.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
	}

	@Override
	public void userDataChange(final UserDetailP currUser) {
		// A null user leaves every view as it was.
		if (currUser != null) {
			// Label and count are joined with a line break, and the count is coloured grey through
			// HTML. For example, 12 albums render as the album label over a grey 12; follows use
			// the same pattern below.
			String photo = getString(R.string.user_main_zhao_pian) + "<br>" + "<font color='#cccccc'>" + currUser.getTotal_albums() + "</font>";
			Spanned sp = Html.fromHtml(photo);
			my_photo.setText(sp);
			String atten = getString(R.string.user_main_guan_zhu) + "<br>" + "<font color='#cccccc'>" + currUser.getTotal_follows() + "</font>";
			sp = Html.fromHtml(atten);
			my_attention.setText(sp);

			setNickName(currUser.getNickname());
			// The same LayoutParams object is changed and set back so the new margins take effect.
			// An earned medal gets the active margins and coloured art; otherwise it gets the
			// normal margins and grey art.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageview_medal_monthly.getLayoutParams();
			if (currUser.getMonthly()) {
				lp.setMargins(0, (int) marginTop, (int) marginRight, 0);
				imageview_medal_monthly.setImageResource(R.drawable.meda_monthly_s);
				imageview_medal_monthly.setLayoutParams(lp);
			} else {
				lp.setMargins(0, (int) normalMT, (int) normalMR, 0);
				imageview_medal_monthly.setImageResource(R.drawable.meda_monthly_gray);
				imageview_medal_monthly.setLayoutParams(lp);
			}
			lp = (RelativeLayout.LayoutParams) imageview_medal_member.getLayoutParams();
			if (currUser.isVip()){
				lp.setMargins(0, (int) marginTop, (int) marginRight, 0);
				imageview_medal_member.setImageResource(R.drawable.meda_member_s);
				imageview_medal_member.setLayoutParams(lp);
			}else{
				lp.setMargins(0, (int) normalMT, (int) normalMR, 0);
				imageview_medal_member.setImageResource(R.drawable.meda_member_gray);
				imageview_medal_member.setLayoutParams(lp);
			}

			setAvatar(currUser);

			// Followers feed the liked-me badge and visitors feed the looked-at-me badge.
			int likesNum = currUser.getTotal_followers();
			int lookNum = currUser.getTotal_visitors();
			changeNumState(likesNum, text_like_me_num);
			changeNumState(lookNum, text_look_me_num);
			txt_user_money.setText(String.valueOf(currUser.getMoney()));
			

			// An out-of-range level falls back to 0, and setImageResource with 0 shows no image.
			// For example, a level of 3 picks user_honest_level_3, while 6 or -1 clears the view.
			int honest = 0;
			if(currUser.getHonest()>-1&&currUser.getHonest()<honestImage.length){
				honest = honestImage[currUser.getHonest()];
			}
			imageview_user_main_hon.setImageResource(honest);
			
		}
	}

	/**
	 * Shows a badge only for positive counts. Counts 1 to 9 get the round background and 10 or
	 * more the rectangular one so that extra digits fit. Zero or a negative count hides the badge.
	 */
	private void changeNumState(int num, TextView text) {
		if (num > 0) {
			text.setVisibility(View.VISIBLE);
			if (num > 9) {
				text.setBackgroundResource(R.drawable.text_num_bg_rect);
				text.setText(String.valueOf(num));
			} else {
				text.setBackgroundResource(R.drawable.text_num_bg);
				text.setText(String.valueOf(num));
			}
		} else {
			text.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses the avatar by auth state. A failed check or -1 shows the camera hint and a
	 * placeholder chosen by sex, where 1 picks the male head and any other value the female one;
	 * only the failed case also shows the status label. Any other state hides the camera, shows a
	 * label only while the avatar waits for review, and loads the remote avatar.
	 */
	private void setAvatar(final UserDetailP currUser) {
		if (currUser.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarFail.getValue() || currUser.getAvatar_auth() == -1 ) {
			imgview_camera.setVisibility(View.VISIBLE);
					if(currUser.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarFail.getValue()){
						txt_avatar_state.setVisibility(View.VISIBLE);
						txt_avatar_state.setText("头像不合格");
					}
					if (currUser.getSex() == 1) {
						imgView_user_avatar.setImageResource(R.drawable.round_image_head_man);
					} else {
						imgView_user_avatar.setImageResource(R.drawable.round_image_head_girl);
					}
		} else {
			if (currUser.getAvatar_auth() == UserDetailP.AVATAR_AUTH.AvatarWait.getValue()) {
				txt_avatar_state.setVisibility(View.VISIBLE);
				txt_avatar_state.setText("审核中");
			} else {
				txt_avatar_state.setVisibility(View.GONE);
			}
			imgview_camera.setVisibility(View.GONE);
			// The bitmap arrives through the callback, so it may be set after this method has
			// returned.
			imgPresenter.loadBitmap(currUser.getAvatar(), new RequestDataCallback<Bitmap>() {

				@Override
				public void dataCallback(Bitmap bitmap) {
					imgView_user_avatar.setImageBitmap(bitmap);

				}
			});

		}
	}

	@Override
	public void refresh() {
		// Called by onAfterCreate and by the refresh broadcast; it only asks the presenter to load
		// user data.
		presenter.getUserData();
	}

	@Override
	public void toMoreGuest() {
		presenter.getFunctionRouter().seeMeList();
		
	}

	@Override
	public void toCondition() {
		presenter.getFunctionRouter().conditionFriend();
	}

	@Override
	public void toUserInfo() {
		presenter.getFunctionRouter().profileEidt();
		
	}

	@Override
	public void toAlbum() {
		presenter.getFunctionRouter().openUserAppAlbum();
		
	}

	@Override
	public void toSetting() {
		iview.toSetting();
	}

	@Override
	public void toCredit() {
		presenter.getFunctionRouter().creditPage();
	}

	@Override
	public void toMonthly() {
		presenter.getFunctionRouter().messageMonth();
	}

	public void toPowerCenter() {
		presenter.getFunctionRouter().productPage();
		
	}

	@Override
	public void toVIP() {
		presenter.getFunctionRouter().vipMemberDes();
		
	}

	@Override
	public void toBindMobile() {
		presenter.getFunctionRouter().bindMobilePhone();
	}

	@Override
	public void toAuthIDCard() {
		presenter.getFunctionRouter().authIDCard();
	}

	@Override
	public void toUserDetails(String uid) {
		UIDForm form = new UIDForm();
		form.setUid(uid);
		form.setStatus(true);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callback) {
		iview.takePicture(callback);
	}

	@Override
	public void onClick(View v) {
		// The info row and the completeness text both open profile editing, and the balance button
		// and the get-money row both open the same red-bean page.
		int id = v.getId();
		if (R.id.layout_my_info == id || R.id.txt_user_main_info == id) {
			toUserInfo();
		} else if (R.id.txt_user_main_photo == id) {
			toAlbum();
		} else if (R.id.txt_user_main_attention == id) {
			toMyAttention();
		} else if (R.id.layout_my_verfity == id) {
			toPowerCenter();
		} else if (R.id.layout_look_me_item == id) {
			toMoreGuest();
		} else if (R.id.layout_attention_me_item == id) {
			presenter.getAppController().getFunctionRouter().followedMe();
		} else if (R.id.layout_user_main_yuanfenzhishu == id) {
			presenter.getFunctionRouter().toSetMatchQuestions();
		} else if (R.id.layout_user_main_feedback == id) {
			presenter.getFunctionRouter().helper();
		} else if (R.id.layout_settings_item == id) {
			toSetting();
		} else if (R.id.layout_request_condition == id) {
			toRequestFriend();
		} else if (R.id.imageview_medal_credit == id) {
			toCredit();
		} else if (R.id.imgview_user_avatar == id) {
			// An avatar tap asks the host for a picture path, previews it at once, and then
			// uploads it.
			iview.takePicture(new RequestDataCallback<String>() {

				@Override
				public void dataCallback(String path) {
					Uri uri = Uri.parse(path);
					imgView_user_avatar.setImageURI(uri);
					// only upload when the picked file decodes as an image
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					
					if (bitmap != null) {
						imgview_camera.setVisibility(View.GONE);
						// The decoded bitmap serves only as a check, so it is recycled right away
						// to free its memory; the preview uses the URI instead.
						if (!bitmap.isRecycled())
							bitmap.recycle();
						presenter.uploadAva(path, null);
					}

				}
			});
		}else if (R.id.imageview_monthly==id){
			toMonthly();
		}else if(R.id.imageview_member==id){
			toVIP();
		}else if(R.id.btn_recharge==id){
			presenter.getFunctionRouter().redBean();
		}else if(R.id.layout_id_check==id){
			presenter.getAppController().getFunctionRouter().authIDCard();
		}else if(R.id.layout_get_money==id){
			presenter.getFunctionRouter().redBean();
		}
	}

	@Override
	public void uploadAvatarFail(String msg) {
		showToast(msg);
	}

	@Override
	public void uploadAvatarWaitCheck(String msg) {
		showToast(msg);

	}

	@Override
	public void showToast(String msg) {
		iview.showToast(msg);
	}

	@Override
	public void setInfoPercent(int num) {
		// Shows the percentage in grey under the label, so 80 renders as 80%.
		String str = "资料完成度<br><font color='#cccccc'>"+num+"%</font>";
		Spanned sp = Html.fromHtml(str);
		txt_me_info_complate.setText(sp);
		MLog.e("error",":"+BaseProtocol.Error.ErrorNone.getValue());
		
	}

	@Override
	public void setAlumbNum(int num) {

	}

	@Override
	public void setLookedMeNum(int num) {
		
	}

	@Override
	public void toMyAttention() {
		iview.toMyAttention();
	}

	@Override
	public void setConcernedMeNum(int num) {
		
	}

	@Override
	public void setMyAttention(int num) {
		
	}

	@Override
	public void toRequestFriend() {
		presenter.getFunctionRouter().conditionFriend();
	}

	@Override
	public void showJoinVIP() {
		// Shows the pay-VIP dialog through the shared DialogBuilder instance, using this widget's
		// context.
		DialogBuilder.Instance().showPayVip(getContext());
		
	}

	@Override
	public void toAppStore() {
		iview.toAppStore();
	}

	@Override
	public void setNickName(String name) {

		textview_user_name.setText(name);
	}

	@Override
	public void setPix() {
		iview.setPix();
	}

	/**
	 * Takes top before right. The values take effect at the next userDataChange for medals that
	 * are earned.
	 */
	public void setMarginPix(float top, float right) {
		this.marginRight = right;
		this.marginTop = top;
	}
	/**
	 * Margins for grey, unearned medals. Like setMarginPix, they apply only at the next
	 * userDataChange.
	 */
	public void setNormal(float top, float right){
		this.normalMT = top;
		this.normalMR = right;
		
	}
	/**
	 * Reloads user data whenever the user-detail refresh action is broadcast locally.
	 */
	private class RefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks the action again even though the filter registered in onCreateContent holds
			// only this one.
			if(intent.getAction().equals(presenter.getAppController().getUserDetailRefreshAction()))
				refresh();
		}
		
	}
}
