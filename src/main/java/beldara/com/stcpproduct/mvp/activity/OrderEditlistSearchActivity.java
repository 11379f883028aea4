/*
 * Lets a user look up goods for one order date and canteen by keyword or category, change
 * quantities and remarks, and keep a live cart badge and total. Edits go first into itemsBeenList
 * and into the local cart copy held by shiTangBean. Before a search, a history tap, a load-more,
 * the order step or an exit, add2 sends the pending lines with addCart and then carries on with
 * the step named by its mode number. shitang fetches the cart for the date and canteen and, when
 * the response has an items list, calls shangpin, which loads goods 20 per page into list2,
 * rebuilds the category tabs when asked and passes list2 to initListView2. Search history is
 * stored through ListDataSave under the key in tab, and a grid of common goods lets a tap start a
 * search by goods name.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import beldara.com.stcpproduct.adapter.ChangYongListAdapter;
import beldara.com.stcpproduct.adapter.DataUpdataTwoAdapter;
import beldara.com.stcpproduct.adapter.SelectListAdapter;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.ChangYongBean;
import beldara.com.stcpproduct.bean.DingDanBean;
import beldara.com.stcpproduct.bean.DownOrderBean;
import beldara.com.stcpproduct.bean.FenLeiBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.ListDataSave;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;
import beldara.com.stcpproduct.util.pulltorefresh.BaseRefreshListener;
import beldara.com.stcpproduct.util.pulltorefresh.PullToRefreshLayout;
import beldara.com.stcpproduct.widget.ColorFlipPagerTitleView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * The order, history-clear, search-button, clear-text, add-goods and back views are handled in one
 * onClick switch on the view id. The other listeners are anonymous classes set up in getData,
 * setOnClick, initTabLayout, initListView2 and queryCommonUsedGoods.
 */
public class OrderEditlistSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private GridView mListview;
    private EditText mEtSearch;
    private PullToRefreshLayout mPullListview;
    private RecyclerView mListview2;
    private DataUpdataTwoAdapter dataUpdataTwoAdapter;
    private ListDataSave mListDataSave;
    private SelectListAdapter mSelectListAdapter;
    private TextView mTvXiadan;
    private TextView mIvShuzi;
    private ImageView mIvDelete;
    /**
     * Created on the first showLoading call and then reused. showLoading and hideLoading only show
     * or dismiss it, so several overlapping requests share this one dialog, and the first
     * hideLoading closes it for all of them.
     */
    public ProgressDialog progressDialog;
    private TextView mTvPricesum;
    private LinearLayout mTvNotting;
    private LinearLayout mLlMain;
    /**
     * Read from the intent in getData. A goodsPoint of 1, 2 or 3 makes prices come from priceStr
     * instead of price. An orderPoint of 2, 3 or 4 sets how many decimals the total shows. The
     * request builders read the user from the intent extra again instead of using this field.
     */
    private UserBean userBean;
    /**
     * Taken from the canteenId extra, or -1 when the extra is absent. It is sent as text with the
     * cart, goods, delete and addCart requests.
     */
    private int getCanteenId = 0;
    /**
     * Set at the end of onCreate. hideKeyboard gets its own InputMethodManager and does not use
     * this one.
     */
    InputMethodManager imm;
    private GridView mGridView;
    private ImageView mIdDele;
    private TextView mTvQuxiao;
    private MagicIndicator mTl2;
    private ViewPager mVp;
    /**
     * Per-tab titles, category ids and depths, filled from list3 in initTabLayout. Index i of each
     * array, and of mDataList, mDataList2 and mDataList3, belongs to the same tab.
     */
    private String[] mTitles;
    private String[] categoryId, depth;
    private ChangYongListAdapter changYongListAdapter;
    private ImageView mIvAdd, mFanhui;
    private PopupWindow orderStylePopupWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newnew_order2);
        ViewUtil.init(OrderEditlistSearchActivity.this);
        // initView must run first, because getData and setOnClick use the views it binds.
        initView();
        // getData reads the intent and starts the common-goods request. The cart and goods lists
        // load only after a search, a history tap or a common-goods tap, because none of these
        // calls shitang.
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Creates the dialog once and shows it only when it is not already visible. Nested calls, such
     * as shitang followed by shangpin, therefore keep one dialog on screen until shangpin's
     * callback hides it.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(
                    this);
        }
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so the failure
     * callbacks can call it without checking first.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Binds the views and registers this activity as the click listener for tv_xiadan, tv_quxiao,
     * iv_delete, id_dele, iv_add and fanhui. onClick then dispatches on these ids.
     */
    private void initView() {
        mPullListview = (PullToRefreshLayout) findViewById(R.id.pull_listview);
        mListview2 = (RecyclerView) findViewById(R.id.listview2);
        mTvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        mTvXiadan.setOnClickListener(this);
        mIvShuzi = (TextView) findViewById(R.id.iv_shuzi);
        mTvPricesum = (TextView) findViewById(R.id.tv_priceum);
        mTvNotting = (LinearLayout) findViewById(R.id.tv_notting);
        mLlMain = (LinearLayout) findViewById(R.id.ll_main);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvQuxiao = (TextView) findViewById(R.id.tv_quxiao);
        mTvQuxiao.setOnClickListener(this);
        mListview = (GridView) findViewById(R.id.listview);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.gridView);
        mIdDele = (ImageView) findViewById(R.id.id_dele);
        mIdDele.setOnClickListener(this);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        mTl2 = (MagicIndicator) findViewById(R.id.tl_2);
        mVp = (ViewPager) findViewById(R.id.vp);
        mFanhui = (ImageView) findViewById(R.id.fanhui);
        mFanhui.setOnClickListener(this);

    }

    /**
     * The category filter that shangpin sends as categoryId and depth. Empty strings send no
     * category. The search paths and the common-goods tap reset both to empty, and a tab tap sets
     * them from that tab.
     */
    private String fenleiid = "", depthid = "";

    /**
     * Reads the launch extras: shuliang fills the badge, jiage the total text and canteenId the
     * canteen. It then loads the stored search history into the history grid and starts the
     * common-goods request. A history tap first puts the entry in the search box. If edits are
     * pending, add2 mode 1 saves them and then resets the filter and calls shitang itself.
     * Otherwise the tap does that reset and call directly.
     */
    private void getData() {
        // VERSION_CODES.M is API 23, so the status bar is tinted only on Android 6.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
        }
        Intent intent = getIntent();
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // The badge is made visible only for a non-empty count. With an empty extra it keeps the
        // visibility set by the layout.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("shuliang"))) {
            mIvShuzi.setVisibility(View.VISIBLE);
        }
        // The badge and total begin with the values passed in. shitang later overwrites them from
        // the server's cart.
        mIvShuzi.setText(getIntent().getStringExtra("shuliang"));
        getCanteenId = intent.getIntExtra("canteenId", -1);
        mTvPricesum.setText(getIntent().getStringExtra("jiage"));
        // History is saved and read under the same key, tab. A query saved by a search on this
        // screen is therefore in the list on the next visit.
        mListDataSave = new ListDataSave(OrderEditlistSearchActivity.this, tab);
        mStringList = mListDataSave.getDataList(tab);
        mSelectListAdapter = new SelectListAdapter(OrderEditlistSearchActivity.this, mStringList);
        // mListview shows the search history. The common goods go into mGridView once
        // queryCommonUsedGoods succeeds.
        mListview.setAdapter(mSelectListAdapter);
        mSelectListAdapter.setSetOnclickListener(new SelectListAdapter.SetOnclickListener() {
            @Override
            public void onClick(int position) {
                // The text is set first, because shangpin reads the keyword from mEtSearch when it
                // builds its request.
                mEtSearch.setText(mStringList.get(position));
                // Both branches end in the same reload from page 1 with no category filter. With
                // pending edits, the reload waits until addCart has succeeded.
                if (itemsBeenList.size() > 0) {
                    add2(itemsBeenList, 1);
                } else {
                    fenleiid = "";
                    depthid = "";
                    p = 1;
                    shitang();
                }
            }
        });
        queryCommonUsedGoods();
    }

    private void setOnClick() {
        mPullListview.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Pulling down reloads nothing. It only ends the refresh and load-more animations.
                mPullListview.finishRefresh();
                mPullListview.finishLoadMore();
            }

            @Override
            public void loadMore() {
                // p is raised before the request, so firstIndex moves on by 20 rows: p going from
                // 2 to 3 gives firstIndex 40. With pending edits, add2 mode 4 saves them and then
                // loads page p. If that save fails with an error, add2 steps p back.
                p++;
                if (itemsBeenList.size() > 0) {
                    add2(itemsBeenList, 4);
                } else {
                    shangpin(p, 1, 1);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. A non-empty query is added to
                // the history when no equal entry exists there, and the updated list is stored
                // again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(mEtSearch.getText().toString())) {
                        biaoshi = 0;
                        // A linear scan with no early exit. biaoshi ends as 1 if any entry equals
                        // the query, so this path does not add the same text twice.
                        for (int i = 0; i < mStringList.size(); i++) {
                            if (mStringList.get(i).equals(mEtSearch.getText().toString())) {
                                biaoshi = 1;
                            }
                        }
                        if (biaoshi == 0) {
                            mStringList.add(mEtSearch.getText().toString());
                            mListDataSave.setDataList(tab, mStringList);
                        }
                    }

                    mSelectListAdapter.notifyDataSetChanged();
                    if (itemsBeenList.size() > 0) {
                        add2(itemsBeenList, 1);
                    } else {
                        fenleiid = "";
                        depthid = "";
                        p = 1;
                        shitang();
                    }
                }
                // The keyboard is hidden after every editor action, not only after a search.
                hideKeyboard(OrderEditlistSearchActivity.this);
                // Returning false leaves the action unconsumed, so the EditText still applies its
                // default handling.
                return false;
            }
        });
    }

    /**
     * Builds one tab per category in list3 and one NewSecondFragment page per tab. Goods for a tab
     * are loaded into list2 by the title click, not by the page. mDataList, mDataList2 and
     * mDataList3 are appended to here, not cleared. That depends on shangpin clearing them when
     * shang is 0, which is the only case that calls this method.
     */
    private void initTabLayout() {
        mTitles = new String[list3.size()];
        categoryId = new String[list3.size()];
        depth = new String[list3.size()];

        // Ids and depths are kept as strings so they can go straight into the request map. A
        // category with id 12 and depth 2 gives "12" and "2".
        for (int i = 0; i < list3.size(); i++) {
            mTitles[i] = list3.get(i).getCategoryName();
            categoryId[i] = list3.get(i).getCategoryId() + "";
            depth[i] = list3.get(i).getDepth() + "";
        }
        // Old pages are dropped before new ones are added, so the pager adapter gets exactly one
        // page per title.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(new NewSecondFragment());
            mDataList.add(mTitles[i]);
            mDataList2.add(categoryId[i]);
            mDataList3.add(depth[i]);
        }
        // init indicator
        final BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(adapter);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their own widths and the bar scrolls, instead of
        // sharing the width evenly.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows mDataList. It matches the pager's page count once
                // initTabLayout has refilled both from the same list3.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Log.i("getTitleView", index + "===");
                SimplePagerTitleView simplePagerTitleView;
                simplePagerTitleView = new ColorFlipPagerTitleView(context);

                // index is the tab position. It is also valid for mDataList2 and mDataList3,
                // because all three lists are filled in one loop.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#595959"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#29BE88"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap filters by that tab's category and depth and reloads page 1:
                        // list2 is replaced and the tabs are kept.
                        fenleiid = mDataList2.get(index);
                        depthid = mDataList3.get(index);
                        Log.i("cuisineId是多少", "onSuccess: " + mDataList2.get(index));
                        p = 1;
                        shangpin(p, 0, 1);
                        // The pager follows the tap. In this class only this click listener calls
                        // shangpin for a tab, so swiping between pages does not load goods.
                        mVp.setCurrentItem(index);

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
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

        // Binding lets pager swipes move the indicator and change the selected title.
        ViewPagerHelper.bind(mTl2, mVp);
    }

    /**
     * The current 1-based goods page. shangpin turns it into firstIndex = (p - 1) * 20, so page 1
     * starts at row 0. Searches, tab taps and onActivityResult reset it to 1, and loadMore raises
     * it.
     */
    private int p = 1;
    // 搜索框
    private List<String> mStringList = new ArrayList<>();
    /**
     * A scratch flag for the duplicate check in the two search paths. 1 means the query is already
     * in the history.
     */
    private int biaoshi = 0;
    /**
     * The storage key for the search history. getData loads the history list under it and builds
     * the history adapter over that same list object, so later adds and clears change the list in
     * place and then notify the adapter.
     */
    private final String tab = "Select";
    /**
     * Titles of the current tabs, used by the navigator adapter for its count and labels.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<String> mDataList2 = new ArrayList<>();
    private List<String> mDataList3 = new ArrayList<>();
    /**
     * One page per tab, shown through BaseViewPagerAdapter. It is rebuilt each time initTabLayout
     * runs.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private List<FenLeiBean.ItemsBean.ChildItemsBean> list = new ArrayList<>();
    // 上方 的数据

    private void shangpin(final int p, final int chuan, final int shang) {
        // p is the page number. chuan 0 replaces list2 and makes initListView2 build a new
        // adapter, while chuan 1 appends and only notifies the adapter. shang 0 also rebuilds the
        // category tabs from the response. The clearing happens here, before the request, so the
        // lists are emptied even when the request fails.
        showLoading();
        if (shang == 0) {
            // The tab lists are emptied now and refilled by initTabLayout in the success callback.
            list3.clear();
            mDataList.clear();
            mDataList2.clear();
            mDataList3.clear();
        }
        // A p of 0 also forces list2 to be replaced rather than appended to.
        if (p == 0 || chuan == 0) {
            list2.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 右侧上片商品数据 服务接口：getGoodsByCategoryId
                Log.e("接口：", "刷新右侧。。。");
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap();
                map.put("service", "stcpservice");
                map.put("cmd", "getGoodsByCategoryId");
                map.put("categoryId", fenleiid);
                map.put("depth", depthid);
                // The keyword is whatever the search box holds when the thread runs. History and
                // common-goods taps set the text before they start a reload.
                map.put("keyword", mEtSearch.getText().toString());
                // The user is read from the intent extra again for every request, not from the
                // userBean field.
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id
                map.put("canteenId", getCanteenId + "");// 食堂Id
                map.put("orderDate", getIntent().getStringExtra("date")); // yyyy-mm-dd
                // firstIndex is a zero-based row offset. With pageSize 20, page 3 asks for rows 40
                // to 59.
                map.put("firstIndex", ((p - 1) * 20) + "");
                map.put("pageSize", "20");
                map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                Log.i("按分类查询商品", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "getGoodsByCategoryId", new CallbackListener() {

                    @Override
                    public void onCallbackSuccess(String msg) {
                        hideLoading();
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        L.e("返回的数据-常用" + msg);
                        ShangPianBean shangPianBean = new Gson().fromJson(msg, new TypeToken<ShangPianBean>() {
                        }.getType());
                        // A null items array is reported as the last page and leaves list2 as it
                        // was. A non-null array is appended for any p except 0, which replaces the
                        // list instead.
                        if (shangPianBean.getResult().isSuccess()) {
                            if (shangPianBean.getItems() == null) {
                                Toast.makeText(OrderEditlistSearchActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            } else if (p != 0) {
                                list2.addAll(shangPianBean.getItems());
                            } else {
                                list2 = shangPianBean.getItems();
                            }
                            // The tabs come from the same response's categoryItems, so they follow
                            // the current keyword and category filter.
                            if (shang == 0) {
                                list3 = shangPianBean.getCategoryItems();
                                initTabLayout();
                            }
                            mPullListview.finishRefresh();
                            mPullListview.finishLoadMore();
                            L.e("长度是但是", "失败-" + list2.size());
                            // Checked after the append, so an empty later page keeps the earlier
                            // rows on screen. Only an empty list2 hides the tabs, the list and the
                            // refresh layout and shows the empty view.
                            if (list2.size() == 0) {
                                mTvNotting.setVisibility(View.VISIBLE);
                                mTl2.setVisibility(View.GONE);
                                mPullListview.setVisibility(View.GONE);
                                mListview2.setVisibility(View.GONE);
                            } else {
                                mPullListview.setVisibility(View.VISIBLE);
                                mListview2.setVisibility(View.VISIBLE);
                                mTl2.setVisibility(View.VISIBLE);
                                mTvNotting.setVisibility(View.GONE);
                                // chuan 1, used for loading more pages, keeps the current adapter
                                // and notifies it. chuan 0 makes initListView2 build a new adapter
                                // over list2 and the current cart items.
                                if (chuan == 1) {
                                    initListView2(1);
                                } else {
                                    initListView2(0);
                                }
                            }
                            if (list2 == null) {
                                Toast.makeText(OrderEditlistSearchActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A failed result shows the server's message. list2 and the tabs stay
                            // as they were left before the request.
                            Toast.makeText(OrderEditlistSearchActivity.this, shangPianBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        // p is not changed on failure, so a plain load-more with no pending edits
                        // keeps the raised page number.
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        L.e("按分类查询商品（分页）接口", "失败-" + error);
                        hideLoading();
                    }
                });
            }
        }).start();
    }

    // 常用
    private List<ChangYongBean.ItemsBeanX.ItemsBean> resultBeans = new ArrayList<>();

    // 下片 商品 服务接口：getGoodsByCategoryId

    private List<ShangPianBean.ItemsBean> list2 = new ArrayList<>();
    /**
     * Category items from the last shang 0 response, used to build the tabs. Rows on screen live
     * in list2, and each row carries its own orderQty and remark, which the adapter callbacks edit
     * directly.
     */
    private List<ShangPianBean.CategoryItemsBean> list3 = new ArrayList<>();

    // 收藏 取消收藏
    private void shoucangquxiao(final int arg) {
        // Flips the row's collected flag before sending, so isCollect carries the new state: "1"
        // after collecting, "0" after removing. A failure flips the flag back, redraws that row
        // and shows the error.
        new Thread(new Runnable() {
            @Override
            public void run() {
                list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());
                // 服务接口：collectOrNotGoods
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap();
                map.put("service", "stcpservice");
                map.put("cmd", "collectOrNotGoods");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id
                // The goods is identified to the server by goodsNo, goodsType and sellerCode.
                map.put("goodsNo", list2.get(arg).getGoodsNo());
                map.put("goodsType", list2.get(arg).getGoodsType() + "");
                map.put("sellerCode", list2.get(arg).getSellerCode());
                map.put("isCollect", list2.get(arg).isIsCollected() ? "1" : "0");
                Log.i("收藏传的", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "collectOrNotGoods", new CallbackListener() {

                    @Override
                    public void onCallbackSuccess(String msg) {
                        L.e("收藏和取消收藏常用商品-" + msg);
                        // Only row arg is redrawn. arg is the adapter position from the danwei or
                        // collect callback.
                        dataUpdataTwoAdapter.notifyItemChanged(arg);

                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("收藏和取消收藏常用商品", "失败-" + error);
                        list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());
                        dataUpdataTwoAdapter.notifyItemChanged(arg);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearchActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * The last successful response from shitang. Its items list is the local cart copy: edits add,
     * replace or remove entries there, and the badge and total are recomputed from it. add2 parses
     * its own response into a local variable, so saving does not replace this field.
     */
    private ShiTangBean shiTangBean; // 食堂 采购明细

    /**
     * Edits not yet sent to the server, one entry per goodsNo plus unitName. add2 sends all of
     * them with addCart and clears the list only on a successful result. Searches, history taps,
     * load-more, the order button and the back views all go through add2 while the list is
     * non-empty.
     */
    private List<ShiTangBean.ItemsBean> itemsBeenList = new ArrayList<>();// 存放

    /**
     * Fetches the cart for the date and canteen, updates the badge and total from it, then loads
     * goods page p with fresh tabs through shangpin(p, 0, 0). The loading dialog stays up across
     * both requests and is hidden by shangpin. When the response has no items list, goods are not
     * loaded and the dialog is hidden here.
     */
    private void shitang() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "获取用户食堂及食堂采购计划明细");

                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap();
                map.put("service", "stcpservice");
                map.put("cmd", "getCanteensAndCustomerCar");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id
                map.put("orderDate", getIntent().getStringExtra("date")); // yyyy-mm-dd
                map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                map.put("canteenId", getCanteenId + "");
                Log.i("食堂参数", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "getCanteensAndCustomerCar", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String msg) {
                        L.e("食堂返回的数据" + msg);
                        // The field is replaced only here. The adapter built after this response
                        // is given its items list.
                        shiTangBean = new Gson().fromJson(msg, new TypeToken<ShiTangBean>() {
                        }.getType());
                        if (shiTangBean.getResult().isSuccess()) {
                            // The badge shows the server's qtyCount and is hidden when that count
                            // is 0.
                            if (shiTangBean.getQtyCount() > 0) {
                                mIvShuzi.setVisibility(View.VISIBLE);
                            } else {
                                mIvShuzi.setVisibility(View.GONE);
                            }
                            mIvShuzi.setText(shiTangBean.getQtyCount() + "");
                            // orderPoint picks the number of decimals: 4 uses "#,##0.0000", so
                            // 1234.5 shows as ￥1,234.5000 with English number symbols, and 2 shows
                            // ￥1,234.50. Any other value leaves the total text unchanged.
                            if (userBean.getOrderPoint() == 4) {
                                DecimalFormat decimalFormat = new DecimalFormat("#,##0.0000");
                                mTvPricesum.setText("￥" + decimalFormat.format(new Double(shiTangBean.getPriceSum())));
                            }
                            if (userBean.getOrderPoint() == 3) {
                                DecimalFormat decimalFormat = new DecimalFormat("#,##0.000");
                                mTvPricesum.setText("￥" + decimalFormat.format(new Double(shiTangBean.getPriceSum())));
                            }
                            if (userBean.getOrderPoint() == 2) {
                                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                                mTvPricesum.setText("￥" + decimalFormat.format(new Double(shiTangBean.getPriceSum())));
                            }
                            // shang 0 rebuilds the tabs and chuan 0 replaces list2, so each search
                            // begins with a fresh list and tab bar.
                            if (shiTangBean.getItems() != null) {
                                shangpin(p, 0, 0);
                            } else {
                                hideLoading();
                            }
                        }
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("获取用户食堂及食堂采购计划明细报错", "失败-" + error);
                        hideLoading();
                    }
                });
            }
        }).start();

    }

    // 增加东西
    /**
     * cartId 有的为0（添加），有的为原始cartId（改变删除）
     *
     * @param show 是否刷新商品列表
     */
    private void addShiTangBeanItemsBean(ShiTangBean.ItemsBean bean, boolean show) {
        // Inserts or replaces one edited line in the pending list and, when it has a quantity, in
        // the cart copy, keyed by goodsNo plus unitName, then recomputes the badge and total from
        // the cart copy. A line with neither quantity nor remark is ignored.
        if ((StringUtils.isEmpty(bean.getOrderQty()) && StringUtils.isEmpty(bean.getRemark()))) {
            Log.i("是不是这里啊", "2");
            return;
        }
        // shibushi is a found flag used in turn for both lists. jiage collects the total from the
        // cart copy.
        int shibushi = 0;
        double jiage = 0;
        // The scan of the pending list has no break, so every matching entry is replaced. The scan
        // of the cart copy below stops at the first match.
        for (int i = 0; i < itemsBeenList.size(); i++) {
            if (itemsBeenList.get(i).getGoodsNo().equals(bean.getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(bean.getUnitName())) {
                itemsBeenList.set(i, bean);
                shibushi = 1;
            }
        }
        if (shibushi == 0) {
            itemsBeenList.add(bean);
        }
        Log.i("刷事发后is阿飞厚爱3", list2.get(0).getOrderQty() + "个");
        // show is true from the add and reduce callbacks, which then get a full list redraw. It is
        // false from the typed quantity and remark callbacks, which skip the redraw.
        if (show) {
            dataUpdataTwoAdapter.notifyDataSetChanged();
        }
        // The cart copy takes the line only when it has a quantity, since the total parses it.
        if (!StringUtils.isEmpty(bean.getOrderQty())) {
            shibushi = 0;
            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                if (shiTangBean.getItems().get(i).getGoodsNo().equals(bean.getGoodsNo()) && shiTangBean.getItems().get(i).getUnitName().equals(bean.getUnitName())) {
                    shiTangBean.getItems().set(i, bean);
                    shibushi = 1;
                    break;
                }
            }
            if (shibushi == 0) {
                shiTangBean.getItems().add(bean);
            }
        }


        // Each cart line adds price times quantity. priceStr "2.5" with orderQty "4" adds 10.0.
        // goodsPoint 1, 2 or 3 reads priceStr, and any other value reads price.
        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
            if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                jiage += (Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty()));
            } else {
                jiage += (Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty()));

            }
        }
        // The badge counts cart lines, not units. Two goods at quantity 5 each show 2.
        shiTangBean.setQtyCount(shiTangBean.getItems().size());
        mIvShuzi.setVisibility(View.VISIBLE);
        mIvShuzi.setText(shiTangBean.getQtyCount() + "");

        if (userBean.getOrderPoint() == 4) {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.0000");
            mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
        }
        if (userBean.getOrderPoint() == 3) {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.000");
            mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
        }
        if (userBean.getOrderPoint() == 2) {
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
            mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
        }
        Log.i("是不是这里啊", "3");
    }

    /**
     * Sends the pending edits, then continues according to mode i: 1 reloads the cart and goods
     * from page 1, 2 fetches the whole cart and opens the order screen, 3 closes the screen, and 4
     * loads page p. The parameter shadows the field, and every caller in this class passes the
     * field itself, so clear() below empties the shared pending list.
     */
    private void add2(final List<ShiTangBean.ItemsBean> itemsBeenList, final int i) {
        // With nothing to save, the request is skipped. The filter is reset, and both shitang and
        // shangpin(p, 0, 0) are started directly with the current p.
        if (itemsBeenList.size() == 0) {
            if (p == 0) {
                list2.clear();
            }
            Log.i("小偷3", "啊飒飒发");
            fenleiid = "";
            depthid = "";
            shitang();
            shangpin(p, 0, 0);
            return;
        } else {
            // The dialog is hidden in either callback.
            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 服务接口：addCart
                    Log.e("接口：", "增加。。。");
                    CommonModel commonModel = new CommonModel();
                    HashMap map = new HashMap();
                    map.put("service", "stcpservice");
                    map.put("cmd", "addCart");
                    map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                    map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id

                    List<DownOrderBean> downOrderBeanList = new ArrayList<>();
                    List<ShiTangBean.ItemsBean> resultBeans = itemsBeenList;
                    // Each pending line becomes a DownOrderBean for the goodsItems JSON. The
                    // single-line keys set inside the loop are overwritten on each pass, so after
                    // the loop they hold the last line's values.
                    for (ShiTangBean.ItemsBean itemsBean : resultBeans) {
                        DownOrderBean downOrderBean = new DownOrderBean();
                        downOrderBean.setRemark(itemsBean.getRemark());
                        downOrderBean.setUnitName(itemsBean.getUnitName());
                        downOrderBean.setUnitId(itemsBean.getUnitId() + "");
                        downOrderBean.setGoodsNo(itemsBean.getGoodsNo());
                        downOrderBean.setGoodsType(itemsBean.getGoodsType() + "");
                        downOrderBean.setSellerCode(itemsBean.getSellerCode());
                        downOrderBean.setGoodsName(itemsBean.getGoodsName());
                        downOrderBean.setOrderQty(itemsBean.getOrderQty() + "");

                        map.put("canteenId", getCanteenId + "");
                        map.put("goodsNo", itemsBean.getGoodsNo());
                        map.put("remark", itemsBean.getRemark());
                        map.put("unitId", itemsBean.getUnitId() + "");
                        map.put("unitName", itemsBean.getUnitName());
                        map.put("sellerCode", itemsBean.getSellerCode());
                        Log.i("SHULIA00", itemsBean.getOrderQty() + "");
                        map.put("orderQty", itemsBean.getOrderQty() + "");
                        downOrderBeanList.add(downOrderBean);
                    }
                    Log.i("2222222222222222222商品参数", "时间2：" + getIntent().getStringExtra("date") + "   参数  ： " + new Gson().toJson(downOrderBeanList));
                    // The JSON string is built before clear() runs, so emptying the list
                    // afterwards does not change what is sent.
                    map.put("goodsItems", new Gson().toJson(downOrderBeanList));
                    downOrderBeanList.clear();
                    map.put("orderDate", getIntent().getStringExtra("date"));
                    Log.i("搜索界面添加购物车打印参数：", StringUtils.mapToStrMap(map));
                    commonModel.startRequest(map, "addCart", new CallbackListener() {
                        @Override
                        public void onCallbackSuccess(String msg) {
                            hideLoading();
                            L.e("返回的数据2222222222222222222商品参数-" + msg);
                            try {
                                ShiTangBean shiTangBean = new Gson().fromJson(msg, new TypeToken<ShiTangBean>() {
                                }.getType());
                                if (shiTangBean.getResult().isSuccess()) {
                                    // The edits are cleared only when the server reports success.
                                    // Any other outcome keeps them for the next attempt.
                                    itemsBeenList.clear();

                                    switch (i) {
                                        case 1:
                                            fenleiid = "";
                                            depthid = "";
                                            p = 1;
                                            shitang();
                                            break;
                                        case 2:
                                            // Mode 2 comes from the order button: cardata loads
                                            // the whole cart for the date and passes it to next.
                                            cardata();
                                            break;
                                        case 3:
                                            finish();
                                            break;
                                        case 4:
                                            // Mode 4 passes chuan 1 to append page p, which
                                            // loadMore has already raised.
                                            shangpin(p, 1, 1);
                                            break;

                                    }
                                } else {
                                    // A non-success result shows the server's message. The pending
                                    // edits stay, and p is not stepped back, even in mode 4.
                                    Toast.makeText(OrderEditlistSearchActivity.this, shiTangBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // If parsing fails before the success check, this hides the
                                // dialog and shows a message, and the pending edits stay in the list.
                                hideLoading();
                                Toast.makeText(OrderEditlistSearchActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                                Log.e("报错了", "胜多负少的");
                            }
                        }

                        @Override
                        public void onCallbackFailed(String error) {
                            hideLoading();
                            L.e("添加购物车才错错错错错错", "失败-" + error);
                            // Mode 3 closes the screen even when the save fails, so the unsent
                            // edits are dropped along with the activity.
                            if (i == 3) {
                                finish();
                            } else {
                                // The screen stays with the edits still pending; a failed
                                // load-more gives its page back.
                                if (i == 4) {
                                    p--;
                                    mPullListview.finishLoadMore();
                                }
                                dataUpdataTwoAdapter.notifyDataSetChanged();
                            }
                            Toast.makeText(OrderEditlistSearchActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }).start();
        }
    }

    // 删除购物车商品
    private void del(final String cartId) {

        // Deletes one cart line by its cartId. The callers have already removed the line from both
        // local lists, so success only redraws the list, and a failure is logged without restoring
        // anything.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 服务接口：deleteCartGoods
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap();
                map.put("service", "stcpservice");
                map.put("cmd", "deleteCartGoods");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id
                map.put("orderDate", getIntent().getStringExtra("date")); // yyyy-mm-dd
                map.put("canteenId", getCanteenId + "");
                // deletedCartIds carries a single id in each call from this class.
                map.put("deletedCartIds", cartId);

                Log.i("打印删除参数：", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "deleteCartGoods", new CallbackListener() {

                    @Override
                    public void onCallbackSuccess(String msg) {
                        L.e("返回的数据-删除成功" + msg);
                        dataUpdataTwoAdapter.notifyDataSetChanged();
                        Log.i("刷新list2", "4");
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("水电费第三方士大夫", "失败-" + error);
                        hideLoading();
                    }
                });
            }
        }).start();
    }

    /**
     * chong 0 with rows present builds a new adapter over list2 and the cart copy's items, passes
     * it goodsPoint and attaches the callbacks below. Otherwise the existing adapter is only
     * notified. Because shitang always goes on to chuan 0, each new cart response gets an adapter
     * over its own items list whenever goods come back.
     */
    private void initListView2(final int chong) {
        Log.e("接口：", "刷新商品" + chong);
        if (list2.size() > 0 && chong == 0) {
            // A new LinearLayoutManager is set on each rebuild, giving a vertical list.
            mListview2.setLayoutManager(new LinearLayoutManager(this));
            dataUpdataTwoAdapter = new DataUpdataTwoAdapter(OrderEditlistSearchActivity.this, list2, userBean.getGoodsPoint(), shiTangBean.getItems());
            mListview2.setAdapter(dataUpdataTwoAdapter);

            dataUpdataTwoAdapter.setSetOnClickListenter(new DataUpdataTwoAdapter.SetOnClickListenter() {
                @Override
                public void danwei(int i) {
                    // The danwei callback toggles the collected state, the same as collect.
                    shoucangquxiao(i);
                }

                @Override
                public void shuliang(final int position, final String quan) {
                    // Quantities arrive as text. "0" removes the line, the same text as the row's
                    // current value does nothing, and any other text is stored as a change.
                    if (quan.equals("0")) {
                        // 数量为0时从购物车删除
                        list2.get(position).setOrderQty("");
                        // The pending entry is dropped so add2 will not send it again. The cart
                        // line is deleted on the server at once, using the cartId found in the
                        // cart copy.
                        for (int i = 0; i < itemsBeenList.size(); i++) {
                            if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                itemsBeenList.remove(i);
                                break;
                            }
                        }
                        // 左侧删 .
                        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                            if (list2.get(position).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo()) && list2.get(position).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName())) {
                                Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
                                del(shiTangBean.getItems().get(i).getCartId() + "");
                                shiTangBean.getItems().remove(i);
                                break;
                            }

                        }
                        // 左侧数量 价格 计算 .
                        mIvShuzi.setText(shiTangBean.getItems().size() + "");
                        // The same total as in addShiTangBeanItemsBean, recomputed after the
                        // removal. An empty cart gives 0, shown as ￥0.00 when orderPoint is 2.
                        double jiage = 0;
                        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                            if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                jiage += (Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty()));
                            } else {
                                jiage += (Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty()));

                            }
                        }
                        shiTangBean.setQtyCount(shiTangBean.getItems().size());
                        if (userBean.getOrderPoint() == 4) {
                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.0000");
                            mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
                        }
                        if (userBean.getOrderPoint() == 3) {
                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.000");
                            mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
                        }
                        if (userBean.getOrderPoint() == 2) {
                            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                            mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
                        }
                        Log.i("是不是这里啊", "7");
                    } else if (quan.equals(list2.get(position).getOrderQty())) {
                        // 数量未变化
                    } else {
                        // 修改数量
                        Log.e("接口：", "右侧数量输入框回调");

                        // Builds a new entry from the row with the typed quantity and no cartId.
                        // addShiTangBeanItemsBean matches it by goodsNo and unitName. The
                        // comparison above is on text, so "2" typed over "2.0" counts as a change.
                        ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                        itemsBean.setGoodsName(list2.get(position).getGoodsName());
                        if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                            itemsBean.setPriceStr(list2.get(position).getPriceStr());
                        } else {
                            itemsBean.setPrice(list2.get(position).getPrice());
                        }
                        itemsBean.setRemark(list2.get(position).getRemark());
                        // Ids and types are strings in ShangPianBean rows and ints in ShiTangBean
                        // entries, so they are parsed here.
                        itemsBean.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
                        itemsBean.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
                        itemsBean.setSellerCode(list2.get(position).getSellerCode());
                        itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                        itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                        itemsBean.setUnitName(list2.get(position).getUnitName());
                        itemsBean.setImage(list2.get(position).getImage());
                        itemsBean.setOrderQty(quan);
                        list2.get(position).setOrderQty(quan);
                        // The row's orderQty is updated first, so typing the same value again
                        // falls into the unchanged branch.
                        addShiTangBeanItemsBean(itemsBean, false);
                    }
                }

                @Override
                public void beizhu(int position, String s) {
                    // Only a changed remark is stored. The entry copies both price fields and the
                    // row's current quantity. If that quantity is empty, addShiTangBeanItemsBean
                    // keeps the remark in the pending list but leaves the cart copy and the total
                    // alone.
                    if (!s.equals(list2.get(position).getRemark())) {
                        Log.e("接口：", "右侧备注输入框回调");
                        ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                        itemsBean.setGoodsName(list2.get(position).getGoodsName());
                        itemsBean.setPrice(list2.get(position).getPrice());
                        itemsBean.setPriceStr(list2.get(position).getPriceStr());
                        itemsBean.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
                        itemsBean.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
                        itemsBean.setSellerCode(list2.get(position).getSellerCode());
                        itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                        itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                        itemsBean.setUnitName(list2.get(position).getUnitName());
                        itemsBean.setImage(list2.get(position).getImage());
                        itemsBean.setOrderQty(list2.get(position).getOrderQty());
                        itemsBean.setRemark(s);
                        list2.get(position).setRemark(s);
                        addShiTangBeanItemsBean(itemsBean, false);
                    }
                }

                @Override
                public void collect(int position) {
                    shoucangquxiao(position);
                }

                @Override
                public void add(int position) {
                    Log.e("接口：", "右侧数量+");
                    ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                    // cartId 0 marks an entry with no existing cart line, as the note above
                    // addShiTangBeanItemsBean says. The quantity is the row's value at the moment
                    // the adapter calls back.
                    itemsBean.setCartId(0);
                    if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                        itemsBean.setPriceStr(list2.get(position).getPriceStr());
                    } else {
                        itemsBean.setPrice(list2.get(position).getPrice());
                    }
                    itemsBean.setRemark(list2.get(position).getRemark());
                    itemsBean.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
                    itemsBean.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
                    itemsBean.setSellerCode(list2.get(position).getSellerCode());
                    itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                    itemsBean.setRemark(list2.get(position).getRemark());
                    itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                    itemsBean.setUnitName(list2.get(position).getUnitName());
                    itemsBean.setGoodsName(list2.get(position).getGoodsName());
                    itemsBean.setOrderQty(list2.get(position).getOrderQty());
                    itemsBean.setImage(list2.get(position).getImage());
                    addShiTangBeanItemsBean(itemsBean, true);

                }

                @Override
                public void detial(int position) {
                    List<String> imagesString = new ArrayList<String>();
                    // Previews the row's single image from index 0, loading the original file and
                    // closing on a drag. A row with an empty image does nothing.
                    if (!StringUtils.isEmpty(list2.get(position).getImage())) {
                        imagesString.add(list2.get(position).getImage());
                        ImagePreview
                                .getInstance()
                                .setContext(OrderEditlistSearchActivity.this)
                                .setIndex(0)
                                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                .setEnableDragClose(true)
                                .setImageList(imagesString)
                                .start();
                    }
                }

                @Override
                public void reduce(int position) {
                    // Quantities are parsed as doubles, so "1.5" is accepted. A negative quantity
                    // returns without changing anything.
                    if (Double.parseDouble(list2.get(position).getOrderQty()) < 0) {
                        return;
                    }
                    // A non-zero quantity updates the entries. A zero quantity removes the line
                    // from the pending list, the server and the cart copy.
                    if (list2.size() != 0 && Double.parseDouble(list2.get(position).getOrderQty()) != 0) {
                        Log.e("接口：", "右侧数量-");
                        ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                        itemsBean.setGoodsName(list2.get(position).getGoodsName());
                        if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                            itemsBean.setPriceStr(list2.get(position).getPriceStr());
                        } else {
                            itemsBean.setPrice(list2.get(position).getPrice());
                        }
                        itemsBean.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
                        itemsBean.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
                        itemsBean.setSellerCode(list2.get(position).getSellerCode());
                        itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                        itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                        itemsBean.setUnitName(list2.get(position).getUnitName());
                        itemsBean.setRemark(list2.get(position).getRemark());
                        itemsBean.setImage(list2.get(position).getImage());
                        itemsBean.setOrderQty(list2.get(position).getOrderQty());
                        // cartId is copied from the cart copy so the entry stays linked to its
                        // existing cart line. With several matches, the last one wins, because the
                        // loop has no break.
                        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                            if (shiTangBean.getItems().get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && shiTangBean.getItems().get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                itemsBean.setCartId(shiTangBean.getItems().get(i).getCartId());
                            }
                        }
                        if (Double.parseDouble(itemsBean.getOrderQty()) < 0) {
                            return;
                        }
                        // Replaces the pending entry in place. If there is none, the call in the
                        // else below adds it.
                        for (int i = 0; i < itemsBeenList.size(); i++) {
                            if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                itemsBeenList.set(i, itemsBean);

                                break;
                            }
                        }
                        Log.i("adapter减", "HUIDAO：" + list2.get(position).getOrderQty());
                        // At zero the line leaves both lists and the server and is not added back.
                        if (Double.parseDouble(itemsBean.getOrderQty()) == 0) {
                            // 右侧数量置零； itemsbeenlist自删
                            list2.get(position).setOrderQty("");
                            del(itemsBean.getCartId() + "");
                            for (int i = 0; i < itemsBeenList.size(); i++) {
                                if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                    itemsBeenList.remove(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                if (shiTangBean.getItems().get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && shiTangBean.getItems().get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                    shiTangBean.getItems().remove(i);
                                    break;
                                }
                            }
                            dataUpdataTwoAdapter.notifyDataSetChanged();
                        } else {
                            // addShiTangBeanItemsBean also replaces the matching cart line,
                            // recomputes the badge and total, and redraws the list.
                            itemsBean.setOrderQty(list2.get(position).getOrderQty());
                            addShiTangBeanItemsBean(itemsBean, true);
                        }
                    } else {
                        // Removes the line from the pending list, the server and the cart copy.
                        // The cartId sent to del is read from the cart entry just before that
                        // entry is removed.
                        list2.get(position).setOrderQty("");
                        for (int i = 0; i < itemsBeenList.size(); i++) {
                            if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                itemsBeenList.remove(i);
                                break;
                            }
                        }
                        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                            if ((list2.get(position).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo())) && list2.get(position).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName())) {
                                Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
                                del(shiTangBean.getItems().get(i).getCartId() + "");
                                shiTangBean.getItems().remove(i);
                                break;
                            }
                        }
                        Log.i("是不是这里啊", "4");
                        dataUpdataTwoAdapter.notifyDataSetChanged();
                        Log.i("刷新list2", "5");
                    }
                    // 左侧数量 价格 计算 .
                    mIvShuzi.setText(shiTangBean.getItems().size() + "");
                    // The badge and total are rebuilt from the cart copy after either branch,
                    // using the same priceStr-or-price rule and decimal patterns as elsewhere.
                    double jiage = 0;
                    for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                        if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                            jiage += (Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty()));
                        } else {
                            jiage += (Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty()));

                        }
                    }
                    shiTangBean.setQtyCount(shiTangBean.getItems().size());
                    if (userBean.getOrderPoint() == 4) {
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.0000");
                        mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
                    }
                    if (userBean.getOrderPoint() == 3) {
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.000");
                        mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
                    }
                    if (userBean.getOrderPoint() == 2) {
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                        mTvPricesum.setText("￥" + decimalFormat.format(new Double(jiage)));
                    }
                    Log.i("是不是这里啊", "5");
                }
            });
            dataUpdataTwoAdapter.notifyDataSetChanged();
        } else {
            // The reused adapter already holds list2, which an append changes in place, so a
            // notify shows the new page.
            dataUpdataTwoAdapter.notifyDataSetChanged();
        }
    }

    private void addOurOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the goods categories and opens AddCustomerGoodsActivity with them as
                // JSON, an empty name and the user, under request code 3. onActivityResult here
                // acts only on code 555.
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap();
                map.put("service", "stcpservice");
                map.put("cmd", "findGoodsCategory");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id
                commonModel.startRequest(map, "findGoodsCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String msg) {
                        L.e("查询商品分类", "成功--" + msg);
                        GoodsCategoryBean goodsCategoryBean = new Gson().fromJson(msg, new TypeToken<GoodsCategoryBean>() {
                        }.getType());
                        Intent intent = new Intent(OrderEditlistSearchActivity.this, AddCustomerGoodsActivity.class);
                        intent.putExtra("category", new Gson().toJson(goodsCategoryBean));
                        intent.putExtra("name", "");
                        intent.putExtra("userBean", (UserBean) getIntent().getSerializableExtra("userBean"));
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("查询商品分类", "失败--" + error);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearchActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();

    }

    // 由采购计划明细组装食堂数据并进入制单页面
    private void next(DingDanBean bean) {
        // Turns the cart response into order entries per canteen. Each canteen group becomes an
        // ItemsBeanX with an empty batch number, status 0 and this date, and each of its lines
        // becomes a VarietyBean.
        List<BuyerOrderDetailByDateBean.ItemsBeanX> canteens = new ArrayList<>();
        for (int i = 0; i < bean.getItems().size(); i++) {
            BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX = new BuyerOrderDetailByDateBean.ItemsBeanX();
            itemsBeanX.setBatchNo("");
            itemsBeanX.setCanteenName(bean.getItems().get(i).getCanteenName());
            itemsBeanX.setCanteenId(bean.getItems().get(i).getCanteenId());
            itemsBeanX.setGoodsCount(bean.getItems().get(i).getGoodsCount());
            itemsBeanX.setOperateStatus(0);
            itemsBeanX.setOrderDate(getIntent().getStringExtra("date"));
            ArrayList<VarietyBean> items = new ArrayList<>();
            for (int j = 0; j < bean.getItems().get(i).getItems().size(); j++) {
                VarietyBean varietyBean = new VarietyBean();
                // Adding "" turns each value into text. By Java string concatenation, a null field
                // becomes the text "null".
                varietyBean.setOrderQty(bean.getItems().get(i).getItems().get(j).getOrderQty() + "");
                varietyBean.setActualQty(bean.getItems().get(i).getItems().get(j).getActualQty() + "");
                varietyBean.setCategoryId(bean.getItems().get(i).getItems().get(j).getCategoryId() + "");
                varietyBean.setGoodsName(bean.getItems().get(i).getItems().get(j).getGoodsName() + "");
                varietyBean.setGoodsNo(bean.getItems().get(i).getItems().get(j).getGoodsNo() + "");
                varietyBean.setStandardName(bean.getItems().get(i).getItems().get(j).getStandardName() + "");
                varietyBean.setImage(bean.getItems().get(i).getItems().get(j).getImage() + "");
                varietyBean.setGoodsType(bean.getItems().get(i).getItems().get(j).getGoodsType());
                varietyBean.setId(bean.getItems().get(i).getItems().get(j).getId() + "");
                // goodsPoint 1, 2 or 3 fills priceStr, and any other value fills price. An empty
                // value is sent as "0".
                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                    if (!StringUtils.isEmpty(bean.getItems().get(i).getItems().get(j).getPriceStr())) {
                        varietyBean.setPriceStr(bean.getItems().get(i).getItems().get(j).getPriceStr() + "");
                    } else {
                        varietyBean.setPriceStr("0");
                    }
                } else {
                    if (!StringUtils.isEmpty(bean.getItems().get(i).getItems().get(j).getPrice())) {
                        varietyBean.setPrice(bean.getItems().get(i).getItems().get(j).getPrice() + "");
                    } else {
                        varietyBean.setPrice("0");
                    }
                }
                // An empty simple number becomes "" instead of being concatenated.
                if (!StringUtils.isEmpty(bean.getItems().get(i).getItems().get(j).getGoodsSimpleNo())) {
                    varietyBean.setGoodsSimpleNo(bean.getItems().get(i).getItems().get(j).getGoodsSimpleNo() + "");
                } else {
                    varietyBean.setGoodsSimpleNo("");
                }
                varietyBean.setRemark(bean.getItems().get(i).getItems().get(j).getRemark() + "");
                varietyBean.setOrderGoodsNo(bean.getItems().get(i).getItems().get(j).getGoodsNo() + "");
                varietyBean.setUnitName(bean.getItems().get(i).getItems().get(j).getUnitName() + "");
                varietyBean.setGoodsUnitName(bean.getItems().get(i).getItems().get(j).getGoodsUnitName() + "");
                varietyBean.setUnitId(bean.getItems().get(i).getItems().get(j).getUnitId());
                varietyBean.setId(bean.getItems().get(i).getItems().get(j).getId() + "");
                items.add(varietyBean);
            }
            itemsBeanX.setItems(items);
            canteens.add(itemsBeanX);
        }

        Intent intent1 = new Intent(OrderEditlistSearchActivity.this, CreateOrderActivity.class);
        intent1.putExtra("date", getIntent().getStringExtra("date"));
        String canteen = new Gson().toJson(canteens);
        Log.i("传过去的数据", canteen);
        // The user passed on is rebuilt from the JSON stored under "userBean" in shared
        // preferences, not taken from this screen's intent.
        intent1.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(OrderEditlistSearchActivity.this, "userBean"), new TypeToken<UserBean>() {
        }.getType()));
        intent1.putExtra("canteens", canteen);
        // The order screen receives the date, the canteen list as JSON, the user and status "0".
        intent1.putExtra("status", "0");
        startActivity(intent1);
    }

    private void cardata() {
        // Loads the whole cart for the date and city. No canteenId is sent, so the result is
        // grouped by canteen for next. A successful result is passed to next, and a non-success
        // result does nothing visible.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 根据配送日期获取采购计划明细
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap();
                map.put("service", "stcpservice");
                map.put("cmd", "getCartListByOrderDate");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id
                map.put("orderDate", getIntent().getStringExtra("date")); // yyyy-mm-dd

                map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                Log.i("根据配送日期获取采购计划明细参数", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "getCartListByOrderDate", new CallbackListener() {

                    @Override
                    public void onCallbackSuccess(String msg) {
                        L.e("根据配送日期获取采购计划明细-" + msg);
                        DingDanBean bean = new Gson().fromJson(msg, new TypeToken<DingDanBean>() {
                        }.getType());
                        if (bean.getResult().isSuccess()) {
                            next(bean);
                        }
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("添加购物车报错", "失败-" + error);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearchActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    // 常用 商品
    private void queryCommonUsedGoods() {
        // Flattens the grouped common goods into resultBeans for the grid. Tapping one puts its
        // name in the search box and reloads the cart, which then loads goods for that keyword.
        // Pending edits stay; the search starts again from page 1 with no category filter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap();
                map.put("service", "stcpservice");
                map.put("cmd", "getCommonUsedGoods");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());// 客户编码
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");// 用户Id
                map.put("orderDate", getIntent().getStringExtra("date")); // yyyy-mm-dd
                Log.i("常用商品", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "getCommonUsedGoods", new CallbackListener() {

                    @Override
                    public void onCallbackSuccess(String msg) {
                        L.e("常用商品-" + msg);
                        ChangYongBean changYongBean = new Gson().fromJson(msg, new TypeToken<ChangYongBean>() {
                        }.getType());
                        if (changYongBean.getResult().isSuccess()) {
                            // The response has two levels, groups that each hold items, and all
                            // items are appended to resultBeans in order. Groups of 2 and 3 items
                            // give 5 grid cells. The list is appended to and not cleared, so each
                            // call adds to it.
                            for (int i = 0; i < changYongBean.getItems().size(); i++) {
                                for (int j = 0; j < changYongBean.getItems().get(i).getItems().size(); j++) {
                                    resultBeans.add(changYongBean.getItems().get(i).getItems().get(j));
                                }
                            }
                            // A new adapter is made on each success, over the same resultBeans
                            // list.
                            changYongListAdapter = new ChangYongListAdapter(resultBeans, OrderEditlistSearchActivity.this);
                            mGridView.setAdapter(changYongListAdapter);
                            changYongListAdapter.setSetOnclickListener(new ChangYongListAdapter.SetOnclickListener() {
                                @Override
                                public void onClick(int position) {
                                    mEtSearch.setText(resultBeans.get(position).getGoodsName());
                                    fenleiid = "";
                                    depthid = "";
                                    p = 1;
                                    shitang();
                                }
                            });
                        }
                    }

                    @Override
                    public void onCallbackFailed(String error) {
                        L.e("常用商品", "失败-" + error);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearchActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_xiadan:
                // The order button goes to the order screen through cardata. When edits are
                // pending, add2 mode 2 saves them first.
                if (itemsBeenList.size() == 0) {
                    cardata();
                } else {
                    add2(itemsBeenList, 2);
                }
                break;
            case R.id.iv_delete:
                // Clears the history in memory and, through setDataList2, in storage. The adapter
                // holds the same list, so a notify is enough.
                mStringList.clear();
                mListDataSave.setDataList2();
                mSelectListAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_quxiao:
                // The button acts only while its label is "搜索". Its steps match the keyboard
                // search, except that list2 is cleared first and an empty query is also added to
                // the history.
                if (mTvQuxiao.getText().toString().equals("搜索")) {
                    biaoshi = 0;
                    for (int i = 0; i < mStringList.size(); i++) {
                        if (mStringList.get(i).equals(mEtSearch.getText().toString())) {
                            biaoshi = 1;
                        }
                    }
                    if (biaoshi == 0) {
                        mStringList.add(mEtSearch.getText().toString());
                        mListDataSave.setDataList(tab, mStringList);
                    }
                    list2.clear();
                    mSelectListAdapter.notifyDataSetChanged();
                    if (itemsBeenList.size() > 0) {
                        add2(itemsBeenList, 1);
                    } else {
                        fenleiid = "";
                        depthid = "";
                        p = 1;
                        shitang();
                    }
                    hideKeyboard(OrderEditlistSearchActivity.this);
                }
                break;
            case R.id.id_dele:
                // Only the text is cleared. The current goods list stays until the next search.
                mEtSearch.setText("");
                break;
            case R.id.iv_add:
                addOurOrder();
                break;
            case R.id.iv_left_img:
                // Both back views and the system back key save pending edits with mode 3, which
                // then closes the screen. With nothing pending, they close at once.
                if (itemsBeenList.size() > 0) {
                    add2(itemsBeenList, 3);

                } else {
                    finish();
                }
                break;
            case R.id.fanhui:
                if (itemsBeenList.size() > 0) {
                    add2(itemsBeenList, 3);
                } else {
                    finish();
                }
                break;
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so no focused view is needed.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // super is not called. The screen closes through finish here or through add2 mode 3.
        Log.i("按下了返回键", "onBackPressed()");
        if (itemsBeenList.size() > 0) {
            add2(itemsBeenList, 3);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 555 is handled. p goes back to 1, and getData reads the intent, the
        // history and the common goods again. The cart and goods are not fetched again here.
        if (requestCode == 555) {
            p = 1;
            getData();
        }
    }
}
