/*
 * Shows one user's profile as a custom widget: it inflates the layout, sends taps to a
 * DetailsPresenter, and fills every section when a UserDetailP arrives through dataChange. Control
 * runs from onAfterCreate, which reads the UIDForm from the host view and starts a load, to
 * dataChange, which fills the header, photo grid, detail list, contact lines and partner
 * conditions in turn. Most other callbacks pass results on to the host IDetailsWidgetView given in
 * setWidgetView. getPresenter must run before anything that uses detailsPresenter or
 * imagePresenter, since both are created only there.
 */
package com.app.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.form.PhotoForm;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.CircleImageView;
import com.app.widget.DialogBuilder;
import com.example.detailswidget.R;

public class DetailsWidget extends BaseWidget implements IDetailsView,
		View.OnClickListener {
	private DetailsPresenter detailsPresenter = null;
	private ImagePresenter imagePresenter = null;
	/**
	 * Host view that receives nearly every callback this widget gets from the presenter; it is
	 * null until setWidgetView runs, and each forwarding method needs it set.
	 */
	private IDetailsWidgetView iview = null;
	private Button btnNext = null;
	private Button btnGreet = null;
	private Button btnFollow = null;
	private Button btnChat = null;
	private Button btnBlack = null;
	private Button btnReport = null;
    private ImageView imgview_bg;
    private TextView txtName;
    private TextView txtAge;
    private TextView txtPlace;
    private TextView txtHeight;
	private ImageView imageMember;
	private ImageView imageMonthly;
	private CircleImageView imgAvatar = null;
	private TextView txtPhotoNum = null;
	private TextView txtMonologue = null;
	private ListView listView = null;
	private TextView txtConnectQQ = null;
	private TextView txtConnectPhone = null;
	private TextView txtSearchMore = null;
	private TextView txtConditionsPlace = null;
	private TextView txtConditionsHeight = null;
	private TextView txtConditionsIncome = null;
	private TextView txtConditionsAge = null;
	private TextView txtConditionsEdu = null;
    private TextView textview_userdetails_distance = null;
    private TextView textview_userdetails_distance2 = null;
	private GridView gdvPhotos = null;
	private View viewConact = null;
	private View viewPhotos = null;
	private ScrollView scrollView = null;
    private View layout_userdetail_online_state;
    private TextView txtOnlineState;
    private View layout_userdetail_online_state2;
    private TextView txtOnlineState2;
	/**
	 * Created on the first non-empty album list and reused for later users, so the grid keeps one
	 * adapter.
	 */
	private DetailPhotoAdapter photoAdapter = null;
	private int dpi;
	private int smallPxHeight;
	private int bigPxHeight;

	public DetailsWidget(Context context) {
		super(context);
	}

	public DetailsWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailsWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		this.loadLayout(R.layout.details_widget);
		this.btnNext = (Button) this.findViewById(R.id.btn_detail_next);
		this.btnGreet = (Button) this.findViewById(R.id.btn_detail_greet);
		this.btnChat = (Button) this.findViewById(R.id.btn_detail_chat);
		this.btnFollow = (Button) this.findViewById(R.id.btn_detail_follow);
		this.btnBlack = (Button) this.findViewById(R.id.btn_details_black);
		this.btnReport = (Button) this.findViewById(R.id.btn_details_report);
		this.imgAvatar = (CircleImageView) this
				.findViewById(R.id.img_details_avatar);
		this.txtName = (TextView) this.findViewById(R.id.textview_details_name);
		this.txtAge = (TextView) this.findViewById(R.id.textview_details_age);
		this.txtPlace = (TextView) this.findViewById(R.id.textview_details_place);
		this.txtHeight = (TextView) this.findViewById(R.id.textview_details_height);
        this.textview_userdetails_distance = (TextView) this.findViewById(R.id.textview_userdetails_distance);
        this.textview_userdetails_distance2 =(TextView) this.findViewById(R.id.textview_userdetails_distance2);
        layout_userdetail_online_state = this.findViewById(R.id.layout_userdetail_online_state);
        txtOnlineState = (TextView) findViewById(R.id.textview_userdetail_online_state);
        layout_userdetail_online_state2 = this.findViewById(R.id.layout_userdetail_online_state2);
        txtOnlineState2 = (TextView) findViewById(R.id.textview_userdetail_online_state2);
		this.imageMember = (ImageView) this
				.findViewById(R.id.imageview_detail_member);
		this.imageMonthly = (ImageView) this
				.findViewById(R.id.imageview_detail_monthly);
        this.imgview_bg= (ImageView) this
                .findViewById(R.id.imgview_bg);
		this.txtPhotoNum = (TextView) this
				.findViewById(R.id.txt_details_photos_num);
		this.txtMonologue = (TextView) this
				.findViewById(R.id.txt_details_monologue);
		this.listView = (ListView) this.findViewById(R.id.listview_user_detaile);
		// Keeps the list, which sits inside the scroll view, from taking focus.
		this.listView.setFocusable(false);

		this.txtConnectQQ = (TextView) this
				.findViewById(R.id.txt_details_contact_qq);
		this.txtConnectPhone = (TextView) this
				.findViewById(R.id.txt_details_contact_phone);
		this.txtConditionsPlace = (TextView) this
				.findViewById(R.id.txt_details_condiitions_place);
		this.txtConditionsHeight = (TextView) this
				.findViewById(R.id.txt_details_condiitions_height);
		this.txtConditionsIncome = (TextView) this
				.findViewById(R.id.txt_details_condiitions_income);
		this.txtConditionsAge = (TextView) this
				.findViewById(R.id.txt_details_condiitions_age);
		this.txtConditionsEdu = (TextView) this
				.findViewById(R.id.txt_details_condiitions_edu);
		this.scrollView = (ScrollView) this
				.findViewById(R.id.scrollview_details);
		this.viewConact = this.findViewById(R.id.layout_details_contact);
		this.viewPhotos = this.findViewById(R.id.layout_details_photos_block);
		this.gdvPhotos = (GridView) this.findViewById(R.id.gdv_details_photos);
		this.scrollView.smoothScrollTo(0, 10);

	}

	@Override
	public void setWidgetView(IView iview) {
		// The cast fails if the host does not implement IDetailsWidgetView.
		this.iview = (IDetailsWidgetView) iview;
	}

	/**
	 * Throws a NullPointerException if called before getPresenter has created the presenter.
	 */
	public boolean isNetAvailable() {
		return this.detailsPresenter.isNetAvailable();
	}

	@Override
	protected void onAfterCreate() {
		// The form comes from the host view; with no form, nothing is loaded and the screen stays
		// empty.
		UIDForm form = this.getParamForm();
		if (form != null) {
			// A form whose status is set hides the Next button; the load starts either way.
			if (form.isStatus())
				this.btnNext.setVisibility(View.GONE);
			this.detailsPresenter.getData();
		}
	}

	@Override
	protected void addViewAction() {
		this.btnNext.setOnClickListener(this);
		this.btnGreet.setOnClickListener(this);
		this.btnFollow.setOnClickListener(this);
		this.btnBlack.setOnClickListener(this);
		this.btnReport.setOnClickListener(this);
		this.btnChat.setOnClickListener(this);
        //查看列表状态
        this.layout_userdetail_online_state.setOnClickListener(this);
        this.layout_userdetail_online_state2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_detail_next) {
			this.detailsPresenter.next();
		} else if (v.getId() == R.id.btn_detail_greet) {
			this.detailsPresenter.greet();
			// The button text changes at once, without waiting for the presenter; greetFail puts
			// it back if the presenter says no greeting was made.
			this.changeGreetButtonStatus(true);
		} else if (v.getId() == R.id.btn_detail_follow) {
			this.detailsPresenter.follow();
			// Like greet, the follow text switches at once, before any reply.
			this.changeFollowButtonStatus(true);
		} else if (v.getId() == R.id.btn_detail_chat) {
			this.detailsPresenter.chat();
		} else if (v.getId() == R.id.btn_details_black) {
			this.detailsPresenter.black();
		} else if (v.getId() == R.id.btn_details_report) {
			this.detailsPresenter.report();
		} else if (v.getId() == R.id.layout_userdetail_online_state
                ||v.getId() == R.id.layout_userdetail_online_state2) {
			// Only viewers who may not see online status get the pay-for-VIP dialog; for others
			// the tap does nothing here.
			if(!detailsPresenter.isCanViewOnline()){
				DialogBuilder.Instance().showPayVip(this.getContext(), R.string.nearby_pay_online_details);
			}
		} else if (v.getId() == R.id.layout_details_contact) {
			this.detailsPresenter.getAppController().getFunctionRouter().vipMemberDes();
		}
	}

	public void setPX(int small, int big, int DPI) {
	}

	/**
	 * Sizes the list to the full height of all its rows so the outer scroll view scrolls the whole
	 * page. Each row is built and measured with 0 specs (unspecified), then the dividers between
	 * rows are added: three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
	 */
	private void resetListViewHeight() {
		ListAdapter adapter = listView.getAdapter();
		// Without an adapter the current height is kept.
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);

	}


	public int getPx(int dp) {
		// Converts dp from density-independent units using dpi, the screen density in dots per
		// inch. px = dp * dpi / 160, so with dpi 320 a dp of 10 gives 10 / 0.5 = 20; the result is
		// truncated, not rounded.
		return (int) (dp / (DisplayMetrics.DENSITY_DEFAULT / (float) dpi));
	}

	@Override
	public Presenter getPresenter() {
		// Both presenters are created together on the first call and reused afterwards; the image
		// presenter falls back to the default avatar drawable.
		if (this.detailsPresenter == null) {
			this.detailsPresenter = new DetailsPresenter(this);
			this.imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		}
		return this.detailsPresenter;
	}

	@Override
	public void netUnable() {
		this.iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		this.iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		this.iview.startRequestData();

	}

	@Override
	public void report(String uid) {
		this.iview.report(uid);
	}

	@Override
	public void dataChange(final UserDetailP user) {

        // The same distance text goes to both distance labels.
        textview_userdetails_distance.setText(user.getDistance());
        textview_userdetails_distance2.setText(user.getDistance());

		// The listener captures this call's user, so a tap opens the avatar of the user shown most
		// recently.
		imgAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				lookAvatar(user);
			}
		});

		// Users who can be messaged get Chat; for others Greet is shown, with its text taken from
		// whether the presenter already records a greeting to this uid.
		if (user.isCan_message()) {
			this.btnChat.setVisibility(View.VISIBLE);
			this.btnGreet.setVisibility(View.GONE);
		} else {
			this.btnChat.setVisibility(View.GONE);
			this.btnGreet.setVisibility(View.VISIBLE);
			if (this.detailsPresenter.isGreat(user.getUid()))
				this.changeGreetButtonStatus(true);
			else
				this.changeGreetButtonStatus(false);
		}

		this.changeFollowButtonStatus(user.isFollowed());
		this.iview.nickName(user.getNickname());
		// Resets to the default avatar before asking the image presenter for this user's picture.
		this.imgAvatar.setImageResource(R.drawable.avatar_default);


		this.imagePresenter.displayImageWithCacheable(user.getAvatar(),
				imgAvatar);
		this.initInfo(user);
		this.initPhotos(user);
		this.txtMonologue.setText(user.getMonologue());
		this.initDetail(user);
		this.initConactWay(user);
		this.initConditions(user);
        // setAvatarBg loads and blurs the avatar bitmap inline, here on the calling thread.
        setAvatarBg(user);
		// Must follow initDetail, which sets the adapter whose rows are measured here.
		this.resetListViewHeight();
		// Returns to the top after all sections have been refilled.
		this.scrollView.scrollTo(0, 0);

    }

    private void setAvatarBg(UserDetailP user) {
        // A separate presenter built with 0 as its default, used only to load and blur the avatar.
        ImagePresenter imgPresenter = new ImagePresenter(0);
        Bitmap bit = imgPresenter.loadBitmap(user.getAvatar());
        // The blurred copy of the avatar, with 25 passed as the blur setting, fills the background
        // image view.
        imgview_bg.setImageBitmap(imgPresenter.blur(getContext(), bit, 25));
    }
	//个人信息
	private void initInfo(UserDetailP user) {
        StringBuffer sb = new StringBuffer();
        sb.append("<big><font color='#535353'>");
        sb.append(user.getNickname());

        sb.append("</font></big>");
        sb.append("  ");
        if (user.isVip()) {
            this.addHtmlImg(sb, R.drawable.medal_whether_vip);
        }
        sb.append("<br/>");
        // Online text is set only when the viewer may see online status; otherwise both labels
        // keep their earlier text. A status of 1 shows online, and any other value shows offline.
        if(detailsPresenter.isCanViewOnline()){
            txtOnlineState.setText(user.getOnline_status()==1?R.string.details_widget_user_online:R.string.details_widget_user_offline);
            txtOnlineState.setTextColor(Color.BLACK);
            txtOnlineState2.setText(user.getOnline_status()==1?R.string.details_widget_user_online:R.string.details_widget_user_offline);
            txtOnlineState2.setTextColor(Color.BLACK);
        }
        this.txtName.setText(user.getNickname());//設定用戶暱稱
        // Age is followed by the unit string from resources, and height by "cm", so 170 shows as
        // "170cm".
        this.txtAge.setText(user.getAge() + getString(R.string.details_widget_age));//設定用戶年齡
        this.txtPlace.setText(user.getProvince());//省份
        this.txtHeight.setText(user.getHeight() + "cm");//身高

		// Both badges are shown or hidden on every call, so a reused widget never keeps the
		// previous user's badges.
		if (user.isVip()) {
			this.imageMember.setVisibility(View.VISIBLE);
			this.imageMember.setImageResource(R.drawable.meda_member);
		} else {
			this.imageMember.setVisibility(View.GONE);
		}
		if (user.getMonthly()) {
			this.imageMonthly.setVisibility(View.VISIBLE);
			this.imageMonthly.setImageResource(R.drawable.meda_monthly);
		} else {
			this.imageMonthly.setVisibility(View.GONE);
		}

	}

	private void initDetail(UserDetailP user) {
		// Eighteen rows, with row 0 left empty; each other row is a label from resources followed
		// by the value in a grey font tag. Values are joined with string concatenation, so a null
		// value shows as the text "null".
		String[] detailRows = new String[18];
		detailRows[0] = "";
		detailRows[1] = getString(R.string.details_widget_user_occupation) + "<font color='#535353'>"
				+ user.getOccupation() + "</font>";
		detailRows[2] = getString(R.string.details_widget_education) + "<font color='#535353'>"
				+ user.getEducation() + "</font>";
		detailRows[3] = getString(R.string.details_widget_income) + "<font color='#535353'>"
                + user.getIncome() +"</font>";
		detailRows[4] = getString(R.string.details_widget_user_marriage) + "<font color='#535353'>"
				+ user.getMarriage() + "</font>";
		detailRows[5] = getString(R.string.details_widget_user_house)
				+ "<font color='#535353'>"
				+ user.getHouse() + "</font>";
		detailRows[6] = getString(R.string.details_widget_user_car)
				+ "<font color='#535353'>"
				+ user.getCar() + "</font>";
		detailRows[7] = getString(R.string.details_widget_user_personalities)
				+ "<font color='#535353'>"
				+ user.getPersonalities() + "</font>";
		detailRows[8] = getString(R.string.details_widget_user_interests)
				+ "<font color='#535353'>"
				+ user.getInterests() + "</font>";
        detailRows[9] = getString(R.string.details_widget_user_blood)
                + "<font color='#535353'>"
                + user.getBlood_type() + "</font>";
        detailRows[10] = getString(R.string.details_widget_user_constellation)
                + "<font color='#535353'>"
                + user.getConstellation() + "</font>";

        detailRows[11] = getString(R.string.details_widget_user_weight)
                + "<font color='#535353'>"
                + user.getWeight() + "kg</font>";

        detailRows[12] = getString(R.string.details_widget_user_charm_position)
                + "<font color='#535353'>"
                + user.getCharm_position() + "</font>";
        detailRows[13] = getString(R.string.details_widget_user_will_long_distance)
                + "<font color='#535353'>"
                + user.getWill_long_distance() + "</font>";
        detailRows[14] = getString(R.string.details_widget_user_love_type)
                + "<font color='#535353'>"
                + user.getLove_type() + "</font>";

        detailRows[15] = getString(R.string.details_widget_user_will_premarital_sex)
                + "<font color='#535353'>"
                + user.getWill_premarital_sex() + "</font>";
        detailRows[16] = getString(R.string.details_widget_user_Will_parent)
                + "<font color='#535353'>"
                + user.getWill_parent() + "</font>";
        detailRows[17] = getString(R.string.details_widget_user_will_child)
                + "<font color='#535353'>"
                + user.getWill_child() + "</font>";


		// The adapter gets the raw HTML rows together with the user.
		DetailDetailAdapter adapter = new DetailDetailAdapter(this.getContext(),detailRows,user);
		listView.setAdapter(adapter);
	}

	private void initConactWay(UserDetailP user) {
		StringBuffer sb = new StringBuffer();
		// Non-empty QQ and mobile values are overwritten on the user object itself with one of two
		// resource strings, depending on whether the viewer may see contacts. Empty values are
		// left unchanged, so a null one shows as "null" after the label.
		if (this.detailsPresenter.isCanViewContact()) {
			if (!TextUtils.isEmpty(user.getQq()))
				user.setQq(getString(R.string.details_widget_user_secret));
			if (!TextUtils.isEmpty(user.getMobile()))
				user.setMobile(getString(R.string.details_widget_user_secret));
		} else {
			if (!TextUtils.isEmpty(user.getQq()))
				user.setQq(getString(R.string.details_widget_user_hidden));
			if (!TextUtils.isEmpty(user.getMobile()))
				user.setMobile(getString(R.string.details_widget_user_hidden));
			// Only viewers without contact access get a tap handler on the contact block, which
			// onClick routes to the VIP description.
			this.viewConact.setOnClickListener(this);
		}
		sb.append(getString(R.string.details_widget_user_qq));
		sb.append(user.getQq());
		this.txtConnectQQ.setText(Html.fromHtml(sb.toString()));
		// The buffer is cleared and reused for the next line.
		sb.setLength(0);
		sb.append(getString(R.string.details_widget_user_mobile));
		sb.append(user.getMobile());
		sb.append("<br/>");
		this.txtConnectPhone.setText(Html.fromHtml(sb.toString()));
	}

	/**
	 * Builds five partner-condition lines, each a label plus a grey value. Ranges are joined with
	 * a hyphen, so min height 160 and max 175 show as "160-175".
	 */
	private void initConditions(UserDetailP user) {
		StringBuffer sb = new StringBuffer();
		sb.append(getString(R.string.details_widget_dwell));
		sb.append("<font color='#535353'>" + user.getRe_province());
		sb.append(" ");
		sb.append(user.getRe_city() + "</font>");
		this.txtConditionsPlace.setText(Html.fromHtml(sb.toString()));

		sb.setLength(0);
		sb.append(getString(R.string.details_widget_height));
		sb.append("<font color='#535353'>" + user.getRe_min_height());
		sb.append("-");
		sb.append(user.getRe_max_height() + "</font>");
		this.txtConditionsHeight.setText(Html.fromHtml(sb.toString()));

		sb.setLength(0);
		sb.append(getString(R.string.details_widget_income));
		sb.append("<font color='#535353'>" + user.getRe_income() + "</font>");
		this.txtConditionsIncome.setText(Html.fromHtml(sb.toString()));

		sb.setLength(0);
		sb.append(getString(R.string.details_widget_age_range));
		sb.append("<font color='#535353'>" + user.getRe_min_age());
		sb.append("-");
		sb.append(user.getRe_max_age() + "</font>");
		this.txtConditionsAge.setText(Html.fromHtml(sb.toString()));

		sb.setLength(0);
		sb.append(getString(R.string.details_widget_education));
		sb.append("<font color='#535353'>" + user.getRe_education() + "</font>");
		this.txtConditionsEdu.setText(Html.fromHtml(sb.toString()));

		sb.setLength(0);

	}

	/**
	 * Resolves the src of an img tag made by addHtmlImg back into a drawable. The src must be a
	 * decimal resource id, or parseInt throws NumberFormatException. Bounds are set to the
	 * drawable's own size because a drawable with empty bounds draws nothing.
	 */
	Html.ImageGetter imageGetterDrawable = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			Drawable drawable = getContext().getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * Writes the resource id as the img src, which is the form imageGetterDrawable parses.
	 */
	private void addHtmlImg(StringBuffer sb, int imgResId) {
		sb.append("<img src='");
		sb.append(imgResId);
		sb.append("'/> ");
	}

	private void initPhotos(UserDetailP user) {
		// With no albums, the photo block is hidden and the second online-state row shows instead;
		// with photos, the reverse.
		if (user.getAlbums() == null || user.getAlbums().size() == 0) {
            layout_userdetail_online_state2.setVisibility(View.VISIBLE);
			this.viewPhotos.setVisibility(View.GONE);
		} else{
            layout_userdetail_online_state2.setVisibility(View.GONE);
            this.viewPhotos.setVisibility(View.VISIBLE);

			if (this.photoAdapter == null) {
				this.photoAdapter = new DetailPhotoAdapter(this.getContext(),
						this.detailsPresenter);
				this.gdvPhotos.setAdapter(photoAdapter);
			}
			// The count in the title is read from the adapter after it gets the new albums, so it
			// matches the grid.
			photoAdapter.setItemData(user.getAlbums());
			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.details_widget_photos_title));

            sb.append(" ( <font color='red'>");//相册
            sb.append(photoAdapter.getCount());
            sb.append("</font> )");
			txtPhotoNum.setText(Html.fromHtml(sb.toString()));
        }
	}

	/**
	 * Only the greet text changes; whether the button is visible is decided in dataChange.
	 */
	private void changeGreetButtonStatus(boolean greet) {
		if (greet)
			this.btnGreet.setText(R.string.details_widget_greeted);
		else
			this.btnGreet.setText(R.string.details_widget_greet);
	}

	private void changeFollowButtonStatus(boolean follow) {
		if (follow)
			this.btnFollow.setText(R.string.details_widget_followed);
		else
			this.btnFollow.setText(R.string.details_widget_follow);
	}

	@Override
	public void requestDataFail(String error) {
		this.iview.requestDataFail(error);

	}

	@Override
	public void nickName(String name) {
		this.iview.nickName(name);
	}

	@Override
	public void toMorePhotos(PhotoForm form) {
		this.iview.toMorePhotos(form);

	}

	@Override
	public void greetSuccess(String text) {
		this.iview.greetSuccess(text);

	}

	@Override
	public void greetFail(String error) {
		this.iview.greetFail(error);
		// Puts the greet text back only if the presenter does not record a greeting, undoing the
		// change made in onClick.
		if (!this.detailsPresenter.isGreat())
			this.changeGreetButtonStatus(false);
	}

	@Override
	public void followSuccess(String text) {
		this.iview.followSuccess(text);
	}

	@Override
	public void followFail(String error) {
		this.iview.followFail(error);
	}

	@Override
	public void blackSuccess(String text) {
		this.iview.blackSuccess(text);
	}

	@Override
	public void blackFail(String error) {
		this.iview.blackFail(error);
	}

	@Override
	public void requestDataFinish() {
		// Scrolls to the top before the host is told the request has finished.
		this.scrollView.scrollTo(0, 0);
		this.iview.requestDataFinish();
	}

	@Override
	public UIDForm getParamForm() {
		return this.iview.getParamForm();
	}

	public void back() {
		this.detailsPresenter.back();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void addVipListener() {

	}

	@Override
	public void finish() {
		this.iview.finish();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reloads data through the presenter, which reads the current param form.
		this.detailsPresenter.getData();
	}

	@Override
	public void lookAvatar(UserDetailP user) {
		iview.lookAvatar(user);
	}

	/**
	 * Only true removes the tap handlers from both online-state rows; false keeps the ones set in
	 * addViewAction.
	 */
	@Override
	public void setClickable(boolean canViewOnline) {
		if (canViewOnline) {
			this.layout_userdetail_online_state.setOnClickListener(null);
			this.layout_userdetail_online_state2.setOnClickListener(null);
		}
	}

}
