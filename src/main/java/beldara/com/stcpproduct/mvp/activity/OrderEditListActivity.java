/*
 * Screen for editing one canteen's order for one date. It loads the existing rows through the
 * presenter and lets the user add goods by keyboard or voice search, from order history, from
 * common goods or from the user's own goods library. Rows can be switched or deleted from a swipe
 * menu, and each row's unit, quantity and remark can be edited before the whole list is sent back
 * as a cart. Every edit works on contentList, which backs the list adapter, the running total in
 * tvAmount and the JSON built by save. goodsType and cutPosition are set before a search popup
 * opens and decide whether a picked item is appended or replaces a row; historyDataType decides
 * which mode the shared history popup shows.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.OrderHistoryAdapter;
import beldara.com.stcpproduct.adapter.OrderListEditAdapter;
import beldara.com.stcpproduct.adapter.SearchGoodsAdapter;
import beldara.com.stcpproduct.bean.AddCartBean;
import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.FindVarietyBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.GoodsItemsBean;
import beldara.com.stcpproduct.bean.OrderCalendarBean;
import beldara.com.stcpproduct.bean.OrderCheckListBean;
import beldara.com.stcpproduct.bean.OrderHistoryBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.bean.UnitItemsBean;
import beldara.com.stcpproduct.bean.UsedGoodsBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.OrderEditListContract;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.mvp.presenter.OrderEditListPresenter;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.KeybordUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.ScreenUtils;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.util.VoiceDictUtils;
import beldara.com.stcpproduct.widget.ClearEditText;
import beldara.com.stcpproduct.widget.FixationHeigthListView;
import beldara.com.stcpproduct.widget.popupwindow.CalculatorPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.CalendarPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view side of OrderEditListContract: the presenter built in createPresenter sends the
 * requests, and each result comes back through one of the overridden callbacks further down, which
 * either opens a popup or updates contentList.
 */
public class OrderEditListActivity extends MvpActivity<OrderEditListPresenter> implements OrderEditListContract.View {

    private static final String TAG = "OrderEditListActivity";
    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_delte)
    TextView tvDelte;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    @BindView(R.id.iv_speech_input)
    ImageView ivSpeechInput;
    @BindView(R.id.bt_common_goods)
    Button btCommonGoods;
    @BindView(R.id.bt_document)
    Button btDocument;
    @BindView(R.id.ll_show_layout)
    LinearLayout llShowLayout;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.lv_order_list)
    SwipeMenuListView lvOrderList;
    @BindView(R.id.rl_rootview)
    RelativeLayout rlRootview;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    /**
     * Holds the dictation helper most recently started, either by the voice button in the search
     * popup or by onRequestPermissionsResult after the microphone permission is granted.
     */
    private VoiceDictUtils instance;

    /**
     * Renders contentList; every change to that list is followed by notifyDataSetChanged on this
     * adapter so the rows and the total stay in step.
     */
    private OrderListEditAdapter lBaseAdapter;
    /**
     * Read when a search result or a goods-library result arrives: 2 makes cutGoods replace the
     * row at cutPosition, 1 makes addGoods append a new row.
     */
    private int goodsType = 1;//操作类型，1为添加，2为切换
    private ProgressBar pv_progressBar;
    private ScrollView sv_goods_list;
    private LinearLayout ll_search;
    private SearchGoodsAdapter searchGoodsAdapter;
    /**
     * True while a findGoods request is in flight. Keyboard and voice searches skip sending a new
     * request while it is set, and searchedVariety or showError clears it.
     */
    private boolean isSearching = false;
    private CalculatorPopupWindow popupWindow;


    private CommonPopupWindow addGoods;
    private int isAdding = 0;
    /**
     * Grouped search results. SearchGoodsAdapter is built on this same list, so clearing it and
     * notifying the adapter empties the popup's result list.
     */
    private ArrayList<SearchVarietyBean.ItemsBeanX> customerItems = new ArrayList<>();
    /**
     * Order date taken from the intent; it goes into the title, the goods search, the history
     * lookup and the cart request.
     */
    private String date;
    private UserBean userBean;
    /**
     * Stays -1 when the intent carries no canteenId; save then builds nothing and sends no
     * request.
     */
    private int canteenId = -1;
    private String goodno;
    private String unitName;
    private int unitId;
    private String classify;
    private int id;
    /**
     * Set to true by addGoods, cutGoods, deleteGoods and the calculator in showPopup whenever the
     * list is changed locally.
     */
    private boolean isEdit = false;
    private BuyerOrderDetailByDateBean.ItemsBeanX itemsBeanX;

    /**
     * The rows on screen and the single source for the total and for the cart JSON built in save.
     */
    private ArrayList<VarietyBean> contentList = new ArrayList<>();

    // 打开编辑状态
    private static final int OPEN_EDIT = 1;
    // 关闭编辑状态
    public static final int CLOSE_EDIT = 2;
    // 从自己商品库中创建订单
    public static final int CUSTOMER_GOODS = 3;

    /**
     * Only OPEN_EDIT is acted on, by toggling the soft keyboard through hintKbOne; any other
     * message code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_EDIT:
                    hintKbOne();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Remark box of the latest detail popup; it is kept as a field so the popup's dismiss listener
     * can read the final text.
     */
    private ClearEditText cet_remark;
    /**
     * Search popup; showError, searchedVariety and showAddGoodsPopup check whether it is showing
     * before touching its views.
     */
    private CommonPopupWindow popupWindow2;
    /**
     * History / common goods popup; its own buttons dismiss it through this field.
     */
    private CommonPopupWindow popupWindow3;
    /**
     * Detail popup for one row, opened from setViewGoods.
     */
    private CommonPopupWindow popupWindow4;
    /**
     * Search box of the latest search popup; null until the first popup opens, which
     * onRequestPermissionsResult checks before starting dictation.
     */
    private EditText et_search;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit_list);
        ButterKnife.bind(this);
        // Colours the status bar with the main colour; the false argument is passed as the
        // library's light-status-bar flag.
        StatusBarCompat.setStatusBarColor(OrderEditListActivity.this, getResources().getColor(R.color.main_color), false);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        date = intent.getStringExtra("date");
        // -1 is the fallback when no canteenId extra is present; see save.
        canteenId = intent.getIntExtra("canteenId", -1);

        // Every later request reads the customer code and user id from this bean, so initView and
        // the presenter calls need it to be present.
        userBean = (UserBean) intent.getSerializableExtra("userBean");

        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);

        tvRightImg.setText(R.string.save);
        tvDelte.setText("清空");
        // Title shows the name extra followed by the order date, separated by a space.
        tvTitleText.setText(name + " " + date);

        initView();

    }


    /**
     * Row index picked from the swipe menu's switch item; cutGoods and the list scroll both use it
     * when goodsType is 2.
     */
    private int cutPosition = 0;
    /**
     * Reset to false when the calculator opened by showPopup is dismissed.
     */
    private boolean isShow = false;
    /**
     * History items the user has ticked, keyed by goodsNo, so ticking the same goods twice keeps a
     * single entry; emptied after the picks are added.
     */
    private HashMap<String, VarietyBean> selectVarietys = new HashMap<>();
    //历史记录的数据类型
    private int historyDataType = 1;

    /**
     * Builds the swipe menu and the list adapter, wires the row callbacks, then asks the presenter
     * for the rows already saved for this date and canteen.
     */
    public void initView() {
        // Items are added in order, switch first and delete second, so index 0 in the click
        // listener below means switch and index 1 means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "switch goods" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        OrderEditListActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(getResources().getColor(
                        R.color.subsidiary_text_color2)));
                // set item width
                openItem.setWidth(ScreenUtils.dip2px(OrderEditListActivity.this, 120));
                // set item title
                openItem.setTitle(R.string.switch_goods);
                // set item title fontsize
                openItem.setTitleSize(15);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        OrderEditListActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                // set item width
                deleteItem.setWidth(ScreenUtils.dip2px(OrderEditListActivity.this, 70));
                deleteItem.setTitle(R.string.delete);
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // The creator runs for each row's menu, so every row gets the same two actions.
        lvOrderList.setMenuCreator(creator);

        lvOrderList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped menu item inside the row menu, not the row;
                // position is the row.
                switch (index) {
                    case 0:
                        L.e("切换商品");
                        //切换商品
                        goodsType = 2;
                        cutPosition = position;
                        showPopup2(true,position);
                        break;
                    case 1:
                        L.e("删除");
                        //删除
                        deleteGoods(position);
                        break;
                }
                // Returning false lets the swipe list close the menu after the tap.
                return false;
            }
        });

        // 侧滑关闭调动
        lvOrderList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
            }

            @Override
            public void onSwipeEnd(int position) {

            }
        });


        // The adapter gets the user's goods point setting and a listener for unit toggles,
        // quantity changes and row taps.
        lBaseAdapter = new OrderListEditAdapter(contentList, this, userBean.getGoodsPoint(), new OrderListEditAdapter.OnOrderListListener() {
            @Override
            public void unitCheck(int position, boolean isCheck) {

                // Picks the unit for a row from its own unit list: checked selects a non-default
                // unit, unchecked selects the default one, copying id, name and price. For units
                // [kg default, box], checking gives box and unchecking gives kg. The loop does not
                // stop at a match, so when several units qualify the last one in the list wins.
                List<UnitItemsBean> unitItems = contentList.get(position).getUnitItems();
                for (int i = 0; i < contentList.get(position).getUnitItems().size(); i++) {
                    if (isCheck) {

                        if (!contentList.get(position).getUnitItems().get(i).isDefault()) {
                            contentList.get(position).setUnitId(unitItems.get(i).getUnitId());
                            contentList.get(position).setUnitName(unitItems.get(i).getUnitName());
                            contentList.get(position).setPriceStr(unitItems.get(i).getPriceStr());
                            // The total is recomputed right after the price changes, because the
                            // row's price now comes from the new unit.
                            tvAmount.setText("￥" + orderTotals(contentList));
                            lBaseAdapter.notifyDataSetChanged();
                        }
                    } else {

                        if (contentList.get(position).getUnitItems().get(i).isDefault()) {
                            contentList.get(position).setUnitId(unitItems.get(i).getUnitId());
                            contentList.get(position).setUnitName(unitItems.get(i).getUnitName());
                            contentList.get(position).setPriceStr(unitItems.get(i).getPriceStr());
                            tvAmount.setText("￥" + orderTotals(contentList));
                            lBaseAdapter.notifyDataSetChanged();
                        }

                    }
                }

            }

            @Override
            public void countClick() {
                // Quantity edits in the adapter only need a new total; the adapter is not notified
                // here.
                tvAmount.setText("￥" + orderTotals(contentList));
            }

            @Override
            public void itemClick(int position) {
                // Asks for the full goods details; the position is passed through so setViewGoods
                // can open the detail popup for the same row.
                presenter.viewGoods(userBean.getCustomer_code(), userBean.getUser_id() + "",contentList.get(position).getGoodsType()+"", contentList.get(position).getGoodsNo(), position);
            }
        });

        lBaseAdapter.setOnDownListener(new OrderListEditAdapter.OnDownListener() {
            @Override
            public void down(int position) {
                // Passes the index of the following row to the adapter; with 5 rows, a call for
                // position 2 passes 3. The check lets through any value up to the list size.
                int i = position + 1;
                if (i <= contentList.size()) {
                    lBaseAdapter.setJiao(i);
                    lBaseAdapter.notifyDataSetChanged();
                }

            }
        });

        lvOrderList.setAdapter(lBaseAdapter);
        // The empty argument and the trailing "1" are passed to the presenter as they are; the
        // reply arrives in getBuyerOrderDetailByBatchNoOK.
        presenter.getBuyerOrderDetailByBatchNo(userBean.getCustomer_code(), userBean.getUser_id() + "", "", date, canteenId + "", "1");
    }


    /**
     * 添加商品
     *
     * @param varietyBean
     */
    private void addGoods(VarietyBean varietyBean) {
        //判断是否有添加过相同的商品
        for (int i = 0; i < contentList.size(); i++) {
            // Goods are unique by goodsNo: picking one that is already listed returns silently,
            // leaving the list, isEdit and the total unchanged.
            if (contentList.get(i).getGoodsNo().equals(varietyBean.getGoodsNo())) {
                return;
            }
        }

        // Only reached for a new goodsNo; the row goes to the end of the list, which is why the
        // search handler scrolls to the last row.
        isEdit = true;
        contentList.add(varietyBean);
        if (lBaseAdapter != null)
            lBaseAdapter.notifyDataSetChanged();

        tvAmount.setText("￥" + orderTotals(contentList));
    }

    /**
     * 删除列表指定商品
     */
    private void deleteGoods(int position) {
        // Rows loaded from the server must be removed there, while rows added on this screen can
        // be dropped locally.
        isEdit = true;
        //判断是否为服务器已有的商品

        boolean isScreat = false;
        // An id of "0" marks a row built from a search result; only rows with another id are
        // looked up among the server-loaded rows in varietyBs. Rows from the history popup carry
        // an empty id, which passes this check, finds no match and is removed locally.
        if (!"0".equals(contentList.get(position).getId())) {
            if (varietyBs != null && varietyBs.size() > 0) {
                for (int i = 0; i < varietyBs.size(); i++) {
                    if (varietyBs.get(i).getId().equals(contentList.get(position).getId())) {
                        isScreat = true;
                        break;
                    }
                }
            }
        }

        // On the server path the row stays in the list until deleteCartOrOrderGoodsOK removes it
        // by the same position, so the total shown just below still includes it.
        if (isScreat) {
            //调用服务器删除
            presenter.deleteCartOrOrderGoods(userBean.getCustomer_code(), userBean.getUser_id() + "", "", canteenId + "", contentList.get(position).getId(), position);
        } else {
            // Local rows are removed at once by index, which shifts every later row up by one.
            contentList.remove(position);
            if (lBaseAdapter != null)
                lBaseAdapter.notifyDataSetChanged();
        }
        // Recomputed on both paths; on the server path the callback recomputes it again after the
        // removal.
        tvAmount.setText("￥" + orderTotals(contentList));

    }

    /** 切换商品
     * @param position
     * @param varietyBean
     */
    private void cutGoods(int position,VarietyBean varietyBean){
        // A replacement whose goodsNo is already in the list is ignored, so switching can never
        // create a duplicate.
        for (int i = 0; i < contentList.size(); i++) {
            if (contentList.get(i).getGoodsNo().equals(varietyBean.getGoodsNo())) {
                return;
            }
        }

        isEdit = true;

        // A row with a non-empty id (a server row or a search row with "0") hands its id to the
        // replacement, so the server updates that entry instead of adding a new one. Rows from the
        // history popup have an empty id and are replaced outright.
        if(!TextUtils.isEmpty(contentList.get(position).getId())){
            varietyBean.setId(contentList.get(position).getId());

            // replaceGoodsNo keeps the first goods in a chain of switches: switching A to B
            // records A, and switching B to C copies A again instead of recording B.
            if(TextUtils.isEmpty(contentList.get(position).getReplaceGoodsNo())){
                varietyBean.setReplaceGoodsNo(contentList.get(position).getGoodsNo());
            }else{
                varietyBean.setReplaceGoodsNo(contentList.get(position).getReplaceGoodsNo());
            }

        }

        // Replaces in place, so the row keeps its position and cutPosition still points at it.
        contentList.set(position,varietyBean);
        if (lBaseAdapter != null)
            lBaseAdapter.notifyDataSetChanged();

        tvAmount.setText("￥" + orderTotals(contentList));
    }

    // 在子线程中请求清空购物车
    private void del() {
        // Clears the cart on the server for this date and canteen on a background thread; goDelte
        // has already emptied the local list before this runs.
        new Thread(new Runnable() {
            @Override
            public void run() {


                CommonModel model = new CommonModel();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "clearCart");
                // The user bean is read again from the intent rather than from the userBean field.
                hashMap.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");
                hashMap.put("orderDate", date);
                hashMap.put("canteenId", canteenId + "");

                Log.i("打印删除参数：", StringUtils.mapToStrMap(hashMap));


                // The second argument is a tag string passed to CommonModel as it stands.
                model.startRequest(hashMap, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String data) {
                        // On success only the adapter is refreshed; the local list was emptied
                        // before the request.
                        L.e("返回的数据-删除成功" + data);
                        lBaseAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCallbackFailed(String errorMsg) {

                        L.e("水电费第三方士大夫", "失败-" + errorMsg);
                        // On failure the loading state is hidden and the server message is shown
                        // in a toast.
                        hideLoading();
                        Toast.makeText(OrderEditListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     * 计算订单的总额
     *
     * @param list
     * @return
     */
    private String orderTotals(ArrayList<VarietyBean> list) {
        // Sums price times quantity over the rows and skips any row with an empty price, a price
        // of "0" or an empty quantity. Rows (price "3", qty "2"), (price "0", qty "5") and (price
        // "1.5", qty "") give 3 × 2 = 6.0.
        double total = 0.0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getPriceStr())
                    && !"0".equals(list.get(i).getPriceStr()) && !TextUtils.isEmpty(list.get(i).getOrderQty())) {
                total = total + Double.parseDouble(list.get(i).getPriceStr()) * Double.parseDouble(list.get(i).getOrderQty());


            }
        }
        Log.i("金额是多少", total + "");

        // The user's order point setting picks the format: 4 gives four decimals, so 6.0 is shown
        // as "6.0000"; any other value goes through StringUtils.save2Decimal.
        if (userBean.getOrderPoint() == 4) {

            DecimalFormat df = new DecimalFormat("0.0000");
            return String.valueOf(df.format(total));
        } else {
            return String.valueOf(StringUtils.save2Decimal(total));
        }

    }


    @Override
    protected OrderEditListPresenter createPresenter() {
        // Called by MvpActivity to create the presenter that the presenter field refers to.
        return new OrderEditListPresenter(OrderEditListActivity.this);
    }


    @OnClick({R.id.iv_left_img, R.id.bt_common_goods, R.id.tv_edit, R.id.bt_document, R.id.tv_right_img, R.id.iv_speech_input, R.id.tv_delte})
    public void onViewClicked(View view) {
        // Each button sets the shared mode fields (historyDataType or goodsType) before it starts
        // a request or opens a popup, because the callbacks read those fields later.
        switch (view.getId()) {
            case R.id.iv_left_img:
                goBack();
                break;
            case R.id.bt_common_goods:
                //常用商品
               historyDataType = 2;
               presenter.queryCommonUsedGoods(userBean.getCustomer_code(),userBean.getUser_id()+"",date);

                break;
            case R.id.tv_edit:
                //来自编辑按钮的添加商品
                goodsType = 1;
                showPopup2(true,0);

                break;
            case R.id.bt_document:
                //历史单据
                historyDataType = 1;
                // Opens the calendar at today's date from DateUtils; the reply arrives in
                // getOrderCalendarOK, and picking a day loads that day's history.
                presenter.getOrderCalendar(userBean.getCustomer_code(), userBean.getUser_id() + "", DateUtils.getStringToday2(), null);

                break;
            case R.id.tv_right_img:

                // Sends the current list as the cart; on success addCartSuccess closes the screen.
                save();
                break;
            case R.id.iv_speech_input:
                goodsType = 1;
                // false makes showPopup2 start with the voice checkbox ticked, so the popup opens
                // in voice mode.
                showPopup2(false,0);
                break;
            case R.id.tv_delte:
               //清空
                goDelte();
                break;
        }
    }

    /**
     * 保存数据
     */
    private void save() {
        // An empty list is refused with a toast before anything is built.
        if (contentList.size() <= 0) {
            T.showLong(OrderEditListActivity.this, R.string.not_goods);
            return;
        }
        // Without a canteen id nothing is sent and no message is shown.
        if (canteenId != -1) {
            // A local list of the same name as the varietyBs field; it holds the cart beans for
            // this request only.
            ArrayList<AddCartBean> varietyBs = new ArrayList<>();

            for (int i = 0; i < contentList.size(); i++) {
                AddCartBean bean = new AddCartBean();
                VarietyBean varietyBean = contentList.get(i);
                bean.setGoodsNo(varietyBean.getGoodsNo());
                bean.setGoodsName(varietyBean.getGoodsName());
                bean.setGoodsType(varietyBean.getGoodsType());
                bean.setOrderQty(varietyBean.getOrderQty());
                bean.setRemark(varietyBean.getRemark());

                // replaceGoodsNo is only sent for rows that were switched; see cutGoods.
                if(!TextUtils.isEmpty(varietyBean.getReplaceGoodsNo())){
                    bean.setReplaceGoodsNo(varietyBean.getReplaceGoodsNo());
                }


                // A row needs a quantity or a remark; the first row with neither shows a toast
                // with its goods name and aborts the whole save, so no partial cart is sent.
                if (TextUtils.isEmpty(varietyBean.getOrderQty()) && TextUtils.isEmpty(varietyBean.getRemark())) {
                    T.showLong(OrderEditListActivity.this, varietyBean.getGoodsName() + getString(R.string.not_count));
                    return;
                }
                bean.setUnitId(varietyBean.getUnitId() + "");
                bean.setUnitName(varietyBean.getUnitName());
                // The row id lets the server tell existing entries (server id), search rows ("0")
                // and history rows (empty) apart.
                bean.setId(varietyBean.getId());
                varietyBs.add(bean);

            }
            // The whole list is serialised with Gson and passed as one string argument to addCart.
            String s = new Gson().toJson(varietyBs);

            L.e(TAG, "生成采购计划----s=" + s);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("typeName", "商品");
            // Reports a cart event via MobclickAgent with the join type before the request is
            // sent.
            MobclickAgent.onEvent(OrderEditListActivity.this, "cart_Join_Type", hashMap);
            presenter.addCart(userBean.getCustomer_code(), userBean.getUser_id() + "", date, canteenId + "", s, "");
        }
    }


    /**
     * toggleSoftInput hides the keyboard when it is shown and shows it when it is hidden, so the
     * result depends on the current keyboard state.
     */
    protected void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) OrderEditListActivity.this.getSystemService(INPUT_METHOD_SERVICE);

        // isActive with no argument checks whether any view is currently active in the input
        // method.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /*
     * 关闭键盘事件
     */
    public static void closeSoftKeyBoard(Activity activity) {

        // peekDecorView returns null before the window has a decor view, and in that case there is
        // no window token to hide the keyboard from.
        View view1 = activity.getWindow().peekDecorView();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }

    }


    private void matchGoods(String text) {

        // Sends the keyword to the presenter together with the order date; the null argument is
        // passed as it stands, and results arrive in searchedVariety or showError.
        presenter.findGoods(userBean.getCustomer_code(), userBean.getUser_id() + "", null, text, date);

    }

    private void showPopup(final int position) {
        // Opens a calculator for one row; a confirmed value replaces that row's quantity only when
        // it is non-empty and greater than zero, so 0 or a blank entry leaves the row unchanged.
        popupWindow = new CalculatorPopupWindow(this, new CalculatorPopupWindow.BottomPopupListener() {
            @Override
            public void onAffirm(String num) {

                if (!TextUtils.isEmpty(num) && Double.valueOf(num) > 0) {
                    isEdit = true;
                    // The total is not recomputed here; only the adapter is refreshed.
                    contentList.get(position).setOrderQty(num);
                    lBaseAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void disimis() {
                // Reset when the calculator closes, whether or not a value was confirmed.
                isShow = false;
            }
        });
        popupWindow.showPopup(rlRootview, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 显示搜索商品（键盘/语音输入）弹框
     */
    private void showPopup2(final boolean isEdit, final int position) {

        // The bottom bar with the toolbar buttons is hidden while the search popup is open and
        // shown again in its dismiss listener.
        if (llShowLayout.getVisibility() == View.VISIBLE) {
            llShowLayout.setVisibility(View.GONE);
        }
        // A new popup is built on every call, so the view fields assigned inside getChildView
        // always refer to the latest one.
        popupWindow2 = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_speech_input)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setAnimationStyle(R.style.bottom_popup) // 动画
                .setBackGroundLevel(0.9f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {


                    @Override
                    public void getChildView(View view, int layoutResId) {


                        et_search = (EditText) view.findViewById(R.id.et_search);
                        CheckBox cbSpeechInput = (CheckBox) view.findViewById(R.id.cb_speech_input);
                        final RelativeLayout rcVoice = (RelativeLayout) view.findViewById(R.id.rc_voice);
                        ImageView ivVoice = (ImageView) view.findViewById(R.id.iv_voice);
                        TextView tvClear = (TextView) view.findViewById(R.id.tv_clear);
                        TextView btClearEdit = (TextView) view.findViewById(R.id.bt_clear_edit);
                        final ImageView ivAddGoods = (ImageView) view.findViewById(R.id.iv_add_goods);
                        // The progress bar, result scroll view and search layout are kept as
                        // fields because searchedVariety toggles them when results arrive.
                        pv_progressBar = (ProgressBar) view.findViewById(R.id.pv_progressBar);
                        sv_goods_list = (ScrollView) view.findViewById(R.id.sv_goods_list);
                        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
                        FixationHeigthListView fhlvOrders = (FixationHeigthListView) view.findViewById(R.id.fhlv_orders);

                        ivAddGoods.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens the user's own goods library; the pick comes back through
                                // onActivityResult.
                                addOurOrder();

                            }
                        });
                        searchGoodsAdapter = new SearchGoodsAdapter(OrderEditListActivity.this, customerItems, new SearchGoodsAdapter.onTagSelectListener() {
                            @Override
                            public void onItemSelected(int position1, int childPosition) {

                                // position1 selects the result group and childPosition the goods
                                // inside it.
                                SearchVarietyBean.ItemsBeanX.ItemsBean variety = customerItems.get(position1).getItems().get(childPosition);
                                Log.i("来了吗", "刷新adp");
                                et_search.setText("");

                                String price = null;
                                String unitName = null;
                                int unitId = 0;

                                // Chooses the unit for the new row: with several units, the first
                                // one flagged default; with exactly one unit, that unit; with
                                // none, or with several and none flagged, the name and price stay
                                // null and the id stays 0.
                                if (variety.getUnitItems() != null && variety.getUnitItems().size() > 1) {
                                    for (int i = 0; i < variety.getUnitItems().size(); i++) {
                                        if (variety.getUnitItems().get(i).isDefault()) {
                                            unitName = variety.getUnitItems().get(i).getUnitName();
                                            unitId = variety.getUnitItems().get(i).getUnitId();
                                            price = variety.getUnitItems().get(i).getPriceStr();
                                            Log.i("来了吗1", "刷新adp");
                                            break;

                                        }
                                    }
                                } else {
                                    if (variety.getUnitItems() != null && variety.getUnitItems().size() == 1) {
                                        unitName = variety.getUnitItems().get(0).getUnitName();
                                        unitId = variety.getUnitItems().get(0).getUnitId();
                                        price = variety.getUnitItems().get(0).getPriceStr();
                                        Log.i("来了吗2", "刷新adp");
                                    }
                                }


                                // The id "0" marks this row as built on this screen, which
                                // deleteGoods uses to skip the server lookup.
                                VarietyBean varietyBean = new VarietyBean("0", "", unitName, "", "", variety.getGoodsNo(), variety.getGoodsName(), "", variety.getGoodsType(), variety.getGoodsShortNo() + "", unitId, variety.getUnitItems(), "");
                                varietyBean.setPriceStr(price);

                                // goodsType decides the effect of the pick: 2 replaces the row at
                                // cutPosition, 1 appends; a goodsNo already in the list is ignored
                                // in both cases.
                                if(goodsType == 2){
                                    cutGoods(cutPosition,varietyBean);
                                }else if(goodsType == 1){
                                    addGoods(varietyBean);
                                }

                                // The results are cleared before the popup closes, so the next
                                // popup starts empty.
                                customerItems.clear();
                                if (searchGoodsAdapter != null)
                                    searchGoodsAdapter.notifyDataSetChanged();
                                if (ivAddGoods.getVisibility() == View.VISIBLE) {
                                    ivAddGoods.setVisibility(View.GONE);
                                }
                                // Scrolls to the switched row, or to the last row after an append.
                                lvOrderList.setSelection(goodsType == 2 ? cutPosition : contentList.size() - 1);

                                popupWindow2.dismiss();
                            }

                        });

                        fhlvOrders.setAdapter(searchGoodsAdapter);
                        /**
                         * CheckBox状态改变监听事件
                         */
                        cbSpeechInput.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                                // Checked switches to voice mode by disabling typing, showing the
                                // voice panel and closing the keyboard if it is up; unchecked
                                // reverses this and opens the keyboard on the search box.
                                if (isChecked) {
                                    et_search.setEnabled(false);
                                    rcVoice.setVisibility(View.VISIBLE);

                                    if (KeybordUtils.isSoftInputShow(OrderEditListActivity.this)) {
                                        KeybordUtils.closeKeybord(et_search, OrderEditListActivity.this);
                                    }

                                } else {
                                    et_search.setEnabled(true);
                                    rcVoice.setVisibility(View.GONE);
                                    KeybordUtils.openKeybord(et_search, OrderEditListActivity.this);
                                }

                            }

                        });

                        /**
                         * 语音录入
                         */
                        ivVoice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Dictation needs the microphone permission. When it is missing
                                // and the system says a rationale should be shown, a dialog offers
                                // the app settings page; otherwise the permission is requested
                                // with request code 3, which onRequestPermissionsResult handles.
                                if (ContextCompat.checkSelfPermission(OrderEditListActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {//第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(OrderEditListActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                        CallPhoneDialog.getInstance(OrderEditListActivity.this, getString(R.string.pls_consent_write), getString(R.string.cancel), getString(R.string.go_to_setting), true, new CallPhoneDialog.CallPhoneListener() {
                                            @Override
                                            public void onLeftClick() {
                                            }

                                            @Override
                                            public void onRightClick() {
                                                // Opens this app's details page in the system
                                                // settings, where the permission can be granted by
                                                // hand.
                                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                startActivity(intent);
                                            }
                                        }).show();
                                    } else {
                                        //申请权限
                                        ActivityCompat.requestPermissions(OrderEditListActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                                    }
                                } else {
                                    //"已经申请"
                                    instance = new VoiceDictUtils(OrderEditListActivity.this, new VoiceDictUtils.DictateResultListener() {
                                        @Override
                                        public void onResult(String result) {
                                            // The recognised text fills the search box and starts
                                            // a search unless one is already running.
                                            et_search.setText(result);
                                            if (!isSearching) {
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("typeName", "语音搜索");
                                                MobclickAgent.onEvent(OrderEditListActivity.this, "goods_Join_Type", hashMap);
                                                matchGoods(result);
                                            }
                                        }
                                    });

                                    // A new helper is created on each tap with this listener
                                    // attached before dictation starts.
                                    instance.starWrite();
                                }
                            }

                        });


                        /**
                         * 清楚输入框
                         */
                        btClearEdit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_search.setText("");
                            }
                        });


                        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                                // Only the search action on the keyboard is handled; other editor
                                // actions return false and are left to the system.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                    hintKbOne();
                                    String text = et_search.getText().toString().trim();
                                    // A blank query while the popup is open clears the results and
                                    // hides the progress bar, result list, search layout and add
                                    // icon, and still consumes the action.
                                    if (TextUtils.isEmpty(text)) {
                                        if (popupWindow2 != null && popupWindow2.isShowing()) {
                                            customerItems.clear();
                                            ivAddGoods.setVisibility(View.GONE);
                                            pv_progressBar.setVisibility(View.GONE);
                                            sv_goods_list.setVisibility(View.GONE);
                                            ll_search.setVisibility(View.GONE);
                                            if (searchGoodsAdapter != null) {
                                                searchGoodsAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        return true;
                                    }
                                    // A second search while one is running is dropped; otherwise
                                    // the request is sent, the progress bar replaces the results
                                    // and isSearching is set until the reply arrives.
                                    if (!isSearching) {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("typeName", "键盘搜索");
                                        MobclickAgent.onEvent(OrderEditListActivity.this, "goods_Join_Type", hashMap);
                                        matchGoods(text);
                                        pv_progressBar.setVisibility(View.VISIBLE);
                                        sv_goods_list.setVisibility(View.GONE);
                                        ll_search.setVisibility(View.GONE);
                                        ivAddGoods.setVisibility(View.VISIBLE);
                                        isSearching = true;
                                    }

                                    return true;

                                }


                                return false;
                            }
                        });


                        // This isEdit is the parameter, not the field: false comes from the voice
                        // button and starts the popup in voice mode through the checkbox listener.
                        if (!isEdit) {
                            cbSpeechInput.setChecked(true);
                        }

                        // An empty keyword is searched as soon as the popup is built, so results
                        // load before the user types anything.
                        matchGoods("");
                        pv_progressBar.setVisibility(View.VISIBLE);
                        sv_goods_list.setVisibility(View.GONE);
                        ivAddGoods.setVisibility(View.VISIBLE);
                        isSearching = true;

                    }
                })
                .setOutsideTouchable(true)
                .create();

        // Shown anchored to the bottom of the root view; setOutsideTouchable lets a tap outside
        // close it.
        popupWindow2.showAtLocation(rlRootview, Gravity.BOTTOM, 0, 0);


        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Every way of closing the popup clears the results and brings the bottom bar
                // back.
                customerItems.clear();

                if (llShowLayout.getVisibility() == View.GONE) {
                    llShowLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showAddGoodsPopup(String date, GoodsCategoryBean goodsListBeen) {
        // The search popup is closed before the goods library opens, and its dismiss listener
        // restores the bottom bar.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        }
        Intent intent = new Intent(OrderEditListActivity.this, AddCustomerGoodsActivity.class);
        // The category tree is passed as JSON and the picked goods returns under request code
        // CUSTOMER_GOODS.
        intent.putExtra("category", new Gson().toJson(goodsListBeen));
        // The date parameter of this callback is passed under the "name" key.
        intent.putExtra("name", date);
        intent.putExtra("userBean", userBean);
        startActivityForResult(intent, CUSTOMER_GOODS);
    }

    @Override
    public void addGoodsed(AddCustomerGoodsBean addCustomerGoodsBean) {

    }

    /**
     * Removes the row by the index captured when the delete request was sent, shows the new total,
     * and sets OrdersActivity.add and OrdersActivity2.add, as addCartSuccess does.
     */
    @Override
    public void deleteCartOrOrderGoodsOK(int position) {
        contentList.remove(position);
        lBaseAdapter.notifyDataSetChanged();
        tvAmount.setText("￥" + orderTotals(contentList));
        OrdersActivity.add = true;
        OrdersActivity2.add = true;
    }

    private CalendarPopupWindow popupWindow1;

    @Override
    public void getOrderCalendarOK(OrderCalendarBean bean, String date) {
        // Builds a new calendar popup each time it is called, from the date and the days in
        // bean.getItems().
        popupWindow1 = new CalendarPopupWindow(this, date, "2017-05-01", null, bean.getItems(),
                new CalendarPopupWindow.OnSelectDateListener() {
                    @Override
                    public void onDateSelected(CalendarDay date) {
                        // Picking a day loads that day's order history for this canteen through
                        // getOrderDetailByDate.
                        getOrderDetailByDate(DateUtils.toDate2(date.getDate()));

                    }

                    @Override
                    public void onMonthChanged(CalendarDay date) {

                        //滑动月份展示当前月的日历

                        presenter.getOrderCalendar2(userBean.getCustomer_code(), userBean.getUser_id() + "", DateUtils.toDate2(date.getDate()), null);

                    }
                });

        // Month swipes do not rebuild the popup: they request that month's days, and
        // getOrderCalendar2OK pushes them into this same window.
        popupWindow1.showPopup(rlRootview, true);
    }

    @Override
    public void getOrderCalendar2OK(OrderCalendarBean bean, String date) {
        // Updates the open calendar in place; without a calendar the reply is ignored.
        if (popupWindow1 != null) {
            popupWindow1.setDates(bean.getItems());
        }
    }


    private ArrayList<VarietyBean> varietyBs = new ArrayList<>();

    @Override
    public void getBuyerOrderDetailByBatchNoOK(OrderCheckListBean orderCheckListBean) {
        // Only the items of the first group in the reply are used; any other groups are ignored.
        if (orderCheckListBean.getItems() != null && orderCheckListBean.getItems().size() > 0 && orderCheckListBean.getItems().get(0).getItems() != null && orderCheckListBean.getItems().get(0).getItems().size() > 0) {
            // varietyBs keeps the rows that came from the server so deleteGoods can tell which
            // rows need a server delete.
            varietyBs.addAll(orderCheckListBean.getItems().get(0).getItems());
            // Both lists hold the same bean objects, so edits made to a loaded row are seen
            // through varietyBs as well, while cutGoods puts a new bean into contentList only.
            contentList.addAll(varietyBs);
        }
        // Runs even for an empty reply, so the total shows zero for a new order.
        tvAmount.setText("￥" + orderTotals(contentList));
        lBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryCommonUsedGoodsOK(UsedGoodsBean bean) {

        // A null item list opens no popup; an empty list opens it with the no-record text.
        if(bean.getItems() != null){
            setHistoryPopup(bean.getItems(),"");
        }
    }

    //查询当天的历史记录
    private void getOrderDetailByDate(String date) {

        // Sends both the picked history date and this screen's own order date; the reply arrives
        // in setHistoryData.
        presenter.getBuyerHistoryOrderDetailByDate(userBean.getCustomer_code(), userBean.getUser_id() + "", canteenId + "", date, this.date);

    }

    @Override
    public void setHistoryData(OrderHistoryBean bean,String date) {

        // Shows the items of the first group whose canteen matches this screen's canteen; when
        // none matches, no popup opens.
        if (bean.getItems() != null && bean.getItems().size() > 0) {

            for (int i = 0; i < bean.getItems().size(); i++) {
                if (canteenId == bean.getItems().get(i).getCanteenId()) {
                    setHistoryPopup(bean.getItems().get(i).getItems(),date);
                    break;
                }
            }
        }

    }


    /**
     * 显示历史单据，和常用商品弹框
     *
     * @param items
     */
    private void setHistoryPopup(final List<GoodsItemsBean> items,final String date) {

        // One popup serves both modes; historyDataType, set by the button that started the
        // request, decides which header is shown.
        popupWindow3 = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_show_history)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {


                    // Per-popup state: the adapter and the filtered groups belong to the popup
                    // being built, while selections go into the activity field selectVarietys.
                    private OrderHistoryAdapter orderHistoryAdapter;
                    private List<GoodsItemsBean> goodsItems;

                    @Override
                    public void getChildView(View view, int layoutResId) {

                        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
                        TextView tvAddPlan = (TextView) view.findViewById(R.id.tv_add_plan);
                        TextView tvNotRecord = (TextView) view.findViewById(R.id.tv_not_record);
                        TextView tvCommon = (TextView) view.findViewById(R.id.tv_common);
                        CheckBox cbAddAll = (CheckBox) view.findViewById(R.id.cb_add_all);
                        ListView listview = (ListView) view.findViewById(R.id.lv_order_list);
                        TextView tvData = (TextView) view.findViewById(R.id.tv_date);
                        LinearLayout llDate = (LinearLayout) view.findViewById(R.id.ll_date);


                        // History mode shows the date row, and a tap on it reopens the calendar at
                        // that date and closes this popup.
                        if(historyDataType == 1){
                            llDate.setVisibility(View.VISIBLE);
                           tvCommon.setVisibility(View.GONE);
                            tvData.setText(date);

                            llDate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    presenter.getOrderCalendar(userBean.getCustomer_code(), userBean.getUser_id() + "", date, date);
                                    popupWindow3.dismiss();
                                }

                            });
                            tvNotRecord.setText(R.string.not_record);

                        }else if(historyDataType == 2){
                            // Common goods mode hides the date row and shows its own label and
                            // empty text.
                            llDate.setVisibility(View.GONE);
                            tvCommon.setVisibility(View.VISIBLE);
                            tvNotRecord.setText(R.string.not_common);
                        }

                        // Closing with the icon adds nothing.
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow3.dismiss();
                            }

                        });


                        tvAddPlan.setOnClickListener(new View.OnClickListener() {


                            @Override
                            public void onClick(View v) {
                                // Merges the ticked goods into the order: when the list is empty
                                // every pick is added, otherwise only goods whose goodsNo is not
                                // listed yet.
                                if (selectVarietys.size() > 0) {

                                    Iterator iter = selectVarietys.keySet().iterator();
                                    while (iter.hasNext()) {
                                        String key = (String) iter.next();
                                        VarietyBean vb = selectVarietys.get(key);

                                        if (contentList.size() <= 0) {

                                            VarietyBean varietyBean = selectVarietys.get(key);
                                            // The id is reset to empty so the row counts as new:
                                            // deleteGoods removes it locally and cutGoods replaces
                                            // it without carrying an id.
                                            varietyBean.setId("");
                                            contentList.add(varietyBean);
                                            L.e("加入列表,列表为空");
                                        } else {
                                            boolean isAdd = true;

                                            for (int i = 0; i < contentList.size(); i++) {
                                                L.e("加入列表,列表不为空  --" + contentList.get(i).getGoodsNo() + "--2---" + vb.getGoodsNo());
                                                // Duplicates are matched by goodsNo, the same key
                                                // used by addGoods and cutGoods.
                                                if (contentList.get(i).getGoodsNo().equals(vb.getGoodsNo())) {
                                                    isAdd = false;
                                                    break;
                                                }
                                            }

                                            if (isAdd) {
                                                VarietyBean varietyBean = selectVarietys.get(key);
                                                varietyBean.setId("");
                                                contentList.add(varietyBean);
                                            }
                                        }


                                    }
                                    // Selections are cleared only after all picks are merged, so
                                    // the next popup starts with nothing ticked.
                                    lBaseAdapter.notifyDataSetChanged();
                                    selectVarietys.clear();

                                    Map<String, String> hashMap = new HashMap<>();
                                    hashMap.put("typeName", "历史记录");
                                    MobclickAgent.onEvent(OrderEditListActivity.this, "goods_Join_Type", hashMap);
                                    // The total is recomputed after the merge, since the new rows
                                    // may carry prices and quantities.
                                    tvAmount.setText("￥" + orderTotals(contentList));
                                    popupWindow3.dismiss();
                                } else {
                                    // With nothing ticked the button just closes the popup.
                                    popupWindow3.dismiss();
                                }

                            }
                        });

                        // Groups without items are dropped, so the adapter only sees groups that
                        // have goods to show.
                        if (items != null && items.size() > 0) {
                            tvNotRecord.setVisibility(View.INVISIBLE);
                            listview.setVisibility(View.VISIBLE);
                            goodsItems = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {

                                if (items.get(i).getItems() != null && items.get(i).getItems().size() > 0)
                                    goodsItems.add(items.get(i));
                            }

                            orderHistoryAdapter = new OrderHistoryAdapter(OrderEditListActivity.this, goodsItems, new OrderHistoryAdapter.onTagSelectListener() {
                                @Override
                                public void onItemSelected(VarietyBean varietyNo, boolean status) {

                                    // Ticking adds the goods under its goodsNo and unticking
                                    // removes that key, so the map mirrors the ticks.
                                    if (status) {
                                        selectVarietys.put(varietyNo.getGoodsNo(), varietyNo);
                                    } else {
                                        selectVarietys.remove(varietyNo.getGoodsNo());
                                    }

                                    L.e("标签选择", "商品---" + varietyNo.getGoodsName() + "状态=" + status);

                                }
                            });

                            cbAddAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Checking marks every group and adds every goods in it;
                                    // unchecking clears all selections, including any made one by
                                    // one.
                                    for (int i = 0; i < goodsItems.size(); i++) {
                                        goodsItems.get(i).setAddAll(isChecked);
                                        if (isChecked) {
                                            for (int j = 0; j < goodsItems.get(i).getItems().size(); j++) {
                                                selectVarietys.put(goodsItems.get(i).getItems().get(j).getGoodsNo(), goodsItems.get(i).getItems().get(j));
                                            }
                                        } else {
                                            selectVarietys.clear();
                                        }

                                    }
                                    // The adapter is refreshed so each group's add-all state shows
                                    // in its rows.
                                    orderHistoryAdapter.notifyDataSetChanged();
                                }
                            });
                            listview.setAdapter(orderHistoryAdapter);

                        } else {
                            // With no items the list is hidden and the mode's empty text shown
                            // instead.
                            tvNotRecord.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.INVISIBLE);
                        }

                    }


                })
                .setOutsideTouchable(true)
                .create();

        popupWindow3.showAtLocation(rlRootview, Gravity.BOTTOM, 0, 0);

    }


    @Override
    public void showLoad() {

        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    @Override
    public void setViewGoods(FindVarietyBean bean, int position) {
        // Opens the detail popup for the row whose position was passed to viewGoods.
        showPopup4(position,bean);
    }

    /**
     * 显示具体信息
     * @param position
     * @param viewGoods
     */
    private void showPopup4(final int position, final FindVarietyBean viewGoods) {

        // The popup edits contentList at this position directly; the total and the list are
        // refreshed only when it is dismissed.
        popupWindow4 = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_look_order_details)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {


                    @Override
                    public void getChildView(View view, int layoutResId) {
                        ImageView ivClear = (ImageView) view.findViewById(R.id.iv_clear);
                        TextView tvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
                        final CheckBox rb_unit = (CheckBox) view.findViewById(R.id.rb_unit);
                        final TextView tv_variety_count = (TextView) view.findViewById(R.id.tv_variety_count);
                        cet_remark = (ClearEditText) view.findViewById(R.id.cet_remark);
                        TextView tvSpecification = (TextView) view.findViewById(R.id.tv_specification);
                        TextView tvOrigin = (TextView) view.findViewById(R.id.tv_origin);
                        TextView tvGrade = (TextView) view.findViewById(R.id.tv_grade);
                        TextView tvPack = (TextView) view.findViewById(R.id.tv_pack);
                        TextView tvCuisine = (TextView) view.findViewById(R.id.tv_cuisine);
                        TextView tvDescribe = (TextView) view.findViewById(R.id.tv_describe);


                        tvOrderName.setText(viewGoods.getGoodsName());
                        // The unit label starts from the row's current unit, and the background
                        // changes only when more than one unit is offered.
                        rb_unit.setText(contentList.get(position).getUnitName());
                        rb_unit.setBackgroundResource(R.drawable.icon13);

                        // The unit toggle only works when there is more than one unit. Checked
                        // picks the second unit and unchecked the first (name, id and price), by
                        // list position rather than by the default flag.
                        if (viewGoods.getUnitItems() != null && viewGoods.getUnitItems().size() > 1) {
                            rb_unit.setEnabled(true);
                            rb_unit.setBackgroundResource(R.drawable.icon12);
                            rb_unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                                    if (b) {

                                        rb_unit.setText(viewGoods.getUnitItems().get(1).getUnitName());
                                        contentList.get(position).setUnitName(viewGoods.getUnitItems().get(1).getUnitName());
                                        contentList.get(position).setUnitId(viewGoods.getUnitItems().get(1).getUnitId());
                                        contentList.get(position).setPriceStr(viewGoods.getUnitItems().get(1).getPriceStr());
                                    } else {
                                        rb_unit.setText(viewGoods.getUnitItems().get(0).getUnitName());
                                        contentList.get(position).setUnitName(viewGoods.getUnitItems().get(0).getUnitName());
                                        contentList.get(position).setUnitId(viewGoods.getUnitItems().get(0).getUnitId());
                                        contentList.get(position).setPriceStr(viewGoods.getUnitItems().get(0).getPriceStr());
                                    }
                                }
                            });
                        }


                        // The quantity is shown as the row stores it; a change from the calculator
                        // below updates the row and this label together.
                        tv_variety_count.setText(contentList.get(position).getOrderQty());


                        tv_variety_count.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {


                                new CalculatorPopupWindow(OrderEditListActivity.this, false, new CalculatorPopupWindow.BottomPopupListener() {
                                    @Override
                                    public void onAffirm(String num) {

                                        // Only a non-empty value greater than zero is stored, so 0
                                        // or a blank entry keeps the old quantity.
                                        if (!TextUtils.isEmpty(num) && Double.valueOf(num) > 0) {
                                            contentList.get(position).setOrderQty(num);
                                            tv_variety_count.setText(num);
                                        }

                                    }
                                    @Override
                                    public void disimis() {

                                    }


                                }).showPopup(rlRootview, Gravity.BOTTOM, 0, 0);
                            }
                        });

                        tvSpecification.setText(viewGoods.getStandardName());
                        // The remark starts from the row's stored text and is only written back on
                        // dismiss.
                        cet_remark.setText(contentList.get(position).getRemark());

                        tvOrigin.setText(viewGoods.getOriginName());
                        tvGrade.setText(viewGoods.getGradeName());
                        tvPack.setText(viewGoods.getPackingName());
                        tvCuisine.setText(viewGoods.getFoodName());
                        tvDescribe.setText(viewGoods.getDesc());


                        cet_remark.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                String remark = editable.toString().trim();
                                // Warns while typing once the trimmed remark is longer than 15
                                // characters; the text itself is not cut.
                                if (!TextUtils.isEmpty(remark) && remark.length() > 15) {
                                    T.showLong(OrderEditListActivity.this, R.string.length_out_put);
                                }
                            }
                        });

                        ivClear.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow4.dismiss();

                            }

                        });

                    }

                })
                .setOutsideTouchable(true)
                .create();

        popupWindow4.showAtLocation(rlRootview, Gravity.CENTER, 0, 0);

        popupWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Saves a remark of 1 to 15 characters after trimming; a longer one is dropped
                // with the same warning, and an empty field leaves the previous remark in place.
                if (cet_remark != null) {
                    String remark = cet_remark.getText().toString().trim();

                    if (!TextUtils.isEmpty(remark) && remark.length() <= 15) {
                        contentList.get(position).setRemark(remark);
                    } else if (!TextUtils.isEmpty(remark) && remark.length() > 15) {
                        T.showLong(OrderEditListActivity.this, R.string.length_out_put);
                    }
                }
                // Refreshes the list and total here because unit and quantity changes in the popup
                // were written straight into the row.
                lBaseAdapter.notifyDataSetChanged();
                tvAmount.setText("￥" + orderTotals(contentList));
            }
        });
    }


    @Override
    public void showError(String message) {
        // A failed request also ends any search: the flag is reset and the search popup is closed,
        // so its dismiss listener clears the results.
        hideLoading();
        if (popupWindow2 != null && popupWindow2.isShowing()) {

            if (isSearching) {
                isSearching = false;
            }
            popupWindow2.dismiss();
        }

        // An empty message closes the loading state without a toast.
        if (!TextUtils.isEmpty(message)) {
            T.showLong(OrderEditListActivity.this, message);
        }
    }

    @Override
    public void searchedVariety(SearchVarietyBean bean) {

        // Results are shown only if the search popup is still open; otherwise the reply is dropped
        // and only the search flag is reset.
        if (popupWindow2 != null && popupWindow2.isShowing()) {

            if (isSearching) {
                pv_progressBar.setVisibility(View.GONE);
                sv_goods_list.setVisibility(View.VISIBLE);

                isSearching = false;
            }
            // Each reply replaces the previous results instead of adding to them.
            customerItems.clear();

            if (bean.getItems() != null && bean.getItems().size() > 0) {
                customerItems.addAll(bean.getItems());

            }
            searchGoodsAdapter.notifyDataSetChanged();
        } else {
            isSearching = false;
        }


        hideLoading();

    }

    @Override
    public void addCartSuccess() {
        // Sets the static add flags on OrdersActivity and OrdersActivity2 before the screen
        // closes.
        OrdersActivity.add = true;
        OrdersActivity2.add = true;
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 3 is the request code used by the voice button.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 申请成功
                    L.e("权限授予成功");

                    // Dictation starts only if a search popup has been built; this listener fills
                    // the search box but does not start a search.
                    if (et_search != null) {
                        instance = new VoiceDictUtils(OrderEditListActivity.this, new VoiceDictUtils.DictateResultListener() {
                            @Override
                            public void onResult(String result) {
                                et_search.setText(result);
                            }
                        });
                        instance.starWrite();

                    }

                } else {// 申请失败
                    // A denied permission only shows a toast; the voice panel stays as it was.
                    T.showLong(OrderEditListActivity.this, R.string.pls_consent_write);
                    L.e("权限授予失败");
                }
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddCustomerGoodsActivity returns the goods as JSON under "varietyBean".
        if (resultCode == RESULT_OK) {

            // The picked goods is applied in the same way as a search pick: goodsType 2 replaces
            // the row at cutPosition, 1 appends, and a goodsNo already listed is ignored.
            if (requestCode == CUSTOMER_GOODS) {
                String variety = data.getStringExtra("varietyBean");

                Gson gson = new Gson();
                VarietyBean varietyBean = gson.fromJson(variety, new TypeToken<VarietyBean>() {
                }.getType());
                if(goodsType == 2){
                    cutGoods(cutPosition,varietyBean);
                }else if(goodsType == 1){
                    addGoods(varietyBean);
                }

            }


        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key skips super.onKeyDown and goes through goBack, so a non-empty list asks for
        // confirmation first.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void goBack() {
        //提示点击返回会保存编辑状态
        if (contentList.size() > 0) {

            // The dialog's left button closes without saving; the right one runs save, which
            // closes the screen only after addCartSuccess.
            CallPhoneDialog.getInstance(OrderEditListActivity.this, getResources().getString(R.string.is_alter), getResources()
                    .getString(R.string.cancel), getResources().getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
                @Override
                public void onLeftClick() {
                    finish();
                }

                @Override
                public void onRightClick() {
                    save();
                }
            }).show();


        } else {
            // With no rows there is nothing to keep, so the screen closes at once.
            finish();
        }

    }


    /**
     * 从自己商品库中添加订单
     */
    private void addOurOrder() {
        //从自己商品库中添加
        new Thread(new Runnable() {
            @Override
            public void run() {


                // Requests the user's goods categories on a background thread and, on success,
                // opens the goods library with them for a CUSTOMER_GOODS result.
                CommonModel model = new CommonModel();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("service", "stcpservice");
                hashMap.put("cmd", "findGoodsCategory");
                hashMap.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                hashMap.put("userId", ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id() + "");

                model.startRequest(hashMap, "findGoodsCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String data) {

                        L.e("查询商品分类", "成功--" + data);

                        // The reply is parsed into GoodsCategoryBean and serialised again to pass
                        // it as the "category" extra.
                        GoodsCategoryBean category = new Gson().fromJson(data, new TypeToken<GoodsCategoryBean>() {
                        }.getType());

                        Intent intent = new Intent(OrderEditListActivity.this, AddCustomerGoodsActivity.class);
                        intent.putExtra("category", new Gson().toJson(category));
                        intent.putExtra("name", android.R.attr.name);
                        intent.putExtra("userBean", (UserBean) getIntent().getSerializableExtra("userBean"));
                        startActivityForResult(intent, CUSTOMER_GOODS);

                    }

                    @Override
                    public void onCallbackFailed(String errorMsg) {
                        // On failure the loading state is hidden and the message is shown in a
                        // toast.
                        L.e("查询商品分类", "失败--" + errorMsg);
                        hideLoading();
                        Toast.makeText(OrderEditListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    /**
     *  清空提示框
     */
    private void goDelte() {
        // Asks before clearing; the left button does nothing.
        CallPhoneDialog.getInstance(OrderEditListActivity.this, getResources().getString(R.string.delte), getResources()
                .getString(R.string.cancel), getResources().getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                // The local list is emptied at once, before the background request in del clears
                // the cart on the server.
                contentList.clear();
                del();
                if (lBaseAdapter != null) {
                    lBaseAdapter.notifyDataSetChanged();
                }
                // With the list empty orderTotals returns 0.0, formatted the same way as any other
                // total.
                tvAmount.setText("￥" + orderTotals(contentList));
            }
        }).show();

    }
}
