/*
 * Searches purchasable goods for one canteen and delivery date and lets the user edit cart
 * quantities, remarks and units from the results. A search first sends any unsent edits through
 * add2(). Then shitang() loads the cart into shiTangBean and starts shangpin(), which fetches
 * 20-row goods pages into list2 and rebuilds the category tabs and the row adapter. Row edits go
 * into itemsBeenList, the unsent changes, and into shiTangBean's items, from which the badge and
 * total are recomputed locally. Load-more, placing an order and leaving also send itemsBeenList
 * first, and zero quantities are deleted on the server at once.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import beldara.com.stcpproduct.bean.DanWeiBean;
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
import beldara.com.stcpproduct.widget.ClearEditText;
import beldara.com.stcpproduct.widget.ColorFlipPagerTitleView;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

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
 * 新 采购计划明细 搜索界面
 */
public class NewOrderSearchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Single loading dialog shared by every request. showLoading() creates it on first use and
     * reuses it afterwards, and hideLoading() only dismisses it, so one instance serves the whole
     * screen.
     */
    public ProgressDialog progressDialog;
    /**
     * Name given to ListDataSave both when it is built and as the key for reading and writing the
     * search history, so both uses must stay the same string for saved history to be found again.
     */
    private final String tab="Select";
    //清除所有搜索历史
    private ImageView mIvDelete;
    //合计金额
    private TextView mTvPricesum;
    //下单
    private TextView mTvXiadan;
    //合计数量
    private TextView mIvShuzi;
    //搜索
    private EditText mEtSearch;
    //搜索按钮
    private TextView mTvQuxiao;
    //没搜到时，提示框
    private LinearLayout mTvNotting;
    //搜索记录
    private GridView mListview;
    //常用商品
    private GridView mGridView;
    //商品
    private PullToRefreshLayout mPullListview;
    /**
     * Goods rows of the current search. Its adapter is rebuilt by initListView2(0) and only
     * refreshed by initListView2(1). It sits inside mPullListview, whose load-more gesture
     * requests the next page.
     */
    private RecyclerView mListview2;
    //删除图片
    private ImageView mIdDele,mIvAdd;
    //商品数组
    private List<ShangPianBean.ItemsBean> list2 = new ArrayList<>();
    //分类
    private List<ShangPianBean.CategoryItemsBean> list3 = new ArrayList<>();
    //食堂数组
    private List<ShiTangBean.ItemsBean> itemsBeenList = new ArrayList<>();//未保存下单
    /**
     * Flattened common goods for mGridView. Each group's items from getCommonUsedGoods are
     * appended in order, so the position passed to the grid's click listener indexes straight into
     * this list.
     */
    private List<ChangYongBean.ItemsBeanX.ItemsBean> resultBeans = new ArrayList<>();
    InputMethodManager imm;
    //选择数组
    private SelectListAdapter mSelectListAdapter;
    //页数
    private int p=1;
    //用户信息
    private UserBean userBean;
    /**
     * Cart of the current canteen and date as last returned by getCanteensAndCustomerCar, then
     * edited locally. Its items list is handed to the row adapter and is the source for the count
     * badge and price total. It stays null until the first shitang() succeeds, so row editing
     * relies on a search having completed.
     */
    private ShiTangBean shiTangBean;
    private ChangYongListAdapter changYongListAdapter;
    //搜索data
    private List<String> mStringList = new ArrayList<>();
    private PopupWindow orderStylePopupWindow;

    private ImageView mFanhui;
    private ListDataSave mListDataSave;
    /**
     * Duplicate flag for search history. It is reset to 0 before each scan and set to 1 when the
     * keyword equals a saved entry, so a keyword is appended only when no entry matches exactly.
     */
    private int biaoshi=0;
    private LinearLayout mLlMain;
    /**
     * Unit chooser built anew by each showPopup() call. The tag click and cancel handlers dismiss
     * it through this field.
     */
    private CommonPopupWindow classifyPopupWindow;
    /**
     * Unit list from the last getUnitList response. showPopup() copies it into the popup's visible
     * list and filters against it, so it must be set before the popup opens.
     */
    private DanWeiBean danWeiBean;
    /**
     * Row index of the last unit-change tap, recorded before the unit list is requested.
     */
    private int dijige;
    private FenLeiBean fenLeiBean;
    private List<FenLeiBean.ItemsBean.ChildItemsBean> list = new ArrayList<>();
    //---------------------------------------------底部导航-------------------------------------------------
    private List<String> mDataList = new ArrayList<>();
    /**
     * mDataList, mDataList2 and mDataList3 are parallel lists: entry i holds the name, category id
     * and depth of tab i, and a tab tap copies entries of the second and third into fenleiid and
     * depthid. initTabLayout() appends to them, and shangpin() clears them when called with shang
     * 0.
     */
    private List<String> mDataList2 = new ArrayList<>();
    private List<String> mDataList3 = new ArrayList<>();
    /**
     * Row adapter over list2. It is replaced whenever initListView2(0) runs, and the network
     * callbacks refresh whichever instance is current.
     */
    private DataUpdataTwoAdapter dataUpdataTwoAdapter;
    /**
     * Tab strip for the categories returned by the last fresh search. It is bound to mVp so a tab
     * tap and a page swipe keep the same selection, and it is hidden when a search returns no
     * goods.
     */
    private MagicIndicator mTl2;
    private ViewPager mVp;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Canteen sent with every cart and goods request. getData() sets it from the canteenId extra,
     * or to -1 when the extra is absent.
     */
    private int getCanteenId=0;
    /**
     * Category names from list3 in server order. categoryId and depth hold the id and depth of the
     * same index as strings.
     */
    private String[] mTitles;

    /**
     * Category filter for getGoodsByCategoryId. An empty string sends no category, so each new
     * keyword search resets both ids before reloading.
     */
    private String fenleiid="";
    private String depthid="";
    private String[] categoryId;
private String[] depth;
    /**
     * Anchor view for showAtLocation. The unit popup appears at the bottom of the window that
     * holds it.
     */
    private View mXian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView() must find the views before getData() writes the intent's
        // count and total into them and attaches the history adapter, and setOnClick() then needs
        // mPullListview and mEtSearch to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newnew_order2);
        ViewUtil.init(this);
        initView();//初始化控件
        getData();//拿到数据
        setOnClick();//点击触发
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏&显示键盘  
    }

    public void showLoading() {
        // Creates the dialog on first use. Later calls reuse it and do nothing while it is already
        // visible, so overlapping requests do not stack a second dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        // Outside touches do not dismiss the dialog while a request runs.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden, so every callback
        // may call it whatever happened before.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private void initView() {
        // Looks up the views once. mTvXiadan, mTvQuxiao, mIvDelete, mIdDele, mIvAdd and mFanhui
        // are routed to onClick(), which tells them apart by view id.
        mPullListview =  findViewById(R.id.pull_listview);
        mListview2 =  findViewById(R.id.listview2);
        mTvXiadan = findViewById(R.id.tv_xiadan);
        mTvXiadan.setOnClickListener(this);
        mIvShuzi =  findViewById(R.id.iv_shuzi);
        mTvPricesum =  findViewById(R.id.tv_priceum);
        mTvNotting =  findViewById(R.id.tv_notting);
        mLlMain = findViewById(R.id.ll_main);
        mEtSearch = findViewById(R.id.et_search);
        mTvQuxiao =  findViewById(R.id.tv_quxiao);
        mTvQuxiao.setOnClickListener(this);
        mListview =  findViewById(R.id.listview);
        mIvDelete =  findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);

        mGridView =  findViewById(R.id.gridView);

        mIdDele =  findViewById(R.id.id_dele);
        mIdDele.setOnClickListener(this);
        mIvAdd =  findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        mTl2=findViewById(R.id.tl_2);
        mVp=findViewById(R.id.vp);
        mFanhui=findViewById(R.id.fanhui);
        mFanhui.setOnClickListener(this);
        mXian = findViewById(R.id.xian);
    }


    private void getData() {
        // Tints the status bar with the app's main color, only on Android 6.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.main_color));
        }

        // User profile from the caller. Its goodsPoint picks which price field rows use, and its
        // orderPoint picks how many decimals the total shows. The request builders read the same
        // extra again instead of this field.
        userBean= (UserBean) getIntent().getSerializableExtra("userBean");
        // The badge is made visible only when the caller passed a non-empty count, but its text is
        // set either way. A missing extra leaves it hidden and empty until shitang() reports the
        // cart.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("shuliang"))) {
            mIvShuzi.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        mIvShuzi.setText(getIntent().getStringExtra("shuliang"));
        // A missing extra gives -1, which is then sent as the canteenId of every request.
        getCanteenId=intent.getIntExtra("canteenId",-1);
        mTvPricesum.setText(intent.getStringExtra("jiage"));

        // Loads the saved search history into mStringList. The history adapter is built on this
        // list, and later changes to it are followed by notifyDataSetChanged().
        mListDataSave = new ListDataSave(this, tab);
        mStringList = mListDataSave.getDataList(tab);
        mSelectListAdapter = new SelectListAdapter(NewOrderSearchActivity.this, mStringList);
        mListview.setAdapter(mSelectListAdapter);

        // Tapping a history entry puts it in the search box and runs the same search as the
        // keyboard key. Pending edits are sent first through add2(..., 1), whose success reloads;
        // with nothing pending, filters and paging are reset before shitang().
        mSelectListAdapter.setSetOnclickListener(new SelectListAdapter.SetOnclickListener() {
            @Override
            public void onClick(int arg) {
                mEtSearch.setText(mStringList.get(arg));

                if (itemsBeenList.size()>0){
                    add2(itemsBeenList,1);
                }else {
                    fenleiid="";
                    depthid="";
                    p=1;
                    shitang();
                }
            }
        });
        // Common goods are requested on each getData() call and fill the grid shown with the
        // history.
        queryCommonUsedGoods();
    }


    private void setOnClick() {
        // Pull-down refresh only ends both indicators. New data arrives only through a search or
        // through load-more, which advances p.
        mPullListview.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                mPullListview.finishRefresh();
                mPullListview.finishLoadMore();
            }

            @Override
            public void loadMore() {
                // The page counter moves before the request so that shangpin() asks for the next
                // 20 rows. With pending edits, add2(..., 4) requests that same page after the
                // edits are saved. Example: p goes from 2 to 3, so firstIndex 40 is requested.
                p++;
                if (itemsBeenList.size()>0){
                    add2(itemsBeenList,4);
                }else {
                    shangpin(p,1,1);
                }
            }
        });


        //edittext 搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key runs a search. Any other action only hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(mEtSearch.getText().toString())) {
                        biaoshi = 0;
                        // Exact-match scan over the saved keywords. biaoshi ends at 1 if any entry
                        // equals the box text, so this path does not save one keyword twice.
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

                    // The history adapter is refreshed even when nothing was added.
                    mSelectListAdapter.notifyDataSetChanged();

                    // Unsent edits are saved before searching, so that the reloaded cart and rows
                    // include them. add2() then runs the search through its case 1.
                    if (itemsBeenList.size()>0){
                        add2(itemsBeenList,1);
                    }else {
                        fenleiid="";
                        depthid="";
                        p=1;
                        shitang();
                    }

                }
                hideKeyboard(NewOrderSearchActivity.this);//隐藏键盘 
                // Returning false leaves default handling of the action to the platform, even
                // after a search ran.
                return false;
            }
        });
    }

    //----------------------------------------------------------底部-----------------------------------------------------------------

    private void initTabLayout() {
        // Rebuilds the category tabs from list3 after a search with shang 0. The three string
        // arrays are filled by index and then appended to the mDataList lists, which must already
        // be empty. Example: categories A (id 5, depth 1) and B (id 9, depth 2) give names [A, B],
        // ids [5, 9] and depths [1, 2], so tapping B sets fenleiid to 9 and depthid to 2.
        mTitles = new String[list3.size()];
    categoryId= new String[list3.size()];
    depth= new String[list3.size()];
        for (int i = 0; i < list3.size(); i++) {
            mTitles[i] = list3.get(i).getCategoryName();
            categoryId[i] = list3.get(i).getCategoryId() + "";
            depth[i] = list3.get(i).getDepth() + "";

        }
        // One NewSecondFragment per category gives the pager as many pages as there are tabs, so
        // ViewPagerHelper can keep tab and page in step.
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

        // With adjust mode off, tabs keep their own widths and the strip scrolls. The pivot of
        // 0.65 scrolls the selected tab toward 65% of the strip width.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX((float) 0.65);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows mDataList, so the strip shows one title per entry appended
                // above.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Log.i("getTitleView",index+"===");
                // Titles are grey #595959 when idle and green #29BE88 when selected, at 15 sp.
                SimplePagerTitleView titleView = new ColorFlipPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setTextSize(15);
                titleView.setNormalColor(Color.parseColor("#595959"));
                titleView.setSelectedColor(Color.parseColor("#29BE88"));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap sets the category filter and reloads from page 1. This clears
                        // list2 and rebuilds its adapter while keeping the tabs.
                        fenleiid=mDataList2.get(index);
                        depthid=mDataList3.get(index);

                        Log.i("cuisineId是多少", "onSuccess: " + mDataList2.get(index));
                        p=1;
                        shangpin(p,0,1);
                        mVp.setCurrentItem(index);
                    }
                });
                return titleView;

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
        // Binding lets page swipes move the tab selection. The category filter changes only on a
        // tab tap.
        ViewPagerHelper.bind(mTl2, mVp);


    }

    //----------------------------------------------------------------网略请求-----------------------------------------------------

    /**
     * 分类查询商品（分页）
     */

    private void shangpin(final int p, final int chuan, final int shang) {
        // Loads one 20-row goods page for the current keyword, category filter and canteen. shang
        // 0 marks a fresh search: the tab data is cleared and rebuilt from the response. chuan 0
        // clears list2 so the page replaces the rows, and chuan 1 appends the page and only
        // refreshes the adapter. Calls seen here: shitang() and add2() pass (p, 0, 0), a tab tap
        // passes (1, 0, 1), and load-more passes (p, 1, 1).
        showLoading();
        if (shang == 0) {
            list3.clear();
            mDataList.clear();
            mDataList2.clear();
            mDataList3.clear();
        }
        // The p tested here is the parameter, which shadows the field. A load-more call with chuan
        // 1 keeps the existing rows.
        if (p==0||chuan == 0) {
            list2.clear();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "刷新右侧。。。");
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "getGoodsByCategoryId");
                hashMap.put("categoryId", fenleiid);//可空
                hashMap.put("depth", depthid);//可空
                hashMap.put("keyword",mEtSearch.getText().toString() );//搜索关键字
                hashMap.put("customerCode", ((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                hashMap.put("canteenId", getCanteenId + "");
                hashMap.put("orderDate", getIntent().getStringExtra("date"));
                // Page p starts at row (p - 1) * 20, so p 1 asks from row 0 and p 3 from row 40.
                hashMap.put("firstIndex", (p-1) * 20 + "");//第一条数据的下标
                hashMap.put("pageSize", "20");//分页大小
                hashMap.put("cityCode", ((UserBean)getIntent().getSerializableExtra("userBean")).getSessionCityCode());


                Log.i("按分类查询商品", StringUtils.mapToStrMap(hashMap));
                commonModel.startRequest(hashMap, "getGoodsByCategoryId", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                       hideLoading();
                       mPullListview.finishRefresh();
                       mPullListview.finishLoadMore();
                        L.e("返回的数据-常用" + result);
                        // The response is parsed whole as ShangPianBean. Its items are goods rows
                        // and its categoryItems become the tabs.
                        final ShangPianBean commonBean = new Gson().<ShangPianBean>fromJson(result, new TypeToken<ShangPianBean>() {
                        }.getType());
                        if (commonBean.getResult().isSuccess()) {
                            // A null items list means no further page. The toast appears and list2
                            // keeps what it had, so a load-more past the end leaves the rows
                            // unchanged while p stays advanced.
                            if (commonBean.getItems() == null) {
                                Toast.makeText(NewOrderSearchActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            } else if (p!=0){
                                list2.addAll(commonBean.getItems());
                            }else {
                                list2=commonBean.getItems();
                            }
                            // Tabs are rebuilt only for a fresh search, after the mDataList lists
                            // were cleared at the start of this call.
                            if (shang == 0) {
                                list3 = commonBean.getCategoryItems();
                                initTabLayout();
                            }
                            mPullListview.finishRefresh();
                            mPullListview.finishLoadMore();

                            L.e("长度是但是","失败-" +list2.size());
                            // An empty result hides the tabs and the list and shows the
                            // nothing-found view. When rows are present, chuan 1 keeps the adapter
                            // and only refreshes it, while chuan 0 builds a new one over the new
                            // rows.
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
                                } else {
                                    initListView2(0);
                                }
                            }

                            if (list2==null){
                                Toast.makeText(NewOrderSearchActivity.this, "已经是最后一页", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A server rejection only shows the server message. The loading dialog
                            // was already hidden at the top of the callback.
                            final String msg = commonBean.getResult().getMessage();
                            Toast.makeText(NewOrderSearchActivity.this,msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String msg) {
                        // On a transport failure both pull indicators stop and the dialog closes.
                        // p is not rolled back here, unlike in add2() after a failed load-more.
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();

                        L.e("按分类查询商品（分页）接口", "失败-" + msg);
                        hideLoading();
                    }
                });
            }
        }).start();
    }


    /**
     * 收藏和取消收藏常用商品
     */
    private void shoucangquxiao(final int arg) {
        // The collected flag is flipped locally first, so isCollect carries the new state: "1" to
        // collect, "0" to remove. A failed request flips it back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "collectOrNotGoods");
                hashMap.put("customerCode", ((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                hashMap.put("goodsNo", list2.get(arg).getGoodsNo());

                hashMap.put("goodsType", list2.get(arg).getGoodsType() + "");
                hashMap.put("sellerCode",  list2.get(arg).getSellerCode());
                hashMap.put("isCollect", list2.get(arg).isIsCollected() ? "1" : "0");
                Log.i("收藏传的", StringUtils.mapToStrMap(hashMap));

                commonModel.startRequest(hashMap, "collectOrNotGoods", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("收藏和取消收藏常用商品-" + result);
                        // Success only redraws the row. The flag was already flipped before the
                        // request, so the response body is not parsed.
                        dataUpdataTwoAdapter.notifyItemChanged(arg);
                    }

                    @Override
                    public void onCallbackFailed(String msg) {
                        L.e("收藏和取消收藏常用商品", "失败-" + msg);
                        // Flipping again undoes the local change, so the row shows its earlier
                        // collected state.
                        list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());
                        dataUpdataTwoAdapter.notifyItemChanged(arg);
                        hideLoading();
                        Toast.makeText(NewOrderSearchActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }).start();


    }





    /**
     * 获取用户食堂及食堂采购计划明细
     */
    private void shitang() {
        // Fetches the canteen's cart for the date, which sets shiTangBean, the badge and the
        // total, and only then loads goods with shangpin(p, 0, 0). The order matters because the
        // row adapter is built with shiTangBean's items. Callers reset p, fenleiid and depthid
        // before calling.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "获取用户食堂及食堂采购计划明细");
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "getCanteensAndCustomerCar");
                hashMap.put("customerCode", ((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                hashMap.put("orderDate", getIntent().getStringExtra("date"));
                hashMap.put("cityCode", ((UserBean)getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                hashMap.put("canteenId", getCanteenId+"");
                Log.i("食堂参数", StringUtils.mapToStrMap(hashMap));

                commonModel.startRequest(hashMap, "getCanteensAndCustomerCar", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("食堂返回的数据" + result +"");
                        shiTangBean = new Gson().<ShiTangBean>fromJson(result, new TypeToken<ShiTangBean>() {
                        }.getType());
                        if (shiTangBean.getResult().isSuccess()) {
                            // The badge shows the server's count of cart lines and is hidden at 0.
                            if (shiTangBean.getQtyCount()>0){
                                mIvShuzi.setVisibility(View.VISIBLE);
                            }else {
                                mIvShuzi.setVisibility(View.GONE);
                            }
                            mIvShuzi.setText(shiTangBean.getQtyCount() + "");
                            // orderPoint picks the decimals of the total: 4 gives #,##0.0000, 3
                            // gives #,##0.000 and 2 gives #,##0.00, while other values leave the
                            // total text as it was. Example: priceSum 1234.5 with orderPoint 2
                            // shows ￥1,234.50.
                            if (userBean.getOrderPoint()==4){
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(shiTangBean.getPriceSum())));

                            }
                            if (userBean.getOrderPoint()==3){
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(shiTangBean.getPriceSum())));

                            }
                            if (userBean.getOrderPoint()==2){
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(shiTangBean.getPriceSum())));

                            }
                            // Goods load only when the response has an items list, even an empty
                            // one.
                            if (shiTangBean.getItems() != null) {
                                shangpin(p, 0, 0);
                            }

                        }
                    }

                    @Override
                    public void onCallbackFailed(String msg) {

                        L.e("获取用户食堂及食堂采购计划明细报错", "失败-" + msg);
                        hideLoading();
                    }
                });
            }
        }).start();
    }





    /**
     * Records one edited line both as a pending change in itemsBeenList and as a cart line in
     * shiTangBean, then recomputes the badge and total from the cart. Lines match by goodsNo plus
     * unitName, so the same goods in two units are kept as two lines. When ss is true the rows are
     * redrawn; the quantity and remark text callbacks pass false because the row already shows the
     * typed value.
     */
    private void addShiTangBeanItemsBean(final ShiTangBean.ItemsBean bean, boolean ss) {
        // A line with neither a quantity nor a remark is ignored, which leaves both lists and the
        // totals unchanged.
        if (!StringUtils.isEmpty(bean.getOrderQty()) || !StringUtils.isEmpty(bean.getRemark())) {
            boolean falg = false;
            double price = 0;
            // Every pending entry with the same goods and unit is replaced, with no early exit. A
            // line with no match is appended, so repeated edits of one line keep a single entry in
            // itemsBeenList.
            for (int i = 0; i < itemsBeenList.size(); i++) {
                //size2   替换
                if (itemsBeenList.get(i).getGoodsNo().equals(bean.getGoodsNo())&&itemsBeenList.get(i).getUnitName().equals(bean.getUnitName())){
                    itemsBeenList.set(i,bean);
                    falg=true;
                }
            }
            if (!falg){
                //size2   加
                itemsBeenList.add(bean);//左
            }
            Log.i("刷事发后is阿飞厚爱3", list2.get(0).getOrderQty() + "个");
            if(ss) {
                dataUpdataTwoAdapter.notifyDataSetChanged();//右
            }
            //size   替换
             falg = false;
            // In the cart only the first match is replaced. A line not yet in the cart is
            // appended when it has a quantity, so the total includes it at once.
            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                if (shiTangBean.getItems().get(i).getGoodsNo().equals(bean.getGoodsNo())&&shiTangBean.getItems().get(i).getUnitName().equals(bean.getUnitName())){
                    shiTangBean.getItems().set(i,bean);
                    falg=true;
                    break;
                }
            }
            //size   加
            if (!falg && !StringUtils.isEmpty(bean.getOrderQty())){
                shiTangBean.getItems().add(bean);
            }

            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1){
                    price += Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                }else {
                    price += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                }

            }
            // qtyCount becomes the number of cart lines, not the summed quantity, which matches
            // what shitang() shows in the badge.
            shiTangBean.setQtyCount(shiTangBean.getItems().size());
            mIvShuzi.setVisibility(View.VISIBLE);
            mIvShuzi.setText(shiTangBean.getQtyCount()+ "");
            // Same decimal rule as in shitang(), applied to the locally computed total.
            if (userBean.getOrderPoint() == 4) {//小数点后四位
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(price)));
            }
            if (userBean.getOrderPoint() == 3) {//小数点后三位
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(price)));
            }
            if (userBean.getOrderPoint() == 2) {//小数点后两位
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(price)));
            }
            Log.i("是不是这里啊","3");
        } else {
            Log.i("是不是这里啊","2");
        }
    }




    /**
     * Sends every pending edit in one addCart request. On success it empties itemsBeenList and
     * carries on by index: 1 reloads the search, 2 fetches the cart and opens order creation, 3
     * closes the screen, and 4 requests page p. Callers pass the itemsBeenList field itself, so
     * clearing the parameter also clears the field.
     */
    private void add2(final List<ShiTangBean.ItemsBean> itemsBeenList, final int index) {
        // With nothing pending, no request is made and index is ignored. Filters are reset and
        // both shitang() and shangpin(p, 0, 0) run, so goods are requested once directly and once
        // more after the cart loads.
        if (itemsBeenList.size() == 0) {
            if (p==0){
                list2.clear();
            }

              Log.i("小偷3", "啊飒飒发");
            fenleiid="";
            depthid="";
            shitang();
            shangpin(p,0,0);
            return;
        }
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.e("接口：", "增加。。。");
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "addCart");
                hashMap.put("customerCode", ((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");

                // Each pending line becomes a DownOrderBean carrying its unit id, goods type and
                // quantity as strings.
                List<DownOrderBean> downOrderBeen = new ArrayList<>();
                for (ShiTangBean.ItemsBean starCountsBean : itemsBeenList) {
                    DownOrderBean downOrderBean = new DownOrderBean();
                    downOrderBean.setUnitName(starCountsBean.getUnitName());
                    downOrderBean.setUnitId(starCountsBean.getUnitId()+ "");
                    downOrderBean.setGoodsNo(starCountsBean.getGoodsNo());
                    downOrderBean.setGoodsType(starCountsBean.getGoodsType() + "");
                    downOrderBean.setSellerCode(starCountsBean.getSellerCode());
                    downOrderBean.setGoodsName(starCountsBean.getGoodsName());

                    downOrderBean.setRemark(starCountsBean.getRemark());
                    downOrderBean.setOrderQty(starCountsBean.getOrderQty()+ "");
                    // These single-item keys are overwritten on each pass, so the map ends with
                    // the values of the last pending line. The full set travels in goodsItems.
                    hashMap.put("canteenId", getCanteenId+"");
                    hashMap.put("goodsNo", starCountsBean.getGoodsNo());
                    hashMap.put("remark", starCountsBean.getRemark());
                    hashMap.put("unitId", starCountsBean.getUnitId()+ "");
                    hashMap.put("unitName", starCountsBean.getUnitName());
                    hashMap.put("sellerCode", starCountsBean.getSellerCode());
                    Log.i("SHULIA00",starCountsBean.getOrderQty()+"");
                    hashMap.put("orderQty", starCountsBean.getOrderQty()+"");
                    downOrderBeen.add(downOrderBean);
                }
                Log.i("2222222222222222222商品参数","时间2："+getIntent().getStringExtra("date") +"   参数  ： "+ new Gson().toJson(downOrderBeen));

                hashMap.put("goodsItems", (new Gson().toJson(downOrderBeen)));
                // Clearing after serializing does not affect the request, because goodsItems
                // already holds the JSON string.
                downOrderBeen.clear();
                hashMap.put("orderDate", getIntent().getStringExtra("date"));

                 Log.i("搜索界面添加购物车打印参数：", StringUtils.mapToStrMap(hashMap));

                commonModel.startRequest(hashMap, "addCart", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        hideLoading();
                        L.e("返回的数据2222222222222222222商品参数-" + result);
                        try {
                            final ShiTangBean shiTangBean2 = new Gson().<ShiTangBean>fromJson(result, new TypeToken<ShiTangBean>() {
                            }.getType());
                            if (shiTangBean2.getResult().isSuccess()) {
                                // Pending edits are dropped only after the server accepts them. On
                                // a rejection or failure they stay, and the next add2() call sends
                                // them again.
                                itemsBeenList.clear();
                                switch (index) {
                                    case 1://刷新
                                        fenleiid="";
                                        depthid="";
                                        p=1;
                                        shitang();
                                        break;
                                    case 2://下单
                                        cardata();
                                        break;
                                    case 3://返回
                                        NewOrderSearchActivity.this.finish();
                                        break;
                                    case 4://加载更多
                                        shangpin(p,1,1);
                                        break;
                                }
                            } else {
                                Toast.makeText(NewOrderSearchActivity.this, shiTangBean2.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            hideLoading();
                            e.printStackTrace();
                            Log.e("报错了", "胜多负少的");
                        }
                    }

                    @Override
                    public void onCallbackFailed(String msg) {

                        hideLoading();
                        L.e("添加购物车才错错错错错错", "失败-" + msg);
                        // A failed request closes the screen only when leaving was asked for. A
                        // failed load-more gives its page back.
                        if (index == 3) {
                            finish();
                        } else {
                            if (index == 4) {
                                p--;
                                mPullListview.finishLoadMore();
                            }
                            // Other failures redraw the rows from the unchanged local state.
                            dataUpdataTwoAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(NewOrderSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }



    /**
     * 删除购物车商品明细
     */
    private void del(final String arg) {
        // Removes cart lines on the server by cart id, with arg holding one id as text. Callers
        // have already removed the line locally, so success only redraws the rows and a failure
        // leaves the local removal in place.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "deleteCartGoods");
                hashMap.put("customerCode",((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                hashMap.put("orderDate", getIntent().getStringExtra("date"));
                hashMap.put("canteenId",getCanteenId+"");
                hashMap.put("deletedCartIds",arg);
                Log.i("打印删除参数：", StringUtils.mapToStrMap(hashMap));
                commonModel.startRequest(hashMap, "deleteCartGoods", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("返回的数据-删除成功" + result);
                        dataUpdataTwoAdapter.notifyDataSetChanged();
                        Log.i("刷新list2", "4");
                    }

                    @Override
                    public void onCallbackFailed(String msg) {
                        L.e("水电费第三方士大夫","失败-" +msg);
                        hideLoading();

                    }
                });
            }
        }).start();

    }


    /**
     * 商品list2  刷新
     */
    private void initListView2(final int quxiao) {
        // With rows present, quxiao 0 builds a new LinearLayoutManager, a new DataUpdataTwoAdapter
        // over list2 and the cart items, and fresh listeners. Any other call only refreshes the
        // existing adapter, which must already exist.
        Log.e("接口：", "刷新商品"+quxiao);

            if (list2.size()>0 && quxiao==0){
                mListview2.setLayoutManager(new LinearLayoutManager(this));
                dataUpdataTwoAdapter = new DataUpdataTwoAdapter(NewOrderSearchActivity.this, list2, userBean.getGoodsPoint(),shiTangBean.getItems());
                mListview2.setAdapter(dataUpdataTwoAdapter);
                dataUpdataTwoAdapter.setSetOnClickListenter(new DataUpdataTwoAdapter.SetOnClickListenter() {
                    @Override
                    public void reduce(int arg) {
                        // Decrease callback for row arg. The row's quantity is read as it stands,
                        // and a negative value returns with nothing changed.
                        if (Double.parseDouble(list2.get(arg).getOrderQty())<0){
                            return;
                        }
                        // A quantity of exactly 0 removes the line. The row text is cleared, the
                        // first matching pending entry and the first matching cart line are
                        // dropped, and that cart line is deleted on the server by its cartId.
                        if (list2.size()==0||Double.parseDouble(list2.get(arg).getOrderQty())==0){
                            list2.get(arg).setOrderQty("");

                            //size2   移除
                            for (int i = 0; i < itemsBeenList.size(); i++) {
                                //判断是不是修改
                                if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(arg).getGoodsNo())&&itemsBeenList.get(i).getUnitName().equals(list2.get(arg).getUnitName())){
                                    itemsBeenList.remove(i);
                                    break;
                                }
                            }
                            //size   移除
                            for (int i = 0; i <shiTangBean.getItems().size() ; i++) {
                                if (list2.get(arg).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo())&&list2.get(arg).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName()))
                                {
                                    Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
                                    del(shiTangBean.getItems().get(i).getCartId()+"");
                                    shiTangBean.getItems().remove(i);
                                    break;
                                }
                            }
                            Log.i("是不是这里啊","4");
                            dataUpdataTwoAdapter.notifyDataSetChanged();
                            Log.i("刷新list2", "5");

                        }else{
                            Log.e("接口：", "右侧数量-");
                            // For a non-zero quantity, a cart line is built from the row. The unit
                            // comes from carUnitName and carUnitId when a unit was picked in the
                            // popup, otherwise from the goods unit. unitId, goodsType and unitType
                            // are parsed from strings, so non-numeric values throw.
                            ShiTangBean.ItemsBean bean = new ShiTangBean.ItemsBean();
                            bean.setGoodsName(list2.get(arg).getGoodsName());

                            if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1){
                                bean.setPriceStr(list2.get(arg).getPriceStr());
                            }else {
                                bean.setPrice(list2.get(arg).getPrice());
                            }
                            if (list2.get(arg).getCarUnitName()==null){
                                bean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                                bean.setUnitName(list2.get(arg).getUnitName());
                            }else {
                                bean.setUnitId(list2.get(arg).getCarUnitId());
                                bean.setUnitName(list2.get(arg).getCarUnitName());
                            }

                            bean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                            bean.setSellerCode(list2.get(arg).getSellerCode());
                            bean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));
                            bean.setGoodsNo(list2.get(arg).getGoodsNo());


                            bean.setRemark(list2.get(arg).getRemark());
                            bean.setOrderQty(list2.get(arg).getOrderQty());

                            // cartId is copied from the matching cart line so the line keeps its
                            // server id. When several lines match, the last one wins.
                            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                if (shiTangBean.getItems().get(i).getGoodsNo().equals(list2.get(arg).getGoodsNo())&&shiTangBean.getItems().get(i).getUnitName().equals(list2.get(arg).getUnitName())){
                                    bean.setCartId(shiTangBean.getItems().get(i).getCartId());
                                }
                            }
                            if (Double.parseDouble(bean.getOrderQty())<0){
                                return;
                            }

                            //size2   替换
                            for (int i = 0; i <itemsBeenList.size() ; i++) {
                                // Only the first pending entry is replaced here.
                                // addShiTangBeanItemsBean() below replaces it again, or appends it
                                // when none existed.
                                if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(arg).getGoodsNo())&&itemsBeenList.get(i).getUnitName().equals(list2.get(arg).getUnitName())){
                                    itemsBeenList.set(i,bean);
                                    break;
                                }
                            }


                            Log.i("adapter减","HUIDAO："+list2.get(arg).getOrderQty() );

                            if (Double.parseDouble(bean.getOrderQty())==0){
                                list2.get(arg).setOrderQty("");

                                del(bean.getCartId()+"");
                                //size2   移除
                                for (int i = 0; i < itemsBeenList.size(); i++) {
                                    if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(arg).getGoodsNo())&&itemsBeenList.get(i).getUnitName().equals(list2.get(arg).getUnitName())){
                                        itemsBeenList.remove(i);
                                        break;
                                    }
                                }
                                //size 移除
                                shiTangBean.getItems().remove(arg);
                            }
                            // The quantity is read again from the row just before the line is
                            // merged into the pending list and the cart.
                            bean.setOrderQty(list2.get(arg).getOrderQty());
                            addShiTangBeanItemsBean(bean, true);//右

                        }
                        // Totals are recomputed after both branches, so the badge and sum also
                        // match shiTangBean after a removal.
                        double price=0;

                        mIvShuzi.setText(shiTangBean.getItems().size() + "");
                        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                            if(userBean.getGoodsPoint()==3||userBean.getGoodsPoint()==2||userBean.getGoodsPoint()==1){
                                price += Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());

                            }else{
                                price += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());

                            }
                        }
                        shiTangBean.setQtyCount(shiTangBean.getItems().size());
                        if (userBean.getOrderPoint() == 4) {//小数点后四位
                            mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(price)));
                        }
                        if (userBean.getOrderPoint() == 3) {//小数点后三位
                            mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(price)));
                        }
                        if (userBean.getOrderPoint() == 2) {//小数点后两位
                            mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(price)));
                        }
                        Log.i("是不是这里啊","5");
                        // Hides any keyboard opened by a focused row field.
                        closeKeyboard();//关闭键盘
                    }

                    @Override
                    public void add(int arg) {

                        Log.e("接口：", "右侧数量+");
                        // Increase callback: builds a line from the row with cartId 0 and the
                        // row's current quantity, then merges it into the pending list and the
                        // cart.
                        ShiTangBean.ItemsBean bean = new ShiTangBean.ItemsBean();
                        bean.setCartId(0);
                        if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1){
                            bean.setPriceStr(list2.get(arg).getPriceStr());
                        }else {
                            bean.setPrice(list2.get(arg).getPrice());
                        }
                        bean.setRemark(list2.get(arg).getRemark());
                        if (list2.get(arg).getCarUnitName()==null){
                            bean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                            bean.setUnitName(list2.get(arg).getUnitName());
                        }else {
                            bean.setUnitId(list2.get(arg).getCarUnitId());
                            bean.setUnitName(list2.get(arg).getCarUnitName());
                        }
                        bean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                        bean.setSellerCode(list2.get(arg).getSellerCode());
                        bean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));
                        bean.setRemark(list2.get(arg).getRemark());
                        bean.setGoodsNo(list2.get(arg).getGoodsNo());
                        bean.setGoodsName(list2.get(arg).getGoodsName());


                        bean.setOrderQty(list2.get(arg).getOrderQty());
                        addShiTangBeanItemsBean(bean, true);//右
                        closeKeyboard();//关闭键盘

                    }

                    @Override
                    public void collect(int arg) {
                        // Collect toggle for row arg, flipped locally first by shoucangquxiao().
                        shoucangquxiao(arg);
                    }

                    @Override
                    public void danwei(int arg) {

                        // A unit change needs a quantity. A row whose quantity text is exactly "0"
                        // gets a toast and no request; otherwise the unit list is fetched and the
                        // popup opens for this goodsNo.
                        dijige = arg;
                        if (list2.get(arg).getOrderQty().equals("0")) {
                            Toast.makeText(NewOrderSearchActivity.this, "请输入数量后再更改单位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        getUnitList(list2.get(arg).getGoodsNo());



                    }

                    @Override
                    public void detial(int arg) {
                        // The preview opens on the row's single image, loads the original size and
                        // can be dragged closed. Rows without an image do nothing.
                        List<String> images = new ArrayList<>();
                        if (!StringUtils.isEmpty(list2.get(arg).getImage())) {
                            images.add(list2.get(arg).getImage());

                            ImagePreview
                                    .getInstance()
                                    .setContext(NewOrderSearchActivity.this)
                                    // 从第几张图片开始，用户需要看到的那一张图片；
                                    .setIndex(0)
                                    .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                                    //是否可以拖动关闭
                                    .setEnableDragClose(true)
                                    // 图片链接地址
                                    .setImageList(images)
                                    // 开启预览
                                    .start();
                        }
                    }

                    @Override
                    public void shuliang(int arg, String shuliang) {
                        // Typed quantity for row arg. "0" removes the line locally and on the
                        // server, then recomputes the totals. Any other text that differs from the
                        // row's current quantity is stored on the row and merged as a line. The
                        // same text again does nothing, so repeated callbacks do not re-add the
                        // line.
                        if (shuliang.equals("0")) {
                            list2.get(arg).setOrderQty("");//设置ui
                            //size2   移除
                            for (int i = 0; i < itemsBeenList.size(); i++) {
                                //判断是不是修改
                                if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(arg).getGoodsNo())
                                        &&itemsBeenList.get(i).getUnitName().equals(list2.get(arg).getUnitName())
                                        ){
                                    itemsBeenList.remove(i);
                                    break;
                                }
                            }
                            //size   移除
                            for (int i = 0; i <shiTangBean.getItems().size() ; i++) {
                                if (list2.get(arg).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo())&&
                                        list2.get(arg).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName()))
                                {
                                    Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
                                    del(shiTangBean.getItems().get(i).getCartId()+"");
                                    shiTangBean.getItems().remove(i);
                                    break;
                                }
                            }
                            double price=0;
                            mIvShuzi.setText(shiTangBean.getItems().size() + "");
                            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1){

                                    price += Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());

                                }else {
                                    price += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());

                                }
                            }
                            shiTangBean.setQtyCount(shiTangBean.getItems().size());
                            if (userBean.getOrderPoint() == 4) {//小数点后四位
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(price)));
                            }
                            if (userBean.getOrderPoint() == 3) {//小数点后三位
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(price)));
                            }
                            if (userBean.getOrderPoint() == 2) {//小数点后两位
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(price)));
                            }
                            Log.i("是不是这里啊","7");

                        } else if (!shuliang.equals(list2.get(arg).getOrderQty())) {
                            // The row keeps the typed text, so later reads of list2 by reduce or
                            // by the unit check see the new value.
                            Log.e("接口：", "右侧数量输入框回调");
                            ShiTangBean.ItemsBean bean = new ShiTangBean.ItemsBean();
                            bean.setGoodsName(list2.get(arg).getGoodsName());
                            if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1){
                                bean.setPriceStr(list2.get(arg).getPriceStr());
                            }else {
                                bean.setPrice(list2.get(arg).getPrice());
                            }

                            bean.setRemark(list2.get(arg).getRemark());
                            if (list2.get(arg).getCarUnitName()==null){
                                bean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                                bean.setUnitName(list2.get(arg).getUnitName());
                            }else {
                                bean.setUnitId(list2.get(arg).getCarUnitId());
                                bean.setUnitName(list2.get(arg).getCarUnitName());
                            }
                            bean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                            bean.setSellerCode(list2.get(arg).getSellerCode());
                            bean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));
                            bean.setGoodsNo(list2.get(arg).getGoodsNo());


                            bean.setOrderQty(shuliang);
                            list2.get(arg).setOrderQty(shuliang);//ui 保存

                            // Passing false means the rows are not redrawn here, since the field
                            // already shows the value.
                            addShiTangBeanItemsBean(bean, false);//左
                        }
                    }

                    @Override
                    public void beizhu(int arg, String beizhu) {
                        // Remark callback; it acts only when the text differs from the stored
                        // remark. Both price fields are copied whatever goodsPoint is, and the
                        // row's quantity goes along, so a line with only a remark still passes the
                        // check in addShiTangBeanItemsBean().
                        if (!beizhu.equals(list2.get(arg).getRemark())) {
                            Log.e("接口：", "右侧备注输入框回调");

                            ShiTangBean.ItemsBean bean = new ShiTangBean.ItemsBean();
                            bean.setGoodsName(list2.get(arg).getGoodsName());
                            bean.setPrice(list2.get(arg).getPrice());
                            bean.setPriceStr(list2.get(arg).getPriceStr());
                            if (list2.get(arg).getCarUnitName()==null){
                                bean.setUnitId(Integer.parseInt(list2.get(arg).getUnitId()));
                                bean.setUnitName(list2.get(arg).getUnitName());
                            }else {
                                bean.setUnitId(list2.get(arg).getCarUnitId());
                                bean.setUnitName(list2.get(arg).getCarUnitName());
                            }
                            bean.setGoodsType(Integer.parseInt(list2.get(arg).getGoodsType()));
                            bean.setSellerCode(list2.get(arg).getSellerCode());
                            bean.setUnitType(Integer.parseInt(list2.get(arg).getUnitType()));
                            bean.setGoodsNo(list2.get(arg).getGoodsNo());

                            bean.setOrderQty(list2.get(arg).getOrderQty());
                            bean.setRemark(beizhu);
                            list2.get(arg).setRemark(beizhu);//ui 保存
                            addShiTangBeanItemsBean(bean, false);//左
                        }
                    }
                });
                dataUpdataTwoAdapter.notifyDataSetChanged();
            }else {
                // The rows are already bound, so a page appended by load-more is drawn by the
                // existing adapter.
                dataUpdataTwoAdapter.notifyDataSetChanged();


            }

    }
    /**
     * Hides the keyboard of the focused view only. With no focus or no window token nothing
     * happens.
     */
    private void closeKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }



    /**
     * Fetches the goods category tree, then opens AddCustomerGoodsActivity with the tree as JSON,
     * an empty name and the user.
     */
    private void addOurOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "findGoodsCategory");
                hashMap.put("customerCode",((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                commonModel.startRequest(hashMap, "findGoodsCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("查询商品分类","成功--" + result);
                        final GoodsCategoryBean categoryBean = new Gson().<GoodsCategoryBean>fromJson(result, new TypeToken<GoodsCategoryBean>() {
                        }.getType());

                        Intent intent=new Intent(NewOrderSearchActivity.this,AddCustomerGoodsActivity.class);
                        intent.putExtra("category",new Gson().toJson(categoryBean));
                        intent.putExtra("name","");
                        intent.putExtra("userBean",(UserBean)getIntent().getSerializableExtra("userBean"));
                        // Started for result with request code 3, while onActivityResult() reacts
                        // only to 555.
                        startActivityForResult(intent,3);

                    }
                    @Override
                    public void onCallbackFailed(String msg) {
                        L.e("查询商品分类","失败--" + msg);
                        hideLoading();
                        Toast.makeText(NewOrderSearchActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }).start();
    }

    /**
     * Converts the cart, grouped by canteen, into the BuyerOrderDetailByDateBean shape and opens
     * CreateOrderActivity with it as JSON. Each canteen becomes an ItemsBeanX with an empty batch
     * number, status 0 and this screen's date. Each of its goods becomes a VarietyBean, with
     * numbers turned into text.
     */
    private void next(final DingDanBean bean2) {
        List<BuyerOrderDetailByDateBean.ItemsBeanX> itemsBeanXES = new ArrayList<>();
        for (int i = 0; i < bean2.getItems().size(); i++) {

            BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX=new BuyerOrderDetailByDateBean.ItemsBeanX();
            itemsBeanX.setBatchNo("");
            itemsBeanX.setCanteenName(bean2.getItems().get(i).getCanteenName());
            itemsBeanX.setCanteenId(bean2.getItems().get(i).getCanteenId());
            itemsBeanX.setGoodsCount(bean2.getItems().get(i).getGoodsCount());
            itemsBeanX.setOperateStatus(0);
            itemsBeanX.setOrderDate(getIntent().getStringExtra("date"));
            ArrayList<VarietyBean> sizes = new ArrayList<>();
            for (int j = 0; j < bean2.getItems().get(i).getItems().size(); j++) {
                VarietyBean tablebean = new VarietyBean();
                tablebean.setOrderQty(bean2.getItems().get(i).getItems().get(j).getOrderQty()+"");
                tablebean.setActualQty(bean2.getItems().get(i).getItems().get(j).getActualQty()+"");
                tablebean.setCategoryId(bean2.getItems().get(i).getItems().get(j).getCategoryId()+"");
                tablebean.setGoodsName(bean2.getItems().get(i).getItems().get(j).getGoodsName()+"");
                tablebean.setGoodsNo(bean2.getItems().get(i).getItems().get(j).getGoodsNo()+"");
                tablebean.setStandardName(bean2.getItems().get(i).getItems().get(j).getStandardName()+"");
                tablebean.setImage(bean2.getItems().get(i).getItems().get(j).getImage()+"");
                tablebean.setGoodsType(bean2.getItems().get(i).getItems().get(j).getGoodsType());
                tablebean.setId(bean2.getItems().get(i).getItems().get(j).getId()+"");
                // Only the price field chosen by goodsPoint is filled, with "0" when it is empty:
                // goodsPoint 1 to 3 uses priceStr, and other values use price.
                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1){
                    if (!StringUtils.isEmpty(bean2.getItems().get(i).getItems().get(j).getPriceStr())) {
                        tablebean.setPriceStr(bean2.getItems().get(i).getItems().get(j).getPriceStr()+"");
                    }else {
                        tablebean.setPriceStr("0");
                    }
                }else {
                    if (!StringUtils.isEmpty(bean2.getItems().get(i).getItems().get(j).getPrice())) {
                        tablebean.setPrice(bean2.getItems().get(i).getItems().get(j).getPrice()+"");
                    }else {
                        tablebean.setPrice("0");
                    }
                }
                if (!StringUtils.isEmpty(bean2.getItems().get(i).getItems().get(j).getGoodsSimpleNo())) {
                    tablebean.setGoodsSimpleNo(bean2.getItems().get(i).getItems().get(j).getGoodsSimpleNo()+"");
                }else {
                    tablebean.setGoodsSimpleNo("");
                }
                // Appending an empty string turns a null remark into the text "null".
                tablebean.setRemark(bean2.getItems().get(i).getItems().get(j).getRemark()+"");
                // orderGoodsNo repeats goodsNo.
                tablebean.setOrderGoodsNo(bean2.getItems().get(i).getItems().get(j).getGoodsNo()+"");
                tablebean.setUnitName(bean2.getItems().get(i).getItems().get(j).getUnitName()+"");
                tablebean.setGoodsUnitName(bean2.getItems().get(i).getItems().get(j).getGoodsUnitName()+"");
                tablebean.setUnitId(bean2.getItems().get(i).getItems().get(j).getUnitId());
                tablebean.setId(bean2.getItems().get(i).getItems().get(j).getId()+"");

                sizes.add(tablebean);
            }
            itemsBeanX.setItems(sizes);
            itemsBeanXES.add(itemsBeanX);

        }
        Intent intent=new Intent(this, CreateOrderActivity.class);
        intent.putExtra("date",getIntent().getStringExtra("date"));
        String gson=new Gson().toJson(itemsBeanXES);
        Log.i("传过去的数据",gson);
        // The user passed on is read from SharedPreferences under userBean, not from this screen's
        // intent.
        UserBean userBean=new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
        }.getType());
        intent.putExtra("userBean",userBean);
        intent.putExtra("canteens",gson);
        intent.putExtra("status","0");
        startActivity(intent);
    }


    /**
     * Fetches the whole cart for the date with getCartListByOrderDate, without a canteen id, and
     * passes it to next(). A rejected result does nothing further.
     */
    private void cardata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "getCartListByOrderDate");
                hashMap.put("customerCode",((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
 hashMap.put("orderDate", getIntent().getStringExtra("date"));
                hashMap.put("cityCode", ((UserBean)getIntent().getSerializableExtra("userBean")).getSessionCityCode());

                Log.i("根据配送日期获取采购计划明细参数",StringUtils.mapToStrMap(hashMap));
                commonModel.startRequest(hashMap, "getCartListByOrderDate", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("根据配送日期获取采购计划明细-" + result);
                        final DingDanBean data = new Gson().<DingDanBean>fromJson(result, new TypeToken<DingDanBean>() {
                        }.getType());
                        if (data.getResult().isSuccess()) {

                            next(data);
                        }
                    }

                    @Override
                    public void onCallbackFailed(String msg) {
                        L.e("添加购物车报错","失败-" + msg);
                        hideLoading();
                        Toast.makeText(NewOrderSearchActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }).start();


    }
    /**
     * 常用商品
     */
    private void queryCommonUsedGoods() {
        // Loads common goods for the date and flattens them into resultBeans. Items are appended
        // to resultBeans, which is not cleared here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "getCommonUsedGoods");
                hashMap.put("customerCode",((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
               hashMap.put("orderDate", getIntent().getStringExtra("date"));
                Log.i("常用商品", StringUtils.mapToStrMap(hashMap));
                commonModel.startRequest(hashMap, "getCommonUsedGoods", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                         L.e("常用商品-" + result);
                        final ChangYongBean commonBean = new Gson().<ChangYongBean>fromJson(result, new TypeToken<ChangYongBean>() {
                        }.getType());
                        if (commonBean.getResult().isSuccess()) {
                            for (int i = 0; i < commonBean.getItems().size(); i++) {
                                for (int j = 0; j < commonBean.getItems().get(i).getItems().size(); j++) {
                                    resultBeans.add(commonBean.getItems().get(i).getItems().get(j));
                                }
                            }

                            changYongListAdapter = new ChangYongListAdapter(resultBeans, NewOrderSearchActivity.this);
                            mGridView.setAdapter(changYongListAdapter);
                            changYongListAdapter.setSetOnclickListener(new ChangYongListAdapter.SetOnclickListener() {
                                @Override
                                public void onClick(int arg) {
                                    // Picking a common item searches its name at once, with
                                    // filters and paging reset. Unlike the history and search
                                    // paths, pending edits are not sent first.
                                    mEtSearch.setText(resultBeans.get(arg).getGoodsName());
                                    fenleiid="";
                                    depthid="";
                                    p=1;
                                    shitang();

                                }
                            });
                        }
                    }

                    @Override
                    public void onCallbackFailed(String msg) {
                        L.e("常用商品","失败-" +msg);
                        hideLoading();
                        Toast.makeText(NewOrderSearchActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }).start();
    }

    /**
     * Builds and shows the unit chooser for goods id. With no pending edits, the picked unit is
     * stored as carUnitName and carUnitId on every list2 row with that goodsNo, for use by the
     * next edit. With pending edits, it is written instead into every matching cart line of
     * shiTangBean. In both cases the rows are redrawn and the popup closes.
     */
    private void showPopup(final String id) {

        classifyPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_classify)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimBottom)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    private TagAdapter adapter;
                    private ClearEditText et_order_list_search;
                    private TagFlowLayout fl_classify;
                    private List<DanWeiBean.UnitItemsBean> unitItems = new ArrayList<>();

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        unitItems.clear();//防止数据重复
                        unitItems.addAll(danWeiBean.getUnitItems());//同上
                        //绑定数据
                        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                        et_order_list_search = view.findViewById(R.id.et_order_list_search);

                        fl_classify = view.findViewById(R.id.fl_classify);
                        // Each tag is a TextView inflated from layout_history_item that shows a
                        // unit name. The adapter reads unitItems, so filtering that list and
                        // calling notifyDataChanged() changes the tags.
                        adapter = new TagAdapter<DanWeiBean.UnitItemsBean>(unitItems) {
                            @Override
                            public View getView(FlowLayout parent, int position, DanWeiBean.UnitItemsBean o) {
                                TextView tv = (TextView) LayoutInflater.from(NewOrderSearchActivity.this).inflate(R.layout.layout_history_item, fl_classify, false);
                                tv.setText(o.getName());
                                return tv;
                            }
                        };
                        fl_classify.setAdapter(adapter);



                        fl_classify.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                if (itemsBeenList.size()==0){
                                    for (int i = 0; i <list2.size() ; i++) {
                                        if (list2.get(i).getGoodsNo().equals(id)) {
                                            list2.get(i).setCarUnitName(unitItems.get(position).getName());
                                            list2.get(i).setCarUnitId(unitItems.get(position).getId());
                                            Log.i("单位是多少",list2.get(i).getCarUnitId()+"");
                                        }
                                    }
                                    dataUpdataTwoAdapter.notifyDataSetChanged();
                                }else {
                    for (int i = 0; i <shiTangBean.getItems().size() ; i++) {
                        if (shiTangBean.getItems().get(i).getGoodsNo().equals(id)) {
                            shiTangBean.getItems().get(i).setUnitName(unitItems.get(position).getName());
                            shiTangBean.getItems().get(i).setUnitId(unitItems.get(position).getId());
                            Log.i("单位是多少",shiTangBean.getItems().get(i).getUnitId()+"");
                        }
                    }
                    dataUpdataTwoAdapter.notifyDataSetChanged();

                }

                                classifyPopupWindow.dismiss();
                                return true;
                            }
                        });



                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                classifyPopupWindow.dismiss();
                            }
                        });

                        //输入事件
                        et_order_list_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                    //隐藏键盘
                                    hintKbOne();
                                    //具体的搜索逻辑处理
                                    String input = et_order_list_search.getText().toString().trim();
                                    // Filters by substring. Example: input kg keeps every unit
                                    // whose name contains kg, and an empty box restores the full
                                    // list.
                                    unitItems.clear();
                                    if (!TextUtils.isEmpty(input)) {
                                        //搜索
                                        for (int i = 0; i < danWeiBean.getUnitItems().size(); i++) {
                                            if (danWeiBean.getUnitItems().get(i).getName().contains(input)) {
                                                unitItems.add(danWeiBean.getUnitItems().get(i));
                                            }
                                        }
                                    } else {
                                        unitItems.addAll(danWeiBean.getUnitItems());
                                    }
                                    adapter.notifyDataChanged();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Two calls set the soft input mode and the second replaces the first, so the popup
        // resizes for the keyboard.
        classifyPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        classifyPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is shown at the bottom of the window, anchored on mXian.
        classifyPopupWindow.showAtLocation(mXian, Gravity.BOTTOM, 0, 0);
    }




    /**
     * toggleSoftInput flips the keyboard state, so after a popup search it hides a keyboard that
     * is showing.
     */
    protected void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches the full unit list for the user, without sending the goods id, and opens the popup
     * for that id once it arrives.
     */
    private void getUnitList(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap hashMap = new HashMap();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "getUnitList");
                hashMap.put("customerCode",((UserBean)getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean)getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                commonModel.startRequest(hashMap, "getUnitList", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String result) {
                        L.e("查询商品单位","成功--" + result);
                        danWeiBean = new Gson().<DanWeiBean>fromJson(result, new TypeToken<DanWeiBean>() {
                        }.getType());
                        // showPopup() reads danWeiBean, so it is set first.
                        showPopup(id);
                    }

                    @Override
                    public void onCallbackFailed(String msg) {
                        L.e("查询商品单位","失败--" + msg);
                        hideLoading();
                        Toast.makeText(NewOrderSearchActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        }).start();
    }







    //----------------------------------------------------------------点击事件-----------------------------------------------------
    @Override
    public void onClick(View view) {
        // The back controls and the order button send pending edits first, through add2() with
        // index 3 or 2, so leaving or ordering waits for the server's answer. With nothing pending
        // they act at once.
        switch (view.getId()) {
            case R.id.fanhui:
                //返回

                if (itemsBeenList.size()>0){
                    add2(itemsBeenList,3);
                }else {
                    finish();
                }
                break;
            case R.id.iv_left_img:
                //返回
                if (itemsBeenList.size()>0){
                    add2(itemsBeenList,3);
                }else {
                    finish();
                }
                break;
            case R.id.tv_xiadan:
                //下单

                if (itemsBeenList.size()==0){
                    cardata();
                }else {
                    add2(itemsBeenList,2);
                }


                break;
            case R.id.iv_add:
                //添加订单
                addOurOrder();
                break;
            case R.id.iv_delete:
                //清除所有搜索历史
                mStringList.clear();
                // Clears the in-memory history and the saved copy through ListDataSave.
                mListDataSave.setDataList2();
                mSelectListAdapter.notifyDataSetChanged();
                break;
            case R.id.id_dele:
                //清除 搜索框内容
                mEtSearch.setText("");
                break;
            case R.id.tv_quxiao:
                //搜索
                if (mTvQuxiao.getText().toString().equals("搜索")){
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
                    if (itemsBeenList.size()>0){
                        add2(itemsBeenList,1);
                    }else {
                        fenleiid="";
                        depthid="";
                        p=1;
                        shitang();
                    }

                    hideKeyboard(this);//隐藏键盘
                }

                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard using the decor view's window token, so it does not depend on which view
     * has focus.
     */
    public static void hideKeyboard(Activity activity) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

    }



    /**
     * System back follows the back buttons. Pending edits go through add2(..., 3), which closes
     * the screen whether the request succeeds or fails.
     */
    @Override  
    public void onBackPressed() {
        Log.i("按下了返回键","onBackPressed()");
        if (itemsBeenList.size()>0){
            add2(itemsBeenList,3);
        }else {
            finish();
        }
    } 

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only request code 555 reloads. p returns to 1 and getData() runs again, rereading the
        // extras and history and requesting common goods.
        if (requestCode == 555) {
          p=1;
            getData();
        }
    }
}
