/*
 * Binds user summaries from the presenter's latest result page to list rows and sends row, greet
 * and follow taps back to the presenter. Each row gets an HTML name line and an HTML info line,
 * whose inline icons are loaded through imageGetterDrawable. Rows store routing data in view tags:
 * the touch area holds its ViewHolder, the greet button holds the uid and the follow button holds
 * the user object. onClick depends on these tags. Page loading is passed to the presenter through
 * firstPageData and nextPageData.
 */
package com.app.souyuan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.PaginationAdapter;
import com.app.ui.TouchAnimation;
import com.app.widget.CircleImageView;

/**
 * 搜源适配器
 *
 */
public class SouyuanAdapter extends PaginationAdapter<UserSimpleB> implements View.OnClickListener{

	private SouyuanPresenter presenter = null;
	private ImagePresenter imgPresenter = null;
	private Context ctx = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Shared buffer that getHtml rewrites for every row, so getView must read it before the next
	 * row is bound.
	 */
	private StringBuffer sbHtml = new StringBuffer();
	
	
	public SouyuanAdapter(Context ctx, SouyuanPresenter presenter, ListView listView) {
		super(listView);
		this.ctx = ctx;
		layoutInflater = LayoutInflater.from(ctx);
		imgPresenter = new ImagePresenter(R.drawable.avatar_default);
		imgPresenter.pauseOnScroll(listView);
		this.presenter = presenter;
	}

	public void dataChanged(){
		if(presenter.getUser().getList().size()>0){
			// Hands the pagination base the presenter's list and twice the page size; for example,
			// per_page 20 passes 40.
			notifyDataSetChanged(presenter.getUser().getList(),presenter.getUser().getPer_page()*2);
		}else{
			// An empty list clears the adapter's data so rows from an earlier search are not left
			// showing.
			clearData();
			notifyDataSetChanged();
		}	
	}

	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.souyuan_item, parent, false);
			holder = new ViewHolder();
			holder.txtInfo = (TextView) convertView.findViewById(R.id.txt_souyuan_info);
			holder.txt_user_name = (TextView)convertView.findViewById(R.id.txt_username);
			holder.imgAvatar = (CircleImageView)convertView.findViewById(R.id.img_souyuan_avatar);
			TouchAnimation.addTouchDrak(holder.imgAvatar);
			holder.imgVip = (ImageView)convertView.findViewById(R.id.img_souyuan_vip);
			holder.btnGreet = (RelativeLayout) convertView.findViewById(R.id.btn_greet);
			holder.btnFource = (RelativeLayout)convertView.findViewById(R.id.btn_fource);
			holder.txt_personalities = (TextView)convertView.findViewById(R.id.txt_personalities);
			holder.txt_hobbies = (TextView)convertView.findViewById(R.id.txt_hobby);
			holder.viewTouch = convertView.findViewById(R.id.layout_souyuan_item_touch);
			holder.viewTouch.setOnClickListener(this);
			// The holder is stored on the touch view so recycled rows and onClick can find it
			// again.
			holder.viewTouch.setTag(holder);
			
		} else {
			// A recycled row gets its holder back from the tag set when the row was first
			// inflated.
			holder = (ViewHolder)convertView.findViewById(R.id.layout_souyuan_item_touch).getTag();
		}
		UserSimpleB user = this.get(position);
		StringBuffer buf = new StringBuffer();
		getUserName(buf, user);
		
		getHtml(user);
		// Image tags in the info HTML carry drawable resource ids, which imageGetterDrawable
		// resolves.
		Spanned sp = Html.fromHtml(sbHtml.toString(), imageGetterDrawable, null);
		holder.txtInfo.setText(sp);
		sp = Html.fromHtml(buf.toString());
		holder.txt_user_name.setText(sp);
		// A recycled row is reset to the default avatar before the new user's picture is
		// requested.
		holder.imgAvatar.setImageResource(R.drawable.avatar_default);
		imgPresenter.displayImageWithCacheable(user.getSmall_avatar(), holder.imgAvatar);
		//false isvisible:gone  true visible
		if(user.isVip()) {
			holder.imgVip.setVisibility(View.VISIBLE);
		}else{
			holder.imgVip.setVisibility(View.GONE);
		}
		//性格
		if(user.getPersonalities().replace(",", "").length() > 0) {
			int index = user.getPersonalities().indexOf(",");
			holder.txt_personalities.setVisibility(View.VISIBLE);
			// Shows the first non-empty entry of the first two; for example, "calm,kind" shows
			// "calm" and ",kind" shows "kind".
			if(user.getPersonalities().split(",")[0] != null && !user.getPersonalities().split(",")[0].equals("")) {
				holder.txt_personalities.setText(user.getPersonalities().split(",")[0]);
			}else{
				holder.txt_personalities.setText(user.getPersonalities().split(",")[1]);
			}
		}else{
			// INVISIBLE, unlike GONE, keeps the label's space, so row layout stays the same.
			holder.txt_personalities.setVisibility(View.INVISIBLE);
		}
		//爱好
		if(user.getInterests().replace(",", "").length() > 0) {
			holder.txt_hobbies.setVisibility(View.VISIBLE);
			if(user.getInterests().split(",")[0] != null && !user.getInterests().split(",")[0].equals("")) {
				holder.txt_hobbies.setText(user.getInterests().split(",")[0]);
			}else{
				holder.txt_hobbies.setText(user.getInterests().split(",")[1]);
			}
		}else{
			holder.txt_hobbies.setVisibility(View.INVISIBLE);
		}
		changeGreetStatus(presenter.isGreatToday(user.getUid()), holder.btnGreet);//检查今天是否打过招呼 更新UI
		changeFourceStatus(user.isFollowed(), holder.btnFource);
		// onClick reads these tags: the uid for greeting and the user object for following.
		holder.btnGreet.setTag(user.getUid());
		holder.btnFource.setTag(user);
		holder.imgAvatar.setTag(position);
		
		return convertView;
	}
	
	

	/**
	 * Clears buf and wraps the HTML-escaped nickname in a big font, red for VIP users and black
	 * for others. A null nickname becomes the text "null" through String.valueOf.
	 */
	private void getUserName(StringBuffer buf, UserSimpleB user){
		buf.setLength(0);
		buf.append("<big><font color='");
		if(user.isVip()){//VIP红色 否则黑色
			buf.append("red");
		}else {
			buf.append("black");
		}
		buf.append("'>");
		
		buf.append(TextUtils.htmlEncode(String.valueOf(user.getNickname())));
		
				
		buf.append("</font></big>");
	}
	
	/**
	 * Builds "age岁 • heightcm • income • [photo icon] album count" in sbHtml. Each image source is
	 * a resource id written as decimal digits, and only the income is HTML-escaped.
	 */
	private void getHtml(UserSimpleB user){
		sbHtml.setLength(0);
		String pointDrawRes = "<img src='"+R.drawable.souyuan_point + "'/>";
		
		sbHtml.append(user.getAge());
		sbHtml.append("岁  "+pointDrawRes);
		sbHtml.append(user.getHeight());
		sbHtml.append("cm "+pointDrawRes);
		sbHtml.append(TextUtils.htmlEncode(String.valueOf(user.getIncome())));
		sbHtml.append(" "+pointDrawRes+" <img src='");
		sbHtml.append(R.drawable.souyuan_photo_icon_fk);
		sbHtml.append("'/>");
		sbHtml.append(user.getTotal_albums());
	}
	
	private class ViewHolder{
		
		TextView txtInfo;
		TextView txt_user_name;
		CircleImageView imgAvatar;
		ImageView imgVip;
		RelativeLayout btnGreet;
		RelativeLayout btnFource;
		TextView txt_personalities;
		TextView txt_hobbies;
		View viewTouch;
	}
	
	@Override
	public void onClick(View v) {
		
		// The button shows "followed" right after the request is sent; the presenter's callback
		// marks the user as followed only if the server reports no error.
		if(v.getId() == R.id.btn_fource) {
			UserSimpleB us = (UserSimpleB)v.getTag();
			presenter.follower(us.getUid(), us);
			
			changeFourceStatus(true, (RelativeLayout) v);
		}else if(v.getId() == R.id.btn_greet) {
			String uid = v.getTag().toString();
			
			presenter.greet(uid, v);
			changeGreetStatus(true, (RelativeLayout) v);
		}else if(v.getId() == R.id.layout_souyuan_item_touch) {
			// A row tap reads the uid from the greet button's tag in the same holder.
			ViewHolder holder = (ViewHolder)v.getTag();
			String uid = holder.btnGreet.getTag().toString();
			presenter.visit(uid);
		}
		
	}
	
	/**
	 * 根据是否打过招呼更新打招呼控件的文字和图标
	 * @param isGreet 是否已经打过招呼
	 * @param btn 打招呼的控件
	 */
	public void changeGreetStatus(boolean isGreet, RelativeLayout btn) {
		// The layout must put a TextView at child 0 and an ImageView at child 1. The click
		// listener is attached again every time the state is set.
		if(isGreet) {
			TextView text = (TextView) btn.getChildAt(0);
			ImageView img = (ImageView)btn.getChildAt(1);
			text.setText(R.string.souyuan_greeted);
			img.setImageResource(R.drawable.say_hello);
		}else {//未打过招呼
			TextView text = (TextView) btn.getChildAt(0);
			ImageView img = (ImageView)btn.getChildAt(1);
			text.setText(R.string.souyuan_greet);
			img.setImageResource(R.drawable.unsay_hello);
		}
		btn.setOnClickListener(this);
	}
	/**
	 * 根据是否已关注更新关注控件的文字和图标
	 * @param isFource 是否已关注
	 * @param btn 关注的控件
	 */
	public void changeFourceStatus(boolean isFource, RelativeLayout btn) {
		if(isFource) {
			TextView text = (TextView) btn.getChildAt(0);
			ImageView img = (ImageView)btn.getChildAt(1);
			text.setText(R.string.souyuan_fourced);
			img.setImageResource(R.drawable.fource_heart);
		}else {
			TextView text = (TextView) btn.getChildAt(0);
			ImageView img = (ImageView)btn.getChildAt(1);
			text.setText(R.string.souyuan_fource);
			img.setImageResource(R.drawable.unfource_heart);
		}
		btn.setOnClickListener(this);
	}
	
	Html.ImageGetter imageGetterDrawable = new Html.ImageGetter() {    

	     @Override
	     public Drawable getDrawable(String source) {
	            // Sources are only the numeric resource ids written by getHtml; any other text
	            // would make parseInt throw.
	            int id = Integer.parseInt(source);
	            
	            Drawable drawable = ctx.getResources().getDrawable(id);
	            // Html.fromHtml draws a drawable only inside its bounds, so the bounds are set to
	            // its natural size.
	            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	            return drawable;
	     }
	 };
	 
	 @Override
	protected void firstPageData() {
		presenter.getFirstPage();
	}

	@Override
	protected void nextPageData() {
		presenter.getNextPage();
	}	 
}
