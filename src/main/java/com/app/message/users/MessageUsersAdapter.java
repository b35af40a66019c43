/*
 * Renders three kinds of rows from PaginationAdapter's data: MessageUserB conversations,
 * UserSimpleB followed users, and anything else, which is the greet count the presenter puts
 * first. Page requests go back to MessageUsersPresenter, and the greet button on a followed-user
 * row calls presenter.greet with that user's uid. All images load through one ImagePresenter.
 */
package com.app.message.users;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.ViewHolder;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapter;
import com.app.util.Util;
import com.obradex.yuans.main.R;

/**
 * Rows of the messages tab: the greet group (its count), conversations (MessageUserB) and
 * followed users (UserSimpleB) with a greet button.
 */
public class MessageUsersAdapter extends PaginationAdapter<Object> {

	private final MessageUsersPresenter presenter;
	private final LayoutInflater inflater;
	private final ImagePresenter imagePresenter = new ImagePresenter(R.drawable.avatar_default);

	public MessageUsersAdapter(ListView listView, MessageUsersPresenter presenter) {
		super(listView);
		this.presenter = presenter;
		this.inflater = LayoutInflater.from(listView.getContext());
		// Image loading is held back while this same ListView scrolls.
		imagePresenter.pauseOnScroll(listView);
	}

	@Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three branches of getView, so a recycled view only reaches rows built from
		// its own layout.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Object row = get(position);
		// Each value must stay below getViewTypeCount; the greet count and any other object fall
		// to type 2.
		return row instanceof MessageUserB ? 0 : row instanceof UserSimpleB ? 1 : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each branch reuses convertView without checking its layout, relying on getItemViewType
		// to give every kind its own recycling pool.
		Object row = get(position);
		if (row instanceof MessageUserB) {
			MessageUserB user = (MessageUserB) row;
			convertView = convertView != null ? convertView : inflater.inflate(R.layout.message_user_item, parent, false);
			// A conversation row shows the avatar, nickname, last content, a time left blank when
			// created_at is 0, and an unread or read marker chosen by whether unread is above 0.
			imagePresenter.displayImageWithCacheable(user.getAvatar(),
					(ImageView) ViewHolder.get(convertView, R.id.img_widget_message_users_avatar));
			((TextView) ViewHolder.get(convertView, R.id.txt_widget_message_users_nickname)).setText(user.getNickname());
			((TextView) ViewHolder.get(convertView, R.id.txt_widget_message_users_info)).setText(user.getContent());
			((TextView) ViewHolder.get(convertView, R.id.txt_widget_message_last_time))
					.setText(user.getCreated_at() == 0 ? "" : Util.getCustomTimeString(user.getCreated_at()));
			((ImageView) ViewHolder.get(convertView, R.id.img_widget_message_user_status))
					.setImageResource(user.getUnread() > 0 ? R.drawable.msg_unread : R.drawable.msg_read);
		} else if (row instanceof UserSimpleB) {
			final UserSimpleB user = (UserSimpleB) row;
			convertView = convertView != null ? convertView : inflater.inflate(R.layout.message_fllower_item, parent, false);
			// The info line is the nickname, two spaces, the age and the widget_message_age
			// suffix, e.g. a nickname, then 25, then the suffix.
			imagePresenter.displayImageWithCacheable(user.getSmall_avatar(),
					(ImageView) ViewHolder.get(convertView, R.id.img_widget_message_follow_avatar));
			((TextView) ViewHolder.get(convertView, R.id.txt_widget_message_follow_info)).setText(user.getNickname() + "  "
					+ user.getAge() + convertView.getContext().getString(R.string.widget_message_age));
			// Replaced on every bind so a recycled row greets the user it now shows.
			ViewHolder.get(convertView, R.id.btn_greet).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					presenter.greet(user.getUid());
				}
			});
		} else {
			// The greet count is formatted into widget_message_greet_group_title, e.g. a count of
			// 3 fills its placeholder with 3.
			convertView = convertView != null ? convertView : inflater.inflate(R.layout.message_item_group_greet, parent, false);
			((TextView) ViewHolder.get(convertView, R.id.txt_widget_message_group_info)).setText(
					convertView.getContext().getString(R.string.widget_message_greet_group_title, row));
		}
		return convertView;
	}
}
