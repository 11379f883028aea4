/*
 * Shows one purchase order's detail and lets the user edit, save, submit, delete, withdraw,
 * approve, annotate and add goods to it. onCreate reads the user, order number, status and date
 * from the launching Intent. initView decides which action bars show for that status and attaches
 * the item adapter. initData asks the presenter for the detail, which comes back through
 * setOrderInfo to fill the header, the item list and the remark list and to decide the buttons
 * again. The remark, approval, withdraw and add-goods actions each build a parameter map, call
 * CommonModel.startRequest on a new thread and reload through initData on success; they share the
 * fields itemsBeen, infoBean, orderNo, date, canteenId and remark, and infoBean stays null until
 * setOrderInfo has run once.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.OrderInfoAdapter;
import beldara.com.stcpproduct.adapter.OrderListEditAdapter;
import beldara.com.stcpproduct.adapter.RemarkAdapter;
import beldara.com.stcpproduct.adapter.SearchGoodsAdapter;
import beldara.com.stcpproduct.bean.DownOrderBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.OrderBean;
import beldara.com.stcpproduct.bean.OrderInfoBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.bean.UnitItemsBean;
import beldara.com.stcpproduct.bean.UpdataOrderBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.UserLoginBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.OrderInfoContract;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.mvp.presenter.OrderInfoPresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.KeybordUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.util.VoiceDictUtils;
import beldara.com.stcpproduct.widget.FixationHeigthListView;
import beldara.com.stcpproduct.widget.MyListView;
import beldara.com.stcpproduct.widget.popupwindow.CalculatorPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.EditspDialog;
import beldara.com.stcpproduct.widget.popupwindow.RemarkDialog;
import beldara.com.stcpproduct.widget.popupwindow.ShenPi2Dialog;
import beldara.com.stcpproduct.widget.popupwindow.ShenPi3Dialog;
import beldara.com.stcpproduct.widget.popupwindow.ShenPiDialog;
import beldara.com.stcpproduct.widget.popupwindow.TishiDialog;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the presenter's view, receiving its answers through setOrderInfo, showError,
 * updateOrdered, deleteOrdered, deleteCartOrOrderGoodsOK, searchedVariety and showAddGoodsPopup.
 * It is also the click listener for the views that initView looks up with findViewById; views
 * bound by annotation route their clicks through onViewClicked instead.
 */
public class OrderInfoActivity extends MvpActivity<OrderInfoPresenter> implements OrderInfoContract.View, View.OnClickListener {

    private static final String TAG = "OrderInfoActivity";
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.lv_order_list)
    MyListView lvOrderList;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.bt_delete_order)
    Button btDeleteOrder;
    @BindView(R.id.bt_send_order)
    Button btSendOrder;
    @BindView(R.id.ll_delete_send)
    LinearLayout llDeleteSend;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_order_date)
    TextView tvOrderDate;
    @BindView(R.id.tv_seller_date)
    TextView tvSellerDate;
    @BindView(R.id.tv_seller_name)
    TextView tvSellerName;
    @BindView(R.id.tv_canteen_id)
    TextView tvCanteenId;
    @BindView(R.id.tv_create_name)
    TextView tvCreateName;
    @BindView(R.id.tv_goods_count)
    TextView tvGoodsCount;
    @BindView(R.id.tv_order_states)
    TextView tvOrderStates;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.view_actual_receipt_count)
    View viewActualReceiptCount;
    @BindView(R.id.tv_actual_receipt_count)
    TextView tvActualReceiptCount;
    @BindView(R.id.activity_order_info)
    LinearLayout activityOrderInfo;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_delete_send2)
    LinearLayout llDeleteSend2;
    @BindView(R.id.bt_approval_order1)
    Button btApprovalOrder1;
    @BindView(R.id.bt_approval_order2)
    Button btApprovalOrder2;
    @BindView(R.id.bt_approval_order3)
    Button btApprovalOrder3;
    /**
     * Looked up by findViewById on the same ids as btApprovalOrder1 to btApprovalOrder3; click
     * handling and the visibility rules in setOrderInfo use these references, not the bound ones.
     */
    private Button mBtApprovalOrder1;
    private Button mBtApprovalOrder2;
    private Button mBtApprovalOrder3;
    /**
     * Kept as a field so the close text inside the popup's own layout can dismiss it.
     */
    private CommonPopupWindow tipsPopup;//普通弹出框
    /**
     * Null until the first setOrderInfo call stores the server detail. Item deletion,
     * sendOrderone, the back icon and addOurOrder read it, so they depend on the detail having
     * loaded.
     */
    private OrderInfoBean infoBean;
    private int canteenId;//食堂id
    private UserBean userBean;//用户bean
    private java.lang.String orderNo;//订单编号
    /**
     * Starts from the Intent extra, which is 0 when absent. setOrderInfo replaces it with the
     * server status before initView runs again, so the action bars follow the loaded status.
     */
    private int states;//订单状态 0：未下单，1：审批中，2：待接单，3：已拒绝，4：未配货，5：已发货，6已收货
    private OrderInfoAdapter infoAdapter;
    private CalculatorPopupWindow popupWindow;
    private OrderListEditAdapter lBaseAdapter;
    /**
     * User name with every space removed; in this class it only appears in a log line.
     */
    private String name;
    private Button mBtWithdrawOrder;
    private LinearLayout mLlTianjia;
    private LinearLayout mLlTianjiaSp;
    private LinearLayout mLlWithdrawSend;
    private TextView mTvRightImg;
    private LinearLayout mLlShenhe;

    @BindView(R.id.tv_total_name)
    TextView tvTotalName;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.textView3)
    TextView textView3;
    private TextView mmzhuangtai;

    @Override
    protected OrderInfoPresenter createPresenter() {
        return new OrderInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to follow setContentView so the annotated view fields resolve; the
        // title-bar calls after it use those fields.
        setContentView(R.layout.activity_order_info);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvTitleText.setText(R.string.orders_info_title);
        tvRightImg.setVisibility(View.INVISIBLE);

        // The Intent must carry a userBean extra, since it is dereferenced a few lines down. The
        // date extra is later overwritten by the order date from the server.
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        orderNo = intent.getStringExtra("orderNo");
        states = intent.getIntExtra("states", 0);
        name = userBean.getUser_name().replace(" ", "");
        L.e(TAG, "orderNo=" + orderNo + "states=" + states);

        // initView runs before initData so the adapter and the views found by id exist before the
        // detail callback setOrderInfo writes to them.
        initView();
        initData();
    }

    /**
     * 初始化的view
     */
    private void initView() {
        // initView runs again from setOrderInfo, onRestart and addOurOrder, so every visibility
        // choice here is recomputed from the current states and the listeners are set again on the
        // same views.
        if (states == 0) {
            llDeleteSend.setVisibility(View.VISIBLE);
        } else {
            llDeleteSend.setVisibility(View.GONE);
        }
        // A new adapter is built on each initView run from the current item list, the status, the
        // approval text zhuangtai and the user's goods point, and is then set on the list view.
        // Its callbacks confirm and request an item deletion, whose result arrives in
        // deleteCartOrOrderGoodsOK with the same position, and recompute the total locally when a
        // quantity changes.
        infoAdapter = new OrderInfoAdapter(this, itemsBeen, states, zhuangtai, userBean.getGoodsPoint(), new OrderInfoAdapter.DeleteOrderListener() {
            @Override
            public void onDeleteItem(final int position) {
                CallPhoneDialog.getInstance(OrderInfoActivity.this, OrderInfoActivity.this.getString(R.string.affirm_delete_order), OrderInfoActivity.this.getString(R.string.cancel), OrderInfoActivity.this.getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // Sends the row's server id and its position; infoBean must already be
                        // loaded to supply the canteen id.
                        presenter.deleteCartOrOrderGoods(userBean.getCustomer_code(), userBean.getUser_id() + "", orderNo, infoBean.getCanteenId() + "", itemsBeen.get(position).getId(), position);
                    }
                }).show();
            }

            @Override
            public void onSetCount() {
                // The total is recomputed from the in-memory items, not fetched again.
                tvTotal.setText("￥" + orderTotals(itemsBeen));
            }

            @Override
            public void onSetRemark() {

            }
        });
        lvOrderList.setAdapter(infoAdapter);
        mLlTianjia = (LinearLayout) findViewById(R.id.ll_tianjia);
        mLlTianjia.setOnClickListener(this);
        mBtWithdrawOrder = (Button) findViewById(R.id.bt_withdraw_order);
        mBtWithdrawOrder.setOnClickListener(this);
        mLlWithdrawSend = (LinearLayout) findViewById(R.id.ll_withdraw_send);
        // Here the withdraw bar shows only for status 1 and the goods-search entry mLlTianjiaSp
        // only for status 0; setOrderInfo may change both afterwards.
        if (states == 1) {
            mLlWithdrawSend.setVisibility(View.VISIBLE);

        } else {
            mLlWithdrawSend.setVisibility(View.GONE);
        }

        mLlTianjiaSp = (LinearLayout) findViewById(R.id.ll_tianjia_sp);
        mLlTianjiaSp.setOnClickListener(this);
        if (states == 0) {
            mLlTianjiaSp.setVisibility(View.VISIBLE);
        } else {

            mLlTianjiaSp.setVisibility(View.GONE);
        }

        mBtApprovalOrder1 = (Button) findViewById(R.id.bt_approval_order1);
        mBtApprovalOrder1.setOnClickListener(this);
        mBtApprovalOrder2 = (Button) findViewById(R.id.bt_approval_order2);
        mBtApprovalOrder2.setOnClickListener(this);
        mBtApprovalOrder3 = (Button) findViewById(R.id.bt_approval_order3);
        mBtApprovalOrder3.setOnClickListener(this);

        mTvRightImg = (TextView) findViewById(R.id.tv_right_img);
        mTvRightImg.setOnClickListener(this);
        mLlShenhe = (LinearLayout) findViewById(R.id.ll_shenhe);
        mLlShenhe.setOnClickListener(this);
        // Approval status label; setOrderInfo writes the approver name plus the status text into
        // it.
        mmzhuangtai = (TextView) findViewById(R.id.tv_zhuangtai);

    }

    /**
     * 获取订单详情的请求
     */
    private void initData() {
        // The loading indicator is hidden by setOrderInfo or showError when the presenter answers.
        showLoading();
        presenter.getBuyerOrderDetail(userBean.getCustomer_code(), userBean.getUser_id() + "", orderNo);
        // The permission list is stored as a JSON array string. When the key is missing, Gson
        // returns null and the send-order check falls through to showFunc.
        String json = SharedPreferencesUtil.getString(this, "funcIdList");
        funcIdListBeen = new Gson().fromJson(json, new TypeToken<ArrayList<UserLoginBean.FuncIdListBean>>() {
        }.getType());
        // Clearing remark on each reload means a note typed earlier is not resent by the next
        // request; those requests send an empty string when remark is empty.
        remark = "";
    }

    @Override
    protected void onRestart() {
        // Android calls this when the activity comes back after being stopped, for example on
        // returning from an activity that covered it. Views and detail are then rebuilt. onClick
        // also calls it directly after a withdraw.
        super.onRestart();
        Log.i("", "11111111111111111");
        initView();
        initData();
    }

    /**
     * 计算总价
     * @param itemsBeen
     * @return
     */
    private String orderTotals(ArrayList<VarietyBean> itemsBeen) {
        // Adds price times quantity over the rows whose price is non-empty and not "0" and whose
        // quantity is non-empty; other rows add nothing. For prices "3.5" and "10" with quantities
        // "2" and "1" the sum is 17.0, which is then passed through StringUtils.save2Decimal. A
        // price or quantity that is not a number makes Double.parseDouble throw
        // NumberFormatException.
        double total = 0;
        for (int i = 0; i < itemsBeen.size(); i++) {
            if (!TextUtils.isEmpty(itemsBeen.get(i).getPrice()) && !"0".equals(itemsBeen.get(i).getPrice()) && !TextUtils.isEmpty(itemsBeen.get(i).getOrderQty())) {
                total += Double.parseDouble(itemsBeen.get(i).getPrice()) * Double.parseDouble(itemsBeen.get(i).getOrderQty());
            }
        }
        return String.valueOf(StringUtils.save2Decimal(total));
    }

    @OnClick({R.id.bt_delete_order, R.id.bt_send_order, R.id.iv_left_img})
    public void onViewClicked(View view) {
        // Handles the three views bound by the OnClick annotation. Delete and send each wait
        // behind a confirm dialog whose left button does nothing.
        switch (view.getId()) {
            case R.id.bt_delete_order:
                CallPhoneDialog.getInstance(OrderInfoActivity.this, OrderInfoActivity.this.getString(R.string.is_delete_order), OrderInfoActivity.this.getString(R.string.cancel), OrderInfoActivity.this.getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // The presenter answers through deleteOrdered, which closes the screen.
                        presenter.deleteOrder(userBean.getCustomer_code(), userBean.getUser_id() + "", orderNo);
                    }
                }).show();
                break;
            case R.id.bt_send_order:
                // Sending needs the funcId "20000000" in the stored permission list. When the list
                // is missing, empty or lacks it, showFunc explains instead of sending.
                if (funcIdListBeen != null && funcIdListBeen.size() > 0) {
                    boolean flag = false;
                    for (int i = 0; i < funcIdListBeen.size(); i++) {
                        if ("20000000".equals(funcIdListBeen.get(i).getFuncId())) {//有提交订单的权限
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        CallPhoneDialog.getInstance(this, getString(R.string.is_send_order), getString(R.string.cancel), getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onRightClick() {
                                sendOrder();
                            }
                        }).show();
                    } else {
                        showFunc();
                    }
                } else {
                    showFunc();
                }

                break;
            case R.id.iv_left_img:
                // In status 0 with an approval text other than "审批中", leaving asks whether to keep
                // the quantities. Confirming starts sendOrderone with the save flag and finishes
                // at once without waiting for its answer; cancelling just finishes. This branch
                // dereferences infoBean, so it needs the detail loaded, while other statuses
                // finish directly.
                if (states==0&&!infoBean.getApprovalStatusText().equals("审批中")){
                    CallPhoneDialog.getInstance(OrderInfoActivity.this, "是否保存数量", getString(R.string.cancel), getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onLeftClick() {
                            finish();
                        }

                        @Override
                        public void onRightClick() {
                            sendOrderone();
                            finish();
                        }
                    }).show();
                }else {
                    finish();
                }
                break;
        }
    }

    /**
     * Pushes every current item into the cart with the order date and canteen, then on success
     * chains into add3 to submit the cart; a failed result shows the server message. The user
     * comes from the Intent extra rather than the userBean field, and the request runs on a new
     * thread.
     */
    private void add2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "增加。。。");
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "addCart");

                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                List<DownOrderBean> goodsItems = new ArrayList<>();
                for (VarietyBean itemsBean : itemsBeen) {
                    // Each item is copied into a DownOrderBean field by field, with ids and types
                    // turned into strings by concatenation with "".
                    DownOrderBean itemBean = new DownOrderBean();
                    itemBean.setRemark(itemsBean.getRemark());
                    itemBean.setUnitName(itemsBean.getUnitName());
                    itemBean.setUnitId(itemsBean.getUnitId() + "");
                    itemBean.setGoodsNo(itemsBean.getGoodsSimpleNo());
                    itemBean.setGoodsType(itemsBean.getGoodsType() + "");
                    itemBean.setGoodsName(itemsBean.getGoodsName());
                    itemBean.setOrderQty(itemsBean.getOrderQty() + "");
                    goodsItems.add(itemBean);
                }
                params.put("goodsItems", new Gson().toJson(goodsItems));
                params.put("orderDate", date);
                params.put("canteenId", canteenId + "");
                Log.i("打印参数：", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {
                        hideLoading();
                        L.e("返回的数据2222222222222222222商品参数-" + response);
                        try {
                            Gson gson = new Gson();
                            ShiTangBean shiTangBean = gson.fromJson(response, new TypeToken<ShiTangBean>() {
                            }.getType());
                            if (shiTangBean.getResult().isSuccess()) {
                                add3();
                            } else {
                                Toast.makeText(OrderInfoActivity.this, shiTangBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            hideLoading();
                            e.printStackTrace();
                            Log.e("报错了", "胜多负少的");
                        }
                    }

                    @Override
                    public void onCallbackFailed(String message) {
                        hideLoading();
                        L.e("添加购物车才错错错错错错", "失败-" + message);
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private void add3() {
        // Loading is shown here on the calling thread before the request thread starts, and it is
        // hidden in every callback path.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e("接口：", "增加。。。");
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "submitCart");

                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                params.put("orderDate", date);
                params.put("canteenIds", canteenId + "");
                // Submits the cart with status "0", a delivery window from 00:00 to 23:59 and no
                // remark items; success finishes the activity.
                params.put("submitStatus", "0");
                params.put("deliverStartHour", "00");
                params.put("deliverStartMinute", "00");
                params.put("deliverEndHour", "23");
                params.put("deliverEndMinute", "59");
                params.put("remarkItems", "");
                Log.i("上传订单的参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "submitCart", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {

                        hideLoading();
                        L.e("返回的数据2222222222222222222商品参数-" + response);
                        try {
                            Gson gson = new Gson();
                            ShiTangBean shiTangBean = gson.fromJson(response, new TypeToken<ShiTangBean>() {
                            }.getType());
                            if (shiTangBean.getResult().isSuccess()) {
                                finish();
                            } else {
                                Toast.makeText(OrderInfoActivity.this, shiTangBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {

                            hideLoading();
                            e.printStackTrace();
                            Log.e("报错了", "胜多负少的");
                        }
                    }

                    @Override
                    public void onCallbackFailed(String message) {

                        hideLoading();
                        L.e("添加购物车才错错错错错错", "失败-" + message);
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * 没有下单权限时的弹出提示框
     */
    private void showFunc() {
        // mainFlag comes from shared preferences with 0 as the default. 0 shows a centred tips
        // popup closed by its right text, 1 shows a dialog with the service phone whose right
        // button opens the dialer on that number, and any other value shows nothing.
        int mainFlag = SharedPreferencesUtil.getInt(this, "mainFlag", 0);
        if (mainFlag == 0) {
            tipsPopup = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.layout_tips_popup)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            //关闭提示框
                            TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                            tv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipsPopup.dismiss();
                                }
                            });
                        }
                    })
                    .setOutsideTouchable(true)
                    .create();
            tipsPopup.showAtLocation(activityOrderInfo, Gravity.CENTER, 0, 0);
        } else if (mainFlag == 1) {
            CallPhoneDialog.getInstance(this, String.valueOf(Html.fromHtml(getString(R.string.not_priceEnabled) + "<font color='#ff9a1a'>" + getString(R.string.service_phone) + "</font>")), new CallPhoneDialog.CallPhoneListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick() {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_phone)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    OrderInfoActivity.this.startActivity(intent);
                }
            }).show();
        }

    }

    /**
     * 发送订单
     */
    private void sendOrder() {

        // Refuses to send unless there is at least one item and the detail has loaded; otherwise
        // it shows the not-empty message. All items go into a single OrderBean for this order and
        // canteen, serialised as a one-element JSON array, and updateOrder is called with "1". The
        // presenter answers through updateOrdered, which reloads the detail.
        if (itemsBeen != null && itemsBeen.size() > 0 && infoBean != null) {
            ArrayList<UpdataOrderBean> itemBeens = new ArrayList<>();
            ArrayList<OrderBean> orderBeans = new ArrayList<>();
            for (int i = 0; i < itemsBeen.size(); i++) {
                VarietyBean variety = itemsBeen.get(i);
                // Quantity and remark are taken from the in-memory rows, so edits made in the list
                // are what gets sent.
                itemBeens.add(new UpdataOrderBean(variety.getId(), variety.getGoodsType() + "", variety.getGoodsNo(), variety.getGoodsName(), variety.getUnitId() + "", variety.getUnitName(), variety.getOrderQty(), variety.getRemark()));
            }
            orderBeans.add(new OrderBean(infoBean.getOrderNo(), infoBean.getCanteenId() + "", itemBeens, ""));
            String s = new Gson().toJson(orderBeans);
            HashMap<String, String> map = new HashMap<>();
            map.put("typeName", "订单管理-发送下单");
            // Records an analytics event with the typeName map before the request.
            MobclickAgent.onEvent(this, "order_Handle_Type", map);
            presenter.updateOrder(OrderInfoActivity.this, userBean.getCustomer_code(), userBean.getUser_id() + "", "1", s);
        } else {
            T.showLong(OrderInfoActivity.this, R.string.order_count_not_unll);
            return;
        }
    }

    /**
     * 保存订单
     */
    private void sendOrderone() {

        // Builds the same one-order JSON payload as sendOrder but passes "0" to updateOrder, and
        // it has no guard: it needs infoBean loaded, and with no items it sends an order with an
        // empty item array. Callers use it to store quantities before leaving, adding a remark or
        // opening the goods search.
        ArrayList<UpdataOrderBean> itemBeens = new ArrayList<>();
        ArrayList<OrderBean> orderBeans = new ArrayList<>();
        for (int i = 0; i < itemsBeen.size(); i++) {
            VarietyBean variety = itemsBeen.get(i);
            itemBeens.add(new UpdataOrderBean(variety.getId(), variety.getGoodsType() + "", variety.getGoodsNo(), variety.getGoodsName(), variety.getUnitId() + "", variety.getUnitName(), variety.getOrderQty(), variety.getRemark()));
        }
        orderBeans.add(new OrderBean(infoBean.getOrderNo(), infoBean.getCanteenId() + "", itemBeens, ""));
        String s = new Gson().toJson(orderBeans);
        HashMap<String, String> map = new HashMap<>();
        map.put("typeName", "订单管理-发送下单");
        MobclickAgent.onEvent(this, "order_Handle_Type", map);
        presenter.updateOrder(OrderInfoActivity.this, userBean.getCustomer_code(), userBean.getUser_id() + "", "0", s);

    }

    @Override
    public void setOrderInfo(OrderInfoBean infoBean) {
        // date, states and zhuangtai are replaced before initView runs, so the rebuilt adapter and
        // action bars use the server's values rather than the Intent's.
        date = infoBean.getOrderDate();
        states = infoBean.getStatus();
        zhuangtai = infoBean.getApprovalStatusText();
        // With an approver name the label reads that name followed by the status text; without one
        // it shows the status text alone.
        if (TextUtils.isEmpty(infoBean.getApprovalUserName())){
            mmzhuangtai.setText(infoBean.getApprovalStatusText());
        }else {
            mmzhuangtai.setText(infoBean.getApprovalUserName()+infoBean.getApprovalStatusText());
        }
        // Kept for the ll_shenhe click, which passes it to RemarkDialog.
        approvalLogJsonBeans = infoBean.getApprovalLogJson();
        initView();
        hideLoading();
        Log.i("生命值", tvOrderStates.getText().toString() + "----" + infoBean.getStatusName());
        tvOrderStates.setText(infoBean.getStatusName());
        // The adapter's flag is computed from the status name just written: it is false only for
        // "待下单" and "待接单", and any other name gives true. The delete callback confirms first and
        // then calls deleteremark, which reloads the detail.
        remarkAdapter = new RemarkAdapter(this, infoBean.getRemarkItems(), !tvOrderStates.getText().toString().equals("待下单") && !tvOrderStates.getText().toString().equals("待接单"));
        infoAdapter.notifyDataSetChanged();
        mLvReamk.setAdapter(remarkAdapter);
        remarkAdapter.setDeleteInterface(new RemarkAdapter.DeleteInterface() {
            @Override
            public void delete(String remarkId) {
                //删除备注
                CallPhoneDialog.getInstance(OrderInfoActivity.this, OrderInfoActivity.this.getString(R.string.affirm_delete_remark), OrderInfoActivity.this.getString(R.string.cancel), OrderInfoActivity.this.getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                    @Override
                    public void onLeftClick() {

                    }
                    @Override
                    public void onRightClick() {
                        deleteremark(remarkId);
                    }
                }).show();
            }
        });
        // The item list is replaced only when the server returns at least one item; a null or
        // empty list leaves the previous rows in place.
        if (infoBean.getItems() != null && infoBean.getItems().size() > 0) {
            itemsBeen.clear();
            if (itemsBeen.size() == 0) {

                itemsBeen.addAll(infoBean.getItems());
            }
            infoAdapter.notifyDataSetChanged();
        }

        tvOrderStates.setText(infoBean.getStatusName());
        // The status picks the totals label, the status colour and which of the operation and
        // received-count views show. 2 falls through into 3, 4 and 5 share one branch, and any
        // other value, such as 6, only hides the operation label and shows the received count.
        switch (infoBean.getStatus()) {
            case 0://未下单
                tvTotalName.setText(R.string.total);
                mLlTianjia.setVisibility(View.VISIBLE);
                tvOrderStates.setTextColor(getResources().getColor(R.color.subsidiary_color));
                tvActualReceiptCount.setVisibility(View.GONE);
                viewActualReceiptCount.setVisibility(View.GONE);
                if (tvOperation.getVisibility() == View.GONE) {
                    tvOperation.setVisibility(View.VISIBLE);
                }
                break;
            case 1://审批中
                tvTotalName.setText(R.string.total);
                mLlTianjia.setVisibility(View.VISIBLE);
                tvOrderStates.setTextColor(getResources().getColor(R.color.subsidiary_color));
                tvActualReceiptCount.setVisibility(View.GONE);
                viewActualReceiptCount.setVisibility(View.GONE);
                tvOperation.setVisibility(View.GONE);
                break;
            case 2://待接单

            case 3://已拒绝
                tvTotalName.setText(R.string.total);
                tvOrderStates.setTextColor(getResources().getColor(R.color.main_text_color));
                tvActualReceiptCount.setVisibility(View.GONE);
                viewActualReceiptCount.setVisibility(View.GONE);
                tvOperation.setVisibility(View.GONE);
                break;
            case 4://未配货
            case 5://已发货
                tvTotalName.setText(R.string.total2);
                tvOrderStates.setTextColor(getResources().getColor(R.color.main_text_color));
                tvOperation.setVisibility(View.GONE);
                if (tvActualReceiptCount.getVisibility() == View.GONE) {
                    tvActualReceiptCount.setVisibility(View.VISIBLE);
                    viewActualReceiptCount.setVisibility(View.VISIBLE);
                }
                break;
            default://其他的数据
                tvOperation.setVisibility(View.GONE);
                if (tvActualReceiptCount.getVisibility() == View.GONE) {
                    tvActualReceiptCount.setVisibility(View.VISIBLE);
                    viewActualReceiptCount.setVisibility(View.VISIBLE);
                }
                break;
        }
        tvOrderNo.setText(infoBean.getOrderNo());
        tvOrderDate.setText(infoBean.getOrderTime());
        tvSellerDate.setText(infoBean.getOrderDate());
        tvSellerName.setText(infoBean.getSellerName());
        tvCanteenId.setText(infoBean.getCanteenName());
        tvCreateName.setText(infoBean.getCreateName());
        tvGoodsCount.setText(infoBean.getGoodsCount() + "");

        // Users whose order point is 4 see the server's total string; everyone else sees the
        // numeric total.
        if (userBean.getOrderPoint() == 4) {
            tvTotal.setText("￥" + infoBean.getTotalStr());
        } else {
            tvTotal.setText("￥" + infoBean.getTotal());
        }


        // infoBean is stored only after the views are filled, and canteenId is copied from it for
        // the cart requests in add2 and add3.
        this.infoBean = infoBean;
        canteenId = this.infoBean.getCanteenId();
        // While approval is under way ("审批中"), the delete/send bar, the add entries, the received
        // count and the operation label are hidden and the approval bar llDeleteSend2 is shown,
        // overriding the status switch above.
        if (infoBean.getApprovalStatusText().equals("审批中")) {
            llDeleteSend.setVisibility(View.GONE);
            llDeleteSend2.setVisibility(View.VISIBLE);
            mLlTianjia.setVisibility(View.GONE);
            mLlTianjiaSp.setVisibility(View.GONE);
            tvActualReceiptCount.setVisibility(View.GONE);
            tvOperation.setVisibility(View.GONE);
        }
        Log.i("登陆名字", name + "----------------订单名字" + infoBean.getApprovalUserName());

        // Buttons 2 and 3 show only when the logged-in name equals the approver name. Both
        // branches set button 1, but the next block overwrites that: it shows for the order's
        // creator or a user with mainFlag 1. Example: an approver who is not the creator and has
        // mainFlag 0 sees buttons 2 and 3 but not 1.
        if (userBean.getUser_name().equals(infoBean.getApprovalUserName())) {
            mBtApprovalOrder1.setVisibility(View.VISIBLE);
            mBtApprovalOrder2.setVisibility(View.VISIBLE);
            mBtApprovalOrder3.setVisibility(View.VISIBLE);
        }else{
            mBtApprovalOrder1.setVisibility(View.VISIBLE);
            mBtApprovalOrder2.setVisibility(View.GONE);
            mBtApprovalOrder3.setVisibility(View.GONE);
        }

        if (userBean.getUser_name().equals(infoBean.getCreateName())||userBean.getMainFlag()==1) {
            mBtApprovalOrder1.setVisibility(View.VISIBLE);
        } else {
            mBtApprovalOrder1.setVisibility(View.GONE);
        }
        // An approval text of "未提交" hides the approval bar, shows both add entries and resets the
        // label to the bare status text, undoing the approver-name prefix set earlier.
        if (this.infoBean.getApprovalStatusText().equals("未提交")&&this.infoBean != null) {
            llDeleteSend2.setVisibility(View.GONE);
            mLlTianjia.setVisibility(View.VISIBLE);
            mLlTianjiaSp.setVisibility(View.VISIBLE);

            mmzhuangtai.setText(infoBean.getApprovalStatusText());
        }
    }

    @Override
    public void showError(String message) {
        // Any error passed here closes the screen after showing the message.
        hideLoading();
        T.showLong(this, message);
        finish();
    }

    @Override
    public void updateOrdered() {
        // Runs after updateOrder succeeds. It reloads without calling showLoading, and the answer
        // goes through setOrderInfo again.
        presenter.getBuyerOrderDetail(userBean.getCustomer_code(), userBean.getUser_id() + "", orderNo);
    }

    @Override
    public void deleteOrdered() {
        T.showLong(this, R.string.deleted);
        finish();
    }

    @Override
    public void deleteCartOrOrderGoodsOK(int position) {
        // The row is removed only when the position is still in range. With rows left, the count
        // and total are recomputed locally; removing the last row finishes the activity. Example:
        // with three rows, deleting position 1 leaves two, the count shows "2" and the total
        // covers those two.
        if (itemsBeen.size() > position && infoAdapter != null) {
            itemsBeen.remove(position);
            infoAdapter.notifyDataSetChanged();
        }
        if (itemsBeen.size() > 0) {
            tvGoodsCount.setText(itemsBeen.size() + "");
            tvTotal.setText("￥" + orderTotals(itemsBeen));
        } else {
            finish();
        }
    }
    /**
     * 弹出的方法
     */
    private void showPopup(final int position) {
        // Opens a calculator popup for the row at position. Only a non-empty value above zero is
        // stored as its quantity, so "0" is ignored and "2.5" replaces it. A value that is not a
        // number makes Double.valueOf throw.
        popupWindow = new CalculatorPopupWindow(OrderInfoActivity.this, new CalculatorPopupWindow.BottomPopupListener() {
            @Override
            public void onAffirm(String num) {
                if (!TextUtils.isEmpty(num) && Double.valueOf(num) > 0) {
                    itemsBeen.get(position).setOrderQty(num);
                    infoAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void disimis() {

            }
        });
        popupWindow.showPopup(activityOrderInfo, Gravity.BOTTOM, 0, 0);
    }
    /**
     * ButterKnife binds this field even though it is declared after the methods, since binding
     * follows the annotation, not the position.
     */
    @BindView(R.id.lv_reamk)
    MyListView mLvReamk;
    private ArrayList<OrderInfoBean.RemarkItemsBean> remarkItemsBeen;
    RemarkDialog remarkDialog;
    /**
     * Text last typed into one of the remark or approval dialogs; addremark, Back and Cancel send
     * it, and initData resets it.
     */
    private String remark;
    List<OrderInfoBean.ApprovalLogJsonBean> approvalLogJsonBeans=new ArrayList<>();
    private RemarkAdapter remarkAdapter;
    /**
     * Holds the Intent date until setOrderInfo replaces it with the order date; add2, add3 and
     * matchGoods send it.
     */
    private String date;
    private ArrayList<UserLoginBean.FuncIdListBean> funcIdListBeen;//本地保存的权限列表
    /**
     * 增加备注的方法
     */
    private void addremark() {

        // Posts the current remark against orderNo with the addOrderRemark command on a new
        // thread. Success reloads the whole detail through initData, which also clears remark;
        // failure hides loading and shows the message.
        new Thread(new Runnable() {
            @Override
            public void run() {

                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "addOrderRemark");
                params.put("remark", StringUtils.isEmpty(remark) ? "" : remark);
                params.put("orderNo", orderNo);
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                Log.i("备注参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {

                        L.e("返回的数据-" + response);
                        initData();
                    }

                    @Override
                    public void onCallbackFailed(String message) {

                        L.e("备注参数", "失败-" + message);
                        hideLoading();
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * 发送 approvalBack 审批请求
     */
    private void Back() {

        // Same request shape as addremark but with the approvalBack command; the note in remark
        // goes with it, and success reloads the order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "approvalBack");
                params.put("remark", StringUtils.isEmpty(remark) ? "" : remark);
                params.put("orderNo", orderNo);
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                Log.i("审核参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {

                        L.e("返回的数据-" + response);
                        initData();
                    }

                    @Override
                    public void onCallbackFailed(String message) {

                        L.e("审核参数", "失败-" + message);
                        hideLoading();
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
    /**
     * 发送 approvalCancel 审批请求
     */
    private void Cancel() {
        // Same shape with the approvalCancel command, started from the ShenPiDialog confirm
        // button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "approvalCancel");
                params.put("remark", StringUtils.isEmpty(remark) ? "" : remark);
                params.put("orderNo", orderNo);
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                Log.i("审核参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {

                        L.e("返回的数据-" + response);
                        initData();
                    }

                    @Override
                    public void onCallbackFailed(String message) {

                        L.e("审核参数", "失败-" + message);
                        hideLoading();
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
    /**
     * 删除备注的方法
     */
    private void deleteremark(final String remarkId) {
        // Deletes one remark, sent as logicId, from this order; success reloads so the remark list
        // is rebuilt from the server.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "delOrderRemark");
                params.put("logicId", remarkId);
                params.put("orderNo", orderNo);
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                Log.i("备注参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {

                        L.e("删除备注-" + response);
                        initData();
                    }

                    @Override
                    public void onCallbackFailed(String message) {

                        L.e("删除备注", "失败-" + message);
                        hideLoading();
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
    /**
     * Held in a field so the button listeners, which are built before the builder returns, can
     * dismiss it.
     */
    private EditspDialog dialog;
    /**
     * 增加备注的弹出框
     */
    private void remak() {
        // The first listener only dismisses; the second dismisses and sends the remark. The edit
        // callback writes into remark, and addremark reads that field when its thread runs.
        dialog = new EditspDialog.Builder(this)
                .setOnClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        addremark();
                    }
                }, new EditspDialog.Builder.EditCall() {
                    @Override
                    public void editCall(String edit) {
                        remark = edit;
                    }
                }).creat();
        dialog.show();

    }

    /**
     * 审批的弹出框（approvalCancel）
     */
    private ShenPiDialog dialog2;
    /**
     * Confirming dismisses the dialog and sends approvalCancel with the note captured into remark.
     */
    private void shenpi() {
        dialog2 = new ShenPiDialog.Builder(this)
                .setOnClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog2.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                        Cancel();
                    }
                }, new ShenPiDialog.Builder.EditCall() {
                    @Override
                    public void editCall(String edit) {
                        remark = edit;
                    }
                }).creat();
        dialog2.show();

    }
    private ShenPi2Dialog dialog3;
    private String shenhe;
    private TishiDialog tsdialog;

    /**
     * 审批的弹出框（approvalBack）
     */
    private void shenpi2() {
        // Confirming dismisses the dialog and sends approvalBack with the note captured into
        // remark.
        dialog3 = new ShenPi2Dialog.Builder(this)
                .setOnClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog3.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog3.dismiss();
                        Back();
                    }
                }, new ShenPi2Dialog.Builder.EditCall() {
                    @Override
                    public void editCall(String edit) {
                        L.e("传过来是是啥","失败-" + edit);
                        remark = edit;
                    }
                }).creat();
        dialog3.show();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tianjia:
                // When the status name is "待接单" the remark dialog opens directly; otherwise the
                // current quantities are saved with sendOrderone first.
                if (tvOrderStates.getText().toString().equals("待接单")) {
                    remak();
                } else {
                    sendOrderone();
                    remak();
                }
                break;
            case R.id.ll_tianjia_sp:
                // Opens the goods search with true as its edit flag, so speech input is not
                // switched on, and saves the current quantities at the same time.
                showPopup2(true, 0);
                sendOrderone();
                break;
            case R.id.bt_withdraw_order:

                // withdraw only starts its thread, so onRestart reloads right away, before
                // cancelOrder has answered; the request's success callback then reloads once more.
                withdraw();
                onRestart();
                break;
            case R.id.bt_approval_order1:
                shenpi();
                break;
            case R.id.bt_approval_order2:
                shenpi2();
                break;
            case R.id.bt_approval_order3:
                // ShenPi3Dialog is started as an activity with the order number under the key
                // "订单号" and the user under "userBean", request code 0.
                Intent intent =new Intent(this,ShenPi3Dialog.class)
                        .putExtra("订单号",orderNo)
                        .putExtra("userBean",userBean);
                startActivityForResult(intent,0);
                break;
            case R.id.lv_reamk:
                sendOrderone();
                break;
            case R.id.ll_shenhe:
                // Passes the approval log list kept by setOrderInfo under the key "审批", cast to
                // Serializable for the Intent extra.
                Intent intent1 =new Intent(this,RemarkDialog.class)
                        .putExtra("审批",(Serializable) approvalLogJsonBeans);
                startActivityForResult(intent1,0);
                break;
        }
    }
    /**
     * 撤回订单的方法
     */
    private void withdraw() {
        // Sends cancelOrder for this order on a new thread; success reloads the detail, and
        // failure hides loading and shows the message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "cancelOrder");
                params.put("orderNo", orderNo);
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                Log.i("撤回参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {

                        L.e("撤回返回的数据-" + response);
                        initData();
                    }

                    @Override
                    public void onCallbackFailed(String message) {

                        L.e("撤回数据", "失败-" + message);
                        hideLoading();
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
    /**
     * 单个的添加商品
     */
    private void addOurOrder(final int groupPosition, final int childPosition) {

        // Adds one search result to the order on the server. groupPosition and childPosition index
        // into ser.getItems(), which searchedVariety also copied into customerItems for the
        // adapter, so the adapter's positions line up with ser. The unit type comes from the
        // goods' first unit item, and buyerCode needs infoBean loaded. Success rebuilds the views
        // and reloads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "addGoodsToOrderByOne");
                params.put("orderNo", orderNo);
                params.put("goodsType", ser.getItems().get(groupPosition).getItems().get(childPosition).getGoodsType() + "");
                params.put("unitType", ser.getItems().get(groupPosition).getItems().get(childPosition).getUnitItems().get(0).getUnitType());
                params.put("goodsNo", ser.getItems().get(groupPosition).getItems().get(childPosition).getGoodsNo());
                params.put("buyerCode",infoBean.getBuyerCode());
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                Log.i("上传添加的参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "addGoodsToOrderByOne", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {

                        L.e("添加商品", "成功--" + response);
                        initView();
                        initData();
                    }

                    @Override
                    public void onCallbackFailed(String message) {

                        L.e("添加商品", "失败--" + message);
                        hideLoading();
                        Toast.makeText(OrderInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
    /**
     * 点击隐藏键盘
     */
    protected void hintKbOne() {
        // toggleSoftInput switches the keyboard's current state rather than hiding it outright,
        // and it runs only while the input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法
        }
    }

    /**
     * 强制隐藏输入法键盘
     */
    public static void closeSoftKeyBoard(Activity activity) {
        // peekDecorView returns null when the window has no decor yet, and then nothing is done;
        // otherwise the keyboard is hidden using the decor's window token.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Approval status text passed to the adapter; it starts as "" so the first initView has a
     * value before the detail loads.
     */
    private String zhuangtai="";
    private ArrayList<VarietyBean> contentList = new ArrayList<>();
    private int cutPosition = 0;//换货位置
    private boolean isEdit = false;
    private ArrayList<VarietyBean> itemsBeen=new ArrayList<>();
    private List<OrderInfoBean.RemarkItemsBean> list2 = new ArrayList<>();
    private int goodsType = 1;
    private ArrayList<SearchVarietyBean.ItemsBeanX> customerItems = new ArrayList<>();
    /**
     * 替换商品
     */
    private void cutGoods(int position, VarietyBean itemx) {
        // Replaces the row at position with itemx unless a row with the same goods number already
        // exists anywhere in contentList, including the row being replaced. A row with a server id
        // hands that id to itemx and records which goods it replaced, keeping the first original
        // across repeated swaps: A with id 7 replaced by B gives B id 7 and replaceGoodsNo A, and
        // B then replaced by C gives C id 7 with replaceGoodsNo still A.
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getGoodsNo().equals(itemx.getGoodsNo())) {
                return;
            }
        }
        isEdit = true;
        if (!TextUtils.isEmpty(contentList.get(position).getId())) {
            itemx.setId(contentList.get(position).getId());
            if (TextUtils.isEmpty(contentList.get(position).getReplaceGoodsNo()))
                itemx.setReplaceGoodsNo(contentList.get(position).getGoodsNo());
            else
                itemx.setReplaceGoodsNo(contentList.get(position).getReplaceGoodsNo());
        }
        contentList.set(position, itemx);
        if (lBaseAdapter != null)
            lBaseAdapter.notifyDataSetChanged();
    }
    /**
     * 增加商品到列表
     *
     * @param itemBean
     */
    private void addGoods(VarietyBean itemBean) {
        // Appends itemBean only when no row has the same goods number, and marks the list as
        // edited.
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getGoodsNo().equals(itemBean.getGoodsNo())) {
                return;
            }
        }
        isEdit = true;
        contentList.add(itemBean);
        if (lBaseAdapter != null)
            lBaseAdapter.notifyDataSetChanged();
    }
    /**
     * 匹配的商品
     */
    private void matchGoods(String keyword) {
        // Results come back through searchedVariety. The third argument is passed as null, and the
        // order date goes with the keyword. An empty keyword is sent when the search popup opens.
        presenter.findGoods(userBean.getCustomer_code(), userBean.getUser_id() + "", null, keyword, date);
    }
    /**
     * Last search result from the presenter; addOurOrder indexes into it.
     */
    private SearchVarietyBean ser;
    private CommonPopupWindow popupWindow2;
    /**
     * Request code for AddCustomerGoodsActivity.
     */
    public static final int CUSTOMER_GOODS = 3;//自定义商品
    private EditText et_search;
    private VoiceDictUtils instance;
    private ProgressBar pv_progressBar;
    private ScrollView sv_goods_list;
    private SearchGoodsAdapter searchGoodsAdapter;
    /**
     * Set when a keyboard or popup-open search starts and cleared by searchedVariety; while it is
     * set, further keyboard or voice searches are not started.
     */
    private boolean isSearching = false; // 定义是否搜索中
    @Override
    public void searchedVariety(SearchVarietyBean ser) {
        this.ser = ser;
        // ser is stored even when the popup is closed, but the list is updated only while it is
        // showing. isSearching is cleared here either way.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            if (isSearching) {
                pv_progressBar.setVisibility(View.GONE);
                sv_goods_list.setVisibility(View.VISIBLE);
                isSearching = false;
            }
            customerItems.clear();
            // A null or empty result leaves the list cleared, so the adapter shows no rows.
            if (null != ser.getItems() && ser.getItems().size() > 0) {
                customerItems.addAll(ser.getItems());
            }

            searchGoodsAdapter.notifyDataSetChanged();
        } else {
            isSearching = false;
        }
        hideLoading();
    }
    @Override
    public void showAddGoodsPopup(String name, GoodsCategoryBean categoryBean) {
        // The search popup is dismissed first, which also clears its list through the dismiss
        // listener. The category travels as JSON together with the typed name and the user; if
        // this activity is stopped meanwhile, onRestart reloads the order on return.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        }
        Intent intent = new Intent(this, AddCustomerGoodsActivity.class);
        intent.putExtra("category", new Gson().toJson(categoryBean));
        intent.putExtra("name", name);
        intent.putExtra("userBean", userBean);
        startActivityForResult(intent, CUSTOMER_GOODS);
    }
    /**
     * 搜索商品的弹出框
     */
    private void showPopup2(final boolean isEdit, final int position) {
        // Builds a bottom popup from layout_speech_input and wires its views in getChildView.
        // et_search, pv_progressBar and sv_goods_list are stored in fields so searchedVariety can
        // switch between progress and results.
        popupWindow2 = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_speech_input)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.bottom_popup)
                .setBackGroundLevel(0.9f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        //编辑框
                        et_search = (EditText) view.findViewById(R.id.et_search);
                        //语音输入的checkBox
                        CheckBox cb_speech_input = (CheckBox) view.findViewById(R.id.cb_speech_input);
                        //语音布局
                        RelativeLayout rc_voice = (RelativeLayout) view.findViewById(R.id.rc_voice);
                        //录音
                        ImageView iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
                        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
                        //清空搜索编辑框
                        TextView bt_clear_edit = (TextView) view.findViewById(R.id.bt_clear_edit);
                        ImageView iv_add_goods = (ImageView) view.findViewById(R.id.iv_add_goods);

                        pv_progressBar = (ProgressBar) view.findViewById(R.id.pv_progressBar);
                        sv_goods_list = (ScrollView) view.findViewById(R.id.sv_goods_list);
                        FixationHeigthListView fhlv_orders = (FixationHeigthListView) view.findViewById(R.id.fhlv_orders);
                        iv_add_goods.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Sends the trimmed typed name to the presenter's
                                // findGoodsCategory; an empty name only shows a prompt.
                                String keyword = et_search.getText().toString().trim();
                                if (!TextUtils.isEmpty(keyword)) {
                                    presenter.findGoodsCategory(userBean.getCustomer_code(), userBean.getUser_id() + "", keyword);
                                } else {
                                    T.showLong(OrderInfoActivity.this, R.string.pls_input_name);
                                }
                            }
                        });
                        searchGoodsAdapter = new SearchGoodsAdapter(OrderInfoActivity.this, customerItems, new SearchGoodsAdapter.onTagSelectListener() {
                            @Override
                            public void onItemSelected(int groupPosition, int childPosition) {
                                // The pick is sent to the server by addOurOrder on its own thread,
                                // and the popup closes at once.
                                addOurOrder(groupPosition, childPosition);
                                popupWindow2.dismiss();
                            }
                        });

                        fhlv_orders.setAdapter(searchGoodsAdapter);
                        cb_speech_input.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Checking switches to voice: the text box is disabled, the voice
                                // layout shown and the keyboard closed if it is open. Unchecking
                                // reverses this and opens the keyboard.
                                if (isChecked) {
                                    et_search.setEnabled(false);
                                    rc_voice.setVisibility(View.VISIBLE);
                                    //强制隐藏软键盘
                                    if (KeybordUtils.isSoftInputShow(OrderInfoActivity.this)) {
                                        KeybordUtils.closeKeybord(et_search, OrderInfoActivity.this);
                                    }
                                } else {
                                    et_search.setEnabled(true);
                                    rc_voice.setVisibility(View.GONE);
                                    //强制开启软键盘
                                    KeybordUtils.openKeybord(et_search, OrderInfoActivity.this);
                                }
                            }
                        });
                        iv_voice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recording needs RECORD_AUDIO. When it is denied and Android
                                // advises a rationale, a dialog offers the app's settings page;
                                // when it is denied without a rationale, the permission is
                                // requested with code 3; when it is granted, dictation starts and
                                // its text fills the search box.
                                if (ContextCompat.checkSelfPermission(OrderInfoActivity.this,
                                        Manifest.permission.RECORD_AUDIO)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                                            OrderInfoActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                        //弹出录音权限允许说明
                                        CallPhoneDialog.getInstance(OrderInfoActivity.this, getString(R.string.pls_consent_write), getString(R.string.cancel), getString(R.string.go_to_setting), true, new CallPhoneDialog.CallPhoneListener() {
                                            @Override
                                            public void onLeftClick() {
                                            }

                                            @Override
                                            public void onRightClick() {
                                                Uri packageURI = Uri.parse("package:" + OrderInfoActivity.this.getPackageName());
                                                //注意就是"package",不用改成自己的包名
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                OrderInfoActivity.this.startActivity(intent);
                                            }
                                        }).show();

                                    } else {
                                        ActivityCompat.requestPermissions(OrderInfoActivity.this,
                                                new String[]{Manifest.permission.RECORD_AUDIO},
                                                3);
                                    }
                                } else {
                                    instance = new VoiceDictUtils(OrderInfoActivity.this, new VoiceDictUtils.DictateResultListener() {
                                        @Override
                                        public void onResult(String str) {
                                            et_search.setText(str);
                                            // A voice result starts a search only when none is in
                                            // flight; unlike the keyboard path, it does not set
                                            // isSearching or show the progress bar.
                                            if (!isSearching) {
                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("typeName", "语音搜索");
                                                MobclickAgent.onEvent(OrderInfoActivity.this, "goods_Join_Type", map);

                                                matchGoods(str);
                                            }
                                        }
                                    });
                                    instance.starWrite();
                                }
                            }
                        });
                        bt_clear_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_search.setText("");
                            }
                        });
                        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Only the IME search action is handled and consumed. Non-empty
                                // text starts a search and shows progress unless one is already
                                // running. Empty text, while the popup is showing, clears the
                                // results and hides the progress bar, the list and the add icon.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                    hintKbOne();
                                    //隐藏键盘
                                    String str = et_search.getText().toString().trim();
                                    if (!TextUtils.isEmpty(str)) {
                                        if (!isSearching) {
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("typeName", "键盘搜索");
                                            MobclickAgent.onEvent(OrderInfoActivity.this, "goods_Join_Type", map);
                                            matchGoods(str);
                                            pv_progressBar.setVisibility(View.VISIBLE);
                                            sv_goods_list.setVisibility(View.GONE);
                                            iv_add_goods.setVisibility(View.VISIBLE);
                                            isSearching = true;
                                        }
                                    } else {
                                        if (popupWindow2 != null && popupWindow2.isShowing()) {
                                            customerItems.clear();
                                            iv_add_goods.setVisibility(View.GONE);
                                            pv_progressBar.setVisibility(View.GONE);
                                            sv_goods_list.setVisibility(View.GONE);
                                            if (searchGoodsAdapter != null) {
                                                searchGoodsAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        // isEdit here is the method parameter, which shadows the field of the same
                        // name; onClick passes true, so the speech box stays unchecked there.
                        if (!isEdit) {
                            cb_speech_input.setChecked(true);
                        }
                        // Opening the popup runs an empty-keyword search at once and shows the
                        // progress bar until searchedVariety swaps in the list.
                        matchGoods("");
                                            pv_progressBar.setVisibility(View.VISIBLE);
                                            sv_goods_list.setVisibility(View.GONE);
                                            iv_add_goods.setVisibility(View.VISIBLE);
                                            isSearching = true;
                    }
                })
                .setOutsideTouchable(true)
                .create();
        popupWindow2.showAtLocation(activityOrderInfo, Gravity.BOTTOM, 0, 0);
        // Dismissing clears customerItems, while ser keeps the last result.
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                customerItems.clear();
            }
        });
    }
}
