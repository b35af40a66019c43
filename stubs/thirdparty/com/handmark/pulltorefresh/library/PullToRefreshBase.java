package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: a LinearLayout holding the refreshable
 * view that tells its listener when the view is dragged down at its top or up at its bottom.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only three modes here; the library's Mode also has DISABLED and MANUAL_REFRESH_ONLY.
     */
    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private final int touchSlop;
    private final float pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * Here attrs reach only createRefreshableView, whereas the library also reads ptrMode and its
     * other ptr attributes from them; the mode can only come from setMode.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = 50 * getResources().getDisplayMetrics().density;
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        // This stand-in draws no indicator.
    }

    public void setRefreshing(Mode from) {
        refreshing = true;
        if (listener == null) {
            return;
        }
        if (from == Mode.PULL_FROM_END) {
            listener.onPullUpToRefresh(this);
        } else {
            listener.onPullDownToRefresh(this);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }

    private Mode pullFrom(float dy) {
        if (refreshing || Math.abs(dy) <= touchSlop) {
            return null;
        }
        Mode from = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        boolean atEdge = !refreshableView.canScrollVertically(dy > 0 ? -1 : 1);
        return atEdge && (mode == Mode.BOTH || mode == from) ? from : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            pulling = pullFrom(ev.getY() - downY) != null;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                pulling = pullFrom(dy) != null;
                refreshableView.setTranslationY(pulling ? dy / 2 : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode from = pullFrom(dy);
                refreshableView.setTranslationY(0);
                pulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && from != null
                        && Math.abs(dy) >= pullThreshold) {
                    setRefreshing(from);
                }
                return true;
            default:
                return false;
        }
    }
}
