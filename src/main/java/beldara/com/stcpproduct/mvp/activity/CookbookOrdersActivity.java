/*
 * Shows a month calendar of cookbook orders for the user passed in the "userBean" extra, with
 * coloured dots on days, and a list of canteen orders for the selected day. At start, initData
 * asks the presenter for the calendar with type 1. getCookBookOrderCalendarOK colours the days
 * and, for type 1 only, also requests the detail for currentTime; month swipes send type 2, which
 * only recolours. Tapping a day sets currentTime and requests its detail, which
 * getBuyerCookBookOrderDetailByDateOK loads into cookBooks, the list given to the adapter.
 * currentTime is the orderDate sent to both child screens, and a RESULT_OK from the submit screen
 * opens OrdersActivity2 and closes this one.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.CookBookListAdapter;
import beldara.com.stcpproduct.bean.BuyerCookBookOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.CookBookOrderCalendarBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.CookbookOrdersContract;
import beldara.com.stcpproduct.mvp.presenter.CookbookOrdersPresenter;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class CookbookOrdersActivity extends MvpActivity<CookbookOrdersPresenter> implements CookbookOrdersContract.View{

    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;

    @BindView(R.id.tv_title_text)
    TextView tvTitleText;

    @BindView(R.id.tv_right_img)
    TextView tvRightImg;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;

    @BindView(R.id.iv_help)
    ImageView ivHelp;

    @BindView(R.id.lv_canteens)
    ListView lvCanteens;

    @BindView(R.id.activity_cookbook_orders)
    LinearLayout activityCookbookOrders;

    private UserBean userBean;
    /**
     * Static, so every instance shares it; onResume reloads the selected day's detail only while
     * it is true and resets it to false first, so each setting causes one reload.
     */
    public static boolean add = false;
    private CommonPopupWindow helpPopup;
    /**
     * Cleared and refilled in place and never reassigned, so the object handed to the adapter in
     * initView stays the one that notifyDataSetChanged refers to.
     */
    private List<BuyerCookBookOrderDetailByDateBean.ItemsBean> cookBooks = new ArrayList<>();
    private CookBookListAdapter bookListAdapter;
    /**
     * Days from the calendar reply with status 0, 1 and 2 in turn; all three sets are emptied and
     * rebuilt on each setDates call.
     */
    private HashSet<CalendarDay> redColors = new HashSet<>();
    private HashSet<CalendarDay> yellowColors = new HashSet<>();
    private HashSet<CalendarDay> greenColors = new HashSet<>();
    /**
     * Selected day, kept as the string that DateUtils.toDate2 makes from a Date and parses back;
     * it starts from getOneDayAfter and changes only when a day is tapped.
     */
    private String currentTime =  DateUtils.getOneDayAfter();
    /**
     * Request code for the submit screen, matched in onActivityResult.
     */
    public static final int SUBMIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView and before initView, which uses the
        // bound views; initData must follow initView because it reads the userBean set there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook_orders);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        initView();
        initData();
    }

    @Override
    protected CookbookOrdersPresenter createPresenter() {
        return new CookbookOrdersPresenter(this);
    }

    private void initView() {
        // Every later presenter call dereferences userBean, so the launching intent has to supply
        // this extra.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        tvTitleText.setText(R.string.cookbook_orders);
        tvRightImg.setVisibility(View.VISIBLE);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvRightImg.setText(R.string.create_purchase_plan);
        bookListAdapter = new CookBookListAdapter(this, cookBooks);
        lvCanteens.setAdapter(bookListAdapter);
        lvCanteens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(CookbookOrdersActivity.this,SelectCookBookListActivity.class);
                intent.putExtra("userBean",userBean);
                // position indexes cookBooks directly, the same list the adapter was built with.
                BuyerCookBookOrderDetailByDateBean.ItemsBean itemBean = cookBooks.get(position);
                intent.putExtra("orderNo",itemBean.getOrderNo());
                intent.putExtra("orderDate",currentTime);
                // canteenId and dinersQty are sent as Strings, made by concatenating with an empty
                // string.
                intent.putExtra("canteenId",""+itemBean.getCanteenId());
                intent.putExtra("canteenName",itemBean.getCanteenName());
                intent.putExtra("dinersQty",""+itemBean.getDinersQty());
                // The items extra is added only when the canteen has at least one dish; otherwise
                // the intent has no "items" key at all.
                if (itemBean.getItems() != null && itemBean.getItems().size() > 0){
                    Gson gson = new Gson();
                    String itemStr = gson.toJson(itemBean.getItems());
                    L.e("items=" + itemStr);
                    intent.putExtra("items",itemStr);
                }

                startActivity(intent);
            }
        });
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);

        // Marks the starting currentTime as the selected day.
        calendarView.setSelectedDate(DateUtils.toDate2(currentTime));

        // Upper navigation limit is the last day of next month. For example, on day 31 of a month
        // followed by a 30-day month, add clamps the day to 30 and getActualMaximum also gives 30.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        // 月份加1,得到下个月的时间：
        cal.add(Calendar.MONTH, 1);

        // 设置为该月最后一天
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // commit applies the minimum date, maximum date and month mode together.
        calendarView.state().edit()
                .setMinimumDate(DateUtils.toDate2("2017-05-01"))
                .setMaximumDate(cal.getTime())
                .setCalendarDisplayMode(CalendarMode.MONTHS)
                .commit();
        calendarView.setTopbarVisible(true);
        calendarView.setHeaderTextAppearance(R.style.CustomDayTextAppearance2);
        calendarView.setWeekDayTextAppearance(R.style.CustomDayTextAppearance1);
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                L.e("日期呗选中","date=" + date.toString() + "---date.getDate()"+date.getDate().toString());
                // currentTime is updated before the reply arrives, so list taps and the submit
                // button use the new day even while its detail is still loading.
                currentTime = DateUtils.toDate2(date.getDate());
                presenter.getBuyerCookBookOrderDetailByDate(userBean.getCustomer_code(),""+userBean.getUser_id(),currentTime);
            }
        });
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                L.e("月份切换","date=" + date.toString() + "---date.getDate()"+date.getDate().toString());
                // Type 2 only refreshes the dots; the list and currentTime stay as they were.
                presenter.getCookBookOrderCalendar(userBean.getCustomer_code(),""+userBean.getUser_id(),DateUtils.toDate2(date.getDate()),2);
            }
        });
    }

    private void initData() {
        // Type 1 marks the first load: its reply also fetches the detail for currentTime.
        presenter.getCookBookOrderCalendar(userBean.getCustomer_code(),""+userBean.getUser_id(),DateUtils.getStringToday2(),1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (add){
            showLoad();
            add =  false;
            presenter.getBuyerCookBookOrderDetailByDate(userBean.getCustomer_code(),""+userBean.getUser_id(),currentTime);
        }
    }

    /**
     * The right-hand text sends the whole current list as JSON, which may be an empty array,
     * together with currentTime.
     */
    @OnClick({R.id.iv_left_img,R.id.iv_help, R.id.tv_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.iv_help:
                showHelpPopup();
                break;
            case R.id.tv_right_img:
                Intent intent = new Intent( CookbookOrdersActivity.this,SubmitCookBookOrderActivity.class);
                intent.putExtra("userBean",userBean);
                Gson gson = new Gson();
                String bookStr = gson.toJson(cookBooks);
                intent.putExtra("cookBooks",bookStr);
                intent.putExtra("orderDate",currentTime);
                startActivityForResult(intent,SUBMIT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for SUBMIT leaves this screen. The result's Intent must be present,
        // because its cookbookDate extra is forwarded to OrdersActivity2.
        if (resultCode == RESULT_OK && requestCode == SUBMIT){
            Intent intent = new Intent(CookbookOrdersActivity.this, OrdersActivity2.class);
            intent.putExtra("userBean",userBean);
            intent.putExtra("cookbookDate",data.getStringExtra("cookbookDate"));
            startActivity(intent);
           finish();
        }
    }

    private void showHelpPopup() {
        // A new popup is built on every tap and stored in helpPopup, so the close icon dismisses
        // the instance now shown. Outside touches also close it, and the background level is set
        // to 0.65.
        this.helpPopup = new CommonPopupWindow.Builder(this).setView(R.layout.layout_cookbook_order_help)
                //设置popupWindow显示的大小，
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)
                //设置SubView里面控件的点击事件
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        //对popupWindow里的控件进行操作
                        ImageView ivHelp = (ImageView) view.findViewById(R.id.iv_clear);
                        ivHelp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                helpPopup.dismiss();
                            }
                        });
                    }
                }).setOutsideTouchable(true)
                .create();
        //显示PopUpWindow
        helpPopup.showAtLocation(activityCookbookOrders, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showError(String error) {
        T.showLong(this,error);
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void getBuyerCookBookOrderDetailByDateOK(BuyerCookBookOrderDetailByDateBean bean) {
        cookBooks.clear();
        if (bean.getItems() != null && bean.getItems().size() > 0){
            cookBooks.addAll(bean.getItems());
            boolean hasPending = false;
            boolean hasOrdered = false;
            for (int i = 0; i < bean.getItems().size(); i++) {
                if (bean.getItems().get(i).getItems() != null && bean.getItems().get(i).getItems().size() > 0){
                    if (bean.getItems().get(i).getOrderStatus() != 0){
                        hasPending = true;
                    }else{
                        hasPending = true;
                        hasOrdered = true;
                    }
                }else{
                    hasOrdered = true;
                }
            }
            if (hasOrdered && hasPending){
                tvRightImg.setVisibility(View.VISIBLE);
            }else{
                tvRightImg.setVisibility(View.INVISIBLE);
            }
        }else{
            tvRightImg.setVisibility(View.INVISIBLE);
        }
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCookBookOrderCalendarOK(CookBookOrderCalendarBean bean,int type) {
        if (type == 1){
            setDates(bean.getItems());
            presenter.getBuyerCookBookOrderDetailByDate(userBean.getCustomer_code(),""+userBean.getUser_id(),currentTime);
        }else if (type == 2) {
            setDates(bean.getItems());
        }
    }

    /**
     * items must not be null. Each date string must be in the form DateUtils.toDate2 parses.
     * Status 0 goes to red, 1 to the subsidiary colour and 2 to the main colour; any other status
     * gets no dot.
     */
    public void setDates(List<CookBookOrderCalendarBean.ItemsBean> items) {
        redColors.clear();
        yellowColors.clear();
        greenColors.clear();
        for (int i = 0; i < items.size(); i++) {
            CookBookOrderCalendarBean.ItemsBean itemsBean = items.get(i);
            CalendarDay calendarDay = CalendarDay.from(DateUtils.toDate2(itemsBean.getDate()));
            switch (itemsBean.getStatus()){
                case 0:
                    redColors.add(calendarDay);
                    break;
                case 1:
                    yellowColors.add(calendarDay);

                    break;
                case 2:
                    greenColors.add(calendarDay);
                    break;

            }
        }
        // Each call replaces the attached decorators with three new ones. Each one keeps its own
        // copy of the dates.
        calendarView.removeDecorators();
        calendarView.addDecorators(
                new EventDecorator(getResources().getColor(R.color.red),redColors),
                new EventDecorator(getResources().getColor(R.color.subsidiary_color),yellowColors),
                new EventDecorator(getResources().getColor(R.color.main_color),greenColors)
        );
    }

    /**
     * Adds a dot span of radius 5 in its colour to each day in its own set; the calendar calls
     * shouldDecorate to pick those days.
     */
    private class EventDecorator  implements DayViewDecorator {
        private  int color;
        private  HashSet<CalendarDay> dates;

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
}
