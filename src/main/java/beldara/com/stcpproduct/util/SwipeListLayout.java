package beldara.com.stcpproduct.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 侧滑删除的列表行. Two children: the first is the menu hidden behind (kept at the right edge),
 * the last is the row content on top. Dragging the content to the left, or setStatus(Open, ...),
 * slides it over to show the menu; dragging back, tapping the open content, or
 * setStatus(Close, ...) covers the menu again.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private static final long DURATION = 200;

    private Status status = Status.Close;
    private OnSwipeStatusListener listener;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    // a touch that began on the content of an open row: a tap there closes the row
    private boolean tapToClose;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * 打开或关闭菜单. The listener hears of the start of the animation at once and of the
     * new status when the content has arrived.
     */
    public void setStatus(final Status newStatus, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = newStatus == Status.Open ? menuWidth() : 0;
        float offset = getOffset();
        if (!animate || offset == target) {
            setOffset(target);
            applyStatus(newStatus);
            return;
        }
        if (listener != null) {
            if (newStatus == Status.Open) {
                listener.onStartOpenAnimation();
            } else {
                listener.onStartCloseAnimation();
            }
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(offset, target);
        anim.setDuration(DURATION);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == anim) {
                    animator = null;
                }
                if (!cancelled) {
                    applyStatus(newStatus);
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void applyStatus(Status newStatus) {
        boolean changed = status != newStatus;
        status = newStatus;
        if (changed && listener != null) {
            listener.onStatusChanged(newStatus);
        }
    }

    private View menuView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View contentView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int menuWidth() {
        View menu = menuView();
        return menu == null ? 0 : menu.getWidth();
    }

    // how far the content is slid to the left
    private float getOffset() {
        View content = contentView();
        return content == null ? 0 : -content.getTranslationX();
    }

    private void setOffset(float offset) {
        View content = contentView();
        View menu = menuView();
        if (content == null || menu == null) {
            return;
        }
        content.setTranslationX(-offset);
        // the menu only takes touches while it shows
        int visibility = offset > 0 ? VISIBLE : INVISIBLE;
        if (menu.getVisibility() != visibility) {
            menu.setVisibility(visibility);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = menuView();
        if (menu == null) {
            return;
        }
        // the menu sits at the right edge, behind the content
        int menuRight = getWidth() - getPaddingRight();
        menu.layout(menuRight - menu.getMeasuredWidth(), menu.getTop(), menuRight, menu.getBottom());
        if (animator == null && !dragging) {
            setOffset(status == Status.Open ? menuWidth() : 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // finish at once so the status is right when the row comes back
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (menuView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // an open row takes every touch on its content: a drag moves it, a tap closes it
                return tapToClose;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (menuView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || checkDrag(ev)) {
                    float offset = getOffset() - (ev.getX() - lastX);
                    setOffset(Math.max(0, Math.min(menuWidth(), offset)));
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // released past half of the menu: open, otherwise back to closed
                    setStatus(getOffset() > menuWidth() / 2f ? Status.Open : Status.Close, true);
                } else if (tapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setStatus(Status.Close, true);
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        dragging = false;
        View content = contentView();
        tapToClose = status == Status.Open && content != null
                && ev.getX() < content.getRight() + content.getTranslationX();
    }

    // a horizontal move beyond the touch slop starts a drag of the row
    private boolean checkDrag(MotionEvent ev) {
        if (dragging) {
            return true;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            lastX = ev.getX();
            if (animator != null) {
                // catch the row where it is
                animator.cancel();
                animator = null;
            }
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private void endTouch() {
        dragging = false;
        tapToClose = false;
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }
}
