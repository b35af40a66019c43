package com.chiemy.cardview.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Stand-in for chiemy/CardView's CardView: shows the first cards of its adapter as a stack; the top
 * card is tapped, swiped left or right by touch, or sent left, right or down by the caller.
 */
public class CardView extends FrameLayout {
    private static final int MAX_VISIBLE = 3;

    public interface OnCardClickListener {
        void onCardClick(View view, int position);

        /** The top card was swiped right by touch; isSliding stays true until the listener clears it. */
        void onGoRight(View view);

        /** The last card has left the stack. */
        void onItemClear();
    }

    /** True while a swiped card, already removed, waits for the listener's answer; touches are ignored meanwhile. */
    public boolean isSliding;
    private final int touchSlop;
    private final float swipeThreshold;
    private ListAdapter adapter;
    private OnCardClickListener listener;
    private int itemSpace;
    private int first;
    private float downX, downY;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        swipeThreshold = 80 * getResources().getDisplayMetrics().density;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        reload();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        first = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reload();
    }

    private void reload() {
        removeAllViews();
        int shown = adapter == null ? 0 : Math.min(adapter.getCount() - first, MAX_VISIBLE);
        for (int i = shown - 1; i >= 0; i--) {
            View card = adapter.getView(first + i, null, this);
            card.setTranslationY(i * itemSpace);
            addView(card);
        }
    }

    private View topCard() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View removeTop() {
        View top = topCard();
        if (top == null) {
            return null;
        }
        if (adapter instanceof CardAdapter) {
            ((CardAdapter<?>) adapter).getData().remove(first);
            ((BaseAdapter) adapter).notifyDataSetChanged();
        } else {
            first++;
            reload();
        }
        if (adapter.getCount() <= first && listener != null) {
            listener.onItemClear();
        }
        return top;
    }

    public void goLeft() {
        removeTop();
    }

    /** Sends the top card right; while a card swiped by touch awaits its answer it has already left. */
    public void goRight() {
        if (!isSliding) {
            removeTop();
        }
    }

    public void goDown() {
        goRight();
    }

    /** Forgets the touch in progress and puts the top card back in its place. */
    public void initDownXY() {
        downX = 0;
        downY = 0;
        dragging = false;
        View top = topCard();
        if (top != null) {
            top.setTranslationX(0);
            top.setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !isSliding) {
            dragging = Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = topCard();
        if (top == null || isSliding) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging |= Math.hypot(dx, dy) > touchSlop;
                if (dragging) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (listener != null) {
                        listener.onCardClick(top, first);
                    }
                } else if (dx > swipeThreshold) {
                    isSliding = true;
                    removeTop();
                    if (listener != null) {
                        listener.onGoRight(top);
                    }
                } else if (dx < -swipeThreshold) {
                    removeTop();
                } else {
                    initDownXY();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                initDownXY();
                return true;
            default:
                return false;
        }
    }
}
