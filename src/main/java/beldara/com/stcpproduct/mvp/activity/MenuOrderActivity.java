/*
 * Shows a screen that loads the current user's canteens and lets the user pick one from a
 * drop-down. onCreate binds the views, shows a progress dialog and starts a background request
 * built from the UserBean passed in the Intent. On success the JSON reply is parsed into a
 * ShiTangBean, whose default canteen name fills the label and whose items fill a PopupWindow.
 * Tapping the canteen row opens that popup, and choosing an entry stores its name and id and
 * updates the label. Until a request succeeds the popup field stays null, so taps on the row do
 * nothing.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.pulltorefresh.PullToRefreshLayout;
import beldara.com.stcpproduct.widget.ClearEditText;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.HashMap;

public class MenuOrderActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvLeftImg;
    private TextView mTvTitleText;
    private TextView mTvShitang;
    private LinearLayout mLlShitang;
    private RelativeLayout mRlTitle;
    private ImageView mIvLeftImgTwo;
    private ClearEditText mEtOrderListSearch;
    private LinearLayout mRlPhone;
    private TextView mTvSelect;
    private LinearLayout mLlTwo;
    private SlidingTabLayout mTl2;
    private ViewPager mVp;
    private ListView mListview;
    private RelativeLayout mRlZuo;
    private TextView mTvNotting;
    private ListView mListview2;
    private PullToRefreshLayout mPullListview;
    private TextView mIvShuzi;
    private RelativeLayout mRlShopcar;
    private TextView mTvPriceum;
    private TextView mTvXiadan;
    private LinearLayout mLlXia;
    private LinearLayout mLlMain;
    // 用于选择餐厅的pop
    private PopupWindow orderStylePopupWindow;
    /**
     * Id of the last canteen chosen in the popup. It starts at 0 and is handed to
     * OrderStylePopupWindow each time the popup is built, so a popup built before any choice
     * receives 0.
     */
    private int getCanteenId = 0;
    /**
     * Name of the last chosen canteen, written only by the popup's item callback.
     */
    private String getDefaultCanteenName = "";
    InputMethodManager imm;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_order);
        initView();
        // The dialog is shown here and again inside shitang(); the second call finds it already
        // showing and does nothing, so only one dialog appears.
        showLoading();
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Creates the dialog once and reuses it afterwards. It is shown only when not already visible,
     * so repeated calls never stack dialogs, and touches outside it do not cancel it.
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
     * Does nothing when no dialog exists or it is already hidden, so both request callbacks and
     * onDestroy can call it without checking.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initView() {
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);
        mTvShitang = (TextView) findViewById(R.id.tv_shitang);
        mLlShitang = (LinearLayout) findViewById(R.id.ll_shitang);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mIvLeftImgTwo = (ImageView) findViewById(R.id.iv_left_img_two);
        mEtOrderListSearch = (ClearEditText) findViewById(R.id.et_order_list_search);
        mRlPhone = (LinearLayout) findViewById(R.id.rl_phone);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mLlTwo = (LinearLayout) findViewById(R.id.ll_two);
        mTl2 = (SlidingTabLayout) findViewById(R.id.tl_2);
        mListview = (ListView) findViewById(R.id.listview);
        mRlZuo = (RelativeLayout) findViewById(R.id.rl_zuo);
        mTvNotting = (TextView) findViewById(R.id.tv_notting);
        mListview2 = (ListView) findViewById(R.id.listview2);
        mPullListview = (PullToRefreshLayout) findViewById(R.id.pull_listview);
        mIvShuzi = (TextView) findViewById(R.id.iv_shuzi);
        mRlShopcar = (RelativeLayout) findViewById(R.id.rl_shopcar);
        mTvPriceum = (TextView) findViewById(R.id.tv_priceum);
        mTvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        mLlXia = (LinearLayout) findViewById(R.id.ll_xia);
        mVp = (ViewPager) findViewById(R.id.vp);
        mLlMain = (LinearLayout) findViewById(R.id.ll_main);
        // Only the canteen row gets this Activity as click listener, matching the single case
        // handled in onClick.
        mLlShitang.setOnClickListener(this);
    }

    private void getData() {
        shitang();
    }

    /**
     * 刷新购物车 食堂
     */
    private void shitang() {
        // The request is started from a new thread; the loading dialog stays up until one of the
        // two callbacks hides it.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "刷新购物车  食堂。。。");
                CommonModel commonModel = new CommonModel();
                HashMap<String, Object> param = new HashMap<>();
                param.put("service", "cookbookAppservice");
                param.put("cmd", "getCustomerCanteenList");
                // customerCode 企业编码
                param.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                // The numeric user id is turned into a String by appending an empty string before
                // it is sent.
                param.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                Log.i("参数1234444", StringUtils.mapToStrMap(param));
                commonModel.startRequest(param, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("刷新购物车" + result);
                        hideLoading();
                        // The reply is parsed with Gson, the default canteen name is shown, and
                        // then the popup is rebuilt from the same bean.
                        ShiTangBean shiTangBean = new Gson().fromJson(result, ShiTangBean.class);
                        mTvShitang.setText(shiTangBean.getDefaultCanteenName());
                        initPopupWindow(shiTangBean);
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        // On failure only the dialog is hidden; the popup is not built, so the
                        // canteen row stays inert.
                        L.e("获取用户食堂及食堂采购计划明细报错", "失败-" + error);
                        hideLoading();
                    }
                });
            }
        }).start();
    }

    private void setOnClick() {

    }

    /**
     * Builds the popup through the OrderStylePopupWindow helper, passing the currently stored
     * canteen id, and keeps the returned PopupWindow for onClick. The item callback indexes into
     * the same bean's canteen list.
     */
    private void initPopupWindow(final ShiTangBean shiTangBean) {
        Log.e("接口：", "初始化食堂和选中食堂");
        OrderStylePopupWindow orderStylePopupWindow2 = new OrderStylePopupWindow();
        orderStylePopupWindow = orderStylePopupWindow2.initPopupWindow(MenuOrderActivity.this, shiTangBean, getCanteenId);
        orderStylePopupWindow2.setOnItemInterFace(new OrderStylePopupWindow.OnItemInterFace() {
            @Override
            public void onItemListener(int index) {
                // 餐厅中文名称
                getDefaultCanteenName = shiTangBean.getCanteenItems().get(index).getCanteenName();
                // 餐厅id
                getCanteenId = shiTangBean.getCanteenItems().get(index).getCanteenId();
                // 重新加载餐厅布局
                mTvShitang.setText(shiTangBean.getCanteenItems().get(index).getCanteenName());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_shitang:
                // The popup is null until the first successful response, so an early tap is
                // ignored; once built, it opens below the canteen row.
                if (orderStylePopupWindow != null) {
                    orderStylePopupWindow.showAsDropDown(mLlShitang);
                }
                break;
        }
    }

    /**
     * 监听返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("按下了返回键", event.getKeyCode() + "");
        // For the Back key the Activity finishes here, and the event is still passed on to the
        // default handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("按下了返回键", "onBackPressed()");
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the Activity is torn down so it is not left attached to a
        // window that no longer exists.
        hideLoading();
        super.onDestroy();
    }
}
