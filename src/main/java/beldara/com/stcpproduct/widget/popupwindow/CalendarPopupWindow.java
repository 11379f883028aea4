/*
 * Shows a month calendar in a CommonPopupWindow, marks order days with coloured dots by status,
 * and passes date picks and month changes to an OnSelectDateListener. The constructor builds the
 * popup, and its view callback sets up the calendar's starting selection, date bounds, decorators
 * and listeners. setDates sorts items into three day sets by status and, once the calendar view
 * exists, replaces its decorators. showPopup shows the popup centred. Picking a date while the
 * popup is showing forwards that date and dismisses the popup.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * describe：日历popup
 */
public class CalendarPopupWindow {

    private CommonPopupWindow calendarPopup;
    private MaterialCalendarView calendarView;

    private Context mContext;
    private OnSelectDateListener selectDateListener;
    /**
     * One set per status (0, 1 and 2), cleared and refilled by setDates. Each decorator copies a
     * set when it is built, so refilling a set alone does not change dots already drawn.
     */
    private HashSet<CalendarDay> redColors = new HashSet<>();
    private HashSet<CalendarDay> yellowColors = new HashSet<>();
    private HashSet<CalendarDay> greenColors = new HashSet<>();
    /**
     * Assigned in the view callback only; setDates later removes all decorators and adds new ones
     * without updating these fields.
     */
    private EventDecorator red;
    private EventDecorator yellow;
    private EventDecorator green;

    /**
     * position, startDate and endDate are date strings parsed with DateUtils.toDate2. If one is
     * null or empty, the code falls back to today, 1 January 2000, and the last day of next month.
     * itemsBeans must be non-null because setDates loops over it.
     */
    public CalendarPopupWindow(final Context context, final String position, final String startDate, final String endDate, List<OrderCalendarBean.ItemsBean> itemsBeans, OnSelectDateListener selectDateListener) {
        this.selectDateListener = selectDateListener;
        this.mContext = context;
        calendarPopup = new CommonPopupWindow.Builder(context)
                .setView(R.layout.layout_calendar_popup)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        //初始化view
                        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
                        // SHOW_ALL also draws days of the neighbouring months in each month grid.
                        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
                        Calendar cCalendar = Calendar.getInstance();

                        //初始化日历
                        Date initDate;
                        if (!TextUtils.isEmpty(position)) {
                            initDate = DateUtils.toDate2(position);
                        } else {
                            initDate = cCalendar.getTime();
                        }
                        calendarView.setSelectedDate(initDate);

                        // Month 0 is January in Calendar, so the default minimum is 1 January 2000
                        // at the current time of day.
                        Calendar minCalendar = Calendar.getInstance();
                        minCalendar.set(2000, 0, 1);
                        // The default maximum is the end of next month. The month is advanced
                        // first and then the day is set to that month's actual maximum, so it
                        // becomes 28, 29, 30 or 31 to match that month.
                        Calendar maxCalendar = Calendar.getInstance();
                        maxCalendar.setTime(new Date());
                        maxCalendar.add(Calendar.MONTH, 1);
                        maxCalendar.set(Calendar.DAY_OF_MONTH, maxCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

                        //大于endDate和小于startDate的日期不显示
                        Date min;
                        if (!TextUtils.isEmpty(startDate)) {
                            min = DateUtils.toDate2(startDate);
                        } else {
                            min = minCalendar.getTime();
                        }

                        Date max;
                        if (!TextUtils.isEmpty(endDate)) {
                            max = DateUtils.toDate2(endDate);
                        } else {
                            max = maxCalendar.getTime();
                        }

                        // The bounds and month mode go into one state edit and take effect
                        // together on commit.
                        calendarView.state()
                                .edit()
                                .setMinimumDate(min)// 设置一个最小日期
                                .setMaximumDate(max)// 设置一个最大日期
                                .setCalendarDisplayMode(CalendarMode.MONTHS)// 设置日历的显示类型
                                .commit();

                        // Fills the three sets that the decorators below copy. calendarView is
                        // already assigned here, so setDates also adds its own three decorators at
                        // this point.
                        setDates(itemsBeans);

                        // Status 0 maps to R.color.red, 1 to subsidiary_color and 2 to main_color.
                        // setDates uses the same mapping.
                        red = new EventDecorator(mContext.getResources().getColor(R.color.red), redColors);
                        yellow = new EventDecorator(mContext.getResources().getColor(R.color.subsidiary_color), yellowColors);
                        green = new EventDecorator(mContext.getResources().getColor(R.color.main_color), greenColors);
                        calendarView.addDecorators(red, yellow, green);

                        //日历赋值
                        calendarView.setTopbarVisible(true);
                        calendarView.setHeaderTextAppearance(R.style.CustomDayTextAppearance2);
                        calendarView.setWeekDayTextAppearance(R.style.CustomDayTextAppearance1);
                        // The listener is set after setSelectedDate, so it is not called for the
                        // starting selection.
                        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                                L.e("日期呗选中", "date=" + date.toString() + "---date.getDate()" + date.getDate().toString());
                                // A pick is forwarded only while the popup is showing, and the
                                // popup is then dismissed, so each visible pick reaches the
                                // listener once.
                                if (calendarPopup != null && calendarPopup.isShowing()) {
                                    selectDateListener.onDateSelected(date);
                                    calendarPopup.dismiss();
                                }
                            }
                        });
                        // Every month change is passed on, whether or not the popup is showing.
                        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                            @Override
                            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                                selectDateListener.onMonthChanged(date);
                            }
                        });
                    }
                }).setOutsideTouchable(true)
                .create();
    }

    //设置要标记的时间 改变颜色
    public void setDates(List<OrderCalendarBean.ItemsBean> itemsBeans) {
        redColors.clear();
        yellowColors.clear();
        greenColors.clear();

        for (int i = 0; i < itemsBeans.size(); i++) {
            OrderCalendarBean.ItemsBean bean = itemsBeans.get(i);
            CalendarDay day = CalendarDay.from(DateUtils.toDate2(bean.getDate()));
            switch (bean.getStatus()) {
                case 0:
                    redColors.add(day);
                    break;
                case 1:
                    yellowColors.add(day);
                    break;
                case 2:
                    greenColors.add(day);
                    break;
            }
        }
        // Before the popup view exists, only the sets are refilled. Once it exists, the old
        // decorators are removed and three new ones built from copies of the sets are added.
        if (calendarView!=null){
            calendarView.removeDecorators();
            calendarView.addDecorators(new EventDecorator(mContext.getResources().getColor(R.color.red), redColors),
                    new EventDecorator(mContext.getResources().getColor(R.color.subsidiary_color), yellowColors),
                    new EventDecorator(mContext.getResources().getColor(R.color.main_color), greenColors));
        }



    }


    /**
     * 初始化并显示日历popup
     *
     * @param showLocation
     * @param view
     */
    public void showPopup(View view, boolean showLocation) {
        // Passes showLocation to setHideBack, then shows the popup with Gravity.CENTER and no
        // offset, using view for placement.
        calendarPopup.setHideBack(showLocation);
        calendarPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Draws a dot of radius 5 in its colour on each day in its own copy of the dates. Because it
     * works on a copy, later changes to the source set do not reach it.
     */
    private class EventDecorator implements DayViewDecorator {

        private int color;
        private HashSet<CalendarDay> dates;

        public EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new DotSpan(5, color));
        }
    }

    /**
     * onDateSelected is called for each pick made while the popup is showing. onMonthChanged is
     * called for every month change.
     */
    public interface OnSelectDateListener {
        void onDateSelected(CalendarDay date);

        void onMonthChanged(CalendarDay date);
    }
}
