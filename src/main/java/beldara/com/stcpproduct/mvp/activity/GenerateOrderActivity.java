/*
 * Shows the goods of one canteen's order for a dining date and lets the user edit, remove, save or
 * submit them. getData reads the date, canteen id, canteen name and user from the launching
 * intent, and shangpin posts to the createOrder endpoint. The returned goods list, held in
 * cenerateOrderBean, backs a GenerateAdapter whose callbacks write quantity and remark edits into
 * that list or open a delete confirmation. The save and submit buttons run jinxiadan and xiadan,
 * which turn the same list into a goodsItems JSON array, post it to saveOrder or submitOrder, and
 * on success open PaymentActivity with the server's reply. One ProgressDialog is shown around each
 * request, and onRestart reloads the list from the server.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.GenerateAdapter;
import beldara.com.stcpproduct.bean.CenerateOrderBean;
import beldara.com.stcpproduct.bean.CenerateQueBean;
import beldara.com.stcpproduct.bean.MenuOrderBean;
import beldara.com.stcpproduct.bean.SubmitCartBean;
import beldara.com.stcpproduct.bean.SubmitOrderBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.retrofit.DesUtils;
import beldara.com.stcpproduct.retrofit.HttpLoadCallBackInterFace;
import beldara.com.stcpproduct.retrofit.RetrofitUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;
import beldara.com.stcpproduct.widget.FirstPopWindows;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: the back arrow, the save and submit buttons and the dot icon are all
 * routed through onClick below.
 */
public class GenerateOrderActivity extends AppCompatActivity implements View.OnClickListener {


    private ImageView mIvLeftImg;
    private RelativeLayout mRlTitle;
    private ImageView mTvRightImg;
    private TextView mTvTitleText;
    private TextView mTvTitleTime;
    private LinearLayout mIvRightImg;
    private RecyclerView mLvOrderInfoList;
    private TextView mTvAmount;
    private Button mBtDeleteOrder;
    private Button mBtSendOrder;
    private LinearLayout mActivityCreateOrder;
    private List<MenuOrderBean.DataBean.CookbookArrBean> list2 = new ArrayList<>();
    private List<MenuOrderBean.DataBean.CookbookArrBean.GoodsArrBean> list3 = new ArrayList<>();
    private FirstPopWindows firstPopWindows;
    private PopupWindow popupWindow;
    /**
     * Comma-joined string that getData trims at its last comma; it starts empty.
     */
    private String goodno = "";
    private ImageView mIvDian;
    /**
     * Toggle state for the dot icon, either 0 or 1, flipped on each tap in onClick.
     */
    private int dian = 0;
    /**
     * Replies collected by addSuccess; the whole list, not just the latest reply, is serialized
     * and sent to PaymentActivity.
     */
    private List<SubmitCartBean> submitCartBeans = new ArrayList<>();
    private SubmitCartBean submitCartBean;
    private TextView mTvCanteen;
    private LinearLayout mLlBottom;
    private EditText mEtRemark;
    private LinearLayout mLlPeisong;
    private ImageView mTub;
    /**
     * arg1 to arg4 are the start hour, start minute, end hour and end minute picked in the time
     * popup; tijiao falls back to 00:00 to 23:59 when they are empty.
     */
    String arg1;
    String arg2;
    String arg3;
    String arg4;
    /**
     * Created lazily by showLoading and reused for every request, so one dialog instance serves
     * the whole activity.
     */
    public ProgressDialog progressDialog;
    private GenerateAdapter generateAdapter;
    /**
     * Last parsed createOrder reply and null until one arrives; its goods list is what the adapter
     * callbacks edit, goBack shrinks and both order paths read.
     */
    private CenerateOrderBean cenerateOrderBean;
    /**
     * Canteen id and, below, the dining date both come from the launching intent and are sent with
     * every request.
     */
    private String getCanteenId;
    /**
     * User passed in by the intent; its id is sent by the save and submit calls, while shangpin
     * uses MainActivity.useid instead.
     */
    private UserBean userBean;
    private String date;
    /**
     * Request rows rebuilt on each save or submit; the list is created in getData, so those paths
     * depend on getData having run.
     */
    private List<CenerateQueBean> cenerateQueBeans;
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shitang_order);
        ViewUtil.init(this);
        // initView must run before getData, which touches mTub, the RecyclerView and the title
        // views found there.
        initView();
        setOnClick();
        // The dialog opened here stays up through the first shangpin call, whose own showLoading
        // does nothing because the dialog is already showing.
        showLoading();
        getData();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * The isShowing check keeps repeated calls, such as onCreate followed by shangpin, from
     * showing the dialog again.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (null != progressDialog) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("加载中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is already closed, so a callback may call it
     * twice, as xiadan's success branch does.
     */
    public void hideLoading() {
        if (null != progressDialog) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Looks up the views and registers this activity for the back arrow, save and submit buttons,
     * the right-hand title area and the dot icon; the right-hand area has no case in onClick, so a
     * tap on it does nothing.
     */
    private void initView() {
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mTvRightImg = (ImageView) findViewById(R.id.tv_right_img);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);
        mTvTitleTime = (TextView) findViewById(R.id.tv_title_time);
        mIvRightImg = (LinearLayout) findViewById(R.id.iv_right_img);
        mLvOrderInfoList = (RecyclerView) findViewById(R.id.lv_order_info_list);
        mTvAmount = (TextView) findViewById(R.id.tv_amount);
        mBtDeleteOrder = (Button) findViewById(R.id.bt_delete_order);
        mBtDeleteOrder.setOnClickListener(this);
        mBtSendOrder = (Button) findViewById(R.id.bt_send_order);
        mBtSendOrder.setOnClickListener(this);
        mLlBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mActivityCreateOrder = (LinearLayout) findViewById(R.id.activity_create_order);
        mIvRightImg.setOnClickListener(this);
        mIvLeftImg.setOnClickListener(this);
        mIvDian = (ImageView) findViewById(R.id.iv_dian);
        mIvDian.setOnClickListener(this);
        mTvCanteen = findViewById(R.id.tv_canteen);
        mEtRemark = (EditText) findViewById(R.id.et_remark);
        mLlPeisong = (LinearLayout) findViewById(R.id.ll_peisong);
        mTub = (ImageView) findViewById(R.id.tub);
    }

    private void getData() {
        cenerateQueBeans = new ArrayList<>();
        mTub.setVisibility(View.INVISIBLE);
        // A one-column staggered grid holds the list until the first successful load replaces it
        // with a LinearLayoutManager.
        mLvOrderInfoList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        getCanteenId = intent.getStringExtra("id");
        // The canteen label starts as the plain name from the intent; a successful load adds the
        // row count.
        mTvCanteen.setText(getIntent().getStringExtra("食堂"));
        mTvTitleText.setText(date);
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // Drops everything from the last comma on, for example "a,b," becomes "a,b".
        if (goodno.length() > 0) {
            goodno = goodno.substring(0, goodno.lastIndexOf(','));
        }
        shangpin();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the activity comes back to the front, such as returning from
        // PaymentActivity, so a fresh server list and a new adapter replace any unsaved edits.
        shangpin();
    }

    /**
     * 获取商品信息
     */
    private void shangpin() {
        showLoading();
        Map<String, String> shuzu = new HashMap<>();
        // userId here comes from the static MainActivity.useid, not from userBean as in xiadan and
        // jinxiadan.
        shuzu.put("userId", MainActivity.useid + "");
        shuzu.put("diningDate", date);
        shuzu.put("canteenId", getCanteenId);
        Logger.i("获取商品库存信息参数" + DesUtils.mapToStrMap(shuzu));
        RetrofitUtils.postParsm(this, "https://www.shop.example/ttcp/cookbookOrder/createOrder?", shuzu, "cookbookOrder/createOrder", new HttpLoadCallBackInterFace() {
            @Override
            public String onSuccess(String result) {
                Log.i("获取商品库存信息", "onSuccess: " + result);
                // Parsed on the callback's thread; all view updates that follow are posted with
                // runOnUiThread.
                cenerateOrderBean = RetrofitUtils.getGson().fromJson(result, CenerateOrderBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cenerateOrderBean.getResult().isSuccess()) {
                            hideLoading();
                            // Label shows name and row count, for example a canteen named A with 3
                            // goods becomes "A(3)".
                            mTvCanteen.setText(getIntent().getStringExtra("食堂") + "(" + cenerateOrderBean.getData().getOrderGoodsList().size() + ")");
                            mLvOrderInfoList.setLayoutManager(new LinearLayoutManager(GenerateOrderActivity.this));
                            // A new adapter is built over the bean's goods list on every load, and
                            // its callbacks are wired to that bean.
                            generateAdapter = new GenerateAdapter(cenerateOrderBean.getData().getOrderGoodsList(), GenerateOrderActivity.this);
                            mLvOrderInfoList.setAdapter(generateAdapter);
                            generateAdapter.setSetOnClickListenter(new GenerateAdapter.SetOnClickListenter() {
                                @Override
                                public void del(int x) {
                                    // Deleting a row goes through the confirmation dialog in
                                    // goBack rather than removing it at once.
                                    goBack(x);
                                }

                                @Override
                                public void countClick(int pos, String string) {
                                    // Quantity edits are stored as strings on the row at pos,
                                    // which is what xiadan and jinxiadan later copy into
                                    // goodsItems.
                                    cenerateOrderBean.getData().getOrderGoodsList().get(pos).setOrderQty(string);
                                }

                                @Override
                                public void remak2(int pos, String string) {
                                    // Per-row remark edits land on the same row object and are
                                    // sent as that row's remark.
                                    cenerateOrderBean.getData().getOrderGoodsList().get(pos).setRemark(string);
                                }
                            });
                        } else if (!cenerateOrderBean.getResult().isSuccess()) {
                            hideLoading();
                            Toast.makeText(GenerateOrderActivity.this, cenerateOrderBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                return null;
            }

            @Override
            public void onError() {
                // On failure only the dialog closes; no message is shown and the list keeps its
                // previous content.
                hideLoading();
                Log.i("错了了", "onSuccess: ");
            }
        });
    }

    /**
     * 生成订单-立即下单
     */
    private void xiadan() {
        // Stops with a toast when nothing has loaded or every row was deleted; the null test runs
        // first so getData() is never called on a null bean.
        if (cenerateOrderBean == null || cenerateOrderBean.getData().getOrderGoodsList().isEmpty()) {
            Toast.makeText(GenerateOrderActivity.this, "暂无商品", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        // Cleared first so a second tap does not send the rows twice.
        cenerateQueBeans.clear();
        for (int i = 0; i < cenerateOrderBean.getData().getOrderGoodsList().size(); i++) {
            CenerateQueBean cenerateQueBean = new CenerateQueBean();
            // Each goods row maps logicId to id and copies quantity, remark and customerCode, so
            // two rows give a two-element JSON array in goodsItems.
            cenerateQueBean.setId(cenerateOrderBean.getData().getOrderGoodsList().get(i).getLogicId());
            cenerateQueBean.setOrderQty(cenerateOrderBean.getData().getOrderGoodsList().get(i).getOrderQty());
            cenerateQueBean.setRemark(cenerateOrderBean.getData().getOrderGoodsList().get(i).getRemark());
            cenerateQueBean.setCustomerCode(cenerateOrderBean.getData().getOrderGoodsList().get(i).getCustomerCode());
            cenerateQueBeans.add(cenerateQueBean);
        }
        Map<String, String> shuzu = new HashMap<>();
        shuzu.put("userId", userBean.getUser_id() + "");
        shuzu.put("diningDate", date);
        shuzu.put("canteenId", getCanteenId);
        // The first row supplies customerCode for the whole order; the check at the top makes sure
        // there is one.
        shuzu.put("customerCode", cenerateOrderBean.getData().getOrderGoodsList().get(0).getCustomerCode());
        // The order-level remark is whatever is in the text box at the moment of the tap.
        shuzu.put("remark", mEtRemark.getText().toString());
        shuzu.put("goodsItems", new Gson().toJson(cenerateQueBeans));
        Logger.i("生成订单-立即下单参数" + DesUtils.mapToStrMap(shuzu));
        Logger.i("食材的参数" + new Gson().toJson(cenerateQueBeans));
        RetrofitUtils.postParsm(this, "https://www.shop.example/ttcp/cookbookOrder/submitOrder?", shuzu, "cookbookOrder/submitOrder", new HttpLoadCallBackInterFace() {
            @Override
            public String onSuccess(String result) {
                Log.i("生成订单-立即下单", "onSuccess: " + result);
                SubmitOrderBean submitOrderBean = RetrofitUtils.getGson().fromJson(result, SubmitOrderBean.class);
                if (submitOrderBean.getResult().isSuccess()) {
                    hideLoading();
                    Intent intent = new Intent(GenerateOrderActivity.this, PaymentActivity.class);
                    // canteens carries the reply's infoJson serialized back to JSON text.
                    String s = new Gson().toJson(submitOrderBean.getInfoJson());
                    // The user extra is rebuilt from the JSON stored in SharedPreferences under
                    // "userBean", not taken from this activity's userBean field.
                    intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(GenerateOrderActivity.this, "userBean"), new TypeToken<UserBean>() {
                    }.getType()));
                    intent.putExtra("canteens", s);
                    intent.putExtra("菜谱", "1");
                    intent.putExtra("下单", submitOrderBean.getOrderTime());
                    intent.putExtra("配送1", submitOrderBean.getOrderDate());
                    intent.putExtra("配送2", submitOrderBean.getDeliver());
                    // The total is passed as a string built by concatenation.
                    intent.putExtra("金额", submitOrderBean.getTotal() + "");

                    Log.i("传过去的数据", s);
                    // This activity is not finished and stays in the back stack, so coming back
                    // from PaymentActivity runs onRestart and reloads the list.
                    startActivity(intent);
                    hideLoading();
                } else {
                    hideLoading();
                    Toast.makeText(GenerateOrderActivity.this, submitOrderBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            @Override
            public void onError() {
                // Network failure closes the dialog and shows a fixed error toast; the rows and
                // their edits stay as they were.
                hideLoading();
                Toast.makeText(GenerateOrderActivity.this, "编辑菜谱失败", Toast.LENGTH_SHORT).show();
                Log.i("生成订单-立即下单", "onSuccess: ");
            }
        });
    }

    /**
     * 生成订单-保存
     */
    private void jinxiadan() {
        // Same guard, row building and parameters as xiadan; only the endpoint differs, saveOrder
        // instead of submitOrder.
        if (cenerateOrderBean == null || cenerateOrderBean.getData().getOrderGoodsList().isEmpty()) {
            Toast.makeText(GenerateOrderActivity.this, "暂无商品", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        cenerateQueBeans.clear();
        for (int i = 0; i < cenerateOrderBean.getData().getOrderGoodsList().size(); i++) {
            CenerateQueBean cenerateQueBean = new CenerateQueBean();
            cenerateQueBean.setId(cenerateOrderBean.getData().getOrderGoodsList().get(i).getLogicId());
            cenerateQueBean.setOrderQty(cenerateOrderBean.getData().getOrderGoodsList().get(i).getOrderQty());
            cenerateQueBean.setRemark(cenerateOrderBean.getData().getOrderGoodsList().get(i).getRemark());
            cenerateQueBean.setCustomerCode(cenerateOrderBean.getData().getOrderGoodsList().get(i).getCustomerCode());
            cenerateQueBeans.add(cenerateQueBean);
        }
        Map<String, String> shuzu = new HashMap<>();
        shuzu.put("userId", userBean.getUser_id() + "");
        shuzu.put("diningDate", date);
        shuzu.put("canteenId", getCanteenId);
        shuzu.put("customerCode", cenerateOrderBean.getData().getOrderGoodsList().get(0).getCustomerCode());
        shuzu.put("remark", mEtRemark.getText().toString());
        shuzu.put("goodsItems", new Gson().toJson(cenerateQueBeans));
        Logger.i("生成订单-立即下单参数" + DesUtils.mapToStrMap(shuzu));
        Logger.i("食材的参数" + new Gson().toJson(cenerateQueBeans));
        RetrofitUtils.postParsm(this, "https://www.shop.example/ttcp/cookbookOrder/saveOrder?", shuzu, "cookbookOrder/saveOrder", new HttpLoadCallBackInterFace() {
            @Override
            public String onSuccess(String result) {
                Log.i("生成订单-立即下单", "onSuccess: " + result);
                Log.i("生成订单-立即下单", "onSuccess: " + result);
                SubmitOrderBean submitOrderBean = RetrofitUtils.getGson().fromJson(result, SubmitOrderBean.class);
                // On success it opens PaymentActivity with the same extras as the submit path and
                // also keeps this activity open.
                if (submitOrderBean.getResult().isSuccess()) {
                    Intent intent = new Intent(GenerateOrderActivity.this, PaymentActivity.class);
                    String s = new Gson().toJson(submitOrderBean.getInfoJson());
                    intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(GenerateOrderActivity.this, "userBean"), new TypeToken<UserBean>() {
                    }.getType()));
                    intent.putExtra("canteens", s);
                    intent.putExtra("菜谱", "1");
                    intent.putExtra("下单", submitOrderBean.getOrderTime());
                    intent.putExtra("配送1", submitOrderBean.getOrderDate());
                    intent.putExtra("配送2", submitOrderBean.getDeliver());
                    intent.putExtra("金额", submitOrderBean.getTotal() + "");
                    Log.i("传过去的数据", s);
                    startActivity(intent);
                    hideLoading();
                } else {
                    hideLoading();
                    Toast.makeText(GenerateOrderActivity.this, submitOrderBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            @Override
            public void onError() {
                hideLoading();
                Toast.makeText(GenerateOrderActivity.this, "编辑菜谱失败", Toast.LENGTH_SHORT).show();
                Log.i("生成订单-立即下单", "onSuccess: ");
            }
        });
    }


    /**
     * Builds a submitCart command for CommonModel on a new background thread; the tijiao argument
     * becomes submitStatus, and customerCode and userId are read from the intent's userBean on
     * each call.
     */
    private void tijiao(final int tijiao) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap<String, String> map = new HashMap<>();
                map.put("service", "stcpservice");
                map.put("cmd", "submitCart");
                map.put("customerCode", ((UserBean) (getIntent().getSerializableExtra("userBean"))).getCustomer_code());
                map.put("userId", (((UserBean) (getIntent().getSerializableExtra("userBean"))).getUser_id()) + "");
                map.put("orderDate", date);
                map.put("canteenIds", getCanteenId);
                map.put("submitStatus", tijiao + "");

                // With no time picked the window sent is 00:00 to 23:59; after picking 8, 30, 17,
                // 00 those four strings are sent instead.
                map.put("deliverStartHour", StringUtils.isEmpty(arg1) ? "00" : arg1);
                map.put("deliverStartMinute", StringUtils.isEmpty(arg2) ? "00" : arg2);
                map.put("deliverEndHour", StringUtils.isEmpty(arg3) ? "23" : arg3);
                map.put("deliverEndMinute", StringUtils.isEmpty(arg4) ? "59" : arg4);
                map.put("remarkItems", mEtRemark.getText().toString());
                Log.i("提交采购计划参数", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "submitCart", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String json) {
                        submitCartBean = new Gson().fromJson(json, new TypeToken<SubmitCartBean>() {
                        }.getType());
                        // A successful reply goes to addSuccess; otherwise the server's message is
                        // shown.
                        if (submitCartBean.getResult().isSuccess()) {
                            L.e("提交采购计划成功" + json);
                            addSuccess(submitCartBean);
                        } else {
                            Toast.makeText(GenerateOrderActivity.this, submitCartBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String json) {
                        // On transport failure the dialog closes and the raw failure text is shown
                        // as the toast.
                        L.e("提交采购计划", "失败-" + json);
                        hideLoading();
                        Toast.makeText(GenerateOrderActivity.this, json, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Appends the reply and sends the whole accumulated list as the canteens JSON; unlike the save
     * and submit paths it finishes this activity.
     */
    public void addSuccess(SubmitCartBean submitCartBean) {
        submitCartBeans.add(submitCartBean);
        Intent intent = new Intent(this, PaymentActivity.class);
        String s = new Gson().toJson(submitCartBeans);
        intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
        }.getType()));
        intent.putExtra("canteens", s);
        Log.i("传过去的数据", s);
        startActivity(intent);
        finish();
        hideLoading();
    }

    /**
     * Registers nothing; the click listeners are all set in initView.
     */
    private void setOnClick() {

    }

    /**
     * Acts as a toggle: a non-null popupWindow is dismissed and cleared, otherwise a new one is
     * created. A new FirstPopWindows and time callback are set up on every call, including the
     * closing one.
     */
    private void getPopupWindow() {
        firstPopWindows = new FirstPopWindows();
        firstPopWindows.setContext(this);
        firstPopWindows.setDateInterface(new FirstPopWindows.DateInterface() {
            @Override
            public void getTime(String a1, String a2, String a3, String a4) {
                // The picked window is shown after the date, for example "/8:30-17:00", and kept
                // in arg1 to arg4 for tijiao.
                mTvTitleTime.setText("/" + a1 + ":" + a2 + "-" + a3 + ":" + a4);
                arg1 = a1;
                arg2 = a2;
                arg3 = a3;
                arg4 = a4;
            }
        });
        // The popup is given the bottom bar layout found by its id.
        firstPopWindows.setLinearLayout((LinearLayout) findViewById(R.id.ll_bottom));
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            popupWindow = firstPopWindows.initPopuptWindow();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.bt_delete_order:
                //保存
                jinxiadan();
                break;
            case R.id.bt_send_order:
                //立即下单
                xiadan();
                break;
            // Flips between two icons: state 0 shows icon59 and becomes 1, state 1 shows icon58
            // and becomes 0.
            case R.id.iv_dian:
                if (dian == 0) {
                    mIvDian.setImageResource(R.mipmap.icon59);
                    dian = 1;
                } else if (dian == 1) {
                    mIvDian.setImageResource(R.mipmap.icon58);
                    dian = 0;
                }
                break;
        }

    }

    /**
     * 删除商品前的确认弹出框
     */
    private void goBack(final int x) {
        // Confirmation before removing row x. The left (cancel) button only closes the
        // dialog. The right button removes the row.
        CallPhoneDialog.getInstance(this,
                getResources().getString(R.string.is_alter4),
                getResources().getString(R.string.cancel),
                getResources().getString(R.string.affirm),
                new CallPhoneDialog.CallPhoneListener() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRightClick() {
                        // x is the position the adapter reported; removing it here, refreshing the
                        // adapter and rewriting the count keep the list, the rows shown and the
                        // label in step, so deleting one of 3 rows relabels "A(3)" as "A(2)".
                        cenerateOrderBean.getData().getOrderGoodsList().remove(x);
                        generateAdapter.notifyDataSetChanged();
                        mTvCanteen.setText(getIntent().getStringExtra("食堂") + "(" + cenerateOrderBean.getData().getOrderGoodsList().size() + ")");
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, the same as tapping the back arrow.
        Log.i("按下了返回键", "onBackPressed()");
        finish();
    }
}
