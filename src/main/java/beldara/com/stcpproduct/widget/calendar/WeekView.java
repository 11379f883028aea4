/*
 * Shows the seven weekday headings above the month grid, one centred label of equal width for each
 * day.
 */
package beldara.com.stcpproduct.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 月历上方的星期标题 (日 一 二 三 四 五 六).
 */
public class WeekView extends LinearLayout {

    /**
     * Sunday comes first, matching the Sunday-first columns that CalendarView builds.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String day : WEEK) {
            TextView text = new TextView(context);
            text.setText(day);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.parseColor("#666666"));
            // Width 0 with weight 1 splits the row evenly, as CalendarView's day cells do, so the
            // headings line up with the columns.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
