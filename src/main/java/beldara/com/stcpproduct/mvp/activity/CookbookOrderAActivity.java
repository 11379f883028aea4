/*
 * Recipe ordering screen that finds its views by hand, wires three click targets and fetches the
 * user's canteen list when created. The request runs on a new thread through CommonModel, with a
 * service/command map built from the intent's user. The success and failure callbacks only log and
 * dismiss the progress dialog, so nothing from the response is displayed. A single lazily created
 * progress dialog is shared by showLoading, hideLoading and onDestroy. Clicks close the screen,
 * open GeneratingOrdersActivity, or show a calendar dialog starting on today's date.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.DateUtil;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.ClearEditText;
import beldara.com.stcpproduct.widget.RiLiDialog;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 食谱点餐
 */

public class CookbookOrderAActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created on the first showLoading and reused afterwards; null until then.
     */
    public ProgressDialog progressDialog;
    private TextView mTvTitleText;
    private ImageView mIvLeftImg;

    private RelativeLayout mRlTitle;
    private ImageView mIvLeftImgTwo;
    private ClearEditText mEtOrderListSearch;
    private LinearLayout mRlPhone;
    private TextView mTvSelect;
    private TextView mTvXiadan;
    private SlidingTabLayout mTl2;
    private RecyclerView mRcFood;
    private ViewPager mVp;
    private LinearLayout mRlShopcar;
    private TextView mTvEdit;
    private LinearLayout mLlXia;
    private LinearLayout mLlMain;
    private LinearLayout mLlTwo;
    private ImageView mIvRili;


    InputMethodManager imm;

    /**
     * Loading is shown before getData starts the request, so the dialog is already up while the
     * background thread runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cook_order);
        initView();
        showLoading();
        getData();
        setOnClick();
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * A second call while the dialog is up changes nothing, so the call from shitang right after
     * the one in onCreate still leaves a single dialog.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already dismissed, so both request
     * callbacks and onDestroy can call it.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only the back arrow, the order button and the calendar icon get listeners, all routed to
     * onClick.
     */
    private void initView() {
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mIvLeftImgTwo = (ImageView) findViewById(R.id.iv_left_img_two);
        mEtOrderListSearch = (ClearEditText) findViewById(R.id.et_order_list_search);
        mRlPhone = (LinearLayout) findViewById(R.id.rl_phone);
        mTvSelect = (TextView) findViewById(R.id.tv_select);

        mLlTwo = (LinearLayout) findViewById(R.id.ll_two);
        mTl2 = (SlidingTabLayout) findViewById(R.id.tl_2);
        mRcFood = (RecyclerView) findViewById(R.id.rc_food);

        mRlShopcar = (LinearLayout) findViewById(R.id.rl_shopcar);
        mTvEdit = (TextView) findViewById(R.id.tv_edit);
        mTvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        mLlXia = (LinearLayout) findViewById(R.id.ll_xia);
        mVp = (ViewPager) findViewById(R.id.vp);


        mLlMain = (LinearLayout) findViewById(R.id.ll_main);

        mIvLeftImg.setOnClickListener(this);
        mIvRili = (ImageView) findViewById(R.id.iv_rili);
        mIvRili.setOnClickListener(this);
        mTvXiadan.setOnClickListener(this);


    }

    private void getData() {
        shitang();
    }

    private void shitang() {

        showLoading();
        // The request is started from a background thread so that building and sending it does not
        // block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "刷新购物车  食堂。。。");
                CommonModel model = new CommonModel();
                Map<String, String> argsMap = new HashMap<String, String>();

                // The service and cmd entries together name the remote operation for this request.
                argsMap.put("service", "cookbookAppservice");
                argsMap.put("cmd", "getCustomerCanteenList");
                // The user is read from the "userBean" extra for each field; customer code and
                // user id are sent as strings.
                argsMap.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                argsMap.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");

                Log.i("参数1234444", StringUtils.mapToStrMap(argsMap));
                model.startRequest(argsMap, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {
                        // The response is only logged; apart from dismissing the dialog, nothing
                        // on screen is updated from it.
                        L.e("刷新购物车" + response);
                        hideLoading();
                    }

                    @Override
                    public void onCallbackFailed(String failureInfo) {
                        L.e("获取用户食堂及食堂采购计划明细报错", "失败-" + failureInfo);
                        hideLoading();
                    }
                });
            }
        }).start();
    }

    private void setOnClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.tv_xiadan:
                startActivity(new Intent(CookbookOrderAActivity.this, GeneratingOrdersActivity.class));
                break;
            case R.id.iv_rili:
                // The calendar dialog opens on today's date and is shown through the support
                // fragment manager with an empty tag.
                RiLiDialog rili = RiLiDialog.getInstance(CookbookOrderAActivity.this, DateUtil.getNowDateShort());
                rili.show(getSupportFragmentManager(), "");
                break;


        }
    }




    /**
     * The back key finishes the activity, and the event is then passed on to the default key
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("按下了返回键", event.getKeyCode() + "");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);


    }

    /**
     * Calls finish after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("按下了返回键", "onBackPressed()");
        finish();
    }

    /**
     * Dismissing the dialog first keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }


}
