/*
 * Manages cookbooks through a category ListView, a three-column dish grid and a tabbed pager of
 * fragments. initData reads the UserBean extra, starts findCookBookCategory, builds the tabs, and
 * fires a cuisine-list request on a background thread whose response is only logged. A category
 * response becomes a synthesized "all" entry followed by the server's categories.
 * findCookBookCategoryOK selects that first entry and calls findCookBook, whose response replaces
 * the dish list. The lists itemsBeen, been and allBeen are refilled in place across responses, and
 * each adapter is created once and afterwards only notified.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.BaseViewPagerAdapter;
import beldara.com.stcpproduct.adapter.CookBookManageCategoryAdapter;
import beldara.com.stcpproduct.adapter.CookBookManageRcAdapter;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.FindCookbookBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.BaseActivity;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.ClearEditText;
import beldara.com.stcpproduct.widget.ColorFlipPagerTitleView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class CookbookManageAActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvLeftImg;
    private TextView mTvTitleText;
    private TextView mTvDelte;
    private TextView mTvRightImg;
    private RelativeLayout mRlTitle;
    private ClearEditText mEtOrderListSearch;
    private LinearLayout mRlPhone;
    private TextView mTvSearch;
    private MagicIndicator mTl2;
    private ListView mLvCookbooks;
    private RecyclerView mRcGreens;
    private ViewPager mVp;
    private LinearLayout mActivityCookbookManage;


    /**
     * Categories shown in the ListView. After a non-empty category response, index 0 is the
     * synthesized all-dishes entry.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX> itemsBeen;
    /**
     * Dishes backing the grid adapter. It is cleared and refilled in place so the adapter built in
     * findCookBookOK keeps showing this same list.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX.ItemsBean> been;
    /**
     * Every dish from every category, concatenated, used as the items of the synthesized first
     * entry.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX.ItemsBean> allBeen;
    private CookBookManageCategoryAdapter categoryAdapter;
    private CookBookManageRcAdapter bookManageRcAdapter;
    private UserBean userBean;
    /**
     * Id of the selected category, sent as categoryId by findCookBook. For the synthesized first
     * entry it is whatever getId returns on a freshly built ItemsBeanX, because no id is set on
     * it.
     */
    private int categoryId;


    /**
     * Index of the selected category row, used to clear that row's flag when another row is
     * tapped. It starts at 0 to match the entry selected in findCookBookCategoryOK.
     */
    private int lastPosition=0;

    private List<String> mDataList = new ArrayList<>();
    /**
     * Page number used by shitang to compute firstIndex.
     */
    private int p=1;//开始查询的页码，从1开始


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook_manage);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        itemsBeen = new ArrayList<>();
        been = new ArrayList<>();
        allBeen = new ArrayList<>();

        //查询这个人所有的食谱分类
        initView();
        initData();
    }

    private void initView() {
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mIvLeftImg.setOnClickListener(this);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);
        mTvDelte = (TextView) findViewById(R.id.tv_delte);
        mTvRightImg = (TextView) findViewById(R.id.tv_right_img);
        mTvRightImg.setOnClickListener(this);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mEtOrderListSearch = (ClearEditText) findViewById(R.id.et_order_list_search);
        mRlPhone = (LinearLayout) findViewById(R.id.rl_phone);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mTl2 = (MagicIndicator) findViewById(R.id.tl_2);
        mLvCookbooks = (ListView) findViewById(R.id.lv_cookbooks);
        mRcGreens = (RecyclerView) findViewById(R.id.rc_greens);
        mVp = (ViewPager) findViewById(R.id.vp);
        mActivityCookbookManage = (LinearLayout) findViewById(R.id.activity_cookbook_manage);
    }

    private void initData() {
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        mTvTitleText.setText(R.string.cookbook_manage);
        mTvRightImg.setVisibility(View.VISIBLE);
        mIvLeftImg.setVisibility(View.VISIBLE);
        mIvLeftImg.setImageResource(R.drawable.icon11);
        mTvRightImg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon22), null, null, null);
        findCookBookCategory(userBean.getCustomer_code(), "" + userBean.getUser_id(), "1");

        initTabLayout();
        shitang();
    }


    /**
     * Creates one NewSecondFragment for each string in the cookbookmanage array and adds the same
     * string to mDataList, so pager pages and tab titles share indices.
     */
    private void initTabLayout() {
        String[] str=getResources().getStringArray(R.array.cookbookmanage);
        ArrayList<Fragment> list = new ArrayList<>();
        for (int i = 0; i < str.length; i++) {
            NewSecondFragment fragment=new NewSecondFragment();
            list.add(fragment);
            mDataList.add(str[i]);
        }

        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), list);
        mVp.setAdapter(baseViewPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.65f);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                Log.i("getTitleView",index+"===");
                ColorFlipPagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context);
                colorFlipPagerTitleView.setText(mDataList.get(index));
                colorFlipPagerTitleView.setTextSize(15);
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#9e9e9e"));
                colorFlipPagerTitleView.setSelectedColor(Color.parseColor("#00c853"));
                // Tapping a title moves the pager to that index. ViewPagerHelper.bind below keeps
                // the indicator in step when the pager is swiped.
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mVp.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 50dp width set below rather than
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#00c853"));
                return indicator;
            }
        });
        mTl2.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mTl2, mVp);

    }


    //查询所有食谱分类
    public void findCookBookCategory(String customerCode, String userId, String includeCookBook) {
        // includeCookBook is sent only when it is non-empty, and initData passes "1". A parsed
        // success response goes to findCookBookCategoryOK, which always ends by calling
        // findCookBook, so every successful category load also starts a dish load.
        showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "findCookBookCategory");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        if (!TextUtils.isEmpty(includeCookBook)) {
            map.put("includeCookBook", includeCookBook);
        }
        CommonModel mModel = new CommonModel();
        mModel.startRequest(map, "findCookBookCategory", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String response) {
                L.e("查询菜谱分类", "成功-" + response);
                CookBookCategoryBean categoryBean = new Gson().fromJson(response, new TypeToken<CookBookCategoryBean>() {
                }.getType());
                findCookBookCategoryOK(categoryBean);
                hideLoad();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("查询菜谱分类", "失败-" + error);
                showError(error);
                hideLoad();
            }
        });
    }

    //在子线程中请求菜系列表，只记录返回结果
    private void shitang() {
        // The cuisine-list request is built on a new thread and pages 20 rows at a time from
        // firstIndex = (p - 1) * 20. For example, p = 1 asks for rows 0 to 19 and p = 3 for rows
        // 40 to 59.
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("接口：", "刷新购物车  食堂。。。");

                CommonModel mModel = new CommonModel();
                HashMap<String, String> map = new HashMap<>();

                map.put("service", "cookbookAppservice");
                map.put("cmd", "getCookCuisineList");
                map.put("firstIndex", "" + (p - 1) * 20);
                map.put("pageSize", "20");
                // Customer code and user id are read again from the intent extra rather than from
                // the userBean field set in initData.
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                Log.i("参数1234444", StringUtils.mapToStrMap(map));
                mModel.startRequest(map, "findCookBookCategory", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String response) {
                        L.e("刷新购物车" + response);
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


    /**
     * All three lists are cleared in place first, so the adapters bound to them see the new
     * contents. A null or empty items array leaves them empty, and findCookBook still runs with
     * the previous categoryId.
     */
    public void findCookBookCategoryOK(CookBookCategoryBean cookBookCategoryBean) {
        itemsBeen.clear();
        been.clear();
        allBeen.clear();
        if (cookBookCategoryBean.getItems() != null && cookBookCategoryBean.getItems().size() > 0) {
            // The synthesized first entry carries the label shown in the list and, as its items,
            // every dish across all categories. Example: categories with 2 and 3 dishes give an
            // entry holding 5, followed by those two categories.
            CookBookCategoryBean.ItemsBeanX itemsBeanX=new CookBookCategoryBean.ItemsBeanX();
            itemsBeanX.setName("全部");
            for (int i = 0; i <cookBookCategoryBean.getItems().size() ; i++) {
                // Categories whose items list is null are skipped, so addAll is never given null.
                if (cookBookCategoryBean.getItems().get(i).getItems() != null) {
                    allBeen.addAll(cookBookCategoryBean.getItems().get(i).getItems());
                }
            }
            itemsBeanX.setItems(allBeen);
            itemsBeen.add(itemsBeanX);
            itemsBeen.addAll(cookBookCategoryBean.getItems());

            // The first entry is marked selected, its id becomes categoryId, and its dishes seed
            // been until findCookBook's response replaces them.
            itemsBeen.get(0).setSelect(true);
            categoryId = ((CookBookCategoryBean.ItemsBeanX) itemsBeen.get(0)).getId();
            been.addAll(itemsBeen.get(0).getItems());
        }
        // The category adapter is created only once; later responses just notify it, because
        // itemsBeen is refilled in place.
        if (categoryAdapter == null) {
            categoryAdapter = new CookBookManageCategoryAdapter(this, itemsBeen, new CookBookManageCategoryAdapter.OnItemCelectListener() {
                @Override
                public void onItemClick(int position) {
                    // Tapping the row that is already selected returns early. Any other tap moves
                    // the selected flag from lastPosition to the tapped row and refills the grid
                    // from that category's cached dishes without sending a new request.
                    if(position==lastPosition){
                        return;
                    }
                    categoryId = ((CookBookCategoryBean.ItemsBeanX) itemsBeen.get(position)).getId();
                    itemsBeen.get(position).setSelect(true);
                    itemsBeen.get(lastPosition).setSelect(false);
                    lastPosition = position;
                    categoryAdapter.notifyDataSetChanged();
                    

                    been.clear();
                    if (itemsBeen.get(position).getItems()!=null&&itemsBeen.get(position).getItems().size()>0){
                        been.addAll(itemsBeen.get(position).getItems());
                    }
                    // bookManageRcAdapter exists only after the first findCookBook response, so
                    // it may still be null here.
                    if (bookManageRcAdapter != null) {
                        bookManageRcAdapter.notifyDataSetChanged();
                    }
                }
            });
            mLvCookbooks.setAdapter(categoryAdapter);
        }
        categoryAdapter.notifyDataSetChanged();

        // The dish query sends the selected categoryId together with the trimmed text from the
        // search box.
        findCookBook(userBean.getCustomer_code(), "" + userBean.getUser_id(), "" + categoryId, mEtOrderListSearch.getText().toString().trim(), "0", "0");
    }


    public void findCookBook(String customerCode, String userId, String categoryId, String keyword, String firstIndex, String pageSize) {
        showLoad();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "findCookBook");
        map.put("customerCode", customerCode);
        map.put("userId", userId);
        // Both callers pass "" plus an int, so categoryId is always non-empty and always sent.
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        }
        // The keyword is sent only when non-empty, URL-encoded as UTF-8 first. Every Java platform
        // must support UTF-8, so the catch is not expected to run.
        if (!TextUtils.isEmpty(keyword)) {
            try {
                keyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            map.put("keyword", keyword);
        }

        CommonModel mModel = new CommonModel();
        mModel.startRequest(map, "findCookBook", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String response) {
                L.e("查询菜谱", "成功-" + response);
                FindCookbookBean bookBean = new Gson().fromJson(response, new TypeToken<FindCookbookBean>() {
                }.getType());
                findCookBookOK(bookBean);
                hideLoad();
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("查询菜谱", "失败-" + error);
                showError(error);
                hideLoad();
            }
        });
    }

    public void findCookBookOK(FindCookbookBean cookbookBean) {

        // The server's dish list replaces been in place. A null or empty items list leaves the
        // grid empty.
        been.clear();
        if (cookbookBean.getItems() != null && cookbookBean.getItems().size() > 0) {
            been.addAll(cookbookBean.getItems());
        }
        // The grid adapter and its GridLayoutManager are created on the first dish response only.
        // After that, notifyDataSetChanged redraws the refilled been.
        if (bookManageRcAdapter == null) {
            bookManageRcAdapter = new CookBookManageRcAdapter(this, been, new CookBookManageRcAdapter.OnClickListener() {
                @Override
                public void onCookbookClick(int position) {
                    // position indexes been, the same list the adapter shows. The tapped dish's
                    // cookBookId goes to AddCookBookActivity as a string "id" extra together with
                    // the user.
                    CookBookCategoryBean.ItemsBeanX.ItemsBean bean = been.get(position);
                    Intent intent = new Intent(CookbookManageAActivity.this, AddCookBookActivity.class);
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("id", "" + bean.getCookBookId());
                    startActivity(intent);
                }
            });
            mRcGreens.setLayoutManager(new GridLayoutManager(this, 3));
            mRcGreens.setAdapter(bookManageRcAdapter);
        }
        bookManageRcAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.tv_right_img:
                // Opens AddCookBookActivity with only the user extra. A dish tap also sends an id.
                Intent intent = new Intent(this, AddCookBookActivity.class);
                intent.putExtra("userBean", userBean);
                startActivity(intent);
                break;
            case R.id.tv_search:
                // Search sends the current categoryId together with the trimmed keyword through
                // the same findCookBook path.
                String trim = mEtOrderListSearch.getText().toString().trim();
                findCookBook(userBean.getCustomer_code(), "" + userBean.getUser_id(), "" + categoryId, trim, "0", "0");
                break;
        }
    }

}
