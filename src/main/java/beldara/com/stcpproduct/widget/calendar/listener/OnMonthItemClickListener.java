/*
 * Receives a tapped day of the shown month together with its cell view.
 */
package beldara.com.stcpproduct.widget.calendar.listener;

import android.view.View;

import beldara.com.stcpproduct.widget.calendar.DateBean;

/**
 * 点击本月的某一天.
 */
public interface OnMonthItemClickListener {
    void onMonthItemClick(View view, DateBean date);
}
