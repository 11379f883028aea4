/*
 * A ListView that measures to the full height of all its rows and ignores drag gestures, for use
 * inside another scrolling container. Touch handling keeps taps working but drops move events and
 * suppresses a click when the finger is lifted over a different row from the one it went down on.
 */
package beldara.com.stcpproduct.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 展开全部高度且不响应滑动的listview
 */
public class FixationHeigthListView extends ListView {
    /**
     * Row under the finger at ACTION_DOWN, compared with the row under ACTION_UP.
     */
    private int mPosition;

    public FixationHeigthListView(Context context) {
        super(context);
    }

    public FixationHeigthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixationHeigthListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the action type matters here, so pointer index bits are stripped.
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // pointToPosition returns INVALID_POSITION when the touch is on no row.
                mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Consuming moves without passing them on means neither the list nor its rows see
                // the drag, so the list never scrolls.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: down on row 2, up on row 3 gives 3 != 2, so the press highlight is
                // cleared and the event consumed, and no item click fires; a cancel or an up on
                // the same row is handled normally.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP
                        && pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
                    setPressed(false);
                    invalidate();
                    return true;
                } else
                    return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec this large lets ListView sum every row's height; the shift keeps the
        // size within the spec's size bits so it cannot spill into the mode bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
