/*
 * Builds the swipe cards of a CardView from UserSimpleB items and turns taps on them into
 * YuanfenPresenter and IYuanFenView calls. Each card shows nickname with age, distance and a
 * rounded avatar loaded through an ImagePresenter. The adapter is itself the click listener for
 * all three controls and tells them apart by view id: dislike reports to the view and moves the
 * card left, love reports the uid kept in the button's tag, and the avatar opens that user's
 * details. Both constructors cast the presenter's getIView() to IYuanFenView, so the presenter
 * must hold such a view.
 */
package com.app.yuanfen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.cardwidget.R;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.widget.CircleImageView;
import com.chiemy.cardview.view.CardAdapter;
import com.chiemy.cardview.view.CardView;

import java.util.Collection;

public class MyCardAdapter extends CardAdapter<UserSimpleB> implements
		View.OnClickListener {
	private CardView cardView = null;
	private YuanfenPresenter cardPresenter = null;
	private IYuanFenView iview;
	private Context context;
	/**
	 * Created in init with the avatar_default drawable resource.
	 */
	private ImagePresenter imagePresenter;

	public MyCardAdapter(Context context, Collection<? extends UserSimpleB> items,
			CardView cv, YuanfenPresenter presenter) {
		super(context, items);
		this.cardView = cv;
		this.context = context;
		this.cardPresenter = presenter;
		this.iview = (IYuanFenView) presenter.getIView();
		init();
	}

	public MyCardAdapter(Context context, CardView cv, YuanfenPresenter presenter) {
		super(context);
		this.cardView = cv;
		this.context = context;
		this.cardPresenter = presenter;
		iview = (IYuanFenView) presenter.getIView();
		init();
	}

	private void init() {
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
	}

	@Override
	protected View getCardView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		UserSimpleB usb = getData().get(position);
		// Child views are looked up only for a new card; a recycled view brings its ViewHolder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.card_item_layout, parent,
					false);
			holder.button_dislike = (Button) convertView
					.findViewById(R.id.button_dislike);
			holder.button_love = (Button) convertView
					.findViewById(R.id.button_love);
			holder.txt_name_age = (TextView) convertView
					.findViewById(R.id.txt_name_age);
			holder.txt_location = (TextView) convertView
					.findViewById(R.id.txt_location);
			holder.imgView_avatar = (CircleImageView) convertView
					.findViewById(R.id.imgView_avatar);
			holder.imgView_avatar.setRound(5, 5);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.button_dislike.setOnClickListener(this);
		// The uid rides on the button tag so onClick can report which user was liked.
		holder.button_love.setTag(usb.getUid());
		// A recycled card may carry a love button disabled by an earlier tap, so it is enabled
		// again for the new user.
		if (!holder.button_love.isEnabled()) {
			holder.button_love.setEnabled(true);
		}
		holder.button_love.setOnClickListener(this);
		if (usb != null) {
			holder.txt_name_age
					.setText(new StringBuilder(String.valueOf(usb.getNickname())).append("  ")
							.append(usb.getAge()).append("岁").toString());
			holder.txt_location.setText(usb.getDistance());
			holder.imgView_avatar.setTag(usb.getUid());
			holder.imgView_avatar.setOnClickListener(this);
			imagePresenter.displayImageWithCacheable(usb.getBig_avatar(), holder.imgView_avatar);
		}
		return convertView;
	}

	private class ViewHolder {
		private Button button_dislike, button_love;
		private TextView txt_name_age, txt_location;
		/** 头像 */
		private CircleImageView imgView_avatar;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_dislike) {
			// No uid is passed for a dislike; the card view is then moved to the left.
			iview.onDislike(null);
			cardView.goLeft();
		} else if (id == R.id.button_love) {
			iview.onLike((String)v.getTag());
			iview.setWhetherBtnClick(true);
			// Disabling blocks a second like on this card until getCardView binds it again.
			v.setEnabled(false);
		} else if (id == R.id.imgView_avatar) {
			String uid = (String) v.getTag();
			// The avatar tag is set only for a non-null item, so an untagged avatar does nothing.
			if (uid != null) {
				cardPresenter.visit(uid);
			}
		}
	}
}
