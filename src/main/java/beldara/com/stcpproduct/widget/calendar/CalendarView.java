/*
 * Pages through months in a ViewPager, one page per month from January 2017 to twelve months after
 * tomorrow's month. MonthPagerAdapter builds each page anew as a Sunday-first 6×7 grid of cells,
 * each inflated from the given layout and decorated by the CalendarViewAdapter. The selected date
 * is a single {year, month, day} array: building a page highlights the matching cell, and tapping
 * a day of the shown month replaces it. A page listener keeps shownPage current and snaps a swipe
 * back when its direction is disabled.
 */
package beldara.com.stcpproduct.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import beldara.com.stcpproduct.widget.calendar.listener.CalendarViewAdapter;
import beldara.com.stcpproduct.widget.calendar.listener.OnMonthItemClickListener;
import beldara.com.stcpproduct.widget.calendar.listener.OnPagerChangeListener;

import java.util.Calendar;

/**
 * 按月翻页的月历: 每页 6 行 7 列 (周日开始), 前后补上相邻月份的日期.
 * 从 2017 年 1 月到明天所在月份之后一年; 打开时显示明天所在的月份并选中明天.
 * lastMonth / nextMonth 直接跳到相邻月份; setDisable / setLeftDisable 为 false 时禁止向后 / 向前翻页.
 */
public class CalendarView extends ViewPager {

    private static final int START_YEAR = 2017;

    private int dayLayout;
    private CalendarViewAdapter calendarViewAdapter;
    private OnPagerChangeListener pagerChangeListener;
    private OnMonthItemClickListener itemClickListener;
    private boolean rightEnabled = true;
    private boolean leftEnabled = true;
    /**
     * The last accepted page; the direction checks compare each new page against it.
     */
    private int shownPage;
    /**
     * Holds {year, month 1-12, day}, which is tomorrow until a day is tapped.
     */
    private int[] selected;
    private View selectedView;
    private final int pageCount;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        selected = new int[]{tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH)};
        shownPage = page(selected[0], selected[1]);
        // With tomorrow in December 2026, shownPage is 119 and pageCount is 132, so the last page,
        // 131, is December 2027.
        pageCount = shownPage + 13;
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe past shownPage in a disabled direction is undone without animation,
                // before shownPage or the listener learn of it.
                if ((position > shownPage && !rightEnabled) || (position < shownPage && !leftEnabled)) {
                    setCurrentItem(shownPage, false);
                    return;
                }
                shownPage = position;
                if (pagerChangeListener != null) {
                    pagerChangeListener.onPagerChanged(yearMonth(position));
                }
            }
        });
    }

    private static int page(int year, int month) {
        // Counts months since January 2017: December 2026 gives 9 * 12 + 11 = 119, and yearMonth
        // reverses it.
        return (year - START_YEAR) * 12 + month - 1;
    }

    private static int[] yearMonth(int page) {
        return new int[]{START_YEAR + page / 12, page % 12 + 1};
    }

    /** 日期格子的布局和装饰它的回调; 设置后开始显示. */
    public void setOnCalendarViewAdapter(int dayLayoutRes, CalendarViewAdapter adapter) {
        // dayView reads both fields, so they are set before the adapter starts building pages.
        this.dayLayout = dayLayoutRes;
        this.calendarViewAdapter = adapter;
        setAdapter(new MonthPagerAdapter());
        // A new adapter sits at page 0; this opens on tomorrow's month without animating.
        setCurrentItem(shownPage, false);
    }

    public void setOnPagerChangeListener(OnPagerChangeListener listener) {
        this.pagerChangeListener = listener;
    }

    public void setOnItemClickListener(OnMonthItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void lastMonth() {
        if (leftEnabled && getCurrentItem() > 0) {
            setCurrentItem(getCurrentItem() - 1, false);
        }
    }

    public void nextMonth() {
        if (rightEnabled && getCurrentItem() < pageCount - 1) {
            setCurrentItem(getCurrentItem() + 1, false);
        }
    }

    /** false 禁止向后 (下个月) 翻页 */
    public void setDisable(boolean enable) {
        // nextMonth and the page listener both read this flag.
        this.rightEnabled = enable;
    }

    /** false 禁止向前 (上个月) 翻页 */
    public void setLeftDisable(boolean enable) {
        this.leftEnabled = enable;
    }

    private View monthView(ViewGroup container, int position) {
        int[] ym = yearMonth(position);
        Calendar first = Calendar.getInstance();
        // clear zeroes the time fields, so first is midnight on the 1st.
        first.clear();
        first.set(ym[0], ym[1] - 1, 1);
        Calendar day = (Calendar) first.clone();
        // Steps back to the Sunday of the first row: if the 1st is a Wednesday, DAY_OF_WEEK is 4
        // and SUNDAY is 1, so the grid starts three days earlier.
        day.add(Calendar.DAY_OF_MONTH, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        LinearLayout month = new LinearLayout(getContext());
        month.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 42 cells are enough to cover any month.
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                int y = day.get(Calendar.YEAR);
                int m = day.get(Calendar.MONTH) + 1;
                int d = day.get(Calendar.DAY_OF_MONTH);
                // year * 12 + month keeps months in order across year ends: while December 2026
                // (24324) is shown, a January 2027 cell gives 24325 and becomes TYPE_NEXT.
                int type = y * 12 + m < ym[0] * 12 + ym[1] ? DateBean.TYPE_LAST
                        : y * 12 + m > ym[0] * 12 + ym[1] ? DateBean.TYPE_NEXT : DateBean.TYPE_CURRENT;
                week.addView(dayView(inflater, week, new DateBean(y, m, d, type)),
                        new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            month.addView(week);
        }
        return month;
    }

    private View dayView(LayoutInflater inflater, ViewGroup parent, final DateBean date) {
        final View view = inflater.inflate(dayLayout, parent, false);
        // The adapter must return at least one TextView; the first one gets the day number.
        TextView[] texts = calendarViewAdapter.convertView(view, date);
        int[] solar = date.getSolar();
        texts[0].setText(String.valueOf(solar[2]));
        texts[0].setTextColor(date.getType() == DateBean.TYPE_CURRENT ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        // Only days of the shown month are highlighted or tappable, so a date is never marked on a
        // neighbouring month's padding.
        if (date.getType() == DateBean.TYPE_CURRENT) {
            if (solar[0] == selected[0] && solar[1] == selected[1] && solar[2] == selected[2]) {
                select(view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The date is stored first so that pages built later highlight it too.
                    selected = date.getSolar();
                    select(view);
                    if (itemClickListener != null) {
                        itemClickListener.onMonthItemClick(view, date);
                    }
                }
            });
        }
        return view;
    }

    private void select(View view) {
        // Only one cell stays highlighted; the previous one loses its selected state and
        // background.
        if (selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedView = view;
        view.setSelected(true);
        view.setBackgroundColor(Color.parseColor("#C8E6C9"));
    }

    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // No page is cached: each is built here and dropped in destroyItem, and the view
            // itself is the key that isViewFromObject compares.
            View view = monthView(container, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
