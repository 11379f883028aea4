/*
 * Shows a buyer's order calendar by month and the per-canteen orders for one chosen day. On
 * creation, tomorrow becomes the selected day. A chain of calendar requests then runs through the
 * presenter: first with today's date, then date2, date3 and date4. Each result is cached by
 * year-month, and the last step builds the calendar and loads tomorrow's canteen orders. Paging
 * the calendar prefetches the month two pages ahead or behind when it is not cached, and tapping a
 * day reloads the canteen list. That list feeds the adapter, the create-order screen and the row
 * taps, which open a check screen or an edit screen depending on batch numbers.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import beldara.com.stcpproduct.widget.calendar.CalendarView;
import beldara.com.stcpproduct.widget.calendar.DateBean;
import beldara.com.stcpproduct.widget.calendar.WeekView;
import beldara.com.stcpproduct.widget.calendar.listener.CalendarViewAdapter;
import beldara.com.stcpproduct.widget.calendar.listener.OnMonthItemClickListener;
import beldara.com.stcpproduct.widget.calendar.listener.OnPagerChangeListener;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrdersActivity extends MvpActivity<OrdersPresenter> implements OrdersContract.View {
    private static final String TAG = "OrdersActivity";
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.iv_Down)
    ImageButton ivDown;
    @BindView(R.id.calendar)
    CalendarView calendarView;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.lv_canteens)
    ListView lvCanteens;
    private CanteenListAdapter canteenListAdapter;
    /**
     * Static list that the adapter built in initView shares by reference. setBuyerOrderDetail
     * refills it in place so notifyDataSetChanged shows the change, and createOrder sends it as
     * JSON.
     */
    public static List<BuyerOrderDetailByDateBean.ItemsBeanX> canteens = new ArrayList<>();
    private CommonPopupWindow popupWindow4;
    private CalendarViewAdapter calendarViewAdapter;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.wv_week)
    WeekView wvWeek;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    private String[] dateSplit;
    /**
     * Holds the selected day as {year, month, day}, starting at tomorrow. Strings built from it
     * carry no zero padding: {Y, 3, 5} becomes "Y-3-5".
     */
    private int[] dates;
    private BuyerOrderDetailByDateBean.ItemsBeanX itemsX;
    private boolean isShowSend;
    private boolean isFirst = true;
    /**
     * The {year, month} of the last calendar page seen. onPagerChanged compares each new page with
     * it to tell forward paging from backward, then overwrites it.
     */
    private int[] monthAndYear = {Integer.valueOf(DateUtils.getStringToYear()),
            Integer.valueOf(DateUtils.getStringToMonth())};
    private String time = DateUtils.getStringToday2();
    /**
     * False while forward paging is blocked; in that state a forward page change skips the
     * prefetch and only calls refreshView.
     */
    private boolean isEnable = true;
    private UserBean userBean;
    private int f = 0;
    @BindView(R.id.ll_root_view)
    LinearLayout llRootView;
    /**
     * When true, onResume reloads the selected day's orders once and clears it; showError also
     * clears it.
     */
    public static boolean add = false;
    private int type = 0;
    /**
     * Carried across convertView calls. It is looked up at the first type-1 cell and cleared at
     * any type-0 or type-2 cell, so it relies on cells being converted in order.
     */
    OrderCalendarBean calendarBean = null;
    /**
     * Calendar responses keyed "year-month" with both parts parsed as integers. A response whose
     * first item is dated "Y-03-05" is stored under "Y-3", the same form convertView builds from a
     * cell's solar array.
     */
    private HashMap<String, OrderCalendarBean> beanHashMap = new HashMap<>();
    String date2 = DateUtils.getMonthAgo(-1);//上一个月
    String date4 = DateUtils.getMonthAgo(-2);//上上个月
    String date3 = DateUtils.getMonthAgo(1);//下一个月
    private   OrderCalendarBean response;
    private OrderCalendarBean frontResponse;
    private OrderCalendarBean rearResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvTitleText.setText(R.string.orders_title);
        tvRightImg.setText(R.string.create_order);//创建订单
        dateSplit = DateUtils.getOneDayAfter().split("-");
        // Parsing with Integer drops zero padding. The header shows the month converted by
        // DateUtils.digitChangeCH, then "月", then the year.
        tvDate.setText(DateUtils.digitChangeCH("" + Integer.parseInt(dateSplit[1])) + "月" + dateSplit[0]);
        dates = new int[]{Integer.valueOf(dateSplit[0]), Integer.valueOf(dateSplit[1]), Integer.valueOf(dateSplit[2])};//外卖部第一次显示的数据为选择当前的第二天

        initView();
        initData();

    }

    private void initView() {
        canteenListAdapter = new CanteenListAdapter(this, canteens);
        lvCanteens.setAdapter(canteenListAdapter);//此adapter中的bean为BuyerOrderDetailByDateBean.ItemsBeanX
        lvCanteens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built from dates at click time, so it follows the last tapped calendar day
                // rather than the day first shown.
                String dataToSend = dates[0] + "-" + dates[1] + "-" + dates[2];
                BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX = canteens.get(position);

                //任一食堂已有批次号，就进入查询订单界面
                boolean state = false;
                for (int k = 0; k < canteens.size(); k++) {
                    if (!TextUtils.isEmpty(canteens.get(k).getBatchNo())) {
                        state = true;
                    }
                }
                if (state) {//配送包含完成就进查询页面
                    Intent intent = new Intent(OrdersActivity.this, OrderCheckListActivity.class);
                    intent.putExtra("name", itemsBeanX.getCanteenName());
                    intent.putExtra("date", dataToSend);
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("batchNo", itemsBeanX.getBatchNo());
                    intent.putExtra("canteenId", itemsBeanX.getCanteenId());
                    startActivity(intent);
                } else {//无发货信息，进入编辑界面
                    Intent intent = new Intent(OrdersActivity.this, OrderEditListActivity.class);
                    intent.putExtra("name", itemsBeanX.getCanteenName());
                    intent.putExtra("date", dataToSend);
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("canteenId", itemsBeanX.getCanteenId());
                    // The "items" extra is attached only when the tapped canteen has items;
                    // otherwise the edit screen receives none.
                    if (itemsBeanX.getItems() != null && itemsBeanX.getItems().size() > 0) {
                        Gson gson = new Gson();
                        String itemsjson = gson.toJson(itemsBeanX.getItems());
                        L.e(TAG, "items=" + itemsjson);
                        intent.putExtra("items", itemsjson);
                    }
                    startActivity(intent);
                }

            }
        });

    }

    private void initData() {
        showLoading();
        //获取日历订单信息
        presenter.getOrderCalendar(userBean.getCustomer_code(), "" + userBean.getUser_id(), DateUtils.getStringToday2(), 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the selected day, not tomorrow, because dates may already hold a tapped day.
        if (add) {
            showLoad();
            add = false;
            presenter.getBuyerOrderDetailByDate(userBean.getCustomer_code(), userBean.getUser_id() + "", dates[0] + "-" + dates[1] + "-" + dates[2], "0");
        }


    }

    private void refreshView() {
        // Clearing calendarBean forces the next converted cell to look up the cache again. Once
        // isFirst is false, a call does nothing beyond these two resets.
        f = 0;
        calendarBean = null;

        //首次调用时初始化日历适配器和监听
        if (isFirst) {
            calendarViewAdapter = new CalendarViewAdapter() {
                @Override
                public TextView[] convertView(View view, DateBean item) {
                    TextView solar = (TextView) view.findViewById(R.id.solar);
                    TextView lunar = (TextView) view.findViewById(R.id.lunar);
                    ImageView ivDateState = (ImageView) view.findViewById(R.id.iv_date_state);
                    int[] solars = item.getSolar();
                    // Badges are skipped while isFirst is still true, which is the case during the
                    // first refreshView call that installs this adapter.
                    if (!isFirst) {
                        if (calendarBean == null && item.getType() == 1) {
                            //获取当月零售商日历订单信息
                            calendarBean = beanHashMap.get(solars[0] + "-" + solars[1]);
                        } else {
                            if (item.getType() == 2 || item.getType() == 0) {
                                if (calendarBean != null) {
                                    calendarBean = null;
                                }
                            }
                        }
                        // Visibility is set before the search. A matching date picks the image by
                        // status: 0 gives date_state_bg3, 1 gives date_state_bg2 and 2 gives
                        // date_state_bg, while any other status hides the badge. The inner break
                        // stops at the first match.
                        if (calendarBean != null) {
                            String date = solars[0] + "-" + solars[1] + "-" + solars[2];
                            ivDateState.setVisibility(View.VISIBLE);
                            for (int m = 0; m < calendarBean.getItems().size(); m++) {

                                if (DateUtils.isEquels(calendarBean.getItems().get(m).getDate(), date)) {
                                    switch (calendarBean.getItems().get(m).getStatus()) {
                                        case 0:
                                            ivDateState.setVisibility(View.VISIBLE);

                                            ivDateState.setImageResource(R.drawable.date_state_bg3);
                                            break;
                                        case 1:
                                            ivDateState.setVisibility(View.VISIBLE);
                                            ivDateState.setImageResource(R.drawable.date_state_bg2);
                                            break;
                                        case 2:
                                            ivDateState.setVisibility(View.VISIBLE);
                                            ivDateState.setImageResource(R.drawable.date_state_bg);
                                            break;
                                        default:
                                            ivDateState.setVisibility(View.GONE);
                                            break;
                                    }
                                    break;
                                }
                            }
                        } else {
                            ivDateState.setVisibility(View.GONE);
                        }
                    }
                    return new TextView[]{solar, lunar};
                }
            };
            calendarView.setOnCalendarViewAdapter(R.layout.layout_day_style, calendarViewAdapter);

            calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {//面板更改监听

                @Override
                public void onPagerChanged(int[] date) {

                    // date is {year, month} of the new page.
                    tvDate.setText(DateUtils.digitChangeCH("" + date[1]) + "月" + date[0]);
                    String[] todays = DateUtils.getStringToday2().split("-");
                    // Forward paging stops at the month after today's month. If today is in month
                    // 3, page month 4 of the same year disables forward paging, month 3 or earlier
                    // enables it, and any later year disables it. When today is in December, the
                    // next month falls under the later-year branch, since month + 1 would be 13.
                    if (date[0] == Integer.valueOf(todays[0])) {
                        if (date[1] == Integer.valueOf(todays[1]) + 1) {
                            ivDown.setEnabled(false);
                            calendarView.setDisable(false);
                            isEnable = false;
                        } else {
                            ivDown.setEnabled(true);
                            calendarView.setDisable(true);
                            isEnable = true;
                        }
                    } else if (date[0] < Integer.valueOf(todays[0])) {
                        ivDown.setEnabled(true);
                        calendarView.setDisable(true);
                        isEnable = true;
                    } else if (date[0] > Integer.valueOf(todays[0])) {
                        ivDown.setEnabled(false);
                        calendarView.setDisable(false);
                        isEnable = false;
                    }
                    // Backward paging stops at month 5 of 2017. A page in month 6 or later of 2017
                    // or after enables it again. A later year with a month before 6 matches
                    // neither branch and keeps the previous back-button state.
                    if (date[0] == 2017 && date[1] <= 5) {
                        ivBack.setEnabled(false);
                        calendarView.setLeftDisable(false);
                    } else if (date[0] >= 2017 && date[1] >= 6) {
                        ivBack.setEnabled(true);
                        calendarView.setLeftDisable(true);
                    }

                    // Forward move relative to the previous page.
                    if (date[0] > monthAndYear[0] || (date[0] == monthAndYear[0] && date[1] > monthAndYear[1])) {
                        if (isEnable) {
                            type = 2;
                            // DateUtils.getMonthAgo is given the first day of the new page and an
                            // offset of 2. That month is fetched as type 4 only when it is not
                            // cached and DateUtils.isRequest returns false for the new page;
                            // otherwise the calendar is just refreshed.
                            time = DateUtils.getMonthAgo(date[0] + "-" + date[1] + "-01", 2);
                            String[] times = time.split("-");
                            L.e("往后切换--dataToAssign=" + date[0] + "-" + date[1]);
                            if (beanHashMap.get(times[0] + "-" + Integer.parseInt(times[1])) == null && !DateUtils.isRequest(date[0] + "-" + date[1])) {
                                showLoading();
                                presenter.getOrderCalendar(userBean.getCustomer_code(), userBean.getUser_id() + "", time, 4);//请求后两月的数据
                            } else {
                                refreshView();
                            }
                        } else {
                            refreshView();
                        }
                    } else if (date[0] < monthAndYear[0] || (date[1] < monthAndYear[1])) {
                        type = 1;
                        // Same lookup as the forward branch, two months back, fetched as type 5.
                        // Unlike the forward branch, there is no isEnable or isRequest check.
                        time = DateUtils.getMonthAgo(date[0] + "-" + date[1] + "-01", -2);
                        String[] times = time.split("-");
                        L.e("往前切换--dataToAssign=" + date[0] + "-" + date[1]);
                        if (beanHashMap.get(times[0] + "-" + Integer.parseInt(times[1])) == null) {
                            showLoading();
                            presenter.getOrderCalendar(userBean.getCustomer_code(), userBean.getUser_id() + "", time, 5);//请求前两月的数据
                        } else {
                            refreshView();
                        }
                    }
                    // Updated only after both comparisons, so the next page change is measured
                    // against this page.
                    monthAndYear[1] = date[1];
                    monthAndYear[0] = date[0];
                }


            });

            //点击日期后加载当天的订单详情
            calendarView.setOnItemClickListener(new OnMonthItemClickListener() {
                @Override
                public void onMonthItemClick(View view, DateBean date) {
                    L.e("日期点击回调");
                    // The tapped cell's solar array becomes the selected day. Row taps,
                    // createOrder and the onResume reload all use it afterwards.
                    dates = date.getSolar();
                    showLoading();
                    presenter.getBuyerOrderDetailByDate(userBean.getCustomer_code(), userBean.getUser_id() + "", dates[0] + "-" + dates[1] + "-" + dates[2], "0");
                }
            });
            // When tomorrow is the first of a month, forward paging starts disabled. This matches
            // the onPagerChanged rule that the month after today's month is the last one
            // reachable.
            if (dates[2] == 1) {
                ivDown.setEnabled(false);
                calendarView.setDisable(false);
                isEnable = false;
            }
            isFirst = false;

        }


    }

    @OnClick({R.id.iv_back, R.id.iv_Down, R.id.iv_help, R.id.tv_right_img, R.id.iv_left_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_help://帮助
                showHelpPopup();
                break;
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.iv_back:
                // Forward paging is re-enabled before moving back; onPagerChanged then sets the
                // final state for the page reached.
                ivDown.setEnabled(true);
                calendarView.setDisable(true);
                calendarView.lastMonth();
                break;
            case R.id.iv_Down:
                calendarView.nextMonth();
                break;
            case R.id.tv_right_img:
                createOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 外卖部创建商品订单,跳转到创建订单页面
     */
    private void createOrder() {
        Intent intent = new Intent(this, CreateOrderActivity.class);
        // Passes the selected day and the canteen list currently shown, so the new order targets
        // whichever day was last loaded.
        intent.putExtra("date", dates[0] + "-" + dates[1] + "-" + dates[2]);
        Gson gson = new Gson();
        intent.putExtra("canteens", gson.toJson(canteens));
        intent.putExtra("userBean", userBean);
        startActivity(intent);
    }

    @Override
    protected OrdersPresenter createPresenter() {
        return new OrdersPresenter(this);
    }

    @Override
    public void setOrderCalendar(final OrderCalendarBean order, final int type) {
        // The response must contain at least one item. The first item's date alone decides which
        // month the whole response is cached under.
        String[] today = order.getItems().get(0).getDate().split("-");
        L.e("请求结束", "存值--key=" + Integer.valueOf(today[0]) + "-" + Integer.valueOf(today[1]));
        beanHashMap.put(Integer.valueOf(today[0]) + "-" + Integer.valueOf(today[1]), order);
        // Requests run one at a time, each started by the previous result. Type 1 stores response
        // and asks for date2 as type 2. Type 2 stores frontResponse and asks for date3 as type 6.
        // Type 6 asks for date4 as type 3. Type 3 builds the calendar and loads tomorrow's orders.
        // Types 4 and 5 come from paging and only end loading and refresh.
        switch (type) {
            case 1:
                response = order;
                //此处为获取当月外卖部的订单日期状态
                presenter.getOrderCalendar(userBean.getCustomer_code(), userBean.getUser_id() + "", date2, 2);
                break;
            case 2://获取上个月的数据
                frontResponse = order;
                presenter.getOrderCalendar(userBean.getCustomer_code(), userBean.getUser_id() + "", date3, 6);
                break;
            case 6://获取下个月的数据
                presenter.getOrderCalendar(userBean.getCustomer_code(), userBean.getUser_id() + "", date4, 3);
                break;
            case 3://获取零售商订单商品数据:显示次日的数据
                rearResponse = order;
                // This first refreshView call runs only after all four months are cached.
                refreshView();
                // Uses tomorrow, matching the initial value of dates.
                presenter.getBuyerOrderDetailByDate(userBean.getCustomer_code(), userBean.getUser_id() + "", DateUtils.getOneDayAfter(), "0");
                break;
            case 4:
            case 5:
                hideLoading();
                refreshView();
                break;
        }

    }

    @Override
    public void setBuyerOrderDetail(final BuyerOrderDetailByDateBean ordersInfoOfDay) {
        // Clearing first means an empty or missing item list leaves the list empty and the create
        // button hidden.
        canteens.clear();
        if (ordersInfoOfDay.getItems() != null && ordersInfoOfDay.getItems().size() > 0) {
            isShowSend = false;
            canteens.addAll(ordersInfoOfDay.getItems());
            tvRightImg.setVisibility(View.VISIBLE);
            // The button stays visible only when no canteen has a batch number and at least one
            // canteen has items. A batch number on any entry hides it immediately.
            for (int i = 0; i < ordersInfoOfDay.getItems().size(); i++) {
                if (!TextUtils.isEmpty(ordersInfoOfDay.getItems().get(i).getBatchNo())) {
                    tvRightImg.setVisibility(View.INVISIBLE);
                    break;
                } else if (ordersInfoOfDay.getItems().get(i).getItems() != null && ordersInfoOfDay.getItems().get(i).getItems().size() > 0 && TextUtils.isEmpty(ordersInfoOfDay.getItems().get(i).getBatchNo())) {
                    isShowSend = true;
                }
            }
            if (!isShowSend) {
                tvRightImg.setVisibility(View.INVISIBLE);
            }
        } else {
            tvRightImg.setVisibility(View.INVISIBLE);
        }

        // Ends the loading state started by initData, onResume or a day tap.
        canteenListAdapter.notifyDataSetChanged();
        hideLoad();
    }

    @Override
    public void showError(String errorMsg) {
        T.showLong(this, errorMsg);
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
        // A new popup is built on each call. The field keeps the latest one, so the close icon
        // dismisses the popup currently shown.
        popupWindow4 = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_order_help)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {

                    @Override
                    public void getChildView(View view, final int layoutResId) {
                        ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);
                        ivClear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow4.dismiss();
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Shown centered over the root layout, with the background dimmed by
        // setBackGroundLevel(0.5f) and outside touches enabled.
        popupWindow4.showAtLocation(llRootView, Gravity.CENTER, 0, 0);
    }
}
