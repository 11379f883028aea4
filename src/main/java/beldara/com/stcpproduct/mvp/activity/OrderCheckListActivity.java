/*
 * Shows one day's orders for a canteen batch as expandable rows with a running amount, and lets
 * the user switch units, delete goods, submit the cart or send an existing order. The presenter's
 * detail result arrives in getBuyerOrderDetailByBatchNoOK, which refills the items list that the
 * adapter renders. Each success callback (update, submit, delete) requests the same detail again,
 * so the screen shows the server's state after every change. Adapter callbacks change items in
 * place and rewrite the amount label. Sending needs a function id from the list read out of
 * preferences in initView; without it, showFunc shows a tip or a call dialog depending on
 * mainFlag.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.OrderCheckListAdapter;
import beldara.com.stcpproduct.bean.OrderBean;
import beldara.com.stcpproduct.bean.OrderCheckListBean;
import beldara.com.stcpproduct.bean.UnitItemsBean;
import beldara.com.stcpproduct.bean.UpdataOrderBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.UserLoginBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.OrderCheckListContract;
import beldara.com.stcpproduct.mvp.presenter.OrderCheckListPresenter;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.popupwindow.CalculatorPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderCheckListActivity extends MvpActivity<OrderCheckListPresenter> implements OrderCheckListContract.View {

    private static final String  TAG = "OrderCheckListActivity";

    @BindView(R.id.iv_left_img)
    ImageView           ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView            tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView            tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout      rlTitle;
    @BindView(R.id.lv_order_list)
    ListView            lvOrderList;
    @BindView(R.id.tv_amount)
    TextView            tvAmount;
    @BindView(R.id.activity_order_check_list)
    LinearLayout        activityOrderCheckList;
    private String                          name;
    private String                          date;
    private OrderCheckListAdapter           checkListAdapter;
    /**
     * Shared with the adapter, which renders the same list object, so rows are changed in place
     * and then notifyDataSetChanged is called; every fetch clears and refills it.
     */
    private ArrayList<OrderCheckListBean.ItemsBeanX> items = new ArrayList<>();
    private UserBean                        userBean;
    private String                          batchNo;
    /**
     * Holds -1 when the intent carries no canteenId, and is then sent to the server as the string
     * "-1".
     */
    private int                             canteenId;
    /**
     * Before each send, its last character is removed and the rest goes out as the delete field of
     * the OrderBean.
     */
    private StringBuffer                    sendOrderDeleteStr = new StringBuffer();
    private CommonPopupWindow               tipsPopup;
    private CalculatorPopupWindow           popupWindow;
    /**
     * Reset to false when the calculator popup is dismissed.
     */
    private boolean                         isShow = false;
    /**
     * Parsed in initView from the JSON stored under "funcIdList"; it may be null, and onOrderClick
     * treats null the same as an empty list, by showing showFunc.
     */
    private ArrayList<UserLoginBean.FuncIdListBean> funcIdListBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the bound views exist, and initView must
        // run after the extras are read because it uses userBean.
        setContentView(R.layout.activity_order_check_list);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        //时间
        date = intent.getStringExtra("date");
        //用户信息
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        //批次号
        batchNo = intent.getStringExtra("batchNo");
        //当前餐厅id
        canteenId = intent.getIntExtra("canteenId",-1);
        //返回按钮
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        //跳转到替换单界面
        tvRightImg.setVisibility(View.VISIBLE);
        tvRightImg.setText(R.string.replacement_order);
        //标题文字
        tvTitleText.setText(name+" "+date);
        initView();
    }

    @Override
    protected OrderCheckListPresenter createPresenter() {
        return new OrderCheckListPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.e(TAG,"onResume");
        // Requests the batch detail each time the screen comes to the front, so changes made on
        // OrderEditListActivity appear on return.
        presenter.getBuyerOrderDetailByBatchNo(userBean.getCustomer_code(),userBean.getUser_id()+"",batchNo,date,canteenId+"","0");
    }

    private void initView() {
        // The adapter gets the user's goodsPoint and the listener below, which holds all row
        // actions.
        checkListAdapter = new OrderCheckListAdapter(this, items, userBean.getGoodsPoint(), new OrderCheckListAdapter.OnOrderCheckListener() {
            @Override
            public void checkShow(int position) {
                // Flips the row's expanded flag; the adapter reads isShow when it redraws.
                if(items.get(position).isShow()){
                    items.get(position).setShow(false);
                }else {
                    items.get(position).setShow(true);
                }
                checkListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onOrderClick(final int position) {
                // A row with no order number is the cart, so a click offers the submit choices; a
                // row that has a number is sent only when the user holds the matching function id.
                if(TextUtils.isEmpty(items.get(position).getOrderNo())){
                    submitCart();
                }else {
                    if(funcIdListBeen != null && funcIdListBeen.size()>0){
                        boolean isFunc = false;
                        for (int i = 0; i < funcIdListBeen.size(); i++) {
                            // The search stops at the first match; one matching entry is enough.
                            if("20000000".equals(funcIdListBeen.get(i).getFuncId())){
                                isFunc = true;
                                break;
                            }
                        }
                        if(isFunc){
                            // Only the right button sends; the left button just closes the dialog.
                            CallPhoneDialog.getInstance(OrderCheckListActivity.this, getString(R.string.is_send_order), getString(R.string.cancel), getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                                @Override
                                public void onRightClick() {
                                    //发送订单
                                    sendOrder(position);
                                }

                                @Override
                                public void onLeftClick() {

                                }
                            }).show();
                        }else{
                            showFunc();
                        }
                    }else {
                        showFunc();
                    }
                }
            }

            @Override
            public void onItemsUnitClick(final int position, final int childPosition, boolean isDefault) {
                // When isDefault is true, the goods line takes the unit (and its price) of a
                // non-default entry; otherwise the default entry's. The loop does not stop at the
                // first match, so with several matches the last one in the list is kept. The
                // total is then recomputed.
                final List<UnitItemsBean> unitItems = items.get(position).getItems().get(childPosition).getUnitItems();
                for (int i = 0; i < items.get(position).getItems().get(childPosition).getUnitItems().size(); i++) {
                    if(isDefault){
                        if(!items.get(position).getItems().get(childPosition).getUnitItems().get(i).isDefault()){
                            items.get(position).getItems().get(childPosition).setUnitId(unitItems.get(i).getUnitId());
                            items.get(position).getItems().get(childPosition).setUnitName(unitItems.get(i).getUnitName());
                            items.get(position).getItems().get(childPosition).setPrice(unitItems.get(i).getPriceStr());
                            items.get(position).getItems().get(childPosition).setPriceStr(unitItems.get(i).getPriceStr());
                            checkListAdapter.notifyDataSetChanged();
                        }
                    }else {
                        if(items.get(position).getItems().get(childPosition).getUnitItems().get(i).isDefault()){
                            items.get(position).getItems().get(childPosition).setUnitId(unitItems.get(i).getUnitId());
                            items.get(position).getItems().get(childPosition).setUnitName(unitItems.get(i).getUnitName());
                            items.get(position).getItems().get(childPosition).setPrice(unitItems.get(i).getPriceStr());
                            items.get(position).getItems().get(childPosition).setPriceStr(unitItems.get(i).getPriceStr());
                            checkListAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // The unit change replaced the price, so the amount is rebuilt from all rows.
                tvAmount.setText("￥" + orderTotals(items));
            }

            @Override
            public void onItemsCountClick() {
                // Called after the adapter changes a quantity; it only refreshes the amount,
                // because the row was already edited in place.
                tvAmount.setText("￥" + orderTotals(items));
            }

            @Override
            public void onItemsShowInfo(int position, int childPosition) {

            }

            @Override
            public void onDeleteItems(final int position, final int childPosition) {
                L.e("删除商品","name="+items.get(position).getItems().get(childPosition).getGoodsName());
                // Confirms before deleting; the request uses the row's order number (empty for the
                // cart), the row's canteen id and the goods id, and its success path refetches the
                // list.
                CallPhoneDialog.getInstance(OrderCheckListActivity.this, getString(R.string.affirm_delete_order), getString(R.string.cancel), getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                    @Override
                    public void onRightClick() {
                        presenter.deleteCartOrOrderGoods(userBean.getCustomer_code(),userBean.getUser_id()+"",
                                items.get(position).getOrderNo(),
                                items.get(position).getCanteenId()+"",
                                items.get(position).getItems().get(childPosition).getId());
                    }

                    @Override
                    public void onLeftClick() {

                    }
                }).show();
            }
        });
        lvOrderList.setAdapter(checkListAdapter);
        // The last argument is "0" here and in every other detail request in this class.
        presenter.getBuyerOrderDetailByBatchNo(userBean.getCustomer_code(),userBean.getUser_id()+"",batchNo,date,canteenId+"","0");
        String funcJson = SharedPreferencesUtil.getString(this,"funcIdList");
        Gson gson = new Gson();
        // Each funcId entry in this list is checked in onOrderClick.
        funcIdListBeen = gson.fromJson(funcJson,new TypeToken<ArrayList<UserLoginBean.FuncIdListBean>>(){}.getType());
    }


    @OnClick({R.id.iv_left_img, R.id.tv_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            // Only cart rows, meaning an empty orderNo, with at least one goods line put an
            // "items" extra. If several qualify, the last one overwrites the earlier ones; if none
            // do, the extra is absent.
            case R.id.tv_right_img:
                Intent intent = new Intent(this, OrderEditListActivity.class);
                for (int i = 0; i < items.size(); i++) {
                    if(TextUtils.isEmpty(items.get(i).getOrderNo())){
                        if(items.get(i).getItems() != null && items.get(i).getItems().size()>0){
                            Gson gson = new Gson();
                            String itemsStr = gson.toJson(items.get(i).getItems());
                            L.e("OrderCheckListActivity","items="+itemsStr);
                            intent.putExtra("items",itemsStr);
                        }
                    }
                }
                intent.putExtra("name",name);
                intent.putExtra("date",date);
                // userBean goes on as a Serializable extra, the way it arrived in onCreate.
                intent.putExtra("userBean",userBean);
                intent.putExtra("canteenId",canteenId);
                startActivity(intent);
                break;
        }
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
    public void showError(String msg) {
        T.showLong(this, msg);
    }

    @Override
    public void getBuyerOrderDetailByBatchNoOK(OrderCheckListBean bean) {
        // The list is cleared first so a refetch replaces old rows; a null or empty result leaves
        // the list empty and the amount at zero.
        items.clear();
        if(bean.getItems() !=null && bean.getItems().size()>0){
            items.addAll(bean.getItems());
        }
        for (int i = 0; i < items.size(); i++) {
            // Rows with status 7 start expanded; the others keep whatever show flag the bean
            // carried.
            if(items.get(i).getOrderStatus() == 7){
                items.get(i).setShow(true);
            }
        }
        tvAmount.setText("￥"+orderTotals(items));
        checkListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateOrderOK() {
        // After a send succeeds, the list is reloaded so the row shows its new state.
        presenter.getBuyerOrderDetailByBatchNo(userBean.getCustomer_code(),userBean.getUser_id()+"",batchNo,date,canteenId+"","0");
    }

    @Override
    public void submitCartOK() {
        // After either submit choice succeeds, the list is reloaded.
        presenter.getBuyerOrderDetailByBatchNo(userBean.getCustomer_code(),userBean.getUser_id()+"",batchNo,date,canteenId+"","0");
    }

    @Override
    public void deleteCartOrOrderGoodsOK() {
        // After a delete succeeds, the list is reloaded, which also brings a new total.
        presenter.getBuyerOrderDetailByBatchNo(userBean.getCustomer_code(),userBean.getUser_id()+"",batchNo,date,canteenId+"","0");
    }


    /**
     * 计算金额
     */
    private String orderTotals(ArrayList<OrderCheckListBean.ItemsBeanX> items) {
        // Sums price × quantity over every goods line of every row; a row whose goods list is
        // null adds nothing. With orderPoint 4 it reads priceStr and shows four decimals;
        // otherwise it reads price and rounds with save2Decimal. Lines whose price is empty or
        // exactly "0", or whose quantity is empty, are skipped. "0.0" is not skipped but adds
        // nothing. Non-numeric text throws NumberFormatException. For example, prices "12.5" and
        // "2" with quantities "3" and "1.5" give 37.5 + 3 = 40.5, shown as "40.5000" when
        // orderPoint is 4.
        double totals = 0;
        // The choice between priceStr and price, and the output format, both depend on orderPoint,
        // which is tested again after the sum.
        if (userBean.getOrderPoint() == 4) {
            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; items.get(i).getItems() != null && j < items.get(i).getItems().size(); j++) {
                    if (!TextUtils.isEmpty(items.get(i).getItems().get(j).getPriceStr())
                            && !"0".equals(items.get(i).getItems().get(j).getPriceStr())
                            && !TextUtils.isEmpty(items.get(i).getItems().get(j).getOrderQty())) {
                        double orderPrice = Double.parseDouble(items.get(i).getItems().get(j).getPriceStr());
                        totals += orderPrice *
                                Double.parseDouble(items.get(i).getItems().get(j).getOrderQty());
                    }
                }
            }
        } else {
            for (int i = 0; i < items.size(); i++) {
                for (int j = 0; items.get(i).getItems() != null && j < items.get(i).getItems().size(); j++) {
                    if (!TextUtils.isEmpty(items.get(i).getItems().get(j).getPrice())
                            && !"0".equals(items.get(i).getItems().get(j).getPrice())
                            && !TextUtils.isEmpty(items.get(i).getItems().get(j).getOrderQty())) {
                        double orderPrice = Double.parseDouble(items.get(i).getItems().get(j).getPrice());
                        totals += orderPrice
                                * Double.parseDouble(items.get(i).getItems().get(j).getOrderQty());
                    }
                }
            }
        }
        if(userBean.getOrderPoint() == 4){
            // The "0.0000" pattern always prints four decimals and at least one integer digit, so
            // a total of 0 shows as "0.0000".
            DecimalFormat decimalFormat=new DecimalFormat("0.0000");
            String p=decimalFormat.format(totals);//format 返回的是字符串
            return String.valueOf(p);
        }else {
            // For any other orderPoint, the rounding is left to StringUtils.save2Decimal and its
            // result is turned into text.
            return String.valueOf(StringUtils.save2Decimal(totals));
        }

    }

    /**
     * 发送订单
     */
    private void sendOrder(int position) {
        // Builds one OrderBean for the clicked row and sends it with flag "1"; when the row has no
        // goods lines, nothing is sent.
        List<VarietyBean> itemsX = items.get(position).getItems();
        if (itemsX != null && itemsX.size() > 0) {
            if (items.get(position) != null) {
                List<UpdataOrderBean> updataOrderBeen = new ArrayList<>();
                List<OrderBean> orderBeans = new ArrayList<>();
                //更新订单
                for (int j = 0; j < itemsX.size(); j++) {
                    VarietyBean varietyBeen = itemsX.get(j);
                    // Each goods line maps to an UpdataOrderBean; goods type and unit id are
                    // joined with "" to become strings, and quantity and remark pass through as
                    // they are.
                    UpdataOrderBean updataOrderBean = new UpdataOrderBean(varietyBeen.getId(),
                            varietyBeen.getGoodsType() + "",
                            varietyBeen.getGoodsNo(),
                            varietyBeen.getGoodsName(),
                            varietyBeen.getUnitId() + "",
                            varietyBeen.getUnitName(),
                            varietyBeen.getOrderQty(),
                            varietyBeen.getRemark());
                    updataOrderBeen.add(updataOrderBean);
                }
                //去掉末尾字符
                if (sendOrderDeleteStr.length() > 0) {
                    // The guard keeps deleteCharAt from throwing on an empty buffer.
                    sendOrderDeleteStr.deleteCharAt(sendOrderDeleteStr.length() - 1);
                }
                OrderBean orderBean = new OrderBean(
                        items.get(position).getOrderNo(),
                        items.get(position).getCanteenId() + "",
                        updataOrderBeen,
                        sendOrderDeleteStr.toString());
                orderBeans.add(orderBean);
                Gson gson = new Gson();
                // The request takes a JSON array even though it holds only this one order.
                String orderDataList = gson.toJson(orderBeans);
                // updateOrderOK refetches the list once the server accepts the update.
                presenter.updateOrder(userBean.getCustomer_code(), userBean.getUser_id() + ""
                        , "1", orderDataList);
            }
        }
    }

    /**
     * 判断是否需要弹框
     */
    private void showFunc() {
        // mainFlag defaults to 0 when unset. With 0 a tip popup appears, with 1 the call dialog
        // appears, and any other value shows nothing.
        int mainFlag = SharedPreferencesUtil.getInt(this, "mainFlag", 0);
        if (mainFlag == 0) {
            // tipsPopup is a field shared with submitCart, so the listener below dismisses
            // whichever popup the field holds at that moment.
            tipsPopup = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.layout_tips_popup)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {
                            TextView view1 = (TextView) view.findViewById(R.id.tv_right);
                            view1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipsPopup.dismiss();

                                }
                            });
                        }
                    }) .setOutsideTouchable(true)
                    .create();
            tipsPopup.showAtLocation(activityOrderCheckList, Gravity.CENTER, 0, 0);
        } else if (mainFlag == 1) {  //无权显示价格
            // The dialog text is built from HTML so the service phone number shows in a highlight
            // colour, and String.valueOf turns the styled result back into plain text.
            CallPhoneDialog.getInstance(OrderCheckListActivity.this,
                    String.valueOf(Html.fromHtml(getString(R.string.not_priceEnabled)
                            + "<font color='#ff9a1a'>" + getString(R.string.service_phone) + "</font>")),
                    new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onRightClick() {
                            // ACTION_DIAL only opens the dialer with the number filled in and
                            // places no call, so no call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_phone)));
                            // Starts the dialer as a new task.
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
     * 提交购物车
     */
    private void submitCart() {
        // Offers two ways to submit the cart. Both log an analytics event with their own type name
        // and call submitCart with the same user, date and canteen; only the last argument
        // differs.
        tipsPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_order_check_submit)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        LinearLayout view1 = (LinearLayout) view.findViewById(R.id.ll_only_create_order);
                        LinearLayout view2 = (LinearLayout) view.findViewById(R.id.ll_send_order);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> typeMap = new HashMap<>();
                                typeMap.put("typeName", "整天订单-仅生成订单");
                                MobclickAgent.onEvent(OrderCheckListActivity.this, "order_Handle_Type", typeMap);
                                // "0" asks only to create the order; submitCartOK then reloads the
                                // list.
                                presenter.submitCart(userBean.getCustomer_code(),
                                        userBean.getUser_id()+"", date, canteenId+"","0");
                                tipsPopup.dismiss();

                            }
                        });
                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> typeMap = new HashMap<>();
                                typeMap.put("typeName", "整天订单-发送下单");
                                MobclickAgent.onEvent(OrderCheckListActivity.this, "order_Handle_Type", typeMap);
                                // "1" creates the order and sends it at once; the popup is
                                // dismissed right after the request starts, without waiting for
                                // the result.
                                presenter.submitCart(userBean.getCustomer_code(),
                                        userBean.getUser_id()+"", date, canteenId+"","1");
                                tipsPopup.dismiss();
                            }
                        });
                    }
                }) .setOutsideTouchable(true)
                .create();
        tipsPopup.showAtLocation(activityOrderCheckList, Gravity.CENTER, 0, 0);
    }

    /**
     * 打开计算器输入框
     */
    private void showPopup(final int position, final int childPosition) {
        // Opens the calculator for one goods line, chosen by row position and child position.
        popupWindow = new CalculatorPopupWindow(OrderCheckListActivity.this, new CalculatorPopupWindow.BottomPopupListener() {
            @Override
            public void onAffirm(String str) {
                // Only a non-empty value above zero replaces the quantity, so "0" and negative
                // values are ignored; text that is not a number makes Double.valueOf throw
                // NumberFormatException. The amount label is not refreshed here.
                if (!TextUtils.isEmpty(str) && Double.valueOf(str) > 0) {
                    items.get(position).getItems()
                            .get(childPosition).setOrderQty(str);
                    checkListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void disimis() {
                // Called when the popup closes, whether or not a value was confirmed.
                isShow = false;
            }
        });
        popupWindow.showPopup(activityOrderCheckList, Gravity.BOTTOM, 0, 0);
    }

}
