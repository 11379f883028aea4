/*
 * Lets a user search goods for one delivery date and canteen, change cart quantities and remarks,
 * and move on to ordering, using intent extras such as userBean, canteenId, date and orderNo. A
 * keyword search runs shitang, and its success calls shangpin to fetch goods 20 per page together
 * with category tabs; a tab tap or a load-more calls shangpin again with other flags. Edits from
 * the goods adapter collect in itemsBeenList and are mirrored in shiTangBean's items, from which
 * the badge and the price total are recomputed. add2 sends the collected edits in one addCart
 * request before a search, load-more, order or exit carries on. Each server call starts on a new
 * Thread through CommonModel.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.BaseViewPagerAdapter;
import beldara.com.stcpproduct.adapter.ChangYongListAdapter;
import beldara.com.stcpproduct.adapter.DataUpdata2Adapter;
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
 * Screen state lives in fields shared by every callback. p, fenleiid and depthid shape the next
 * goods request. list2 and list3 hold its results. itemsBeenList holds the cart lines not yet
 * sent, and shiTangBean holds the mirrored cart lines. The back, order, search/cancel, history
 * clear, text clear and custom add views all route through onClick.
 */
public class OrderEditlistSearch2Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Assigned at the end of onCreate; hideKeyboard looks up its own manager and does not read
     * this field.
     */
    InputMethodManager imm;
    /**
     * Holds the last parsed getCanteensAndCustomerCar response. Its items list is the local cart
     * mirror: edit callbacks replace, add and remove entries in it and sum it for the badge and
     * total. shitang has to load it before those callbacks run.
     */
    private ShiTangBean shiTangBean;
    /**
     * Cart badge. It starts from the "shuliang" extra and is later set to the number of cart
     * lines, not the sum of their quantities.
     */
    private TextView mIvShuzi;
    private LinearLayout mLlMain;
    private ChangYongListAdapter changYongListAdapter;
    /**
     * Read from the "canteenId" extra, with -1 when the extra is missing. It is sent as canteenId
     * by shitang, shangpin, add2 and del.
     */
    private int getCanteenId = 0;
    private EditText mEtSearch;
    /**
     * Shows mStringList, the saved search history, in mListview.
     */
    private SelectListAdapter mSelectListAdapter;
    private GridView mGridView;
    private GridView mListview;
    private FenLeiBean fenLeiBean;
    private List<FenLeiBean.ItemsBean.ChildItemsBean> list = new ArrayList<>();
    private PopupWindow orderStylePopupWindow;
    /**
     * Used both as the ListDataSave name and as the key under which the history list is stored and
     * read back.
     */
    private final String tab = "Select";
    /**
     * Category filter for getGoodsByCategoryId, sent as categoryId together with depthid. Every
     * new keyword search resets both to "", and a tab tap sets them from mDataList2 and mDataList3
     * at the tapped index.
     */
    private String fenleiid = "";
    private String depthid = "";
    /**
     * Empty-state view, shown in place of the tabs and the goods list when a goods load leaves
     * list2 empty.
     */
    private LinearLayout mTvNotting;
    /**
     * Cart edits not yet sent with addCart. Entries are matched by goodsNo plus unitName, and
     * addShiTangBeanItemsBean replaces a match instead of adding a second entry, so each pair
     * appears once. add2 clears the list after a successful addCart.
     */
    private List<ShiTangBean.ItemsBean> itemsBeenList = new ArrayList<>();
    private DataUpdata2Adapter dataUpdataTwoAdapter;
    /**
     * Goods rows of the current search, shared by reference with DataUpdata2Adapter. Load-more
     * appends pages to it, and it is cleared before a fresh load.
     */
    private List<ShangPianBean.ItemsBean> list2 = new ArrayList<>();
    private TextView mTvQuxiao;
    /**
     * Category entries from the last goods response loaded with shang = 0; initTabLayout turns
     * them into tabs.
     */
    private List<ShangPianBean.CategoryItemsBean> list3 = new ArrayList<>();
    /**
     * Read from the "userBean" extra. goodsPoint 1, 2 or 3 makes every total use priceStr instead
     * of price, and orderPoint 2, 3 or 4 sets how many decimals the total shows.
     */
    private UserBean userBean;
    private PullToRefreshLayout mPullListview;
    private RecyclerView mListview2;
    private TextView mTvXiadan;
    private TextView mTvPricesum;
    /**
     * Common goods flattened from the two-level getCommonUsedGoods response. Each load adds its
     * items to the end.
     */
    private List<ChangYongBean.ItemsBeanX.ItemsBean> resultBeans = new ArrayList<>();
    //商品请求页面的页数
    private int p = 1;
    /**
     * showLoading creates it once and reuses it; hideLoading only dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Search history in insertion order, loaded in getData. A new term is added only when no exact
     * match exists, and then the whole list is saved again.
     */
    private List<String> mStringList = new ArrayList<>();
    /**
     * Category id for each tab. It is kept index-parallel with mDataList (titles) and mDataList3
     * (depth), and shangpin clears all three together before initTabLayout refills them.
     */
    private List<String> mDataList2 = new ArrayList<>();
    private ImageView mFanhui;
    private MagicIndicator mTl2;
    private ViewPager mVp;

    /**
     * Set to 1 when the typed text matches a saved term exactly, which stops the term being saved
     * twice.
     */
    private int biaoshi = 0;
    /**
     * One NewSecondFragment per tab for the ViewPager, created without arguments and rebuilt
     * whenever the tabs are.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> mDataList = new ArrayList<>();
    /**
     * Scratch arrays that initTabLayout rebuilds from list3, one slot per category.
     */
    private String[] mTitles;
    private List<String> mDataList3 = new ArrayList<>();
    private String[] depth;
    private String[] categoryId;

    private ImageView mIvDelete;
    private ImageView mIdDele;
    private ImageView mIvAdd;
    /**
     * Reads and writes the saved history under the tab key.
     */
    private ListDataSave mListDataSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newnew_order2);
        ViewUtil.init(this);
        // initView has to run first. getData writes to the badge, the total and the history grid,
        // and setOnClick registers listeners on views that initView looks up.
        initView();
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * Creates the dialog on first use and reuses it later. A call while it is already showing
     * changes nothing, so nested loads such as shitang followed by shangpin share one dialog.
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
     * Dismisses the dialog only when it is showing, so every success and failure path can call it
     * without checking first.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Looks up each view and registers this activity as click listener for the order,
     * search/cancel, history clear, text clear, custom add and back views.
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
        //清空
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
     * Applies the setup that depends on the intent, then loads the history and the common goods.
     * It runs from onCreate and again from onActivityResult for request code 555, and each run
     * builds a new history adapter.
     */
    private void getData() {
        // The status bar tint is applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            //设置状态栏颜色
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_color));
        }
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        // The badge stays hidden when no "shuliang" count was passed, although its text is still
        // set from the extra.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("shuliang"))) {
            mIvShuzi.setVisibility(View.VISIBLE);
        }
        mIvShuzi.setText(getIntent().getStringExtra("shuliang"));
        getCanteenId = getIntent().getIntExtra("canteenId", -1);

        // The total starts as the "jiage" text passed in, and shitang or any edit replaces it with
        // a recomputed value.
        mTvPricesum.setText(getIntent().getStringExtra("jiage"));

        //获取数据保存在本地文件
        mListDataSave = new ListDataSave(this, tab);
        // The adapter receives this same list object, so later additions to mStringList and
        // clear() calls on it show after notifyDataSetChanged.
        mStringList = mListDataSave.getDataList(tab);
        mSelectListAdapter = new SelectListAdapter(OrderEditlistSearch2Activity.this, mStringList);
        mListview.setAdapter(mSelectListAdapter);
        // A history tap puts that term in the search box and then searches. With unsent edits,
        // add2 with biao 1 sends them first and restarts the search from page 1 only after addCart
        // succeeds. Without unsent edits, the filters and page are reset here and shitang runs at
        // once.
        mSelectListAdapter.setSetOnclickListener(new SelectListAdapter.SetOnclickListener() {
            @Override
            public void onClick(int i) {
                //搜索其他搜索记录的操作
                mEtSearch.setText(mStringList.get(i));
                if (itemsBeenList.size() > 0) {
                    add2(itemsBeenList, 1);
                } else {
                    fenleiid = "";
                    depthid ="";
                    p = 1;
                    shitang();
                }
            }
        });
        //常用商品
        queryCommonUsedGoods();

    }

    private void setOnClick() {

        // Pull-to-refresh only stops the refresh and load animations; it reloads nothing.
        mPullListview.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                mPullListview.finishRefresh();
                mPullListview.finishLoadMore();
            }

            @Override
            public void loadMore() {
                // The page number is advanced before the request. Pending edits go out first
                // through add2 with biao 4, which loads this page after addCart succeeds and steps
                // p back if the request fails. Otherwise shangpin(p, 1, 1) appends the page to
                // list2 and keeps the tabs. Example: after page 1, p becomes 2 and firstIndex is
                // 20.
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
                // Only the keyboard's search key runs a search. Other actions just hide the
                // keyboard. Returning false lets the default editor handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only non-empty text goes into the history, but the search below runs even
                    // for an empty keyword.
                    if (!StringUtils.isEmpty(mEtSearch.getText().toString())) {
                        biaoshi = 0;
                        // The loop checks every saved term for an exact match. Example: with
                        // history ["rice"], the text "rice" leaves it unchanged, while "beans"
                        // turns it into ["rice", "beans"] and saves it.
                        for (int i = 0; i < mStringList.size(); i++) {
                            if (mStringList.get(i).equals(mEtSearch.getText().toString())) {
                                biaoshi = 1;
                            }
                        }
                        if (biaoshi == 0) {
                            mStringList.add(mEtSearch.getText().toString());
                            //重新保存此条列表数据
                            mListDataSave.setDataList(tab, mStringList);
                        }
                    }
                    // The history grid is redrawn whether or not a term was added.
                    mSelectListAdapter.notifyDataSetChanged();
                    // Same branching as a history tap: unsent edits are sent with biao 1, which
                    // searches after addCart succeeds; otherwise the filters and page are reset
                    // and shitang runs directly.
                    if (itemsBeenList.size() > 0) {
                        add2(itemsBeenList, 1);
                    } else {
                        fenleiid = "";
                        depthid ="";
                        p = 1;
                        shitang();
                    }
                }
                // The keyboard hides for every editor action, search or not.
                hideKeyboard(OrderEditlistSearch2Activity.this);
                return false;
            }

        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this change, not the length of the
                // text. Typing one letter gives count 1 and the label "搜索". Deleting one gives
                // count 0 and "取消" even while other text remains. onClick chooses what the button
                // does from this label.
                if (count > 0) {
                    mTvQuxiao.setText("搜索");
                } else {
                    mTvQuxiao.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Rebuilds the category tabs from list3. It appends to mDataList, mDataList2 and mDataList3
     * without clearing them. It is reached only from shangpin with shang = 0, which clears them
     * first, so the three lists stay at one entry per tab.
     */
    private void initTabLayout() {
        mTitles = new String[list3.size()];
        categoryId = new String[list3.size()];
        depth = new String[list3.size()];
        for (int i = 0; i < list3.size(); i++) {
            mTitles[i] = list3.get(i).getCategoryName();
            categoryId[i] = list3.get(i).getCategoryId() + "";
            depth[i] = list3.get(i).getDepth() + "";
        }
        // The old fragments are dropped and a new pager adapter is set, so the page count matches
        // the new categories.
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(new NewSecondFragment());
            mDataList.add(mTitles[i]);
            mDataList2.add(categoryId[i]);
            mDataList3.add(depth[i]);
        }
        BaseViewPagerAdapter mPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), mFragments);
        mVp.setAdapter(mPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, titles keep their own widths and scroll sideways; the 0.65 pivot
        // sets where the selected title settles when the strip scrolls.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count follows mDataList, which initTabLayout fills in step with
                // mDataList2 and mDataList3 for the click handler below.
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
                        // Selecting a tab sets the category filter and reloads page 1 with
                        // shang = 1. The goods list is replaced and a new adapter is built, but
                        // the tabs are kept.
                        fenleiid = mDataList2.get(index);
                        depthid = mDataList3.get(index);
                        Log.i("cuisineId是多少", "onSuccess: " + mDataList2.get(index));
                        p = 1;
                        shangpin(p, 0, 1);
                        // Moving the pager keeps the indicator on the tapped title; the page
                        // fragments are not handed the category.
                        mVp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed-width line, here 50 dp wide and 2 dp high with 3 dp
                // corners, in white. It accelerates at its start edge and decelerates at its end
                // edge while moving between tabs.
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
        // Binding keeps the indicator in step with pager swipes. Goods reload only from the title
        // tap listener above.
        ViewPagerHelper.bind(mTl2, mVp);
    }

    /**
     * Loads one page of goods for the current keyword, category filter and canteen. p is the page.
     * chuan = 1 appends to list2 and only refreshes the adapter, while 0 clears list2 and builds a
     * new adapter. shang = 0 also rebuilds the tabs from the response's categories. Callers use
     * (p, 0, 0) for a new search, (1, 0, 1) for a tab tap and (p, 1, 1) for load-more.
     */
    private void shangpin(final int p, final int chuan, final int shang) {
        showLoading();
        if (shang == 0) {
            // Tab data is cleared before the request, so initTabLayout appends the new categories
            // to empty lists.
            list3.clear();
            mDataList.clear();
            mDataList2.clear();
            mDataList3.clear(); }
        // A fresh list starts for page 0 or for any load that does not append; load-more keeps the
        // rows already shown.
        if (p == 0 || chuan == 0) {
            list2.clear();
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "刷新右侧。。。");
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "getGoodsByCategoryId");
                params.put("categoryId", fenleiid);
                params.put("depth", depthid);
                // The keyword is read from the search box when the worker thread runs, so it is
                // the text present at that moment that gets sent.
                params.put("keyword", mEtSearch.getText().toString());
                // The user is read from the intent extra again here rather than from the userBean
                // field.
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                params.put("canteenId", getCanteenId + "");
                params.put("orderDate", getIntent().getStringExtra("date"));

                // firstIndex counts rows, not pages. p = 1 sends 0 and p = 3 sends 40, matching
                // the fixed pageSize of 20.
                params.put("firstIndex", (p - 1) * 20 + "");
                params.put("pageSize", "20");
                params.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                Log.i("按分类查询商品", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "getGoodsByCategoryId", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        // The dialog and the pull animations stop before parsing, so they end even
                        // when the result reports failure.
                        hideLoading();
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        L.e("返回的数据-常用" + result);
                        Gson gson2 = new Gson();
                        ShangPianBean shangPaincategoryIdBean = gson2.fromJson(result, new TypeToken<ShangPianBean>() {
                        }.getType());
                        if (shangPaincategoryIdBean.getResult().isSuccess()) {
                            // For any p other than 0 the page is appended to list2. shangpin
                            // already cleared list2 for a fresh load, so a fresh load ends up
                            // holding just this page. Only p = 0 replaces the list2 reference with
                            // the response's list.
                            if (p != 0 && shangPaincategoryIdBean.getItems() != null) {
                                list2.addAll(shangPaincategoryIdBean.getItems());
                            } else if (shangPaincategoryIdBean.getItems() != null) {
                                list2 = shangPaincategoryIdBean.getItems();
                            }

                            // Tabs are rebuilt only on loads that cleared them above.
                            if (shang == 0) {
                                list3 = shangPaincategoryIdBean.getCategoryItems();
                                initTabLayout();
                            }

                            mPullListview.finishRefresh();
                            mPullListview.finishLoadMore();


                            L.e("长度是但是", "失败-" + list2.size());
                            // An empty result hides the tabs and the list and shows the empty
                            // view. Otherwise chuan chooses between a full adapter rebuild (0) and
                            // a refresh of the existing adapter (1).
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
                                if (chuan == 1) {
                                    initListView2(1);
                                }else {
                                    initListView2(0);
                                }
                            }

                            // A null items list counts as the end of paging; the rows already
                            // shown stay.
                            if (shangPaincategoryIdBean.getItems() == null){
                                Toast.makeText(OrderEditlistSearch2Activity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OrderEditlistSearch2Activity.this, shangPaincategoryIdBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        // On failure the loading dialog is hidden and the list is left as it was.
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        L.e("按分类查询商品（分页）接口", "失败-" + result);
                        hideLoading();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Flips the collected flag of row arg before the request, sends the new state as isCollect "1"
     * or "0", and redraws that row. Example: a row with isCollected false becomes true and sends
     * "1". If the request fails, the flag flips back to false, the row is redrawn and the server
     * message is shown.
     */
    private void shoucangquxiao(int arg) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag flips on the worker thread before the request is built, so the params
                // below already carry the new state.
                list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "collectOrNotGoods");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                params.put("goodsNo", list2.get(arg).getGoodsNo());
                params.put("goodsType", list2.get(arg).getGoodsType() + "");
                params.put("sellerCode", list2.get(arg).getSellerCode());
                params.put("isCollect", list2.get(arg).isIsCollected() ? "1" : "0");
                Log.i("收藏传的", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "collectOrNotGoods", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("收藏和取消收藏常用商品-" + result);
                        dataUpdataTwoAdapter.notifyItemChanged(arg);
                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        L.e("收藏和取消收藏常用商品", "失败-" + result);
                        list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());
                        dataUpdataTwoAdapter.notifyItemChanged(arg);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearch2Activity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Loads the canteen cart for the date into shiTangBean and updates the badge and total from
     * its qtyCount and priceSum. When the cart holds items, it then calls shangpin(p, 0, 0) to
     * load goods and tabs. The loading dialog stays up through that second call, and shangpin
     * hides it.
     */
    private void shitang() {

        showLoading();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "获取用户食堂及食堂采购计划明细");
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "getCanteensAndCustomerCar");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                params.put("orderDate", getIntent().getStringExtra("date"));
                params.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                params.put("canteenId", getCanteenId + "");
                Log.i("食堂参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "getCanteensAndCustomerCar", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(final String result) {
                        L.e("食堂返回的数据" + result);
                        Gson gson2 = new Gson();
                        shiTangBean = gson2.fromJson(result, new TypeToken<ShiTangBean>() {
                        }.getType());
                        if (shiTangBean.getResult().isSuccess()) {
                            // The badge shows only for a positive count; a count of 0 hides it.
                            if (shiTangBean.getQtyCount() > 0) {
                                mIvShuzi.setVisibility(View.VISIBLE);
                            } else {
                                mIvShuzi.setVisibility(View.GONE);
                            }
                            mIvShuzi.setText(shiTangBean.getQtyCount() + "");

                            // orderPoint picks the decimals of the total: 4 gives four places, 3
                            // three and 2 two, and any other value leaves the previous text.
                            // Example: priceSum 1234.5 with orderPoint 2 shows "￥1,234.50".
                            if (userBean.getOrderPoint() == 4) {
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(shiTangBean.getPriceSum())));

                            }
                            if (userBean.getOrderPoint() == 3) {
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(shiTangBean.getPriceSum())));
                            }

                            if (userBean.getOrderPoint() == 2) {
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(shiTangBean.getPriceSum())));
                            }
                            // With a null items list no goods are loaded and only the dialog is
                            // hidden.
                            if (shiTangBean.getItems() != null) {
                                shangpin(p, 0, 0);

                            } else {
                                hideLoading();
                            }
                        }

                    }

                    @Override
                    public void onCallbackFailed(String result) {

                        L.e("获取用户食堂及食堂采购计划明细报错", "失败-" + result);
                        hideLoading();
                    }
                });

            }
        });
        thread.start();

    }

    /**
     * Records one cart edit locally. An item with neither quantity nor remark is ignored.
     * Otherwise it replaces the pending entry with the same goodsNo and unitName, or is appended.
     * When a quantity is set, the same is done in shiTangBean's items. The badge and total are
     * then recomputed from all cart items.
     */
    private void addShiTangBeanItemsBean(ShiTangBean.ItemsBean itemsBean, boolean qudiao) {


        if (StringUtils.isEmpty(itemsBean.getOrderQty()) && StringUtils.isEmpty(itemsBean.getRemark())) {
            //数量为空，备注为空，直接走
            Log.i("是不是这里啊", "2");
        } else {
            //数量或备注非空

            //加入到list用于后面请求购物车接口
            boolean biao = false;
            // The loop has no break, so every entry with the same goodsNo and unitName is
            // replaced; the replace-or-append rule keeps that to one entry.
            for (int j = 0; j < itemsBeenList.size(); j++) {
                if (itemsBeenList.get(j).getGoodsNo().equals(itemsBean.getGoodsNo()) &&
                        itemsBeenList.get(j).getUnitName().equals(itemsBean.getUnitName())) {
                    itemsBeenList.set(j, itemsBean);
                    biao = true;
                }
            }
            if (!biao) {
                itemsBeenList.add(itemsBean);
            }

            Log.i("刷事发后is阿飞厚爱3", list2.get(0).getOrderQty() + "个");

            // qudiao is true only from the reduce callback, which needs the rows redrawn; the
            // other callers pass false.
            if (qudiao) {
                dataUpdataTwoAdapter.notifyDataSetChanged();
            }


            // A remark-only edit stays pending but is kept out of the mirror, so it adds nothing
            // to the badge or the total. The mirror loop breaks at the first match.
            if (!StringUtils.isEmpty(itemsBean.getOrderQty())) {
                boolean biao2 = false;
                for (int j = 0; j < shiTangBean.getItems().size(); j++) {
                    if (shiTangBean.getItems().get(j).getGoodsNo().equals(itemsBean.getGoodsNo()) &&
                            shiTangBean.getItems().get(j).getUnitName().equals(itemsBean.getUnitName())) {
                        shiTangBean.getItems().set(j, itemsBean);
                        biao2 = true;
                        break;
                    }
                }
                if (!biao2) {
                    shiTangBean.getItems().add(itemsBean);
                }
            }

            // The total is the sum of price times quantity over every mirrored line. It uses
            // priceStr when goodsPoint is 1, 2 or 3, and price otherwise. Both strings have to be
            // numeric, or Double.parseDouble throws NumberFormatException. Example: lines "2.5" ×
            // "4" and "10" × "1" give 20.0, shown as "￥20.00" when orderPoint is 2.
            double v = 0;
            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                double a;
                double b;
                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                    a = Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr());
                    b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                }else {
                    a = Double.parseDouble(shiTangBean.getItems().get(i).getPrice());
                    b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                }
                v += a * b;
            }
            // qtyCount becomes the number of lines, not the sum of their quantities, and here the
            // badge is shown even when that is 0.
            shiTangBean.setQtyCount(shiTangBean.getItems().size());
            mIvShuzi.setVisibility(View.VISIBLE);
            mIvShuzi.setText(shiTangBean.getQtyCount() + "");

            if (userBean.getOrderPoint() == 4) {
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(v)));

            }
            if (userBean.getOrderPoint() == 3) {
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(v)));
            }
            if (userBean.getOrderPoint() == 2) {
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(v)));
            }
            Log.i("是不是这里啊", "3");

        }
    }

    /**
     * Sends all pending edits to the server cart in one addCart call, then continues according to
     * biao. 1 reruns the search from page 1, 2 loads the cart and opens the order screen, 3 closes
     * this screen, and 4 loads the next goods page. Any other value only clears the pending list.
     * The follow-up runs only when the server reports success. A failed request closes the screen
     * only for 3.
     */
    private void add2(final List<ShiTangBean.ItemsBean> itemsBeenList, final int biao) {
        // With nothing to send, the filters are reset and both shitang and shangpin(p, 0, 0) run
        // directly. shitang's success path may start shangpin(p, 0, 0) a second time.
        if (itemsBeenList.size() == 0) {
            if (p == 0) {
                list2.clear();
            }
            Log.i("小偷3", "啊飒飒发");
            fenleiid = "";
            depthid = "";
            //刷新右侧
            shitang();
            shangpin(p, 0, 0);
            return;
        }
        showLoading();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "增加。。。");
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "addCart");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                // Each pending edit becomes a DownOrderBean for the goodsItems JSON, copying
                // remark, unit, goods, seller and quantity.
                List<DownOrderBean> downOrderBeanList = new ArrayList<>();
                //加入到list用于请求购物车接口
                for (ShiTangBean.ItemsBean itemsBean : itemsBeenList) {
                    DownOrderBean downOrderBean = new DownOrderBean();
                    downOrderBean.setRemark(itemsBean.getRemark());
                    downOrderBean.setUnitName(itemsBean.getUnitName());
                    downOrderBean.setUnitId("" + itemsBean.getUnitId());
                    downOrderBean.setGoodsNo(itemsBean.getGoodsNo());
                    downOrderBean.setGoodsType("" + itemsBean.getGoodsType());
                    downOrderBean.setSellerCode(itemsBean.getSellerCode());
                    downOrderBean.setGoodsName(itemsBean.getGoodsName());
                    downOrderBean.setOrderQty("" + itemsBean.getOrderQty());

                    // These single-value params are overwritten on every pass, so after the loop
                    // they hold the last edit's values while goodsItems carries all edits.
                    // Example: edits A then B send B's goodsNo, and goodsItems lists both A and B.
                    params.put("canteenId", getCanteenId + "");
                    params.put("goodsNo", itemsBean.getGoodsNo());
                    params.put("remark", itemsBean.getRemark());
                    params.put("unitId", itemsBean.getUnitId() + "");

                    params.put("unitName", itemsBean.getUnitName());
                    params.put("sellerCode", itemsBean.getSellerCode());
                    Log.i("SHULIA00", itemsBean.getOrderQty() + "");
                    params.put("orderQty", itemsBean.getOrderQty() + "");


                    downOrderBeanList.add(downOrderBean);
                }
                Log.i("2222222222222222222商品参数", "时间2：" + getIntent().getStringExtra("date") + "   参数  ： " + new Gson().toJson(downOrderBeanList));
                params.put("goodsItems", new Gson().toJson(downOrderBeanList));

                // The JSON string is already in params, so clearing the list does not change the
                // request.
                downOrderBeanList.clear();
                params.put("orderDate", getIntent().getStringExtra("date"));
                Log.i("搜索界面添加购物车打印参数：", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "addCart", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        hideLoading();
                        L.e("返回的数据2222222222222222222商品参数-" + result);

                        try {
                            Gson gson2 = new Gson();
                            ShiTangBean addShiTangBean = gson2.fromJson(result, new TypeToken<ShiTangBean>() {
                            }.getType());
                            // The pending list is cleared only when the server reports success.
                            // Otherwise its message is shown and the edits stay for the next send.
                            if (addShiTangBean.getResult().isSuccess()) {
                                itemsBeenList.clear();
                                // biao 4 relies on loadMore having already advanced p, so
                                // shangpin(p, 1, 1) appends the next page. Any biao outside 1 to 4
                                // stops after the clear.
                                switch (biao) {
                                    case 1:
                                        //搜索内容
                                        fenleiid = "";
                                        depthid = "";
                                        // The page goes back to 1 because this search starts a new
                                        // result list.
                                        p = 1;
                                        shitang();
                                        break;
                                    case 2:
                                        //下单
                                        cardata();
                                        break;
                                    case 3:
                                        finish();
                                        break;
                                    case 4:
                                        shangpin(p, 1, 1);
                                        break;

                                }
                            } else {
                                Toast.makeText(OrderEditlistSearch2Activity.this, addShiTangBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse error or any exception in the follow-up is logged and the
                            // dialog hidden. The pending list has been cleared only if clear() was
                            // reached before the exception.
                            hideLoading();
                            e.printStackTrace();
                            Log.e("报错了", "胜多负少的");
                        }


                    }


                    @Override
                    public void onCallbackFailed(String result) {
                        hideLoading();
                        L.e("添加购物车才错错错错错错", "失败-" + result);
                        if (biao == 3) {
                            finish();
                        } else {
                            // The screen stays with the edits still pending; a failed
                            // load-more gives its page back.
                            if (biao == 4) {
                                p--;
                                mPullListview.finishLoadMore();
                            }
                            dataUpdataTwoAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(OrderEditlistSearch2Activity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();


    }

    /**
     * Asks the server to delete the cart row with this id and redraws the goods list on success.
     * It changes no local list: callers remove the matching pending and mirrored entries
     * themselves and pass the cartId taken from shiTangBean's items.
     */
    private void del(final String id) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "deleteCartGoods");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                params.put("orderDate", getIntent().getStringExtra("date"));
                params.put("canteenId", getCanteenId + "");


                params.put("deletedCartIds", id);

                Log.i("打印删除参数：", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "deleteCartGoods", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("返回的数据-删除成功" + result);
                        dataUpdataTwoAdapter.notifyDataSetChanged();
                        Log.i("刷新list2", "4");
                    }

                    @Override
                    public void onCallbackFailed(String result) {

                        L.e("水电费第三方士大夫", "失败-" + result);
                        hideLoading();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * models 0 builds a new adapter on list2 and wires its row callbacks. Any other value, or an
     * empty list2, only notifies the adapter that already exists.
     */
    private void initListView2(int models) {
        Log.e("接口：", "刷新商品"+models);
        if (list2.size() > 0) {
            switch (models) {
                case 0:
                    mListview2.setLayoutManager(new LinearLayoutManager(this));
                    // The adapter gets goodsPoint, the same value that chooses between priceStr
                    // and price throughout this class.
                    dataUpdataTwoAdapter = new DataUpdata2Adapter(this, list2,userBean.getGoodsPoint());
                    mListview2.setAdapter(dataUpdataTwoAdapter);
                    dataUpdataTwoAdapter.setSetOnClickListenter(new DataUpdata2Adapter.SetOnClickListenter() {
                        @Override
                        public void detial(int arg) {
                        }

                        // Handles a decrease on row arg, using the row's quantity as it stands
                        // when the callback fires. A positive quantity becomes a copy of the row,
                        // with the cartId taken from the mirrored cart line. A quantity of 0 is
                        // also deleted from the server cart. A row already at 0 is cleared and
                        // removed from the pending list, the mirror and the server cart. The badge
                        // and the total are then recomputed from the mirror.
                        @Override
                        public void reduce(final int arg) {
                            // 减少
                            if (Double.parseDouble(list2.get(arg).getOrderQty()) < 0) {
                                return;
                            }
                            if (list2.size() != 0 && Double.parseDouble(list2.get(arg).getOrderQty()) != 0) {
                                Log.e("接口：", "右侧数量-");
                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();

                                itemsBean.setGoodsName(list2.get(arg).getGoodsName());
                                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                    itemsBean.setPriceStr(list2.get(arg).getPriceStr());
                                }else {
                                    itemsBean.setPrice(list2.get(arg).getPrice());
                                }
                                itemsBean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                                itemsBean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                                itemsBean.setSellerCode(list2.get(arg).getSellerCode());
                                itemsBean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));
                                itemsBean.setGoodsNo(list2.get(arg).getGoodsNo());
                                itemsBean.setUnitName(list2.get(arg).getUnitName());
                                itemsBean.setRemark(list2.get(arg).getRemark());
                                itemsBean.setOrderQty(list2.get(arg).getOrderQty());

                                // The cartId is copied from the mirror so that del can remove the
                                // server row later. Without a match it stays unset.
                                for (int j = 0; j < shiTangBean.getItems().size(); j++) {
                                    if (shiTangBean.getItems().get(j).getGoodsNo().equals(list2.get(arg).getGoodsNo()) &&
                                            shiTangBean.getItems().get(j).getUnitName().equals(list2.get(arg).getUnitName())) {
                                        itemsBean.setCartId(shiTangBean.getItems().get(j).getCartId());
                                    }
                                }


                            if (Double.parseDouble(itemsBean.getOrderQty()) < 0) {
                                return;
                            }
                            //更新待提交列表中的这一项
                            for (int j = 0; j < itemsBeenList.size(); j++) {
                                // Only an existing pending entry is overwritten here;
                                // addShiTangBeanItemsBean below adds the entry when none exists.
                                if (itemsBeenList.get(j).getGoodsNo().equals(list2.get(arg).getGoodsNo()) &&
                                        itemsBeenList.get(j).getUnitName().equals(list2.get(arg).getUnitName())) {
                                    itemsBeenList.set(j, itemsBean);
                                    break;
                                }
                            }

                            Log.i("adapter减", "HUIDAO：" + list2.get(arg).getOrderQty());
                            // At 0 the row text is emptied, the server row is deleted by cartId
                            // and the pending entry is removed.
                            if (Double.parseDouble(itemsBean.getOrderQty()) == 0) {
                                list2.get(arg).setOrderQty("");
                                //直接删除
                                del(itemsBean.getCartId() + "");


                                for (int k = 0; k < itemsBeenList.size(); k++) {
                                    if (itemsBeenList.get(k).getGoodsNo().equals(list2.get(arg).getGoodsNo()) &&
                                            itemsBeenList.get(k).getUnitName().equals(list2.get(arg).getUnitName())) {
                                        //删除
                                        itemsBeenList.remove(k);
                                        break;

                                    }
                                }
                                shiTangBean.getItems().remove(arg);
                            }
                            // The item takes the row's quantity again. That is "" after the zero
                            // case, so addShiTangBeanItemsBean then skips it unless it has a
                            // remark.
                            itemsBean.setOrderQty(list2.get(arg).getOrderQty());
                            addShiTangBeanItemsBean(itemsBean, true);
                        } else {
                            list2.get(arg).setOrderQty("");

                            //删除
                            for (int k = 0; k < itemsBeenList.size(); k++) {
                                if (itemsBeenList.get(k).getGoodsNo().equals(list2.get(arg).getGoodsNo()) &&
                                        itemsBeenList.get(k).getUnitName().equals(list2.get(arg).getUnitName())) {
                                    //删除
                                    itemsBeenList.remove(k);
                                    break;

                                }
                            }
                            //删除
                            for (int j = 0; j < shiTangBean.getItems().size(); j++) {
                                if (list2.get(arg).getGoodsNo().equals(shiTangBean.getItems().get(j).getGoodsNo()) &&
                                        list2.get(arg).getUnitName().equals(shiTangBean.getItems().get(j).getUnitName())) {
                                    Log.i("cartid", "id: " + shiTangBean.getItems().get(j).getCartId());
                                    del(shiTangBean.getItems().get(j).getCartId() + "");
                                    shiTangBean.getItems().remove(j);
                                    break;
                                }
                            }
                            Log.i("是不是这里啊", "4");
                            dataUpdataTwoAdapter.notifyDataSetChanged();

                            Log.i("刷新list2", "5");
                        }


                        // Applies the same badge and total rule as addShiTangBeanItemsBean after
                        // the removals above; here the badge's visibility is left as it is.
                        mIvShuzi.setText(shiTangBean.getItems().size() + "");
                        double v = 0;
                        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                            double a1;
                            double b1;
                            if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                a1 = Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr());
                                b1 = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                            }else {
                                a1 = Double.parseDouble(shiTangBean.getItems().get(i).getPrice());
                                b1 = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                            }
                            v += a1 * b1;
                        }
                        shiTangBean.setQtyCount(shiTangBean.getItems().size());

                        if (userBean.getOrderPoint() == 4) {
                            mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(v)));

                        }
                        if (userBean.getOrderPoint() == 3) {
                            mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(v)));
                        }
                        if (userBean.getOrderPoint() == 2) {
                            mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(v)));
                        }
                        Log.i("是不是这里啊", "5");


                    }

                        // Adds one unit of row arg as a new cart line with cartId 0 and quantity
                        // "1" and records it through addShiTangBeanItemsBean. It then returns the
                        // line to the caller as JSON under "list" with result code 88 and closes
                        // this screen.
                        @Override
                        public void add(int arg) {
                            // 增加
                            Log.e("接口：", "右侧数量+");
                            ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                            itemsBean.setCartId(0);
                            if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                itemsBean.setPriceStr(list2.get(arg).getPriceStr());
                            }else {
                                itemsBean.setPrice(list2.get(arg).getPrice());
                            }

                            itemsBean.setRemark(list2.get(arg).getRemark());
                            itemsBean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                            itemsBean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                            itemsBean.setSellerCode(list2.get(arg).getSellerCode());
                            itemsBean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));
                            itemsBean.setRemark(list2.get(arg).getRemark());

                            itemsBean.setGoodsNo(list2.get(arg).getGoodsNo());
                            itemsBean.setUnitName(list2.get(arg).getUnitName());
                            itemsBean.setGoodsName(list2.get(arg).getGoodsName());
                            itemsBean.setOrderQty("1");
                            addShiTangBeanItemsBean(itemsBean, false);
                            // 添加后带结果返回


                            String json = new Gson().toJson(itemsBean);
                            // The item is copied into a VarietyBean by a JSON round trip, so only
                            // fields whose names match carry over.
                            VarietyBean va = (VarietyBean) new Gson().fromJson(json, new TypeToken<VarietyBean>() {
                            }.getType());
                            // 追加到已有订单的模式 (打开时带了订单号): 同时把商品加到该订单
                            if (getIntent().getStringExtra("orderNo") != null) {
                                addOurOrder(va);
                            }
                            // finish() follows at once. addOurOrder runs on its own thread, and
                            // its success calls finish() again.
                            Intent intent = new Intent();
                            intent.putExtra("list", json);
                            setResult(88, intent);
                            Log.i("传过去的数据", json);
                            finish();
                        }


                        // Toggles the row's collected flag through shoucangquxiao.
                        @Override
                        public void collect(final int arg) {
                            shoucangquxiao(arg);
                        }

                        // Handles a typed quantity s for row arg. Only the exact text "0" removes
                        // the line; "00" or "0.0" go through the update branch like any other
                        // value. A value equal to the row's current text changes nothing. Example:
                        // a row at "2" with s "5" sets the row to "5" and records a pending entry
                        // with quantity 5.
                        @Override
                        public void shuliang(final int arg, final String s) {
                            // 数量回调
                            if (s.equals("0")) {
                                list2.get(arg).setOrderQty("");

                                //删除
                                for (int k = 0; k < itemsBeenList.size(); k++) {
                                    if (itemsBeenList.get(k).getGoodsNo().equals(list2.get(arg).getGoodsNo()) &&
                                            itemsBeenList.get(k).getUnitName().equals(list2.get(arg).getUnitName())) {
                                        //删除
                                        itemsBeenList.remove(k);
                                        break;

                                    }
                                }
                                //删除
                                for (int j = 0; j < shiTangBean.getItems().size(); j++) {
                                    if (list2.get(arg).getGoodsNo().equals(shiTangBean.getItems().get(j).getGoodsNo()) &&
                                            list2.get(arg).getUnitName().equals(shiTangBean.getItems().get(j).getUnitName())) {
                                        Log.i("cartid", "id: " + shiTangBean.getItems().get(j).getCartId());
                                        del(shiTangBean.getItems().get(j).getCartId() + "");
                                        shiTangBean.getItems().remove(j);
                                        break;
                                    }
                                }

                                // After the removal, the badge and total are recomputed from the
                                // mirror with the same rule as addShiTangBeanItemsBean.
                                mIvShuzi.setText(shiTangBean.getItems().size() + "");
                                double v = 0;
                                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                    double a1;
                                    double b1;
                                    if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                        a1 = Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr());
                                        b1 = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                                    }else {
                                        a1 = Double.parseDouble(shiTangBean.getItems().get(i).getPrice());
                                        b1 = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                                    }
                                    v += a1 * b1;
                                }
                                shiTangBean.setQtyCount(shiTangBean.getItems().size());

                                if (userBean.getOrderPoint() == 4) {
                                    mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(v)));

                                }
                                if (userBean.getOrderPoint() == 3) {
                                    mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(v)));
                                }
                                if (userBean.getOrderPoint() == 2) {
                                    mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(v)));
                                }
                                Log.i("是不是这里啊", "7");
                            } else if (!s.equals(list2.get(arg).getOrderQty())) {
                                Log.e("接口：", "右侧数量输入框回调");
                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                itemsBean.setGoodsName(list2.get(arg).getGoodsName());
                                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                    itemsBean.setPriceStr(list2.get(arg).getPriceStr());
                                }else {
                                    itemsBean.setPrice(list2.get(arg).getPrice());
                                }
                                itemsBean.setRemark(list2.get(arg).getRemark());
                                itemsBean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                                itemsBean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                                itemsBean.setSellerCode(list2.get(arg).getSellerCode());
                                itemsBean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));

                                itemsBean.setGoodsNo(list2.get(arg).getGoodsNo());
                                itemsBean.setUnitName(list2.get(arg).getUnitName());
                                // The row takes the new text too, so typing the same value again
                                // is caught by the equality check above.
                                itemsBean.setOrderQty(s);
                                list2.get(arg).setOrderQty(s);
                                addShiTangBeanItemsBean(itemsBean, false);
                            }
                        }

                        // Records a changed remark for row arg and ignores an unchanged one. Both
                        // price and priceStr are copied here whatever goodsPoint is. The quantity
                        // is the row's, so a remark on a row with no quantity stays pending only
                        // and leaves the total alone.
                        @Override
                        public void beizhu(final int arg, final String s) {

                            // 备注输入的回调
                            if (!s.equals(list2.get(arg).getRemark())) {
                                Log.e("接口：", "右侧备注输入框回调");
                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                itemsBean.setGoodsName(list2.get(arg).getGoodsName());

                                itemsBean.setPrice(list2.get(arg).getPrice());
                                itemsBean.setPriceStr(list2.get(arg).getPriceStr());
                                itemsBean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                                itemsBean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                                itemsBean.setSellerCode(list2.get(arg).getSellerCode());
                                itemsBean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));

                                itemsBean.setGoodsNo(list2.get(arg).getGoodsNo());
                                itemsBean.setUnitName(list2.get(arg).getUnitName());
                                itemsBean.setOrderQty(list2.get(arg).getOrderQty());
                                itemsBean.setRemark(s);
                                list2.get(arg).setRemark(s);

                                addShiTangBeanItemsBean(itemsBean, false);
                            }
                        }
                    });
                    // Redraws once the new adapter and its callbacks are in place.
                    dataUpdataTwoAdapter.notifyDataSetChanged();
                    break;
                default:
                    dataUpdataTwoAdapter.notifyDataSetChanged();
                    break;
            }
        } else {
            dataUpdataTwoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one goods line to the order named by the "orderNo" extra, with the buyer from the
     * "getBuyerCode" extra. Success closes the screen; failure hides the dialog and shows the
     * server message.
     */
    private void addOurOrder(final VarietyBean s) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "addGoodsToOrderByOne");
                params.put("orderNo", getIntent().getStringExtra("orderNo") );
                params.put("goodsType", s.getGoodsType() + "");
                params.put("unitType", s.getUnitType());
                params.put("goodsNo", s.getGoodsNo());
                params.put("buyerCode", getIntent().getStringExtra("getBuyerCode" ));
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");



                Log.i("上传添加的参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "addGoodsToOrderByOne", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("添加商品", "成功--" + result);
                        finish();

                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        L.e("添加商品", "失败--" + result);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearch2Activity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    //自定义添加：查询商品分类后打开添加商品页面
    private void addOurOrder() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "findGoodsCategory");

                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");

                commonModel.startRequest(params, "findGoodsCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("查询商品分类", "成功--" + result);

                        GoodsCategoryBean varietyBean1 = (GoodsCategoryBean) new Gson().fromJson(result, new TypeToken<GoodsCategoryBean>() {
                        }.getType());

                        // The category response goes on as JSON, together with an empty name and
                        // the user from this intent, and the screen opens with request code 3.
                        Intent intent = new Intent(OrderEditlistSearch2Activity.this, AddCustomerGoodsActivity.class);

                        intent.putExtra("category", new Gson().toJson(varietyBean1));
                        intent.putExtra("name","");
                        intent.putExtra("userBean",(UserBean) getIntent().getSerializableExtra("userBean"));
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        L.e("查询商品分类", "失败--" + result);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearch2Activity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();

    }

    //下单
    private void next(DingDanBean dingDanBean) {

        // Builds one ItemsBeanX per canteen in the cart response, with an empty batchNo,
        // operateStatus 0 and this screen's date. Inside it there is one VarietyBean per goods
        // line.
        List<BuyerOrderDetailByDateBean.ItemsBeanX> list1 = new ArrayList<>();
        for (int i = 0; i < dingDanBean.getItems().size(); i++) {
            BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX = new BuyerOrderDetailByDateBean.ItemsBeanX();
            itemsBeanX.setBatchNo("");
            itemsBeanX.setCanteenName(dingDanBean.getItems().get(i).getCanteenName());
            itemsBeanX.setCanteenId(dingDanBean.getItems().get(i).getCanteenId());
            itemsBeanX.setGoodsCount(dingDanBean.getItems().get(i).getGoodsCount());
            itemsBeanX.setOperateStatus(0);
            itemsBeanX.setOrderDate(getIntent().getStringExtra("date"));

            // This local list2 shadows the goods-list field within the loop.
            ArrayList<VarietyBean> list2 = new ArrayList<>();

            for (int j = 0; j < dingDanBean.getItems().get(i).getItems().size(); j++) {
                VarietyBean itemsBean = new VarietyBean();
                // Appending "" turns each value into text, and a null becomes the text "null".
                itemsBean.setOrderQty(dingDanBean.getItems().get(i).getItems().get(j).getOrderQty() + "");
                itemsBean.setActualQty(dingDanBean.getItems().get(i).getItems().get(j).getActualQty() + "");
                itemsBean.setCategoryId(dingDanBean.getItems().get(i).getItems().get(j).getCategoryId() + "");
                itemsBean.setGoodsName(dingDanBean.getItems().get(i).getItems().get(j).getGoodsName() + "");
                itemsBean.setGoodsNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsNo() + "");
                itemsBean.setStandardName(dingDanBean.getItems().get(i).getItems().get(j).getStandardName() + "");
                itemsBean.setImage(dingDanBean.getItems().get(i).getItems().get(j).getImage() + "");
                itemsBean.setGoodsType(dingDanBean.getItems().get(i).getItems().get(j).getGoodsType());
                itemsBean.setId(dingDanBean.getItems().get(i).getItems().get(j).getId() + "");
                // Price follows the same goodsPoint rule as the totals and falls back to "0" when
                // empty.
                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                    if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getPriceStr())) {

                        itemsBean.setPriceStr(dingDanBean.getItems().get(i).getItems().get(j).getPriceStr() + "");
                    } else {
                        itemsBean.setPriceStr("0");

                    }
                }else {
                    if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getPrice())) {

                        itemsBean.setPrice(dingDanBean.getItems().get(i).getItems().get(j).getPrice() + "");
                    } else {
                        itemsBean.setPrice("0");

                    }
                }

                if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getGoodsSimpleNo())) {

                    itemsBean.setGoodsSimpleNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsSimpleNo() + "");
                } else {
                    itemsBean.setGoodsSimpleNo("");
                }

                itemsBean.setRemark(dingDanBean.getItems().get(i).getItems().get(j).getRemark() + "");
                // orderGoodsNo is filled from goodsNo.
                itemsBean.setOrderGoodsNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsNo() + "");

                itemsBean.setUnitName(dingDanBean.getItems().get(i).getItems().get(j).getUnitName() + "");
                itemsBean.setGoodsUnitName(dingDanBean.getItems().get(i).getItems().get(j).getGoodsUnitName() + "");
                itemsBean.setUnitId(dingDanBean.getItems().get(i).getItems().get(j).getUnitId());
                itemsBean.setId(dingDanBean.getItems().get(i).getItems().get(j).getId() + "");

                list2.add(itemsBean);

            }

            itemsBeanX.setItems(list2);
            list1.add(itemsBeanX);
        }

        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent.putExtra("date", getIntent().getStringExtra("date"));
        String s = new Gson().toJson(list1);
        Log.i("传过去的数据", s);
        // The next screen's userBean is read from the "userBean" entry in SharedPreferences rather
        // than from this intent.
        intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
        }.getType()));
        intent.putExtra("canteens", s);
        // status "0" and the canteen list as JSON go along with the date. This screen stays open
        // underneath.
        intent.putExtra("status", 0 + "");
        startActivity(intent);


    }

    /**
     * Fetches the cart for the date, sending no canteenId, and opens the order screen through next
     * when the result reports success. An unsuccessful result does nothing more. A failed request
     * hides the dialog and shows the message.
     */
    private void cardata() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();

                params.put("service", "stcpservice");
                params.put("cmd", "getCartListByOrderDate");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                params.put("orderDate", getIntent().getStringExtra("date"));

                params.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());


                Log.i("根据配送日期获取采购计划明细参数", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "getCartListByOrderDate", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("根据配送日期获取采购计划明细-" + result);
                        Gson gson2 = new Gson();
                        DingDanBean dingDanBean = gson2.fromJson(result, new TypeToken<DingDanBean>() {
                        }.getType());
                        if (dingDanBean.getResult().isSuccess()) {
                            next(dingDanBean);
                        }

                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        L.e("添加购物车报错", "失败-" + result);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearch2Activity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    //常用商品
    private void queryCommonUsedGoods() {

        // Loads the common goods for the date and shows them in mGridView. A tap on one starts a
        // search for its name.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                Map<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "getCommonUsedGoods");

                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                params.put("orderDate", getIntent().getStringExtra("date"));


                Log.i("常用商品", StringUtils.mapToStrMap(params));
                commonModel.startRequest(params, "getCommonUsedGoods", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("常用商品-" + result);
                        Gson gson2 = new Gson();

                        ChangYongBean changYongBean = gson2.fromJson(result, new TypeToken<ChangYongBean>() {
                        }.getType());
                        if (changYongBean.getResult().isSuccess()) {
                            //两层数据合并为一层
                            for (int i = 0; i < changYongBean.getItems().size(); i++) {
                                // Groups are flattened in order into resultBeans, each group's
                                // goods after the previous group's.
                                for (int j = 0; j < changYongBean.getItems().get(i).getItems().size(); j++) {
                                    resultBeans.add(changYongBean.getItems().get(i).getItems().get(j));
                                }
                            }

                            changYongListAdapter = new ChangYongListAdapter(resultBeans, OrderEditlistSearch2Activity.this);
                            mGridView.setAdapter(changYongListAdapter);

                            changYongListAdapter.setSetOnclickListener(new ChangYongListAdapter.SetOnclickListener() {
                                @Override
                                public void onClick(int i) {
                                    // A tap puts the goods name in the search box and starts a new
                                    // search from page 1 with no category filter. The name is not
                                    // added to the history.
                                    mEtSearch.setText(resultBeans.get(i).getGoodsName());
                                    fenleiid = "";
                                    depthid = "";
                                    p = 1;
                                    shitang();
                                }
                            });
                        }

                    }

                    @Override
                    public void onCallbackFailed(String result) {
                        L.e("常用商品", "失败-" + result);
                        hideLoading();
                        Toast.makeText(OrderEditlistSearch2Activity.this, result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back views send pending edits with biao 3, which closes the screen after
            // addCart, including after a failed request. With nothing pending, the screen closes
            // at once.
            case R.id.iv_left_img:
                //返回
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
            case R.id.tv_xiadan:
                // With nothing pending, the cart is fetched and the order screen opened directly.
                // Otherwise add2 with biao 2 sends the edits first and then does the same.
                if (itemsBeenList.size() == 0) {
                    //直接下单
                    cardata();
                } else {
                    add2(itemsBeenList, 2);
                }
                break;
            case R.id.tv_quxiao:
                // The label set by the TextWatcher decides the action. The two checks are separate
                // ifs, but the first branch leaves the label unchanged, so at most one of them
                // runs.
                if (mTvQuxiao.getText().toString().equals("取消")) {
                    //返回
                    if (itemsBeenList.size() > 0) {
                        add2(itemsBeenList, 3);
                    } else {
                        finish();
                    }
                }
                // Saves a new term like the editor search does, then clears list2 so the fresh
                // results replace the old rows before the search or the send runs.
                if (mTvQuxiao.getText().toString().equals("搜索")) {
                    biaoshi = 0;
                    for (int i = 0; i < mStringList.size(); i++) {
                        if (mStringList.get(i).equals(mEtSearch.getText().toString())) {
                            biaoshi = 1;
                        }
                    }
                    if (biaoshi == 0) {
                        mStringList.add(mEtSearch.getText().toString());
                        //重新保存此条列表数据
                        mListDataSave.setDataList(tab, mStringList);
                    }

                    //刷新右侧
                    list2.clear();
                    mSelectListAdapter.notifyDataSetChanged();
                    if (itemsBeenList.size() > 0) {
                        add2(itemsBeenList, 1);
                    } else {
                        fenleiid = "";
                        depthid ="";
                        p = 1;
                        shitang();
                    }
                    hideKeyboard(this);

                }

                break;
            case R.id.iv_delete:
                // Clears the history in memory and in storage, then redraws the grid empty.
                mStringList.clear();
                //list下方数据全部清空
                mListDataSave.setDataList2();
                mSelectListAdapter.notifyDataSetChanged();
                break;
            case R.id.id_dele:
                // Clearing the text fires onTextChanged with count 0, which turns the label back
                // to "取消".
                mEtSearch.setText("");
                break;
            case R.id.iv_add:
                //自定义添加商品
                addOurOrder();
                break;
            default:
                break;
        }

    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * super is not called. Leaving goes through the same step as the back button, so pending edits
     * are sent with biao 3 before finish.
     */
    @Override
    public void onBackPressed() {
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
        // For request code 555 the page is reset and getData runs again, reloading the history and
        // the common goods. Other request codes are ignored.
        if (requestCode == 555) {
            p = 1;
            getData();
        }

    }
}
