/*
 * Shows a stack of user cards, turns swipes and button likes into greet requests to
 * YuanfenPresenter, and passes the presenter's results on to the hosting IYuanFenWidgetView.
 * onCreateContent must run before the other methods, because it gets the presenter, inflates the
 * layout and finds the progress bar, animation image and card view. The greet callbacks read the
 * btnClick flag set through setWhetherBtnClick: a button like plays an animation and then moves
 * the card right, while a swipe just reports the result. Each greet outcome clears
 * cardView.isSliding so the card stack takes the next gesture.
 */
package com.app.yuanfen;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.app.activity.persenter.Presenter;
import com.app.cardwidget.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.UsersP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.yuanfen.utils.Utils;
import com.chiemy.cardview.view.CardView;

public class YuanfenWidget extends BaseWidget implements IYuanFenView,CardView.OnCardClickListener{
	private IYuanFenWidgetView iwidgetView = null;
	private YuanfenPresenter cardPresenter = null;
	private ProgressBar progressBar = null;
	private CardView cardView = null;
	private MyCardAdapter adapter;
	private ImageView imgView_anime;
	/**
	 * True when the pending greet came from a button rather than a swipe; each greet callback and
	 * netUnablePrompt reset it to false.
	 */
	private boolean btnClick;
	private Animation anime;
	public YuanfenWidget(Context context) {
		super(context);
	}

	public YuanfenWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YuanfenWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * cardPresenter must already be set, since the first adapter is built with it; 19 dp is
	 * converted to pixels for the gap between cards.
	 */
	private void initCardUI() {
		cardView = (CardView) findViewById(R.id.cardView1);
		cardView.setOnCardClickListener(this);
		cardView.setItemSpace(Utils.convertDpToPixelInt(getContext(), 19));
 		adapter = new MyCardAdapter(getContext(), cardView, cardPresenter);
		cardView.setAdapter(adapter);
	}

	/**
	 * The overlay starts animating at once, and AnimeTask moves the card right and hides the
	 * overlay only after its background sleep ends, so the animation is seen before the card
	 * leaves.
	 */
	private void showLoveAnime() {
		imgView_anime.setVisibility(View.VISIBLE);
		imgView_anime.startAnimation(anime);
		new AnimeTask().execute();
	}

	// Lets the animation play before the card is moved away
	private class AnimeTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			cardView.goRight();
			imgView_anime.setVisibility(View.GONE);
			cardView.isSliding = false;
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The wait runs on a worker thread so the UI keeps drawing the animation;
				// onPostExecute then runs on the UI thread, where views may be changed.
				Thread.sleep(666);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	public void changeProvince(String province) {
		cardPresenter.changeProvince(province);
	}

	@Override
	protected void onCreateContent() {
		// The presenter is fetched before initCardUI because the adapter is built with it;
		// getPresenter creates it if it does not exist yet.
		cardPresenter = (YuanfenPresenter) getPresenter();
		loadLayout(R.layout.yuanfen_card_widget);
		progressBar = (ProgressBar)findViewById(R.id.pgb_wait);
		imgView_anime = (ImageView) findViewById(R.id.imgView_anime);
		anime = AnimationUtils.loadAnimation(getContext(), R.anim.transition_in);
		initCardUI();
	}

	public String getUserProvince(String defProvince) {
		return cardPresenter.getUserProvince(defProvince);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
	}

	@Override
	public void setWidgetView(IView iView) {
		iwidgetView = (IYuanFenWidgetView) iView;
	}

	@Override
	public void netUnable() {
		iwidgetView.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iwidgetView.netUnablePrompt();
		hiddenProgress();
		btnClick = false;
	}

	@Override
	public void requestDataFail(String error) {
		iwidgetView.requestDataFail(error);
		hiddenProgress();
	}

	@Override
	public void requestDataFinish() {
		hiddenProgress();
	}

	@Override
	public void startRequestData() {
		showProgress();
		iwidgetView.startRequestData();
	}

	@Override
	public void hiddenProgress() {
		if(progressBar.getVisibility()!=View.GONE){
			progressBar.setVisibility(View.GONE);
		}
		// Hiding progress also tells the host the request is finished, so every data callback that
		// calls this method reports completion through it.
		iwidgetView.requestDataFinish();
	}

	@Override
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public Presenter getPresenter() {
		// Created on first use, so callers before or after onCreateContent share one instance.
		if (cardPresenter == null) {
			cardPresenter = new YuanfenPresenter(this);
		}
		return cardPresenter;
	}

	@Override
	public void alreadyGreet() {
		// An earlier greet is treated like a success: the card still moves right, and initDownXY
		// resets the touch origin for the next card.
		iwidgetView.greetSuccess(getContext().getResources().getString(R.string.yuanfen_already_greet));
		cardView.goRight();
		cardView.initDownXY();
		cardView.isSliding = false;
	}

	@Override
	public void greetSuccess(String content) {
		if (btnClick) {
			showLoveAnime();
		} else {
			iwidgetView.greetSuccess(content);
			cardView.isSliding = false;
		}
		// Cleared on every path, failures too, so the next greet counts as a swipe unless the flag
		// is set again.
		btnClick = false;
	}

	@Override
	public void greetFirst(String content) {
		if (btnClick) {
			showLoveAnime();
		} else {
			iwidgetView.greetFirst(content);
			cardView.isSliding = false;
		}
		btnClick = false;
	}

	@Override
	public void greetFail(String error_reason) {
		iwidgetView.greetFail(error_reason);
		// A failed greet sends the card down instead of right, resets the touch origin and clears
		// both the sliding and button flags.
		cardView.goDown();
		cardView.initDownXY();
		cardView.isSliding = false;
		btnClick = false;
	}

	@Override
	public void getDataSuccess(UsersP usersP) {
		// The adapter is replaced only once initCardUI has built the first one; the new adapter
		// holds the fetched list, and the first user's province is passed to the host.
		if (cardView != null && adapter != null) {
			adapter = new MyCardAdapter(getContext(), usersP.getList(), cardView, cardPresenter);
			cardView.setAdapter(adapter);
			if (usersP != null && usersP.getList() != null && !usersP.getList().isEmpty()) {
				changeProvinces(usersP.getList().get(0).getProvince());
			}
		} else {
			if (MLog.debug) {
				Log.e("XX", "getDataSuccess:adapter\u6d93\ufffdnull");
			}
		}
		hiddenProgress();
	}

	@Override
	public void getDataFail(String error_reason) {
		Toast.makeText(getContext(), error_reason, Toast.LENGTH_SHORT).show();
		hiddenProgress();
	}

	@Override
	public void onCardClick(View v, int position) {
	}

	@Override
	public void onLike(String id) {
		// An id the presenter reports as greeted today goes to alreadyGreet instead of a new greet
		// request; a null id does nothing.
		if (id != null && cardPresenter.isGreetToday(id)) {
			cardPresenter.alreadyGreet();
		} else if (id != null) {
			cardPresenter.greet(id);
		}
		
	}
	@Override
	public void onItemClear() {
		cardPresenter.getNextPage();
	}

	@Override
	public void onDislike(String id) {
		
	}

	@Override
	public void onGoRight(View view) {
		if (view != null) {
			// The user id is read from the avatar image's tag, so the adapter must store it there;
			// a missing view or avatar ignores the swipe.
			ImageView iv = (ImageView) view.findViewById(R.id.imgView_avatar);
			if (iv != null) {
				String id = (String) iv.getTag();
				onLike(id);
			}
		}
	}

	@Override
	public void refreshProvince(UsersP allUserP) {
		cardPresenter.getFirstPage();
	}

	@Override
	public void setWhetherBtnClick(boolean isClick) {
		btnClick = isClick;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The shared refresh flag is used once: the first page is reloaded and the flag cleared.
		// The second check also loads the first page when the presenter holds no data yet.
		if (RuntimeData.getInstance().isNeed_refresh()) {
			cardPresenter.getFirstPage();
			RuntimeData.getInstance().setNeed_refresh(false);
		}
		if (cardPresenter.getUsersP() == null) {
			cardPresenter.getFirstPage();
		}
	}

	public boolean whetherRefresh() {
		// True only with an adapter that has no cards left and a network the presenter reports as
		// available; an empty deck while offline gives false.
		return adapter != null && adapter.getCount() <= 0 && cardPresenter.isNetAvailable();
	}

	public void refresh() {
		// Takes the same path as an emptied deck, asking the presenter for the next page.
		onItemClear();
	}

	public boolean isMan() {
		return cardPresenter.isMan();
	}

	@Override
	public void changeProvinces(String province) {
		iwidgetView.changeProvinces(province);
	}
}
