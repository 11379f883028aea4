/*
 * Drives an order-entry screen for one delivery date and canteen: category tabs with a left
 * sub-category list, a paged goods list on the right, and popups for the cart, canteens, goods
 * details and dates. Loading runs getData, then changeTime, which starts fenlei for the category
 * tree and shitang for canteens and the cart; both can end by calling shangpin for a goods page.
 * Each quantity or remark edit is kept twice: in itemsBeenList as a line still to be sent, and in
 * shiTangBean's items as the cart on screen. add2 sends itemsBeenList with addCart before a
 * reload, a date or canteen switch, checkout or exit, then continues according to its index
 * argument.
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
import beldara.com.stcpproduct.widget.popupwindow.CallPhone2Dialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own tab listener and click listener: tab changes arrive in onTabSelect and
 * onTabReselect, and taps on the registered views arrive in onClick, which switches on the view
 * id.
 */
public class NewOrderActivity extends AppCompatActivity implements OnTabSelectListener, View.OnClickListener {

	private TextView mTvTitleText;

	private SlidingTabLayout mTl2;
	private ViewPager vp;
	private TabLayoutAdapter mAdapter;

	private ListView mListview;
	private RecyclerView mListview2;
	private ImageView mIvLeftImg;
	private ImageView mIvAdd;
	private ImageView mIvLeftImgTwo;
	private EditText mEtOrderListSearch;
	private TextView mTvShitang;
	private LinearLayout mLlShitang;
	private RelativeLayout mRlShopcar;
	private TextView mIvShuzi;
	private TextView mTvSelect;
	private TextView mTvXiadan;
	private PullToRefreshLayout mPullListview;
	private TextView mTvPricesum;
	private LinearLayout mLlXia;
	/**
	 * Fetched at the end of onCreate; the cart popup's edit callback uses it to hide the soft
	 * keyboard before it reads the typed number.
	 */
	InputMethodManager imm;
	private RelativeLayout mRlZuo;
	private TextView mTvNotting;
	/**
	 * Quantity and remark fields of the goods detail popup; showPopup4 assigns them again each
	 * time it inflates the popup.
	 */
	private EditText tv_product_number;
	private EditText cet_remark;
	/**
	 * Guard for the detail popup's quantity watcher: while this is true, afterTextChanged returns
	 * at once. showPopup4 sets it true before it fills the field, and both step buttons set it
	 * true again.
	 */
	boolean enButton;
	/**
	 * Guard for the detail popup's remark watcher: the watcher does nothing while this is false,
	 * and showPopup4 holds it false while it writes the stored remark.
	 */
	boolean enRemark;
	private RelativeLayout mRlTitle;
	private LinearLayout mLlTwo;
	private LinearLayout mLlMain;
	/**
	 * Position of the selected row in the left sub-category list, reset to 0 on every tab change.
	 * Outside search mode, shangpin reads depth and categoryId from list at this position.
	 */
	private int left;
	int top;
	int indexa;



	/**
	 * Read from the userBean extra. Price lookups use priceStr for goodsPoint 1, 2 or 3 and price
	 * for other values; the totals in the cart popup's edit and reduce callbacks use price alone.
	 * An orderPoint of 2, 3 or 4 sets the number of decimals in the total text.
	 */
	private UserBean userBean;

	public ProgressDialog progressDialog;

	/**
	 * Canteen list popup, rebuilt by initPopupWindow. A tap on ll_shitang shows it only once it
	 * has been built.
	 */
	private PopupWindow orderStylePopupWindow;

	/**
	 * Canteen chosen in the canteen popup or taken from the reply's default. A value of 0 means
	 * none yet: shitang then sends an empty canteenId and adopts defaultCanteenId. del sends this
	 * id, not CanteenId.
	 */
	private int getCanteenId=0;
	
	/**
	 * True until the first goods reply that reports success. While it is true, changeTime calls
	 * shitang(2); after that it calls add2.
	 */
	private boolean init =true;

	/**
	 * Last parsed canteen-and-cart reply. Its items list is edited in place as the on-screen cart,
	 * and after each local edit its qtyCount is set to that list's size.
	 */
	private ShiTangBean shiTangBean;

	private OrderDataPopupWindow date;
	private ShoppingCarPopupWindow carPopupWindow;


	/**
	 * Cart lines edited on this screen but not yet sent, matched on goodsNo plus unitName. add2
	 * posts all of them with addCart and clears the list only after a successful reply, so a
	 * failed send keeps them for the next try.
	 */
	private List<ShiTangBean.ItemsBean> itemsBeenList = new ArrayList<>();

	private final int EDIT_OK = 0;

	/**
	 * Goods detail popup created by showPopup4; its close icon dismisses it.
	 */
	private CommonPopupWindow popupWindow4;
	/**
	 * Search mode. It is read from the selectOn extra only when the select extra is present, which
	 * is how select() launches a second copy of this screen.
	 */
	private boolean selectOn = false;
	/**
	 * Date sent with the goods, cart, delete and checkout requests; xzDate holds the date picked
	 * in the calendar. add2 copies xzDate into dqDate only after pending lines are sent, so those
	 * lines are saved under the date they were edited for.
	 */
	private String dqDate = "";
	private String xzDate = "";
	/**
	 * Set true after a successful collectOrNotGoods reply.
	 */
	private boolean isReloadfenlei = false;
	/**
	 * In search mode the first goods reply rebuilds the category tabs from its categoryItems and
	 * then clears this flag; select() sets it again for each new search.
	 */
	private boolean isReload = true;

	/**
	 * Goods list adapter. shangpin creates a new one for each non-empty first page and only
	 * notifies it for later pages.
	 */
	private DataUpdataTwoAdapter dataUpdataTwoAdapter;

	/**
	 * Current tab position. A value of -1 means none, so the next onTabSelect(0) is not skipped;
	 * changeTime resets it. In search mode shangpin reads depth and categoryId at this position of
	 * list.
	 */
	private int index = -1;
	/**
	 * Canteen id sent with the goods and addCart requests. add2 copies getCanteenId into it only
	 * after pending lines are sent, so a canteen switch first saves those lines under the canteen
	 * they were edited under.
	 */
	private int CanteenId;
	/**
	 * onRestart reloads only while this is true; select() sets it false when the search box is
	 * empty.
	 */
	private boolean needReload;
	/**
	 * One NewSecondFragment per category tab. initTabLayout refills it so the pager has exactly as
	 * many pages as there are titles.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	/**
	 * Cart popup, created once by initShopCarPopupWindow and placed above rl_shopcar when that
	 * view is tapped.
	 */
	private PopupWindow shoppingCarPopupWindow;
	/**
	 * Category tree: each item is a tab, and that item's childItems fill the left list.
	 */
	private FenLeiBean fenLeiBean;
	private String[] mTitles;
	private PopupWindow datePopupWindow;
	private String getDefaultCanteenName ="";
	/**
	 * Goods rows on the right, requested 20 per page. Page 1 replaces the rows and later pages
	 * append to them.
	 */
	private List<ShangPianBean.ItemsBean> list2;
	/**
	 * Sub-category rows of the current tab, as the left list shows them.
	 */
	private List<FenLeiBean.ItemsBean.ChildItemsBean> list;
	private FenLeiListAdapter fenLeiListAdapter;
	/**
	 * Page number of the goods list, counted from 1; a page starts at row (p-1)*20.
	 */
	private int p=1;

	/**
	 * The two lists are created before getData runs, because getData already starts requests whose
	 * callbacks read and fill them. showLoading covers these first loads.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_order3);
		list = new ArrayList<>();
		list2 = new ArrayList<>();
		initView();
		showLoading();
		getData();
		setOnClick();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}


	/**
	 * Creates the dialog once and reuses it. A call while the dialog is showing does nothing, so
	 * overlapping requests share one dialog and the first hideLoading closes it.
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

	public void hideLoading() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Builds the date and cart popup helpers, finds the views, and registers this activity as
	 * click listener on every view that onClick switches on.
	 */
	private void initView() {
		date = new OrderDataPopupWindow();
		carPopupWindow = new ShoppingCarPopupWindow();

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
		mLlMain  = (LinearLayout) findViewById(R.id.ll_main);
		mRlShopcar = (RelativeLayout) findViewById(R.id.rl_shopcar);



	}

	private void getData() {
		Intent intent = getIntent();
		userBean = (UserBean) getIntent().getSerializableExtra("userBean");
		// The select extra marks a search-mode launch from select(). Date, canteen and query come
		// from the extras, the bottom bar and title bar are hidden, and the second back button is
		// shown instead.
		if (getIntent().getStringExtra("select")!=null){
			selectOn=getIntent().getBooleanExtra("selectOn",false);
			dqDate = getIntent().getStringExtra("orderDate");
			getCanteenId = getIntent().getIntExtra("canteenId",0);
			CanteenId = getIntent().getIntExtra("canteenId",0);
			xzDate = intent.getStringExtra("orderDate");
			mEtOrderListSearch.setText(intent.getStringExtra("select"));
			mLlXia.setVisibility(View.GONE);
			mRlTitle.setVisibility(View.GONE);
			mIvLeftImgTwo.setVisibility(View.VISIBLE);
			mLlTwo.setBackgroundColor(getResources().getColor(R.color.main_color));
			mTvSelect.setTextColor(getResources().getColor(R.color.white));
		}
		Log.i("日期",intent.getStringExtra("orderDate"));
		// The orderDate extra is the starting date; changeTime begins every load from it.
		changeTime(intent.getStringExtra("orderDate"));


	}

	private void setOnClick() {
		// A pull-down resets to page 1 and goes through add2, so pending lines are sent before the
		// reload. A pull-up fetches the next page: when p goes from 2 to 3, rows from 40 are
		// requested.
		mPullListview.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				{
					p = 1;
					list2.clear();
					Log.i("add1","啊飒飒发");
					add2(itemsBeenList, 1);
				}
			}

			@Override
			public void loadMore() {
				p++;
				shangpin(p);

			}
		});
	}

	/**
	 * 分类
	 */
	private void fenlei() {
		// Fetches the first- and second-level categories for dqDate. On success it builds the tabs
		// and the left list, loads goods page p and builds the date popup, so the date popup
		// exists only after this has succeeded once.
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				map.put("cmd", "getFirstAndSecondCategory");
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				map.put("orderDate", dqDate);
				Log.i("查询分类的", StringUtils.mapToStrMap(map));
				model.startRequest(map, "findCookBookCategory", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						fenLeiBean = new Gson().fromJson(status, new TypeToken<FenLeiBean>() {
						}.getType());
						if (fenLeiBean.getResult().isSuccess()) {
							L.e("查询商品一级分类和二级分类成功" + status);
							hideLoading();
							initTabLayout();
							initListView();
							shangpin(p);
							initDatePopupWindows();
						} else {
							hideLoading();
							Toast.makeText(NewOrderActivity.this, fenLeiBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCallbackFailed(String msg) {
						L.e("查询商品一级分类和二级分类", "失败-" + msg);
						hideLoading();
						Toast.makeText(NewOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Takes one title per top-level category: three items give three titles and three fragments.
	 * The pager is looked up here because this is the first method that needs it; shangpin and
	 * onTabReselect read it afterwards.
	 */
	private void initTabLayout() {
		mTitles = new String[fenLeiBean.getItems().size()];
		for (int i = 0;
			 i < fenLeiBean.getItems().size(); i++) {
			mTitles[i] = fenLeiBean.getItems().get(i).getCategoryName();
		}
		vp = (ViewPager) ViewFindUtils.find(getWindow().getDecorView(), R.id.vp);
		mFragments.clear();
		for (int j = 0;
			 j < mTitles.length; j++) {
			mFragments.add(new NewSecondFragment());
		}
		mAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mFragments, mTitles);
		mAdapter.notifyDataSetChanged();
		vp.setAdapter(mAdapter);
		mTl2.setViewPager(vp, mTitles);
		mTl2.setOnTabSelectListener(this);
	}

	private void initListView() {
		// Shows the first tab's children with the first row marked. When childItems is null the
		// left list gets no adapter and no click handler. onTabSelect(0) then does its work only
		// if index is not already 0.
		list = fenLeiBean.getItems().get(0).getChildItems();
		if (list!= null){
			list.get(0).setOn(true);
			fenLeiListAdapter = new FenLeiListAdapter(this, list);

			mListview.setAdapter(fenLeiListAdapter);
			onTabSelect(0);
			mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// A row tap clears the goods, records the row in left, restarts from page 1
					// and reloads the cart through shitang(1); the goods page is then loaded from
					// shitang's success handler.
					list2.clear();
					left = i;
					fenLeiListAdapter.setOnItemListent(i);
					if (dataUpdataTwoAdapter!=null){
						dataUpdataTwoAdapter.notifyDataSetChanged();
					}
					Log.i("刷新list2","1");
					p=1;
					shitang(1);
				}
			});

		}
	}

	/**
	 * 刷新商品列表
	 */
	private void shangpin(int p) {
		// Loads one page of goods. The parameter p hides the field, so the request and the
		// callback use the page passed in at call time. Page 1 clears the rows now and again when
		// the reply arrives.
		showLoading();
		if (p==1){
			list2.clear();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e("接口：", "刷新右侧。。。");
				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				// In search mode getGoodsByCategoryId is put first; the branches below may
				// overwrite it when there are category rows.
				if (selectOn){
					Log.i("小偷1","啊飒飒发");
					map.put("cmd", "getGoodsByCategoryId");

				}
				if (list!= null&&list.size()>0) {
					// Command choice. For example, tab 0 with an empty search box uses
					// getBuyerCommonGoodsList, filtered by the left row only when a row other than
					// the first is selected. Any other tab, or a typed keyword, uses
					// getGoodsByCategoryId.
					if (vp.getCurrentItem()==0&&StringUtils.isEmpty(mEtOrderListSearch.getText().toString())){
						map.put("cmd", "getBuyerCommonGoodsList");
						if (left!=0){
							map.put("depth", "" + list.get(left).getDepth());
							Log.i("depth是多少呢1","" + list.get(left).getDepth());
							if (!selectOn){
								map.put("categoryId", "" + list.get(left).getCategoryId());
							}

						}
					}else {
						map.put("cmd", "getGoodsByCategoryId");
						if (!selectOn){
							map.put("depth", "" + list.get(left).getDepth());
							Log.i("depth是多少呢2","" + list.get(left).getDepth());
							map.put("categoryId", "" + list.get(left).getCategoryId());
						}else {
							// In search mode the row of list at index supplies the filter, and a
							// depth or categoryId of 0 is sent as an empty string.
							map.put("depth", (""+list.get(index).getDepth()).equals("0")?"":""+list.get(index).getDepth());
							map.put("categoryId", (""+list.get(index).getCategoryId()).equals("0")?"":""+list.get(index).getCategoryId());
							Log.i("depth是多少呢3","" + list.get(index).getDepth());
						}
					}

				}
				if (!StringUtils.isEmpty(mEtOrderListSearch.getText().toString())){
					map.put("keyword",mEtOrderListSearch.getText().toString());
				}
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				// Sends CanteenId, which add2 updates from getCanteenId only after pending lines
				// have been sent.
				map.put("canteenId", ""+CanteenId);

				map.put("orderDate", dqDate);
				// Paging offsets: p 1 gives firstIndex 0 and p 3 gives 40, each with pageSize 20.
				map.put("firstIndex", (p-1)*20+"");
				map.put("pageSize", 20+"");
				map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
				Log.i("按分类查询商品", StringUtils.mapToStrMap(map));
				// Fallback when no branch set a command, as with an empty category list outside
				// search mode.
				if (StringUtils.isEmpty((String) map.get("cmd"))) {
					map.put("cmd", "getBuyerCommonGoodsList");
				}
				Log.i("点左边返回的参数",StringUtils.mapToStrMap(map));
				model.startRequest(map, "getGoodsByCategoryId", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						if (p==1){
							list2.clear();
						}
						hideLoading();
						// Both spinners stop whatever the result is, so a reply that reports an
						// error does not leave the layout refreshing.
						mPullListview.finishRefresh();
						mPullListview.finishLoadMore();
						L.e("返回的数据-常用" + status);
						ShangPianBean shangPianBean = new Gson().fromJson(status, new TypeToken<ShangPianBean>() {
						}.getType());
						// First search reply only: rebuilds the tabs from categoryItems. Each
						// returned category becomes both a tab and a row of list, and every tab
						// gets that same shared list as its children, so every tab shows the same
						// left rows.
						if (selectOn&&isReload){
							isReload = false;
							List<FenLeiBean.ItemsBean> itemsBeen =new ArrayList<>();
							list.clear();
							for (int i=0;i<shangPianBean.getCategoryItems().size();i++){
								FenLeiBean.ItemsBean itemsBean1 = new FenLeiBean.ItemsBean();
								itemsBean1.setCategoryId(shangPianBean.getCategoryItems().get(i).getCategoryId());
								itemsBean1.setCategoryName(shangPianBean.getCategoryItems().get(i).getCategoryName());
								itemsBean1.setDepth(shangPianBean.getCategoryItems().get(i).getDepth());
								FenLeiBean.ItemsBean.ChildItemsBean childItemsBean = new FenLeiBean.ItemsBean.ChildItemsBean();
								childItemsBean.setDepth(shangPianBean.getCategoryItems().get(i).getDepth());
								childItemsBean.setCategoryName(shangPianBean.getCategoryItems().get(i).getCategoryName());
								childItemsBean.setCategoryId(shangPianBean.getCategoryItems().get(i).getCategoryId());
								list.add(childItemsBean);
								itemsBean1.setChildItems(list);
								itemsBeen.add(itemsBean1);
							}
							// Selects tab 0 on the rebuilt rows before the tab layout is rebuilt
							// below.
							if (list.size()>0){
								onTabSelect(0);
							}
							if (fenLeiBean==null){
								fenLeiBean = new FenLeiBean();
							}
							fenLeiBean.setItems(itemsBeen);
							initTabLayout();
						}
						// init becomes false on the first success; from then on changeTime syncs
						// through add2 instead of calling shitang(2).
						if (shangPianBean.getResult().isSuccess()) {
							init = false;
							mPullListview.finishRefresh();
							mPullListview.finishLoadMore();
							if (p==1){
								list2.clear();
							}
							for (int i = 0;
								 i < shangPianBean.getItems().size(); i++) {
								list2.add(shangPianBean.getItems().get(i));
							}
							// Later pages only append to the current adapter's rows. Page 1
							// decides between the empty view and a new adapter.
							if (p>1) {
								dataUpdataTwoAdapter.notifyDataSetChanged();
							}else {
								if (list2.size() == 0) {
									mTvNotting.setVisibility(View.VISIBLE);
									mPullListview.setVisibility(View.GONE);
									mListview2.setVisibility(View.GONE);
								} else {
									mPullListview.setVisibility(View.VISIBLE);
									mRlShopcar.setVisibility(View.VISIBLE);
									mListview2.setVisibility(View.VISIBLE);
									mTvNotting.setVisibility(View.GONE);
									// Page 1 gets a fresh layout manager and adapter, and the row
									// callbacks below are attached to that new adapter.
									mListview2.setLayoutManager(new LinearLayoutManager(NewOrderActivity.this));
									// Reads the cart items from shiTangBean; until a shitang
									// response has set it, an empty list stands in.
									dataUpdataTwoAdapter = new DataUpdataTwoAdapter(NewOrderActivity.this,  list2,
											userBean.getGoodsPoint(), shiTangBean != null ? shiTangBean.getItems() : new ArrayList<ShiTangBean.ItemsBean>());
									mListview2.setAdapter(dataUpdataTwoAdapter);

									dataUpdataTwoAdapter.setSetOnClickListenter(new DataUpdataTwoAdapter.SetOnClickListenter() {
										@Override
										public void detial(int index) {
										}

										@Override
										public void collect(int index) {
											// Flips the collected flag for the tapped row and
											// sends the change.
											shoucangquxiao(index);

										}

										/**
										 * 减少
										 *
										 * @param index
										 */
										@Override
										public void reduce(int index) {
											// Works from the row's current orderQty; a negative
											// value ends the call without any change.
											if (Double.parseDouble(list2.get(index).getOrderQty()) < 0){
												return;
											}
											// A non-zero quantity becomes a cart line built from
											// the row, with the price field chosen by goodsPoint.
											// The cartId is copied from a cart entry with the same
											// goodsNo and unitName when one exists.
											if (list2.size() != 0 && Double.parseDouble(list2.get(index).getOrderQty()) != 0) {
												Log.e("接口：", "右侧数量-");
												ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
												itemsBean.setGoodsName(list2.get(index).getGoodsName());
												if (userBean.getGoodsPoint() == 3||  userBean.getGoodsPoint() == 2||  userBean.getGoodsPoint() == 1) {
													itemsBean.setPriceStr(list2.get(index).getPriceStr());
												}else {
													itemsBean.setPrice(list2.get(index).getPrice());
												}
												itemsBean.setUnitId(Integer.parseInt(list2.get(index).getUnitId()));
												itemsBean.setGoodsType(Integer.parseInt(list2.get(index).getGoodsType()));
												itemsBean.setSellerCode(list2.get(index).getSellerCode());
												itemsBean.setUnitType(Integer.parseInt(list2.get(index).getUnitType()));
												itemsBean.setGoodsNo(list2.get(index).getGoodsNo());
												itemsBean.setUnitName(list2.get(index).getUnitName());
												itemsBean.setRemark(list2.get(index).getRemark());
												itemsBean.setOrderQty(list2.get(index).getOrderQty());

												for (int j = 0; j < shiTangBean.getItems().size(); j++) {
													if (shiTangBean.getItems().get(j).getGoodsNo().equals(list2.get(index).getGoodsNo()) &&
															shiTangBean.getItems().get(j).getUnitName().equals(list2.get(index).getUnitName())){
														itemsBean.setCartId(shiTangBean.getItems().get(j).getCartId());
													}
												}

												if (Double.parseDouble(itemsBean.getOrderQty()) < 0){
													return;
												}

												// Replaces a matching pending line in place but adds
												// none here; addShiTangBeanItemsBean below appends
												// it when it is missing.
												for (int i = 0; i < itemsBeenList.size(); i++) {
													if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(index).getGoodsNo()) &&
															itemsBeenList.get(i).getUnitName().equals(list2.get(index).getUnitName())){
														itemsBeenList.set(i,itemsBean);

														break;
													}
												}

												Log.i("adapter减","HUIDAO："+list2.get(index).getOrderQty());
												// A quantity of 0 blanks the row, sends
												// deleteCartGoods for the cart id, and drops both
												// the pending line and the cart entry.
												if (Double.parseDouble(itemsBean.getOrderQty()) == 0 ){
													list2.get(index).setOrderQty("");
													del(itemsBean.getCartId()+"");
													for (int i = 0; i < itemsBeenList.size(); i++) {
														if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(index).getGoodsNo()) &&
																itemsBeenList.get(i).getUnitName().equals(list2.get(index).getUnitName())){
															itemsBeenList.remove(i);
															break;
														}
													}
													shiTangBean.getItems().remove(index);
												}
												// Copies the row quantity back after the 0 case may
												// have blanked it, so a removed line carries an
												// empty orderQty into the upsert.
												itemsBean.setOrderQty(list2.get(index).getOrderQty());
												addShiTangBeanItemsBean(itemsBean, true);
											} else {
												// The row's quantity was already 0 on entry, so the
												// line is removed everywhere: from the pending list,
												// from the server cart through del, and from the
												// local cart, and the rows are redrawn.
												list2.get(index).setOrderQty("");
												for (int i = 0; i < itemsBeenList.size(); i++) {
													if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(index).getGoodsNo()) &&
															itemsBeenList.get(i).getUnitName().equals(list2.get(index).getUnitName())){
														itemsBeenList.remove(i);
														break;
													}
												}
												for (int i = 0; i < shiTangBean.getItems().size(); i++) {
													if (list2.get(index).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo()) &&
															list2.get(index).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName())){
														Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
														del(shiTangBean.getItems().get(i).getCartId() + "");
														shiTangBean.getItems().remove(i);

														break;
													}
												}
												Log.i("是不是这里啊","4");
												dataUpdataTwoAdapter.notifyDataSetChanged();
												Log.i("刷新list2","5");

											}
											// The badge and the total are recomputed from the cart
											// list. With goodsPoint 2, lines of 2.5 × 3 and 1 × 4
											// sum to 11.5, shown as ￥11.50 for orderPoint 2,
											// ￥11.500 for 3 and ￥11.5000 for 4; any other
											// orderPoint leaves the text as it was.
											mIvShuzi.setText(shiTangBean.getItems().size()+"");
											double pricesum = 0;
											for (int i = 0; i < shiTangBean.getItems().size(); i++) {
												if (userBean.getGoodsPoint() == 3||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) {
													pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
												}else {
													pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
												}
											}
											shiTangBean.setQtyCount(shiTangBean.getItems().size());
											if (userBean.getOrderPoint()==4){
												mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.0000").format(new Double(pricesum)));
											}
											if (userBean.getOrderPoint()==3){
												mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.000").format(new Double(pricesum)));
											}
											if (userBean.getOrderPoint()==2){
												mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.00").format(new Double(pricesum)));
											}
											// Rebinds the cart popup list to the changed cart.
											initShopCarPopupWindow(shiTangBean);
											Log.i("是不是这里啊","5");
										}

										/**
										 * 增加
										 *
										 * @param index
										 */
										@Override
										public void add(int index) {
											// Builds a new cart line with cartId 0 from the row's
											// current values and upserts it through
											// addShiTangBeanItemsBean, which also redraws the rows
											// and updates the badge and total.
											Log.e("接口：", "右侧数量+");
											ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
											itemsBean.setCartId(0);
											if (userBean.getGoodsPoint() == 3 ||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) {
												itemsBean.setPriceStr(list2.get(index).getPriceStr());
											}else {
												itemsBean.setPrice(list2.get(index).getPrice());
											}

											itemsBean.setRemark(list2.get(index).getRemark());
											itemsBean.setUnitId(Integer.parseInt(list2.get(index).getUnitId()));
											itemsBean.setGoodsType(Integer.parseInt(list2.get(index).getGoodsType()));
											itemsBean.setSellerCode(list2.get(index).getSellerCode());
											itemsBean.setUnitType(Integer.parseInt(list2.get(index).getUnitType()));
											itemsBean.setRemark(list2.get(index).getRemark());
											itemsBean.setGoodsNo(list2.get(index).getGoodsNo());
											itemsBean.setUnitName(list2.get(index).getUnitName());
											itemsBean.setGoodsName(list2.get(index).getGoodsName());
											itemsBean.setOrderQty(list2.get(index).getOrderQty());
											addShiTangBeanItemsBean(itemsBean, true);
											initShopCarPopupWindow(shiTangBean);
										}



										// Records a remark only when it differs from the one
										// stored on the row. An empty quantity is sent as 0 so the
										// line still carries a number, and us is false so the list
										// is not redrawn while the user types.
										@Override
										public void beizhu(int index, String remark) {
											Log.e("接口：", "右侧数量输入框回调");
											if (!remark.equals(list2.get(index).getRemark())) {
												ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
												itemsBean.setGoodsName(list2.get(index).getGoodsName());
												if (userBean.getGoodsPoint() == 3 ||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) {
													itemsBean.setPriceStr(list2.get(index).getPriceStr());
												}else {
													itemsBean.setPrice(list2.get(index).getPrice());
												}
												itemsBean.setUnitId(Integer.parseInt(list2.get(index).getUnitId()));
												itemsBean.setGoodsType(Integer.parseInt(list2.get(index).getGoodsType()));
												itemsBean.setSellerCode(list2.get(index).getSellerCode());
												itemsBean.setUnitType(Integer.parseInt(list2.get(index).getUnitType()));
												itemsBean.setGoodsNo(list2.get(index).getGoodsNo());
												itemsBean.setUnitName(list2.get(index).getUnitName());

												itemsBean.setOrderQty(StringUtils.isEmpty(list2.get(index).getOrderQty()) ? "0" : list2.get(index).getOrderQty());

												list2.get(index).setRemark(remark);
												itemsBean.setRemark(remark);
												addShiTangBeanItemsBean(itemsBean, false);
											}
										}

										// Typed quantity from a row. Exactly "0" removes the line
										// as reduce does and returns early. Any other value that
										// differs from the row is stored on the row and upserted
										// without a redraw. A value such as "0.0" is not the
										// literal "0" and takes the second path.
										@Override
										public void shuliang(int index, String num) {
											Log.e("右侧输入框回调：", num);
											if (num.equals("0")) {
												list2.get(index).setOrderQty("");
												for (int i = 0; i < itemsBeenList.size(); i++) {
													if (itemsBeenList.get(i).getGoodsNo().equals(list2.get(index).getGoodsNo()) &&
															itemsBeenList.get(i).getUnitName().equals(list2.get(index).getUnitName())){
														itemsBeenList.remove(i);
														break;
													}
												}
												for (int i = 0; i < shiTangBean.getItems().size(); i++) {
													if (list2.get(index).getGoodsNo().equals(shiTangBean.getItems().get(i).getGoodsNo()) &&
															list2.get(index).getUnitName().equals(shiTangBean.getItems().get(i).getUnitName())){
														Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
														del(shiTangBean.getItems().get(i).getCartId() + "");
														shiTangBean.getItems().remove(i);
														break;
													}
												}
												initPopupWindow(shiTangBean);
												mIvShuzi.setText(shiTangBean.getItems().size()+"");
												double pricesum = 0;
												for (int i = 0; i < shiTangBean.getItems().size(); i++) {
													if (userBean.getGoodsPoint() == 3 ||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) {
														pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
													}else {
														pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
													}
												}
												shiTangBean.setQtyCount(shiTangBean.getItems().size());
												if (userBean.getOrderPoint()==4){
													mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.0000").format(new Double(pricesum)));
												}
												if (userBean.getOrderPoint()==3){
													mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.000").format(new Double(pricesum)));
												}
												if (userBean.getOrderPoint()==2){
													mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.00").format(new Double(pricesum)));
												}
												initPopupWindow(shiTangBean);
												Log.i("是不是这里啊","7");
												return;
											} else if (!num.equals(list2.get(index).getOrderQty())) {
												Log.e("接口：", "右侧数量输入框回调");

												ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
												itemsBean.setGoodsName(list2.get(index).getGoodsName());
												if (userBean.getGoodsPoint() == 3 ||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) {
													itemsBean.setPriceStr(list2.get(index).getPriceStr());
												}else {
													itemsBean.setPrice(list2.get(index).getPrice());
												}

												itemsBean.setRemark(list2.get(index).getRemark());
												itemsBean.setUnitId(Integer.parseInt(list2.get(index).getUnitId()));
												itemsBean.setGoodsType(Integer.parseInt(list2.get(index).getGoodsType()));
												itemsBean.setSellerCode(list2.get(index).getSellerCode());
												itemsBean.setUnitType(Integer.parseInt(list2.get(index).getUnitType()));
												itemsBean.setGoodsNo(list2.get(index).getGoodsNo());
												itemsBean.setUnitName(list2.get(index).getUnitName());
												itemsBean.setOrderQty(num);
												list2.get(index).setOrderQty(num);
												addShiTangBeanItemsBean(itemsBean, false);
											}
											// Rebinds the cart popup for a changed non-zero
											// quantity and also for an unchanged one.
											initShopCarPopupWindow(shiTangBean);
										}
									});
								}
							}
						} else {
							Toast.makeText(NewOrderActivity.this, shangPianBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCallbackFailed(String msg) {
						// A failure only stops the spinners and the dialog. list2 keeps what it
						// held, which is empty for a page-1 load because that was cleared at the
						// start.
						mPullListview.finishRefresh();
						mPullListview.finishLoadMore();
						L.e("水电费第三方士大夫", "失败-" + msg);
						hideLoading();

					}
				});
			}
		}).start();
	}

	/**
	 * 收藏和取消收藏
	 */
	private void shoucangquxiao(final int arg) {
		// Flips the row's collected flag first, then sends the new state as isCollect 1 or 0. On
		// failure the flag is flipped back and the row redrawn, so the screen matches what was
		// last confirmed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());

				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				map.put("cmd", "collectOrNotGoods");
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				map.put("goodsNo", list2.get(arg).getGoodsNo());
				map.put("goodsType", "" + list2.get(arg).getGoodsType());
				map.put("sellerCode", list2.get(arg).getSellerCode());
				map.put("isCollect", list2.get(arg).isIsCollected()?"1":"0");
				Log.i("收藏传的", StringUtils.mapToStrMap(map));
				model.startRequest(map, "findCookBookCategory", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						L.e("收藏和取消收藏常用商品-" + status);
						isReloadfenlei = true;
						dataUpdataTwoAdapter.notifyDataSetChanged();

					}

					@Override
					public void onCallbackFailed(String msg) {
						L.e("收藏和取消收藏常用商品", "失败-" + msg);
						list2.get(arg).setIsCollected(!list2.get(arg).isIsCollected());
						dataUpdataTwoAdapter.notifyDataSetChanged();
						hideLoading();
						Toast.makeText(NewOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}


	/**
	 * 刷新食堂列表
	 */
	private void shitang(int flag) {
		// Loads canteens and the cart for dqDate. Only changeTime's first load passes flag 2,
		// which makes an empty canteen list close the screen through a dialog; the other callers
		// pass 1.
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e("接口：", "刷新购物车  食堂。。。");
				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				map.put("cmd", "getCanteensAndCustomerCar");
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				map.put("orderDate", dqDate);
				map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
				// canteenId is sent only once a canteen is known. While getCanteenId is 0 the
				// value is empty, and the reply's default is adopted below.
				map.put("canteenId", getCanteenId!=0?""+CanteenId:"");
				Log.i("参数1234444", StringUtils.mapToStrMap(map));
				model.startRequest(map, "findCookBookCategory", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						L.e("刷新购物车"+status);
						shiTangBean = new Gson().fromJson(status, new TypeToken<ShiTangBean>() {
						}.getType());
						if (shiTangBean.getResult().isSuccess()) {
							// The cart badge is visible only when the reply's qtyCount is
							// positive.
							if (shiTangBean.getQtyCount()>0){
								mIvShuzi.setVisibility(View.VISIBLE);
							}else {
								mIvShuzi.setVisibility(View.GONE);
							}
							if (shiTangBean.getCanteenItems().size()==0&&flag==2) {
								// Both dialog buttons finish the activity.
								CallPhone2Dialog.getInstance(NewOrderActivity.this, getResources().getString(R.string.is_alter2), getResources().getString(R.string.cancel),
										getResources().getString(R.string.affirm), new CallPhone2Dialog.CallPhoneListener() {
											@Override
											public void onLeftClick() {
												finish();
											}

											@Override
											public void onRightClick() {
												finish();
											}
										}).show();
							}else {
								// The badge first shows the reply's qtyCount, then qtyCount is
								// replaced by the number of cart lines for later local edits. The
								// total text restarts at zero in the format chosen by orderPoint.
								mIvShuzi.setText(shiTangBean.getQtyCount()+"");
								shiTangBean.setQtyCount(shiTangBean.getItems().size());
								if (userBean.getOrderPoint()==4){
									mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.0000").format(new Double(0)));
								}
								if (userBean.getOrderPoint()==3){
									mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.000").format(new Double(0)));
								}
								if (userBean.getOrderPoint()==2){
									mTvPricesum.setText("￥"+ new DecimalFormat("#,##0.00").format(new Double(0)));
								}
								//食堂默认值
								if(getCanteenId==0){
									// Without a chosen canteen, the reply's default id goes into
									// both canteen fields and its name into the header.
									getCanteenId =shiTangBean.getDefaultCanteenId();
									CanteenId =shiTangBean.getDefaultCanteenId();
									mTvShitang.setText(shiTangBean.getDefaultCanteenName());
								}
								// Goods are loaded only when the reply has a cart list, since the
								// row callbacks read that list.
								if (shiTangBean.getItems()!=null){
									shangpin(p);
								}
								// The canteen popup is built only when there are canteens; the
								// cart popup is rebound either way.
								if (shiTangBean.getCanteenItems().size()!=0){
									initPopupWindow(shiTangBean);
								}
								initShopCarPopupWindow(shiTangBean);
								Log.i("是不是这里啊","1");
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
	 * 食堂列表弹窗
	 */
	private void initPopupWindow(final ShiTangBean shiTangBean) {
		// Builds a fresh canteen popup with the current canteen marked. Picking a canteen stores
		// its name and id, reloads categories and cart, and calls add2 with 1, which sends pending
		// lines under the previous CanteenId before CanteenId takes the new id.
		Log.e("接口：", "刷新食堂");
		OrderStylePopupWindow orderStylePopupWindow = new OrderStylePopupWindow();
		this.orderStylePopupWindow=orderStylePopupWindow.initPopupWindow(NewOrderActivity.this, shiTangBean,getCanteenId);
		orderStylePopupWindow.setOnItemInterFace(new OrderStylePopupWindow.OnItemInterFace() {
			@Override
			public void onItemListener(int i) {
				getDefaultCanteenName = shiTangBean.getCanteenItems().get(i).getCanteenName();
				getCanteenId = shiTangBean.getCanteenItems().get(i).getCanteenId();
				mTvShitang.setText(shiTangBean.getCanteenItems().get(i).getCanteenName());
				fenlei();
				shitang(1);
				add2(itemsBeenList, 1);

			}
		});

	}

	/**
	 * 购物车弹窗
	 */
	private void initShopCarPopupWindow(ShiTangBean shiTangBean) {
		// The popup is created once with the order and goods point settings. Each call only
		// rebinds its list to the given cart, with a fresh set of callbacks from onClickAddOrSub.
		Log.e("接口：", "刷新购物车");
		if (shoppingCarPopupWindow == null) {
			shoppingCarPopupWindow = carPopupWindow.initPopupWindow(this, userBean.getOrderPoint(),userBean.getGoodsPoint());

		}
		carPopupWindow.initListView(shiTangBean, onClickAddOrSub());
	}

	/**
	 * 日历弹窗
	 */
	private void initDatePopupWindows() {
		// The calendar popup receives the customer code, the user id and the date shown in the
		// title for setDateColor. A picked date closes the popup and goes through changeTime.
		datePopupWindow = date.initPopupWindow(NewOrderActivity.this,mLlMain);
		date.setDateColor(((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code(),
				"" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id()
				, mTvTitleText.getText().toString());
		date.setOnDateChangeListenter(new OrderDataPopupWindow.OnDateChangeListenter() {

			@Override
			public void getTime(String item) {
				Log.i("点击日历", "item");
				datePopupWindow.dismiss();
				changeTime(item);
			}
		});
	}

	/**
	 * Shows the picked date and stores it in xzDate. dqDate stays as it is until add2, select or
	 * the order button copies it over. Resetting index to -1 lets the coming onTabSelect(0) run.
	 */
	private void changeTime(String item) {
		mTvTitleText.setText(item);
		xzDate = item;
		index = -1;
		// In search mode categories are not fetched; the tabs come from the goods reply instead.
		if (!selectOn) {
			fenlei();
		}
		// Before any goods page has loaded, the cart is fetched with flag 2. After that add2 sends
		// pending lines and reloads, except in search mode, where nothing more happens here.
		if (init){
			Log.i("小偷2","啊飒飒发");
			shitang(2);
		}else {
			if (!selectOn) {
				Log.i("add3","啊飒飒发");
				add2(itemsBeenList, 1);
			}
		}
	}

	/**
	 * Upserts one edited line into both the pending list and the cart list, then recomputes the
	 * badge and total. A line with neither a quantity nor a remark is ignored.
	 */
	private void addShiTangBeanItemsBean(ShiTangBean.ItemsBean itemsBean, boolean us) {
		if (StringUtils.isEmpty(itemsBean.getOrderQty() )&& StringUtils.isEmpty(itemsBean.getRemark())) {
			Log.i("是不是这里啊","2");
			return;
		}
		boolean ishave = false;

			// Every pending line with the same goodsNo and unitName is replaced, because this loop
			// does not stop at the first match; a line is appended only when none matches.
			for (int i = 0; i < itemsBeenList.size(); i++) {
				if (itemsBeenList.get(i).getGoodsNo().equals(itemsBean.getGoodsNo()) &&
						itemsBeenList.get(i).getUnitName().equals(itemsBean.getUnitName())){
					itemsBeenList.set(i,itemsBean);
					ishave = true;
				}
			}

		if (!ishave) {
			itemsBeenList.add(itemsBean);
		}
		// Logs the first goods row's quantity when list2 has one.
		Log.i("刷事发后is阿飞厚爱3", (list2.isEmpty() ? "" : list2.get(0).getOrderQty()) + "个");
		boolean ishave2 = false;
		//屏幕右侧数据
		for (int i = 0; i < shiTangBean.getItems().size(); i++) {
			if (shiTangBean.getItems().get(i).getGoodsNo().equals(itemsBean.getGoodsNo()) && shiTangBean.getItems().get(i).getUnitName().equals(itemsBean.getUnitName())) {
				shiTangBean.getItems().set(i, itemsBean);
				ishave2 = true;
				break;
			}
		}
		if (!ishave2) {
			shiTangBean.getItems().add(itemsBean);
		}
		//计算总的
		double pricesum = 0;
		// Lines with an empty orderQty, or an empty price for the goods point in use, are left out of the total.
		for (int i = 0; i < shiTangBean.getItems().size(); i++) {
			if (StringUtils.isEmpty((userBean.getGoodsPoint() == 3 ||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) ? shiTangBean.getItems().get(i).getPriceStr() : shiTangBean.getItems().get(i).getPrice())||StringUtils.isEmpty(shiTangBean.getItems().get(i).getOrderQty())){
				continue;
			}else {
				if (userBean.getGoodsPoint() == 3 ||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) {
					pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
				}else {
					pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
				}
			}

		}
		// The badge counts cart lines, not units: three lines of 5 each show 3.
		shiTangBean.setQtyCount(shiTangBean.getItems().size());
		mIvShuzi.setVisibility(View.VISIBLE);
		mIvShuzi.setText(shiTangBean.getQtyCount() + "");
		if (userBean.getOrderPoint() == 4) {
			mTvPricesum.setText("￥" + new DecimalFormat("#,##0.0000").format(new Double(pricesum)));
		}
		if (userBean.getOrderPoint() == 3) {
			mTvPricesum.setText("￥" + new DecimalFormat("#,##0.000").format(new Double(pricesum)));
		}
		if (userBean.getOrderPoint() == 2) {
			mTvPricesum.setText("￥" + new DecimalFormat("#,##0.00").format(new Double(pricesum)));
		}
		Log.i("是不是这里啊","3");
		// Passing false for us skips the row redraw; the text-input callbacks use that.
		if (us) {
			dataUpdataTwoAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 购物车弹窗的回调
	 *
	 * @return
	 */
	private ShoppingCarPopupWindow.OnClickAddOrSub onClickAddOrSub() {
		// Callbacks for the cart popup. Each works on the cart line at index and mirrors its
		// quantity into the list2 rows with the same goodsNo and unitName. At 0 the line is
		// deleted with deleteCartGoods; otherwise it is upserted through addShiTangBeanItemsBean.
		return new ShoppingCarPopupWindow.OnClickAddOrSub() {
			// Hides the keyboard, then acts only when the typed number differs in value from the
			// line's, so 2 and 2.0 count as the same.
			@Override
			public void edit(int index, String num) {
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				if (Double.parseDouble(num) != Double.parseDouble(shiTangBean.getItems().get(index).getOrderQty())) {
					Log.i("接口：", "购物车输入回调   数量" + num);
					ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
					itemsBean.setCartId(shiTangBean.getItems().get(index).getCartId());
					itemsBean.setPrice(shiTangBean.getItems().get(index).getPrice());
					itemsBean.setPriceStr(shiTangBean.getItems().get(index).getPriceStr());
					itemsBean.setRemark(shiTangBean.getItems().get(index).getRemark());
					itemsBean.setUnitId(shiTangBean.getItems().get(index).getUnitId());
					itemsBean.setGoodsType(shiTangBean.getItems().get(index).getGoodsType());
					itemsBean.setSellerCode(shiTangBean.getItems().get(index).getSellerCode());
					itemsBean.setUnitType(shiTangBean.getItems().get(index).getUnitType());
					itemsBean.setGoodsNo(shiTangBean.getItems().get(index).getGoodsNo());
					itemsBean.setUnitName(shiTangBean.getItems().get(index).getUnitName());
					itemsBean.setGoodsName(shiTangBean.getItems().get(index).getGoodsName());
					itemsBean.setOrderQty(num);
					shiTangBean.getItems().get(index).setOrderQty(num);
					for (int i = 0; i < list2.size(); i++) {
						if (list2.get(i).getGoodsNo().equals(shiTangBean.getItems().get(index).getGoodsNo()) &&
								list2.get(i).getUnitName().equals(shiTangBean.getItems().get(index).getUnitName())){
							list2.get(i).setOrderQty(itemsBean.getOrderQty());
							break;
						}
					}

					// At 0 the line is deleted through del, blanked in list2, and removed from the
					// pending list and the cart. The total is recomputed from price alone and
					// rounded half up to two places: 3.456 shows as ￥3.46.
					if (Double.parseDouble(itemsBean.getOrderQty()) == 0) {
						for (int i = 0; i < shiTangBean.getItems().size(); i++) {
							for (int j = 0; j < list2.size(); j++) {
								if (list2.get(j).getGoodsNo().equals(shiTangBean.getItems().get(index).getGoodsNo()) &&
										list2.get(j).getUnitName().equals(shiTangBean.getItems().get(index).getUnitName())){
									Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
									del(shiTangBean.getItems().get(index).getCartId() + "");
									list2.get(j).setOrderQty("");
									break;
								}
							}
						}
						mTvPricesum.setText("");
						mIvShuzi.setText("");
						mIvShuzi.setVisibility(View.GONE);
						del(itemsBean.getCartId() + "");
						// The break right after the removal keeps this for-each loop from
						// advancing over the list it has just changed.
						for (ShiTangBean.ItemsBean data : itemsBeenList) {
							if (data.getGoodsNo().equals(itemsBean.getGoodsNo()) &&
									data.getUnitName().equals(itemsBean.getUnitName())){
								itemsBeenList.remove(data);
								break;
							}
						}
						shiTangBean.getItems().remove(index);
						//计算总的
						double pricesum = 0;
						for (int i = 0; i < shiTangBean.getItems().size(); i++) {
							pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
						}
						BigDecimal b = new BigDecimal(pricesum);
						pricesum = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
						shiTangBean.setQtyCount(shiTangBean.getItems().size());
						shiTangBean.setPriceSum(pricesum);
						mTvPricesum.setText("￥" + shiTangBean.getPriceSum());
						initShopCarPopupWindow(shiTangBean);
					}
					dataUpdataTwoAdapter.notifyDataSetChanged();
					// A non-zero value is upserted instead, which also refreshes the badge and the
					// total.
					if (Double.parseDouble(itemsBean.getOrderQty()) != 0) {
						addShiTangBeanItemsBean(itemsBean, true);
					}
				}
			}

			// Lowers the cart line by one, rounded to two decimals: 1.5 gives 0.5 and 1 gives 0.0.
			// Below zero nothing changes; at zero the line is removed as in edit, otherwise it is
			// upserted.
			@Override
			public void reduce(int index) {
				Log.i("接口：", "购物车减少回调");
				ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
				itemsBean.setCartId(shiTangBean.getItems().get(index).getCartId());
				itemsBean.setGoodsName(shiTangBean.getItems().get(index).getGoodsName());
				itemsBean.setPrice(shiTangBean.getItems().get(index).getPrice());
				itemsBean.setPriceStr(shiTangBean.getItems().get(index).getPriceStr());
				itemsBean.setRemark(shiTangBean.getItems().get(index).getRemark());
				itemsBean.setUnitId(shiTangBean.getItems().get(index).getUnitId());
				itemsBean.setGoodsType(shiTangBean.getItems().get(index).getGoodsType());
				itemsBean.setSellerCode(shiTangBean.getItems().get(index).getSellerCode());
				itemsBean.setUnitType(shiTangBean.getItems().get(index).getUnitType());
				itemsBean.setGoodsNo(shiTangBean.getItems().get(index).getGoodsNo());
				itemsBean.setUnitName(shiTangBean.getItems().get(index).getUnitName());

				// A double passed to BigDecimal keeps its binary error, as in 0.30000000000000004
				// from 1.3 − 1; setScale rounds that back to 0.3.
				BigDecimal b = new BigDecimal(Double.parseDouble(shiTangBean.getItems().get(index).getOrderQty()) - 1);
				itemsBean.setOrderQty("" + b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
				if (Double.parseDouble(itemsBean.getOrderQty()) < 0){
					return;
				}
				//同步到商品列表
				for (int i = 0; i < list2.size(); i++) {
					if (shiTangBean.getItems().get(index).getGoodsNo().equals(list2.get(i).getGoodsNo()) &&
							shiTangBean.getItems().get(index).getUnitName().equals(list2.get(i).getUnitName())){
						list2.get(i).setOrderQty(itemsBean.getOrderQty());
						break;
					}
				}
				if (Double.parseDouble(itemsBean.getOrderQty()) == 0 ){
					mTvPricesum.setText("");
					mIvShuzi.setText("");
					mIvShuzi.setVisibility(View.GONE);
					del(itemsBean.getCartId() + "");
					for (ShiTangBean.ItemsBean data : itemsBeenList) {
						if (data.getGoodsNo().equals(itemsBean.getGoodsNo()) &&
								data.getUnitName().equals(itemsBean.getUnitName())){
							itemsBeenList.remove(data);
							break;
						}
					}
					shiTangBean.getItems().remove(index);
					//计算总的
					double pricesum = 0;
					for (int i = 0; i < shiTangBean.getItems().size(); i++) {
						pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
					}
					BigDecimal sum = new BigDecimal(pricesum);
					pricesum = sum.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					shiTangBean.setQtyCount(shiTangBean.getItems().size());
					shiTangBean.setPriceSum(pricesum);
					mTvPricesum.setText("￥" + shiTangBean.getPriceSum());
					initShopCarPopupWindow(shiTangBean);
				}
				dataUpdataTwoAdapter.notifyDataSetChanged();
				if (Double.parseDouble(itemsBean.getOrderQty()) != 0) {
					addShiTangBeanItemsBean(itemsBean, true);
				}
			}

			// Raises the cart line by one with the same two-decimal rounding, copies the result to
			// every matching goods row and upserts it.
			@Override
			public void add(int index) {
				Log.i("接口：", "购物车增加回调");
				ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
				itemsBean.setCartId(shiTangBean.getItems().get(index).getCartId());
				itemsBean.setGoodsName(shiTangBean.getItems().get(index).getGoodsName());
				itemsBean.setPrice(shiTangBean.getItems().get(index).getPrice());
				itemsBean.setPriceStr(shiTangBean.getItems().get(index).getPriceStr());
				itemsBean.setRemark(shiTangBean.getItems().get(index).getRemark());
				itemsBean.setUnitId(shiTangBean.getItems().get(index).getUnitId());
				itemsBean.setGoodsType(shiTangBean.getItems().get(index).getGoodsType());
				itemsBean.setSellerCode(shiTangBean.getItems().get(index).getSellerCode());
				itemsBean.setUnitType(shiTangBean.getItems().get(index).getUnitType());
				itemsBean.setGoodsNo(shiTangBean.getItems().get(index).getGoodsNo());
				itemsBean.setUnitName(shiTangBean.getItems().get(index).getUnitName());
				BigDecimal b = new BigDecimal(Double.parseDouble(shiTangBean.getItems().get(index).getOrderQty()) + 1);
				itemsBean.setOrderQty("" + b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
				for (int i = 0; i < list2.size(); i++) {
					if (shiTangBean.getItems().get(index).getGoodsNo().equals(list2.get(i).getGoodsNo()) &&
							shiTangBean.getItems().get(index).getUnitName().equals(list2.get(i).getUnitName())){
						list2.get(i).setOrderQty(itemsBean.getOrderQty());
					}
				}

				dataUpdataTwoAdapter.notifyDataSetChanged();
				addShiTangBeanItemsBean(itemsBean, true);
			}

			// Removes the cart line at index: matching goods rows are blanked, pending lines for
			// it are dropped, deleteCartGoods is sent for its cart id, and the total is recomputed
			// with the goodsPoint price and rounded to two decimals.
			@Override
			public void delete(int index) {
				for (int i = 0; i < shiTangBean.getItems().size(); i++) {
					for (int j = 0; j < list2.size(); j++) {
						if (list2.get(j).getGoodsNo().equals(shiTangBean.getItems().get(index).getGoodsNo())
								&& list2.get(j).getUnitName().equals(shiTangBean.getItems().get(index).getUnitName())) {
							Log.i("cartid", "id: " + shiTangBean.getItems().get(i).getCartId());
							del(shiTangBean.getItems().get(index).getCartId() + "");
							list2.get(j).setOrderQty("");
							break;
						}
					}
					if (itemsBeenList.size()>0){
						for (int j = 0; j < itemsBeenList.size(); j++) {
							if (itemsBeenList.get(j).getGoodsNo().equals(shiTangBean.getItems().get(index).getGoodsNo())
									&& itemsBeenList.get(j).getUnitName().equals(shiTangBean.getItems().get(index).getUnitName())){
								del(itemsBeenList.get(j).getCartId() + "");
								itemsBeenList.remove(j);
							}
						}
					}

				}

				del(shiTangBean.getItems().get(index).getCartId() + "");
				shiTangBean.getItems().remove(index);
				double pricesum = 0;
				for (int i = 0; i < shiTangBean.getItems().size(); i++) {
					if (userBean.getGoodsPoint() == 3 ||  userBean.getGoodsPoint() == 2 ||  userBean.getGoodsPoint() == 1) {
						pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPriceStr()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
					}else {
						pricesum += Double.parseDouble(shiTangBean.getItems().get(i).getPrice()) * Double.parseDouble(shiTangBean.getItems().get(i).getOrderQty());
					}
				}
				BigDecimal b = new BigDecimal(pricesum);
				pricesum = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				shiTangBean.setQtyCount(shiTangBean.getItems().size());
				shiTangBean.setPriceSum(pricesum);

				mIvShuzi.setVisibility(View.VISIBLE);
				mIvShuzi.setText(shiTangBean.getQtyCount() + "");
				mTvPricesum.setText("￥" + shiTangBean.getPriceSum());
				initShopCarPopupWindow(shiTangBean);
				dataUpdataTwoAdapter.notifyDataSetChanged();
			}

			// Empties the cart with one delete request that lists every cart id followed by a
			// comma, so ids 12 and 15 give "12,15,". It then clears the pending lines, the cart,
			// the totals and every row's quantity.
			@Override
			public void clean() {
				Log.i("初始化购物车弹窗","clean");
				String s = "";
				for (int i = 0; i < shiTangBean.getItems().size(); i++) {
					s += shiTangBean.getItems().get(i).getCartId() + ",";
				}
				del(s);
				itemsBeenList.clear();
				shiTangBean.getItems().clear();
				shiTangBean.setPriceSum(0);
				shiTangBean.setQtyCount(0);
				mIvShuzi.setVisibility(View.GONE);
				mTvPricesum.setText("");
				mIvShuzi.setText("");
				mIvShuzi.setVisibility(View.GONE);
				initShopCarPopupWindow(shiTangBean);
				for (int i=0;i<list2.size();i++){
					list2.get(i).setOrderQty("");
				}
				dataUpdataTwoAdapter.notifyDataSetChanged();
			}
		};
	}

	/**
	 * 删除
	 *
	 * @param i cartid,cartid
	 */
	private void del(final String i) {
		// Sends deleteCartGoods for one cart id or a comma-separated list, under dqDate and
		// getCanteenId. Success only logs; the callers change the local lists themselves.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				map.put("cmd", "deleteCartGoods");
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				map.put("orderDate", dqDate);
				map.put("canteenId", ""+getCanteenId);
				map.put("deletedCartIds", i);
				Log.i("打印删除参数：", StringUtils.mapToStrMap(map));
				model.startRequest(map, "findCookBookCategory", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						L.e("返回的数据-删除成功" + status);

					}

					@Override
					public void onCallbackFailed(String msg) {
						L.e("水电费第三方士大夫", "失败-" + msg);
						hideLoading();
						Toast.makeText(NewOrderActivity.this, msg, Toast.LENGTH_SHORT).show();

					}
				});
			}
		}).start();
	}

	/**
	 * Requests viewGoods for goods row i and opens the detail popup with the reply. goodsType and
	 * goodsNo are sent only when list2 has rows.
	 */
	private void xq(final int i) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				map.put("cmd", "viewGoods");
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				if(list2.size()>0){
					map.put("goodsType", list2.get(i).getGoodsType());
					map.put("goodsNo", list2.get(i).getGoodsNo());
				}
				model.startRequest(map, "findCookBookCategory", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						L.e("返回的数据-" + status);
						shangPinxqBean shangPinxqBean = new Gson().fromJson(status, new TypeToken<shangPinxqBean>() {
						}.getType());
						showPopup4(i, shangPinxqBean);
					}

					@Override
					public void onCallbackFailed(String msg) {
						L.e("水电费第三方士大夫", "失败-" + msg);
						hideLoading();
						Toast.makeText(NewOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Only logs.
	 */
	private void initListView2() {
		Log.e("接口：", "刷新右侧");
	}

	/**
	 * Detail popup for goods row position, filled from the viewGoods reply and from the row. Its
	 * step buttons, quantity field and remark field change the row and append a line to
	 * itemsBeenList, which add2 sends later.
	 */
	private void showPopup4(final int position, final shangPinxqBean viewGoods) {
		popupWindow4 = new CommonPopupWindow.Builder(this)
				.setView(R.layout.layout_look_order_details_add_shop)
				.setWidthAndHeight(-1, -2)
				.setBackGroundLevel(0.5f)
				.setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
					@Override
					public void getChildView(View view, int layoutResId) {
						ImageView iv_xx = (ImageView) view.findViewById(R.id.iv_clear);
						TextView tv_order_name = (TextView) view.findViewById(R.id.tv_order_name);
						TextView tv_variety_count = (TextView) view.findViewById(R.id.tv_variety_count);
						cet_remark = (EditText) view.findViewById(R.id.cet_remark);
						TextView tv_specification = (TextView) view.findViewById(R.id.tv_specification);
						TextView tv_danjia = (TextView) view.findViewById(R.id.tv_danjia);
						TextView tv_origin = (TextView) view.findViewById(R.id.tv_origin);
						TextView tv_grade = (TextView) view.findViewById(R.id.tv_grade);
						TextView tv_pack = (TextView) view.findViewById(R.id.tv_pack);
						TextView tv_cuisine = (TextView) view.findViewById(R.id.tv_cuisine);
						TextView tv_describe = (TextView) view.findViewById(R.id.tv_describe);
						tv_product_number = (EditText) view.findViewById(R.id.tv_product_number);
						Button tv_reduce = (Button) view.findViewById(R.id.tv_reduce);
						Button tv_add = (Button) view.findViewById(R.id.tv_add);
						tv_specification.setText(viewGoods.getStandardName());
						tv_origin.setText(viewGoods.getOriginName());
						tv_grade.setText(viewGoods.getGradeName());
						tv_pack.setText(viewGoods.getPackingName());
						tv_cuisine.setText(viewGoods.getFoodName());
						tv_describe.setText(viewGoods.getDesc());
						tv_order_name.setText(viewGoods.getGoodsName());
						enRemark = false;
						cet_remark.setText(list2.get(position).getRemark());
						enRemark = true;
						// The unit price is shown as price/unit, for example 4.5/kg.
						tv_danjia.setText(list2.get(position).getPrice() + "/" + list2.get(position).getUnitName());
						// enButton is set before the quantity is written, and the quantity watcher
						// ignores changes for as long as it stays true.
						enButton = true;
						tv_product_number.setText(list2.get(position).getOrderQty() + "");
						tv_reduce.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Log.i("详情：","减少");
								enButton = true;
								ShiTangBean.ItemsBean itemsBean1 = new ShiTangBean.ItemsBean();
								// Steps down only when the quantity is not 1, so it stops at 1.
								// The result is a double string: "3" becomes "2.0".
								if (list2.size() != 0 && Double.parseDouble(list2.get(position).getOrderQty()) != 1) {
									list2.get(position).setOrderQty(Double.parseDouble(list2.get(position).getOrderQty()) - 1 + "");
									tv_product_number.setText(list2.get(position).getOrderQty() + "");
									itemsBean1.setCartId(0);
									itemsBean1.setPrice(list2.get(position).getPrice());
									itemsBean1.setRemark("");
									itemsBean1.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
									itemsBean1.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
									itemsBean1.setSellerCode(list2.get(position).getSellerCode());
									itemsBean1.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
									itemsBean1.setGoodsNo(list2.get(position).getGoodsNo());
									itemsBean1.setUnitName(list2.get(position).getUnitName());
									itemsBean1.setGoodsName(list2.get(position).getGoodsName());
									itemsBean1.setOrderQty(list2.get(position).getOrderQty());
								}
								dataUpdataTwoAdapter.notifyDataSetChanged();
								// The line is appended without checking for an existing entry of
								// the same goods.
								itemsBeenList.add(itemsBean1);

							}
						});
						tv_add.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								enButton = true;
								Log.i("详情：","加一11111111111111111111111111111111");
								ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
								if (list2.size() > 0) {
									// Steps up only when the row has a quantity, so "2" becomes
									// "3.0"; a row with an empty quantity keeps it empty.
									if (!StringUtils.isEmpty(list2.get(position).getOrderQty())) {
										list2.get(position).setOrderQty(Double.parseDouble(list2.get(position).getOrderQty()) + 1 + "");
										dataUpdataTwoAdapter.notifyDataSetChanged();
										tv_product_number.setText(list2.get(position).getOrderQty() + "");
									}
									itemsBean.setCartId(0);
									itemsBean.setPrice(list2.get(position).getPrice());
									itemsBean.setRemark("");
									itemsBean.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
									itemsBean.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
									itemsBean.setSellerCode(list2.get(position).getSellerCode());
									itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
									itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
									itemsBean.setUnitName(list2.get(position).getUnitName());
									itemsBean.setGoodsName(list2.get(position).getGoodsName());
									itemsBean.setOrderQty(list2.get(position).getOrderQty());
								}
								dataUpdataTwoAdapter.notifyDataSetChanged();
								itemsBeenList.add(itemsBean);


							}
						});
						cet_remark.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void afterTextChanged(Editable editable) {
								// Skips while enRemark is false; otherwise it appends a line with
								// the trimmed remark and the row's current quantity.
								if (!enRemark){
									return;
								}
								Log.e("接口：", "右侧备注输入框回调");
								ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
								if (list2.size() > 0) {
									itemsBean.setGoodsName(list2.get(position).getGoodsName());
									itemsBean.setPrice(list2.get(position).getPrice());
									itemsBean.setRemark(editable.toString().trim());
									itemsBean.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
									itemsBean.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
									itemsBean.setSellerCode(list2.get(position).getSellerCode());
									itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
									itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
									itemsBean.setUnitName(list2.get(position).getUnitName());
									itemsBean.setOrderQty(list2.get(position).getOrderQty());
								}
								dataUpdataTwoAdapter.notifyDataSetChanged();
								itemsBeenList.add(itemsBean);
							}
						});
						tv_product_number.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

							}

							@Override
							public void afterTextChanged(Editable editable) {
								Log.i("详情：","输入");
								// Skips while enButton is true; otherwise the typed text is stored
								// on the row as typed and appended as a line with an empty remark.
								if (enButton){
									return;
								}
								ShiTangBean.ItemsBean itemsBean = new ShiTangBean.ItemsBean();
								if (list2.size() >  0) {
									list2.get(position).setOrderQty(editable.toString());
									dataUpdataTwoAdapter.notifyDataSetChanged();
									itemsBean.setCartId(0);
									itemsBean.setPrice(list2.get(position).getPrice());
									itemsBean.setRemark("");
									itemsBean.setUnitId(Integer.parseInt(list2.get(position).getUnitId()));
									itemsBean.setGoodsType(Integer.parseInt(list2.get(position).getGoodsType()));
									itemsBean.setSellerCode(list2.get(position).getSellerCode());
									itemsBean.setUnitType(Integer.parseInt(list2.get(position).getUnitType()));
									itemsBean.setGoodsNo(list2.get(position).getGoodsNo());
									itemsBean.setUnitName(list2.get(position).getUnitName());
									itemsBean.setGoodsName(list2.get(position).getGoodsName());
									itemsBean.setOrderQty(list2.get(position).getOrderQty());
								}
								dataUpdataTwoAdapter.notifyDataSetChanged();
								itemsBeenList.add(itemsBean);
								enButton=false;
							}
						});
						iv_xx.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								popupWindow4.dismiss();
							}
						});
					}
				})
				.setOutsideTouchable(true)
				.create();
		// Shown centred in the window that holds mLlShitang.
		popupWindow4.showAtLocation(mLlShitang, Gravity.CENTER, 0, 0);
		popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Fetches the goods categories with findGoodsCategory, then opens AddCustomerGoodsActivity
	 * with them as JSON and request code 3.
	 */
	private void addOurOrder() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				map.put("cmd", "findGoodsCategory");
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				model.startRequest(map, "findGoodsCategory", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						L.e("查询商品分类", "成功--" + status);
						GoodsCategoryBean goodsCategoryBean = new Gson().fromJson(status, new TypeToken<GoodsCategoryBean>() {
						}.getType());
						Intent intent = new Intent(NewOrderActivity.this, AddCustomerGoodsActivity.class);
						intent.putExtra("category", new Gson().toJson(goodsCategoryBean));
						intent.putExtra("name", android.R.attr.name);
						intent.putExtra("userBean", (UserBean) getIntent().getSerializableExtra("userBean"));
						startActivityForResult(intent, 3);
					}

					@Override
					public void onCallbackFailed(String msg) {
						L.e("查询商品分类", "失败--" + msg);
						hideLoading();
						Toast.makeText(NewOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Turns the cart reply into one ItemsBeanX per canteen, each holding a VarietyBean per goods
	 * line, and opens CreateOrderActivity with them as JSON, the title date and status 0.
	 */
	private void next(DingDanBean dingDanBean) {

		List<BuyerOrderDetailByDateBean.ItemsBeanX> list = new ArrayList<>();
		for (int i = 0; i < dingDanBean.getItems().size(); i++) {
			BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX = new BuyerOrderDetailByDateBean.ItemsBeanX();
			itemsBeanX.setBatchNo("");
			itemsBeanX.setCanteenName(dingDanBean.getItems().get(i).getCanteenName());
			itemsBeanX.setCanteenId(dingDanBean.getItems().get(i).getCanteenId());
			itemsBeanX.setGoodsCount(dingDanBean.getItems().get(i).getGoodsCount());
			itemsBeanX.setOperateStatus(0);
			itemsBeanX.setOrderDate(dqDate);
			ArrayList<VarietyBean> varietyBeen = new ArrayList<>();
			for (int j = 0; j < dingDanBean.getItems().get(i).getItems().size(); j++) {
				VarietyBean varietyBean = new VarietyBean();
				varietyBean.setOrderQty(dingDanBean.getItems().get(i).getItems().get(j).getOrderQty() + "");
				varietyBean.setActualQty(dingDanBean.getItems().get(i).getItems().get(j).getActualQty() + "");
				varietyBean.setCategoryId(dingDanBean.getItems().get(i).getItems().get(j).getCategoryId() + "");
				varietyBean.setGoodsName(dingDanBean.getItems().get(i).getItems().get(j).getGoodsName() + "");
				varietyBean.setGoodsNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsNo() + "");
				varietyBean.setGoodsType(dingDanBean.getItems().get(i).getItems().get(j).getGoodsType());
				varietyBean.setId(dingDanBean.getItems().get(i).getItems().get(j).getId() + "");
				// An empty price is sent as 0 and an empty simple number as ?.
				if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getPrice())) {
					varietyBean.setPrice(dingDanBean.getItems().get(i).getItems().get(j).getPrice() + "");
				} else {
					varietyBean.setPrice("0");
				}
				if (!StringUtils.isEmpty(dingDanBean.getItems().get(i).getItems().get(j).getGoodsSimpleNo())) {
					varietyBean.setGoodsSimpleNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsSimpleNo() + "");
				} else {
					varietyBean.setGoodsSimpleNo("?");
				}
				varietyBean.setRemark(dingDanBean.getItems().get(i).getItems().get(j).getRemark() + "");
				varietyBean.setOrderGoodsNo(dingDanBean.getItems().get(i).getItems().get(j).getGoodsNo() + "");
				varietyBean.setUnitName(dingDanBean.getItems().get(i).getItems().get(j).getUnitName() + "");
				varietyBean.setUnitId(dingDanBean.getItems().get(i).getItems().get(j).getUnitId());
				varietyBean.setId(dingDanBean.getItems().get(i).getItems().get(j).getId() + "");
				varietyBeen.add(varietyBean);
			}
			itemsBeanX.setItems(varietyBeen);
			list.add(itemsBeanX);
		}
		Intent intent = new Intent(NewOrderActivity.this, CreateOrderActivity.class);
		intent.putExtra("date", mTvTitleText.getText().toString());
		String json = new Gson().toJson(list);
		Log.i("传过去的数据", json);
		// The user passed on is read from SharedPreferences under userBean, not from this screen's
		// extra.
		intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
		}.getType()));
		intent.putExtra("canteens", json);
		intent.putExtra("status", "0");
		startActivity(intent);
	}

	/**
	 * 获取购物车
	 */
	private void cardata() {
		// Loads the cart for dqDate with getCartListByOrderDate. Only a reply that reports success
		// goes on to next; any other result is dropped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CommonModel model = new CommonModel();
				HashMap map = new HashMap<>();
				map.put("service", "stcpservice");
				map.put("cmd", "getCartListByOrderDate");
				map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
				map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
				map.put("orderDate", dqDate);
				map.put("cityCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getSessionCityCode());
				Log.i("根据配送日期获取采购计划明细参数", StringUtils.mapToStrMap(map));
				model.startRequest(map, "findCookBookCategory", new CallbackListener() {
					@Override
					public void onCallbackSuccess(String status) {
						L.e("根据配送日期获取采购计划明细-" + status);

						DingDanBean dingDanBean = new Gson().fromJson(status, new TypeToken<DingDanBean>() {
						}.getType());
						if (dingDanBean.getResult().isSuccess()) {
							next(dingDanBean);
						}
					}

					@Override
					public void onCallbackFailed(String msg) {
						L.e("添加购物车报错", "失败-" + msg);
						hideLoading();
						Toast.makeText(NewOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	/**
	 * Choosing the current tab again does nothing. Otherwise the tab's children replace the left
	 * list with the first row marked, left and p are reset, and add2 sends pending lines before
	 * the goods reload. Any exception, such as one from fenLeiBean still being null, is swallowed.
	 */
	@Override
	public void onTabSelect(int position) {
		try {
			if (index == position) {
				return;
			}
			index = position;
			left = 0;
			list = fenLeiBean.getItems().get(index).getChildItems();
			if (list!=null){
				for (int i = 0;i<list.size();i++){
					list.get(i).setOn(false);
				}
				list.get(0).setOn(true);
			}
			Log.i("打印参数ii：","i"+position);
			if (fenLeiListAdapter!=null){
				fenLeiListAdapter.upData(list);
			}
			p=1;
			Log.i("add4","啊飒飒发");
			add2(itemsBeenList, 1);
		} catch (Exception e) {

		}
	}

	/**
	 * Works like onTabSelect, but also moves the pager to the tab and clears the previous children
	 * list first.
	 */
	@Override
	public void onTabReselect(int position) {
		try {
			if (index == position) {
				return;
			}
			index = position;
			vp.setCurrentItem(position);
			left = 0;
			list.clear();
		list = fenLeiBean.getItems().get(index).getChildItems();
			list.get(0).setOn(true);
			if (fenLeiListAdapter!=null){
				fenLeiListAdapter.upData(list);
			}
			Log.i("add5","啊飒飒发");
			add2(itemsBeenList, 1);
		} catch (Exception e) {

		}
	}

	/**
	 * Runs only while needReload is true. It rereads the search extras, loads goods in search
	 * mode, takes the date from DateUtils when dqDate is empty, and then restarts from page 1
	 * through add2.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (needReload) {
			if (getIntent().getStringExtra("select")!=null){
				selectOn=getIntent().getBooleanExtra("selectOn",false);
				dqDate = getIntent().getStringExtra("orderDate");
				getCanteenId = getIntent().getIntExtra("canteenId",0);
				CanteenId = getIntent().getIntExtra("canteenId",0);
				Intent intent = getIntent();
				xzDate = intent.getStringExtra("orderDate");
				mEtOrderListSearch.setText(intent.getStringExtra("select"));
				mRlZuo.setVisibility(View.GONE);
				mIvAdd.setVisibility(View.GONE);
				mLlXia.setVisibility(View.GONE);
				mRlTitle.setVisibility(View.GONE);
				mIvLeftImgTwo.setVisibility(View.VISIBLE);
				mLlTwo.setBackgroundColor(getResources().getColor(R.color.main_color));
				mTvSelect.setTextColor(getResources().getColor(R.color.white));
			}
			if (selectOn){
				shangpin(p);
			}
			if (StringUtils.isEmpty(dqDate)){
				dqDate = DateUtils.getDayForWeek(DateUtils.getOneDayAfter());
			}
			p=1;
			list2.clear();
			Log.i("add1","啊飒飒发");
			add2(itemsBeenList, 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_add:
				addOurOrder();
				break;
			case R.id.iv_left_img:
				finish();
				break;
			// With nothing pending the second back button finishes at once; otherwise add2 with 3
			// sends the lines and finishes only on success.
			case R.id.iv_left_img_two:
				if (itemsBeenList.size()==0){
					finish();
				}else {
					Log.i("add8","啊飒飒发");
					add2(itemsBeenList, 3);
				}

				break;
			case R.id.ll_shitang:
				// Shows the canteen popup only once it has been built.
				if (orderStylePopupWindow != null) {
					orderStylePopupWindow.showAsDropDown(mLlShitang);
				}
				break;
			case R.id.rl_shopcar:
					// Centres the cart popup horizontally over the button and places it just
					// above. A button at x 100 that is 80 wide, with a popup 200 wide, gives x 40;
					// y is the button's top minus the popup's height.
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					shoppingCarPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]+v.getWidth()/2-shoppingCarPopupWindow.getWidth()/2, location[1] - shoppingCarPopupWindow.getHeight());
				break;
			case R.id.tv_select:
				select();
				break;
			case R.id.tv_title_text:
				datePopupWindow.showAsDropDown(mTvTitleText);
				break;
			case R.id.tv_xiadan:
				// The order button adopts the picked date. With nothing pending, cardata opens the
				// order screen and add2 reloads the lists; with pending lines, add2 sends them and
				// then calls cardata.
				dqDate = xzDate;
				if (itemsBeenList.size()==0){
					cardata();
				}else {
					Log.i("add6","啊飒飒发");
				}
				add2(itemsBeenList, 2);
				break;
		}

	}

	/**
	 * First calls add2 with 0: with pending lines it only sends them, with none it reloads. In
	 * search mode it reruns page 1 and lets the reply rebuild the tabs. Otherwise it opens another
	 * copy of this screen in search mode with the date, canteen and query, then clears the box.
	 */
	private void select() {
		if (mEtOrderListSearch.getText().toString().equals("")){
			needReload = false;
		}
		Log.i("add7","啊飒飒发");
		add2(itemsBeenList, 0);
		if (selectOn){
			isReload = true;
			p=1;
			shangpin(p);
		}else{
			dqDate = xzDate;
		Intent intent = new Intent(NewOrderActivity.this, NewOrderActivity.class);
			intent.putExtra("userBean", (UserBean) new Gson().fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
			}.getType()));
			intent.putExtra("selectOn", true);
			intent.putExtra("orderDate",dqDate);
			intent.putExtra("canteenId",getCanteenId);
			intent.putExtra("select",mEtOrderListSearch.getText().toString());
		startActivityForResult(intent, 0);
			mEtOrderListSearch.setText("");
		}
	}

	/**
	 * Back is consumed here. With nothing pending the screen finishes; otherwise add2 with 3 sends
	 * the lines and finishes after a successful reply, so a failed send keeps the screen open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("按下了返回键", "" + event.getKeyCode());
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (itemsBeenList.size()==0){
				finish();
			}else {
				Log.i("add8","啊飒飒发");
				add2(itemsBeenList, 3);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i("按下了返回键", "onBackPressed()");
		if (itemsBeenList.size()==0){
			finish();
		}else {
			Log.i("add8","啊飒飒发");
			add2(itemsBeenList, 3);
		}

	}

	/**
	 * Either reloads or sends pending lines. With an empty list it adopts the picked date and
	 * canteen and reloads cart and goods at once. Otherwise it posts every line with addCart and,
	 * on success, adopts them and continues by index: 0 does nothing more, 1 reloads from page 1,
	 * 2 checks out through cardata, 3 finishes.
	 */
	private void add2(List<ShiTangBean.ItemsBean> itemsBeenList, final int index) {
		if (itemsBeenList.size() == 0) {
			dqDate = xzDate;
			CanteenId=getCanteenId;
			if (p==1){
				list2.clear();
			}
			Log.i("小偷3","啊飒飒发");
			shitang(1);
			shangpin(p);
		} else {
			showLoading();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.e("接口：", "增加。。。");
					CommonModel model = new CommonModel();
					HashMap map = new HashMap<>();
					map.put("service", "stcpservice");
					map.put("cmd", "addCart");
					map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
					map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
					List<DownOrderBean> items = new ArrayList<>();
					for (ShiTangBean.ItemsBean downOrderBean : itemsBeenList) {
						DownOrderBean items1 = new DownOrderBean();
						items1.setRemark(downOrderBean.getRemark());
						items1.setUnitName(downOrderBean.getUnitName());
						items1.setUnitId(downOrderBean.getUnitId() + "");
						items1.setGoodsNo(downOrderBean.getGoodsNo());
						items1.setGoodsType(downOrderBean.getGoodsType() + "");
						items1.setSellerCode(downOrderBean.getSellerCode());
						items1.setGoodsName(downOrderBean.getGoodsName());
						items1.setOrderQty(downOrderBean.getOrderQty() + "");
						// The single goodsNo, remark, unit and orderQty keys are overwritten for
						// each line and end up with the last line's values. goodsItems carries all
						// the lines: lines A and B give a two-entry JSON array, while goodsNo
						// holds B's value.
						map.put("canteenId", ""+CanteenId);
						map.put("goodsNo", downOrderBean.getGoodsNo());
						map.put("remark", downOrderBean.getRemark());
						map.put("unitId", downOrderBean.getUnitId() + "");
						map.put("unitName", downOrderBean.getUnitName());
						map.put("sellerCode", downOrderBean.getSellerCode());
						Log.i("SHULIA00",""+downOrderBean.getOrderQty());
						map.put("orderQty", ""+downOrderBean.getOrderQty());
						items.add(items1);
					}
					Log.i("2222222222222222222商品参数", "时间2：" + dqDate + "   参数  ： "+new Gson().toJson(items));
					map.put("goodsItems", new Gson().toJson(items));
					// Clearing is harmless here because the JSON string was already built on the
					// line above.
					items.clear();
					// orderDate is still the previous dqDate at this point, so the lines are saved
					// under the date they were edited for; dqDate takes xzDate only after success.
					map.put("orderDate", dqDate);
					Log.i("打印参数：", StringUtils.mapToStrMap(map));
					model.startRequest(map, "findCookBookCategory", new CallbackListener() {
						@Override
						public void onCallbackSuccess(String status) {
							hideLoading();
							L.e("返回的数据2222222222222222222商品参数-" + status);

							// A reply that cannot be parsed is caught below, so the dialog still
							// closes and the pending lines stay.
							try {
								ShiTangBean shiTangBean = new Gson().fromJson(status, new TypeToken<ShiTangBean>() {
								}.getType());
								if (shiTangBean.getResult().isSuccess()) {
									CanteenId = getCanteenId;
									dqDate = xzDate;
									itemsBeenList.clear();
									switch (index) {
										case 0://搜索
											break;
										case 1:
											p=1;
											Log.i("小偷4","啊飒飒发");
											shitang(1);
											shangpin(p);
											break;
										case 2://结算
											cardata();
											break;
										case 3://返回
											finish();
											break;
									}

								} else {
									Toast.makeText(NewOrderActivity.this, shiTangBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								hideLoading();
								e.printStackTrace();
								Log.e("报错了", "胜多负少的");
							}

						}

						@Override
						public void onCallbackFailed(String msg) {
							// On failure the pending lines are kept and nothing continues, so a
							// refresh, back or the order button can send them again.
							hideLoading();
							L.e("添加购物车才错错错错错错", "失败-" + msg);
							Toast.makeText(NewOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}).start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("结束了","end");
	}
}
