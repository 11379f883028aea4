package beldara.com.stcpproduct.widget.calendar.listener;

/**
 * 月份翻页: date = {year, month}.
 */
public interface OnPagerChangeListener {
    void onPagerChanged(int[] date);
}
