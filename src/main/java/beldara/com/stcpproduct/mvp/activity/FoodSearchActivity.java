/*
 * Runs a goods search screen that has a saved search-history grid, a keyword field, scrollable
 * category tabs and a paged result list; the goods the user picks go back to the calling screen.
 * onCreate binds the views, reads the intent extras and the stored history, then wires the
 * pull-to-refresh and keyboard-search listeners. Each search, history tap, tab tap or load-more
 * goes through shangpin, which builds the request on a worker thread and sends it through
 * CommonModel. It parses the reply into list2 and, when asked, rebuilds the tabs from the reply's
 * categories. The shared fields p, fenleiid, depthid, list2 and the three tab lists carry state
 * between these calls.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.BaseViewPagerAdapter;
import beldara.com.stcpproduct.adapter.FoodSerachAdapter;
import beldara.com.stcpproduct.adapter.SelectListAdapter;
import beldara.com.stcpproduct.bean.FenLeiBean;
import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.ListDataSave;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;
import beldara.com.stcpproduct.util.pulltorefresh.BaseRefreshListener;
import beldara.com.stcpproduct.util.pulltorefresh.PullToRefreshLayout;
import beldara.com.stcpproduct.widget.ColorFlipPagerTitleView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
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

public class FoodSearchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used both to build ListDataSave and as the key for reading and writing the history list, so
     * what setDataList stores under this name is what getData loads again.
     */
    private static final String tab = "Select";
    private TextView mTvXiadan;
    private TextView mIvShuzi;
    private PullToRefreshLayout mPullListview;
    private RecyclerView mListview2;
    private LinearLayout mLlMain;
    private EditText mEtSearch;
    private TextView mTvQuxiao;
    private GridView mListview;
    private GridView mGridView;
    private ImageView mIdDele;
    private ImageView mIvAdd;
    private MagicIndicator mTl2;
    private ViewPager mVp;
    private ImageView mFanhui;
    /**
     * Takes the "canteenId" extra in getData, or -1 when the intent has no such extra.
     */
    private int getCanteenId = 0;
    private TextView mTvPricesum;
    private LinearLayout mTvNotting;
    private UserBean userBean;
    private List<ShiTangBean.ItemsBean> itemsBeenList = new ArrayList<>();
    private ListDataSave mListDataSave;

    private SelectListAdapter mSelectListAdapter;
    private ShiTangBean shiTangBean;
    /**
     * Gets the copy built in the adapter's add callback and is put into the result intent as the
     * "list" extra.
     */
    private List<ShangPianBean.ItemsBean> list4 = new ArrayList<>();
    private FoodSerachAdapter foodSerachAdapter;

    /**
     * Holds every page loaded so far for the current query; FoodSerachAdapter is built with this
     * list, and collect toggles change its entries by position.
     */
    private List<ShangPianBean.ItemsBean> list2 = new ArrayList<>();
    /**
     * Category entries from the latest reply that asked for a tab rebuild; initTabLayout sizes its
     * arrays from it.
     */
    private List<ShangPianBean.CategoryItemsBean> list3 = new ArrayList<>();
    /**
     * Starts at 1 and goes back to 1 for each new search or tab tap; loadMore adds one, and
     * shangpin turns it into firstIndex = (p - 1) * 20.
     */
    private int p = 1;//第几页
    public ProgressDialog progressDialog;

    /**
     * Creates the dialog lazily on first use and shows it only if it is not already up, so
     * repeated calls never stack dialogs.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);//外部不可点击
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a showing dialog, so both request callbacks can call it even when no dialog
     * was ever created.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newnew_order2);
        ViewUtil.init(this);
        initView();
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Looks up every view by id and registers this activity as the click listener for the buttons
     * that onClick switches on.
     */
    private void initView() {
        mPullListview = (PullToRefreshLayout) findViewById(R.id.pull_listview);
        mListview2 = findViewById(R.id.listview2);
        mTvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        mTvXiadan.setOnClickListener(this);
        mIvShuzi = (TextView) findViewById(R.id.iv_shuzi);
        mTvPricesum = findViewById(R.id.tv_priceum);
        mTvNotting = findViewById(R.id.tv_notting);
        mLlMain = findViewById(R.id.ll_main);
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
     * Reads the caller's extras (userBean, the "shuliang" count badge, canteenId and the "jiage"
     * price-sum text) and loads the search history into the grid; onActivityResult runs it again
     * for request 555.
     */
    private void getData() {


        mIvAdd.setVisibility(View.GONE);
        mTvQuxiao.setVisibility(View.GONE);
        //状态栏颜色
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
        }

        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // The count badge is made visible only when a non-empty "shuliang" extra came in; its text
        // is set either way.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("shuliang"))) {
            mIvShuzi.setVisibility(View.VISIBLE);

        }
        Intent intent = getIntent();

        mIvShuzi.setText(getIntent().getStringExtra("shuliang"));
        getCanteenId = intent.getIntExtra("canteenId", -1);
        mTvPricesum.setText(getIntent().getStringExtra("jiage"));

        mListDataSave = new ListDataSave(this, tab);
        // The history adapter is built with the list returned here, and later adds and clears on
        // mStringList are followed by notifyDataSetChanged.
        mStringList = mListDataSave.getDataList(tab);
        mSelectListAdapter = new SelectListAdapter(this, mStringList);
        mListview.setAdapter(mSelectListAdapter);
        // Tapping a history entry copies it into the keyword field, drops any category filter and
        // reloads page 1 with shang = 0, so the tabs come back from that reply.
        mSelectListAdapter.setSetOnclickListener(new SelectListAdapter.SetOnclickListener() {
            @Override
            public void onClick(int position) {
                mEtSearch.setText(mStringList.get(position));
                fenleiid = "";
                depthid = "";
                p = 1;
                shangpin(p, 0, 0);
            }
        });

    }

    /**
     * Wires pull-to-refresh and the keyboard search action; both end in shangpin with different
     * flags.
     */
    private void setOnClick() {
        mPullListview.setRefreshListener(new BaseRefreshListener() {

            // Pull-down refresh only stops both spinner animations and sends no request.
            @Override
            public void refresh() {
                mPullListview.finishRefresh();
                mPullListview.finishLoadMore();
            }

            @Override
            public void loadMore() {
                p += 1;
                shangpin(p, 1, 1);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a query; other editor actions fall through
                // to the keyboard hiding below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A non-empty keyword is saved to history only when no entry matches it
                    // exactly, so repeated searches add no duplicates; the list is written back
                    // only in that case.
                    if (!StringUtils.isEmpty(mEtSearch.getText().toString())) {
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

                    }
                    // The search runs even for an empty keyword, with the category filter cleared
                    // and shang = 0, so the tabs are rebuilt from the reply.
                    mSelectListAdapter.notifyDataSetChanged();
                    fenleiid = "";
                    depthid = "";
                    p = 1;
                    shangpin(p, 0, 0);

                }
                // The keyboard is hidden after every editor action; returning false leaves the
                // action to the default handling as well.
                hideKeyboard(FoodSearchActivity.this);

                return false;
            }
        });
    }

    /**
     * Parallel arrays indexed by tab position, filled from list3 in initTabLayout.
     */
    private String[] mTitles;
    private String[] categoryId;
    private String[] depth;
    /**
     * Set to 1 when the typed keyword already exists in history; reset to 0 before each check.
     */
    private int biaoshi = 0;
    private List<String> mStringList = new ArrayList<>();

    /**
     * Copies list3 into title, id and depth arrays, creates one NewSecondFragment per category and
     * appends the same values to mDataList, mDataList2 and mDataList3, so index i of each refers
     * to category i. shangpin clears those lists before the request, so after a rebuild they line
     * up with list3. A new pager adapter and navigator are made each time.
     */
    private void initTabLayout() {
        mTitles = new String[list3.size()];
        categoryId = new String[list3.size()];
        depth = new String[list3.size()];
        for (int i = 0; i < list3.size(); i++) {
            mTitles[i] = list3.get(i).getCategoryName();
            // Ids and depths are turned into strings here because the tab click puts them straight
            // into the request map.
            categoryId[i] = list3.get(i).getCategoryId() + "";
            depth[i] = list3.get(i).getDepth() + "";
        }
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(new NewSecondFragment());
            mDataList.add(mTitles[i]);
            mDataList2.add(categoryId[i]);
            mDataList3.add(depth[i]);
        }

        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the tabs keep their own widths and scroll sideways instead of
        // sharing the bar width equally.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count is read live from mDataList, so the navigator shows as many tabs
                // as that list holds when it asks.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Log.i("getTitleView", index + "===");
                // Each title is grey when idle and green when its page is selected.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(Color.parseColor("#595959"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#29BE88"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click sets the category filter and reloads from scratch (p = 1,
                        // tabs kept), then moves the pager to that tab.
                        fenleiid = mDataList2.get(index);
                        depthid = mDataList3.get(index);
                        Log.i("cuisineId是多少", "onSuccess: " + mDataList2.get(index));
                        p = 1;
                        shangpin(p, 0, 1);
                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a fixed 50dp-wide, 2dp-tall white line under the selected tab, with
                // rounded ends.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));//设置显示器的颜色
                return indicator;
            }
        });
        mTl2.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager swipes; tab taps still reach shangpin
        // through the click listener.
        ViewPagerHelper.bind(mTl2, mVp);
    }


    /**
     * Tab titles, category ids and depths in tab order; the click listener reads ids and depths
     * from here by index.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<String> mDataList2 = new ArrayList<>();
    private List<String> mDataList3 = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();


    /**
     * Runs one goods query. p is the page (1-based; 0 means "replace
     * the list"), chuan is 1 only for load-more, and shang is 0 when the category tabs must be
     * rebuilt from this response.
     */
    private void shangpin(int p, int chuan, int shang) {
        // The dialog is shown and the lists are cleared on the calling thread before the request
        // starts.
        showLoading();
        // With shang = 0 the tab data is emptied now, so initTabLayout refills it from the reply
        // without leftovers.
        if (shang == 0) {
            list3.clear();
            mDataList.clear();
            mDataList2.clear();
            mDataList3.clear();
        }
        // Every call except load-more (chuan = 1) drops the loaded pages before the new first page
        // comes in.
        if (p == 0 || chuan == 0) {
            list2.clear();
        }

        // The request map is built and sent on a new thread; the callbacks then update views, the
        // dialog and toasts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "刷新右侧。。。");
                CommonModel commonModel = new CommonModel();
                Map<String, String> map = new HashMap<>();
                map.put("service", "stcpservice");
                map.put("cmd", "getGoodsByCategoryId");
                map.put("categoryId", fenleiid);
                map.put("depth", depthid);
                map.put("keyword", mEtSearch.getText().toString());
                // The user fields are read again from the intent's userBean extra on each request,
                // not from the userBean field.
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                map.put("canteenId", "");
                map.put("orderDate", "");
                // A fixed page size of 20 sets the offset: p = 1 gives 0, p = 3 gives 40.
                map.put("firstIndex", (p - 1) * 20 + "");
                map.put("pageSize", "20");
                map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                Log.i("按分类查询商品", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "getGoodsByCategoryId", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {
                        hideLoading();
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        L.e("返回的数据-常用" + response);
                        Gson gson = new Gson();
                        // The whole reply is parsed into one ShangPianBean; its result flag
                        // decides between updating the lists and showing the server message.
                        ShangPianBean shangPianBean = gson.fromJson(response, new TypeToken<ShangPianBean>() {
                        }.getType());
                        if (shangPianBean.getResult().isSuccess()) {

                            // A p of 0 takes the response list object itself as list2.
                            // Every other path appends to the list it already has.
                            if (shangPianBean.getItems() == null) {
                                Toast.makeText(FoodSearchActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            } else if (p != 0) {
                                list2.addAll(shangPianBean.getItems());
                            } else {
                                list2 = shangPianBean.getItems();
                            }
                            // The tabs are rebuilt only for calls made with shang = 0, using the
                            // reply's category list.
                            if (shang == 0) {
                                list3 = shangPianBean.getCategoryItems();

                                initTabLayout();
                            }
                            mPullListview.finishRefresh();
                            mPullListview.finishLoadMore();

                            L.e("长度是但是", "失败-" + list2.size());
                            // An empty list2 switches to the nothing-found layout and hides the
                            // tabs and both lists; otherwise they are shown again.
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
                                // A load-more only refreshes the existing adapter, while any other
                                // call builds a new adapter over list2.
                                if (chuan == 1) {
                                    initListView2(1);
                                } else {
                                    initListView2(0);
                                }
                            }

                            if (list2 == null) {
                                Toast.makeText(FoodSearchActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(FoodSearchActivity.this, shangPianBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();

                        L.e("按分类查询商品（分页）接口", "失败-" + result);
                        hideLoading();

                    }
                });
            }
        }).start();

    }


    /**
     * Flips the item's collected flag before the request and sends the new state as isCollect, "1"
     * for collected and "0" otherwise. On success only that row is redrawn; on failure the flag is
     * flipped back and the server text is toasted. For example, an uncollected item becomes
     * collected and sends "1", and a failed call sets it back to uncollected.
     */
    private void shoucangquxiao(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                list2.get(position).setIsCollected(!list2.get(position).isIsCollected());
                CommonModel commonModel = new CommonModel();
                Map<String, String> map = new HashMap<>();
                map.put("service", "stcpservice");
                map.put("cmd", "collectOrNotGoods");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                map.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                map.put("goodsNo", list2.get(position).getGoodsNo());
                map.put("goodsType", list2.get(position).getGoodsType() + "");
                map.put("sellerCode", list2.get(position).getSellerCode());
                map.put("isCollect", list2.get(position).isIsCollected() ? "1" : "0");
                Log.i("收藏传的", StringUtils.mapToStrMap(map));
                commonModel.startRequest(map, "collectOrNotGoods", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {
                        L.e("收藏和取消收藏常用商品-" + response);

                        foodSerachAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        L.e("收藏和取消收藏常用商品", "失败-" + result);
                        list2.get(position).setIsCollected(!list2.get(position).isIsCollected());
                        hideLoading();
                        Toast.makeText(FoodSearchActivity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }


    /**
     * With changchuan = 0 and a non-empty list2, sets up the layout manager and a new
     * FoodSerachAdapter over list2 and the user's goods point. Any other call only notifies the
     * current adapter, so a changchuan = 0 call must already have created one.
     */
    private void initListView2(int changchuan) {
        if (list2.size() > 0 && changchuan == 0) {

            mListview2.setLayoutManager(new LinearLayoutManager(this));
            foodSerachAdapter = new FoodSerachAdapter(this, list2, userBean.getGoodsPoint());
            mListview2.setAdapter(foodSerachAdapter);
            foodSerachAdapter.setSetOnClickListenter(new FoodSerachAdapter.SetOnClickListenter() {
                @Override
                public void detial(int position) {

                }

                // Builds a new item from the tapped row's name, spec, unit, remark, number and
                // quantity, with cartId 0. It sends that item back in result code 88 under "list"
                // and closes this screen.
                @Override
                public void add(int position) {
                    ShangPianBean.ItemsBean itemsBean = new ShangPianBean.ItemsBean();
                    itemsBean.setCartId(0);
                    // The price is taken from the row's string form (getPriceStr), not from its
                    // numeric price.
                    itemsBean.setPrice(list2.get(position).getPriceStr());
                    itemsBean.setStandardName(list2.get(position).getStandardName());
                    itemsBean.setRemark(list2.get(position).getRemark());
                    itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                    itemsBean.setUnitName(list2.get(position).getUnitName());
                    itemsBean.setGoodsName(list2.get(position).getGoodsName());
                    itemsBean.setOrderQty(list2.get(position).getOrderQty());
                    list4.add(itemsBean);
                    Intent intent = new Intent();
                    intent.putExtra("list", (Serializable) list4);
                    setResult(88, intent);
                    finish();
                }

                @Override
                public void reduce(int position) {

                }

                @Override
                public void collect(int position) {
                    shoucangquxiao(position);
                }

                @Override
                public void beizhu(int position, String str) {


                }

                @Override
                public void shuliang(int position, String str) {


                }


            });
            foodSerachAdapter.notifyDataSetChanged();
        } else {

            foodSerachAdapter.notifyDataSetChanged();
        }

    }


    private List<FenLeiBean.ItemsBean.ChildItemsBean> list = new ArrayList<>();
    /**
     * Category id and depth of the chosen tab; both are empty strings after a keyword or history
     * search, and are sent as they are in the request.
     */
    private String fenleiid = "";
    private String depthid = "";
    private ImageView mIvDelete;
    InputMethodManager imm;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fanhui:
                finish();
                break;
            case R.id.id_dele:
                // Clearing the field does not run a new search; the current results stay.
                mEtSearch.setText("");
                break;
            case R.id.iv_delete:
                mStringList.clear();
                mListDataSave.setDataList2();
                mSelectListAdapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Uses the window's decor view token, so the keyboard closes whichever view has focus.
     */
    public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("按下了返回键", "onBackPressed()");


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555) {
            p = 1;
            getData();
        }

    }

}
