/*
 * Shows a month calendar of a buyer's orders with a colored dot per day, and below it the canteens
 * ordered for the selected day. Startup asks for the calendar first (type 1), and only when that
 * reply reaches setOrderCalendar is the selected day's detail requested; setBuyerOrderDetail then
 * copies it into the static canteens list that the adapter reads. Picking a day fetches the
 * details again, while paging months fetches only the dots, and the static add flag lets other
 * screens force a detail refresh on return. Tapping a canteen opens a check-list or an edit-list
 * screen, and the create button shows only while the loaded day still allows a new order.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import beldara.com.stcpproduct.adapter.CanteenListAdapter;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.OrdersContract;
import beldara.com.stcpproduct.mvp.presenter.OrdersPresenter;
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

/**
 * Every presenter request takes the customer code and the user id as a string from userBean, so
 * the launching intent must carry userBean or each of these calls throws a NullPointerException.
 */
public class OrdersActivity2 extends MvpActivity<OrdersPresenter> implements OrdersContract.View {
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
    @BindView(R.id.lv_canteens)
    ListView lvCanteens;
    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;

    /**
     * Static, so it is shared by every instance and outlives this screen; the adapter holds this
     * same list, so it is changed in place with clear and addAll and then notifyDataSetChanged,
     * never reassigned.
     */
    public static List<BuyerOrderDetailByDateBean.ItemsBeanX> canteens = new ArrayList<>();
    private UserBean userBean;
    /**
     * Selected day in the string form DateUtils.toDate2 produces; it goes with every detail
     * request and to every screen opened from here.
     */
    private String currentTime;
    private CanteenListAdapter canteenListAdapter;
    /**
     * Days to mark, rebuilt from scratch by setDates on each calendar reply.
     */
    private HashSet<CalendarDay> redColors = new HashSet<>();
    private HashSet<CalendarDay> yellowColors = new HashSet<>();
    private HashSet<CalendarDay> greenColors = new HashSet<>();
    private boolean isShowSend;
    private static final String TAG = "OrdersActivity2";
    public static boolean add = false;//为true时在onResume中刷新订单详情
    /**
     * Kept as a field because the close button's listener is set up before create() returns and
     * needs the popup later to dismiss it.
     */
    private CommonPopupWindow popupWindow4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders2);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(OrdersActivity2.this,getResources().getColor(R.color.main_color),false);
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvTitleText.setText(R.string.orders_title);
        tvRightImg.setText(R.string.create_order);
        String cookbookDate = getIntent().getStringExtra("cookbookDate");
        // An empty or missing cookbookDate falls back to DateUtils.getOneDayAfter(), so the screen
        // opens on that day instead.
        if (TextUtils.isEmpty(cookbookDate)){
            currentTime = DateUtils.getOneDayAfter();
        }else {
            currentTime = cookbookDate;
        }
        initView();
        initData();
    }

    private void initView() {
        // The adapter shares the static canteens list, so a fresh adapter made on each initView
        // still shows whatever setBuyerOrderDetail last loaded.
        canteenListAdapter = new CanteenListAdapter(this,canteens);
        lvCanteens.setAdapter(canteenListAdapter);
        lvCanteens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX = canteens.get(position);

                // The choice depends on the whole list, not the tapped row: if any canteen of this
                // day has a batch number, every row opens the check list, and a row without one
                // passes its empty or null batchNo along.
                boolean isShowOrderList = false;
                for (int i =0;i < canteens.size(); i++){
                    //是不是有已出餐的
                    if (!TextUtils.isEmpty(canteens.get(i).getBatchNo())){
                        isShowOrderList = true;
                    }
                }
                if (isShowOrderList){
                    Intent intent = new Intent(OrdersActivity2.this, OrderCheckListActivity.class);
                    intent.putExtra("name",itemsBeanX.getCanteenName());
                    intent.putExtra("date",currentTime);
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("batchNo", itemsBeanX.getBatchNo());
                    intent.putExtra("canteenId", itemsBeanX.getCanteenId());
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(OrdersActivity2.this, OrderEditListActivity.class);
                    intent.putExtra("name",itemsBeanX.getCanteenName());
                    intent.putExtra("date",currentTime);
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("canteenId", itemsBeanX.getCanteenId());
                    startActivity(intent);
                }
            }
        });

        //如果有非本月的，显示其它月的日期
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // currentTime is parsed back to a Date so the first highlighted day is the same day whose
        // details will be loaded.
        calendarView.setSelectedDate(DateUtils.toDate2(currentTime));
        // 最大日期为下个月的最后一天
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());  //设置当前日期
        c.add(Calendar.MONTH, 1); //月份加1个月
        c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));

        // The limits take effect only on commit(); days outside the range cannot be selected.
        calendarView.state().edit()
                .setMinimumDate(DateUtils.toDate2("2017-05-01"))//最小日期
                .setMaximumDate(c.getTime())
                .setCalendarDisplayMode(CalendarMode.MONTHS)//设置模式 月周模式
                .commit();
        calendarView.setTopbarVisible(true);
        calendarView.setHeaderTextAppearance(R.style.CustomDayTextAppearance2);
        calendarView.setWeekDayTextAppearance(R.style.CustomDayTextAppearance1);

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                L.e("日期呗选中", "date=" + date.toString() + "---date.getDate()" + date.getDate().toString());

                // currentTime changes before the request goes out, so the create button and row
                // taps use the newly picked day even while the reply is pending.
                currentTime = DateUtils.toDate2(date.getDate());

                presenter.getBuyerOrderDetailByDate(userBean.getCustomer_code(),userBean.getUser_id()+"",currentTime,"0");  //查询订餐详情
            }
        });

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                L.e("月份切换", "date=" + date.toString() + "---date.getDate()" + date.getDate().toString());
                // Type 2 makes setOrderCalendar redraw only the dots, leaving the selected day and
                // the canteen list as they were.
                presenter.getOrderCalendar(userBean.getCustomer_code(),userBean.getUser_id()+"",DateUtils.toDate2(date.getDate()),2);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        initView();
        initData();
    }

    /**
     * Status 0, 1 and 2 map to red, yellow and green dots; any other status gets no dot. Each call
     * replaces the earlier decorators with three new ones, each keeping its own copy of its set.
     */
    public void setDates(List<OrderCalendarBean.ItemsBean> items){
        redColors.clear();
        yellowColors.clear();
        greenColors.clear();
        for (int i = 0; i < items.size(); i++){
            OrderCalendarBean.ItemsBean bean = items.get(i);
            // Each date string is parsed by DateUtils.toDate2 and wrapped as a CalendarDay so it
            // can be compared with the days the decorators are asked about.
            CalendarDay calendarDay = CalendarDay.from(DateUtils.toDate2(bean.getDate()));
            int status = bean.getStatus();//按状态分红、黄、绿三色标记
            switch (status){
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
        // Decorators pile up in the widget, so the old ones go first; otherwise dots from an
        // earlier reply would remain and a day could carry several dots.
        calendarView.removeDecorators();
        calendarView.addDecorators(new EventDecorator(getResources().getColor(R.color.red), redColors),
                new EventDecorator(getResources().getColor(R.color.subsidiary_color), yellowColors),
                new EventDecorator(getResources().getColor(R.color.main_color), greenColors));
    }

    private void initData() {
        // Type 1 marks the first load, so the reply also fetches details for currentTime; the
        // month asked for comes from DateUtils.getStringToday2(), which need not be the month of a
        // passed-in cookbookDate.
        presenter.getOrderCalendar(userBean.getCustomer_code(),userBean.getUser_id()+"",DateUtils.getStringToday2(),1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //需要时刷新订单详情
        if (add){
            // Cleared before the request so one setting of the flag causes one refresh only;
            // showError clears it too.
            add = false;
            presenter.getBuyerOrderDetailByDate(userBean.getCustomer_code(),userBean.getUser_id()+"",currentTime,"0");  //查询订餐详情
        }
    }

    @OnClick({R.id.tv_right_img, R.id.iv_left_img, R.id.iv_help})
    public void onViewClicked(View view){
        switch (view.getId()) {
            case R.id.iv_left_img:  //返回
                finish();
                break;
            case R.id.tv_right_img:  //创建订单
                createOrder();
                break;
            case R.id.iv_help:
                showHelpPopup();
                break;
            default:
                break;
        }
    }

    private void createOrder() {
        // The day's canteens travel as a Gson JSON string of the static list as it stands at the
        // moment of the tap.
        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent.putExtra("date",currentTime);
        intent.putExtra("canteens", new Gson().toJson(canteens));
        intent.putExtra("userBean", userBean);
        startActivity(intent);
    }

    @Override
    protected OrdersPresenter createPresenter() {
        return new OrdersPresenter(this);
    }

    @Override
    public void setOrderCalendar(OrderCalendarBean orderCalendarBean,int type) {
        if (type == 1){ //初始化进入界面
            setDates(orderCalendarBean.getItems());
            presenter.getBuyerOrderDetailByDate(userBean.getCustomer_code(),userBean.getUser_id()+"",currentTime,"0");  //查询订餐详情
        }else if (type == 2){ //当切换月份的时候
            setDates(orderCalendarBean.getItems());
        }
    }

    @Override
    public void setBuyerOrderDetail(BuyerOrderDetailByDateBean buyerOrderDetailByDateBean) {
        // Emptied first, so a reply with null or no items leaves an empty list and a hidden create
        // button.
        canteens.clear();
        if (buyerOrderDetailByDateBean.getItems() != null && buyerOrderDetailByDateBean.getItems().size() > 0 ){
            isShowSend = false;
            canteens.addAll(buyerOrderDetailByDateBean.getItems());
            // Shown first, then hidden again by the loop or by the isShowSend check after it.
            tvRightImg.setVisibility(View.VISIBLE);
            // Example: canteen A has two dishes and no batch, canteen B has a batch; A sets
            // isShowSend, B hides the button and breaks, and as isShowSend is already true nothing
            // shows it again. With only A the button stays visible; with only canteens lacking
            // both dishes and batch, isShowSend stays false and it is hidden.
            for (int i =0;i < buyerOrderDetailByDateBean.getItems().size(); i++){
                //如果有出餐表示不能新增订单
                if (!TextUtils.isEmpty(buyerOrderDetailByDateBean.getItems().get(i).getBatchNo())){
                    tvRightImg.setVisibility(View.INVISIBLE);
                    break;
                }
                if (buyerOrderDetailByDateBean.getItems().get(i).getItems() != null && buyerOrderDetailByDateBean.getItems().get(i).getItems().size() > 0 && TextUtils.isEmpty(buyerOrderDetailByDateBean.getItems().get(i).getBatchNo())){
                    isShowSend = true;
                }
            }
            if (!isShowSend){
                tvRightImg.setVisibility(View.INVISIBLE);
            }
        }else {
            tvRightImg.setVisibility(View.INVISIBLE);
        }
        // The adapter reads canteens directly and learns of the clear and addAll only through this
        // call.
        canteenListAdapter.notifyDataSetChanged();
        hideLoad();     //隐藏加载圈
    }

    @Override
    public void showError(String msg) {
        // Shows the message and drops a pending add refresh; the list and the dots keep their last
        // content.
        T.showLong(this, msg);
        add = false;
    }

    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    private void showHelpPopup() {
        // A new popup is built on every tap, dimming the rest of the screen to half and closing on
        // an outside touch.
        popupWindow4 = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_order_help)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ((ImageView)view.findViewById(R.id.iv_clear)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow4.dismiss();
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Placed in the middle of the root layout, with no offset.
        popupWindow4.showAtLocation(llRootView, Gravity.CENTER, 0, 0);
    }


    /**
     * Decorate several days with a dot
     */
    private class EventDecorator implements DayViewDecorator {

        private int color;
        /**
         * Own copy of the days, so clearing the activity's sets in the next setDates call leaves
         * this decorator unchanged.
         */
        private HashSet<CalendarDay> dates;

        public EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matching uses CalendarDay equality, so only days present in the copied set get a
            // dot.
            return dates.contains(day);  //是否为需要标记的日期
        }

        @Override
        public void decorate(DayViewFacade view) {
            // Each matching day gets a dot of radius 5 in this decorator's color.
            view.addSpan(new DotSpan(5, color));
        }
    }

}
