/*
 * Shows a paged, pull-to-refresh list of the user's orders, filtered by a status tab and an
 * optional search keyword, and opens an order's details or its test-report images. Requests go
 * from requestBuyerOrderList to the presenter, and results come back through setBuyerOrder or
 * showError. The shared fields status, firstIndex and flag decide which tab is shown, which page
 * is fetched, and whether a result replaces or extends the list. Tab changes, search, refresh,
 * load-more and each onResume reset or advance these fields before calling the presenter. Back
 * navigation opens MainActivity and finishes this screen.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.OrderManageListAdapter;
import beldara.com.stcpproduct.bean.OrderOutlineBean;
import beldara.com.stcpproduct.bean.TuPianBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.OrderListContract;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.mvp.presenter.OrderListPresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.ClearEditText;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListActivity extends MvpActivity<OrderListPresenter> implements OrderListContract.View {

    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rb_all_order)
    RadioButton rbAllOrder;
    @BindView(R.id.rb_waiting_issue_order)
    RadioButton rbWaitingIssueOrder;
    @BindView(R.id.rb_waiting_receive_order)
    RadioButton rbWaitingReceiveOrder;
    @BindView(R.id.rb_examine_receive_order)
    RadioButton rbeXamineReceiveOrder;

    @BindView(R.id.tv_issue_order_count)
    TextView tvIssueOrderCount;
    @BindView(R.id.tv_receive_order_count)
    TextView tvReceiveOrderCount;
    @BindView(R.id.tv_examine_order_count)
    TextView tvXxamineOrderCount;
    @BindView(R.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R.id.et_order_list_search)
    ClearEditText etOrderListSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lv_order_list)
    ListView lvOrderList;
    @BindView(R.id.activity_order_list)
    LinearLayout activityOrderList;
    @BindView(R.id.tv_bm1)
    TextView tvBm1;
    @BindView(R.id.tv_bm2)
    TextView tvBm2;
    @BindView(R.id.tv_bm3)
    TextView tvBm3;
    @BindView(R.id.tv_bm4)
    TextView tvBm4;
    @BindView(R.id.rg_buttom)
    RadioGroup rgButtom;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * This same list object is handed to the adapter. Here it is only cleared and appended to,
     * then the adapter is notified.
     */
    private List<OrderOutlineBean.ItemsBean> orders = new ArrayList<>();
    private OrderManageListAdapter manageListAdapter;

    private UserBean userBean;
    /**
     * The tab filter sent to the presenter: 0 is all, 1 is waiting to submit, 2 is waiting to
     * receive and 3 is waiting for approval, matching the radio buttons. Its first value comes
     * from the launching intent.
     */
    private int status = 0;
    /**
     * Decides how pull-to-refresh reloads. With 0 it goes through requestBuyerOrderList; with any
     * other value it calls the presenter directly with an empty keyword. The tab cases for
     * statuses 0 to 2 set it back to 0.
     */
    private int shenhe = 0;
    /**
     * Offset of the first order to fetch. Each load-more adds SIZE (0, 20, 40, …), and refresh,
     * search, resume and tab changes reset it to 0.
     */
    private int firstIndex = 0;
    private static final int SIZE = 20;
    private int pageSize = SIZE;

    /**
     * Read by setBuyerOrder. A value of 2 makes the next result replace the list (refresh, search,
     * resume); a value of 1 makes it append (load-more).
     */
    private int flag = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        // Every request reads this bean's customer code and user id, so the launching intent must
        // carry it.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        status = getIntent().getIntExtra("status", 0);
        // initView checks the tab that matches status, which can fire the tab listener and its
        // request.
        initView();
    }

    /**
     * Reloads the first page in replace mode. A null keyword falls back to whatever is in the
     * search box.
     */
    private void initData() {
        firstIndex = 0;
        flag = 2;
        requestBuyerOrderList(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front, so the list is fetched again after
        // returning from OrderInfoActivity.
        initData();
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    private void initView() {
        tvTitleText.setText(R.string.order_management);
        tvRightImg.setVisibility(View.INVISIBLE);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        // The position indexes orders directly, so the adapter's rows must follow the list order.
        // The order number and status of that row go to the detail screen.
        manageListAdapter = new OrderManageListAdapter(OrderListActivity.this, orders, new OrderManageListAdapter.ItemClickListener() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(OrderListActivity.this, OrderInfoActivity.class);
                intent.putExtra("userBean", userBean);
                intent.putExtra("orderNo", orders.get(position).getOrderNo());
                intent.putExtra("states", orders.get(position).getStatus());
                L.e("审核", "失败-" +shenhe);
                startActivity(intent);
            }
        });
        lvOrderList.setAdapter(manageListAdapter);

        // The adapter passes a row position, named states here. It is used to look up the order
        // number whose test-report images are fetched.
        manageListAdapter.setUpDataInterface(new OrderManageListAdapter.UpDataInterface() {

            @Override
            public void updata(int states) {
                tupian(orders.get(states).getOrderNo());
            }
        });



        //添加下拉监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Refresh always goes back to the first page in replace mode.
                firstIndex = 0;
                flag = 2;
                if (shenhe==0)
                    requestBuyerOrderList(null);
                else
                    presenter.getBuyerOrderList(userBean.getCustomer_code(), userBean.getUser_id() + "", status, "", firstIndex, pageSize);

            }
        });


        //添加上拉监听
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Moves forward by SIZE, which equals pageSize. After two successful load-mores,
                // firstIndex is 40, and flag 1 makes setBuyerOrder append.
                firstIndex = firstIndex + SIZE;
                flag = 1;
                requestBuyerOrderList(null);

            }
        });

        rgButtom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {

                //切换时， 列表调到第一位
                if (orders != null && orders.size() > 0) lvOrderList.setSelection(0);

                // Each case clears orders and resets firstIndex to 0 before it requests, so the
                // new tab starts at its first page. Only one of the four tvBm views is shown,
                // marking the active tab.
                switch (checkId) {
                    case R.id.rb_all_order://全部订单
                        status = 0;
                        firstIndex = 0;
                        shenhe=0;
                        orders.clear();
                        tvBm1.setVisibility(View.VISIBLE);
                        tvBm2.setVisibility(View.INVISIBLE);
                        tvBm3.setVisibility(View.INVISIBLE);
                        tvBm4.setVisibility(View.INVISIBLE);
                        requestBuyerOrderList(null);
                        break;
                    case R.id.rb_waiting_issue_order://待提交
                        status = 1;
                        firstIndex = 0;
                        orders.clear();
                        shenhe=0;
                        tvBm1.setVisibility(View.INVISIBLE);
                        tvBm2.setVisibility(View.VISIBLE);
                        tvBm3.setVisibility(View.INVISIBLE);
                        tvBm4.setVisibility(View.INVISIBLE);
                        requestBuyerOrderList(null);
                        break;
                    case R.id.rb_waiting_receive_order://待收货
                        status = 2;
                        firstIndex = 0;
                        shenhe=0;
                        orders.clear();
                        tvBm1.setVisibility(View.INVISIBLE);
                        tvBm2.setVisibility(View.INVISIBLE);
                        tvBm3.setVisibility(View.VISIBLE);
                        tvBm4.setVisibility(View.INVISIBLE);
                        requestBuyerOrderList(null);

                        break;
                    case R.id.rb_examine_receive_order://待审核
                        status = 3;
                        firstIndex = 0;
                        orders.clear();
                        tvBm1.setVisibility(View.INVISIBLE);
                        tvBm2.setVisibility(View.INVISIBLE);
                        tvBm3.setVisibility(View.INVISIBLE);
                        tvBm4.setVisibility(View.VISIBLE);
                        // Unlike the other tabs, this one calls the presenter directly with an
                        // empty keyword. The search box is ignored, showLoading is not called, and
                        // shenhe keeps its value.
                        presenter.getBuyerOrderList(userBean.getCustomer_code(), userBean.getUser_id() + "", status
                                , "", firstIndex, pageSize);


                        break;
                }
            }
        });
        // Checks the tab that matches the status from the intent. A value outside 0 to 3 leaves no
        // tab checked.
        if (status == 0) rbAllOrder.setChecked(true);
        else if (status == 1) rbWaitingIssueOrder.setChecked(true);
        else if (status == 2) rbWaitingReceiveOrder.setChecked(true);
        else if (status == 3) rbeXamineReceiveOrder.setChecked(true);
    }

    /**
     * Fetches the test-report images for one order. The request carries the service, the cmd, the
     * order number, and the user's customer code and id, read again from the launching intent. The
     * reply is parsed into TuPianBean.
     */
    private void tupian(String bianhao) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    CommonModel commonModel = new CommonModel();
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("service", "stcpservice");
                    paramsMap.put("cmd", "getTestReportByOrder");
                    paramsMap.put("orderNo", bianhao);
                    paramsMap.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                    paramsMap.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");

                    Log.i("图片参数", StringUtils.mapToStrMap(paramsMap));
                    commonModel.startRequest(paramsMap, "findCookBookCategory", new CallbackListener() {
                        @Override
                        public void onCallbackSuccess(String returnData) {
                            L.e("返回的数据-" + returnData);
                            TuPianBean tuPianBean = new Gson().fromJson(returnData, new TypeToken<TuPianBean>() {
                            }.getType());
                            // If the item list is missing or empty, a toast is shown. Otherwise
                            // every image URL is collected in reply order, and the preview opens
                            // at the first one, loading originals and closable by dragging.
                            if (tuPianBean.getItems() == null || tuPianBean.getItems().size() == 0) {
                                Toast.makeText(OrderListActivity.this, "没有检测报告", Toast.LENGTH_SHORT).show();
                            } else {
                                List<String> urlList = new ArrayList<>();
                                for (TuPianBean.ItemsBean items : tuPianBean.getItems()) {
                                    urlList.add(items.getImageUrl());
                                }
                                ImagePreview.getInstance()
                                        .setContext(OrderListActivity.this)
                                        .setIndex(0)
                                        .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                        .setEnableDragClose(true)
                                        .setImageList(urlList).start();
                            }

                        }

                        @Override
                        public void onCallbackFailed(String failedMessage) {
                            L.e("备注参数", "失败-" + failedMessage);
                            Toast.makeText(OrderListActivity.this, failedMessage, Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }).start();



    }


    @OnClick({R.id.iv_left_img,  R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_left_img:
               finish();
                break;
            case R.id.tv_search://搜索
                // Search keeps the current tab and replaces the list with the first page of hits.
                String keyword = etOrderListSearch.getText().toString().trim();
                firstIndex = 0;
                flag = 2;
                requestBuyerOrderList(keyword);
                break;
        }
    }

    /**
     * 获取所有的订单列表信息
     *
     * @param keyword
     */
    public void requestBuyerOrderList(String keyword) {
        // Paired with hideLoading in setBuyerOrder or showError, whichever the presenter calls
        // back.
        showLoading();
        String str = null;
        // A null or blank keyword falls back to the search box, so refresh and load-more keep the
        // current search filter. A non-empty keyword takes the box's place.
        if (TextUtils.isEmpty(keyword)) str = etOrderListSearch.getText().toString().trim();
        else str = keyword;
        presenter.getBuyerOrderList(userBean.getCustomer_code(), userBean.getUser_id() + "", status
                , str, firstIndex, pageSize);
    }

    @Override
    public void setBuyerOrder(OrderOutlineBean orderOutlineBean) {


        // Replace mode clears the list before the new items are appended below. Fewer than SIZE
        // items means there is no next page, so load-more turns off; a full page turns it back on.
        // For example, 15 items disable load-more and 20 keep it enabled.
        if (flag == 2) {
            orders.clear();//如果是刷新数据
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (orderOutlineBean.getItems() == null || orderOutlineBean.getItems().size() < SIZE) {
                refreshLayout.setLoadmoreFinished(true);

            } else {
                //如果大于等于SIZE的话，还是可以继续加载的同时不能将上拉加载给停止掉
                if (refreshLayout.isLoadmoreFinished()) {
                    refreshLayout.setLoadmoreFinished(false);
                }
            }
        } else {

            // Append mode uses the same page-size test but keeps the old items. For example,
            // offsets 0 and 20 returning 20 and 7 items give 27 orders, and load-more turns off.
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }

            if (orderOutlineBean.getItems() == null || orderOutlineBean.getItems().size() < SIZE) {

                if (!refreshLayout.isLoadmoreFinished()) {
                    refreshLayout.setLoadmoreFinished(true);
                }

            } else {

                if (refreshLayout.isLoadmoreFinished()) {
                    refreshLayout.setLoadmoreFinished(false);
                }

            }
        }

        // A null item list adds nothing, but the counters and the adapter are still updated.
        if (orderOutlineBean.getItems() != null && orderOutlineBean.getItems().size() > 0) {
            for (int i = 0; i < orderOutlineBean.getItems().size(); i++) {
                orders.add(orderOutlineBean.getItems().get(i));
            }
        }

        // Every response refreshes the three tab counters, whichever tab is shown.
        tvIssueOrderCount.setText("(" + orderOutlineBean.getWaitSubmitCount() + ")");
        tvReceiveOrderCount.setText("(" + orderOutlineBean.getWaitConfirmCount() + ")");
        tvXxamineOrderCount.setText("(" + orderOutlineBean.getWaitApprovalCount() + ")");
        manageListAdapter.notifyDataSetChanged();
        hideLoading();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("按下了返回键", "" + event.getKeyCode());
        // Back goes to MainActivity instead of the previous screen. Other keys are still passed to
        // super afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(OrderListActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity and finishes, the same as the back branch of onKeyDown, for back
        // presses that reach this method.
        super.onBackPressed();
        Log.i("按下了返回键", "onBackPressed()");
        Intent intent = new Intent(OrderListActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(String msg) {
        // Clears whichever of loading, refresh or load-more is in progress, then shows the message
        // with T.showLong.
        hideLoading();
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        if (refreshLayout.isLoading()) {
            // A failed load-more gives its page back, so the next one asks for it again.
            firstIndex = firstIndex - SIZE;
            refreshLayout.finishLoadmore();
        }
        T.showLong(OrderListActivity.this, msg);
    }
}
