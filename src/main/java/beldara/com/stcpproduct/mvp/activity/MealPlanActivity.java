/*
 * Runs the screen where a user plans how many diners each dish serves, for one canteen on one
 * date. Loading happens in two chains: getData starts caixi (cuisine tabs), which then calls
 * caipin (category list); changeTime starts shitang (canteen), which then calls jihua (saved
 * plan), which then calls cai (dish list) and initListView. Count changes from the dish rows or
 * the cart popup go into the plan list in mealPlanBean and into itemsBeenList. bianjicaipu saves
 * itemsBeenList before the filter, canteen or date changes, before ordering and on leaving.
 * Removing a saved dish calls shanchu straight away. cai must follow jihua, because the dish
 * adapter reads mealPlanBean's plan list.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cc.shinichi.library.ImagePreview;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.BaseViewPagerAdapter;
import beldara.com.stcpproduct.adapter.CaiPinFenleiAdapter;
import beldara.com.stcpproduct.adapter.MealPlanAdapter;
import beldara.com.stcpproduct.bean.BaoCunCaiBean;
import beldara.com.stcpproduct.bean.BianjiBean;
import beldara.com.stcpproduct.bean.CaiPinBean;
import beldara.com.stcpproduct.bean.CaiPinNameBean;
import beldara.com.stcpproduct.bean.CaiXiBean;
import beldara.com.stcpproduct.bean.DelCookbookPlanBean;
import beldara.com.stcpproduct.bean.MealPlanBean;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.retrofit.DesUtils;
import beldara.com.stcpproduct.retrofit.HttpLoadCallBackInterFace;
import beldara.com.stcpproduct.retrofit.RetrofitUtils;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.ColorFlipPagerTitleView;
import beldara.com.stcpproduct.widget.SoftKeyBoardListener;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 用餐计划
 */
public class MealPlanActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvLeftImg;
    private TextView mTvTitleText;
    private LinearLayout mLlTime;
    private TextView mTvShitang;
    private LinearLayout mLlShitang;
    private ImageView mTvSelect;
    private LinearLayout mRlTitle;
    private MagicIndicator mTl2;
    private ViewPager mVp;
    private RecyclerView mRcGreens;
    private LinearLayout mLlMain;
    private TextView mTvXiadan;
    private RelativeLayout mRlShopcar;
    /**
     * Badge on the cart icon showing how many rows the plan list holds; hidden when that count is
     * zero.
     */
    private TextView mTvShuzi;
    /**
     * Created once, on first use, in initShopCarPopupWindow and reused after that; carPopupWindow
     * builds it and refills its list on every refresh.
     */
    private PopupWindow shoppingCarPopupWindow;
    private ListView mLvCookbooks;

    /**
     * One dialog serves every request, so hideLoading from whichever request finishes first
     * dismisses it even while another is still running.
     */
    public ProgressDialog progressDialog;
    /**
     * Plan date, sent as orderDate, quoteTime and diningDate; shanchu reads its first four
     * characters as the year. It stays empty until getData fills it, and onRestart keeps it.
     */
    private String dqDate = "";
    /**
     * Label shown in the title; changeTime sets it to the date with dashes and the leading year
     * removed.
     */
    private String riqi = "";

    private CaiPinFenleiAdapter caiPinFenleiAdapter;
    private PopupWindow datePopupWindow;
    private OrderDataPopupWindow date = new OrderDataPopupWindow();
    private PopupWindow orderStylePopupWindow;
    /**
     * Zero means no canteen has been picked yet; shitang then sends an empty canteenId and takes
     * the server's default canteen.
     */
    private int getCanteenId = 0; // 得到获取的食堂id。
    private int index = -1;
    private int CanteenId;

    /**
     * Parallel arrays built from the cuisine list in initTabLayout; index i is tab i's title and
     * cuisine id.
     */
    private String[] mTitles;
    private String[] id;

    /**
     * mDataList holds the tab titles and mDataList2 the matching cuisine ids, in tab order, so a
     * tab's click handler reads its id by the same index.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<String> mDataList2 = new ArrayList<>();

    /**
     * One fragment per cuisine tab, each built with no arguments; the dish list itself lives in
     * mRcGreens.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private ShiTangBean shiTangBean;
    private ShoppingCarPopupWindow carPopupWindow = new ShoppingCarPopupWindow();
    private CaiXiBean caiXiBean;

    private CaiPinBean caiPinBean;
    private CaiPinNameBean caiPinNameBean;
    private DelCookbookPlanBean delCookbookPlanBean;

    private UserBean userBean;
    /**
     * Dishes matching the current category and cuisine filter, replaced on each cai success. Each
     * row's diningMunber holds that dish's count, with "" meaning none.
     */
    private List<CaiPinNameBean.DataBean> list2 = new ArrayList<>();
    /**
     * After a jihua success this is the same list object as mealPlanBean's plan list, so any
     * removal from one shows in the other; onClick decides on the cart and on ordering from its
     * size.
     */
    private List<MealPlanBean.DataBean.PlansListBean> list3 = new ArrayList<>();
    /**
     * Count edits not yet saved. addShiTangBeanItemsBean replaces an entry with the same
     * cookbookCode rather than appending, so one dish gets one entry; bianjicaipu empties the list
     * once a save succeeds.
     */
    private List<MealPlanBean.DataBean.PlansListBean> itemsBeenList = new ArrayList<>();

    private List<CaiXiBean.DataBean> wareHouseItems;
    private List<CaiPinBean.DataBean> wareHouseItems2;
    /**
     * Left-hand category list; after zuoce it is the same list as caiPinBean's data, including the
     * all-categories row with id 0 at the top.
     */
    private List<CaiPinBean.DataBean> zyoce = new ArrayList<>();

    InputMethodManager imm;
    /**
     * Plan loaded by the last successful jihua; the steppers edit its plan list in place, and that
     * list feeds the cart popup and the badge. It is null until the first load, and
     * initShopCarPopupWindow, initListView and addShiTangBeanItemsBean all dereference it.
     */
    private MealPlanBean mealPlanBean;

    /**
     * Scratch list reused by every bianjicaipu call, which clears and rebuilds it; getData creates
     * it.
     */
    private List<BaoCunCaiBean> baoCunCaiBeans;

    /**
     * "0" is the all-cuisines tab; cai sends it, and the initial "", as an empty filter.
     */
    private String cuisineId = "";

    private MealPlanAdapter mealPlanAdapter;
    /**
     * Zero is the all-categories row; cai sends it as an empty filter.
     */
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_plan);
        initView();
        showLoading();
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }


    /**
     * Creates the dialog lazily and shows it only when it is not already visible, so repeated
     * calls never stack dialogs.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.setMessage("加载中...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        }
    }


    /**
     * 隐藏ProgresDialog
     */
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden, so callbacks can
        // call it without checking.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Must run before any listener or callback, since they all write to these views.
     */
    private void initView() {
        mIvLeftImg = findViewById(R.id.iv_left_img);
        mTvTitleText = findViewById(R.id.tv_title_text);
        mLlTime = findViewById(R.id.ll_time);
        mTvShitang = findViewById(R.id.tv_shitang);
        mLlShitang = findViewById(R.id.ll_shitang);
        mTvSelect = findViewById(R.id.tv_select);
        mRlTitle = findViewById(R.id.rl_title);
        mVp = findViewById(R.id.vp);

        mLlShitang.setOnClickListener(this);
        mLlTime.setOnClickListener(this);
        mIvLeftImg.setOnClickListener(this);

        mRcGreens = findViewById(R.id.rc_greens);
        mLlMain = findViewById(R.id.ll_main);
        mTvSelect.setOnClickListener(this);
        mTvXiadan = findViewById(R.id.tv_xiadan);
        mTvXiadan.setOnClickListener(this);
        mRlShopcar = findViewById(R.id.rl_shopcar);
        mRlShopcar.setOnClickListener(this);
        mTvShuzi = findViewById(R.id.tv_shuzi);
        mLvCookbooks = findViewById(R.id.lv_cookbooks);

        mTl2 = findViewById(R.id.tl_2);
    }

    private void getData() {
        // Recreated on every getData call, including the one from onRestart.
        baoCunCaiBeans = new ArrayList<>();
        // The screen expects a UserBean extra under "userBean". caixi and bianjicaipu take the
        // user id from it, while caipin, cai, jihua and shanchu use MainActivity.useid.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
        }

        Log.i("日期", DateUtils.getOneDayAfter());
        // The plan date starts at the day after today; coming back keeps the date chosen since.
        if (StringUtils.isEmpty(dqDate))
            dqDate = DateUtils.getDayForWeek(DateUtils.getOneDayAfter());
        // The date popup is rebuilt on each getData call.
        initDatePopupWindows();
        /*显示菜系列表*/
        caixi();
        // This plan chain runs independently of the cuisine chain started by caixi, and either may
        // finish first. If the plan chain wins, cai sends the field defaults (categoryId 0,
        // cuisineId ""), which mean no filter, just as the "all" rows do.
        changeTime(dqDate);
    }

    private void setOnClick() {

        // Typed counts reach addShiTangBeanItemsBean with isRef false, so the list and the cart
        // are redrawn here once the keyboard closes.
        SoftKeyBoardListener.setListener(MealPlanActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            @Override
            public void keyBoardHide(int height) {
                mealPlanAdapter.notifyDataSetChanged();
                initShopCarPopupWindow(mealPlanBean);
            }
        });
    }

    /**
     * 菜系列表
     */
    private void caixi() {
        // Builds and posts the cuisine request from the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示菜系列表
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userBean.getUser_id() + "");
                Logger.i("菜谱参数" + DesUtils.mapToStrMap(map));
                RetrofitUtils.postParsm(MealPlanActivity.this,
                        "https://api.canteen-service.example/ttcp/cookbook/getCookbookCuisineList?", map,
                        "cookbook/getCookbookCuisineList", new HttpLoadCallBackInterFace() {
                            @Override
                            public String onSuccess(String response) {
                                Log.i("菜系列表", "onSuccess: " + response);
                                //解析
                                caiXiBean = RetrofitUtils.getGson().fromJson(response, CaiXiBean.class);
                                if (caiXiBean.getResult().isSuccess() == true) {
                                    wareHouseItems = caiXiBean.getData();
                                    CaiXiBean.DataBean dataBean = new CaiXiBean.DataBean();
                                    dataBean.setCuisineId("0");
                                    dataBean.setCuisineName("全部菜谱");
                                    // Adds an "all" row with id "0" at index 0 of caiXiBean's own
                                    // data list, so initTabLayout later makes it tab 0.
                                    wareHouseItems.add(0, dataBean);
                                    // After the insert, index 0 is the row added just above, so
                                    // cuisineId becomes "0".
                                    cuisineId = caiXiBean.getData().get(0).getCuisineId();

                                    hideLoading();
                                    //调用菜品接口
                                    caipin();
                                    initTabLayout();
                                } else if (caiXiBean.getResult().isSuccess() == false) {
                                    hideLoading();
                                    Toast.makeText(MealPlanActivity.this, caiXiBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                return null;
                            }

                            @Override
                            public void onError() {
                                hideLoading();
                                Log.i("错了了", "onSuccess: ");
                            }
                        });
            }
        });
    }

    /**
     * Rebuilds the tabs from caiXiBean. The lists are cleared first so a repeat call after
     * onRestart does not duplicate tabs.
     */
    private void initTabLayout() {
        //显示tab
        mTitles = new String[caiXiBean.getData().size()];
        id = new String[caiXiBean.getData().size()];
        for (int i = 0; i < caiXiBean.getData().size(); i++) {
            mTitles[i] = caiXiBean.getData().get(i).getCuisineName();
            id[i] = caiXiBean.getData().get(i).getCuisineId();
        }
        mFragments.clear();
        mDataList.clear();
        mDataList2.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(new NewSecondFragment());
            mDataList.add(mTitles[i]);
            mDataList2.add(id[i]);
        }
        // A new pager adapter is set on every call, replacing any earlier set of fragments.
        BaseViewPagerAdapter mAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(mAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles keep their own widths and scroll instead of sharing the
        // bar's width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Log.i("getTitleView", index + "===");
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#595959"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#29BE88"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //用餐数量切换tablayout时候的接口
                        if (itemsBeenList.size() > 0) {
                            // Pending edits are saved before the plan is reloaded, since jihua
                            // replaces mealPlanBean and the dish list. bianjicaipu clears them
                            // once the save succeeds.
                            bianjicaipu(itemsBeenList, 0);
                        }
                        // index is the tab position captured by this title view; it looks up the
                        // matching cuisine id in mDataList2.
                        cuisineId = mDataList2.get(index);
                        Log.i("cuisineId是多少", "onSuccess: " + cuisineId);
                        jihua();
                        // The page changes after jihua has started; ViewPagerHelper.bind keeps the
                        // indicator in step with the pager.
                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 50dp width set below, whatever the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        mTl2.setNavigator(commonNavigator);
        // Links the indicator to the pager's scroll and page-change events.
        ViewPagerHelper.bind(mTl2, mVp);
    }


    /**
     * 5.1.1.2.菜品列表
     */
    private void caipin() {
        // Uses MainActivity.useid, not the intent's userBean, for the user id.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MainActivity.useid + "");
        Logger.i("5.1.1.2.菜品列表参数" + DesUtils.mapToStrMap(map));
        RetrofitUtils.postParsm(MealPlanActivity.this,
                "https://api.canteen-service.example/ttcp/cookbook/getCookbookCategoryList?", map,
                "cookbook/getCookbookCategoryList", new HttpLoadCallBackInterFace() {
                    @Override
                    public String onSuccess(String response) {
                        Log.i("5.1.1.2.菜品列表", "onSuccess: " + response);
                        //解析
                        caiPinBean = RetrofitUtils.getGson().fromJson(response, CaiPinBean.class);
        // Switches to the UI thread because zuoce sets a ListView adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (caiPinBean.getResult().isSuccess() == true) {
                    hideLoading();
                    wareHouseItems2 = caiPinBean.getData();
                    CaiPinBean.DataBean dataBean = new CaiPinBean.DataBean();
                    dataBean.setCategoryId(0);
                    dataBean.setCategoryName("全部分类");
                    // Adds an "all categories" row with id 0 at index 0, so the next line sets
                    // categoryId to 0.
                    wareHouseItems2.add(0, dataBean);
                    categoryId = caiPinBean.getData().get(0).getCategoryId();

                    // zuoce reads caiPinBean's list, now including the added row.
                    zuoce();
                } else if (caiPinBean.getResult().isSuccess() == false) {
                    hideLoading();
                    Toast.makeText(MealPlanActivity.this, caiPinBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
                        return null;
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                        Log.i("错了了", "onSuccess: ");
                    }

                });
    }

    /**
     * Binds the category list; row 0, the all-categories row, starts highlighted to match
     * categoryId 0.
     */
    private void zuoce() {
//        左侧菜品分类列表
        zyoce = caiPinBean.getData();
        if (zyoce != null) {
            zyoce.get(0).setOn(true);
            caiPinFenleiAdapter = new CaiPinFenleiAdapter(MealPlanActivity.this, zyoce);
            mLvCookbooks.setAdapter(caiPinFenleiAdapter);
            mLvCookbooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    //用餐数量切换tablayout时候的接口
                    if (itemsBeenList.size() > 0) {
                        bianjicaipu(itemsBeenList, 0);
                    }
                    // Moves the highlight to the tapped row before the plan reloads.
                    caiPinFenleiAdapter.setOnItemListent(position);
                    // position indexes zyoce directly, because the adapter was built from that
                    // list.
                    categoryId = zyoce.get(position).getCategoryId();
                    //点击左侧按钮
                    jihua();

                }
            });
        }
    }
    /**
     * 获取用户食堂及食堂采购计划明细
     */
    private void shitang() {
        // The dialog is shown before the worker thread starts and is hidden in its callbacks.
        showLoading();
        // The request runs on a new thread through CommonModel. The user fields are read from the
        // intent's UserBean extra.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel model = new CommonModel();
                HashMap<String, String> map = new HashMap<>();
                map.put("service", "stcpservice");
                map.put("cmd", "getCanteensAndCustomerCar");

                UserBean userBean = (UserBean) getIntent().getSerializableExtra("userBean");
                map.put("customerCode", userBean.getCustomer_code());
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                map.put("orderDate", dqDate);
                map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());

                // An empty canteenId lets the server choose; a non-zero id asks for the canteen
                // already picked.
                map.put("canteenId", getCanteenId != 0 ? getCanteenId + "" : "");
                Log.i("参数1234444", StringUtils.mapToStrMap(map));
                model.startRequest(map, "getCanteensAndCustomerCar", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String data) {
                        L.e("获取用户食堂及食堂采购计划明细实体类" + data);
                        shiTangBean = new Gson().fromJson(data, new TypeToken<ShiTangBean>() {
                        }.getType());
                        if (shiTangBean.getResult().isSuccess() == true) {
                            hideLoading();
                            // The default canteen is adopted only while none has been picked;
                            // later reloads keep the user's canteen and its label.
                            if (getCanteenId == 0) {
                                getCanteenId = shiTangBean.getDefaultCanteenId();
                                mTvShitang.setText(shiTangBean.getDefaultCanteenName());
                            }
                            // The canteen popup is rebuilt on each successful load and given the
                            // current canteen id.
                            initPopupWindow(shiTangBean);
                            // jihua runs only once a canteen id is known, since it sends that id
                            // as canId.
                            jihua();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("获取用户食堂及食堂采购计划明细报错", "失败-" + error);
                        hideLoading();
                        Toast.makeText(MealPlanActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * OrderStylePopupWindow builds the window; the stored window is what the ll_shitang click
     * shows.
     */
    private void initPopupWindow(ShiTangBean shiTangBean) {
        OrderStylePopupWindow orderStylePopupWindow1 = new OrderStylePopupWindow();
        orderStylePopupWindow = orderStylePopupWindow1.initPopupWindow(this, shiTangBean, getCanteenId);
        orderStylePopupWindow1.setOnItemInterFace(new OrderStylePopupWindow.OnItemInterFace() {
            @Override
            public void onItemListener(int position) {
                // The save must start before getCanteenId changes below, because bianjicaipu
                // stamps the current canteen id on every row as it builds them.
                if (itemsBeenList.size() > 0) {
                    bianjicaipu(itemsBeenList, 0);
                    // Clearing right away does not affect the request, since bianjicaipu has
                    // already copied and serialized the rows before it returns.
                    itemsBeenList.clear();
                }

                // position indexes the canteen list of the ShiTangBean this popup was built from.
                mTvShitang.setText(shiTangBean.getCanteenItems().get(position).getCanteenName());
                getCanteenId = shiTangBean.getCanteenItems().get(position).getCanteenId();
                jihua();
            }
        });
    }


    /**
     * Refreshes the cart badge and the cart popup's list.
     */
    private void initShopCarPopupWindow(MealPlanBean bean) {
        {
            mTvShuzi.setVisibility(View.VISIBLE);
            // The badge count comes from the mealPlanBean field, not from bean; every caller
            // passes mealPlanBean, so the two match.
            mTvShuzi.setText(mealPlanBean.getData().getPlansList().size() + "");
            if (mealPlanBean.getData().getPlansList().size() == 0) {
                mTvShuzi.setVisibility(View.GONE);
            }
            Log.e("接口：", "刷新购物车");
            // The window is created only once; later calls just refill its list.
            if (shoppingCarPopupWindow == null) {
                shoppingCarPopupWindow = carPopupWindow.initPopupWindow(MealPlanActivity.this); // 生成 Popupwindow 对象
            }
            if (bean != null) {
                // Each refresh passes a fresh set of stepper callbacks, built by onClickAddOrSub.
                carPopupWindow.initListView(bean, onClickAddOrSub()); // 刷新里面的 List 数据

            }
        }
    }

    /**
     * Builds the date popup, passing the customer code and user id from the intent's UserBean,
     * with tomorrow's date.
     */
    private void initDatePopupWindows() {
        datePopupWindow = date.initPopupWindow(this, mLlMain);
        date.setDateColor(((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code(), ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "", DateUtils.getOneDayAfter());

        date.setOnDateChangeListenter(new OrderDataPopupWindow.OnDateChangeListenter() {
            @Override
            public void getTime(String time) {
                // Pending edits are saved while dqDate still holds the old date, because
                // bianjicaipu reads dqDate into the request before changeTime replaces it.
                datePopupWindow.dismiss();
                if (itemsBeenList.size() > 0) {
                    bianjicaipu(itemsBeenList, 0);
                    itemsBeenList.clear();
                }

                riqi = DateUtils.getOneDay();
                // changeTime sets riqi again, so the label follows the picked date.
                changeTime(time);
                Log.i("time是什么", time);
            }
        });
    }

    /**
     * Takes a dash-separated date with the year in its first four digits. Removing the dashes and
     * then the first four characters leaves month and day, so the title reads month-day, "/",
     * weekday.
     */
    private void changeTime(String time) {
        riqi = time.replaceAll("-", "");
        riqi = riqi.substring(4);
        mTvTitleText.setText(riqi + "/" + DateUtils.getWeekOfDate(time));
        dqDate = time;
        // Reloading the canteen for the new date leads on to jihua and then cai.
        shitang();
    }

    /**
     * Requests the dishes for the current category and cuisine; 0 and "0" are sent as "" so the
     * server applies no filter, and keywords stays empty.
     */
    private void cai() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MainActivity.useid + "");
        map.put("categoryId", categoryId == 0 ? "" : categoryId);
        map.put("cuisineId", cuisineId.equals("0") ? "" : cuisineId);
        map.put("keywords", "");
        Logger.i("根据菜品名/菜品编码得到菜品列表参数" + DesUtils.mapToStrMap(map));
        RetrofitUtils.postParsm(MealPlanActivity.this,
                "https://api.canteen-service.example/ttcp/dinningPlan/getCookbookList?", map,
                "dinningPlan/getCookbookList", new HttpLoadCallBackInterFace() {
                    @Override
                    public String onSuccess(String response) {
                        // The dialog is hidden before the result is known, so it also closes when
                        // the server reports a failure.
                        hideLoading();
                        Log.i("根据菜品名/菜品编码得到菜品列表", "onSuccess: " + response);
                        caiPinNameBean = RetrofitUtils.getGson().fromJson(response, CaiPinNameBean.class);

                        // Switches to the UI thread because initListView sets a RecyclerView
                        // adapter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (caiPinNameBean.getResult().isSuccess() == true) {
                                    hideLoading();
                                    // The list is replaced, not merged, so counts held in the old
                                    // rows are lost unless the plan list also holds them.
                                    list2 = caiPinNameBean.getData();
                                    initListView();
                                } else if (caiPinNameBean.getResult().isSuccess() == false) {
                                    Toast.makeText(MealPlanActivity.this, caiPinNameBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        return null;
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                        Log.i("错了了", "onSuccess: ");
                    }
                });
    }

    /**
     * Builds a new adapter on every load from list2 and mealPlanBean's plan list. This depends on
     * mealPlanBean being set, which jihua ensures by calling cai only after it assigns
     * mealPlanBean.
     */
    private void initListView() {
        mRcGreens.setLayoutManager(new LinearLayoutManager(this));

        mealPlanAdapter = new MealPlanAdapter(this, list2, mealPlanBean.getData().getPlansList());
        mRcGreens.setAdapter(mealPlanAdapter);
        MealPlanAdapter.SetOnClickListenter setOnClickListenter = new MealPlanAdapter.SetOnClickListenter() {
            @Override
            public void reduce(int position) {


                // Uses the count as it stands in list2 when the callback fires; this method does
                // no subtracting. At "0", the count becomes "" and shanchu deletes the dish's
                // saved plan. The row built below then carries "", so addShiTangBeanItemsBean
                // drops it from the plan list.
                MealPlanBean.DataBean.PlansListBean itemsBean = new MealPlanBean.DataBean.PlansListBean();
                if (list2.get(position).getDiningMunber().equals("0")) {
                    list2.get(position).setDiningMunber("");
                    shanchu(list2.get(position).getPlanId() + "", position);
                }
                itemsBean.setCanteenId(list2.get(position).getCanteenId());
                itemsBean.setPlanId(list2.get(position).getPlanId());
                itemsBean.setSalePrice(list2.get(position).getSalePrice());
                itemsBean.setCategoryId(list2.get(position).getCategoryId());
                itemsBean.setCategoryName(list2.get(position).getCategoryName());
                itemsBean.setCuisineId(list2.get(position).getCuisineId());
                itemsBean.setCuisineName(list2.get(position).getCuisineName());
                itemsBean.setCookbookId(list2.get(position).getCookbookId());
                itemsBean.setCookbookCode(list2.get(position).getCookbookCode());
                itemsBean.setCookbookName(list2.get(position).getCookbookName());
                itemsBean.setCookbookImage(list2.get(position).getCookbookImage());
                itemsBean.setDiningMunber(list2.get(position).getDiningMunber());
                addShiTangBeanItemsBean(itemsBean, true);

            }

            @Override
            public void add(int position) {
                Log.e("接口：", "右侧数量+");
                MealPlanBean.DataBean.PlansListBean itemsBean = new MealPlanBean.DataBean.PlansListBean();
                itemsBean.setCategoryId(list2.get(position).getCategoryId());
                itemsBean.setCanteenId(list2.get(position).getCanteenId());
                itemsBean.setPlanId(list2.get(position).getPlanId());
                itemsBean.setCategoryName(list2.get(position).getCategoryName());
                itemsBean.setCuisineId(list2.get(position).getCuisineId());
                itemsBean.setCuisineName(list2.get(position).getCuisineName());
                itemsBean.setCookbookId(list2.get(position).getCookbookId());
                itemsBean.setCookbookCode(list2.get(position).getCookbookCode());
                itemsBean.setCookbookName(list2.get(position).getCookbookName());
                itemsBean.setSalePrice(list2.get(position).getSalePrice());
                itemsBean.setCookbookImage(list2.get(position).getCookbookImage());
                itemsBean.setDiningMunber(list2.get(position).getDiningMunber());
                addShiTangBeanItemsBean(itemsBean, true);

            }

            @Override
            public void edit(int position, String number) {

                if (number.equals("")) {
                    list2.get(position).setDiningMunber("");

                    for (int i = 0; i < itemsBeenList.size(); i++) {
                        if (itemsBeenList.get(i).getCookbookCode().equals(list2.get(position).getCookbookCode())) {
                            itemsBeenList.remove(i);
                            break;
                        }
                    }

                    for (int i = 0; i < mealPlanBean.getData().getPlansList().size(); i++) {
                        if (mealPlanBean.getData().getPlansList().get(i).getCookbookCode().equals(list2.get(position).getCookbookCode())) {
                            mealPlanBean.getData().getPlansList().remove(i);
                            break;
                        }
                    }
                    mTvShuzi.setText(mealPlanBean.getData().getPlansList().size() + "");
                    return;
                }
                // Does nothing when the typed number equals the stored count. Otherwise list2 is
                // updated after the plan row is recorded, so the next comparison sees the new
                // value.
                if (!number.equals(list2.get(position).getDiningMunber())) {
                    MealPlanBean.DataBean.PlansListBean itemsBean = new MealPlanBean.DataBean.PlansListBean();
                    Log.e("接口：", "右侧数量输入框回调");
                    itemsBean.setCategoryId(list2.get(position).getCategoryId());
                    itemsBean.setCategoryName(list2.get(position).getCategoryName());
                    itemsBean.setCuisineId(list2.get(position).getCuisineId());
                    itemsBean.setCuisineName(list2.get(position).getCuisineName());
                    itemsBean.setCookbookId(list2.get(position).getCookbookId());
                    itemsBean.setCookbookCode(list2.get(position).getCookbookCode());
                    itemsBean.setCanteenId(list2.get(position).getCanteenId());
                    itemsBean.setPlanId(list2.get(position).getPlanId());
                    itemsBean.setCookbookName(list2.get(position).getCookbookName());
                    itemsBean.setSalePrice(list2.get(position).getSalePrice());
                    itemsBean.setCookbookImage(list2.get(position).getCookbookImage());
                    itemsBean.setDiningMunber(number);
                    // false skips redrawing the list; the keyboard listener in setOnClick redraws
                    // it on hide.
                    addShiTangBeanItemsBean(itemsBean, false);
                    list2.get(position).setDiningMunber(number);
                }

            }

            @Override
            public void tanchuang(int position) {

            }

            @Override
            public void tupian(int position) {
//图片预览
                List<String> list = new ArrayList<>();
                if (!StringUtils.isEmpty(list2.get(position).getCookbookImageView())) {
                    list.add(list2.get(position).getCookbookImageView());
                    ImagePreview
                            .getInstance()
                            .setContext(MealPlanActivity.this)
                            // 从第一张开始看
                            .setIndex(0)
                            // 加载策略
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                            // 下拉关闭
                            .setEnableDragClose(true)
                            .setImageList(list)
                            // 启动
                            .start();
                }

            }
        };
        mealPlanAdapter.setSetOnClickListenter(setOnClickListenter);
    }

    /**
     * 用餐计划加载
     */
    private void jihua() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MainActivity.useid + "");
        map.put("canId", getCanteenId + "");
        map.put("quoteTime", dqDate);

        Logger.i("根据参数得到用餐计划参数" + DesUtils.mapToStrMap(map));
        RetrofitUtils.postParsm(MealPlanActivity.this,
                "https://api.canteen-service.example/ttcp/dinningPlan/getcookbookPlanList?", map,
                "dinningPlan/getcookbookPlanList", new HttpLoadCallBackInterFace() {
                    @Override
                    public String onSuccess(String response) {
                        Log.i("根据参数得到用餐计划", "onSuccess: " + response);
                        final MealPlanBean bean = RetrofitUtils.getGson().fromJson(response, MealPlanBean.class);
                        if (bean.getResult().isSuccess() == true) {
                            // mealPlanBean is replaced only on success, so a failed load keeps the
                            // previous plan.
                            mealPlanBean = bean;
                            // list3 becomes an alias of the plan list, not a copy.
                            list3 = mealPlanBean.getData().getPlansList();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mealPlanBean.getResult().isSuccess() == true) {

                                        // Refreshing the cart also hides the badge when the plan
                                        // is empty; the branch below only makes it visible again.
                                        initShopCarPopupWindow(mealPlanBean);
                                        hideLoading();

                                        if (list3.size() > 0) {
                                            mTvShuzi.setVisibility(View.VISIBLE);
                                        }
                                        mTvShuzi.setText(list3.size() + "");
                                        // Sums price times count over rows where both are
                                        // non-empty by StringUtils.isEmpty; for example, price
                                        // "2.5" with count "4" adds 10.0 to zong.
                                        double zong = 0;
                                        double xiao = 0;
                                        for (int i = 0; i < mealPlanBean.getData().getPlansList().size(); i++) {
                                            if (!StringUtils.isEmpty(mealPlanBean.getData().getPlansList().get(i).getSalePrice()) && !StringUtils.isEmpty(mealPlanBean.getData().getPlansList().get(i).getDiningMunber())) {
                                                xiao = Double.parseDouble(mealPlanBean.getData().getPlansList().get(i).getSalePrice()) * (Double.parseDouble(mealPlanBean.getData().getPlansList().get(i).getDiningMunber()));
                                                zong += xiao;

                                            }
                                        }
                                        Log.e("这里吗：", "3");

                                        // Dishes are requested only now, because initListView
                                        // needs the plan list just assigned.
                                        cai();

                                    } else if (mealPlanBean.getResult().isSuccess() == false) {
                                        Toast.makeText(MealPlanActivity.this, mealPlanBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                        } else {
                            Toast.makeText(MealPlanActivity.this, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        return null;
                    }

                    @Override
                    public void onError() {
                        hideLoading();
                        Log.i("错了了", "onSuccess: ");
                    }
                });

    }

    /**
     * 菜谱编辑
     */

    private void bianjicaipu(List<MealPlanBean.DataBean.PlansListBean> baoCunCaiBeans1, int funckey) {
        // Saves the given rows for dqDate and the current canteen, then carries out the follow-up
        // step chosen by funckey.
        showLoading();
        // The shared scratch list is cleared so rows from an earlier save are not sent again.
        baoCunCaiBeans.clear();
        for (MealPlanBean.DataBean.PlansListBean bb : baoCunCaiBeans1) {
            BaoCunCaiBean baoCunCaiBean = new BaoCunCaiBean();
            // A planId is sent only for rows already saved; a new row goes without one.
            if (bb.getPlanId() != 0)
                baoCunCaiBean.setPlanId(bb.getPlanId() + "");
            // Every row takes the canteen selected now, not the canteenId stored in the row.
            baoCunCaiBean.setCanteenId(getCanteenId + "");
            baoCunCaiBean.setCookbookId(bb.getCookbookId() + "");
            baoCunCaiBean.setDiningMunber(bb.getDiningMunber());
            baoCunCaiBeans.add(baoCunCaiBean);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userBean.getUser_id() + "");
        map.put("diningDate", dqDate);
        // jsonFormats is the row list serialized as a JSON array.
        map.put("jsonFormats", new Gson().toJson(baoCunCaiBeans));

        final String mapToStrMap = DesUtils.mapToStrMap(map);
        Logger.i("编辑菜谱参数" + mapToStrMap);
        Logger.i("食材的参数" + new Gson().toJson(baoCunCaiBeans));

        RetrofitUtils.postParsm(MealPlanActivity.this,
                "https://api.canteen-service.example/ttcp/dinningPlan/editCookbookPlan?", map,
                "dinningPlan/editCookbookPlan", new HttpLoadCallBackInterFace() {

            @Override
            public String onSuccess(String response) {
                Log.i("编辑菜谱", "onSuccess: " + response);
                BianjiBean bianjiBean = RetrofitUtils.getGson().fromJson(response, BianjiBean.class);
                if (bianjiBean.getResult().isSuccess() == true) {
                    hideLoading();
                    // Empties the list that was passed in. When that is list3, this also empties
                    // mealPlanBean's plan list, since the two are one list.
                    baoCunCaiBeans1.clear();
                    // funckey 0, used by the filter, canteen and date switches, does nothing more
                    // after the save.
                    switch (funckey) {
                        case 1://刷新食堂
                            shitang();
                            break;
                        case 2://跳转下单
                            Intent intent = new Intent(MealPlanActivity.this, MenuOrderActivity.class);
                            intent.putExtra("userBean", userBean);
                            intent.putExtra("日期", dqDate);
                            startActivity(intent);
                            break;
                        case 3://关闭页面
                            finish();
                            break;
                        default:
                            break;
                    }
                } else {
                    // On failure the passed list is left as it is, so the edits stay pending and
                    // can be saved again.
                    hideLoading();
                    Toast.makeText(MealPlanActivity.this, bianjiBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            @Override
            public void onError() {
                hideLoading();
                Toast.makeText(MealPlanActivity.this, "编辑菜谱失败", Toast.LENGTH_SHORT).show();
                Log.i("错了了", "onSuccess: ");
            }
        });

    }

    /**
     * Takes every unsaved edit of this dish out of the save list, so a dish removed from the cart
     * is not saved again.
     */
    private void dropPending(String cookbookCode) {
        // Walks backwards so removing an entry does not shift the ones still to visit, which
        // removes every match rather than only the first.
        for (int i = itemsBeenList.size() - 1; i >= 0; i--) {
            if (itemsBeenList.get(i).getCookbookCode().equals(cookbookCode)) {
                itemsBeenList.remove(i);
            }
        }
    }

    /**
     * 删除用餐计划
     */
    private void shanchu(String id, int position) {

        // Deletes saved plans on the server. A non-empty id deletes that plan; an empty id deletes
        // every saved plan in list3. position indexes list2 and is used only to reset that dish's
        // planId on success; an empty id resets every dish's planId.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MainActivity.useid + "");

        // Joins the non-zero planIds in list3 with commas; planIds 12, 0 and 30 give "12,30" once
        // the trailing comma is cut below.
        String dd = "";
        for (MealPlanBean.DataBean.PlansListBean dataBean : list3) {
            if (dataBean.getPlanId() != 0) {
                dd = dd + dataBean.getPlanId() + ",";
            }
        }
        if (dd.length() > 0) {
            // Cuts from the last comma, dropping the separator added after the final id.
            dd = dd.substring(0, dd.lastIndexOf(','));
        }
        if (StringUtils.isEmpty(id)) {
            map.put("planIds", dd);
        } else {
            map.put("planIds", id);
        }
        // The year comes from dqDate, the plan date.
        map.put("year", dqDate.substring(0, 4));
        final String mapToStrMap = DesUtils.mapToStrMap(map);
        Logger.i("删除用餐计划参数" + mapToStrMap);

        RetrofitUtils.postParsm(MealPlanActivity.this,
                "https://api.canteen-service.example/ttcp/dinningPlan/delCookbookPlan?", map,
                "dinningPlan/delCookbookPlan", new HttpLoadCallBackInterFace() {

            @Override
            public String onSuccess(String response) {
                Log.i("删除用餐计划", "onSuccess: " + response);
                delCookbookPlanBean = RetrofitUtils.getGson().fromJson(response, DelCookbookPlanBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (delCookbookPlanBean.getResult().isSuccess() == true) {
                            mealPlanAdapter.notifyDataSetChanged();
                            hideLoading();
                            if (StringUtils.isEmpty(id)) {
                                for (CaiPinNameBean.DataBean dish : list2) {
                                    dish.setPlanId(0);
                                }
                            } else {
                                list2.get(position).setPlanId(0);
                            }
                        } else if (delCookbookPlanBean.getResult().isSuccess() == false) {
                            hideLoading();
                            Toast.makeText(MealPlanActivity.this, delCookbookPlanBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                return null;
            }

            @Override
            public void onError() {
                hideLoading();
                Log.i("错了了", "onSuccess: ");
            }
        });

    }

    /**
     * 刷新事务
     *
     * @param planListsBean
     * @param isRef
     */
    private void addShiTangBeanItemsBean(MealPlanBean.DataBean.PlansListBean planListsBean, boolean isRef) {
        // Records one edited row in two places: in the pending list, to be saved later, and in the
        // plan list, so the cart shows it now. Both are matched by cookbookCode.
        boolean isExist = false;//判断此菜谱是否存在

        // The loop does not stop at a match, so every pending entry for this dish is replaced.
        for (int i = 0; i < itemsBeenList.size(); i++) {
            if (itemsBeenList.get(i).getCookbookCode().equals(planListsBean.getCookbookCode())) {
                itemsBeenList.set(i, planListsBean);
                isExist = true;//菜谱存在
            }
        }
        if (!isExist) {
            itemsBeenList.add(planListsBean);
        }
        Log.i("刷事发后is阿飞厚爱3", (list2.isEmpty() ? "" : list2.get(0).getDiningMunber()) + "个");
        boolean f = false;
        // Only the first matching plan row is replaced; a dish not yet in the plan is appended at
        // the end of the cart.
        for (int j = 0; j < mealPlanBean.getData().getPlansList().size(); j++) {
            if (mealPlanBean.getData().getPlansList().get(j).getCookbookCode().equals(planListsBean.getCookbookCode())) {
                mealPlanBean.getData().getPlansList().set(j, planListsBean);
                f = true;//菜谱存在
                break;
            }
        }
        if (!f) {
            mealPlanBean.getData().getPlansList().add(planListsBean);
        }

        // Same price-times-count sum as in jihua; rows with an empty price or count are skipped.
        double zong = 0;
        double xiao = 0;
        for (int i = 0; i < mealPlanBean.getData().getPlansList().size(); i++) {
            if (!StringUtils.isEmpty(mealPlanBean.getData().getPlansList().get(i).getSalePrice()) && !StringUtils.isEmpty(mealPlanBean.getData().getPlansList().get(i).getDiningMunber())) {
                xiao = Double.parseDouble(mealPlanBean.getData().getPlansList().get(i).getSalePrice()) * (Double.parseDouble(mealPlanBean.getData().getPlansList().get(i).getDiningMunber()));
                zong += xiao;
            }
        }
        // Drops rows whose count is "", which is how a count cleared in reduce or edit leaves the
        // cart.
        for (int i = 0; i < mealPlanBean.getData().getPlansList().size(); i++) {
            if (mealPlanBean.getData().getPlansList().get(i).getDiningMunber().equals("")) {
                mealPlanBean.getData().getPlansList().remove(i);
            }
        }
        Log.e("这里吗：", "4");
        // Typed edits pass false and wait for the keyboard listener; the steppers pass true and
        // redraw at once.
        if (isRef) {
            mealPlanAdapter.notifyDataSetChanged();
        }
        // The cart and badge are refreshed on every call, whatever isRef is.
        initShopCarPopupWindow(mealPlanBean);
    }

    /**
     * 添加购物车的增减按钮的回调接口
     */
    private ShoppingCarPopupWindow.OnClickAddOrSub onClickAddOrSub() {
        // Every position in these callbacks indexes mealPlanBean's plan list, the list the cart
        // popup shows.
        return new ShoppingCarPopupWindow.OnClickAddOrSub() {
            @Override
            public void add(int position) {
                MealPlanBean.DataBean.PlansListBean itemsBean = new MealPlanBean.DataBean.PlansListBean();
                itemsBean.setPlanId(mealPlanBean.getData().getPlansList().get(position).getPlanId());
                itemsBean.setCategoryId(mealPlanBean.getData().getPlansList().get(position).getCategoryId());
                itemsBean.setCategoryName(mealPlanBean.getData().getPlansList().get(position).getCategoryName());
                itemsBean.setCuisineId(mealPlanBean.getData().getPlansList().get(position).getCuisineId());
                itemsBean.setCuisineName(mealPlanBean.getData().getPlansList().get(position).getCuisineName());
                itemsBean.setCookbookId(mealPlanBean.getData().getPlansList().get(position).getCookbookId());
                itemsBean.setCookbookCode(mealPlanBean.getData().getPlansList().get(position).getCookbookCode());
                itemsBean.setCookbookName(mealPlanBean.getData().getPlansList().get(position).getCookbookName());
                itemsBean.setSalePrice(mealPlanBean.getData().getPlansList().get(position).getSalePrice());
                itemsBean.setCookbookImage(mealPlanBean.getData().getPlansList().get(position).getCookbookImage());
                // Adds one and formats: "2" gives 3.0, shown as "3"; "0.5" gives 1.5, shown as
                // "1.5".
                itemsBean.setDiningMunber(formatDouble(Double.parseDouble(mealPlanBean.getData().getPlansList().get(
                        position).getDiningMunber()) + 1));
                addShiTangBeanItemsBean(itemsBean, true);
            }

            @Override
            public void reduce(int position) {
                MealPlanBean.DataBean.PlansListBean itemsBean = new MealPlanBean.DataBean.PlansListBean();
                // Compared as text. formatDouble writes a whole 1.0 as "1", so a count stepped
                // down from "2" reaches this branch.
                if (mealPlanBean.getData().getPlansList().get(position).getDiningMunber().equals("1")) {
                    // Taken out of the pending list first, so the removed dish is not saved again
                    // by a later bianjicaipu.
                    dropPending(mealPlanBean.getData().getPlansList().get(position).getCookbookCode());
                    // A planId of 0 means the dish was never saved, so it is only removed locally.
                    if (mealPlanBean.getData().getPlansList().get(position).getPlanId() == 0) {

                        for (int k = 0; k < list2.size(); k++) {
                            if (mealPlanBean.getData().getPlansList().get(position).getCookbookCode().equals(list2.get(k).getCookbookCode())) {
                                list2.get(k).setDiningMunber("");
                                break;
                            }
                        }
                        mealPlanBean.getData().getPlansList().remove(position);
                        initShopCarPopupWindow(mealPlanBean);
                    } else {
                        for (int k = 0; k < list2.size(); k++) {
                            if (mealPlanBean.getData().getPlansList().get(position).getCookbookCode().equals(list2.get(k).getCookbookCode())) {
                                // Deletes on the server using the planId from the matching list2
                                // row; k lets shanchu reset that row's planId on success.
                                shanchu(list2.get(k).getPlanId() + "", k);
                                list2.get(k).setDiningMunber("");
                                break;
                            }
                        }
                        // The row is removed after the loop, because the loop still reads it
                        // through position.
                        mealPlanBean.getData().getPlansList().remove(position);
                        initShopCarPopupWindow(mealPlanBean);
                    }

                    // Redraws the dish list, because a list2 count was just cleared.
                    mealPlanAdapter.notifyDataSetChanged();
                } else {
                    itemsBean.setPlanId(mealPlanBean.getData().getPlansList().get(position).getPlanId());
                    itemsBean.setSalePrice(mealPlanBean.getData().getPlansList().get(position).getSalePrice());
                    itemsBean.setCategoryId(mealPlanBean.getData().getPlansList().get(position).getCategoryId());
                    itemsBean.setCategoryName(mealPlanBean.getData().getPlansList().get(position).getCategoryName());
                    itemsBean.setCuisineId(mealPlanBean.getData().getPlansList().get(position).getCuisineId());
                    itemsBean.setCuisineName(mealPlanBean.getData().getPlansList().get(position).getCuisineName());
                    itemsBean.setCookbookId(mealPlanBean.getData().getPlansList().get(position).getCookbookId());
                    itemsBean.setCookbookCode(mealPlanBean.getData().getPlansList().get(position).getCookbookCode());
                    itemsBean.setCookbookName(mealPlanBean.getData().getPlansList().get(position).getCookbookName());
                    itemsBean.setCookbookImage(mealPlanBean.getData().getPlansList().get(position).getCookbookImage());
                    // Subtracts one and formats: "2.5" gives 1.5, shown as "1.5".
                    itemsBean.setDiningMunber(formatDouble(Double.parseDouble(mealPlanBean.getData().getPlansList().get(position).getDiningMunber()) - 1));
                    addShiTangBeanItemsBean(itemsBean, true);
                }
            }

            @Override
            public void delete(int position) {
                // Removes the dish whatever its count, in the same way as the count-"1" branch of
                // reduce.
                dropPending(mealPlanBean.getData().getPlansList().get(position).getCookbookCode());
                if (mealPlanBean.getData().getPlansList().get(position).getPlanId() == 0) {

                    for (int k = 0; k < list2.size(); k++) {
                        if (mealPlanBean.getData().getPlansList().get(position).getCookbookCode().equals(list2.get(k).getCookbookCode())) {
                            list2.get(k).setDiningMunber("");
                            break;
                        }
                    }
                    mealPlanBean.getData().getPlansList().remove(position);
                    initShopCarPopupWindow(mealPlanBean);
                } else {
                    for (int k = 0; k < list2.size(); k++) {
                        if (mealPlanBean.getData().getPlansList().get(position).getCookbookCode().equals(list2.get(k).getCookbookCode())) {
                            shanchu(list2.get(k).getPlanId() + "", k);
                            list2.get(k).setDiningMunber("");
                            break;
                        }
                    }
                    mealPlanBean.getData().getPlansList().remove(position);
                    initShopCarPopupWindow(mealPlanBean);
                }

                mealPlanAdapter.notifyDataSetChanged();
            }

            @Override
            public void clean() {
                // shanchu builds its planIds from list3 before it returns, so it must run before
                // the next lines clear the plan list, which list3 shares.
                shanchu("", 0);
                itemsBeenList.clear();
                // Also empties list3, so the cart icon will not open again until the plan reloads
                // or a dish is added.
                mealPlanBean.getData().getPlansList().clear();
                mTvShuzi.setVisibility(View.GONE);
                mTvShuzi.setText("");
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setDiningMunber("");
                }
                initShopCarPopupWindow(mealPlanBean);
                if (mealPlanAdapter != null) {
                    mealPlanAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void edit(int position, String number) {
                // An empty entry deletes the dish on the server, through the matching list2 row,
                // and removes its first pending entry and plan row, hiding the badge at zero.
                if (number.equals("")) {
                    String cookbookCode = mealPlanBean.getData().getPlansList().get(position).getCookbookCode();
                    for (int k = 0; k < list2.size(); k++) {
                        if (list2.get(k).getCookbookCode().equals(cookbookCode)) {
                            list2.get(k).setDiningMunber("");
                            shanchu(list2.get(k).getPlanId() + "", k);
                            break;
                        }
                    }
                    for (int i = 0; i < itemsBeenList.size(); i++) {
                        if (itemsBeenList.get(i).getCookbookCode().equals(cookbookCode)) {
                            itemsBeenList.remove(i);
                            break;
                        }
                    }
                    for (int j = 0; j < mealPlanBean.getData().getPlansList().size(); j++) {
                        if (mealPlanBean.getData().getPlansList().get(j).getCookbookCode().equals(cookbookCode)) {
                            mealPlanBean.getData().getPlansList().remove(j);
                            break;
                        }
                    }
                    mTvShuzi.setText(mealPlanBean.getData().getPlansList().size() + "");
                    if (mealPlanBean.getData().getPlansList().size() == 0) {
                        mTvShuzi.setVisibility(View.GONE);
                    }
                    initShopCarPopupWindow(mealPlanBean);
                    return;
                }
                // A changed number is recorded without redrawing the list; the keyboard listener
                // redraws on hide.
                if (!number.equals(mealPlanBean.getData().getPlansList().get(position).getDiningMunber())) {
                    MealPlanBean.DataBean.PlansListBean itemsBean = new MealPlanBean.DataBean.PlansListBean();
                    Log.e("接口：", "右侧数量输入框回调");
                    itemsBean.setPlanId(mealPlanBean.getData().getPlansList().get(position).getPlanId());
                    itemsBean.setCategoryId(mealPlanBean.getData().getPlansList().get(position).getCategoryId());
                    itemsBean.setCategoryName(mealPlanBean.getData().getPlansList().get(position).getCategoryName());
                    itemsBean.setCuisineId(mealPlanBean.getData().getPlansList().get(position).getCuisineId());
                    itemsBean.setCuisineName(mealPlanBean.getData().getPlansList().get(position).getCuisineName());
                    itemsBean.setCookbookId(mealPlanBean.getData().getPlansList().get(position).getCookbookId());
                    itemsBean.setCookbookCode(mealPlanBean.getData().getPlansList().get(position).getCookbookCode());
                    itemsBean.setCookbookName(mealPlanBean.getData().getPlansList().get(position).getCookbookName());
                    itemsBean.setSalePrice(mealPlanBean.getData().getPlansList().get(position).getSalePrice());
                    itemsBean.setCookbookImage(mealPlanBean.getData().getPlansList().get(position).getCookbookImage());
                    itemsBean.setDiningMunber(number);
                    addShiTangBeanItemsBean(itemsBean, false);
                }

            }
        };

    }


    /**
     * Asks before leaving only when there are unsaved edits; otherwise it finishes at once.
     */
    private void goBack() {
        if (itemsBeenList.size() > 0) {
            CallPhoneDialog.getInstance(this, getResources().getString(R.string.is_alter), getResources().getString(R.string.cancel),
                    getResources().getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                        @Override
                        public void onLeftClick() {
                            // The cancel button leaves without saving.
                            finish();
                        }

                        @Override
                        public void onRightClick() {
                            if (itemsBeenList.size() > 0) {
                                // The confirm button saves with funckey 3, which finishes only
                                // after the save succeeds; on failure a toast shows and the screen
                                // stays.
                                bianjicaipu(itemsBeenList, 3);
                            }
                        }
                    }).show();
        } else {
            finish();
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img://返回
                goBack();
                break;
            case R.id.ll_time://日期筛选
                // The date popup drops down below the title bar.
                datePopupWindow.showAsDropDown(mRlTitle);
                break;
            case R.id.ll_shitang://食堂选择
                // The canteen popup stays null until the first successful shitang.
                if (orderStylePopupWindow != null) {
                    orderStylePopupWindow.showAsDropDown(mRlTitle);
                }
                break;
            case R.id.rl_shopcar://购物车
                // The cart is refreshed before it is shown, so it lists the current plan.
                initShopCarPopupWindow(mealPlanBean);
                if (list3.size() > 0) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    // Centres the popup over the icon and places it just above: an icon at x=100
                    // with width 60 and a popup 200 wide gives x = 100 + 30 - 100 = 30.
                    shoppingCarPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2
                            - shoppingCarPopupWindow.getWidth() / 2, location[1] - shoppingCarPopupWindow.getHeight());

                }
                break;
            case R.id.tv_xiadan://下单
                if (list3 != null) {
                    // With nothing pending and nothing saved, ordering is refused. Whenever edits
                    // are pending, only those are saved before moving on to the order screen.
                    if (itemsBeenList.size() == 0 && list3.size() == 0) {
                        Toast.makeText(this, "请添加菜谱", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (itemsBeenList.size() > 0 && list3.size() > 0) {
                        bianjicaipu(itemsBeenList, 2);
                        return;
                    } else if (itemsBeenList.size() > 0) {
                        bianjicaipu(itemsBeenList, 2);
                        return;
                    } else if (list3.size() > 0) {
                        // With no pending edits but a saved plan, list3 is sent again so the order
                        // screen opens only after a successful save; that success also empties
                        // list3 and the plan list.
                        bianjicaipu(list3, 2);
                        return;
                    }
                }

                break;

        }
    }

    //保留两位小数（向上取整），整数时去掉小数部分
    public static String formatDouble(double d) {
        // Rounding to 12 significant digits first removes binary noise, and then UP rounds away
        // from zero at two decimals. 0.1 + 0.2 becomes 0.30, not 0.31; 1.234 becomes 1.24.
        BigDecimal bg = BigDecimal.valueOf(d).round(new MathContext(12)).setScale(2, RoundingMode.UP);
        double num = bg.doubleValue();
        // Whole values lose their decimal part: 3.0 gives "3", while 2.5 stays "2.5".
        if (Math.round(num) - num == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    @Override
    protected void onRestart() {
        // getData also rebuilds the date popup and the tabs and resets baoCunCaiBeans.
        // getCanteenId and itemsBeenList are kept, so the same canteen is requested again.
        super.onRestart();
        // Reloads the cuisines and the canteen plan for the chosen date each time this screen
        // comes back.
        getData();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key leaves only through goBack's finish calls.
        Log.i("按下了返回键", "onBackPressed()");
        goBack();
    }
}
