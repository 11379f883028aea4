package beldara.com.stcpproduct.widget.calendar.listener;

import android.view.View;
import android.widget.TextView;

import beldara.com.stcpproduct.widget.calendar.DateBean;

/**
 * 装饰日期格子: 返回 {公历 TextView, 农历 TextView}.
 */
public interface CalendarViewAdapter {
    TextView[] convertView(View view, DateBean date);
}
