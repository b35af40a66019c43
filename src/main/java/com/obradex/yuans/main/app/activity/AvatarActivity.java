/*
 * Full-screen viewer for one user's large avatar, opened by DetailsActivity.lookAvatar with "name"
 * and "img" extras. The name becomes the title, and the image loads without cache over a default
 * placeholder. The back arrow simply finishes the activity.
 */
package com.obradex.yuans.main.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.obradex.yuans.main.R;

public class AvatarActivity extends Activity
{
	private ImageView avatar;
	private ImagePresenter imPresenter;
	private ProgressBar pb;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		// Tracked by the shared ActivityManager, the same one that login and registerNewUser call
		// finishAllActivity on.
		ActivityManager.getInstance().addActivity(this);

		Intent intent = getIntent();
		// Extras must be present; if the intent has none, extras is null and the lookups below throw.
		Bundle extras = intent.getExtras();

		String name = extras.getString("name");
		String img = extras.getString("img");
		//set title
		TextView titleView = (TextView) findViewById(R.id.txt_top_center);
		titleView.setText(name);

		imPresenter = new ImagePresenter(R.drawable.avatar_default);
		avatar = (ImageView) findViewById(R.id.iv_avatar);
		pb = (ProgressBar) findViewById(R.id.pb_start);
		imPresenter.displayImageWithNoCache(img, avatar,
				new RequestDataCallback<Boolean>() {
					@Override
					public void dataCallback(Boolean result) {
						// The progress bar is hidden only on a true result. On false it stays
						// visible, and a null result would throw when unboxed.
						if(result)
							pb.setVisibility(View.GONE);
					}
		});
		//remove btn_top_right
		Button btn = (Button) findViewById(R.id.btn_top_right);
		// This screen has no right-hand action, so the shared top bar's right button is hidden.
		btn.setVisibility(View.GONE);
		//set button back
		Button backBtn = (Button) findViewById(R.id.btn_top_left);
		backBtn.setBackgroundResource(R.drawable.back_arrow);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AvatarActivity.this.finish();
			}
		});

	}
}
