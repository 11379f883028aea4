/*
 * Builds or edits one cookbook entry: a name, an optional picture, a category and a list of
 * ingredient goods, each with an optional minimum and maximum dosage. If the intent carries an
 * "id", initView asks the presenter to load that cookbook, and viewCookBookOK fills the shared
 * varietyBeen list that backs lvFoods. Ingredients are added either by a search popup (keyboard or
 * voice search, results in searchedVariety) or by AddCustomerGoodsActivity returning a JSON row in
 * onActivityResult. Both routes go through addGoods, which skips goods numbers already listed.
 * save validates the rows and sends them as JSON through presenter.editCookBook. Every presenter
 * call reads the customer code and user id from the userBean intent extra.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.AddCookBookAdapter;
import beldara.com.stcpproduct.adapter.CookBookCatogeryRcAdapter;
import beldara.com.stcpproduct.adapter.SearchGoodsAdapter;
import beldara.com.stcpproduct.bean.AddCookbookBean;
import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.CookbookVarietyBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.SearchVarietyBean;
import beldara.com.stcpproduct.bean.UnitItemsBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.ViewCookBookBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.AddCookBookContract;
import beldara.com.stcpproduct.mvp.presenter.AddCookBookPresenter;
import beldara.com.stcpproduct.util.BitmapUtils;
import beldara.com.stcpproduct.util.KeybordUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.PermissionUtil;
import beldara.com.stcpproduct.util.PictureProcessingUtil;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.util.VoiceDictUtils;
import beldara.com.stcpproduct.widget.ClearEditText;
import beldara.com.stcpproduct.widget.FixationHeigthListView;
import beldara.com.stcpproduct.widget.popupwindow.BottomPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.MercBianhaoDialog;

import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the contract's View, whose callbacks the presenter invokes after each request completes,
 * and as a plain click listener for the cuisine and ingredient rows wired in initView.
 */
public class AddCookBookActivity extends MvpActivity<AddCookBookPresenter> implements AddCookBookContract.View, View.OnClickListener {


    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.bt_delete_cookbook)
    Button btDeleteCookbook;
    @BindView(R.id.activity_add_cook_book)
    LinearLayout activityAddCookBook;
    @BindView(R.id.ll_add_img)
    LinearLayout llAddImg;
    @BindView(R.id.et_order_list_search)
    ClearEditText etOrderListSearch;
    @BindView(R.id.iv_add_food)
    ImageView ivAddFood;
    @BindView(R.id.lv_foods)
    ListView lvFoods;
    @BindView(R.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.iv_food_img)
    ImageView ivFoodImg;
    @BindView(R.id.tv_foods)
    TextView tvFoods;
    @BindView(R.id.tv_greens_name)
    TextView tvGreensName;
    @BindView(R.id.tv_greens_number)
    TextView mTvGreensNumber;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.tv_category_ingredients)
    TextView mTvIngredients;
    /**
     * Each popup field holds the most recent instance so its own listeners and later presenter
     * callbacks can check isShowing and dismiss it.
     */
    private CommonPopupWindow selectFood;
    private CommonPopupWindow deleteCookbook;
    private CommonPopupWindow addCategoryPopup;
    private CookBookCatogeryRcAdapter cookBookCatogeryRcAdapter;
    /**
     * Ingredient rows shown by cookBookAdapter. Positions handed out by the adapter's callbacks,
     * and the position echoed back by deleteCookBookGoodsOK, index into this list, so it must not
     * be reordered while a delete request is pending.
     */
    private ArrayList<CookbookVarietyBean> varietyBeen = new ArrayList<>();
    /**
     * Rows that came from the server in viewCookBookOK. onItemDelete matches ids against this list
     * to choose between a server delete and a local removal.
     */
    private ArrayList<CookbookVarietyBean> deleteItems = new ArrayList<>();
    private AddCookBookAdapter cookBookAdapter;
    private PermissionUtil permissionUtil;
    private PictureProcessingUtil pictureProcessingUtil;
    /**
     * File written from the last picked or captured picture. When it is set and exists, save uses
     * the editCookBook overload that uploads it.
     */
    private File img;
    private VoiceDictUtils instance;
    private CommonPopupWindow editPopup;
    /**
     * Popups post OPEN_EDIT with a 200 ms delay, and this handler then runs hintKbOne on the main
     * thread after the popup is already on screen.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_EDIT:
                    hintKbOne();
                    break;
            }
        }
    };
    private EditText et_edit;
    /**
     * Categories shown in the add-category popup. They are appended when the popup is built and
     * cleared on its dismiss, so reopening it does not duplicate entries.
     */
    private List<CookBookCategoryBean.ItemsBeanX> items = new ArrayList<>();
    private EditText et_search;
    private static final int OPEN_EDIT = 1;
    private ProgressBar pv_progressBar;
    private ScrollView sv_goods_list;
    private SearchGoodsAdapter searchGoodsAdapter;
    /**
     * Search result groups backing searchGoodsAdapter. They are replaced on each result and
     * cleared whenever the search popup closes.
     */
    private ArrayList<SearchVarietyBean.ItemsBeanX> customerItems = new ArrayList<>();
    private UserBean userBean;
    /**
     * True from the moment a keyboard search is sent until searchedVariety or showError runs.
     * While it is true, further keyboard searches and voice results do not start another request.
     */
    private boolean isSearching = false;
    /**
     * Stays empty for a new cookbook and takes the server id once one is loaded. It is sent with
     * saves and ingredient deletions.
     */
    private String cookbookId = "";
    private StringBuffer deleteStrs = new StringBuffer();
    /**
     * Stays "0" until a category is picked in the category popup or read from a loaded cookbook.
     */
    private String categoryId = "0";
    private String category;
    /**
     * Raw "id" extra. When it is non-empty, a cookbook is loaded for editing, and the same value
     * is the target of the whole-cookbook delete.
     */
    private String id1;
    @BindView(R.id.tv_cuisine_name)
    TextView mTvCuisineName;
    private TextView mTvCuisine;

    /**
     * toggleSoftInput flips the keyboard: it shows it when hidden and hides it when shown. Calling
     * it right after a popup opens brings the keyboard up for that popup's field.
     */
    protected void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * ButterKnife must bind before initView, because initView writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cook_book);
        ButterKnife.bind(this);
        //沉浸式状态栏
        StatusBarCompat.setStatusBarColor(this, getResources().getColor((R.color.main_color)), false);

        initView();
    }

    /**
     * The list adapter is attached before the load request is sent, because viewCookBookOK
     * notifies cookBookAdapter.
     */
    private void initView() {
        // Read first, because the load request below and every later presenter call dereference
        // it.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        tvTitleText.setText("菜谱新增");
        tvRightImg.setVisibility(View.VISIBLE);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvRightImg.setText(R.string.save);
        // A red "*" is prefixed through Html.fromHtml to mark each required field label.
        String p1 = "<font color='#ff0000'>*</font>" + getString(R.string.food);
        String p2 = "<font color='#ff0000'>*</font>" + getString(R.string.greens_name2);
        String p3 = "<font color='#ff0000'>*</font>" + getString(R.string.category2);

        tvFoods.setText(Html.fromHtml(p1));
        tvGreensName.setText(Html.fromHtml(p2));
        tvCategoryName.setText(Html.fromHtml(p3));

        mTvCuisineName.setText(Html.fromHtml("<font color='#ff0000'>*</font>" + "所属菜系"));
        mTvGreensNumber.setText(Html.fromHtml("<font color='#ff0000'>*</font>" +"菜品编号"));
        mTvIngredients.setText(Html.fromHtml("<font color='#ff0000'>*</font>" +"所需食材"));

        // actionId 6 is EditorInfo.IME_ACTION_DONE. That action hides the keyboard, drops focus
        // from the name field and is reported as consumed. Any other action returns false so
        // default handling runs.
        etOrderListSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSuccess = false;
                if (actionId == 6) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etOrderListSearch.getApplicationWindowToken(), 0);
                    }
                    etOrderListSearch.clearFocus();
                    isSuccess = true;
                }
                return isSuccess;
            }
        });
        // The chosen bitmap is shown at once. It is also saved through BitmapUtils, and the
        // resulting file is kept in img for the next save.
        pictureProcessingUtil = PictureProcessingUtil.getInstance(this, new PictureProcessingUtil.PictureListener() {
            @Override
            public void getPicture(String path, Bitmap bitmap) {
                ivFoodImg.setImageBitmap(bitmap);
                img = BitmapUtils.saveImageToGallery(AddCookBookActivity.this, bitmap);

            }
        });
        // The adapter receives the same varietyBeen instance, so any change to that list followed
        // by notifyDataSetChanged redraws lvFoods.
        cookBookAdapter = new AddCookBookAdapter(this, varietyBeen, new AddCookBookAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(final int position) {
                // A linear scan by id. If the row matches one loaded from the server, the
                // presenter deletes it remotely and deleteCookBookGoodsOK later removes the same
                // position. Any other row is removed from the list immediately.
                boolean isdelete = false;
                for (int i = 0; i < deleteItems.size(); i++) {
                    if (varietyBeen.get(position).getId().equals(deleteItems.get(i).getId())) {
                        isdelete = true;
                        break;
                    }

                }
                if (isdelete) {
                    presenter.deleteCookBookGoods(userBean.getCustomer_code(), "" + userBean.getUser_id(), cookbookId, varietyBeen.get(position).getId(), position);
                } else {
                    varietyBeen.remove(position);
                    cookBookAdapter.notifyDataSetChanged();
                }


            }

            // Type 0 selects the minimum dosage and type 1 the maximum. showEditPopup writes to
            // the row at this position accordingly.
            @Override
            public void editMinDosage(int position) {

                showEditPopup(position, 0);

            }

            @Override
            public void editMaxDosage(int position) {
                showEditPopup(position, 1);
            }
        });
        lvFoods.setAdapter(cookBookAdapter);
        // A non-empty id switches the screen to edit mode. viewCookBookOK then fills the rows and
        // reveals the delete button.
        id1 = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id1)) {
            presenter.viewCookBook(userBean.getCustomer_code(), "" + userBean.getUser_id(), id1);
        }

        // These rows are looked up directly, and this activity is set as their click listener, so
        // taps land in onClick at the end rather than in onViewClicked.
        mTvCuisineName = (TextView) findViewById(R.id.tv_cuisine_name);
        mTvGreensNumber = (TextView) findViewById(R.id.tv_greens_number);
        mTvCuisine = (TextView) findViewById(R.id.tv_cuisine);
        mTvCuisine.setOnClickListener(this);
        mTvIngredients = (TextView) findViewById(R.id.tv_Ingredients);
        mTvIngredients.setOnClickListener(this);
    }

    /**
     * The presenter is given this activity as its View so it can call the callbacks below.
     */
    @Override
    protected AddCookBookPresenter createPresenter() {
        return new AddCookBookPresenter(this);
    }

    /**
     * ButterKnife routes taps on these ids here. The category row opens MercBianhaoDialog with
     * request code 0, the same launch as the cuisine row in onClick.
     */
    @OnClick({R.id.iv_left_img, R.id.iv_add_food, R.id.ll_add_img, R.id.bt_delete_cookbook, R.id.tv_right_img, R.id.tv_category})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.iv_add_food:
                showSelectFoodPopup();
                break;
            case R.id.tv_category:
                startActivityForResult(new Intent(this, MercBianhaoDialog.class)
                                .putExtra("品类", "123"),0);
                break;
            case R.id.ll_add_img:
                showAddImgPopup();

                break;
            case R.id.bt_delete_cookbook:
                deleteCookbook();
                break;
            case R.id.tv_right_img:
                save();
                break;
        }
    }

    /**
     * Opens a confirmation popup. The left button only closes it. The right button asks the
     * presenter to delete cookbook id1, and deleteCookBookOK then closes the screen.
     */
    private void deleteCookbook() {
        deleteCookbook = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_delete_cookbook)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView title = (TextView) view.findViewById(R.id.tv_title);
                        TextView left = (TextView) view.findViewById(R.id.tv_left);
                        TextView right = (TextView) view.findViewById(R.id.tv_right);
                        title.setText(R.string.delete_cookbook);
                        left.setOnClickListener(new View.OnClickListener() {//点击事件
                            @Override
                            public void onClick(View v) {
                                if (deleteCookbook != null && deleteCookbook.isShowing()) {
                                    deleteCookbook.dismiss();
                                }

                            }
                        });
                        right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The request is only sent while this popup is still showing, so a
                                // tap that arrives after dismissal does nothing.
                                if (deleteCookbook != null && deleteCookbook.isShowing()) {
                                    presenter.deleteCookBook(userBean.getCustomer_code(), "" + userBean.getUser_id(), id1);
                                    deleteCookbook.dismiss();
                                }
                            }
                        });


                    }
                })
                .setOutsideTouchable(true)
                .create();
        deleteCookbook.showAtLocation(activityAddCookBook, Gravity.CENTER, 0, 0);
    }

    /**
     * Both loading calls delegate to the base activity's indicator.
     */
    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    /**
     * Besides showing the message, an open search popup is closed and the pending-search flag is
     * reset, so a failed search does not block the next one. Closing it also clears customerItems
     * through its dismiss listener.
     */
    @Override
    public void showError(String msg) {
        T.showLong(this, msg);
        if (selectFood != null && selectFood.isShowing()) {
            if (isSearching) {
                isSearching = false;
            }
            selectFood.dismiss();
        }
    }

    /**
     * A dosage typed here is applied twice: on the Done action (even when empty) and again on
     * dismiss (only when non-empty). For example, with type 0 and "2.5" entered, Done sets min
     * dosage to "2.5" and the dismiss that follows writes "2.5" again. Pressing Done on an empty
     * field clears the dosage, and the dismiss then returns early.
     */
    private void showEditPopup(final int position, final int type) {
        editPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_edittext)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        et_edit = (EditText) view.findViewById(R.id.et_edit);
                        et_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                boolean isSuccess = false;
                                // 6 is EditorInfo.IME_ACTION_DONE, matching the name field's
                                // handling in initView.
                                if (actionId == 6) {
                                    String str = et_edit.getText().toString().trim();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    if (imm.isActive()) {
                                        imm.hideSoftInputFromWindow(et_edit.getApplicationWindowToken(), 0);
                                    }
                                    if (type == 0) {
                                        varietyBeen.get(position).setMinDosage(str);
                                        cookBookAdapter.notifyDataSetChanged();
                                    } else {
                                        varietyBeen.get(position).setMaxDosage(str);
                                        cookBookAdapter.notifyDataSetChanged();
                                    }
                                    editPopup.dismiss();
                                    isSuccess = true;
                                }
                                return isSuccess;
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        editPopup.showAtLocation(activityAddCookBook, Gravity.TOP, 0, 0);
        // Opens the keyboard for et_edit after the popup has been shown.
        mHandler.sendEmptyMessageDelayed(OPEN_EDIT, 200);
        editPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // et_edit is assigned in getChildView while create() builds the popup, so it
                // refers to this popup's field by the time dismiss fires.
                String edit = et_edit.getText().toString().trim();
                if (TextUtils.isEmpty(edit)) {
                    return;
                }
                if (type == 0) {
                    varietyBeen.get(position).setMinDosage(edit);
                    cookBookAdapter.notifyDataSetChanged();
                } else {
                    varietyBeen.get(position).setMaxDosage(edit);
                    cookBookAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    /**
     * Called by the presenter with the category list. Tapping a chip stores its name and id, shows
     * them in tvCategory and closes the popup. The delete action goes through a confirmation
     * dialog first.
     */
    @Override
    public void showAddFoodPopup(final CookBookCategoryBean bookCategoryBean) {
        addCategoryPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_add_foods)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        RecyclerView rc_catogery = (RecyclerView) view.findViewById(R.id.rc_catogery);
                        FlowLayoutManager manager = new FlowLayoutManager();
                        rc_catogery.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(5)));

                        rc_catogery.setLayoutManager(manager);
                        // Appended rather than replaced. This relies on the dismiss listener below
                        // clearing items before the next opening.
                        items.addAll(bookCategoryBean.getItems());
                        cookBookCatogeryRcAdapter = new CookBookCatogeryRcAdapter(AddCookBookActivity.this, items, new CookBookCatogeryRcAdapter.CatogeryListener() {
                            @Override
                            public void onCategoryClick(int position) {
                                if (tvCategory.getVisibility() != View.VISIBLE) {
                                    tvCategory.setVisibility(View.VISIBLE);
                                }
                                tvCategory.setText(items.get(position).getName());
                                tvCategory.setTextColor(getResources().getColor(R.color.main_text_color));
                                category = items.get(position).getName();
                                // Stored as a string because save passes categoryId to
                                // editCookBook as text.
                                categoryId = "" + items.get(position).getId();
                                addCategoryPopup.dismiss();
                            }

                            @Override
                            public void onDelete(int position) {
                                deleteCatogory(position);
                            }
                        });
                        rc_catogery.setAdapter(cookBookCatogeryRcAdapter);
                        ImageView iv_add_category = (ImageView) view.findViewById(R.id.iv_add_category);
                        // Only acts while tvCategory is visible: it hides the category text and
                        // closes the popup. When the text is already hidden, the tap does nothing.
                        iv_add_category.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tvCategory.getVisibility() == View.VISIBLE) {
                                    tvCategory.setVisibility(View.GONE);
                                    addCategoryPopup.dismiss();
                                }

                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Anchored just below the category row.
        addCategoryPopup.showAsDropDown(tvCategory);
        addCategoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                items.clear();
            }
        });
    }

    /**
     * Confirms before deleting. The category id and its position go to the presenter, and
     * deleteCookBookCategoryOK later removes that same position from items.
     */
    private void deleteCatogory(final int position) {
        CallPhoneDialog.getInstance(AddCookBookActivity.this, getString(R.string.delete_category)
                , getString(R.string.cancel), getString(R.string.affirm)
                , new CallPhoneDialog.CallPhoneListener() {

                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        presenter.deleteCookBookCategory(userBean.getCustomer_code(), "" + userBean.getUser_id(), "" + items.get(position).getId(), position);
                    }
                }).show();
    }


    /**
     * On API 18 and above, the camera permission goes through PermissionUtil with request code 4.
     * Its result arrives in onRequestPermissionsResult, and the source picker opens only on agree.
     * Below 18 the picker opens directly. In both branches the gallery choice calls byCancel.
     */
    private void showAddImgPopup() {
        if (Build.VERSION.SDK_INT >= 18) {
            permissionUtil = new PermissionUtil(Manifest.permission.CAMERA, 4, AddCookBookActivity.this, new PermissionUtil.PermissionListener() {
                @Override
                public void forbid() {
                    T.showLong(AddCookBookActivity.this, "需要同意拍照权限才能继续使用哦");
                }

                @Override
                public void agree() {
                    BottomPopupWindow.getInstance(AddCookBookActivity.this, new BottomPopupWindow.BottomPopupListener() {
                        @Override
                        public void onCamera() {
                            pictureProcessingUtil.byCamera();
                        }

                        @Override
                        public void onGallery() {
                            pictureProcessingUtil.byCancel();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).openWindow();
                }
            });
        } else {
            BottomPopupWindow.getInstance(AddCookBookActivity.this, new BottomPopupWindow.BottomPopupListener() {
                @Override
                public void onCamera() {
                    pictureProcessingUtil.byCamera();
                }

                @Override
                public void onGallery() {
                    pictureProcessingUtil.byCancel();
                }

                @Override
                public void onCancel() {

                }
            }).openWindow();
        }

    }

    /**
     * Search popup for adding ingredients. It offers a text field with search action, voice input,
     * a results list and an add-new-goods button. The results list is backed by customerItems,
     * which searchedVariety fills.
     */
    private void showSelectFoodPopup() {
        selectFood = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_speech_input)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        et_search = (EditText) view.findViewById(R.id.et_search);
                        final CheckBox cb_speech_input = (CheckBox) view.findViewById(R.id.cb_speech_input);
                        final RelativeLayout rc_voice = (RelativeLayout) view.findViewById(R.id.rc_voice);
                        ImageView iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
                        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
                        TextView bt_clear_edit = (TextView) view.findViewById(R.id.bt_clear_edit);
                        final ImageView iv_add_goods = (ImageView) view.findViewById(R.id.iv_add_goods);
                        pv_progressBar = (ProgressBar) view.findViewById(R.id.pv_progressBar);
                        sv_goods_list = (ScrollView) view.findViewById(R.id.sv_goods_list);
                        final FixationHeigthListView fhlv_orders = (FixationHeigthListView) view.findViewById(R.id.fhlv_orders);
                        // A non-empty name is sent to findGoodsCategory. An empty field only shows
                        // a prompt.
                        iv_add_goods.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String name = et_search.getText().toString().trim();

                                if (!TextUtils.isEmpty(name)) {
                                    presenter.findGoodsCategory(userBean.getCustomer_code(), "" + userBean.getUser_id(), name);
                                } else {
                                    T.showLong(AddCookBookActivity.this, R.string.pls_input_name);
                                }

                            }
                        });
                        searchGoodsAdapter = new SearchGoodsAdapter(AddCookBookActivity.this, customerItems, new SearchGoodsAdapter.onTagSelectListener() {
                            @Override
                            public void onItemSelected(int groupPosition, int childPosition) {


                                // Unit choice: a null unit list leaves unit id 0 and name null. A
                                // single unit is taken as is. With several units, the first one
                                // flagged default is taken. If none is flagged, or the list is
                                // empty, unit id 0 and name null remain. Example: units [box, kg
                                // (default)] gives kg.
                                SearchVarietyBean.ItemsBeanX.ItemsBean itemsBean = customerItems.get(groupPosition).getItems().get(childPosition);
                                int unitId = 0;
                                String unitName = null;
                                List<UnitItemsBean> unitItems = itemsBean.getUnitItems();

                                if (unitItems == null) {
                                    unitName = null;
                                    unitId = 0;
                                } else if (unitItems != null && itemsBean.getUnitItems().size() == 1) {
                                    unitId = itemsBean.getUnitItems().get(0).getUnitId();
                                    unitName = itemsBean.getUnitItems().get(0).getUnitName();
                                } else if (itemsBean.getUnitItems() != null && itemsBean.getUnitItems().size() > 1) {
                                    for (int i = 0; i < itemsBean.getUnitItems().size(); i++) {
                                        if (itemsBean.getUnitItems().get(i).isDefault()) {
                                            unitId = itemsBean.getUnitItems().get(i).getUnitId();
                                            unitName = itemsBean.getUnitItems().get(i).getUnitName();
                                            break;
                                        }
                                    }
                                }
                                // The row is built from the chosen goods, with the unit picked
                                // above and the full unit list attached. addGoods drops it when
                                // its goods number is already listed, but the popup closes either
                                // way.
                                CookbookVarietyBean varietyBean = new CookbookVarietyBean(
                                        "", "", "0", "", unitName, "",
                                        "", itemsBean.getGoodsNo(), itemsBean.getGoodsName(), "", itemsBean.getGoodsType(), itemsBean.getGoodsShortNo() + "", unitId,itemsBean.getUnitItems(),"");
                                addGoods(varietyBean);
                                selectFood.dismiss();
                            }
                        });
                        fhlv_orders.setAdapter(searchGoodsAdapter);
                        // Checking the box switches to voice mode: the text field is disabled, the
                        // voice panel shown and the keyboard closed. Unchecking reverses this and
                        // opens the keyboard.
                        cb_speech_input.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    et_search.setEnabled(false);
                                    rc_voice.setVisibility(View.VISIBLE);
                                    if (KeybordUtils.isSoftInputShow(AddCookBookActivity.this)) {
                                        KeybordUtils.closeKeybord(et_search, AddCookBookActivity.this);
                                    }
                                } else {
                                    et_search.setEnabled(true);
                                    rc_voice.setVisibility(View.GONE);
                                    KeybordUtils.openKeybord(et_search, AddCookBookActivity.this);
                                }
                            }
                        });
                        iv_voice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without RECORD_AUDIO, the user either gets a dialog leading to
                                // the app's settings page (when the rationale should be shown) or
                                // is asked directly with request code 3.
                                int checkPMS = ContextCompat.checkSelfPermission(AddCookBookActivity.this, Manifest.permission.RECORD_AUDIO);
                                if (checkPMS != PackageManager.PERMISSION_GRANTED) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(AddCookBookActivity.this, Manifest.permission.RECORD_AUDIO)) {
                                        CallPhoneDialog.getInstance(AddCookBookActivity.this, getString(R.string.pls_consent_write)
                                                , getString(R.string.cancel), getString(R.string.go_to_setting), true
                                                , new CallPhoneDialog.CallPhoneListener() {
                                                    @Override
                                                    public void onLeftClick() {

                                                    }

                                                    @Override
                                                    public void onRightClick() {
                                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                                        Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                        startActivity(intent1);
                                                    }
                                                }).show();
                                    } else {
                                        ActivityCompat.requestPermissions(AddCookBookActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                                    }
                                } else {
                                    // A new VoiceDictUtils is created on each tap. Its recognized
                                    // text replaces the field content and starts a search unless a
                                    // keyboard search is pending. The search is also logged as an
                                    // analytics event whose typeName marks it as voice.
                                    instance = new VoiceDictUtils(AddCookBookActivity.this, new VoiceDictUtils.DictateResultListener() {
                                        @Override
                                        public void onResult(String results) {
                                            et_search.setText(results);
                                            if (!isSearching) {
                                                HashMap<String, String> value = new HashMap<String, String>();
                                                value.put("typeName", "语音搜索");
                                                MobclickAgent.onEvent(AddCookBookActivity.this, "goods_Join_Type", value);
                                                matchGoods(results);
                                            }
                                        }
                                    });
                                    instance.starWrite();
                                }
                            }
                        });
                        bt_clear_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                et_search.setText("");
                            }
                        });
                        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                boolean isSuccess = false;
                                // Search action: a non-empty name with no pending search shows the
                                // progress bar and the add button, sets isSearching, logs a
                                // keyboard-typed analytics event and sends the search. An empty
                                // name clears the result list and hides both views. The action is
                                // reported as consumed in both cases.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                    String name = et_search.getText().toString().trim();

                                    if (!TextUtils.isEmpty(name)) {
                                        if (!isSearching) {
                                            pv_progressBar.setVisibility(View.VISIBLE);
                                            iv_add_goods.setVisibility(View.VISIBLE);
                                            isSearching = true;
                                            HashMap<String, String> value = new HashMap<String, String>();
                                            value.put("typeName", "键盘搜索");
                                            MobclickAgent.onEvent(AddCookBookActivity.this, "goods_Join_Type", value);
                                            matchGoods(name);
                                        }
                                    } else {
                                        if (selectFood != null && selectFood.isShowing()) {
                                            customerItems.clear();
                                            iv_add_goods.setVisibility(View.GONE);
                                            pv_progressBar.setVisibility(View.GONE);

                                            if (searchGoodsAdapter != null) {
                                                searchGoodsAdapter.notifyDataSetChanged();
                                            }


                                        }

                                    }
                                    isSuccess = true;

                                }
                                return isSuccess;
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        // Shown at the bottom of the screen. The delayed message opens the keyboard for et_search,
        // and dismissal clears the results so the next opening starts empty.
        selectFood.showAtLocation(activityAddCookBook, Gravity.BOTTOM, 0, 0);
        mHandler.sendEmptyMessageDelayed(OPEN_EDIT, 200);
        selectFood.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                customerItems.clear();
            }
        });
    }

    /**
     * Request code for AddCustomerGoodsActivity, matched in onActivityResult to read the returned
     * row.
     */
    public static final int CUSTOMER_GOODS = 0x123;

    /**
     * Closes the search popup, then opens AddCustomerGoodsActivity with the category as JSON, the
     * typed name and the user. The new row comes back as a "varietyBean" JSON extra.
     */
    @Override
    public void showAddGoodsPopup(String name1, GoodsCategoryBean goodsCategoryBean) {
        if (selectFood != null && selectFood.isShowing()) {
            selectFood.dismiss();
        }
        Intent i = new Intent(AddCookBookActivity.this, AddCustomerGoodsActivity.class);
        i.putExtra("category", new Gson().toJson(goodsCategoryBean));
        i.putExtra("name", name1);
        i.putExtra("userBean", userBean);
        startActivityForResult(i, CUSTOMER_GOODS);
    }

    /**
     * Results are applied only while the search popup is open; otherwise only the pending flag is
     * reset. On the first result after a keyboard search, the progress bar is swapped for the
     * list. A null or empty item list leaves the list empty. hideLoading runs on every path.
     */
    @Override
    public void searchedVariety(SearchVarietyBean searchVarietyBean) {
        if (selectFood != null && selectFood.isShowing()) {
            if (isSearching) {
                pv_progressBar.setVisibility(View.GONE);
                sv_goods_list.setVisibility(View.VISIBLE);
                isSearching = false;
            }
            customerItems.clear();
            if (searchVarietyBean.getItems() != null && searchVarietyBean.getItems().size() > 0) {
                customerItems.addAll(searchVarietyBean.getItems());

            }
            searchGoodsAdapter.notifyDataSetChanged();
        } else {
            isSearching = false;
        }
        hideLoading();
    }

    @Override
    public void addGoodsed(AddCustomerGoodsBean addCustomerGoodsBean) {

    }

    /**
     * Deduplicates by goods number. With rows "A01" and "B02" listed, adding another "A01" returns
     * without change, while "C03" is appended and the list redrawn.
     */
    private void addGoods(CookbookVarietyBean varietyBean) {
        for (int i = 0; i < varietyBeen.size(); i++) {
            if (varietyBeen.get(i).getGoodsNo().equals(varietyBean.getGoodsNo())) {
                return;

            }

        }
        varietyBeen.add(varietyBean);
        cookBookAdapter.notifyDataSetChanged();
    }

    /**
     * A successful save shows a toast and closes the screen.
     */
    @Override
    public void editCookBookOK() {
        T.showLong(this, R.string.save_succeed);
        finish();

    }

    /**
     * Rebuilds the rows from the loaded cookbook. Each row is also recorded in deleteItems, so
     * deleting it later goes through the server. The numeric id becomes a string so it can be
     * compared with row ids in onItemDelete.
     */
    @Override
    public void viewCookBookOK(ViewCookBookBean viewCookBookBean) {
        varietyBeen.clear();
        if (viewCookBookBean.getItems() != null && viewCookBookBean.getItems().size() > 0) {
            for (int i = 0; i < viewCookBookBean.getItems().size(); i++) {
                CookbookVarietyBean varietyBean = new CookbookVarietyBean();
                ViewCookBookBean.ItemsBean itemsBean = viewCookBookBean.getItems().get(i);
                varietyBean.setMaxDosage(itemsBean.getMaxDosage());
                varietyBean.setMinDosage(itemsBean.getMinDosage());
                varietyBean.setId(itemsBean.getId() + "");
                varietyBean.setUnitId(itemsBean.getUnitId());
                varietyBean.setGoodsType(itemsBean.getGoodsType());
                varietyBean.setGoodsNo(itemsBean.getGoodsNo());
                varietyBean.setGoodsName(itemsBean.getGoodsName());
                varietyBeen.add(varietyBean);
                deleteItems.add(varietyBean);
            }
        }
        // The cookbook name goes into etOrderListSearch, which is the field save reads as the
        // name.
        etOrderListSearch.setText(viewCookBookBean.getCookbookName());
        cookbookId = viewCookBookBean.getId() + "";
        // categoryId is always taken from the server. The category text and name are applied only
        // while tvCategory is visible.
        categoryId = viewCookBookBean.getCategoryId() + "";
        if (tvCategory.getVisibility() == View.VISIBLE) {
            tvCategory.setText(viewCookBookBean.getCategoryName());
            tvCategory.setTextColor(getResources().getColor(R.color.main_text_color));
            category = viewCookBookBean.getCategoryName();
        }
        cookBookAdapter.notifyDataSetChanged();
        // The picture loads only for a non-empty URL, with a placeholder drawable on failure. The
        // rows were already notified above.
        if (!TextUtils.isEmpty(viewCookBookBean.getImage())) {
            Glide.with(this).load(viewCookBookBean.getImage()).error(R.drawable.loading01).into(ivFoodImg);
            Glide.with(this).load(viewCookBookBean.getImage()).error(R.drawable.loading01).into(ivFoodImg);
        }
        // Revealed only here, so the delete button appears only after a cookbook has loaded.
        if (btDeleteCookbook.getVisibility() == View.GONE) {
            btDeleteCookbook.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes the deleted category only while its popup is open. Once it has closed, items has
     * been cleared and position no longer applies.
     */
    @Override
    public void deleteCookBookCategoryOK(int position) {
        if (addCategoryPopup != null && addCategoryPopup.isShowing()) {
            items.remove(position);
            cookBookCatogeryRcAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteCookBookOK() {
        finish();
    }

    /**
     * Position is the one passed to deleteCookBookGoods in onItemDelete. It must still point at
     * the same row in varietyBeen when this runs.
     */
    @Override
    public void deleteCookBookGoodsOK(int position) {
        varietyBeen.remove(position);
        cookBookAdapter.notifyDataSetChanged();
    }

    /**
     * Searches goods by name only, with the other two filters left null. Results return through
     * searchedVariety.
     */
    private void matchGoods(String name) {
        presenter.findGoods(userBean.getCustomer_code(), "" + userBean.getUser_id(), null, name, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled screens change nothing. Every request code other
        // than CUSTOMER_GOODS, including the 0 used by the category and ingredient screens, is
        // handed to pictureProcessingUtil.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CUSTOMER_GOODS:
                    // The returned JSON is parsed back into a row and goes through addGoods, so a
                    // goods number that is already listed is dropped.
                    String varietyJson = data.getStringExtra("varietyBean");
                    CookbookVarietyBean varietyBean = new Gson().fromJson(varietyJson, new TypeToken<CookbookVarietyBean>() {
                    }.getType());
                    addGoods(varietyBean);
                    break;
                default:
                    pictureProcessingUtil.dealWithResult(requestCode, data);
                    break;

            }
        }
    }

    /**
     * Validation runs in order, and the first failure shows a toast and returns without sending
     * anything. The name must be non-empty and at most 10 characters. Each row needs both dosages
     * or neither, no dosage equal to the exact string "0", and min not above max. At least one row
     * is required.
     */
    private void save() {
        String name = etOrderListSearch.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            T.showLong(this, R.string.pls_input_cookbook_name);
            return;
        } else if (name.length() > 10) {
            T.showLong(this, R.string.cookbook_length_out_put);
            return;
        }
        ArrayList<AddCookbookBean> cookbookBeen = new ArrayList<>();
        for (int i = 0; i < varietyBeen.size(); i++) {
            CookbookVarietyBean varietyBean = varietyBeen.get(i);
            AddCookbookBean addCookbookBean = new AddCookbookBean();
            // Only rows loaded from the server carry an id, so new rows are sent without one.
            if (!TextUtils.isEmpty(varietyBean.getId())) {
                addCookbookBean.setId(varietyBean.getId());
            }
            addCookbookBean.setUnitId(varietyBean.getUnitId());
            addCookbookBean.setGoodsType(varietyBean.getGoodsType());
            addCookbookBean.setGoodsCode(varietyBean.getGoodsNo());
            // Exactly one dosage filled is rejected. For example, min "2" with an empty max fails
            // here, while both empty passes and sends no dosages.
            if ((!TextUtils.isEmpty(varietyBean.getMinDosage()) && TextUtils.isEmpty(varietyBean.getMaxDosage()))
                    || (!TextUtils.isEmpty(varietyBean.getMaxDosage()) && TextUtils.isEmpty(varietyBean.getMinDosage()))) {
                T.showLong(this, R.string.pls_input_dosage);
                return;
            }

            if ("0".equals(varietyBean.getMinDosage()) || "0".equals(varietyBean.getMaxDosage())) {
                T.showLong(this, R.string.pls_input_dosage);
                return;
            }

            // Compared as floats, not strings. Min "10" with max "9" is rejected, whereas a string
            // comparison would have ordered them the other way.
            if (!TextUtils.isEmpty(varietyBean.getMinDosage()) && !TextUtils.isEmpty(varietyBean.getMaxDosage())) {
                float min = Float.valueOf(varietyBean.getMinDosage());
                float max = Float.valueOf(varietyBean.getMaxDosage());
                if (min > max) {
                    T.showLong(this, R.string.min_not_lt_max);
                    return;
                }
            }


            addCookbookBean.setMinDosage(varietyBean.getMinDosage());
            addCookbookBean.setMaxDosage(varietyBean.getMaxDosage());
            cookbookBeen.add(addCookbookBean);
        }
        if (cookbookBeen.size() <= 0) {
            T.showLong(this, R.string.pls_add_variety);
            return;
        }
        // The validated rows are serialized to JSON, which the presenter sends as the ingredient
        // list.
        String json = new Gson().toJson(cookbookBeen);

        // 去掉末尾多余的分隔符
        if (deleteStrs.length() > 0) {
            deleteStrs.deleteCharAt(deleteStrs.length() - 1);

        }
        // The choice between the two editCookBook overloads depends only on whether the picture
        // file is still on disk.
        if (img != null && img.exists()) {
            L.e("上传带图食谱", "file=" + img.getPath());
            presenter.editCookBook(userBean.getCustomer_code(), "" + userBean.getUser_id(), cookbookId, categoryId, name, img, deleteStrs.toString(), json, category);
        } else {
            presenter.editCookBook(userBean.getCustomer_code(), "" + userBean.getUser_id(), cookbookId, categoryId, name, deleteStrs.toString(), json, category);
        }
    }


    /**
     * Forwarded to permissionUtil, which is created in showAddImgPopup and is null until the image
     * row has been tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionUtil != null) {
            permissionUtil.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * The cuisine row opens the same MercBianhaoDialog as the category row. The ingredients row
     * opens FoodActivity with the user. Both use request code 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cuisine:
                startActivityForResult(new Intent(this, MercBianhaoDialog.class)
                        .putExtra("品类", "123"),0);
                break;
            case R.id.tv_Ingredients:
                startActivityForResult(new Intent(this, FoodActivity.class)
                                .putExtra("userBean", userBean)
                        ,0);
                break;
        }
    }
}
