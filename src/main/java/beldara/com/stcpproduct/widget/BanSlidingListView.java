/*
 * A ListView that stops intercepting a touch gesture once its horizontal travel exceeds its
 * vertical travel, so horizontally scrolling children can take the drag while vertical drags still
 * scroll the list.
 */
package beldara.com.stcpproduct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 横向滑动不拦截，交给子控件处理；纵向滑动由列表处理
 */
public class BanSlidingListView extends ListView {

    /**
     * Path lengths travelled on each axis since the last ACTION_DOWN, and the previous touch point
     * used to measure each step.
     */
    private float xDistance, yDistance, xLast, yLast;

    public BanSlidingListView(Context context) {
        super(context);
    }

    public BanSlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BanSlidingListView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every down so only the current gesture is compared.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // Absolute steps are summed, so back-and-forth motion all counts: x moves of +10
                // then -10 give xDistance 20, not 0.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Once horizontal travel leads, returning false leaves the gesture with the child;
                // ties and vertical-dominant moves fall through to the ListView, which may
                // intercept to scroll.
                if (xDistance > yDistance) {
                    return false;
                }
        }

        // Down events and other actions also reach ListView so its own touch tracking starts
        // normally.
        return super.onInterceptTouchEvent(ev);
    }

}
