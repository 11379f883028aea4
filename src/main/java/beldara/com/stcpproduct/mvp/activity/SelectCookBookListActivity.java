/*
 * Lets the user pick cookbooks for one canteen's order date and save that choice together with a
 * diner count. initView reads the order context and any already ordered items from the launching
 * Intent, then asks the presenter for cookbook categories. findCookBookCategoryOK builds a
 * combined first category, marks cookbooks already on the order as selected, and fills the left
 * category list and the right three-column grid. Tapping a category swaps what the grid shows, and
 * tapping a cookbook toggles it and records deselections in deleteMaps. save turns the selections
 * into JSON plus a comma-separated list of existing order line ids to delete, and hands both to
 * the presenter, whose success callback closes the screen.
 */
package beldara.com.stcpproduct.mvp.activity;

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
import beldara.com.stcpproduct.adapter.CookBookEditRcAdapter;
import beldara.com.stcpproduct.adapter.CookBookManageCategoryAdapter;
import beldara.com.stcpproduct.bean.BuyerCookBookOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.FindCookbookBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.addCookBookOrderBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.CookbookManageContract;
import beldara.com.stcpproduct.mvp.presenter.CookbookManagePresenter;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.ClearEditText;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCookBookListActivity extends MvpActivity<CookbookManagePresenter> implements CookbookManageContract.View{


    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.et_order_list_search)
    ClearEditText etOrderListSearch;
    @BindView(R.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R.id.lv_cookbooks)
    ListView lvCookbooks;
    @BindView(R.id.rc_greens)
    RecyclerView rcGreens;
    @BindView(R.id.activity_select_cook_book_list)
    LinearLayout activitySelectCookBookList;
    /**
     * Left-hand categories, where index 0 is the combined category built in
     * findCookBookCategoryOK. categoryAdapter renders this same list instance, so it is only
     * cleared and refilled, never reassigned.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX> itemsBeen = new ArrayList<>();
    private CookBookManageCategoryAdapter categoryAdapter;//左边的分类adapter
    private CookBookEditRcAdapter bookEditRcAdapter;//右边的cookbookitemadapter
    /**
     * Cookbooks currently shown in the grid. bookEditRcAdapter holds this same instance, so it is
     * cleared and refilled in place.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX.ItemsBean> been = new ArrayList<>();
    private UserBean userBean;
    private String canteenId;
    private String orderNo;
    private String orderDate;
    /**
     * Cookbooks already on the order, parsed from the "items" extra, and null when that extra is
     * empty. Its entries give the existing line id for each cookbook id.
     */
    private ArrayList<BuyerCookBookOrderDetailByDateBean.ItemsBean.ItemsXBean> list;
    /**
     * Index in itemsBeen of the selected category. It starts at 0 to match the combined category
     * selected on load.
     */
    private int lastPosition=0;
    private ArrayList<addCookBookOrderBean> selectList = new ArrayList<>();
    /**
     * Every cookbook of every category, used as the items of the combined category. addAll copies
     * references, so these are the same objects as in each category, and a selection made under
     * any category is seen by save, which reads only index 0.
     */
    private ArrayList<CookBookCategoryBean.ItemsBeanX.ItemsBean> allBeen = new ArrayList<>();
    private  StringBuffer deletedIds= new StringBuffer();
    /**
     * Cookbook ids the user has deselected, stored with key equal to value. save matches these
     * against list to find existing order lines to delete.
     */
    private HashMap<String,String> deleteMaps =new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cook_book_list);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.main_color),false);
        initView();
    }

    private void initView() {
        tvRightImg.setVisibility(View.VISIBLE);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvRightImg.setText(R.string.save);
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        orderNo = getIntent().getStringExtra("orderNo");
        orderDate = getIntent().getStringExtra("orderDate");
        canteenId = getIntent().getStringExtra("canteenId");
        String dinersQty=getIntent().getStringExtra("dinersQty");
        // A diner count of "0" is treated as unset, so the field stays empty and save will ask for
        // a number.
        if(!TextUtils.isEmpty(dinersQty)&&!dinersQty.equals("0")){
            etOrderListSearch.setText(dinersQty);
        }

        String canteenName = getIntent().getStringExtra("canteenName");
        String items=getIntent().getStringExtra("items");
        L.e("items="+items);
        if(!TextUtils.isEmpty(items)){
            list=new Gson().fromJson(items,new TypeToken<ArrayList<BuyerCookBookOrderDetailByDateBean.ItemsBean.ItemsXBean>>(){}.getType());
        }


        tvTitleText.setText(canteenName+" "+orderDate);
        lvCookbooks.setEmptyView(findViewById(R.id.layout_no_more));
        categoryAdapter = new CookBookManageCategoryAdapter(SelectCookBookListActivity.this,itemsBeen, new CookBookManageCategoryAdapter.OnItemCelectListener() {
            @Override
            public void onItemClick(int position) {
                // Re-tapping the selected category does nothing. Otherwise the selected flag moves
                // from lastPosition to position and the grid is refilled from the new category.
                // For example, tapping 2 while 0 is selected clears 0's flag and sets 2's.
                if (position == lastPosition) {
                    return;
                }
                itemsBeen.get(position).setSelect(true);
                itemsBeen.get(lastPosition).setSelect(false);
                lastPosition = position;
                categoryAdapter.notifyDataSetChanged();
                been.clear();
                if (itemsBeen.get(position).getItems() != null && itemsBeen.get(position).getItems().size() > 0) {
                    been.addAll(itemsBeen.get(position).getItems());
                }
                bookEditRcAdapter.notifyDataSetChanged();

            }
        });
        lvCookbooks.setAdapter(categoryAdapter);
        bookEditRcAdapter = new CookBookEditRcAdapter(this,been,new CookBookEditRcAdapter.OnClickListener() {

            @Override
            public void onCookbookClick(int position) {
                // Deselecting records the id for deletion. Reselecting removes that id again, so a
                // cookbook that is deselected and then reselected is not deleted.
                if(been.get(position).isSelect()){
                    been.get(position).setSelect(false);
                    deleteMaps.put(been.get(position).getCookBookId()+"",been.get(position).getCookBookId()+"");
                }else{
                    been.get(position).setSelect(true);
                    if(!TextUtils.isEmpty(deleteMaps.get(been.get(position).getCookBookId()+""))){
                        deleteMaps.remove(been.get(position).getCookBookId()+"");
                    }
                }
                bookEditRcAdapter.notifyDataSetChanged();
            }
        });
        rcGreens.setLayoutManager(new GridLayoutManager(this,3));
        rcGreens.setAdapter(bookEditRcAdapter);

        // Category loading starts here, and its result arrives in findCookBookCategoryOK.
        presenter.findCookBookCategory(userBean.getCustomer_code(),userBean.getUser_id()+"","1");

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
    public void findCookBookCategoryOK(CookBookCategoryBean cookBookCategoryBean) {
        // All three lists are cleared first, so a repeated result replaces the earlier data
        // instead of appending to it.
        itemsBeen.clear();
        been.clear();
        allBeen.clear();
        // With no categories nothing is added, itemsBeen stays empty, and save later finds nothing
        // selected.
        if(cookBookCategoryBean.getItems()!=null&&cookBookCategoryBean.getItems().size()>0){
            CookBookCategoryBean.ItemsBeanX allitemsBeanX=new CookBookCategoryBean.ItemsBeanX();
            allitemsBeanX.setName("全部");
            for(int i=0;i<cookBookCategoryBean.getItems().size();i++){
                // The combined list is the concatenation of every category's items in order. For
                // example, categories of 3 and 2 cookbooks give 5 entries.
                allBeen.addAll(cookBookCategoryBean.getItems().get(i).getItems());
            }
            allitemsBeanX.setItems(allBeen);
            itemsBeen.add(allitemsBeanX);
            itemsBeen.addAll(cookBookCategoryBean.getItems());
            itemsBeen.get(0).setSelect(true);
            been.addAll(itemsBeen.get(0).getItems());


        }
        // Marks cookbooks already on the order by comparing list ids, which are strings, with each
        // cookbook id converted to a string. Only the combined category is scanned, which is
        // enough because it shares its objects with the other categories.
        if(list!=null&&list.size()>0&&itemsBeen.size()>0){
            for(int i=0;i<list.size();i++){
                for(int j=0;j<itemsBeen.get(0).getItems().size();j++){
                    if(list.get(i).getCookBookId().equals(itemsBeen.get(0).getItems().get(j).getCookBookId()+"")){
                        itemsBeen.get(0).getItems().get(j).setSelect(true);
                    }
                }
            }
        }

        bookEditRcAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void findCookBookOK(FindCookbookBean findCookbookBean) {

    }

    @Override
    public void showError(String error) {
        T.showLong(this, error);
    }

    @Override
    public void addCookBookOrderOK() {
        // Sets the static CookbookOrdersActivity.add flag before closing this screen.
        CookbookOrdersActivity.add = true;
        finish();
    }

    @OnClick({R.id.iv_left_img, R.id.tv_right_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.tv_right_img:
                save();
                break;
        }
    }

    private void save() {
        // Both accumulators are reset, so repeated taps on save, for example after a validation
        // message, do not carry over earlier entries.
        selectList.clear();
        deletedIds.setLength(0);
        String count = etOrderListSearch.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            T.showLong(this, R.string.pls_input_num);
            return;
        }

        // Only the combined category is read, so each selected cookbook is counted once whichever
        // category is showing.
        if (itemsBeen.size() > 0) {
            if (itemsBeen.get(0).getItems() != null & itemsBeen.get(0).getItems().size() > 0) {
                List<CookBookCategoryBean.ItemsBeanX.ItemsBean> items = itemsBeen.get(0).getItems();

                for(int i=0;i<items.size();i++){
                    if (items.get(i).isSelect()) {
                        L.e("选中的菜谱","菜谱id="+items.get(i).getCookBookId()+"菜谱名称="+items.get(i).getCookBookName());
                        addCookBookOrderBean addCookBook= new addCookBookOrderBean();
                        addCookBook.setCookbookId(items.get(i).getCookBookId()+"");
                        // For a cookbook already on the order, the existing line id is copied so
                        // the presenter receives it with the cookbook id. New cookbooks leave it
                        // unset.
                        if(list!=null&&list.size()>0){
                            for(int j=0;j<list.size();j++){
                                if(list.get(j).getCookBookId().equals(items.get(i).getCookBookId()+"")){
                                    addCookBook.setId(list.get(j).getId());
                                    break;
                                }
                            }
                        }

                        selectList.add(addCookBook);

                    }
                }
            }
        }
        if(list!=null&&list.size()>0&&deleteMaps.size()>0){
            for(String s:deleteMaps.keySet()){
                for(int i=0;i<list.size();i++){
                    if(s.equals(list.get(i).getCookBookId())){
                        deletedIds.append(list.get(i).getId());
                        deletedIds.append(",");
                        break;
                    }
                }
            }
            if(deletedIds.length()>0){
                deletedIds.deleteCharAt(deletedIds.length()-1);
            }

        }
        // Saving requires at least one selected cookbook. Deletions alone are not sent.
        if (selectList.size() <= 0) {
            T.showLong(this, R.string.pls_add_cookbook);
            return;
        }

        String json =new Gson().toJson(selectList);
        presenter.addCookBookOrder(userBean.getCustomer_code(),userBean.getUser_id()+"",orderNo,orderDate,canteenId,count,deletedIds.toString(),json);


    }
}
