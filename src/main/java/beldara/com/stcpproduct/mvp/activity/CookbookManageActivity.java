/*
 * Shows a two-pane recipe manager: a category list on the left and a three-column grid of recipes,
 * loaded from a category fetch made on every resume. The presenter returns categories to
 * findCookBookCategoryOK, which puts a synthetic all-recipes entry first and selects it. Picking
 * another category either shows that category's cached recipes or, when the search box holds text,
 * asks the presenter for a filtered list that arrives in findCookBookOK. The category list, the
 * displayed recipe list and the selection index are shared by the adapter callbacks and the
 * presenter callbacks. Tapping a recipe or the add icon opens AddCookBook2Activity, and coming
 * back resumes the screen and reloads everything.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.CookBookManageCategoryAdapter;
import beldara.com.stcpproduct.adapter.CookBookManageRcAdapter;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.FindCookbookBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.CookbookManageContract;
import beldara.com.stcpproduct.mvp.presenter.CookbookManagePresenter;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.ClearEditText;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;

/**
 * 食谱管理
 */
public class CookbookManageActivity extends MvpActivity<CookbookManagePresenter> implements CookbookManageContract.View {


    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_order_list_search)
    ClearEditText etOrderListSearch;
    @BindView(R.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.lv_cookbooks)
    ListView lvCookbooks;
    @BindView(R.id.rc_greens)
    RecyclerView rcGreens;
    @BindView(R.id.activity_cookbook_manage)
    LinearLayout activityCookbookManage;
    /**
     * User passed in by the launching screen under "userBean"; its customer code and user id go
     * with every presenter request.
     */
    private UserBean userBean;
    private CookBookManageCategoryAdapter categoryAdapter;
    /**
     * Categories behind the left list; once loaded, index 0 is the synthetic all-recipes entry,
     * followed by the server categories in their order.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX> itemsBeen = new ArrayList<>();
    private CookBookManageRcAdapter bookManageRcAdapter;
    /**
     * Recipes shown in the grid; this instance is handed to the grid adapter, so it is cleared and
     * refilled rather than reassigned.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX.ItemsBean> been = new ArrayList<>();
    /**
     * Every recipe from every category, concatenated; used as the item list of the synthetic first
     * category.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX.ItemsBean> allBeen = new ArrayList<>();
    /**
     * Id of the selected category, sent as the category filter when searching.
     */
    private int categoryId;
    /**
     * Index in itemsBeen of the category currently marked selected; the select flag moves from
     * here to the tapped index.
     */
    private int lastPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cookbook_manage);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().
                getColor(R.color.main_color), false);
        tvTitleText.setText(R.string.cookbook_manage);
        tvRightImg.setVisibility(View.VISIBLE);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvRightImg.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon22), null, null, null);

        userBean = (UserBean) getIntent().getSerializableExtra("userBean");

        // Shows the no-more layout instead of the category list whenever its adapter has no rows,
        // for example when the server returns no categories.
        lvCookbooks.setEmptyView(findViewById(R.id.layout_no_more));
        initView();

    }

    private void initView() {
        categoryAdapter = new CookBookManageCategoryAdapter(this, itemsBeen, new CookBookManageCategoryAdapter.OnItemCelectListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the already selected category does nothing, so there is no redundant
                // redraw or search request.
                if(position==lastPosition){
                    return;
                }
                categoryId = itemsBeen.get(position).getId();
                // The new row is marked before the old one is cleared, with lastPosition still
                // pointing at the previous row, so each flag ends up on the correct row.
                itemsBeen.get(position).setSelect(true);
                itemsBeen.get(lastPosition).setSelect(false);
                lastPosition=position;
                categoryAdapter.notifyDataSetChanged();

                String keyword = etOrderListSearch.getText().toString().trim();
                // With an empty search box the recipes come straight from the category's cached
                // items; with text, a filtered request goes out and the grid is refreshed later in
                // findCookBookOK.
                if (TextUtils.isEmpty(keyword)) {
                    been.clear();
                    if (itemsBeen.get(position).getItems() != null && itemsBeen.get(position).getItems().size() > 0) {
                        been.addAll(itemsBeen.get(position).getItems());
                    }
                    bookManageRcAdapter.notifyDataSetChanged();
                } else {
                    presenter.findCookBook(userBean.getCustomer_code(), userBean.getUser_id() + "", categoryId + "", keyword, "0", "0");
                }
            }
        });
        lvCookbooks.setAdapter(categoryAdapter);

        bookManageRcAdapter = new CookBookManageRcAdapter(this, been, new CookBookManageRcAdapter.OnClickListener() {
            @Override
            public void onCookbookClick(int position) {
                // Position indexes been, which is what the grid currently shows, so the tapped
                // recipe is correct after filtering or switching categories.
                CookBookCategoryBean.ItemsBeanX.ItemsBean bean = been.get(position);
                Intent intent = new Intent(CookbookManageActivity.this, AddCookBook2Activity.class);
                intent.putExtra("userBean", userBean);
                // The recipe id goes along as a string extra "id"; the add icon in onViewClicked
                // opens the same screen without it.
                intent.putExtra("id", bean.getCookBookId() + "");
                startActivity(intent);
            }
        });

        rcGreens.setLayoutManager(new GridLayoutManager(this, 3));
        rcGreens.setAdapter(bookManageRcAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the selection to the first row because the reload below rebuilds the list with
        // the all-recipes entry selected; it also runs after returning from AddCookBook2Activity,
        // so edits show up.
        lastPosition=0;
        presenter.findCookBookCategory(userBean.getCustomer_code(), userBean.getUser_id() + "", "1");
    }

    @Override
    protected CookbookManagePresenter createPresenter() {
        return new CookbookManagePresenter(this);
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
    public void findCookBookCategoryOK(CookBookCategoryBean bean) {
        // All three lists are emptied first, so an empty response leaves an empty category list
        // and grid instead of stale data.
        itemsBeen.clear();
        been.clear();
        allBeen.clear();
        // Example: categories A with 2 recipes and B with 3 give allBeen 5 recipes and itemsBeen
        // [全部, A, B]; the grid shows all 5 and categoryId takes the synthetic entry's id.
        if (bean.getItems() != null && bean.getItems().size() > 0) {
            CookBookCategoryBean.ItemsBeanX itemsBeanX = new CookBookCategoryBean.ItemsBeanX();
            itemsBeanX.setName("全部");
            for (int i = 0; i < bean.getItems().size(); i++) {
                allBeen.addAll(bean.getItems().get(i).getItems());
            }
            itemsBeanX.setItems(allBeen);
            itemsBeen.add(itemsBeanX);
            itemsBeen.addAll(bean.getItems());
            itemsBeen.get(0).setSelect(true);
            categoryId = itemsBeen.get(0).getId();
            been.addAll(itemsBeen.get(0).getItems());
        }


        categoryAdapter.notifyDataSetChanged();
        bookManageRcAdapter.notifyDataSetChanged();
    }

    @Override
    public void findCookBookOK(FindCookbookBean bean) {
        // Replaces the grid contents with the search results; an empty or missing result list
        // leaves the grid empty.
        been.clear();
        if (bean.getItems() != null && bean.getItems().size() > 0) {
            been.addAll(bean.getItems());
        }
        bookManageRcAdapter.notifyDataSetChanged();
    }

    @Override
    public void addCookBookOrderOK() {

    }

    @Override
    public void showError(String string) {
        T.showLong(this, string);
    }

    /**
     * The back arrow closes the screen, the right icon opens the add-recipe screen, and search
     * sends the trimmed keyword with the selected category, even when the keyword is empty.
     */
    @OnClick({R.id.iv_left_img, R.id.tv_right_img, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.tv_right_img:
                Intent intent = new Intent(this, AddCookBook2Activity.class);
                intent.putExtra("userBean", userBean);
                startActivity(intent);
                break;
            case R.id.tv_search:
                String keyword = etOrderListSearch.getText().toString().trim();
                presenter.findCookBook(userBean.getCustomer_code(), userBean.getUser_id() + "", categoryId + "", keyword, "0", "0");

                break;
            default:
                break;
        }
    }
}
