/*
 * Shows one registration question at a time, with its answers in either a grid or a list that
 * share one adapter. onCreateContent loads the layout, builds the adapter and finds the toggle
 * views. onAfterCreate binds the question views on first use and renders the question at the
 * current index. dataSave stores an answer, advances the index, and then either renders the next
 * question or asks the presenter to save after the last one. Network and request callbacks are
 * forwarded to the outer view given through setWidgetView.
 */
package com.app.reganswerwidget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.RuntimeData;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.userwelcomewidget.R;

@SuppressWarnings("deprecation")
public class RegAnswerWidget extends BaseWidget implements IRegAnswerView {

	private TextView txt_register_step_messages;
	private TextView txt_register_tip_messages;
	private NoScrollGridView noscroll_gridview;
	private NoScrollListView noscroll_listview;

	/**
	 * Starts false, so the first tap shows the bu_que_ding image.
	 */
	private boolean isClick;
	private ImageView imgview_da_shan;
	private View da_shan;

	// 问题的索引
	private int index = 0;
	// 第几题
	private int numForStep = 1;

	private RegAnswerPresenter presenter;
	/**
	 * Target of every forwarded callback; setWidgetView must run before any of them.
	 */
	private IRegAnswerWidgetView iview;
	private RegAnswerAdapter adapter;

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	public RegAnswerWidget(Context context) {
		super(context);
	}

	public RegAnswerWidget(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public RegAnswerWidget(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void addViewAction() {

		da_shan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isClick) {
					// The image follows the state before the flip: when isClick is true, que_ding
					// is shown and isClick becomes false.
					imgview_da_shan.setImageResource(R.drawable.que_ding_da_shan);
				} else {
					imgview_da_shan
							.setImageResource(R.drawable.bu_que_ding_da_shan);
				}
				isClick = !isClick;
			}
		});
	}

	public void hide() {
		this.da_shan.setVisibility(GONE);
	}

	// 初始化presenter
	@Override
	public Presenter getPresenter() {
		// Created lazily. onAfterCreate and dataSave read the field directly, so getPresenter must
		// have run before them.
		if (null == presenter)
			presenter = new RegAnswerPresenter(this);
		return presenter;
	}

	@Override
	protected void onAfterCreate() {

		// With no questions the flow goes straight to after().
		if (presenter.getQuestionsLength() == 0)
			presenter.after();
		else if (index > -1 && index < presenter.getQuestionsLength()) {

			// 适配器
			if (null == noscroll_gridview) {
				// Views are looked up only once, guarded by the grid being null. Both grid and
				// list get the same adapter.
				noscroll_gridview = (NoScrollGridView) findViewById(R.id.noscroll_gridview);
				noscroll_gridview.setAdapter(adapter);

				noscroll_listview = (NoScrollListView) findViewById(R.id.noscroll_listview);
				noscroll_listview.setAdapter(adapter);

				txt_register_step_messages = (TextView) findViewById(R.id.txt_register_step_messages);
				txt_register_tip_messages = (TextView) findViewById(R.id.txt_register_tip_messages);
			}

			// Must run before the count changes, because it reads numForStep and then increments
			// it.
			textCreateAndSet();

			changeAnswerArray();

			// Example: 12 options show the grid, 5 show the list.
			if (presenter.getLength(index, getContext()) >= 9) {
				noscroll_gridview.setVisibility(VISIBLE);
				noscroll_listview.setVisibility(GONE);
			} else {
				noscroll_gridview.setVisibility(GONE);
				noscroll_listview.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 加载布局
	 */
	@Override
	protected void onCreateContent() {
		this.loadLayout(R.layout.register_template_grid);

		// Built here but attached to the grid and list only later, in onAfterCreate.
		adapter = new RegAnswerAdapter(getContext(), this);

		da_shan = findViewById(R.id.layout_da_shan);
		imgview_da_shan = (ImageView) findViewById(R.id.imageview_da_shan);

		RuntimeData.getInstance().whetherNew = true;
	}

	/**
	 * 改变答案数组
	 */
	private void changeAnswerArray() {
		adapter.setData(presenter.getAnswerArray(index, getContext()));

		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置题目文字
	 */
	private void textCreateAndSet() {

		if (index == 0) {

			// For a boy the first title is split on "<br>"; piece 0 becomes the tip and piece 2
			// follows the counter. For example, "A<br>B<br>C" shows tip A and "1/ 6 C", so the
			// title needs at least three pieces.
			String[] questionTitle = presenter.getQuestionTitle(index).split(
					"<br>");
			if (presenter.whetherBoy()) {
				txt_register_tip_messages.setText(questionTitle[0]);
				txt_register_step_messages.setText(String.valueOf(numForStep)
						+ "/ 6 " + questionTitle[2]);
			} else {

				txt_register_tip_messages.setVisibility(View.INVISIBLE);
				txt_register_step_messages.setText(String.valueOf(numForStep)
						+ "/ 6 "
						+ Html.fromHtml(presenter.getQuestionTitle(index)));
			}
			System.gc();
		} else {

			txt_register_tip_messages.setVisibility(View.INVISIBLE);
			txt_register_step_messages.setText(String.valueOf(numForStep)
					+ "/ 6 "
					+ Html.fromHtml(presenter.getQuestionTitle(index)));
		}

		numForStep++;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IRegAnswerWidgetView) iview;
	}

	public void dataSave(String content) {
		// An index outside the question range is ignored. Example: with 6 questions, the answer at
		// index 5 moves the index to 6 and triggers saveData instead of another render.
		if (index > -1 && index < presenter.getQuestionsLength()) {
			presenter.saveLoaclData(index, content);
			index++;
			if (index == presenter.getQuestionsLength()) {
				presenter.saveData();
			} else
				onAfterCreate();
		}
	}

	@Override
	public void finish() {
		iview.finish();
	}

	public boolean isHeight() {
		// After the last answer the index equals the count, so this returns false instead of
		// reading past the list.
		return presenter.getQuestionsLength() > index ? presenter
				.isHeight(index) : false;
	}
	public void skip(){
		presenter.skip();
	}
}
