/*
 * Shows a popup with a month calendar whose days get colored dots by order status, and passes the
 * chosen day to a listener. initPopupWindow inflates the layout, wires the help icon and calls
 * initListView to set up the calendar's range, selection and month-change handlers. setDateColor
 * stores the query values and sends a getOrderCalendar request through CommonModel on a new
 * thread; a success reply is parsed and handed to setDates, which sorts days into three status
 * sets and replaces the calendar's decorators. Turning the month reruns setDateColor with the last
 * stored customer code and user id.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class OrderDataPopupWindow {

    /**
     * Assigned in initPopupWindow; initListView and setDates both use it, so initPopupWindow has
     * to run before either.
     */
    MaterialCalendarView calendarView;

    private PopupWindow popupWindow;
    /**
     * Replaced on every help tap; the close icon dismisses whatever popup this field holds when it
     * is tapped.
     */
    private CommonPopupWindow popupWindow4;


    private Context context;
    private  OnDateChangeListenter onDateChangeListenter;
    private ImageView iv_help;
    private LinearLayout linearLayout;
    /**
     * Day sets for status 0, 1 and 2; setDates clears and refills them, and each EventDecorator
     * copies its set, so clearing later leaves decorators already added unchanged.
     */
    private HashSet<CalendarDay> redColors = new HashSet<>();
    private HashSet<CalendarDay> yellowColors = new HashSet<>();
    private HashSet<CalendarDay> greenColors = new HashSet<>();

    /**
     * The last request values, kept so a month change can ask for the same customer and user for
     * the newly shown month.
     */
    private String customerCode;
    private String userId;
    private String initDate;

    public PopupWindow initPopupWindow(Context context,LinearLayout linearLayout) {
        this.context = context;
        this.linearLayout=linearLayout;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_order_data, null,false);
        calendarView=view.findViewById(R.id.calendarView);
         iv_help=view.findViewById(R.id.iv_help);
        iv_help.setOnClickListener(new MyHelpOnclickListenter());
        // Must follow the findViewById calls above, because initListView configures calendarView.
        initListView();
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 可以对popupWindow的外部进行捕获，用户触碰popupWindow外部的时候,popupWindow自动小时，不会影响后面的事件
        popupWindow.setOutsideTouchable(true);
        // 这里给它设置了一个透明的背景,不然无法在外部点击取消
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        return popupWindow;
    }

    /**
     * Must be set before the user picks a day; the selection handler calls this listener with no
     * null check.
     */
    public void setOnDateChangeListenter(OnDateChangeListenter onDateChangeListenter) {
        this.onDateChangeListenter = onDateChangeListenter;
    }

    class MyHelpOnclickListenter implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            showHelpPopup();
        }
    }

    /**
     * 显示订单帮助弹窗
     */
    private void showHelpPopup() {
        // A new help popup is built on each tap, with background level 0.5, and centered over the
        // layout given to initPopupWindow.
        popupWindow4 = new CommonPopupWindow.Builder(context)
                .setView(R.layout.layout_order_help)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {

                        // The close icon is looked up in the help layout's own view, which is
                        // passed in here.
                        ImageView iv_clear=view.findViewById(R.id.iv_clear);
                        iv_clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow4.dismiss();
                            }
                        });

                    }
                })
                .setOutsideTouchable(true)
                .create();
        // 设置好参数之后再show
        popupWindow4.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);
    }
    public void initListView() {

        // SHOW_ALL draws days of neighboring months in the grid too, so they can carry dots as
        // well.
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        calendarView.setSelectedDate(DateUtils.toDate2(DateUtils.getOneDayAfter()));
        // Computes the latest selectable day: add one month to now, then set the day to that
        // month's actual maximum. In January this gives the last day of February (28 or 29); in
        // December, the last day of January of the next year.
        Calendar instance = Calendar.getInstance();

        instance.setTime(new Date());
        instance.add(Calendar.MONTH,1);//日期加1个月。
        //获取最大天数。根据传入的时间获取获取当前月份的最大天数
        int maxDay=instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        instance.set(Calendar.DATE,maxDay);//时间的日期设为当前月份的最大天数。

        // The range, from a fixed minimum to the end of next month, and the month display mode are
        // applied together when commit is called.
        calendarView.state().edit()
                .setMinimumDate(DateUtils.toDate2("2017-05-01"))
                .setMaximumDate(instance.getTime())
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        // 自定义头文布局
        calendarView.setTopbarVisible(true);
        calendarView.setHeaderTextAppearance(R.style.CustomDayTextAppearance2);
        calendarView.setWeekDayTextAppearance(R.style.CustomDayTextAppearance1);

        // The chosen day is turned into a string with toDate2, then getDayForWeek, and that result
        // is passed to the listener's getTime.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                L.e("日期呗选中", "date="+date.toString()+"---date.getDate()" + date.getDate().toString());
                onDateChangeListenter.getTime(DateUtils.getDayForWeek(DateUtils.toDate2(date.getDate())));
                Log.i("dsfsdfsdf", "onDateSelected: "+DateUtils.getDayForWeek(DateUtils.toDate2(date.getDate())));
            }
        });

        // Each month change requests statuses for the new month, using the stored customerCode and
        // userId, which stay null until setDateColor has run once.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                L.e("月份切换", "date="+date.toString()+"---date.getDate()" + date.getDate().toString());
                setDateColor(customerCode, userId, DateUtils.toDate2(date.getDate()));
            }
        });


    }

    /**
     * 设置不同日期的颜色
     */
    public void setDateColor(String customerCode, String userId, String dateTime) {

        // Stored so later month changes can reuse them; the final copies below are what the
        // background thread sends.
        this.customerCode = customerCode;
        this.userId = userId;
        initDate = dateTime;
        final String reqCustomerCode = customerCode;
        final String reqUserId = userId;
        final String reqInitDate = dateTime;

        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel mCommonModel = new CommonModel();
                HashMap<String, String> hasMaps = new HashMap<>();
                hasMaps.put("service", "stcpservice");
                hasMaps.put("cmd", "getOrderCalendar");
                hasMaps.put("customerCode", reqCustomerCode);
                hasMaps.put("userId", reqUserId);
                hasMaps.put("initDate", reqInitDate);

                // Only the success path updates the calendar; on failure nothing happens, so the
                // previous dots stay.
                mCommonModel.startRequest(hasMaps, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        // The reply JSON is parsed into OrderCalendarBean, and its items list is
                        // what setDates marks.
                        OrderCalendarBean orderCalendarBean = new Gson().fromJson(result, new TypeToken<OrderCalendarBean>() {
                        }.getType());
                        List<OrderCalendarBean.ItemsBean> items = orderCalendarBean.getItems();
                        setDates(items);
                    }

                    @Override
                    public void onCallbackFailed(String errorMsg) {

                    }
                });
            }
        }).start();


    }

    /**
     * Each item's date string goes through toDate2 and CalendarDay.from, and its status picks a
     * set. For example items (d1, 0), (d2, 2), (d3, 5) give redColors {d1}, greenColors {d2}, and
     * d3 gets no dot, since statuses other than 0 to 2 match no case.
     */
    public void  setDates(List<OrderCalendarBean.ItemsBean> items){
        redColors.clear();
        yellowColors.clear();
        greenColors.clear();
        for (int i = 0; i < items.size(); i++) {
            OrderCalendarBean.ItemsBean itemsBean = items.get(i);
            CalendarDay day = CalendarDay.from(DateUtils.toDate2(itemsBean.getDate()));
            int status = itemsBean.getStatus();
            switch (status) {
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
        // The previous load's decorators are removed first, so only this load's dots show.
        calendarView.removeDecorators();
        // Each set gets its own decorator; a day listed twice with different statuses ends up in
        // two sets and shows two dots.
        calendarView.addDecorators(
                new EventDecorator(context.getResources().getColor(R.color.red),
                        redColors),
                new EventDecorator(context.getResources().getColor(R.color.subsidiary_color),
                        yellowColors),
                new EventDecorator(context.getResources().getColor(R.color.main_color),
                        greenColors)
        );
    }


    /**
     * getTime receives the string from DateUtils.getDayForWeek for the selected day.
     */
    public interface OnDateChangeListenter{
        void getTime(String time);
    }
    /**
     * 点亮每个彩色点
     */
    private class EventDecorator implements DayViewDecorator {

        private int color;
        private HashSet<CalendarDay> dates;

        /**
         * The set is copied, so the caller's later clear and refill of its own set does not change
         * which days this decorator marks.
         */
        public EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matching relies on CalendarDay equality, so a day is marked only if the reply held
            // that same date.
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Adds a dot of radius 5 in this decorator's color below the day number.
            view.addSpan(new DotSpan(5, color));
        }
    }
}
