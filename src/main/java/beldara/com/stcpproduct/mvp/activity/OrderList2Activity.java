/*
 * Searches the buyer's orders by keyword and shows them in a paged list with pull-to-refresh and
 * load-more. A search action or a refresh resets pageNo to 1 and calls cardata, while load-more
 * increments pageNo first. cardata sends getBuyerOrderList on a background thread with an offset
 * of (pageNo-1)*20 and 20 rows, then adds the returned items to the orders list. The first
 * successful response creates the adapter, and later responses only notify it. Tapping a row opens
 * OrderInfoActivity for that order, and a second row action fetches the order's test report images
 * and opens them in an image preview.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.OrderList2Adapter;
import beldara.com.stcpproduct.bean.OrderOutlineBean;
import beldara.com.stcpproduct.bean.TuPianBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.pulltorefresh.BaseRefreshListener;
import beldara.com.stcpproduct.util.pulltorefresh.PullToRefreshLayout;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderList2Activity extends AppCompatActivity implements View.OnClickListener {
    private EditText mEtSearch;
    private TextView mTvQuxiao;
    private RecyclerView mListview2;
    /**
     * Created on first use by showLoading and reused after that.
     */
    public ProgressDialog progressDialog;
    private OrderList2Adapter orderList2Adapter;
    /**
     * The page number starts at 1. A failed load-more steps it back, so the next load-more asks
     * for the same page again.
     */
    private int pageNo = 1;
    /**
     * The same list is passed to the adapter when it is created. Every refresh and page is written
     * into this list, and the adapter is then notified.
     */
    private List<OrderOutlineBean.ItemsBean> orders = new ArrayList<>();
    private UserBean userBean;
    private PullToRefreshLayout mPullListview;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list2);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);

        initView();
        getData();
        setOnClick();

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    /**
     * Creates the dialog if needed and shows it only when it is not already showing, so repeated
     * calls leave one dialog on screen.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog != null&&!progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvQuxiao = (TextView) findViewById(R.id.tv_quxiao);
        mTvQuxiao.setOnClickListener(this);
        mListview2 = (RecyclerView) findViewById(R.id.listview2);
        mPullListview = (PullToRefreshLayout) findViewById(R.id.pull_listview);
    }

    private void getData() {
        // userBean is kept for the intents opened from the list, while the requests read the extra
        // again themselves.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
    }

    private void setOnClick() {
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is handled, and only when StringUtils.isEmpty rejects the
                // text. Returning false leaves the editor's default handling in place.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if(!StringUtils.isEmpty(mEtSearch.getText().toString())){
                            // A new search restarts at page 1, and the success callback clears the
                            // list when pageNo is 1, so older results are replaced.
                            pageNo = 1;
                            cardata();
                        }
                        break;
                }
                return false;
            }
        });

        mPullListview.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNo = 1;
                // The list is cleared and the adapter notified before the request, so the rows
                // empty at once instead of when the response arrives.
                orders.clear();
                if (orderList2Adapter != null) {
                    orderList2Adapter.notifyDataSetChanged();
                }
                cardata();
            }

            @Override
            public void loadMore() {
                // pageNo is raised before the request. For example, going from 2 to 3 gives a
                // firstIndex of 40.
                pageNo = pageNo + 1;
                cardata();
            }
        });
    }

    private void cardata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap<>();

                map.put("service", "stcpservice");
                map.put("cmd", "getBuyerOrderList");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                map.put("status", "");//订单状态
                // The keyword is read from the field when the request is built, so refresh and
                // load-more reuse whatever text is there, including empty text.
                map.put("keyword", mEtSearch.getText().toString());//关键词
                // This is the offset of the first row: page 1 gives 0 and page 3 gives (3-1)*20 =
                // 40. It must stay in step with the pageSize of 20.
                map.put("firstIndex", "" +( pageNo-1)*20);
                map.put("pageSize", "20");

                Log.i("获取订单列表参数", StringUtils.mapToStrMap(map));

                commonModel.startRequest(map, "getBuyerOrderList", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successBack) {
                        L.e("获取订单列表成功-" + successBack);
                        hideLoading();
                        // Both finish calls run on every response, which ends whichever indicator
                        // was active.
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        OrderOutlineBean orderOutlineBean = new Gson().fromJson
                                (successBack, new TypeToken<OrderOutlineBean>() {
                                }.getType());


                        // Page 1 replaces the list and later pages append to it. A refresh has
                        // already cleared the list, so this step matters for searches, which do
                        // not clear it.
                        if(pageNo==1){
                            orders.clear();
                        }

                        // Items are appended in response order. An empty page appends nothing, and
                        // pageNo keeps its raised value.
                        for (int i = 0; i < orderOutlineBean.getItems().size(); i++) {
                            orders.add(orderOutlineBean.getItems().get(i));
                        }
                        // The layout manager, adapter and row callbacks are set up once, on the
                        // first successful response.
                        if (orderList2Adapter == null) {
                            mListview2.setLayoutManager(new LinearLayoutManager(OrderList2Activity.this));//这里用线性显示 类似于listview
                            orderList2Adapter = new OrderList2Adapter(OrderList2Activity.this, orders);
                            mListview2.setAdapter(orderList2Adapter);
                            orderList2Adapter.setSetOnClickListenter(new OrderList2Adapter.SetOnClickListenter() {
                                @Override
                                public void tiao(int position) {
                                    // The clicked position indexes orders directly, so the
                                    // adapter's rows must stay in the same order as this list.
                                    Intent intent = new Intent(OrderList2Activity.this, OrderInfoActivity.class);
                                    intent.putExtra("userBean", userBean);
                                    intent.putExtra("orderNo", orders.get(position).getOrderNo());
                                    intent.putExtra("states",orders.get(position).getStatus());
                                    startActivity(intent);
                                }

                                @Override
                                public void tupian(int position) {
                                    // Fetches the report images for this row's order number.
                                    tupian1(orders.get(position).getOrderNo());
                                }
                            });
                        } else {
                            orderList2Adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String failedBack) {
                        L.e("获取订单列表报错", "失败-" + failedBack);
                        hideLoading();
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        // Undoes the increment from loadMore so that the page is not skipped. A
                        // failed page 3 returns pageNo to 2, and page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo = pageNo - 1;
                        }

                        Toast.makeText(OrderList2Activity.this, failedBack, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }



    /**
     * Requests the test report for one order and previews its images from the first one. A missing
     * or empty item list shows a toast instead.
     */
    private void tupian1(String number){
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap<>();

                map.put("service", "stcpservice");
                map.put("cmd", "getTestReportByOrder");
                map.put("orderNo", number);
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());

                Log.i("图片参数",StringUtils.mapToStrMap(map));

                commonModel.startRequest(map, "getTestReportByOrder", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successBack) {
                        L.e("返回的数据-" + successBack);

                        TuPianBean tuPianBean = new Gson().fromJson
                                (successBack, new TypeToken<TuPianBean>() {
                                }.getType());
                        if(tuPianBean.getItems()!=null&&tuPianBean.getItems().size()!=0){
                            List<String> strings = new ArrayList<>();
                            for (TuPianBean.ItemsBean bean:tuPianBean.getItems()) {
                                // Only the image URLs go to the preview, in response order.
                                strings.add(bean.getImageUrl());
                            }

                            // The preview starts at index 0, always loads the original images and
                            // can be closed by dragging.
                            ImagePreview
                                    .getInstance()
                                    .setContext(OrderList2Activity.this)

                                    // 设置从第几张开始看（索引从0开始）
                                    .setIndex(0)
                                    .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                    .setEnableDragClose(true)
                                    .setImageList(strings)
                                    // 开启预览
                                    .start();
                        }else {
                            Toast.makeText(OrderList2Activity.this, "没有检测报告", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String failedBack) {
                        L.e("备注参数", "失败-" + failedBack);
                        Toast.makeText(OrderList2Activity.this, failedBack, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text uses this listener, and it closes the search screen.
        switch (v.getId()) {

            case R.id.tv_quxiao:
                finish();
                break;
        }
    }
}
