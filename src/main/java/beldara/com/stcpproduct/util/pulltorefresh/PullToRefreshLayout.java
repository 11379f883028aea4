/*
 * One offset value drives everything: setOffset moves the content by it and keeps the header and
 * footer attached to the content's edges. onInterceptTouchEvent decides when a vertical move at
 * the child's top or bottom becomes a drag. onTouchEvent turns the drag into an offset, and
 * release() either springs back or enters the refreshing or loading state and calls the listener.
 * In either of those states touches are not handled here until the matching finish method restores
 * STATE_NORMAL. The header and footer are only created in onFinishInflate, after inflation from
 * XML.
 */
package beldara.com.stcpproduct.util.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import beldara.com.stcpproduct.util.pulltorefresh.view.FooterView;
import beldara.com.stcpproduct.util.pulltorefresh.view.HeadView;

/**
 * Container for one scrolling child (ListView, RecyclerView, ScrollView...). Pulling down while
 * the child is at its top shows the header and, if released past it, calls
 * BaseRefreshListener.refresh(); pulling up at the bottom does the same with the footer and
 * loadMore(). The caller ends a round with finishRefresh() / finishLoadMore().
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Drags can only start in STATE_NORMAL; REFRESHING and LOADING last from a release past the
     * threshold until finishRefresh or finishLoadMore.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /** 手指移动距离和视图移动距离的比例 */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds for every animated move of the offset, whether it settles at the threshold or
     * goes back to zero.
     */
    private static final int ANIM_TIME = 250;

    private HeadView headView;
    private FooterView footerView;
    private View contentView;
    private BaseRefreshListener refreshListener;

    /**
     * Both are 60 dp in pixels. Each is the release threshold, and twice each is the farthest a
     * pull can go.
     */
    private final int headHeight;
    private final int footHeight;
    private final int touchSlop;

    private int state = STATE_NORMAL;
    /** 当前偏移：>0 下拉，<0 上拉 */
    private float offset;
    private float downY;
    private boolean dragging;
    private boolean pullDown;
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        headHeight = (int) (60 * density);
        footHeight = (int) (60 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first inflated child is taken as content. The header and footer are added
            // after it, so they draw above it.
            contentView = getChildAt(0);
        }
        headView = new DefaultHeadView(getContext());
        footerView = new DefaultFooterView(getContext());
        addView(headView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        addView(footerView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, footHeight, Gravity.BOTTOM));
        // At offset 0 the header is moved a full height above the top edge and the footer a full
        // height below the bottom, so neither shows.
        setOffset(0);
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** 结束下拉刷新 */
    public void finishRefresh() {
        // Calls made outside a refresh, including repeated ones, are ignored.
        if (state != STATE_REFRESHING) {
            return;
        }
        // The state is reset before the animation so that setOffset calls normal() on both views
        // once the offset arrives at 0.
        state = STATE_NORMAL;
        // scale is the offset relative to the header height. After the settle the offset equals
        // headHeight, so scale is 1.0.
        headView.finishing(offset / headHeight, offset);
        animateTo(0);
    }

    /** 结束上拉加载 */
    public void finishLoadMore() {
        if (state != STATE_LOADING) {
            return;
        }
        state = STATE_NORMAL;
        footerView.finishing(-offset / footHeight, -offset);
        animateTo(0);
    }

    private boolean canChildScrollUp() {
        // True while the content can still scroll toward its top, that is, while it is not at the
        // top yet.
        return contentView != null && contentView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return contentView != null && contentView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without content, or while a refresh or load is running, drags are not handled here and
        // the child gets the events.
        if (!isEnabled() || contentView == null || state != STATE_NORMAL) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // A downward move beyond the slop with the content at its top starts a pull-down;
                // an upward move at the bottom starts a pull-up. With a slop of 24 px, dy 30 at
                // the top pulls down, while dy -10 does nothing yet.
                if (dy > touchSlop && !canChildScrollUp()) {
                    startDrag(true, ev.getY());
                } else if (dy < -touchSlop && !canChildScrollDown()) {
                    startDrag(false, ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once this is true, the child gets ACTION_CANCEL and the rest of the gesture comes to
        // onTouchEvent.
        return dragging;
    }

    private void startDrag(boolean down, float y) {
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        pullDown = down;
        // Measuring from here leaves out the slop distance, so the offset starts near zero instead
        // of jumping.
        downY = y;
        if (down) {
            headView.begin();
        } else {
            footerView.begin();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            // 子视图没有接收触摸时（比如点在空白处），事件直接到这里
            if (!isEnabled() || state != STATE_NORMAL) {
                return super.onTouchEvent(ev);
            }
            // Reuses the intercept logic to notice the start of a drag.
            onInterceptTouchEvent(ev);
            // Returning true for ACTION_DOWN keeps the rest of the gesture coming here, so a later
            // move can still start a drag.
            return dragging || ev.getActionMasked() == MotionEvent.ACTION_DOWN || super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset counts from the drag start; a finger move of 100 px gives 50.
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (pullDown) {
                    // Clamped to 0..2×headHeight. With headHeight 180, a 500 px pull gives 250,
                    // and an 800 px pull gives 400, which is held at 360.
                    setOffset(Math.max(0, Math.min(dy, headHeight * 2)));
                    headView.progress(offset / headHeight, offset);
                } else {
                    setOffset(Math.min(0, Math.max(dy, -footHeight * 2)));
                    footerView.progress(-offset / footHeight, -offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a lifted finger can trigger a refresh or load; a cancelled gesture always
                // springs back.
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
        }
        return true;
    }

    private void release(boolean up) {
        if (pullDown) {
            // At or past the header height the layout enters refreshing and settles with the
            // header fully shown, e.g. offset 250 animates to 180. Anything less animates back to
            // 0.
            if (up && offset >= headHeight) {
                state = STATE_REFRESHING;
                headView.loading();
                animateTo(headHeight);
                // Called after the state and animation are set. If the listener calls
                // finishRefresh right away, its animation to 0 replaces the one just started.
                if (refreshListener != null) {
                    refreshListener.refresh();
                }
            } else {
                animateTo(0);
            }
        } else {
            if (up && -offset >= footHeight) {
                state = STATE_LOADING;
                footerView.loading();
                animateTo(-footHeight);
                if (refreshListener != null) {
                    refreshListener.loadMore();
                }
            } else {
                animateTo(0);
            }
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Only one animator drives the offset at a time. The new one starts from the current
            // offset, so an interrupted move continues smoothly.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /** 移动内容和头/尾视图 */
    private void setOffset(float value) {
        // The header's bottom and the footer's top follow the content edges: with headHeight 180
        // and offset 90, the header sits at -90 and is half visible.
        offset = value;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        if (headView != null) {
            headView.getView().setTranslationY(offset - headHeight);
        }
        if (footerView != null) {
            footerView.getView().setTranslationY(footHeight + offset);
        }
        // Labels go back to their idle text only when the layout is fully at rest and no round or
        // drag is in progress.
        if (offset == 0 && state == STATE_NORMAL && !dragging) {
            if (headView != null) {
                headView.normal();
            }
            if (footerView != null) {
                footerView.normal();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** 默认的头/尾视图：一个小进度圈加一行文字 */
    private static class TipView extends LinearLayout {
        final ProgressBar progressBar;
        final TextView textView;

        TipView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(GONE);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            addView(progressBar, lp);
            textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(14);
            addView(textView);
        }

        void show(String text, boolean busy) {
            textView.setText(text);
            progressBar.setVisibility(busy ? VISIBLE : GONE);
        }
    }

    private static class DefaultHeadView extends TipView implements HeadView {

        DefaultHeadView(Context context) {
            super(context);
            normal();
        }

        @Override
        public void begin() {
            show("下拉刷新", false);
        }

        @Override
        public void progress(float scale, float y) {
            // A scale of 1 or more matches the release threshold, so the label switches exactly
            // where letting go would start a refresh.
            show(scale >= 1 ? "释放立即刷新" : "下拉刷新", false);
        }

        @Override
        public void finishing(float scale, float y) {
            // Shown while the header animates back; normal() replaces it when the offset reaches
            // 0.
            show("刷新完成", false);
        }

        @Override
        public void normal() {
            show("下拉刷新", false);
        }

        @Override
        public void loading() {
            show("正在刷新...", true);
        }

        @Override
        public View getView() {
            return this;
        }
    }

    private static class DefaultFooterView extends TipView implements FooterView {

        DefaultFooterView(Context context) {
            super(context);
            normal();
        }

        @Override
        public void begin() {
            show("上拉加载更多", false);
        }

        @Override
        public void progress(float scale, float y) {
            show(scale >= 1 ? "释放立即加载" : "上拉加载更多", false);
        }

        @Override
        public void finishing(float scale, float y) {
            show("加载完成", false);
        }

        @Override
        public void normal() {
            show("上拉加载更多", false);
        }

        @Override
        public void loading() {
            show("正在加载...", true);
        }

        @Override
        public View getView() {
            return this;
        }
    }
}
