package beldara.com.stcpproduct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * Grid that sizes to show all of its items and passes no drag gestures through to itself.
 */
public class My2GridView extends GridView
{
    private boolean haveScrollbar = true;

    public My2GridView(Context context)
    {
        super(context);
    }

    public My2GridView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    public My2GridView(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    // Measure with an AT_MOST spec of the largest size so the grid shows all rows
    protected void onMeasure(int i, int j)
    {
        // 0x1fffffff equals Integer.MAX_VALUE >> 2, the most the size field of a spec can hold;
        // only the height spec is replaced.
        int k = View.MeasureSpec.makeMeasureSpec(0x1fffffff, 0x80000000);
        super.onMeasure(i, k);
    }

    // Swallow ACTION_MOVE so the grid itself never scrolls
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // Down and up still reach the grid, so item taps keep working.
        if(motionevent.getAction() == MotionEvent.ACTION_MOVE)
            return true;
        else
            return super.dispatchTouchEvent(motionevent);
    }
}
