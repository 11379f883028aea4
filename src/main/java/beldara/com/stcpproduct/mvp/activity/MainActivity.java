/*
 * Entry screen that offers the order and cookbook functions. onCreate reads the stored user JSON;
 * with none, it hands over to LoginActivity, otherwise it fills the title bar and loads the stored
 * function-id list in initData. Each onResume asks MainPresenter for order counts, and the
 * presenter answers through setOrderStatusCount or setError. Every bound click goes to
 * onViewClicked, which checks most entries against the function-id list and falls back to
 * showFunc, whose popup or dial dialog depends on the stored mainFlag. Settings is opened for a
 * result so that a logout can send the user back to login.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.MyApplication;
import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderStatusCountBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.UserLoginBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.MainContract;
import beldara.com.stcpproduct.mvp.presenter.MainPresenter;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends MvpActivity<MainPresenter> implements MainContract.View{

    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_send_order)
    TextView tvSendOrder;
    @BindView(R.id.tv_receive_order)
    TextView tvReceiveOrder;
    @BindView(R.id.tv_place_an_order)
    TextView tvPlaceAnOrder;
    @BindView(R.id.tv_order_list)
    TextView tvOrderList;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.ll_send_order)
    LinearLayout llSendOrder;
    @BindView(R.id.ll_receive_order)
    LinearLayout llReceiveOrder;
    /**
     * Parsed once in onCreate from the stored JSON. It is passed to most started screens and read
     * in onResume for the count request.
     */
    private UserBean userBean;
    /**
     * Kept in a field so the popup's own button listener can reach it and dismiss it.
     */
    private CommonPopupWindow tipsPopup;
    /**
     * Request code used for SettingActivity and matched again in onActivityResult.
     */
    public static final int LOGIN_OUT=0X00000001;
    /**
     * Function ids loaded in initData. If nothing is stored under funcIdList, Gson returns null,
     * and every checked click then ends in showFunc.
     */
    private ArrayList<UserLoginBean.FuncIdListBean> funcIdListBeen;
    @BindView(R.id.tv_cookbook_orders) TextView tvCookbookOrders;
    @BindView(R.id.tv_cookbook_manage) TextView tvCookbookManage;
    @BindView(R.id.tv_dining_plan) TextView mTvDiningPlan;
    /** The signed-in user's id, sent by the cookbook server's requests (RetrofitUtils). */
    public static int useid;
    public static String datakey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        //设置statusBar的颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);

        // TextUtils.isEmpty covers both a missing and an empty value, and either one counts as no
        // session.
        String userString = SharedPreferencesUtil.getString(this, "userBean");

        if (TextUtils.isEmpty(userString)){
            startActivity(new Intent(MainActivity.this,LoginActivity.class));
            finish();
        }else {

            userBean = new Gson().fromJson(userString,new TypeToken<UserBean>(){}.getType());
            // Copied into the static useid so code outside this instance can read the id without
            // this activity.
            useid = userBean.getUser_id();

            //设置标题
            ivLeftImg.setVisibility(View.INVISIBLE);
            tvTitleText.setText(userBean.getCustomerName());
            tvRightImg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.install),null,null,null);

            initData();
        }

    }

    private void initData() {

        String[] orderDateStr = DateUtils.getStringToday2().split("-");

        // Parsed with a TypeToken so Gson builds FuncIdListBean elements rather than generic maps.
        String funcIdListJson = SharedPreferencesUtil.getString(this, "funcIdList");
        funcIdListBeen = new Gson().fromJson(funcIdListJson, new TypeToken<ArrayList<UserLoginBean.FuncIdListBean>>() {
        }.getType());

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Placed in onResume rather than onCreate, so the counts refresh whenever this screen
        // returns to the foreground; the reply arrives in setOrderStatusCount or setError.
        presenter.getBuyerOrderStatusCount(userBean.getCustomer_code(),userBean.getUser_id()+"");
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }


    @OnClick({R.id.tv_right_img,
            R.id.tv_place_an_order,
            R.id.tv_order_list,
            R.id.ll_send_order,
            R.id.ll_receive_order,
            R.id.tv_cookbook_orders,
            R.id.tv_cookbook_manage,
            R.id.tv_dining_plan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right_img:

                Intent intent = new Intent(this,SettingActivity.class);
                intent.putExtra("userBean",userBean);
                // Opened for a result: if SettingActivity finishes with RESULT_OK under LOGIN_OUT,
                // onActivityResult switches to login.
                startActivityForResult(intent,LOGIN_OUT);
                break;
            case R.id.tv_place_an_order:

                Log.i("dsasdasd",SharedPreferencesUtil.getInt(MyApplication.context,"appShowType",9999)+"");
                // If the stored appShowType reads as anything other than the 9999 default passed
                // here, the function-id check below is skipped. A value of 2 opens
                // NewNewOrderActivity and any other value opens OrdersActivity2; for example, 0
                // gives OrdersActivity2, and 9999 falls through to the check.
                if (SharedPreferencesUtil.getInt(MyApplication.context,"appShowType",9999)!=9999){
                    Map<String,String> map = new HashMap<>();
                    map.put("typeName","预定下单");
                    MobclickAgent.onEvent(this, "main_Fun_Type", map);

                    Intent intent1;
                    if (SharedPreferencesUtil.getInt(MyApplication.context,"appShowType")==2){
                        intent1 = new Intent(MainActivity.this, NewNewOrderActivity.class);
                    }else {
                        intent1 = new Intent(MainActivity.this, OrdersActivity2.class);
                    }

                    // This branch parses a fresh UserBean from preferences instead of using the
                    // field. The break inside the if keeps the permission check below from also
                    // running.
                    UserBean userBeanJson = new Gson().fromJson(SharedPreferencesUtil.getString(MainActivity.this, "userBean"), new TypeToken<UserBean>() {
                    }.getType());
                    intent1.putExtra("userBean",userBeanJson);
                    startActivity(intent1);
                    break;
                }


                // Otherwise entry needs function id 12000000 in the list. The analytics event is
                // sent and OrderMainActivity opens only when it is found; a missing id, or a null
                // or empty list, goes to showFunc.
                if (funcIdListBeen != null && funcIdListBeen.size() > 0) {

                    boolean isExistenceFunId = false;

                    for (int i = 0; i < funcIdListBeen.size(); i++) {
                        if ("12000000".equals(funcIdListBeen.get(i).getFuncId())) {
                            Map<String, String> map = new HashMap<>();
                            map.put("typeName", "预定下单");
                            MobclickAgent.onEvent(this, "main_Fun_Type", map);
                            isExistenceFunId = true;
                            break;
                        }
                    }

                    if (isExistenceFunId) {
                        Intent intent1 = new Intent(this,OrderMainActivity.class);
                        intent1.putExtra("userBean",userBean);
                        startActivity(intent1);
                    } else {
                        showFunc();
                    }

                } else {
                    showFunc();
                }

                break;
            case R.id.ll_send_order:

                // toOrderList forwards this number as the status extra: 1 here, 2 for the receive
                // panel and 0 for the full order list.
                toOrderList(1);
                break;
            case R.id.ll_receive_order:

                toOrderList(2);

                break;
            case R.id.tv_order_list:

                toOrderList(0);


                break;
            case R.id.tv_cookbook_manage:
                // Cookbook management has no function-id check and always logs its event and
                // opens.
                Map<String,String> map = new HashMap<>();
                map.put("typeName","菜谱管理");
                MobclickAgent.onEvent(this, "main_Fun_Type", map);
                Intent intent1 = new Intent(this,CookbookManageActivity.class);
                intent1.putExtra("userBean",userBean);
                startActivity(intent1);
                break;
            case R.id.tv_cookbook_orders:

                // Same 12000000 check as order placing, but here the event is logged only after
                // the check passes.
                if (funcIdListBeen != null && funcIdListBeen.size() > 0) {

                    boolean isExistenceFunId = false;

                    for (int i = 0; i < funcIdListBeen.size(); i++) {
                        if ("12000000".equals(funcIdListBeen.get(i).getFuncId())) {
                            isExistenceFunId = true;
                            break;
                        }
                    }

                    if (isExistenceFunId) {
                        Map<String, String> map1 = new HashMap<>();
                        map1.put("typeName", "菜谱下单");
                        MobclickAgent.onEvent(this, "main_Fun_Type", map1);
                        Intent intent2 = new Intent(this,CookbookOrdersActivity.class);
                        intent2.putExtra("userBean",userBean);
                        startActivity(intent2);
                    } else {
                        showFunc();
                    }

                } else {
                    showFunc();
                }

                break;

            case R.id.tv_dining_plan:

                // The dining plan has no function-id check and, like the appShowType branch,
                // re-reads the user from preferences.
                Intent planIntent = new Intent(MainActivity.this,MenuOrderActivity.class);

                UserBean userBeanJson = new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
                }.getType());
                planIntent.putExtra("userBean",userBeanJson);
                startActivity(planIntent);

                break;
        }
    }

    /**
     * 跳转到订单列表页面
     */
    private void toOrderList(int i) {
        // Gated on function id 13000000. Only when it is present is status i passed unchanged as
        // the status extra and the list opened; otherwise showFunc runs and nothing starts.
        Intent intent = new Intent(this,OrderListActivity.class);
        if (funcIdListBeen != null && funcIdListBeen.size() > 0) {

            boolean isExistenceFunId = false;

            for (int j = 0; j < funcIdListBeen.size(); j++) {
                if ("13000000".equals(funcIdListBeen.get(j).getFuncId())) {

                    isExistenceFunId = true;
                    break;
                }
            }

            if (isExistenceFunId){
                Map<String, String> map = new HashMap<>();
                map.put("typeName", "订单管理");
                MobclickAgent.onEvent(this, "main_Fun_Type", map);
                intent.putExtra("userBean",userBean);
                intent.putExtra("status",i);
                startActivity(intent);
            }else {
                showFunc();
            }

        }else {
            showFunc();
        }
    }

    private void showFunc() {
        // mainFlag picks the refusal shown. 0, which is also the default here, shows the tips
        // popup; 1 shows a dialog that offers to dial the service number; any other value shows
        // nothing.
        int mainFlag = SharedPreferencesUtil.getInt(this, "mainFlag", 0);

        if (mainFlag == 0) {
            // The right button's listener reads the tipsPopup field when clicked, and create() has
            // assigned the field by then.
            tipsPopup = new CommonPopupWindow.Builder(this)
                    .setView(R.layout.layout_tips_popup)
                    .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setBackGroundLevel(0.5f)
                    .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                        @Override
                        public void getChildView(View view, int layoutResId) {


                            TextView tv_right = (TextView) view.findViewById(R.id.tv_right);

                            tv_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipsPopup.dismiss();
                                }
                            });
                        }
                    }).setOutsideTouchable(true).create();

            // 显示窗口
            tipsPopup.showAtLocation(activityMain, Gravity.CENTER, 0, 0);

        } else if (mainFlag == 1) {
            //没有权限
            String mes = getString(R.string.not_priceEnabled) +
                    "<font color='#ff9a1a'>"+getString(R.string.service_phone)+"</font>";

            // String.valueOf turns the parsed Spanned into its plain text, so the dialog receives
            // the message without markup.
            String mess = String.valueOf(Html.fromHtml(mes));
            CallPhoneDialog.getInstance(this, mess, new CallPhoneDialog.CallPhoneListener() {
                @Override
                public void onRightClick() {
                    // ACTION_DIAL only fills the dialer with the service number; the user still
                    // places the call.
                    Intent intent2 = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + getString(R.string.service_phone)));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                }

                @Override
                public void onLeftClick() {

                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: only RESULT_OK from the LOGIN_OUT request means logout, and any
        // other result leaves this screen open.
        if (resultCode==RESULT_OK&&requestCode==LOGIN_OUT){
            //页面跳转，执行关闭功能
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setOrderStatusCount(OrderStatusCountBean orderStatusCountBean) {
        // Ends the loading state before the waiting-submit and waiting-confirm counts are written
        // into the two panels.
        hideLoading();

        // Concatenating with "" yields a String, so setText treats the count as text rather than
        // as a resource id.
        tvSendOrder.setText(orderStatusCountBean.getWaitSubmitCount()+"");
        tvReceiveOrder.setText(orderStatusCountBean.getWaitConfirmCount()+"");

    }

    @Override
    public void setError(String throwable) {
        // A presenter failure also ends the loading state, and the message appears as a long toast
        // through T.
        hideLoading();
        T.showLong(this, throwable);
    }


    /**
     * 按返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to MyApplication.keyBackExit and super is skipped, so what back does on
        // this screen depends entirely on keyBackExit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            MyApplication.keyBackExit(this, keyCode);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
