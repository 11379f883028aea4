// Stand-in for SmartRefreshLayout 1.0.x (not served here): a ViewGroup around one content child.
// Pulling down at the top of the content starts a refresh; pulling up at its end, or scrolling the
// content to its end, starts loading more. The header sits above the content and the footer below it;
// while refreshing/loading they are pushed into view. finishRefresh/finishLoadmore end those states.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Header, content and footer are placed straight from spinner at each layout, so every move is an
 * instant jump, where the library animates the spinner.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean loadmoreFinished;

    // how far the content is moved: > 0 down (header shows), < 0 up (footer shows)
    private int spinner;
    private boolean dragging;
    private float downY;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (sHeaderCreater != null) {
            header = sHeaderCreater.createRefreshHeader(context, this);
        }
        if (sFooterCreater != null) {
            footer = sFooterCreater.createRefreshFooter(context, this);
        }
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header != null && header.getView().getParent() == null) {
            addView(header.getView());
        }
        if (footer != null && footer.getView().getParent() == null) {
            addView(footer.getView());
        }
        if (content != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            content.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // the content was scrolled to its end: load more
                    if (v.canScrollVertically(-1) && !v.canScrollVertically(1) && canLoadmore()) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoadmoreFinished() {
        return loadmoreFinished;
    }

    public SmartRefreshLayout setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (footer != null) {
            footer.setLoadmoreFinished(finished);
        }
        return this;
    }

    /**
     * Ends the refresh on the spot; the library's finishRefresh() keeps the header for a short
     * minimum time and then animates it back.
     */
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setRefreshing(false);
        }
        moveSpinner(0);
        return this;
    }

    /**
     * The footer likewise goes at once, where the library waits briefly and animates it away.
     */
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        if (footer != null) {
            footer.setLoading(false);
        }
        moveSpinner(0);
        return this;
    }

    private boolean canRefresh() {
        return refreshListener != null && !refreshing && !loading;
    }

    private boolean canLoadmore() {
        return loadmoreListener != null && !loadmoreFinished && !refreshing && !loading;
    }

    private void startRefresh() {
        refreshing = true;
        if (header != null) {
            header.setRefreshing(true);
        }
        moveSpinner(headerHeight());
        refreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        loading = true;
        if (footer != null) {
            footer.setLoading(true);
        }
        moveSpinner(-footerHeight());
        loadmoreListener.onLoadmore(this);
    }

    private int headerHeight() {
        return header != null ? header.getView().getMeasuredHeight() : 0;
    }

    private int footerHeight() {
        return footer != null ? footer.getView().getMeasuredHeight() : 0;
    }

    private void moveSpinner(int value) {
        spinner = value;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY());
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkStartDrag(ev.getY());
                } else {
                    // half of the finger's way, and only in the direction the drag started
                    int dy = (int) ((ev.getY() - downY) / 2);
                    moveSpinner(spinner >= 0 && dy > 0 || spinner <= 0 && dy < 0 ? dy : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int trigger = DensityUtil.dp2px(50);
                    if (spinner > 0 && spinner >= Math.min(trigger, Math.max(headerHeight(), 1))) {
                        startRefresh();
                    } else if (spinner < 0 && -spinner >= Math.min(trigger, Math.max(footerHeight(), 1))) {
                        startLoadmore();
                    } else {
                        moveSpinner(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkStartDrag(float y) {
        if (content == null || dragging) {
            return;
        }
        float dy = y - downY;
        if (dy > touchSlop && canRefresh() && !content.canScrollVertically(-1)) {
            dragging = true;
        } else if (dy < -touchSlop && canLoadmore() && !content.canScrollVertically(1)) {
            dragging = true;
        }
        if (dragging) {
            downY = y;
            spinner = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (content != null) {
            content.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            header.getView().measure(childWidth, wrap);
        }
        if (footer != null) {
            footer.getView().measure(childWidth, wrap);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (header != null) {
            header.getView().layout(0, spinner - headerHeight(), width, spinner);
        }
        if (content != null) {
            content.layout(0, spinner, width, spinner + height);
        }
        if (footer != null) {
            footer.getView().layout(0, spinner + height, width, spinner + height + footerHeight());
        }
    }
}
