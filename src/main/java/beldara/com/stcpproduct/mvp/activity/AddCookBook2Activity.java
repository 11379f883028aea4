/*
 * Builds or edits a cookbook entry made of a name, a category, an optional photo and a list of
 * goods with minimum and maximum dosages, and sends it through AddCookBookPresenter, whose results
 * come back through the AddCookBookContract.View callbacks implemented here. When the launching
 * intent carries an "id", the entry is loaded first with viewCookBook, and the loaded rows are
 * also kept in deleteItems so that removing one of them asks the server while newly added rows are
 * dropped locally. Goods are picked in a search popup by typing or dictation, or come back from
 * AddCustomerGoodsActivity; categories are picked from a dropdown popup or typed in. Click
 * handlers and presenter callbacks both change the shared fields varietyBeen, items, customerItems
 * and isSearching, and save checks every field before it calls editCookBook.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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

public class AddCookBook2Activity extends MvpActivity<AddCookBookPresenter> implements AddCookBookContract.View {

    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.et_order_list_search)
    ClearEditText etOrderListSearch;
    @BindView(R.id.iv_add_food)
    ImageView ivAddFood;
    @BindView(R.id.lv_foods)
    ListView lvFoods;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.iv_food_img)
    ImageView ivFoodImg;
    @BindView(R.id.rl_food_img)
    RelativeLayout rlFoodImg;
    @BindView(R.id.ll_add_img)
    LinearLayout llAddImg;
    @BindView(R.id.activity_add_cook_book)
    LinearLayout activityAddCookBook;
    @BindView(R.id.et_add_category)
    ClearEditText etAddCategory;
    @BindView(R.id.iv_add_category)
    ImageView ivAddCategory;
    @BindView(R.id.ll_add_category)
    LinearLayout llAddCategory;
    @BindView(R.id.bt_delete_cookbook)
    Button btDeleteCookbook;
    @BindView(R.id.tv_greens_name)
    TextView tvGreensName;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;
    @BindView(R.id.tv_foods)
    TextView tvFoods;
    @BindView(R.id.rl_phone)
    LinearLayout rlPhone;
    @BindView(R.id.tv_img_tips)
    TextView tvImgTips;

    /**
     * 用户信息
     */
    private UserBean userBean;

    /**
     * The "what" value that mHandler maps to hintKbOne; it is sent 200 ms after the edit and
     * goods-search popups are shown.
     */
    private static final int OPEN_EDIT = 1;
    /**
     * Request code for AddCustomerGoodsActivity; onActivityResult hands any other request code
     * with RESULT_OK to the picture helper.
     */
    public static final int CUSTOMER_GOODS = 291;//添加品种
    private AddCookBookAdapter cookBookAdapter;
    private CookBookCatogeryRcAdapter cookBookCatogeryRcAdapter;

    /**
     * 添加的品种
     */
    private ArrayList<CookbookVarietyBean> varietyBeen = new ArrayList<>();
    /**
     * Filled only by viewCookBookOK, so it holds the rows that already existed on the server;
     * onItemDelete matches ids against it to choose between a server delete and a local removal.
     */
    private ArrayList<CookbookVarietyBean> deleteItems = new ArrayList<>(); //记录查询的时候已有的品种
    private PictureProcessingUtil pictureProcessingUtil;

    /**
     * 编辑食谱传递的Id
     */
    private String id1;


    /**
     * Runs on the main thread, so the delayed OPEN_EDIT message touches the keyboard after the
     * popup has been laid out.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    hintKbOne();
                    break;
            }
        }
    };


    /**
     * toggleSoftInput flips the keyboard state rather than forcing it open, so it only shows the
     * keyboard when it was hidden at the moment the delayed message arrives.
     */
    protected void hintKbOne() {
        //得到InputMethodManager的实例
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            //如果开启
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cook_book2);
        ButterKnife.bind(this);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        initView();
    }

    private void initView() {
        // Every presenter call reads the customer code and user id from this bean, so the
        // launching intent must supply the "userBean" extra.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        tvTitleText.setText(R.string.cookbook_manage);
        tvRightImg.setVisibility(View.VISIBLE);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvRightImg.setText(R.string.save);
        // The red asterisk from the HTML font tag marks the food, name and category labels as
        // required fields, matching the checks in save.
        String s = "<font color='#ff0000'>*</font>" + getString(R.string.food);
        String s1 = "<font color='#ff0000'>*</font>" + getString(R.string.greens_name2);
        String s2 = "<font color='#ff0000'>*</font>" + getString(R.string.category);
        tvFoods.setText(Html.fromHtml(s));
        tvGreensName.setText(Html.fromHtml(s1));
        tvCategoryName.setText(Html.fromHtml(s2));
        //点击键盘上的完成按钮
        etOrderListSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        //如果开启
                        imm.hideSoftInputFromWindow(etOrderListSearch.getApplicationWindowToken(), 0); //强制隐藏键盘
                    }
                    etOrderListSearch.clearFocus();
                    return true;
                }
                return false;
            }
        });
        //点击键盘上的完成按钮
        etAddCategory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        //如果开启
                        imm.hideSoftInputFromWindow(etAddCategory.getApplicationWindowToken(), 0); //强制隐藏键盘
                    }
                    etAddCategory.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // The callback shows the chosen bitmap in the photo area and saves it to a file held in
        // img, which save later uploads with editCookBook.
        pictureProcessingUtil = PictureProcessingUtil.getInstance(this, new PictureProcessingUtil.PictureListener() {
            @Override
            public void getPicture(String realPathFromUri, Bitmap bitmap) {

                // Both branches show the photo; the first one also hides the empty-photo hint the
                // first time an image is picked.
                if (tvImgTips.getVisibility()==View.VISIBLE) {
                    tvImgTips.setVisibility(View.GONE);
                    rlFoodImg.setVisibility(View.VISIBLE);
                    ivFoodImg.setImageBitmap(bitmap);
                } else {
                    rlFoodImg.setVisibility(View.VISIBLE);
                    ivFoodImg.setImageBitmap(bitmap);
                }
                img=BitmapUtils.saveImageToGallery(AddCookBook2Activity.this, bitmap);
            }
        });


        // The adapter shares the varietyBeen list, so every change to that list here must be
        // followed by notifyDataSetChanged.
        cookBookAdapter = new AddCookBookAdapter(this, varietyBeen, new AddCookBookAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                boolean isContains = false;
                //查询删除的品种是否在查询结果中，如果是，则请求接口，不是，则直接删除
                for (int i = 0; i < deleteItems.size(); i++) {
                    if (varietyBeen.get(position).getId().equals(deleteItems.get(i).getId())) {
                        isContains = true;
                        break;
                    }
                }
                if (isContains) {
                    // The row stays in the list until deleteCookBookGoodsOK comes back with the
                    // same position and removes it.
                    presenter.deleteCookBookGoods(userBean.getCustomer_code(), userBean.getUser_id() + "", cookbookId, varietyBeen.get(position).getId(), position);
                } else {
                    varietyBeen.remove(position);
                    cookBookAdapter.notifyDataSetChanged();
                }
            }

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

        // An "id" extra puts the screen in edit mode: viewCookBook loads the entry, and its id
        // also serves as the target of the delete-cookbook request.
        id1 = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id1)) {
            presenter.viewCookBook(userBean.getCustomer_code(), userBean.getUser_id() + "", id1);
        }
    }

    /**
     * The presenter gets this activity as its view, so each of its results comes back to one of
     * the View callbacks below.
     */
    @Override
    protected AddCookBookPresenter createPresenter() {
        return new AddCookBookPresenter(this);
    }

    /**
     * Both the category text and the plus icon ask the server for the category list; the reply
     * arrives in showAddFoodPopup.
     */
    @OnClick({R.id.tv_right_img, R.id.ll_add_img, R.id.iv_left_img, R.id.iv_add_category, R.id.bt_delete_cookbook, R.id.tv_category, R.id.iv_add_food})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right_img:
                save();
                break;
            case R.id.ll_add_img:
                showAddImgPopup();
                break;
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.iv_add_food:
                showSelectFoodPopup();
                break;
            case R.id.iv_add_category:
                presenter.findCookBookCategory(userBean.getCustomer_code(), userBean.getUser_id() + "");
                break;
            case R.id.bt_delete_cookbook:
                deleteCookbook();
                break;
            case R.id.tv_category:
                presenter.findCookBookCategory(userBean.getCustomer_code(), userBean.getUser_id() + "");
                break;
        }
    }

    private CommonPopupWindow deleteCookbook;

    /**
     * Opens a centred confirm dialog; only the right button sends deleteCookBook, and
     * deleteCookBookOK then closes the screen.
     */
    private void deleteCookbook() {
        deleteCookbook = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_delete_cookbook)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)//取值范围0.0f-1.0f 值越小越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView tvTitle = view.findViewById(R.id.tv_title);
                        TextView tvLeft = view.findViewById(R.id.tv_left);
                        TextView tvRight = view.findViewById(R.id.tv_right);
                        tvTitle.setText(R.string.delete_cookbook);
                        tvLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The guard ignores clicks that arrive after the popup has already
                                // been dismissed.
                                if (deleteCookbook == null || !deleteCookbook.isShowing())
                                    return;
                                deleteCookbook.dismiss();
                            }
                        });
                        tvRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (deleteCookbook == null || !deleteCookbook.isShowing())
                                    return;
                                // id1 is the "id" extra from the intent, so this request targets
                                // the cookbook being edited.
                                presenter.deleteCookBook(userBean.getCustomer_code(), userBean.getUser_id() + "", id1);
                                deleteCookbook.dismiss();
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        deleteCookbook.showAtLocation(activityAddCookBook, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    /**
     * Along with showing the message, an open goods-search popup is closed and isSearching is
     * reset, so a failed search does not block later ones.
     */
    @Override
    public void showError(String s) {
        T.showLong(this, s);
        if (selectFood != null && selectFood.isShowing()) {
            if (isSearching) {
                isSearching = false;
            }
            selectFood.dismiss();
        }
    }

    private CommonPopupWindow editPopup;
    private EditText et_edit;

    /**
     * The type argument picks the field: 0 writes the minimum dosage of row position and 1 writes
     * the maximum, for example typing "2.5" with type 0 on row 3 sets that row's minimum to "2.5".
     */
    private void showEditPopup(final int position, final int type) {
        editPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_edittext)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)//取值范围0.0f-1.0f 值越小越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // et_edit is a field so that the dismiss listener, which runs outside this
                        // callback, can read the same box.
                        et_edit = (EditText) view.findViewById(R.id.et_edit);

                        et_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    String discount = et_edit.getText().toString().trim();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    if (imm.isActive()) {
                                        //如果开启
                                        imm.hideSoftInputFromWindow(et_edit.getApplicationWindowToken(), 0); //强制隐藏键盘
                                    }
                                    //将定量赋值到相对应的对象中
                                    if (type == 0) {
                                        varietyBeen.get(position).setMinDosage(discount);
                                        cookBookAdapter.notifyDataSetChanged();
                                    } else {
                                        varietyBeen.get(position).setMaxDosage(discount);
                                        cookBookAdapter.notifyDataSetChanged();
                                    }

                                    editPopup.dismiss();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        editPopup.showAtLocation(activityAddCookBook, Gravity.TOP, 0, 0);
        // Delayed by 200 ms so the keyboard toggle happens after the popup is on screen.
        mHandler.sendEmptyMessageDelayed(OPEN_EDIT, 200);
        // Dismissing by touching outside also saves the typed value; after the done action this
        // runs a second time and stores the same text again.
        editPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                String discount = et_edit.getText().toString().trim();
                // An empty box on dismiss leaves the stored dosage as it was.
                if (TextUtils.isEmpty(discount)) {
                    return;
                }
                //将定量赋值到相对应的对象中
                if (type == 0) {
                    varietyBeen.get(position).setMinDosage(discount);
                    cookBookAdapter.notifyDataSetChanged();
                } else {
                    varietyBeen.get(position).setMaxDosage(discount);
                    cookBookAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private CommonPopupWindow addCategoryPopup;

    /**
     * Backs the category dropdown; it is filled when the popup is built and emptied on dismiss,
     * and deleteCookBookCategoryOK removes entries from it by position.
     */
    private List<CookBookCategoryBean.ItemsBeanX> items = new ArrayList<>();

    /**
     * Called with the server's category list after findCookBookCategory; if the typed-category
     * input is showing, it is swapped back for the category text before the dropdown opens below
     * it.
     */
    @Override
    public void showAddFoodPopup(final CookBookCategoryBean cookBookCategory) {
        if (llAddCategory.getVisibility() == View.VISIBLE) {
            tvCategory.setVisibility(View.VISIBLE);
            llAddCategory.setVisibility(View.GONE);

        }
        addCategoryPopup = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_add_foods)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)//取值范围0.0f-1.0f 值越小越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        RecyclerView rcCategory = view.findViewById(R.id.rc_catogery);
                        FlowLayoutManager mLayoutManager = new FlowLayoutManager();
                        rcCategory.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(5)));
                        rcCategory.setLayoutManager(mLayoutManager);
                        // Entries are appended, and the dismiss listener clears the list, so
                        // reopening the dropdown does not duplicate categories.
                        items.addAll(cookBookCategory.getItems());
                        cookBookCatogeryRcAdapter = new CookBookCatogeryRcAdapter(AddCookBook2Activity.this, items, new CookBookCatogeryRcAdapter.CatogeryListener() {
                            @Override
                            public void onCategoryClick(int position) {
                                if (tvCategory.getVisibility() != View.VISIBLE) {
                                    tvCategory.setVisibility(View.VISIBLE);
                                    if (llAddCategory.getVisibility() == View.VISIBLE) {
                                        llAddCategory.setVisibility(View.GONE);
                                    }
                                }
                                tvCategory.setText(items.get(position).getName());
                                tvCategory.setTextColor(getResources().getColor(R.color.main_text_color));
                                category = items.get(position).getName();
                                categoryId = items.get(position).getId() + "";
                                addCategoryPopup.dismiss();
                            }

                            @Override
                            public void onDelete(int position) {
                                deleteCatogory(position);
                            }
                        });
                        rcCategory.setAdapter(cookBookCatogeryRcAdapter);
                        ImageView ivAddCategory = view.findViewById(R.id.iv_add_category);
                        // The plus icon inside the dropdown switches to typed entry: the category
                        // text is hidden, the input row is shown, and save then reads the typed
                        // text with categoryId "0".
                        ivAddCategory.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (tvCategory.getVisibility() == View.VISIBLE) {
                                    tvCategory.setVisibility(View.GONE);
                                    llAddCategory.setVisibility(View.VISIBLE);
                                    addCategoryPopup.dismiss();
                                }
                            }
                        });

                    }
                })
                .setOutsideTouchable(true)
                .create();
        addCategoryPopup.showAsDropDown(tvCategory);
        // Clearing here keeps items in step with what the next dropdown will load.
        addCategoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                items.clear();
            }
        });
    }

    /**
     * Asks for confirmation first; on the right button the category id and its list position go to
     * the presenter, and the row is removed in deleteCookBookCategoryOK.
     */
    private void deleteCatogory(final int position) {
        CallPhoneDialog.getInstance(this, getString(R.string.delete_category), getString(R.string.cancel), getString(R.string.affirm), new CallPhoneDialog.CallPhoneListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                //调用删除菜品分类接口
                presenter.deleteCookBookCategory(userBean.getCustomer_code(), userBean.getUser_id() + "", items.get(position).getId() + "", position);
            }
        }).show();
    }

    private PermissionUtil permissionUtil;

    /**
     * From API 18 onward the camera permission is checked through PermissionUtil with request code
     * 4 before the camera/gallery chooser opens; on older versions the chooser opens at once.
     */
    private void showAddImgPopup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //调用权限检测类
            permissionUtil = new PermissionUtil(Manifest.permission.CAMERA, 4, this, new PermissionUtil.PermissionListener() {
                @Override
                public void forbid() {//禁止
                    T.showLong(AddCookBook2Activity.this, "需要同意拍照权限才能继续使用哦");
                }

                @Override
                public void agree() {//同意
                    BottomPopupWindow.getInstance(AddCookBook2Activity.this, new BottomPopupWindow.BottomPopupListener() {
                        @Override
                        public void onCamera() {
                            pictureProcessingUtil.byCamera();
                        }

                        @Override
                        public void onGallery() {
                            // The gallery choice calls byCancel on the picture helper; its result
                            // also comes back through onActivityResult.
                            pictureProcessingUtil.byCancel();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).openWindow();
                }
            });
        } else {
            BottomPopupWindow.getInstance(this, new BottomPopupWindow.BottomPopupListener() {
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

    /********************************
     * Selected Foods Started
     ********************************/

    private CommonPopupWindow selectFood;
    private EditText et_search;
    private SearchGoodsAdapter searchGoodsAdapter;
    private ProgressBar pv_progressBar;
    private ScrollView sv_goods_list;

    /**
     * Builds the goods-search popup at the bottom of the screen; a search goes to the presenter
     * through matchGoods, its results fill customerItems in searchedVariety, and tapping a result
     * adds a row and closes the popup.
     */
    private void showSelectFoodPopup() {
        selectFood = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_speech_input)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)//取值范围0.0f-1.0f 值越小越暗
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        et_search = view.findViewById(R.id.et_search);
                        CheckBox cb_speech_input = view.findViewById(R.id.cb_speech_input);
                        final RelativeLayout rc_voice = view.findViewById(R.id.rc_voice);
                        ImageView iv_voice = view.findViewById(R.id.iv_voice);
                        TextView tv_clear = view.findViewById(R.id.tv_clear);
                        TextView bt_clear_edit = view.findViewById(R.id.bt_clear_edit);
                        final ImageView iv_add_goods = view.findViewById(R.id.iv_add_goods);
                        pv_progressBar = view.findViewById(R.id.pv_progressBar);
                        sv_goods_list = view.findViewById(R.id.sv_goods_list);

                        FixationHeigthListView fhlv_orders = view.findViewById(R.id.fhlv_orders);

                        // The plus icon sends the typed name to findGoodsCategory; the reply opens
                        // AddCustomerGoodsActivity through showAddGoodsPopup.
                        iv_add_goods.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String goodsName = et_search.getText().toString().trim();
                                if (TextUtils.isEmpty(goodsName)) {
                                    T.showLong(AddCookBook2Activity.this, R.string.pls_input_name);
                                    return;
                                }
                                presenter.findGoodsCategory(userBean.getCustomer_code(), userBean.getUser_id() + "", goodsName);
                            }
                        });

                        // The adapter reads customerItems directly, so searchedVariety only has to
                        // refill that list and notify.
                        searchGoodsAdapter = new SearchGoodsAdapter(AddCookBook2Activity.this, customerItems, new SearchGoodsAdapter.onTagSelectListener() {
                            @Override
                            public void onItemSelected(int groupPosition, int position) {
                                SearchVarietyBean.ItemsBeanX.ItemsBean itemsBean = customerItems.get(groupPosition).getItems().get(position);
                                String defauleUnit = null;
                                int defaluteUnitId = 0;

                                // Unit choice: with two or more units the first one flagged
                                // default wins, and if none is flagged the unit stays null with id
                                // 0; with exactly one unit that unit is used; with none or a null
                                // list the unit is null with id 0.
                                if (itemsBean.getUnitItems() != null && itemsBean.getUnitItems().size() > 1) {
                                    for (int i = 0; i < itemsBean.getUnitItems().size(); i++) {
                                        if (itemsBean.getUnitItems().get(i).isDefault()) {
                                            defauleUnit = itemsBean.getUnitItems().get(i).getUnitName();
                                            defaluteUnitId = itemsBean.getUnitItems().get(i).getUnitId();
                                            break;
                                        }
                                    }
                                } else if (itemsBean.getUnitItems() != null && itemsBean.getUnitItems().size() == 1) {
                                    defauleUnit = itemsBean.getUnitItems().get(0).getUnitName();
                                    defaluteUnitId = itemsBean.getUnitItems().get(0).getUnitId();

                                } else {
                                    defauleUnit = null;
                                    defaluteUnitId = 0;
                                }

                                // The new row is built from the chosen search item, its goods
                                // number, name, type, short number and unit list, plus the unit
                                // picked above.
                                CookbookVarietyBean cookbookVarietyBean = new CookbookVarietyBean(
                                        "",
                                        "",
                                        "0",
                                        "",
                                        defauleUnit,
                                        "",
                                        "",
                                        itemsBean.getGoodsNo(),
                                        itemsBean.getGoodsName(),
                                        "",
                                        itemsBean.getGoodsType(),
                                        itemsBean.getGoodsShortNo() + "",
                                        defaluteUnitId,
                                        itemsBean.getUnitItems(),
                                        ""
                                );
                                // addGoods skips the row when its goods number is already in the
                                // list, yet the popup still closes.
                                addGoods(cookbookVarietyBean);

                                selectFood.dismiss();
                            }
                        });
                        fhlv_orders.setAdapter(searchGoodsAdapter);
                        // Turning voice input on disables the text box and shows the voice panel;
                        // turning it off re-enables typing and reopens the keyboard.
                        cb_speech_input.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    et_search.setEnabled(false);
                                    rc_voice.setVisibility(View.VISIBLE);
                                    if (KeybordUtils.isSoftInputShow(AddCookBook2Activity.this)) {
                                        KeybordUtils.closeKeybord(et_search, AddCookBook2Activity.this);
                                    }

                                } else {
                                    et_search.setEnabled(true);
                                    rc_voice.setVisibility(View.GONE);
                                    KeybordUtils.openKeybord(et_search, AddCookBook2Activity.this);
                                }
                            }

                        });
                        iv_voice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without the microphone permission, either a dialog leads to the
                                // app's settings page or the permission is requested with code 3;
                                // dictation only starts once the permission is granted.
                                if (ContextCompat.checkSelfPermission(AddCookBook2Activity.this,
                                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    // Should we show an explanation?
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(AddCookBook2Activity.this,
                                            Manifest.permission.RECORD_AUDIO)) {
                                        CallPhoneDialog.getInstance(AddCookBook2Activity.this,
                                                getString(R.string.pls_consent_write),
                                                getString(R.string.cancel),
                                                getString(R.string.go_to_setting), true, new CallPhoneDialog.CallPhoneListener() {
                                                    @Override
                                                    public void onLeftClick() {
                                                    }

                                                    @Override
                                                    public void onRightClick() {
                                                        // The "package:" URI points the settings screen at
                                                        // this app's own details page.
                                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                                        Intent settintIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                                        startActivity(settintIntent);

                                                    }
                                                }).show();
                                    } else {
                                        // No explanation needed, we can request the permission.
                                        ActivityCompat.requestPermissions(AddCookBook2Activity.this,
                                                new String[]{Manifest.permission.RECORD_AUDIO},
                                                3);
                                    }
                                } else {
                                    // The dictated text is put in the search box and, unless a
                                    // keyboard search is still running, searched at once and
                                    // logged as a voice search event.
                                    instance = new VoiceDictUtils(AddCookBook2Activity.this, new VoiceDictUtils.DictateResultListener() {
                                        @Override
                                        public void onResult(String result) {
                                            et_search.setText(result);
                                            if (!isSearching) {
                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("typeName", "语音搜索");
                                                MobclickAgent.onEvent(AddCookBook2Activity.this, "goods_Join_Type", map);
                                                matchGoods(result);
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

                        // Only the search action is handled; an empty query clears the results and
                        // hides the progress bar and add icon instead of calling the server.
                        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                                if (i == EditorInfo.IME_ACTION_SEARCH) {
                                    String goodsName = et_search.getText().toString().trim();
                                    if (TextUtils.isEmpty(goodsName)) {
                                        // Guards against the action firing after the popup has
                                        // gone.
                                        if (selectFood == null || !selectFood.isShowing())
                                            return true;
                                        customerItems.clear();
                                        iv_add_goods.setVisibility(View.GONE);

                                        pv_progressBar.setVisibility(View.GONE);
                                        if (searchGoodsAdapter != null) {
                                            searchGoodsAdapter.notifyDataSetChanged();
                                        }
                                        return true;
                                    }
                                    // isSearching blocks a second keyboard search until
                                    // searchedVariety or showError resets it.
                                    if (!isSearching) {
                                        pv_progressBar.setVisibility(View.VISIBLE);
                                        iv_add_goods.setVisibility(View.VISIBLE);
                                        isSearching = true;
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("typeName", "键盘搜索");
                                        MobclickAgent.onEvent(AddCookBook2Activity.this, "goods_Join_Type", map);
                                        matchGoods(goodsName);
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();
        selectFood.showAtLocation(activityAddCookBook, Gravity.BOTTOM, 0, 0);
        // Same delayed keyboard toggle as the edit popup, so the search box can take input right
        // away.
        mHandler.sendEmptyMessageDelayed(OPEN_EDIT, 200);
        selectFood.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Emptying the results on close means the next popup starts with an empty list.
                customerItems.clear();
            }
        });
    }

    private VoiceDictUtils instance;

    /**
     * True while a keyboard search waits for the server; searchedVariety and showError both set it
     * back to false.
     */
    private boolean isSearching = false;
    private ArrayList<SearchVarietyBean.ItemsBeanX> customerItems = new ArrayList<>();

    /**
     * Called after findGoodsCategory; the search popup is closed and AddCustomerGoodsActivity gets
     * the category as JSON, the typed name and the user, and its result comes back under
     * CUSTOMER_GOODS.
     */
    @Override
    public void showAddGoodsPopup(String category, GoodsCategoryBean goodsCategory) {
        if (selectFood != null && selectFood.isShowing()) {
            selectFood.dismiss();
        }
        Intent intent2 = new Intent(this, AddCustomerGoodsActivity.class);
        intent2.putExtra("category", new Gson().toJson(goodsCategory));
        intent2.putExtra("name", category);
        intent2.putExtra("userBean", userBean);

        startActivityForResult(intent2, CUSTOMER_GOODS);
    }

    /**
     * 查询品种回调
     */
    @Override
    public void searchedVariety(SearchVarietyBean searchVariety) {
        // Results are shown only while the popup is open; if it was closed meanwhile, only the
        // search flag is reset and the data is dropped.
        if (selectFood != null && selectFood.isShowing()) {
            if (isSearching) {
                pv_progressBar.setVisibility(View.GONE);
                sv_goods_list.setVisibility(View.VISIBLE);
                isSearching = false;
            }
            customerItems.clear();

            // A null or empty item list leaves the results empty, and the adapter is still
            // notified so old rows disappear.
            if (searchVariety.getItems() != null && searchVariety.getItems().size() > 0)
                customerItems.addAll(searchVariety.getItems());
            searchGoodsAdapter.notifyDataSetChanged();
        } else {
            isSearching = false;
        }
        hideLoading();
    }

    /********************************
     * Selected Foods Ended
     ********************************/
    private String cookbookId = "";

    /**
     * 添加品种，已存在的品种不重复添加
     */
    private void addGoods(CookbookVarietyBean cookbookVarietyBean) {
        // Duplicates are found by goods number, so adding the same goods twice, for example from
        // search and then from AddCustomerGoodsActivity, keeps one row.
        for (int i = 0; i < varietyBeen.size(); i++) {
            if (varietyBeen.get(i).getGoodsNo().equals(cookbookVarietyBean.getGoodsNo())) {
                return;
            }
        }
        varietyBeen.add(cookbookVarietyBean);
        cookBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void editCookBookOK() {

        // A successful save closes the screen.
        T.showLong(AddCookBook2Activity.this, R.string.save_succeed);
        finish();
    }

    @Override
    public void viewCookBookOK(ViewCookBookBean viewCookBook) {
        // Rebuilds the row list from the server entry; each loaded row is also put in deleteItems
        // so that deleting it later goes through deleteCookBookGoods.
        varietyBeen.clear();
        if (viewCookBook.getItems() != null && viewCookBook.getItems().size() > 0) {
            for (int i = 0; i < viewCookBook.getItems().size(); i++) {
                CookbookVarietyBean varietyBean = new CookbookVarietyBean();
                ViewCookBookBean.ItemsBean itemsBean = viewCookBook.getItems().get(i);
                varietyBean.setMaxDosage(itemsBean.getMaxDosage());
                varietyBean.setMinDosage(itemsBean.getMinDosage());
                // The numeric id becomes a string, the form that onItemDelete and save compare and
                // send.
                varietyBean.setId(itemsBean.getId() + "");
                varietyBean.setUnitId(itemsBean.getUnitId());
                varietyBean.setGoodsType(itemsBean.getGoodsType());
                varietyBean.setGoodsNo(itemsBean.getGoodsNo());
                varietyBean.setGoodsName(itemsBean.getGoodsName());
                varietyBeen.add(varietyBean);
                deleteItems.add(varietyBean);
            }
        }
        etOrderListSearch.setText(viewCookBook.getCookbookName());
        cookbookId = viewCookBook.getId() + "";
        // categoryId is set in every case, but the category name and text only when the plain
        // category view is showing; when the typed-category row is open, save replaces both.
        categoryId = viewCookBook.getCategoryId() + "";
        if (tvCategory.getVisibility() == View.VISIBLE) {
            tvCategory.setText(viewCookBook.getCategoryName());
            tvCategory.setTextColor(getResources().getColor(R.color.main_text_color));
            category = viewCookBook.getCategoryName();
        }
        cookBookAdapter.notifyDataSetChanged();
        // The stored image is loaded by URL with a placeholder shown on error, and the empty-photo
        // hint is hidden as in the picker callback.
        if (!TextUtils.isEmpty(viewCookBook.getImage())) {
            if (tvImgTips.getVisibility()==View.VISIBLE) {
                tvImgTips.setVisibility(View.GONE);
                rlFoodImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(viewCookBook.getImage()).error(R.drawable.loading01).into(ivFoodImg);
            } else {
                rlFoodImg.setVisibility(View.VISIBLE);
                Glide.with(this).load(viewCookBook.getImage()).error(R.drawable.loading01).into(ivFoodImg);
            }

        }

        // The delete button only becomes visible once an existing entry has loaded.
        if (btDeleteCookbook.getVisibility() == View.GONE)
            btDeleteCookbook.setVisibility(View.VISIBLE);
    }

    @Override
    public void deleteCookBookCategoryOK(int position) {
        // The row is removed only if the dropdown is still open, because items is emptied when it
        // closes and the position would no longer match.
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
     * Removes the row at the position sent with deleteCookBookGoods, after the server has
     * confirmed the delete.
     */
    @Override
    public void deleteCookBookGoodsOK(int position) {
        varietyBeen.remove(position);
        cookBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void addGoodsed(AddCustomerGoodsBean addCustomerGoods) {

    }


    /**
     * 匹配品种
     *
     * @param goodsName  品种名称
     */
    private void matchGoods(String goodsName) {

        // Only the goods name is sent as a filter; the two null arguments leave the other search
        // fields unset.
        presenter.findGoods(userBean.getCustomer_code(), userBean.getUser_id() + "", null, goodsName, null);
    }

    /**
     * Category name used by save; it comes from a dropdown pick, a loaded entry, or the typed
     * category text.
     */
    private String category;
    /**
     * 上传食谱的图片
     */
    private File img;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both the goods screen and the picture
        // helper.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CUSTOMER_GOODS:
                    // AddCustomerGoodsActivity sends the new row as JSON under "varietyBean", and
                    // it is added through the same duplicate check as search results.
                    String varietyBean = data.getStringExtra("varietyBean");
                    CookbookVarietyBean cookbookVarietyBean = new Gson().fromJson(varietyBean, new TypeToken<CookbookVarietyBean>() {
                    }.getType());

                    addGoods(cookbookVarietyBean);
                    break;
                default:
                    pictureProcessingUtil.dealWithResult(requestCode, data);
                    break;
            }

        }
    }

    private StringBuffer deleteStrs = new StringBuffer();
    /**
     * Stays "0" for a new entry until a category is picked or loaded; save resets it to "0"
     * whenever the typed-category row is showing.
     */
    private String categoryId="0";
    /**
     * 保存食谱
     */
    private void save() {
        // Checks run in order and stop at the first failure: name present and at most 10
        // characters, category present and at most 8 characters, each row's dosages, then at least
        // one row; only then is editCookBook called.
        String cookbookName=etOrderListSearch.getText().toString().trim();
        if (TextUtils.isEmpty(cookbookName)) {
            T.showLong(this,R.string.pls_input_cookbook_name);
            return;
        }
        // Length is counted in Java chars, so for example an 11-character name is rejected while a
        // 10-character name passes.
        if (cookbookName.length()>10) {
            T.showLong(this,R.string.cookbook_length_out_put);
            return;
        }
        // When the typed-category row is open its text overrides any picked category, so a name
        // typed there wins over an earlier dropdown choice.
        if (llAddCategory.getVisibility()==View.VISIBLE) {
            category=etAddCategory.getText().toString().trim();
            categoryId = "0";
        }
        if (TextUtils.isEmpty(category)) {
            T.showLong(this,R.string.psl_inpout_category);
            return;
        }
        if (category.length()>8) {
            T.showLong(this,R.string.category_length_out_put);
            return;
        }
        // The request rows carry the row id only when it has one, so rows loaded from the server
        // keep their ids and new rows are sent without an id.
        ArrayList<AddCookbookBean> items = new ArrayList<>();
        for (int i = 0; i < varietyBeen.size(); i++) {
            CookbookVarietyBean cookbookVarietyBean = varietyBeen.get(i);
            AddCookbookBean addCookbookBean = new AddCookbookBean();
            if (!TextUtils.isEmpty(cookbookVarietyBean.getId()))
                addCookbookBean.setId(cookbookVarietyBean.getId());
            addCookbookBean.setUnitId(cookbookVarietyBean.getUnitId());
            addCookbookBean.setGoodsType(cookbookVarietyBean.getGoodsType());
            // Dosage rules per row, with examples: min "2" and max empty is rejected; a value of
            // exactly "0" is rejected; min "5" and max "3" is rejected because 5 > 3; min "1.5"
            // and max "3" passes; both empty passes and sends no dosage.
            addCookbookBean.setGoodsCode(cookbookVarietyBean.getGoodsNo());

            //最小定量和最大定量需同时填写
            if (!TextUtils.isEmpty(cookbookVarietyBean.getMinDosage()) && TextUtils.isEmpty(cookbookVarietyBean.getMaxDosage()) ||
                    !TextUtils.isEmpty(cookbookVarietyBean.getMaxDosage()) && TextUtils.isEmpty(cookbookVarietyBean.getMinDosage())) {
                T.showLong(this, R.string.pls_input_dosage);
                return;
            }
            //不能输入0
            if ("0".equals(cookbookVarietyBean.getMinDosage()) || "0".equals(cookbookVarietyBean.getMaxDosage())) {
                T.showLong(this, R.string.pls_input_dosage);
                return;
            }

            //最小定量大于最大定量
            if (!TextUtils.isEmpty(cookbookVarietyBean.getMinDosage())&&!TextUtils.isEmpty(cookbookVarietyBean.getMaxDosage())&&Float.valueOf(cookbookVarietyBean.getMinDosage()) > Float.valueOf(cookbookVarietyBean.getMaxDosage())) {
                T.showLong(this, R.string.min_not_lt_max);
                return;
            }

            addCookbookBean.setMinDosage(cookbookVarietyBean.getMinDosage());
            addCookbookBean.setMaxDosage(cookbookVarietyBean.getMaxDosage());
            items.add(addCookbookBean);
        }
        // A cookbook with no rows is not sent.
        if (items.size() <= 0) {
            T.showLong(this, R.string.pls_add_variety);
            return;
        }

        // Rows are sent to the presenter as one JSON array string.
        String varietyItem = new Gson().toJson(items);
        // The last character of deleteStrs is removed before its text is sent, but only when it is
        // non-empty.
        if (deleteStrs.length()>0)
        deleteStrs.deleteCharAt(deleteStrs.length()-1);
        // The photo goes up only when the picker has produced a file that still exists; otherwise
        // the overload without an image is used and the existing picture is left as it is.
        if (img!=null&&img.exists()) {
            L.e("上传带图食谱","file="+img.getPath());
            presenter.editCookBook(userBean.getCustomer_code(), userBean.getUser_id() + "", cookbookId,categoryId,cookbookName,img, deleteStrs.toString(), varietyItem, category);
        } else {
            presenter.editCookBook(userBean.getCustomer_code(), userBean.getUser_id() + "", cookbookId,categoryId,cookbookName, deleteStrs.toString(), varietyItem, category);


        }
    }

    //申请权限回调结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera check with request code 4 answers through permissionUtil; the microphone
        // request with code 3 is made directly with ActivityCompat.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //录音权限直接申请时相机权限检测类可能尚未创建
        if (permissionUtil != null) {
            permissionUtil.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
