/*
 * Lists saved accounts by uid, working on its own copy of the list so that deleting rows never
 * changes the caller's list. Tapping a row passes that account to ILoginView.setAccount. Tapping
 * the cross removes the account from the copy, redraws, and passes it to ILoginView.deleteAccount.
 */
package com.app.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.model.protocol.UserDetailP;

import java.util.ArrayList;
import java.util.List;

/** The saved accounts: a tap fills the login fields, the cross deletes the account. */
public class LoginUserListAdapter extends BaseAdapter {

	private List<UserDetailP> users;
	private Context context;
	private ILoginView iview;

	public LoginUserListAdapter(List<UserDetailP> users, Context context, ILoginView iview) {
		this.context = context;
		this.iview = iview;
		setUserAccount(users);
	}

	public void setUserAccount(List<UserDetailP> users) {
		// Copying a null list throws here; an empty list gives an empty picker.
		this.users = new ArrayList<UserDetailP>(users);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.login_user_list_item, parent, false);
		final UserDetailP user = users.get(position);
		((TextView) convertView.findViewById(R.id.txt_login_user_list_uid)).setText(user.getUid());
		// Both listeners are set on every bind so a recycled row acts on the account it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iview.setAccount(user);
			}
		});
		convertView.findViewById(R.id.imgView_login_user_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ArrayList.remove matches by equals and drops only the first match, so of two
				// equal entries one stays.
				users.remove(user);
				notifyDataSetChanged();
				iview.deleteAccount(user);
			}
		});
		return convertView;
	}
}
