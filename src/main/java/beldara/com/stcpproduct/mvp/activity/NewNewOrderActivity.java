/*
 * Lets a buyer choose goods and quantities for one delivery date and canteen, and keeps a local
 * cart in step with the server before an order is created. Startup runs getData, then changeTime,
 * then fenlei. On success fenlei builds the category tabs and the left list and calls shitang.
 * shitang loads the canteens and the server cart into shiTangBean and then calls shangpin, which
 * pages goods into list2 and binds the row callbacks. Edits from the goods rows and the cart popup
 * are recorded in itemsBeenList and mirrored into shiTangBean through addShiTangBeanItemsBean, and
 * add2 later posts itemsBeenList with addCart and continues by a numeric code. Dates and canteens
 * come in pairs: xzDate and getCanteenId hold the user's selection, while dqDate and CanteenId,
 * which most requests send, catch up only when add2 runs.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.DataUpdataTwoAdapter;
import beldara.com.stcpproduct.adapter.FenLeiListAdapter;
import beldara.com.stcpproduct.adapter.TabLayoutAdapter;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.DingDanBean;
import beldara.com.stcpproduct.bean.DownOrderBean;
import beldara.com.stcpproduct.bean.FenLeiBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.bean.shangPinxqBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewFindUtils;
import beldara.com.stcpproduct.util.pulltorefresh.BaseRefreshListener;
import beldara.com.stcpproduct.util.pulltorefresh.PullToRefreshLayout;
import beldara.com.stcpproduct.widget.SoftKeyBoardListener;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the tab listener for mTl2 and as the click listener that initView registers on the
 * header, bottom bar and cart views. Every request runs on a new Thread through
 * CommonModel.startRequest, and the user data is read again from the launching Intent's "userBean"
 * extra for each request.
 */
public class NewNewOrderActivity extends AppCompatActivity implements OnTabSelectListener, View.OnClickListener {

    /**
     * Assigned as the last step of onCreate; only the cart popup's edit callback uses it, to hide
     * the keyboard before reading a typed quantity.
     */
    InputMethodManager imm;
    /**
     * Position of the highlighted row in list. onTabSelect resets it to 0, and in shangpin a value
     * of 0 on the first tab with no search text means no depth or categoryId is sent.
     */
    private int left;
    int top;
    /**
     * Canteen id that shangpin and add2 send. It lags behind getCanteenId: add2 copies
     * getCanteenId into it only after saving, so pending edits go to the canteen they were made
     * for.
     */
    private int CanteenId;
    /**
     * Both views belong to the detail popup and are replaced each time showPopup4 builds it.
     */
    private EditText cet_remark;
    private EditText tv_product_number;
    /**
     * Created when the first page of goods is not empty; several callers check it for null before
     * notifying, because no page may have loaded yet.
     */
    private DataUpdataTwoAdapter dataUpdataTwoAdapter;
    private PopupWindow datePopupWindow;
    /**
     * Guards for the detail popup's TextWatchers. enRemark is true once the stored remark has been
     * written, and while enButton is true the quantity watcher returns at once.
     */
    boolean enButton, enRemark;
    private boolean f5;
    /**
     * Category tree behind the tabs. fenlei replaces it on success, and in search mode shangpin
     * may replace its items with the categories returned alongside the goods.
     */
    private FenLeiBean fenLeiBean;
    private FenLeiListAdapter fenLeiListAdapter;
    int indexa;
    /**
     * One shared dialog, created on the first showLoading and reused afterwards.
     */
    public ProgressDialog progressDialog;
    /**
     * Canteen chosen by the user. 0 means none yet: shitang then sends an empty canteenId and
     * adopts the server's default canteen into both this field and CanteenId.
     */
    private int getCanteenId = 0;
    /**
     * True only until the first changeTime returns, so the startup call loads categories without
     * first going through add2.
     */
    private boolean init = true;
    /**
     * Edits not yet sent to the server, keyed by the goodsNo and unitName pair when they come
     * through addShiTangBeanItemsBean. add2 posts the whole list and clears it on success. goBack
     * and the second back button test its size to decide whether to ask before leaving.
     */
    private List<ShiTangBean.ItemsBean> itemsBeenList = new ArrayList<>();
    private final int EDIT_OK = 0;
    private RelativeLayout mRlShopcar;
    /**
     * 1-based page number for shangpin. Pages hold 20 goods, so p = 3 asks for firstIndex 40.
     */
    private int p = 1;
    private TextView mTvTitleText;
    private LinearLayout mLlXia;
    private ListView mListview;
    private PullToRefreshLayout mPullListview;
    private RelativeLayout mRlZuo;
    private LinearLayout mLlShitang;
    private EditText mEtOrderListSearch;
    private TextView mTvPricesum;
    private TextView mTvSelect;
    private RecyclerView mListview2;
    private RelativeLayout mRlTitle;
    private LinearLayout mLlTwo;
    private TextView mTvNotting;
    private ImageView mIvAdd;
    private ImageView mIvLeftImg;
    private ImageView mIvLeftImgTwo;
    /**
     * Tab strip bound to vp in initTabLayout; its selection events arrive in onTabSelect and
     * onTabReselect.
     */
    private SlidingTabLayout mTl2;
    private ViewPager vp;
    private TextView mIvShuzi;
    /**
     * Badge with the number of cart entries. It is hidden when the server cart is empty or has
     * been cleared.
     */
    private TextView mTvXiadan;
    /**
     * Server cart plus canteen list from getCanteensAndCustomerCar. Its items list is the cart
     * shown in the popup, and the row and popup callbacks edit it in place. The goods adapter is
     * built with a reference to that list, and shitang replaces the whole object on each load.
     */
    private ShiTangBean shiTangBean;
    private TextView mTvShitang;
    private LinearLayout mLlMain;
    /**
     * True when this screen was opened as the search screen. It makes shangpin ask for
     * getGoodsByCategoryId and, together with isReload, rebuild the tabs from the categories in
     * the goods response.
     */
    private boolean selectOn = false;
    /**
     * Date sent with most requests. It takes the value of xzDate only when add2 finishes or a
     * button copies it, so edits made under the previous date are saved with that date.
     */
    private String dqDate = "";
    /**
     * Date last picked in the calendar or passed in by the intent; changeTime shows it in
     * mTvTitleText.
     */
    private String xzDate = "";
    private boolean isReloadfenlei = false;
    /**
     * Created once, on the first initShopCarPopupWindow call; the cart button shows it above
     * itself.
     */
    private PopupWindow shoppingCarPopupWindow;
    private String[] mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * In search mode, lets the first successful page rebuild the tabs once. The search button sets
     * it back to true.
     */
    private boolean isReload = true;
    /**
     * Currently selected tab, or -1 when none, so that onTabSelect and onTabReselect can skip a
     * repeat of the same tab. In search mode shangpin also uses it as the row of list that
     * supplies depth and categoryId.
     */
    private int index = -1;
    private TabLayoutAdapter mAdapter;
    /**
     * Helper objects kept for the activity's lifetime; datePopupWindow and shoppingCarPopupWindow
     * are the PopupWindows they build.
     */
    private OrderDataPopupWindow date = new OrderDataPopupWindow();
    private ShoppingCarPopupWindow carPopupWindow = new ShoppingCarPopupWindow();
    /**
     * Rebuilt by every initPopupWindow call; it stays null until shitang has returned at least one
     * canteen.
     */
    private PopupWindow orderStylePopupWindow;
    private String getDefaultCanteenName = "";
    private UserBean userBean;
    /**
     * Child categories of the selected tab, shown in the left ListView. It is the same list object
     * that is stored in fenLeiBean, so changing it also changes the tree.
     */
    private List<FenLeiBean.ItemsBean.ChildItemsBean> list = new ArrayList<>();
    /**
     * Goods loaded so far, page after page. The adapter shows this list, and each row callback's
     * position indexes it.
     */
    private List<ShangPianBean.ItemsBean> list2 = new ArrayList<>();
    private CommonPopupWindow popupWindow4;

    /**
     * initView must run before getData, because getData hides views and calls changeTime. The
     * loading dialog shown here is hidden when the first category or goods request returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newnew_order);
        initView();
        showLoading();
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }
    /**
     * Creates the dialog lazily and shows it only when it is not already visible, so overlapping
     * requests share one dialog and the first hideLoading closes it for all of them.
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
     * Does nothing when the dialog was never created or is already closed.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Looks up every view and registers this activity as the click listener for the ids that
     * onClick handles. The search field and the lists get their listeners later.
     */
    private void initView() {
        mTl2 = (SlidingTabLayout) findViewById(R.id.tl_2);
        mListview = (ListView) findViewById(R.id.listview);
        mPullListview = (PullToRefreshLayout) findViewById(R.id.pull_listview);
        mListview2 = (RecyclerView) findViewById(R.id.listview2);
        mTvShitang = (TextView) findViewById(R.id.tv_shitang);
        mLlShitang = (LinearLayout) findViewById(R.id.ll_shitang);
        mLlShitang.setOnClickListener(this);
        mRlShopcar = (RelativeLayout) findViewById(R.id.rl_shopcar);
        mRlShopcar.setOnClickListener(this);
        mTvXiadan = (TextView) findViewById(R.id.tv_xiadan);
        mTvXiadan.setOnClickListener(this);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        mEtOrderListSearch = (EditText) findViewById(R.id.et_order_list_search);
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mIvLeftImg.setOnClickListener(this);
        mIvShuzi = (TextView) findViewById(R.id.iv_shuzi);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);
        mTvTitleText.setOnClickListener(this);
        mTvPricesum = (TextView) findViewById(R.id.tv_priceum);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mTvSelect.setOnClickListener(this);
        mLlXia = (LinearLayout) findViewById(R.id.ll_xia);
        mRlZuo = (RelativeLayout) findViewById(R.id.rl_zuo);
        mTvNotting = (TextView) findViewById(R.id.tv_notting);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mLlTwo = (LinearLayout) findViewById(R.id.ll_two);
        mIvLeftImgTwo = (ImageView) findViewById(R.id.iv_left_img_two);
        mIvLeftImgTwo.setOnClickListener(this);
        mLlMain = (LinearLayout) findViewById(R.id.ll_main);
        mRlShopcar = (RelativeLayout) findViewById(R.id.rl_shopcar);

    }

    /**
     * Requires a UserBean in the "userBean" extra, because getCustomerSource is read without a
     * null check. It runs from onCreate, onRestart and onActivityResult and always ends in
     * changeTime, so each return to the screen reloads data.
     */
    private void getData() {
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        Log.i("多少啊", userBean.getCustomerSource() + "");
        // Customer source 3 hides the add-goods button.
        if (userBean.getCustomerSource() == 3) {
            mIvAdd.setVisibility(View.GONE);
        }

        Log.i("多少啊", userBean.getGoodsPoint() + "");
        Log.i("多少啊11111", userBean.getOrderPoint() + "");
        // Search mode is chosen by the presence of the "select" string extra. selectOn itself
        // comes from a separate boolean extra that defaults to false.
        if (getIntent().getStringExtra("select") != null) {
            selectOn = getIntent().getBooleanExtra("selectOn", false);
            dqDate = getIntent().getStringExtra("orderDate");
            // Both canteen fields start from the same extra, so no canteen switch is pending on
            // arrival.
            getCanteenId = getIntent().getIntExtra("canteenId", 0);
            CanteenId = getIntent().getIntExtra("canteenId", 0);
            xzDate = getIntent().getStringExtra("orderDate");
            Log.i("啊啊啊张三1", mEtOrderListSearch.getText().toString());
            // Search mode hides the left category pane, the add button, the bottom bar and the
            // title bar, and shows the second back button instead.
            mRlZuo.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
            mLlXia.setVisibility(View.GONE);
            mRlTitle.setVisibility(View.GONE);
            mIvLeftImgTwo.setVisibility(View.VISIBLE);
            mLlTwo.setBackgroundColor(getResources().getColor(R.color.main_color));
            mTvSelect.setTextColor(getResources().getColor(R.color.white));
        }
        Log.i("日期", DateUtils.getDayForWeek(DateUtils.getOneDayAfter()));
        // Without a passed date, dqDate defaults to DateUtils.getDayForWeek of the day after
        // today.
        if (StringUtils.isEmpty(dqDate)) {
            dqDate = DateUtils.getDayForWeek(DateUtils.getOneDayAfter());
        }
        // On the first call from onCreate init is still true, so changeTime only runs fenlei.
        // Later calls from onRestart or onActivityResult also save or reload through add2.
        if (StringUtils.isEmpty(xzDate)) {
            changeTime(DateUtils.getDayForWeek(DateUtils.getOneDayAfter()));
        } else {
            changeTime(xzDate);
        }


    }

    private void setOnClick() {
        mPullListview.setRefreshListener(new BaseRefreshListener() {
            // Pull-down restarts at page 1 and goes through add2 with code 1. Pending edits are
            // saved first, and the cart and goods are then reloaded through shitang; with nothing
            // pending, add2 calls shitang directly.
            @Override
            public void refresh() {
                p = 1;
                list2.clear();
                Log.i("add1", "啊飒飒发");
                add2(itemsBeenList, 1);

            }

            // Pull-up asks shangpin for the next page. It is appended to list2 and shown through
            // the existing adapter.
            @Override
            public void loadMore() {
                p = p + 1;
                shangpin(p);
            }
        });
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
            }

            // Each time the keyboard closes, the cart popup list is refilled from shiTangBean;
            // this assumes shitang has already loaded it.
            @Override
            public void keyBoardHide(int height) {
                initShopCarPopupWindow(shiTangBean);

            }
        });
    }

    /**
     * Loads the first- and second-level categories for dqDate. On success the steps run in a fixed
     * order: tabs, then the left list, then shitang, whose goods request reads the vp and list set
     * by the first two, and last the date popup. A failed result or request hides the dialog and
     * shows the message.
     */
    private void fenlei() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "getFirstAndSecondCategory");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                // Categories depend on dqDate, so every date change loads them again.
                params.put("orderDate", dqDate);
                Log.i("查询分类的", StringUtils.mapToStrMap(params));
                model.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        fenLeiBean = new Gson().fromJson(successInfo, new TypeToken<FenLeiBean>() {
                        }.getType());
                        if (fenLeiBean.getResult().isSuccess()) {
                            L.e("查询商品一级分类和二级分类成功" + successInfo);
                            hideLoading();
                            initTabLayout();
                            initListView();
                            shitang();
                            initDatePopupWindows();
                        } else {
                            hideLoading();
                            Toast.makeText(NewNewOrderActivity.this, fenLeiBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        L.e("查询商品一级分类和二级分类", "失败-" + errorInfo);
                        hideLoading();
                        Toast.makeText(NewNewOrderActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).start();
    }


    /**
     * One tab title and one NewSecondFragment per top-level category. mFragments is cleared first
     * so that a rebuild after a date, canteen or search change does not add duplicates.
     */
    private void initTabLayout() {
        mTitles = new String[fenLeiBean.getItems().size()];
        for (int i = 0; i < fenLeiBean.getItems().size(); i++) {
            mTitles[i] = fenLeiBean.getItems().get(i).getCategoryName();
        }
        vp = ViewFindUtils.find(getWindow().getDecorView(), R.id.vp);
        mFragments.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(new NewSecondFragment());
        }
        mAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mFragments, mTitles);
        mAdapter.notifyDataSetChanged();
        vp.setAdapter(mAdapter);

        // Binds the strip to the pager with the titles built above and routes tab taps to
        // onTabSelect and onTabReselect.
        mTl2.setViewPager(vp, mTitles);
        mTl2.setOnTabSelectListener(this);

    }

    /**
     * Shows the children of the first top-level category. At least one category is required, and
     * when the child list is present it must not be empty, because its first row is highlighted.
     */
    private void initListView() {
        list = fenLeiBean.getItems().get(0).getChildItems();
        if (list != null) {
            list.get(0).setOn(true);
            fenLeiListAdapter = new FenLeiListAdapter(this, list);
            mListview.setAdapter(fenLeiListAdapter);
            mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // A row tap restarts at page 1 for that category. add2 code 1 saves pending edits
                // before shitang reloads the cart and the goods.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    list2.clear();
                    left = position;
                    fenLeiListAdapter.setOnItemListent(position);
                    p = 1;
                    add2(itemsBeenList, 1);

                }
            });

        }
    }

    /**
     * Loads page p of goods into list2 and, on page 1, rebuilds the adapter with its row
     * callbacks. The command and the category parameters depend on search mode, the current tab,
     * the search text and the highlighted row. The search text itself only picks the command and
     * is not sent.
     */
    private void shangpin(final int p) {
        showLoading();
        if (p == 1) {
            list2.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "刷新右侧。。。");
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                // Search mode starts with getGoodsByCategoryId; the category block below may
                // replace it.
                if (selectOn) {
                    Log.i("小傻1", "啊飒飒发");
                    params.put("cmd", "getGoodsByCategoryId");
                }
                if (list != null && list.size() > 0) {
                    // The first tab with an empty search field asks for the buyer's common goods.
                    // depth is added only when a row other than the first is highlighted, and
                    // categoryId only outside search mode.
                    if (vp.getCurrentItem() == 0 && StringUtils.isEmpty(mEtOrderListSearch.getText().toString())) {
                        params.put("cmd", "getBuyerCommonGoodsList");
                        if (left != 0) {
                            params.put("depth", list.get(left).getDepth() + "");
                            Log.i("depth是多少哈1", list.get(left).getDepth() + "");
                            if (!selectOn) {
                                params.put("categoryId", list.get(left).getCategoryId() + "");
                            }
                        }
                    } else {
                        // Any other tab, or any search text, asks by category. Outside search mode
                        // the highlighted row supplies depth and categoryId. In search mode the
                        // row at the tab index supplies them, and a value of 0 is sent as an empty
                        // string.
                        params.put("cmd", "getGoodsByCategoryId");
                        if (!selectOn) {
                            params.put("depth", list.get(left).getDepth() + "");
                            Log.i("depth是多少哈2", list.get(left).getDepth() + "");
                            params.put("categoryId", list.get(left).getCategoryId() + "");
                        } else {
                            params.put("depth", (list.get(index).getDepth() + "").equals("0") ? "" : list.get(index).getDepth() + "");
                            params.put("categoryId", (list.get(index).getCategoryId() + "").equals("0") ? "" : list.get(index).getCategoryId() + "");
                            Log.i("depth是多少哈3", list.get(index).getDepth() + "");
                        }

                    }
                }
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                params.put("canteenId", CanteenId + "");
                params.put("orderDate", dqDate);
                // Offset paging: firstIndex = (p - 1) * 20, so page 2 starts at 20.
                params.put("firstIndex", (p - 1) * 20 + "");
                params.put("pageSize", "20");
                params.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                Log.i("按分类查询商品", StringUtils.mapToStrMap(params));
                // With an empty category list outside search mode no command was set, so the
                // common-goods command is the default.
                if (StringUtils.isEmpty(params.get("cmd"))) {
                    params.put("cmd", "getBuyerCommonGoodsList");
                }
                Log.i("点左边返回的参数", StringUtils.mapToStrMap(params));
                model.startRequest(params, "getGoodsByCategoryId", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        // Page 1 empties list2 again here, before the result is parsed, so the new
                        // page replaces whatever was loaded.
                        if (p == 1) {
                            list2.clear();
                        }
                        hideLoading();
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        L.e("返回的数据-常用" + successInfo);
                        ShangPianBean shangPianBean = new Gson().fromJson(successInfo, new TypeToken<ShangPianBean>() {
                        }.getType());

                        // Runs only in search mode and only once per reload. The response's
                        // categories are appended to list as child rows and also become tabs, each
                        // tab given that same shared list as its children. onTabSelect(0) then
                        // runs unless tab 0 is already current, and fenLeiBean's items are swapped
                        // before the tabs are rebuilt.
                        if (selectOn && isReload) {
                            isReload = false;
                            List<FenLeiBean.ItemsBean> categoryItems1 = new ArrayList<>();
                            for (int i = 0; i < shangPianBean.getCategoryItems().size(); i++) {
                                FenLeiBean.ItemsBean itemsBean = new FenLeiBean.ItemsBean();
                                itemsBean.setCategoryId(shangPianBean.getCategoryItems().get(i).getCategoryId());
                                itemsBean.setCategoryName(shangPianBean.getCategoryItems().get(i).getCategoryName());
                                itemsBean.setDepth(shangPianBean.getCategoryItems().get(i).getDepth());
                                FenLeiBean.ItemsBean.ChildItemsBean childItemsBean1 = new FenLeiBean.ItemsBean.ChildItemsBean();
                                childItemsBean1.setDepth(shangPianBean.getCategoryItems().get(i).getDepth());
                                childItemsBean1.setCategoryName(shangPianBean.getCategoryItems().get(i).getCategoryName());
                                childItemsBean1.setCategoryId(shangPianBean.getCategoryItems().get(i).getCategoryId());
                                list.add(childItemsBean1);

                                itemsBean.setChildItems(list);
                                categoryItems1.add(itemsBean);
                            }
                            if (list.size() > 0) {
                                onTabSelect(0);
                            }
                            if (fenLeiBean == null) {
                                fenLeiBean = new FenLeiBean();
                            }
                            fenLeiBean.setItems(categoryItems1);
                            initTabLayout();
                        }
                        // The category rebuild above runs before this success check. A failed
                        // result only shows its message, and on page 1 list2 stays empty.
                        if (shangPianBean.getResult().isSuccess()) {
                            mPullListview.finishRefresh();
                            mPullListview.finishLoadMore();
                            if (p == 1) {
                                list2.clear();
                            }
                            // Items are appended in response order, so later pages follow earlier
                            // ones in the list.
                            for (int i = 0; i < shangPianBean.getItems().size(); i++) {
                                list2.add(shangPianBean.getItems().get(i));
                            }
                            // Pages after the first reuse the adapter, which already holds list2.
                            if (p > 1) {
                                dataUpdataTwoAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page hides both lists and shows the empty-state
                                // text instead.
                                if (list2.size() == 0) {
                                    mTvNotting.setVisibility(View.VISIBLE);
                                    mPullListview.setVisibility(View.GONE);
                                    mListview2.setVisibility(View.GONE);
                                } else {
                                    mPullListview.setVisibility(View.VISIBLE);
                                    mRlShopcar.setVisibility(View.VISIBLE);
                                    mListview2.setVisibility(View.VISIBLE);
                                    mTvNotting.setVisibility(View.GONE);
                                    // Page 1 builds a new layout manager and adapter each time.
                                    // The adapter receives goodsPoint, to choose between the price
                                    // fields, and the cart items, to match rows against.
                                    // shiTangBean must already be loaded; on the startup path
                                    // shitang assigns it before calling this method.
                                    mListview2.setLayoutManager(new LinearLayoutManager(NewNewOrderActivity.this));


                                    dataUpdataTwoAdapter = new DataUpdataTwoAdapter(NewNewOrderActivity.this, list2, userBean.getGoodsPoint(), shiTangBean.getItems());
                                    mListview2.setAdapter(dataUpdataTwoAdapter);
                                    dataUpdataTwoAdapter.setSetOnClickListenter(new DataUpdataTwoAdapter.SetOnClickListenter() {
                                        // Minus on a goods row. The row's stored quantity is used
                                        // as it is, with no subtraction here, and it must parse as
                                        // a number; a negative value is ignored.
                                        @Override
                                        public void reduce(int position) {

                                            if (Double.parseDouble(list2.get(position).getOrderQty()) < 0) {
                                                return;
                                            } else if (list2.size() != 0 && (Double.parseDouble(list2.get(position).getOrderQty()) != 0)) {
                                                Log.e("接口：", "右侧数量-");
                                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                                itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                                // goodsPoint 1, 2 or 3 uses the text price priceStr,
                                                // and any other value uses price. The same choice is
                                                // repeated wherever prices are copied or summed in
                                                // this class.
                                                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                                    itemsBean.setPriceStr(list2.get(position).getPriceStr());
                                                } else {
                                                    itemsBean.setPrice(list2.get(position).getPrice());
                                                }
                                                itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                                itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                                itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                                itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                                itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                                itemsBean.setUnitName(list2.get(position).getUnitName());
                                                itemsBean.setRemark(list2.get(position).getRemark());
                                                itemsBean.setOrderQty(list2.get(position).getOrderQty());

                                                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                                    if (shiTangBean.getItems().get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && shiTangBean.getItems().get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                                        itemsBean.setCartId(shiTangBean.getItems().get(i).getCartId());
                                                    }
                                                }


                                                if (Double.parseDouble(itemsBean.getOrderQty()) < 0) {
                                                    return;
                                                }
                                                for (int i = 0; i < itemsBeenList.size(); i++) {
                                                    if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                                        itemsBeenList.set(i, itemsBean);
                                                        break;
                                                    }
                                                }

                                                Log.i("adapter减", "HUIDAO：" + list2.get(position).getOrderQty());
                                                // When the quantity has reached zero, the row is
                                                // blanked and the cart id is sent to del. The
                                                // pending edit is dropped, and the cart entry at the
                                                // same position index is removed.
                                                if (Double.parseDouble(itemsBean.getOrderQty()) == 0) {
                                                    list2.get(position).setOrderQty("");
                                                    del(itemsBean.getCartId() + "");
                                                    for (int i = 0; i < itemsBeenList.size(); i++) {
                                                        if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                                            itemsBeenList.remove(i);
                                                            break;
                                                        }
                                                    }
                                                    shiTangBean.getItems().remove(position);
                                                }
                                                // The bean takes the row's quantity again, which is
                                                // empty after the zero branch.
                                                // addShiTangBeanItemsBean then stores it unless both
                                                // quantity and remark are empty, and it notifies the
                                                // adapter either way.
                                                itemsBean.setOrderQty(list2.get(position).getOrderQty());
                                                addShiTangBeanItemsBean(itemsBean, true);

                                            } else {
                                                // A quantity of exactly zero on entry: the row is
                                                // blanked. The first matching pending edit and the
                                                // first matching cart entry are removed, and the
                                                // cart entry is also deleted on the server through
                                                // del.
                                                list2.get(position).setOrderQty("");

                                                for (int i = 0; i < itemsBeenList.size(); i++) {
                                                    if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                                        itemsBeenList.remove(i);
                                                        break;
                                                    }
                                                }

                                                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                                    if (list2.get(position).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo()) && list2.get(position).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName())) {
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
                                            // The badge and the total are recomputed from the
                                            // whole cart. Only the count is written back to
                                            // shiTangBean; the total is shown but not stored.
                                            double priceSum = 0;
                                            mIvShuzi.setText(shiTangBean.getItems().size() + "");
                                            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                                double a = 0;
                                                double b = 0;
                                                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                                    a = Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr());
                                                    b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                                                } else {
                                                    a = Double.parseDouble(shiTangBean.getItems().get(i).getPrice());
                                                    b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                                                }
                                                priceSum = priceSum + a * b;

                                            }
                                            shiTangBean.setQtyCount(shiTangBean.getItems().size());
                                            // orderPoint picks the number of decimals: 4, 3 or 2
                                            // places with grouping. For example, 1234.5 at
                                            // orderPoint 2 shows ￥1,234.50. Any other value leaves
                                            // the previous total text in place.
                                            if (userBean.getOrderPoint() == 4) {
                                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(priceSum)));
                                            }
                                            if (userBean.getOrderPoint() == 3) {
                                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(priceSum)));
                                            }
                                            if (userBean.getOrderPoint() == 2) {
                                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(priceSum)));
                                            }
                                            NewNewOrderActivity.this.initShopCarPopupWindow(shiTangBean);
                                            Log.i("是不是这里啊", "5");

                                        }

                                        // Plus on a goods row. The row, with its current quantity,
                                        // is copied into a bean with cart id 0 and merged into the
                                        // pending list and the cart, and the adapter is notified.
                                        @Override
                                        public void add(int position) {
                                            Log.e("接口：", "右侧数量+");
                                            ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                            itemsBean.setCartId(0);
                                            if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                                itemsBean.setPriceStr(list2.get(position).getPriceStr());
                                            } else {
                                                itemsBean.setPrice(list2.get(position).getPrice());
                                            }
                                            itemsBean.setRemark(list2.get(position).getRemark());
                                            itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                            itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                            itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                            itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                            itemsBean.setRemark(list2.get(position).getRemark());
                                            itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                            itemsBean.setUnitName(list2.get(position).getUnitName());
                                            itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                            itemsBean.setOrderQty(list2.get(position).getOrderQty());
                                            NewNewOrderActivity.this.addShiTangBeanItemsBean(itemsBean, true);
                                            NewNewOrderActivity.this.initShopCarPopupWindow(shiTangBean);
                                        }

                                        @Override
                                        public void detial(int position) {


                                        }

                                        // Toggles the favourite state of the row through
                                        // shoucangquxiao.
                                        @Override
                                        public void collect(int position) {
                                            shoucangquxiao(position);
                                        }

                                        // A remark callback counts only when its text differs from
                                        // the row's remark. An empty quantity is sent as "0", so
                                        // addShiTangBeanItemsBean never skips the bean for being
                                        // blank.
                                        @Override
                                        public void beizhu(int position, String beizhu) {
                                            Log.e("接口：", "右侧数量输入框回调");
                                            if (!beizhu.equals(list2.get(position).getRemark())) {
                                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                                itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                                    itemsBean.setPriceStr(list2.get(position).getPriceStr());
                                                } else {
                                                    itemsBean.setPrice(list2.get(position).getPrice());
                                                }
                                                itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                                itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                                itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                                itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                                itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                                itemsBean.setUnitName(list2.get(position).getUnitName());
                                                itemsBean.setOrderQty(StringUtils.isEmpty(list2.get(position).getOrderQty()) ? "0" : list2.get(position).getOrderQty());
                                                list2.get(position).setRemark(beizhu);
                                                itemsBean.setRemark(beizhu);
                                                // Passing false means the adapter is not notified
                                                // for remark edits.
                                                NewNewOrderActivity.this.addShiTangBeanItemsBean(itemsBean, false);
                                            }

                                        }

                                        // Only the exact text "0" clears the row; "0.0" or "00"
                                        // goes to the branch below and is stored as a quantity.
                                        // Clearing removes the pending edit and the cart entry,
                                        // deletes the entry on the server, and rebuilds the
                                        // canteen popup.
                                        @Override
                                        public void shuliang(int position, String shuliang) {
                                            Log.e("右侧输入框回调：", shuliang);
                                            if (shuliang.equals("0")) {
                                                list2.get(position).setOrderQty("");
                                                for (int i = 0; i < itemsBeenList.size(); i++) {
                                                    if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(position).getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(list2.get(position).getUnitName())) {
                                                        itemsBeenList.remove(i);
                                                        break;
                                                    }
                                                }
                                                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                                    if (list2.get(position).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo()) && list2.get(position).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName())) {
                                                        Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
                                                        del(shiTangBean.getItems().get(i).getCartId() + "");
                                                        shiTangBean.getItems().remove(i);
                                                        break;
                                                    }
                                                }
                                                initPopupWindow(shiTangBean);
                                                double priceSum = 0.0;
                                                mIvShuzi.setText(shiTangBean.getItems().size() + "");
                                                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                                                    double a = 0;
                                                    double b = 0;
                                                    if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                                        a = Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr());
                                                        b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                                                    } else {
                                                        a = Double.parseDouble(shiTangBean.getItems().get(i).getPrice());
                                                        b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                                                    }
                                                    priceSum = priceSum + a * b;

                                                }
                                                // Here the recomputed total is stored as well as
                                                // shown. The method returns before the cart popup
                                                // refresh at its end.
                                                shiTangBean.setQtyCount(shiTangBean.getItems().size());
                                                shiTangBean.setPriceSum(priceSum);
                                                if (userBean.getOrderPoint() == 4) {
                                                    mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(shiTangBean.getPriceSum())));
                                                }
                                                if (userBean.getOrderPoint() == 3) {
                                                    mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(shiTangBean.getPriceSum())));
                                                }
                                                if (userBean.getOrderPoint() == 2) {
                                                    mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(shiTangBean.getPriceSum())));
                                                }
                                                NewNewOrderActivity.this.initPopupWindow(shiTangBean);

                                                Log.i("是不是这里啊", "7");
                                                return;
                                            } else if (!shuliang.equals(list2.get(position).getOrderQty())) {
                                                Log.e("接口：", "右侧数量输入框回调");
                                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                                itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                                                    itemsBean.setPriceStr(list2.get(position).getPriceStr());
                                                } else {
                                                    itemsBean.setPrice(list2.get(position).getPrice());
                                                }
                                                itemsBean.setRemark(list2.get(position).getRemark());
                                                itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                                itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                                itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                                itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                                itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                                itemsBean.setUnitName(list2.get(position).getUnitName());
                                                itemsBean.setOrderQty(shuliang);
                                                list2.get(position).setOrderQty(shuliang);
                                                NewNewOrderActivity.this.addShiTangBeanItemsBean(itemsBean, false);

                                            }
                                            // Reached for both an unchanged and a merged quantity;
                                            // the cart popup is refilled in either case.
                                            NewNewOrderActivity.this.initShopCarPopupWindow(shiTangBean);
                                        }
                                    });
                                }
                            }
                        } else {
                            Toast.makeText(NewNewOrderActivity.this, shangPianBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A failed request ends both pull gestures so the refresh indicator does not
                    // stay on screen, then shows the error text.
                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        mPullListview.finishRefresh();
                        mPullListview.finishLoadMore();
                        hideLoading();
                        Toast.makeText(NewNewOrderActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).start();
    }

    /**
     * Flips the row's favourite flag before sending and sends the new state as isCollect 1 or 0.
     * If the request fails, the flag is flipped back and the row redrawn, so the list again shows
     * the state before the tap.
     */
    private void shoucangquxiao(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                list2.get(position).setIsCollected(!list2.get(position).isIsCollected());
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "collectOrNotGoods");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                params.put("goodsNo", list2.get(position).getGoodsNo());
                params.put("goodsType", list2.get(position).getGoodsType() + "");
                params.put("sellerCode", list2.get(position).getSellerCode());
                params.put("isCollect", list2.get(position).isIsCollected() ? "1" : "0");
                Log.i("收藏传的", StringUtils.mapToStrMap(params));
                model.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        L.e("收藏和取消收藏常用商品-" + successInfo);
                        isReloadfenlei = true;
                        dataUpdataTwoAdapter.notifyDataSetChanged();
                        Log.i("刷新list2", "2");
                    }

                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        L.e("收藏和取消收藏常用商品", "失败-" + errorInfo);
                        list2.get(position).setIsCollected(!list2.get(position).isIsCollected());
                        dataUpdataTwoAdapter.notifyDataSetChanged();
                        hideLoading();
                        Toast.makeText(NewNewOrderActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).start();
    }

    /**
     * Loads the canteens and the server cart for dqDate into shiTangBean. It does not hide the
     * loading dialog on success; the goods request it starts does that. An empty canteenId is sent
     * until a canteen is known.
     */
    private void shitang() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "获取用户食堂及食堂采购计划明细");
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "getCanteensAndCustomerCar");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                params.put("orderDate", dqDate);
                params.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                params.put("canteenId", getCanteenId == 0 ? "" : (CanteenId + ""));
                Log.i("食堂参数", StringUtils.mapToStrMap(params));
                model.startRequest(params, "getCanteensAndCustomerCar", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        L.e("食堂返回的数据" + successInfo);
                        shiTangBean = new Gson().fromJson(successInfo, new TypeToken<ShiTangBean>() {
                        }.getType());
                        if (shiTangBean.getResult().isSuccess()) {
                            // The badge is shown only for a positive count.
                            if (shiTangBean.getQtyCount() > 0) {
                                mIvShuzi.setVisibility(View.VISIBLE);
                            } else {
                                mIvShuzi.setVisibility(View.GONE);
                            }
                            mIvShuzi.setText(shiTangBean.getQtyCount() + "");
                            // Same orderPoint rule as elsewhere: 4, 3 or 2 decimals with thousands
                            // grouping, using the total computed by the server.
                            if (userBean.getOrderPoint() == 4) {
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(shiTangBean.getPriceSum())));
                            }
                            if (userBean.getOrderPoint() == 3) {
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(shiTangBean.getPriceSum())));
                            }
                            if (userBean.getOrderPoint() == 2) {
                                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(shiTangBean.getPriceSum())));
                            }
                            // On the first load with no canteen chosen, the server's default
                            // becomes both canteen ids and its name is shown.
                            if (getCanteenId == 0) {
                                getCanteenId = shiTangBean.getDefaultCanteenId();
                                CanteenId = shiTangBean.getDefaultCanteenId();
                                mTvShitang.setText(shiTangBean.getDefaultCanteenName());
                            }
                            // Goods are loaded only after shiTangBean is set, because the goods
                            // adapter is built with its items.
                            if (shiTangBean.getItems() != null) {
                                shangpin(p);
                                NewNewOrderActivity.this.initShopCarPopupWindow(shiTangBean);
                            }
                            //查询食堂列表
                            if (shiTangBean.getCanteenItems().size() != 0) {
                                // Only a non-empty canteen list builds the selector, so tapping
                                // the canteen area does nothing until then.
                                initPopupWindow(shiTangBean);
                            }


                        }
                    }

                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        L.e("获取用户食堂及食堂采购计划明细报错", "失败-" + errorInfo);
                        hideLoading();
                    }
                });

            }
        }).start();
    }

    /**
     * Builds a new canteen popup on each call, marking getCanteenId as the current canteen. The
     * selection handler reads the ShiTangBean passed in, not the field, so it uses the canteen
     * list from the time the popup was built.
     */
    private void initPopupWindow(ShiTangBean shiTangBean) {
        Log.e("接口：", "刷新食堂");
        OrderStylePopupWindow orderStylePopupWindow = new OrderStylePopupWindow();
        this.orderStylePopupWindow = orderStylePopupWindow.initPopupWindow(NewNewOrderActivity.this, shiTangBean, getCanteenId);
        orderStylePopupWindow.setOnItemInterFace(new OrderStylePopupWindow.OnItemInterFace() {
            @Override
            public void onItemListener(int position) {
                getDefaultCanteenName = shiTangBean.getCanteenItems().get(position).getCanteenName();
                // Only getCanteenId changes here. add2 saves pending edits under the old CanteenId
                // first and then copies the new id across, and fenlei reloads categories, canteens
                // and goods.
                getCanteenId = shiTangBean.getCanteenItems().get(position).getCanteenId();
                mTvShitang.setText(shiTangBean.getCanteenItems().get(position).getCanteenName());
                add2(itemsBeenList, 1);
                fenlei();

            }
        });
    }

    /**
     * The cart PopupWindow is created once, with the orderPoint and goodsPoint of the first call.
     * Later calls only refill its list from the given bean and attach a fresh set of row
     * callbacks.
     */
    private void initShopCarPopupWindow(ShiTangBean shiTangBean) {
        Log.e("接口：", "刷新购物车");
        if (this.shoppingCarPopupWindow == null) {
            this.shoppingCarPopupWindow = carPopupWindow.initPopupWindow(NewNewOrderActivity.this, userBean.getOrderPoint(), userBean.getGoodsPoint());
        }
        carPopupWindow.initListView(shiTangBean, onClickAddOrSub());
    }

    /**
     * Built once the categories have loaded. The calendar receives the customer, the user and the
     * date currently shown in the title; picking a day closes it and hands the day to changeTime.
     */
    private void initDatePopupWindows() {
        datePopupWindow = date.initPopupWindow(this, mLlMain);
        date.setDateColor(((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code(), ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "", mTvTitleText.getText().toString());
        date.setOnDateChangeListenter(new OrderDataPopupWindow.OnDateChangeListenter() {
            @Override
            public void getTime(String time) {
                Log.i("点击日历", "item");
                datePopupWindow.dismiss();
                changeTime(time);

            }
        });
    }

    /**
     * Rounds to 12 significant digits to drop binary noise, then to two decimals rounding away
     * from zero, and prints whole numbers without a fraction. For example, 0.1 + 0.2 gives "0.3",
     * 2.5 + 1 gives "3.5" and 3.0 gives "3". Without the first step, 2.0000000000000004 would
     * round up to 2.01.
     */
    public static String formatDouble(double d) {
        BigDecimal bg = new BigDecimal(d).round(new MathContext(12));
        double doubleValue = bg.setScale(2, RoundingMode.UP).doubleValue();
        Double doubleValue1 = Double.valueOf(doubleValue);
        long round = Math.round(doubleValue1);
        // A value equal to its rounded long is whole, so the long form drops the ".0"; 3.0 becomes
        // "3".
        if ((double) round - doubleValue1 == 0) {
            return String.valueOf((long) doubleValue);
        }
        return String.valueOf(doubleValue);
    }

    /**
     * Callbacks for the cart popup. Each position indexes shiTangBean's items, not list2, and
     * changes are mirrored into the matching goods row by goodsNo and unitName.
     */
    private ShoppingCarPopupWindow.OnClickAddOrSub onClickAddOrSub() {
        return new ShoppingCarPopupWindow.OnClickAddOrSub() {


            // Minus in the cart. The bean copies every field of the cart entry, including its cart
            // id, so the merge replaces that entry.
            @Override
            public void reduce(int position) {
                Log.i("接口：", "购物车减少回调");
                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                itemsBean.setCartId(shiTangBean.getItems().get(position).getCartId());
                itemsBean.setGoodsName(shiTangBean.getItems().get(position).getGoodsName());
                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                    itemsBean.setPriceStr(shiTangBean.getItems().get(position).getPriceStr());
                } else {
                    itemsBean.setPrice(shiTangBean.getItems().get(position).getPrice());
                }
                itemsBean.setRemark(shiTangBean.getItems().get(position).getRemark());
                itemsBean.setUnitId(shiTangBean.getItems().get(position).getUnitId());
                itemsBean.setGoodsType(shiTangBean.getItems().get(position).getGoodsType());
                itemsBean.setSellerCode(shiTangBean.getItems().get(position).getSellerCode());
                itemsBean.setUnitType(shiTangBean.getItems().get(position).getUnitType());
                itemsBean.setGoodsNo(shiTangBean.getItems().get(position).getGoodsNo());
                itemsBean.setUnitName(shiTangBean.getItems().get(position).getUnitName());
                // The new quantity is the cart quantity minus 1 through formatDouble, so "2.5"
                // becomes "1.5". From "0" it would be -1, and the method stops below.
                BigDecimal bigDecimal = new BigDecimal(formatDouble(Double.parseDouble(shiTangBean.getItems().get(position).getOrderQty()) - 1));
                itemsBean.setOrderQty(formatDouble(Double.parseDouble(shiTangBean.getItems().get(position).getOrderQty()) - 1));

                if (Double.parseDouble(itemsBean.getOrderQty()) < 0) {
                    return;
                }
                // Only the first goods row with the same goodsNo and unitName is updated.
                for (int i = 0; i < list2.size(); i++) {
                    if (shiTangBean.getItems().get(position).getGoodsNo().equals(list2.get(i).getGoodsNo()) && shiTangBean.getItems().get(position).getUnitName().equals(list2.get(i).getUnitName())) {
                        list2.get(i).setOrderQty(itemsBean.getOrderQty());
                        break;
                    }
                }
                // At zero the badge and total are cleared and the first matching pending edit is
                // removed. addShiTangBeanItemsBean afterwards still receives the quantity "0",
                // which is not empty, so it stores the entry again and recomputes the badge and
                // total, replacing the values set here.
                if (Double.parseDouble(itemsBean.getOrderQty()) == 0) {
                    mTvPricesum.setText("");
                    mIvShuzi.setText("");
                    mIvShuzi.setVisibility(View.GONE);
                    for (ShiTangBean.ItemsBean bean : itemsBeenList) {
                        if (bean.getGoodsNo().equals(itemsBean.getGoodsNo()) && bean.getUnitName().equals(itemsBean.getUnitName())) {
                            itemsBeenList.remove(bean);
                            break;
                        }
                    }
                    shiTangBean.setQtyCount(shiTangBean.getItems().size());
                    if (userBean.getOrderPoint() == 4) {
                        mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(0)));
                    }
                    if (userBean.getOrderPoint() == 3) {
                        mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(0)));
                    }
                    if (userBean.getOrderPoint() == 2) {
                        mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(0)));
                    }
                    initShopCarPopupWindow(shiTangBean);
                    Log.i("是不是这里啊：", "9");
                }
                if (dataUpdataTwoAdapter != null) {
                    dataUpdataTwoAdapter.notifyDataSetChanged();
                }
                NewNewOrderActivity.this.addShiTangBeanItemsBean(itemsBean, false);
            }

            // Plus in the cart. The quantity plus 1 goes through formatDouble and is copied into
            // every goods row with the same goodsNo and unitName, then merged without a second
            // adapter notification.
            @Override
            public void add(int position) {
                Log.i("接口：", "购物车增加回调");
                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                itemsBean.setCartId(shiTangBean.getItems().get(position).getCartId());
                itemsBean.setGoodsName(shiTangBean.getItems().get(position).getGoodsName());
                if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                    itemsBean.setPriceStr(shiTangBean.getItems().get(position).getPriceStr());
                } else {
                    itemsBean.setPrice(shiTangBean.getItems().get(position).getPrice());
                }
                itemsBean.setRemark(shiTangBean.getItems().get(position).getRemark());
                itemsBean.setUnitId(shiTangBean.getItems().get(position).getUnitId());
                itemsBean.setGoodsType(shiTangBean.getItems().get(position).getGoodsType());
                itemsBean.setSellerCode(shiTangBean.getItems().get(position).getSellerCode());
                itemsBean.setUnitType(shiTangBean.getItems().get(position).getUnitType());
                itemsBean.setGoodsNo(shiTangBean.getItems().get(position).getGoodsNo());
                itemsBean.setUnitName(shiTangBean.getItems().get(position).getUnitName());

                BigDecimal bigDecimal = new BigDecimal(formatDouble(Double.parseDouble(shiTangBean.getItems().get(position).getOrderQty()) + 1));
                itemsBean.setOrderQty(formatDouble(Double.parseDouble(shiTangBean.getItems().get(position).getOrderQty()) + 1));

                for (int i = 0; i < list2.size(); i++) {
                    if (shiTangBean.getItems().get(position).getGoodsNo().equals(list2.get(i).getGoodsNo()) && shiTangBean.getItems().get(position).getUnitName().equals(list2.get(i).getUnitName())) {
                        list2.get(i).setOrderQty(itemsBean.getOrderQty());
                    }
                }
                Log.i("刷新list2", "8");
                if (dataUpdataTwoAdapter != null) {
                    dataUpdataTwoAdapter.notifyDataSetChanged();
                }
                NewNewOrderActivity.this.addShiTangBeanItemsBean(itemsBean, false);
            }

            // Empties the whole cart. Every cart id is joined into one comma list with a trailing
            // comma, so ids 12 and 15 give "12,15,", and sent to del in one request. Pending
            // edits, totals, the badge and every loaded row's quantity and remark are cleared
            // locally without waiting for the server.
            @Override
            public void clean() {
                Log.i("初始化购物车弹窗", "clean");
                String itemsStr = "";
                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                    itemsStr = itemsStr + shiTangBean.getItems().get(i).getCartId() + ",";
                }

                del(itemsStr);
                itemsBeenList.clear();
                shiTangBean.getItems().clear();
                shiTangBean.setPriceSum(0);
                shiTangBean.setQtyCount(0);
                mIvShuzi.setVisibility(View.GONE);
                mTvPricesum.setText("");
                mIvShuzi.setText("");
                mIvShuzi.setVisibility(View.GONE);
                Log.i("是不是这里啊", "8");
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setOrderQty("");
                    list2.get(i).setRemark("");
                }
                initShopCarPopupWindow(shiTangBean);
                if (dataUpdataTwoAdapter != null) {
                    dataUpdataTwoAdapter.notifyDataSetChanged();
                }
            }

            // Removes the cart entry at position. The loops test that same entry on every pass, so
            // its cart id, and the ids of matching pending edits, can be sent to del several times
            // before the final del below.
            @Override
            public void delete(int position) {
                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                    for (int j = 0; j < list2.size(); j++) {
                        if (list2.get(j).getGoodsNo().equals(shiTangBean.getItems().get(position).getGoodsNo()) && list2.get(j).getUnitName().equals(shiTangBean.getItems().get(position).getUnitName())) {
                            Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
                            del(shiTangBean.getItems().get(position).getCartId() + "");
                            list2.get(j).setOrderQty("");
                            break;
                        }
                    }
                    if (itemsBeenList.size() > 0) {
                        for (int j = 0; j < itemsBeenList.size(); j++) {
                            if (itemsBeenList.get(j).getGoodsNo().equals(shiTangBean.getItems().get(position).getGoodsNo()) && itemsBeenList.get(j).getUnitName().equals(shiTangBean.getItems().get(position).getUnitName())) {
                                del(itemsBeenList.get(j).getCartId() + "");
                                itemsBeenList.remove(j);
                            }
                        }
                    }
                }
                // The cart id is read before the entry is removed from the local list.
                del(shiTangBean.getItems().get(position).getCartId() + "");
                shiTangBean.getItems().remove(position);

                double priceSum = 0;

                for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                    double a = Double.parseDouble((userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) ? shiTangBean.getItems().get(i).getPriceStr() : shiTangBean.getItems().get(i).getPrice());
                    double b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                    priceSum = priceSum + a * b;
                }

                // The total is rounded half-up to one decimal and then padded with zeros as text
                // to reach the orderPoint decimals, so 12.3 at orderPoint 2 shows ￥12.30. This
                // output has no thousands grouping, unlike the DecimalFormat used elsewhere.
                BigDecimal bigDecimal = new BigDecimal(priceSum);
                priceSum = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                shiTangBean.setQtyCount(shiTangBean.getItems().size());
                shiTangBean.setPriceSum(priceSum);
                Log.i("总价是多少", priceSum + "");
                // The badge is made visible here even when the cart is now empty and the count is
                // 0.
                mIvShuzi.setVisibility(View.VISIBLE);
                mIvShuzi.setText(shiTangBean.getQtyCount() + "");
                if (userBean.getOrderPoint() == 4) {
                    mTvPricesum.setText("￥" + shiTangBean.getPriceSum() + "000");
                }
                if (userBean.getOrderPoint() == 3) {
                    mTvPricesum.setText("￥" + shiTangBean.getPriceSum() + "00");
                }
                if (userBean.getOrderPoint() == 2) {
                    mTvPricesum.setText("￥" + shiTangBean.getPriceSum() + "0");
                }
                initShopCarPopupWindow(shiTangBean);
                Log.i("是不是这里啊：", "10");
            }

            // Handles a typed cart quantity after hiding the keyboard. It stops when the stored
            // quantity, the priceStr or the input is empty, or when the input equals the stored
            // value numerically, so "2.0" typed over "2" is ignored. The input must parse as a
            // number.
            @Override
            public void edit(int position, String etString) {
                imm.hideSoftInputFromWindow(NewNewOrderActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                if (StringUtils.isEmpty(shiTangBean.getItems().get(position).getOrderQty()) || StringUtils.isEmpty(shiTangBean.getItems().get(position).getPriceStr()) || StringUtils.isEmpty(etString) || Double.parseDouble(etString) == Double.parseDouble(shiTangBean.getItems().get(position).getOrderQty())) {
                    return;
                } else {
                    Log.i("接口：", "购物车输入回调 " + "  数量" + etString);
                    ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                    itemsBean.setCartId(shiTangBean.getItems().get(position).getCartId());
                    if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                        itemsBean.setPriceStr(shiTangBean.getItems().get(position).getPriceStr());
                    } else {
                        itemsBean.setPrice(shiTangBean.getItems().get(position).getPrice());
                    }
                    itemsBean.setRemark(shiTangBean.getItems().get(position).getRemark());
                    itemsBean.setUnitId(shiTangBean.getItems().get(position).getUnitId());
                    itemsBean.setGoodsType(shiTangBean.getItems().get(position).getGoodsType());
                    itemsBean.setSellerCode(shiTangBean.getItems().get(position).getSellerCode());
                    itemsBean.setUnitType(shiTangBean.getItems().get(position).getUnitType());
                    itemsBean.setGoodsNo(shiTangBean.getItems().get(position).getGoodsNo());
                    itemsBean.setUnitName(shiTangBean.getItems().get(position).getUnitName());
                    itemsBean.setGoodsName(shiTangBean.getItems().get(position).getGoodsName());
                    // The cart entry is updated in place before the merge, and the first matching
                    // goods row follows it.
                    shiTangBean.getItems().get(position).setOrderQty(etString);
                    itemsBean.setOrderQty(etString);
                    for (int i = 0; i < list2.size(); i++) {
                        if (list2.get(i).getGoodsNo().equals(shiTangBean.getItems().get(position).getGoodsNo()) && list2.get(i).getUnitName().equals(shiTangBean.getItems().get(position).getUnitName())) {
                            list2.get(i).setOrderQty(itemsBean.getOrderQty());
                            break;
                        }
                    }
                    // A zero quantity is deleted on the server and blanked in the matching rows,
                    // the badge and total are cleared, and the pending edit is dropped. The merge
                    // below then stores the entry again with quantity "0".
                    if (Double.parseDouble(itemsBean.getOrderQty()) == 0) {
                        for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                            for (int j = 0; j < list2.size(); j++) {
                                if (list2.get(j).getGoodsNo().equals(shiTangBean.getItems().get(position).getGoodsNo()) && list2.get(j).getUnitName().equals(shiTangBean.getItems().get(position).getUnitName())) {
                                    Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
                                    del(shiTangBean.getItems().get(position).getCartId() + "");
                                    list2.get(j).setOrderQty("");
                                    break;
                                }
                            }
                        }
                        mTvPricesum.setText("");
                        mIvShuzi.setText("");
                        mIvShuzi.setVisibility(View.GONE);
                        for (ShiTangBean.ItemsBean bean : itemsBeenList) {
                            if (bean.getGoodsNo().equals(itemsBean.getGoodsNo()) && bean.getUnitName().equals(itemsBean.getUnitName())) {
                                itemsBeenList.remove(bean);
                                break;
                            }
                        }
                        Log.i("是不是这里啊：", "11");
                    }
                    addShiTangBeanItemsBean(itemsBean, false);
                }

            }
        };
    }

    //有关商品点击这里
    private void showPopup4(final int position, shangPinxqBean viewGoods) {
        // Opens the goods detail popup for list2[position], using the detail fields in viewGoods.
        // Its buttons and watchers change the row in list2 and append beans to itemsBeenList; they
        // do not touch shiTangBean or the totals.
        popupWindow4 = new CommonPopupWindow.Builder(NewNewOrderActivity.this)
                .setView(R.layout.layout_look_order_details_add_shop)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ImageView iv_clear = view.findViewById(R.id.iv_clear);
                        TextView tv_order_name = view.findViewById(R.id.tv_order_name);
                        TextView tv_variety_count = view.findViewById(R.id.tv_variety_count);
                        cet_remark = view.findViewById(R.id.cet_remark);
                        TextView tv_specification = view.findViewById(R.id.tv_specification);
                        TextView tv_danjia = view.findViewById(R.id.tv_danjia);
                        TextView tv_origin = view.findViewById(R.id.tv_origin);
                        TextView tv_grade = view.findViewById(R.id.tv_grade);
                        TextView tv_pack = view.findViewById(R.id.tv_pack);
                        TextView tv_cuisine = view.findViewById(R.id.tv_cuisine);
                        TextView tv_describe = view.findViewById(R.id.tv_describe);
                        tv_product_number = view.findViewById(R.id.tv_product_number);
                        Button tv_reduce = view.findViewById(R.id.tv_reduce);
                        Button tv_add = view.findViewById(R.id.tv_add);
                        tv_specification.setText(viewGoods.getStandardName());
                        tv_origin.setText(viewGoods.getOriginName());
                        tv_grade.setText(viewGoods.getGradeName());
                        tv_pack.setText(viewGoods.getPackingName());
                        tv_cuisine.setText(viewGoods.getFoodName());
                        tv_describe.setText(viewGoods.getDesc());
                        tv_order_name.setText(viewGoods.getGoodsName());
                        // enRemark is true from this point on, so every later change to the remark
                        // field reaches its watcher.
                        enRemark = false;
                        cet_remark.setText(list2.get(position).getRemark());
                        enRemark = true;
                        // The unit price shown here is always price, whatever goodsPoint is.
                        tv_danjia.setText(list2.get(position).getPrice() + "/" + list2.get(position).getUnitName());
                        // enButton is set before the quantity text; while it stays true the
                        // quantity watcher returns at once.
                        enButton = true;
                        tv_product_number.setText(list2.get(position).getOrderQty() + "");
                        tv_reduce.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("详情：", "减少");
                                enButton = true;
                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                // Minus subtracts 1 unless the quantity is exactly 1 and writes
                                // the result as Double text, so "3" becomes "2.0". The bean is
                                // appended to itemsBeenList even when this branch is skipped, in
                                // which case it holds only defaults.
                                if (list2.size() != 0 && Double.parseDouble(list2.get(position).getOrderQty()) != 1) {
                                    list2.get(position).setOrderQty((Double.parseDouble(list2.get(position).getOrderQty()) - 1) + "");
                                    tv_product_number.setText(list2.get(position).getOrderQty() + "");

                                    itemsBean.setCartId(0);
                                    itemsBean.setPrice(list2.get(position).getPrice());
                                    itemsBean.setRemark("");
                                    itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                    itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                    itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                    itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                    itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                    itemsBean.setUnitName(list2.get(position).getUnitName());
                                    itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                    itemsBean.setOrderQty(list2.get(position).getOrderQty());
                                }

                                dataUpdataTwoAdapter.notifyDataSetChanged();
                                Log.i("刷新list2", "10");
                                itemsBeenList.add(itemsBean);

                            }
                        });
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                enButton = true;
                                Log.i("详情：", "加上11111111111111111111111111111111");
                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                // Plus adds 1 only to a non-empty quantity, so "2" becomes "3.0".
                                // The bean is filled whenever list2 has rows, with cart id 0 and
                                // an empty remark.
                                if (list2.size() > 0) {
                                    if (!StringUtils.isEmpty(list2.get(position).getOrderQty())) {
                                        list2.get(position).setOrderQty((Double.parseDouble(list2.get(position).getOrderQty()) + 1) + "");
                                        dataUpdataTwoAdapter.notifyDataSetChanged();
                                        Log.i("刷新list2", "11");
                                        tv_product_number.setText(list2.get(position).getOrderQty() + "");
                                    }
                                    itemsBean.setCartId(0);
                                    itemsBean.setPrice(list2.get(position).getPrice());
                                    itemsBean.setRemark("");
                                    itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                    itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                    itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                    itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                    itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                    itemsBean.setUnitName(list2.get(position).getUnitName());
                                    itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                    itemsBean.setOrderQty(list2.get(position).getOrderQty());
                                }
                                dataUpdataTwoAdapter.notifyDataSetChanged();
                                Log.i("刷新list2", "12");
                                itemsBeenList.add(itemsBean);
                            }
                        });

                        cet_remark.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // Every remark change after setup appends a new bean to
                                // itemsBeenList rather than replacing an earlier one, and the
                                // row's own remark is not updated.
                                if (!enRemark) {
                                    return;
                                }
                                Log.e("接口：", "右侧备注输入框回调");
                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                if (list2.size() > 0) {
                                    itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                    itemsBean.setPrice(list2.get(position).getPrice());
                                    itemsBean.setRemark(s.toString().trim());
                                    itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                    itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                    itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                    itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                    itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                    itemsBean.setUnitName(list2.get(position).getUnitName());
                                    itemsBean.setOrderQty(list2.get(position).getOrderQty());
                                }
                                dataUpdataTwoAdapter.notifyDataSetChanged();
                                Log.i("刷新list2", "13");
                                itemsBeenList.add(itemsBean);

                            }
                        });


                        tv_product_number.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                Log.i("详情：", "输入");
                                // Returns at once while enButton is true. It is set to true when
                                // the popup opens and by both buttons.
                                if (enButton) {
                                    return;
                                }
                                ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
                                if (list2.size() > 0) {
                                    list2.get(position).setOrderQty(s.toString());
                                    dataUpdataTwoAdapter.notifyDataSetChanged();
                                    Log.i("刷新list2", "14");
                                    itemsBean.setCartId(0);
                                    itemsBean.setPrice(list2.get(position).getPrice());
                                    itemsBean.setRemark("");
                                    itemsBean.setUnitId(Integer.parseInt((list2.get(position).getUnitId())));
                                    itemsBean.setGoodsType(Integer.parseInt((list2.get(position).getGoodsType())));
                                    itemsBean.setSellerCode(list2.get(position).getSellerCode());
                                    itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
                                    itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
                                    itemsBean.setUnitName(list2.get(position).getUnitName());
                                    itemsBean.setGoodsName(list2.get(position).getGoodsName());
                                    itemsBean.setOrderQty(list2.get(position).getOrderQty());
                                }
                                dataUpdataTwoAdapter.notifyDataSetChanged();
                                Log.i("刷新list2", "15");
                                itemsBeenList.add(itemsBean);
                                enButton = false;
                            }
                        });
                        //清除
                        iv_clear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow4.dismiss();

                            }
                        });

                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Shown centred on the screen; the canteen selector only supplies the window to attach to.
        popupWindow4.showAtLocation(mLlShitang, Gravity.CENTER, 0, 0);
        popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Merges one edited bean into both the pending list and the cart, then recomputes the count
     * and the total. A bean with an empty quantity and an empty remark is not stored, and the
     * adapter is only notified. change decides whether the adapter is notified after a stored
     * merge; the cart popup is always refilled.
     */
    private void addShiTangBeanItemsBean(ShiTangBean.ItemsBean itemsBean, boolean change) {
        if (StringUtils.isEmpty(itemsBean.getOrderQty()) && StringUtils.isEmpty(itemsBean.getRemark())) {
            Log.i("是不是这里啊", "2");
            dataUpdataTwoAdapter.notifyDataSetChanged();
            return;
        } else {
            boolean on = false;
            double priceSum;
            // Every pending entry with the same goodsNo and unitName is replaced, so duplicates
            // all take the new bean. If there is no match, the bean is appended.
            for (int i = 0; i < itemsBeenList.size(); i++) {
                if (itemsBeenList.get(i).getGoodsNo().equals(itemsBean.getGoodsNo()) && itemsBeenList.get(i).getUnitName().equals(itemsBean.getUnitName())) {
                    itemsBeenList.set(i, itemsBean);
                    on = true;
                }
            }
            if (!on) {
                itemsBeenList.add(itemsBean);
            }
            on = false;
            // Only the first matching cart entry is replaced. If there is no match, the bean
            // becomes a new cart entry.
            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                if (shiTangBean.getItems().get(i).getGoodsNo().equals(itemsBean.getGoodsNo()) && shiTangBean.getItems().get(i).getUnitName().equals(itemsBean.getUnitName())) {
                    shiTangBean.getItems().set(i, itemsBean);
                    on = true;
                    break;
                }
            }
            if (!on) {
                shiTangBean.getItems().add(itemsBean);
            }
            priceSum = 0;
            for (int i = 0; i < shiTangBean.getItems().size(); i++) {
                // Entries with an empty priceStr or quantity are left out of the total, even when
                // goodsPoint selects price. Example with goodsPoint 1: entries 2.5 × 4 and 10 ×
                // 1.5 give 25, shown as ￥25.00 at orderPoint 2.
                if (!StringUtils.isEmpty(shiTangBean.getItems().get(i).getPriceStr()) && !StringUtils.isEmpty(shiTangBean.getItems().get(i).getOrderQty())) {
                    double a = 0;
                    double b = 0;
                    if (userBean.getGoodsPoint() == 3 || userBean.getGoodsPoint() == 2 || userBean.getGoodsPoint() == 1) {
                        a = Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr());
                        b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                    } else {
                        a = Double.parseDouble(shiTangBean.getItems().get(i).getPrice());
                        b = Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
                    }
                    priceSum = priceSum + a * b;
                }
            }
            // The count is the number of cart entries, not the sum of their quantities.
            shiTangBean.setQtyCount(shiTangBean.getItems().size());
            mIvShuzi.setVisibility(View.VISIBLE);
            mIvShuzi.setText(shiTangBean.getQtyCount() + "");
            shiTangBean.setPriceSum(priceSum);
            if (userBean.getOrderPoint() == 4) {
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(priceSum)));
            }
            if (userBean.getOrderPoint() == 3) {
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(priceSum)));
            }
            if (userBean.getOrderPoint() == 2) {
                mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(priceSum)));
            }
            Log.i("是不是这里啊", "3");
            if (change) {
                dataUpdataTwoAdapter.notifyDataSetChanged();
            }
            initShopCarPopupWindow(shiTangBean);
        }

    }



    /**
     * Saves pending edits, then continues by code: 0 does nothing more, 1 reloads page 1 through
     * shitang, 2 runs cardata, 3 finishes and 4 runs fenlei. With nothing pending no request is
     * made: the dates and canteens are committed, page 1 clears list2, and shitang runs whatever
     * the code is, so codes 2 and 3 neither open the order nor finish here.
     */
    private void add2(final List<ShiTangBean.ItemsBean> itemsBeenList, final int index) {
        if (itemsBeenList.size() == 0) {
            dqDate = xzDate;
            CanteenId = getCanteenId;
            if (p == 1) {
                list2.clear();
            }
            Log.i("小傻3", "啊飒飒发");
            shitang();
        } else {

            showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.e("接口：", "增加。。。");
                    CommonModel model = new CommonModel();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("service", "stcpservice");
                    params.put("cmd", "addCart");
                    params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                    params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                    List<DownOrderBean> downOrderBeanList = new ArrayList<>();
                    for (ShiTangBean.ItemsBean entity : itemsBeenList) {
                        DownOrderBean downOrderBean = new DownOrderBean();
                        downOrderBean.setRemark(entity.getRemark());
                        downOrderBean.setUnitName(entity.getUnitName());//单位名称，例如 颗、斤
                        downOrderBean.setUnitId(entity.getUnitId() + "");//单位id
                        downOrderBean.setGoodsNo(entity.getGoodsNo());//商品编号
                        downOrderBean.setGoodsType(entity.getGoodsType() + "");
                        downOrderBean.setSellerCode(entity.getSellerCode());
                        downOrderBean.setGoodsName(entity.getGoodsName());//商品名字
                        downOrderBean.setOrderQty(entity.getOrderQty() + "");//按单位 数量记
                        // The single-value keys are overwritten on each pass, so they end up
                        // holding the last entry, while goodsItems carries every entry as JSON.
                        // canteenId and orderDate are still the previous CanteenId and dqDate, so
                        // edits are saved where they were made.
                        params.put("canteenId", CanteenId + "");
                        params.put("goodsNo", entity.getGoodsNo());
                        params.put("remark", entity.getRemark());
                        params.put("unitId", entity.getUnitId() + "");
                        params.put("unitName", entity.getUnitName());
                        params.put("sellerCode", entity.getSellerCode());
                        Log.i("SHULIA00", entity.getOrderQty() + "");
                        params.put("orderQty", entity.getOrderQty() + "");
                        downOrderBeanList.add(downOrderBean);
                    }
                    Log.i("2222222222222222222商品参数", "时间2：" + dqDate + "   参数  ： " + new Gson().toJson(downOrderBeanList));
                    params.put("goodsItems",
                            new Gson().toJson(downOrderBeanList));
                    // Clearing after serialising does not affect the JSON already placed in
                    // params.
                    downOrderBeanList.clear();
                    params.put("orderDate", dqDate);
                    Log.i("打印参数：", StringUtils.mapToStrMap(params));
                    model.startRequest(params, "findCookBookCategory", new CallbackListener() {
                        @Override
                        public void onCallbackSuccess(String successInfo) {
                            hideLoading();
                            L.e("返回的数据2222222222222222222商品参数-" + successInfo);
                            try {
                                ShiTangBean shiTangBean = new Gson().fromJson(successInfo, new TypeToken<ShiTangBean>() {
                                }.getType());
                                if (shiTangBean.getResult().isSuccess()) {
                                    // Only after a successful save do the selected canteen and
                                    // date become the ones that requests use, and the pending list
                                    // is emptied. A failure keeps both pending.
                                    CanteenId = getCanteenId;
                                    dqDate = xzDate;
                                    itemsBeenList.clear();
                                    switch (index) {
                                        case 0:
                                            break;
                                        case 1:
                                            // Code 1 sets p back to 1 so shitang's goods request
                                            // starts a fresh first page.
                                            p = 1;
                                            Log.i("小傻4", "啊飒飒发");
                                            shitang();
                                            break;
                                        case 2:
                                            cardata();
                                            break;
                                        case 3:
                                            // Code 3 finishes only here, after the save succeeded;
                                            // goBack and the second back button rely on this.
                                            finish();
                                            break;
                                        case 4:
                                            p = 1;
                                            fenlei();
                                            break;
                                    }
                                } else {
                                    Toast.makeText(NewNewOrderActivity.this, shiTangBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                // A response that cannot be parsed is reported as a failed save;
                                // the pending list is left as it was.
                                hideLoading();
                                e.printStackTrace();
                                Log.e("报错了", "胜多负少的");
                                Toast.makeText(NewNewOrderActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            }


                        }

                        @Override
                        public void onCallbackFailed(String errorInfo) {
                            hideLoading();
                            L.e("添加购物车才错错错错错错", "失败-" + errorInfo);
                            Toast.makeText(NewNewOrderActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }).start();

        }
    }

    //删除购物车
    private void del(final String s) {
        // Asks the server to delete the given cart ids, either one id or a comma list. It sends
        // the selected canteen getCanteenId and dqDate and changes no local data; a failure only
        // closes the dialog and logs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "deleteCartGoods");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                params.put("orderDate", dqDate);
                params.put("canteenId", getCanteenId + "");
                params.put("deletedCartIds", s);
                Log.i("打印删除参数：", StringUtils.mapToStrMap(params));
                model.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        L.e("返回的数据-删除成功" + successInfo);
                        if (dataUpdataTwoAdapter != null) {
                            dataUpdataTwoAdapter.notifyDataSetChanged();
                        }
                        Log.i("刷新list2", "4");
                    }

                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        L.e("水电费第三方士大夫", "失败-" + errorInfo);
                        hideLoading();
                    }
                });

            }
        }).start();
    }

    private void xq(int position) {
        // Fetches the detail of list2[position] through viewGoods and opens showPopup4 with it.
        // goodsType and goodsNo are sent only when list2 has rows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "viewGoods");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                if (list2.size() > 0) {
                    params.put("goodsType", list2.get(position).getGoodsType());
                    params.put("goodsNo", list2.get(position).getGoodsNo());
                }

                model.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        L.e("返回的数据-" + successInfo);
                        shangPinxqBean viewGoods = new Gson().fromJson(successInfo, new TypeToken<shangPinxqBean>() {
                        }.getType());
                        showPopup4(position, viewGoods);
                    }

                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        L.e("水电费第三方士大夫", "失败-" + errorInfo);
                        hideLoading();
                        Toast.makeText(NewNewOrderActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).start();
    }

    private void initListView2(ShangPianBean shangPianBean) {
        Log.e("接口：", "刷新右侧");

    }



    private void addOurOrder() {
        // Fetches the goods categories and opens AddCustomerGoodsActivity with them as JSON under
        // request code 3. onActivityResult acts only on 555, so on return the reload comes from
        // onRestart, which calls getData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "findGoodsCategory");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                model.startRequest(params, "findGoodsCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        L.e("查询商品分类", "成功--" + successInfo);
                        GoodsCategoryBean bean = new Gson().fromJson(successInfo, new TypeToken<GoodsCategoryBean>() {
                        }.getType());
                        Intent intent = new Intent(NewNewOrderActivity.this, AddCustomerGoodsActivity.class);
                        intent.putExtra("category", new Gson().toJson(bean));
                        intent.putExtra("name", android.R.attr.name);
                        intent.putExtra("userBean", (UserBean) getIntent().getSerializableExtra("userBean"));
                        startActivityForResult(intent, 3);

                    }

                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        L.e("查询商品分类", "失败--" + errorInfo);
                        hideLoading();
                        Toast.makeText(NewNewOrderActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).start();
    }

    private void next(DingDanBean dingDanBean) {
        // Turns the per-canteen cart from cardata into the structure passed to
        // CreateOrderActivity: one entry per canteen, with an empty batchNo, operateStatus 0 and
        // dqDate, and one VarietyBean per goods line.
        List<BuyerOrderDetailByDateBean.ItemsBeanX> itemsBeanList = new ArrayList<>();
        for (int i = 0; i < dingDanBean.getItems().size(); i++) {
            BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX = new BuyerOrderDetailByDateBean.ItemsBeanX();
            itemsBeanX.setBatchNo("");
            itemsBeanX.setCanteenName(dingDanBean.getItems().get(i).getCanteenName());
            itemsBeanX.setCanteenId(dingDanBean.getItems().get(i).getCanteenId());
            itemsBeanX.setGoodsCount(dingDanBean.getItems().get(i).getGoodsCount());
            itemsBeanX.setOperateStatus(0);
            itemsBeanX.setOrderDate(dqDate);
            ArrayList<VarietyBean> list = new ArrayList<>();
            for (int j = 0; j < dingDanBean.getItems().get(i).getItems().size(); j++) {
                VarietyBean varietyBean = new VarietyBean();
                varietyBean.setOrderQty(dingDanBean.getItems().get(i).getItems().get(j).getOrderQty() + "");
                varietyBean.setActualQty(dingDanBean.getItems().get(i).getItems().get(j).getActualQty() + "");
                varietyBean.setCategoryId(dingDanBean.getItems().get(i).getItems().get(j).getCategoryId() + "");
                varietyBean.setGoodsName(dingDanBean.getItems().get(i).getItems().get(j).getGoodsName() + "");
                varietyBean.setGoodsNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsNo() + "");
                varietyBean.setGoodsType(dingDanBean.getItems().get(i).getItems().get(j).getGoodsType());
                varietyBean.setId(dingDanBean.getItems().get(i).getItems().get(j).getId() + "");
                // Only the price field that matches goodsPoint is filled, with "0" for an empty
                // value; for goodsPoint 1, 2 or 3 that field is priceStr.
                if (userBean.getGoodsPoint() != 3 && userBean.getGoodsPoint() != 2 && userBean.getGoodsPoint() != 1) {
                    if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getPrice())) {
                        varietyBean.setPrice(dingDanBean.getItems().get(i).getItems().get(j).getPrice() + "");
                    } else {
                        varietyBean.setPrice("0");
                    }
                } else {
                    if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getPriceStr())) {
                        varietyBean.setPriceStr(dingDanBean.getItems().get(i).getItems().get(j).getPriceStr() + "");
                    } else {
                        varietyBean.setPriceStr("0");
                    }
                }
                if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getGoodsSimpleNo())) {
                    varietyBean.setGoodsSimpleNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsSimpleNo() + "");
                } else {
                    varietyBean.setGoodsSimpleNo("");
                }
                varietyBean.setRemark(dingDanBean.getItems().get(i).getItems().get(j).getRemark() + "");
                // orderGoodsNo repeats goodsNo.
                varietyBean.setOrderGoodsNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsNo() + "");
                varietyBean.setUnitName(dingDanBean.getItems().get(i).getItems().get(j).getUnitName() + "");
                varietyBean.setGoodsUnitName(dingDanBean.getItems().get(i).getItems().get(j).getGoodsUnitName() + "");
                varietyBean.setUnitId(dingDanBean.getItems().get(i).getItems().get(j).getUnitId());
                varietyBean.setId(dingDanBean.getItems().get(i).getItems().get(j).getId() + "");
                list.add(varietyBean);

            }
            itemsBeanX.setItems(list);
            itemsBeanList.add(itemsBeanX);
        }
        Intent intent = new Intent(this, CreateOrderActivity.class);
        // The date passed on is the title text, which changeTime set from xzDate.
        intent.putExtra("date", mTvTitleText.getText().toString());
        String ss = new Gson().toJson(itemsBeanList);
        Log.i("传过去的数据",ss);
        // The user for the next screen is read from SharedPreferences rather than from this
        // activity's intent.
        intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
        }.getType()));
        intent.putExtra("canteens", ss);
        intent.putExtra("status", 0 + "");
        startActivity(intent);
    }

    private void cardata() {
        // Loads the cart for dqDate across canteens, since no canteenId is sent, and passes a
        // successful result to next. An unsuccessful result does nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel model = new CommonModel();
                HashMap<String, String> params = new HashMap<>();
                params.put("service", "stcpservice");
                params.put("cmd", "getCartListByOrderDate");
                params.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                params.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                params.put("orderDate", dqDate);
                params.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
                Log.i("根据配送日期获取采购计划明细参数", StringUtils.mapToStrMap(params));
                model.startRequest(params, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successInfo) {
                        L.e("根据配送日期获取采购计划明细-" + successInfo);
                        DingDanBean dingDanBean = new Gson().fromJson(successInfo, new TypeToken<DingDanBean>() {
                        }.getType());
                        if (dingDanBean.getResult().isSuccess()) {
                            next(dingDanBean);
                        }
                    }

                    @Override
                    public void onCallbackFailed(String errorInfo) {
                        L.e("添加购物车报错", "失败-" + errorInfo);
                        hideLoading();
                        Toast.makeText(NewNewOrderActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }).start();
    }

    /**
     * Skips a repeat of the current tab. Otherwise it highlights the first child of the new tab
     * and reloads page 1 through add2 code 1; tab 0 also reloads the categories with fenlei. Any
     * exception, such as an empty child list at list.get(0), ends the method silently and skips
     * the reload.
     */
    @Override
    public void onTabSelect(int position) {
        try {
            if (index == position) {
                return;
            } else {
                index = position;
            }
            // left goes back to the first row, which on tab 0 means common goods without a
            // category.
            left = 0;
            list = fenLeiBean.getItems().get(position).getChildItems();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setOn(false);
                }
                list.get(0).setOn(true);
            }
            if (position == 0) {
                fenlei();

            }
            Log.i("打印参数ii：", "i" + position);
            if (fenLeiListAdapter != null) {
                fenLeiListAdapter.upData(list);
            }
            Log.i("add4", "啊飒飒发");
            p = 1;
            add2(itemsBeenList, 1);
        } catch (Exception e) {

        }

    }

    /**
     * Acts only when the tapped tab differs from index. list.clear() empties the previous tab's
     * child list inside fenLeiBean, because list is that same object, before list is pointed at
     * the new tab's children. Unlike onTabSelect, it does not reset p.
     */
    @Override
    public void onTabReselect(int position) {
        try {
            if (index == position) {
                return;
            }
            this.index = position;
            vp.setCurrentItem(position);
            left = 0;
            list.clear();
            list = fenLeiBean.getItems().get(position).getChildItems();
            list.get(0).setOn(true);
            if (fenLeiListAdapter != null) {
                fenLeiListAdapter.upData(list);
            }
            Log.i("add5", "啊飒飒发");
            add2(itemsBeenList, 1);
        } catch (Exception e) {

        }

    }


    /**
     * Returning from another screen runs getData again. That ends in changeTime, which saves
     * pending edits or reloads.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    /**
     * Same steps as the tv_select case in onClick: save pending edits with code 0, then either
     * reload page 1 in search mode or open NewOrderActivity in search mode with request code 555.
     */
    private void select() {
        if (mEtOrderListSearch.getText().toString().equals("")) {
            f5 = false;
        }
        Log.i("add7", "啊飒飒发");
        add2(itemsBeenList, 0);

        if (selectOn) {
            isReload = true;
            p = 1;
            shangpin(p);
        } else {
            dqDate = xzDate;
            Intent intent = new Intent(this, NewOrderActivity.class);
            intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
            }.getType()));
            intent.putExtra("selectOn", true);
            intent.putExtra("orderDate", dqDate);
            intent.putExtra("canteenId", getCanteenId);
            intent.putExtra("select", mEtOrderListSearch.getText().toString());
            startActivityForResult(intent, 555);
            selectOn = false;
            mEtOrderListSearch.setText("");
        }


    }

    /**
     * Sets only the selected date; dqDate follows once pending edits are saved. index goes back to
     * -1 so the next tab selection, including 0, is not taken as a repeat. After the first load,
     * pending edits are saved under the old date first, and the new date loads once they are.
     */
    private void changeTime(String xzDate) {
        mTvTitleText.setText(xzDate);
        this.xzDate = xzDate;
        index = -1;
        // After startup, pending edits go through add2 code 4: they are saved under the old dqDate
        // and CanteenId, and then fenlei loads the new date.
        if (!init && itemsBeenList.size() > 0) {
            add2(itemsBeenList, 4);
        } else {
            // With nothing pending, add2 code 1 commits the date and runs shitang. fenlei also
            // runs, which leads to a second shitang once the categories load.
            if (!init) {
                add2(itemsBeenList, 1);
            }
            fenlei();
        }
        init = false;
    }

    /**
     * Each case is one of the views registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                addOurOrder();
                break;
            case R.id.iv_left_img:
                goBack();
                break;
            case R.id.iv_left_img_two:
                // Search-mode back leaves at once with nothing pending; otherwise it saves with
                // code 3, which finishes only after a successful save.
                if (itemsBeenList.size() == 0) {
                    finish();
                } else {
                    Log.i("add8", "啊飒飒发");
                    add2(itemsBeenList, 3);
                }

                break;
            case R.id.rl_shopcar:
                // Opens the cart only if something is pending or in the cart, placed above the
                // button and centred on it: x = button left + half its width − half the popup
                // width, and y = button top − popup height. shiTangBean must be loaded.
                if (itemsBeenList.size() > 0 || shiTangBean.getItems().size() > 0) {
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    shoppingCarPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - shoppingCarPopupWindow.getWidth() / 2, location[1] - shoppingCarPopupWindow.getHeight());
                }
                break;
            case R.id.tv_title_text:
                // datePopupWindow exists only after the first fenlei success.
                datePopupWindow.showAsDropDown(mTvTitleText);
                break;
            case R.id.tv_xiadan:
                // dqDate is committed before the branch. With nothing pending, cardata runs at
                // once and add2 then only reloads through shitang; with pending edits, add2 code 2
                // saves them and then runs cardata.
                dqDate = xzDate;
                if (itemsBeenList.size() == 0) {
                    cardata();
                } else {
                    Log.i("add6", "啊飒飒发");
                }
                add2(itemsBeenList, 2);
                break;
            case R.id.ll_shitang:
                // The canteen popup exists only once shitang has returned at least one canteen.
                if (orderStylePopupWindow != null) {
                    orderStylePopupWindow.showAsDropDown(mLlShitang);
                }
                break;
            case R.id.tv_select: {
                if (mEtOrderListSearch.getText().toString().equals("")) {
                    f5 = false;
                }
                Log.i("add7", "啊飒飒发");
                add2(itemsBeenList, 0);
                // In search mode the search reloads page 1 here and lets the response rebuild the
                // tabs.
                if (selectOn) {
                    isReload = true;
                    p = 1;
                    shangpin(p);
                    return;
                }
                // Outside search mode, the search text goes to a new NewOrderActivity in search
                // mode with the selected date and canteen, and the field is cleared afterwards.
                dqDate = xzDate;
                Intent intent = new Intent(this, NewOrderActivity.class);
                intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
                }.getType()));
                intent.putExtra("selectOn", true);
                intent.putExtra("orderDate", dqDate);
                Log.i("日期是多少", dqDate);
                intent.putExtra("canteenId", getCanteenId);
                intent.putExtra("select", mEtOrderListSearch.getText().toString());
                startActivityForResult(intent, 555);
                mEtOrderListSearch.setText("");
                break;
            }
            default:
                break;
        }
    }

    /**
     * The back key is consumed here and routed to goBack, so the framework's own back handling
     * does not run for it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("按下了返回键", event.getKeyCode() + "");
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A back press that reaches this path also goes through goBack instead of finishing at once.
     */
    @Override
    public void onBackPressed() {
        Log.i("按下了返回键", "onBackPressed()");
        goBack();
    }

    /**
     * With pending edits, a dialog asks first: the left button leaves and drops the edits, and the
     * right one saves them with code 3 and leaves only after the save succeeds. With no pending
     * edits it finishes at once.
     */
    private void goBack() {
        if (itemsBeenList.size() > 0) {
            CallPhoneDialog.getInstance(NewNewOrderActivity.this, getResources().getString(R.string.is_alter), getResources().getString(R.string.cancel), getResources().getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    add2(itemsBeenList, 3);
                }
            }).show();
        } else {
            finish();
        }
    }

    /**
     * Only request 555, the search screen, is handled, whatever the resultCode. Search mode is
     * switched off, the field is cleared, page 1 is set, and getData runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555) {
            selectOn = false;
            mEtOrderListSearch.setText("");
            p = 1;
            getData();
        }
    }

}
