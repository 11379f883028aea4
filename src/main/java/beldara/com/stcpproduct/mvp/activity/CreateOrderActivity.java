/*
 * Shows the goods a buyer picked for one date, grouped by canteen, and lets the user edit
 * quantities and remarks, delete lines and turn the result into orders. The shared state is the
 * canteens list, which comes in as JSON on the starting intent. Adapter callbacks write into it,
 * save() sends each canteen that still has goods to the presenter's addCart, and orderTotals()
 * sums it for the amount label. Each sendOrder() callback counts one more call; once the count
 * equals the number of canteens with goods, a confirm dialog leads to submitCart(). That call
 * sends every canteen id, the chosen time window and the per-canteen remarks. The nabian flag, set
 * by the two bottom buttons before save(), picks which dialog appears and so whether submitCart
 * gets 0 or 1.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.CreateOrderAdapter;
import beldara.com.stcpproduct.bean.AddCartBean;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.OrderInfoBean;
import beldara.com.stcpproduct.bean.ReamkBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.UserLoginBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.CreateOrderContract;
import beldara.com.stcpproduct.mvp.presenter.CreateOrderPresenter;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.FirstPopWindows;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The presenter comes from createPresenter(). Its results arrive through the
 * CreateOrderContract.View methods below, and clicks on iv_right_img arrive through onClick.
 */
public class CreateOrderActivity extends MvpActivity<CreateOrderPresenter> implements CreateOrderContract.View, View.OnClickListener {
    /**
     * Taken from the "date" intent extra. It is shown as the title and passed with every addCart
     * and submitCart call.
     */
    private String date;
    /**
     * Set to an empty string in onCreate and only passed along in delete requests.
     */
    private String orderNo;

    @BindView(R.id.lv_order_info_list)
    ListView lvOrderInfoList;
    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.bt_send_order)
    Button btSendOrder;
    @BindView(R.id.bt_delete_order)
    Button btDeleteOrder;
    /**
     * Parsed from the funcIdList preference on each initView run. The send path in sendOrder
     * searches it before it allows submitCart(1).
     */
    private ArrayList<UserLoginBean.FuncIdListBean> funcIdListBeen;
    private int time;
    private FirstPopWindows firstPopWindows;
    private PopupWindow popupWindow;
    private StringBuffer canteensStr;
    private UserBean userBean;
    private TextView mTvTitleTime;
    private ImageView mIvRightImg;
    private CommonPopupWindow tipsPopup;
    private TimePickerView pvTime;
    /**
     * Never assigned in this class, so the adapter always receives 0.
     */
    private int states;
    /**
     * Holds the canteens that had at least one goods line when the screen opened. Adapter
     * callbacks edit their items in place, deletes remove items, and canteens left empty are
     * pruned once a delete succeeds.
     */
    public List<BuyerOrderDetailByDateBean.ItemsBeanX> canteens = new ArrayList<>();
    private CreateOrderAdapter createOrderAdapter;
    private OrderInfoBean infoBean;
    private static final String TAG = "CreateOrderActivity";
    /**
     * Holds one remark per canteen, in the same order as canteens. The index i from
     * EditNumInterface finds the right entry only because initView rebuilds this list in canteens
     * order.
     */
    private List<ReamkBean> reamkBeanList = new ArrayList<>();
    /**
     * 0 after bt_delete_order and 1 after bt_send_order. sendOrder reads it to choose which
     * confirm dialog to show.
     */
    int nabian = 0;
    /**
     * Counts sendOrder calls since the last button press. It is reset to 0 before each save().
     */
    int success = 0;
    @BindView(R.id.activity_create_order)
    LinearLayout activityCreateOrder;
    /**
     * The time window picked in the FirstPopWindows popup. These stay null until a time is chosen
     * and are passed to submitCart as they are.
     */
    String startHour;
    String startMinute;
    String endHour;
    String endMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_order);
        ButterKnife.bind(this);
        // Colours the status bar with main_color and keeps light status bar icons off (the false
        // argument).
        StatusBarCompat.setStatusBarColor(this,
                getResources().getColor(R.color.main_color), false);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        // The same date string labels the screen and keys every request made here.
        date = getIntent().getStringExtra("date");
        orderNo = "";
        tvTitleText.setText(date);
        tvRightImg.setVisibility(View.INVISIBLE);
        String canteens1 = getIntent().getStringExtra("canteens");
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // The canteens extra must hold a JSON array of ItemsBeanX. The anonymous TypeToken keeps
        // the generic element type so Gson builds the right list.
        List<BuyerOrderDetailByDateBean.ItemsBeanX> beanArrayList = new Gson().fromJson(canteens1, new TypeToken<List<BuyerOrderDetailByDateBean.ItemsBeanX>>() {
        }.getType());
        // Keeps only canteens whose items list is non-null and non-empty, so every kept canteen
        // starts with at least one line.
        for (int i = 0; i < beanArrayList.size(); i++) {
            if (beanArrayList.get(i).getItems() != null && beanArrayList.get(i).getItems().size() > 0) {
                canteens.add(beanArrayList.get(i));
            }
        }
        Log.i("多少啊", new Gson().toJson(canteens));
        initView();
    }

    private void initView() {
        // Runs again after each delete and each successful save. Every run builds a new adapter,
        // keeps one remark entry per canteen and re-reads funcIdList from preferences.
        createOrderAdapter = new CreateOrderAdapter(this, canteens, states, userBean.getGoodsPoint(), userBean.getOrderPoint(),
                new CreateOrderAdapter.DeleteOrderListener() {
                    @Override
                    public void onDeleteItem(int position, int itemPosition) {
                        // The delete request is sent only after the user confirms in the dialog.
                        CallPhoneDialog.getInstance(CreateOrderActivity.this, getString(R.string.affirm_delete_order),
                                getString(R.string.cancel), getString(R.string.affirm),
                                new CallPhoneDialog.CallPhoneListener() {
                                    @Override
                                    public void onRightClick() {
                                        // The canteen id and item id are read before the local
                                        // removal below; reversing the two steps would send the id
                                        // of a different line.
                                        presenter.deleteCartOrOrderGoods(
                                                userBean.getCustomer_code(),
                                                userBean.getUser_id() + "", orderNo,
                                                canteens.get(position).getCanteenId() + "",
                                                canteens.get(position).getItems().get(itemPosition).getId(), itemPosition
                                        );
                                        // Removes the line locally as soon as the request is
                                        // issued, without waiting for a reply.
                                        // deleteCartOrOrderGoodsOK later prunes any canteen this
                                        // leaves empty.
                                        canteens.get(position).getItems().remove(itemPosition);
                                        createOrderAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onLeftClick() {

                                    }
                                }).show();

                    }

                    // Rebuilds the adapter, the remarks and the total by running initView again.
                    public void setCount() {
                        initView();
                    }
                });
        // With no canteens, the bottom bar with the total and the buttons is hidden instead.
        if (canteens != null && canteens.size() > 0) {
            List<ReamkBean> remarks = new ArrayList<>();
            for (BuyerOrderDetailByDateBean.ItemsBeanX x : canteens
            ) {
                // Reuses the earlier remark for the same canteenId so text already typed survives
                // a rebuild. For example, with remarks for canteens 5 and 9 and canteen 5 removed,
                // one entry for 9 remains and keeps its text.
                ReamkBean reamkBean = null;
                for (ReamkBean old : reamkBeanList) {
                    if (old.getCanteenId() == x.getCanteenId()) {
                        reamkBean = old;
                        break;
                    }
                }
                if (reamkBean == null) {
                    reamkBean = new ReamkBean();
                    reamkBean.setCanteenId(x.getCanteenId());
                }
                remarks.add(reamkBean);
            }
            // Cleared and refilled rather than reassigned, so the field keeps the same list
            // object.
            reamkBeanList.clear();
            reamkBeanList.addAll(remarks);
            createOrderAdapter.setReamkBeanList(reamkBeanList);
            createOrderAdapter.setEditNumInterface(new CreateOrderAdapter.EditNumInterface() {
                @Override
                public void getLine(int i, String s) {
                    // i is a canteen index. It matches reamkBeanList because that list was just
                    // built in canteens order.
                    reamkBeanList.get(i).setRemark(s);
                    createOrderAdapter.setReamkBeanList(reamkBeanList);
                }
            });
            createOrderAdapter.setEditNumInterfaceMain(new CreateOrderAdapter.EditNumInterfaceMain() {

                @Override
                public void getLine(int position, int key, String des) {
                    Log.i("修改资料：  修改第" + position + "列表的第" + key + "商品  备注：", des);
                    // Writes the edited remark straight into the canteen's goods line, where
                    // save() reads it.
                    canteens.get(position).getItems().get(key).setRemark(des);

                }

                @Override
                public void getCount(int position, int key, String des) {
                    Log.i("修改资料：  修改第" + position + "列表的第" + key + "商品  数量：", des);
                    // Keeps the quantity as the typed string. save() sends it unchanged and
                    // orderTotals() parses it.
                    canteens.get(position).getItems().get(key).setOrderQty(des);

                }
            });
            lvOrderInfoList.setAdapter(createOrderAdapter);
            // Recomputed on every rebuild, so the label follows deletes and saves.
            tvAmount.setText("￥" + orderTotals(canteens));
        } else {
            LinearLayout ll_bottom = findViewById(R.id.ll_bottom);
            ll_bottom.setVisibility(View.GONE);
        }
        // Re-read on every rebuild, so a changed funcIdList preference takes effect on the next
        // sendOrder.
        String funIds = SharedPreferencesUtil.getString(this, "funcIdList");
        funcIdListBeen = new Gson().fromJson(funIds, new TypeToken<ArrayList<UserLoginBean.FuncIdListBean>>() {
        }.getType());
        // Looked up and given listeners again on every run. A tap on iv_right_img opens or closes
        // the time popup through onClick.
        mTvTitleTime = (TextView) findViewById(R.id.tv_title_time);
        mTvTitleTime.setOnClickListener(this);
        mIvRightImg = (ImageView) findViewById(R.id.iv_right_img);
        mIvRightImg.setOnClickListener(this);
    }

    /**
     * Sends one addCart request per canteen, each carrying that canteen's goods as a JSON array. A
     * canteen with no items is skipped. Every goods line is checked first, and a line with neither
     * quantity nor remark stops the save before any request is sent.
     */
    private void save() {
        // With no canteens at all, a message is shown and nothing is sent.
        if (canteens.size() <= 0) {
            T.showLong(this, R.string.not_goods);
            return;
        }
        if (canteens.size() != 0) {
            // A line is accepted when it has a quantity or a remark. Only a line with both empty
            // is rejected, before any canteen is sent.
            for (int j = 0; j < canteens.size(); j++) {
                for (VarietyBean itemBean : canteens.get(j).getItems()) {
                    if (TextUtils.isEmpty(itemBean.getOrderQty()) && TextUtils.isEmpty(itemBean.getRemark())) {
                        T.showLong(this, itemBean.getGoodsName() + getString(R.string.not_count));
                        return;
                    }
                }
            }
            // One list is reused for all canteens. It is cleared before each canteen and
            // serialized before the next, so each JSON string holds only that canteen's lines.
            List<AddCartBean> goods = new ArrayList<>();
            for (int j = 0; j < canteens.size(); j++) {
                if (canteens.get(j).getItems().size() == 0) {
                    continue;
                }
                goods.clear();
                for (int i = 0; i < canteens.get(j).getItems().size(); i++) {
                    AddCartBean addCartBean = new AddCartBean();
                    VarietyBean itemsBean = canteens.get(j).getItems().get(i);
                    addCartBean.setGoodsNo(itemsBean.getGoodsNo());
                    addCartBean.setGoodsName(itemsBean.getGoodsName());
                    addCartBean.setGoodsType(itemsBean.getGoodsType());
                    // goodsPoint 3 sends the price string; any other value sends the price field.
                    if (userBean.getGoodsPoint() == 3) {
                        addCartBean.setPrice(itemsBean.getPriceStr());//实际传给后台的值
                    } else {
                        addCartBean.setPrice(itemsBean.getPrice());//实际传给后台的值
                    }
                    addCartBean.setOrderQty(itemsBean.getOrderQty());
                    addCartBean.setRemark(itemsBean.getRemark());
                    // Left unset when empty, so the request carries a replacement number only when
                    // one exists.
                    if (!TextUtils.isEmpty(itemsBean.getReplaceGoodsNo())) { //代品编号
                        addCartBean.setReplaceGoodsNo(itemsBean.getReplaceGoodsNo());
                    }
                    // The unit id is sent as a string together with the unit name.
                    addCartBean.setUnitId(itemsBean.getUnitId() + "");//区分是斤还是箱 箱还是包 的值
                    addCartBean.setUnitName(itemsBean.getUnitName());// 单位名称
                    addCartBean.setId(itemsBean.getId());
                    goods.add(addCartBean);
                }
                String ssss = new Gson().toJson(goods);
                L.e(TAG, "生成采购计划----s=" + ssss);

                //友盟统计
                Map<String, String> categoryMap = new HashMap<String, String>();
                categoryMap.put("typeName", "商品");
                MobclickAgent.onEvent(this, "cart_Join_Type", categoryMap);
                // Each canteen with goods is one request. sendOrder compares its call count with
                // the number of canteens that pass the empty check above.
                presenter.addCart(userBean.getCustomer_code(), userBean.getUser_id() + "", date, canteens.get(j).getCanteenId() + "", ssss, "");
            }
        } else {
            Toast.makeText(this, "先加水平", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Builds a picker in dialog mode that shows all six date and time fields. Both of its
     * listeners only write a log line.
     */
    private void initTimePicker() {
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Log.i("pvTime", "onTimeSelect");
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .isDialog(true)
                .build();

        // Pins the picker container to the bottom at full width with no side margins, and gives
        // its window a slide animation at the bottom gravity.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
    }


    @Override
    protected CreateOrderPresenter createPresenter() {
        return new CreateOrderPresenter(this);
    }

    @Override
    public void showError(String string) {
        T.showLong(CreateOrderActivity.this, string);
    }

    /**
     * Maps the contract's loading calls onto the base activity's loading indicator.
     */
    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    /**
     * Both order buttons reset success so counting starts fresh for this round of addCart
     * requests.
     */
    @OnClick({R.id.bt_delete_order, R.id.bt_send_order, R.id.iv_left_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.bt_delete_order:
                nabian = 0;
                success = 0;
                save();
                break;
            case R.id.bt_send_order:
                nabian = 1;
                success = 0;
                Log.i("是不是这里：", "" + nabian);
                save();
                break;
        }
    }


    @Override
    public void sendOrder() {
        // Rebuilds the list first; initView keeps the remarks by matching canteenId.
        initView();
        success++;
        // tiao counts canteens that still have goods, which are the ones save() sent. For example,
        // three canteens with one emptied give 2, so the dialog appears on the second call.
        int tiao = 0;
        for (int j = 0; j < canteens.size(); j++) {
            if (canteens.get(j).getItems().size() != 0) {
                tiao++;
            }
        }
        Log.i("条数：" + tiao, "成功提交好了：" + success);
        // Both branches need success to equal tiao exactly. A call that pushes success past tiao
        // shows no dialog.
        if (success == tiao && nabian == 1) {
            CallPhoneDialog.getInstance(this, getString(R.string.affirm_create_order_send),
                    getString(R.string.cancel), getString(R.string.affirm),
                    new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onRightClick() {
                            // submitCart(1) needs an entry with funcId "20000000" in
                            // funcIdListBeen. If the list is missing, empty or lacks it, showFunc
                            // shows a notice instead.
                            boolean is = false;
                            if (funcIdListBeen != null && funcIdListBeen.size() > 0) {
                                for (int j = 0; j < funcIdListBeen.size(); j++) {
                                    if ("20000000".equals(funcIdListBeen.get(j).getFuncId())) {
                                        is = true;
                                        break;
                                    }
                                }
                                if (is) {
                                    submitCart(1);
                                } else {
                                    showFunc();
                                }
                            } else {
                                showFunc();
                            }
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    }).show();
        }
        // Only-create path: after confirmation it calls submitCart(0) without any funcId check.
        if (success == tiao && nabian == 0) {
            CallPhoneDialog.getInstance(this, getString(R.string.affirm_create_order_not_send),
                    getString(R.string.cancel), getString(R.string.affirm),
                    new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onRightClick() {
                            submitCart(0);
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    }).show();
        }
    }

    private void showFunc() {
        // The mainFlag preference picks the notice: 0 shows a tips popup and 1 shows a dialog that
        // offers a call. Any other value shows nothing.
        int mainFlag = SharedPreferencesUtil.getInt(this, "mainFlag", 0);
        if (mainFlag == 0) {
            tipsPopup = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.layout_tips_popup)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
                            tvRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Closes the tips popup; tipsPopup is a field so this inner
                                    // listener can reach it.
                                    tipsPopup.dismiss();
                                }
                            });
                        }
                    })
                    .setOutsideTouchable(true)
                    .create();
            tipsPopup.showAtLocation(activityCreateOrder, Gravity.CENTER, 0, 0);
        } else if (mainFlag == 1) {
            CallPhoneDialog.getInstance(CreateOrderActivity.this,
                    String.valueOf(Html.fromHtml(getString(R.string.not_priceEnabled) + "<font color='#ff9a1a'>"
                            + getString(R.string.service_phone) + "</font>")),
                    new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onRightClick() {
                            // ACTION_DIAL only opens the dialer with the service number filled in;
                            // the user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                                    getString(R.string.service_phone)));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    }).show();
        }
    }

    /**
     * abc goes to the presenter as the string "0" or "1" and also picks the analytics label.
     */
    private void submitCart(int abc) {
        if (canteens != null && canteens.size() > 0) {
            canteensStr = new StringBuffer();
            // Joins the canteen ids with commas and drops the trailing one. For example, ids 12
            // and 7 give "12,7," and then "12,7".
            for (int i = 0; i < canteens.size(); i++) {
                canteensStr.append(canteens.get(i).getCanteenId() + ",");
            }
            if (canteensStr.length() > 0) {
                canteensStr.deleteCharAt(canteensStr.length() - 1);
            }
        } else {
            T.showLong(this, R.string.pls_add_orders);
            return;
        }
        //友盟统计
        Map<String, String> categoryMap = new HashMap<String, String>();
        if (abc == 0) {
            categoryMap.put("typeName", "生成订单-仅生成订单");
        } else if (abc == 1) {
            categoryMap.put("typeName", "生成订单-发送下单");
        }
        MobclickAgent.onEvent(this, "order_Handle_Type", categoryMap);

        // The remarks go as a JSON array of ReamkBean, one per canteen, along with the four time
        // fields from the popup.
        presenter.submitCart(CreateOrderActivity.this,
                userBean.getCustomer_code(), userBean.getUser_id() + "", date,
                canteensStr.toString(), abc + "", startHour,
                startMinute ,
                endHour ,
                endMinute,
                new Gson().toJson(reamkBeanList));

    }

    /**
     * Sums price string times quantity, but only when orderPoint is 1 to 4. Lines with an empty
     * price string, a price of "0", an empty quantity or a value that is not a number add nothing.
     * For any other orderPoint the
     * sum stays 0 and is formatted by save2Decimal.
     */
    private String orderTotals(List<BuyerOrderDetailByDateBean.ItemsBeanX> canteens) {
        double amount = 0;
        if (userBean.getOrderPoint() == 4 || userBean.getOrderPoint() == 3 ||
                userBean.getOrderPoint() == 2 || userBean.getOrderPoint() == 1) {
            for (int j = 0; j < canteens.size(); j++) {
                List<VarietyBean> items = canteens.get(j).getItems();
                for (int i = 0; i < items.size(); i++) {
                    // Lines with a price string of "0" are skipped before any parsing.
                    if (!TextUtils.isEmpty(items.get(i).getPriceStr())
                            && !"0".equals(items.get(i).getPriceStr())
                            && !TextUtils.isEmpty(items.get(i).getOrderQty())) {
                        if (!StringUtils.isEmpty(items.get(i).getPriceStr())) {
                            try {
                                // Price string times quantity. For example, "2.5" and "4" add
                                // 10.0; a value that fails to parse skips only that line.
                                amount += Double.parseDouble(items.get(i).getPriceStr()) * Double.parseDouble(items.get(i).getOrderQty());
                            } catch (NumberFormatException e) {
                                Log.i(TAG, "skip line: " + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        Log.i("金额是多少", amount + "");
        // orderPoint sets the number of decimal places, from four at 4 down to one at 1, with
        // digit grouping. For example, 1234.5 at orderPoint 3 prints as 1,234.500 where the
        // default locale groups with commas.
        if (userBean.getOrderPoint() == 4) {
            return String.valueOf(new DecimalFormat("#,##0.0000").format(new Double(amount)));
        } else if (userBean.getOrderPoint() == 3) {
            return String.valueOf(new DecimalFormat("#,##0.000").format(new Double(amount)));
        } else if (userBean.getOrderPoint() == 2) {
            return String.valueOf(new DecimalFormat("#,##0.00").format(new Double(amount)));
        } else if (userBean.getOrderPoint() == 1) {
            return String.valueOf(new DecimalFormat("#,##0.0").format(new Double(amount)));
        } else {
            // Any other orderPoint leaves the sum at 0, which save2Decimal formats.
            return String.valueOf(StringUtils.save2Decimal(amount));
        }
    }

    @Override
    public void addSuccess() {
        // Confirms the order creation before leaving the screen.
        T.showLong(this, R.string.create_ok);
        // Sets the static flags on OrdersActivity and OrdersActivity2 before moving to the order
        // list and closing this screen.
        OrdersActivity.add = true;
        OrdersActivity2.add = true;

        Intent intent = new Intent(this, OrderListActivity.class);
        new Gson().toJson(canteens);
        // Passes the UserBean stored under the userBean preference, not the one this screen got
        // from its intent.
        intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(CreateOrderActivity.this, "userBean"), new TypeToken<UserBean>() {
        }.getType()));
        startActivity(intent);
        finish();
    }

    @Override
    public void deleteCartOrOrderGoodsOK(int position) {
        // Walks backwards so removing index j does not shift entries that still need checking.
        for (int j = canteens.size() - 1; j >= 0; j--) {
            if (canteens.get(j).getItems().size() == 0) {
                canteens.remove(j);
            }
        }
        // Rebuilds first. If no canteen is left the screen closes; otherwise the total is
        // refreshed.
        initView();
        Log.i("列表的长度", canteens.size() + "");
        if (canteens.size() <= 0) {
            finish();
        } else {
            tvAmount.setText("￥" + orderTotals(canteens));
        }
    }

    private void getPopupWindow() {
        // Makes a new FirstPopWindows on every call. Its callback writes the chosen window into
        // the title text and the four time fields that submitCart later sends.
        firstPopWindows = new FirstPopWindows();
        firstPopWindows.setContext(this);
        firstPopWindows.setDateInterface(new FirstPopWindows.DateInterface() {
            @Override
            public void getTime(String hour1, String minter1, String hour2, String minter2) {
                mTvTitleTime.setText(hour1 + ":" + minter1 + "-" + hour2 + ":" + minter2);
                startHour = hour1;
                startMinute = minter1;
                endHour = hour2;
                endMinute = minter2;
            }
        });
        firstPopWindows.setLinearLayout((LinearLayout) findViewById(R.id.ll_bottom));
        // Works as a toggle: an open popup is dismissed and forgotten; otherwise initPopuptWindow
        // creates a new one.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        } else {
            this.popupWindow = firstPopWindows.initPopuptWindow();
        }

    }

    @Override
    public void onClick(View view) {
        // Only iv_right_img is handled here; the other buttons go through onViewClicked.
        switch (view.getId()) {
            case R.id.iv_right_img:
                getPopupWindow();
                break;
        }
    }
}
