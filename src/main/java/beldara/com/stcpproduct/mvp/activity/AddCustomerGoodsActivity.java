/*
 * Lets the user add a goods item for a customer: it reads a JSON category list, an optional preset
 * goods name and a user from the launching Intent, and offers category and unit choices in a
 * bottom popup of tags with a text filter. A tag tap stores the chosen id and name in shared
 * fields (id and classify, or unitId and unitName). The confirm click checks those fields and
 * passes them to the presenter. On success the presenter calls addCustomerGoodsOK, which combines
 * the server result with the same unit and category fields, returns them to the caller as JSON
 * with RESULT_OK, and closes. initView must run before any click, because the popup and the
 * confirm step read categoryBean and userBean, which it sets.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.AddCustomerGoodsBean;
import beldara.com.stcpproduct.bean.GoodsCategoryBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.AddCustomerGoodsContract;
import beldara.com.stcpproduct.mvp.presenter.AddCustomerGoodsPresenter;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.ClearEditText;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AddCustomerGoodsActivity extends MvpActivity<AddCustomerGoodsPresenter> implements AddCustomerGoodsContract.View {


    @BindView(R.id.view)
    View view;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_affirm)
    TextView tvAffirm;
    @BindView(R.id.tv_add_order_name)
    TextView tvAddOrderName;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.ll_classify)
    LinearLayout llClassify;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.ll_units)
    LinearLayout llUnits;
    @BindView(R.id.et_standard)
    ClearEditText etStandard;
    @BindView(R.id.ll_standard)
    LinearLayout llStandard;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_affirm)
    Button btAffirm;
    @BindView(R.id.add_customer_view)
    LinearLayout addCustomerView;
    /**
     * Found by findViewById rather than bound; it is made visible, and its text used as the goods
     * name, only when no preset name was passed.
     */
    private EditText mEtGoodName;
    /**
     * Category id from the chosen category tag; it is set together with classify, so once classify
     * is non-empty this id belongs to a real selection.
     */
    private int id;
    /*
     * 分类
     * */
    private String classify;
    /**
     * unitName and unitId are set together by a unit tag tap; a non-empty unitName is the test for
     * whether a unit was chosen.
     */
    private String unitName;
    private int unitId;
    /**
     * Replaced by every showPopup call; the tag and cancel listeners dismiss whichever popup is
     * current.
     */
    private CommonPopupWindow classifyPopupWindow;
    /**
     * Parsed once in initView; each popup copies its lists from here, and search filters against
     * these full lists.
     */
    private GoodsCategoryBean categoryBean;
    /**
     * Preset goods name from the Intent; when empty, the editable name field supplies the name
     * instead.
     */
    private String name;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_goods);
        // Views must be bound after setContentView and before initView, which writes to
        // tvAddOrderName.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected AddCustomerGoodsPresenter createPresenter() {
        return new AddCustomerGoodsPresenter(this);
    }

    private void initView() {
        mEtGoodName =  findViewById(R.id.et_good_name);
        // The "category" extra must carry a GoodsCategoryBean as JSON, because the popup later
        // reads its items and unitItems from categoryBean.
        String str=getIntent().getStringExtra("category");
        name = getIntent().getStringExtra("name");
        // userBean supplies the customer code and user id on confirm, so the caller must pass it.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");

        categoryBean = new Gson().fromJson(str, new TypeToken<GoodsCategoryBean>() {
        }.getType());
        // With name "Apple", the label reads the will string, then Apple in orange, then the
        // add_goods string, rendered through Html.fromHtml; with no name, the label is hidden and
        // the typed name is used instead.
        if (!StringUtils.isEmpty(name)) {
            String msg = getString(R.string.will) + "<font color='#ff9a1a'>" + name + "</font>" + getString(R.string.add_goods);
            tvAddOrderName.setText(Html.fromHtml(msg));
        }else{
            tvAddOrderName.setVisibility(View.GONE);
            mEtGoodName.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.view, R.id.tv_cancel, R.id.ll_classify, R.id.ll_units, R.id.tv_affirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both this view and tv_cancel close without calling setResult, so the caller receives
            // RESULT_CANCELED.
            case R.id.view:
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_affirm:
                // The unit is checked before the category, so with neither chosen only the unit
                // message appears.
                if (TextUtils.isEmpty(unitName)) {
                    T.showLong(AddCustomerGoodsActivity.this, R.string.pls_select_unit);
                    return;
                }
                if (TextUtils.isEmpty(classify)) {
                    T.showLong(AddCustomerGoodsActivity.this, R.string.pls_select_classify);
                    return;
                }
                // The standard text is trimmed and may be empty; it is sent as is.
                String standard = etStandard.getText().toString().trim();
                String goodsName = name;
                // The preset name wins; otherwise the typed text is used untrimmed.
                if (StringUtils.isEmpty(name)) {
                    goodsName = mEtGoodName.getText().toString();
                }
                // Numeric ids go out as strings through + "", e.g. user id 12 becomes "12"; the
                // outcome comes back through addCustomerGoodsOK or showError.
                presenter.addCustomerGoods(userBean.getCustomer_code(), userBean.getUser_id() + "", id + "", goodsName, unitName, unitId + "", standard);
                break;
            case R.id.ll_classify:
                // flag 1 shows categories; the popup treats any other flag, here 2, as units.
                showPopup(1, tvClassify);
                break;
            case R.id.ll_units:
                showPopup(2, tvUnit);
                break;
        }
    }

    @SuppressLint("WrongConstant")
    private void showPopup(final int flag, final TextView textView) {
        classifyPopupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.layout_classify)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimBottom)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    private ClearEditText et_order_list_search;
                    private TagFlowLayout fl_classify;
                    private TagAdapter adapter;
                    // Working lists shown by the adapter; search clears and refills them in place,
                    // so the adapter must keep these same list objects.
                    private List<GoodsCategoryBean.UnitItemsBean> unitItems = new ArrayList<>();
                    private List<GoodsCategoryBean.ItemsBean> items = new ArrayList<>();

                    @Override
                    public void getChildView(View view, int layoutResId) {
                        // Both lists are refilled, though only one is shown, because the search
                        // handler clears both.
                        items.clear();
                        items.addAll(categoryBean.getItems());
                        unitItems.clear();
                        unitItems.addAll(categoryBean.getUnitItems());

                        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
                        et_order_list_search = view.findViewById(R.id.et_order_list_search);
                        fl_classify = view.findViewById(R.id.fl_classify);
                        if (flag == 1) {
                            // Each tag inflates layout_history_item as a TextView showing the
                            // item's name, for categories or for units.
                            adapter = new TagAdapter<GoodsCategoryBean.ItemsBean>(items) {
                                @Override
                                public View getView(FlowLayout parent, int position, GoodsCategoryBean.ItemsBean s) {
                                    TextView tv = (TextView) LayoutInflater.from(AddCustomerGoodsActivity.this).inflate(R.layout.layout_history_item, fl_classify, false);
                                    tv.setText(s.getName());
                                    return tv;
                                }
                            };
                        } else {
                            adapter = new TagAdapter<GoodsCategoryBean.UnitItemsBean>(unitItems) {
                                @Override
                                public View getView(FlowLayout parent, int position, GoodsCategoryBean.UnitItemsBean s) {
                                    TextView tv = (TextView) LayoutInflater.from(AddCustomerGoodsActivity.this).inflate(R.layout.layout_history_item, fl_classify, false);
                                    tv.setText(s.getName());
                                    return tv;
                                }
                            };
                        }
                        fl_classify.setAdapter(adapter);
                        // position indexes the current, possibly filtered, list: if items was
                        // filtered from [A, B] to [B], position 0 yields B's id and name.
                        fl_classify.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public boolean onTagClick(View view, int position, FlowLayout parent) {
                                if (flag == 1) {
                                    id = items.get(position).getId();
                                    classify = items.get(position).getName();
                                    textView.setText(classify);
                                } else {
                                    unitId = unitItems.get(position).getId();
                                    unitName = unitItems.get(position).getName();
                                    textView.setText(unitName);
                                }
                                // Closes the popup right after a pick; returning true marks the
                                // tap as handled.
                                classifyPopupWindow.dismiss();
                                return true;
                            }
                        });

                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                classifyPopupWindow.dismiss();
                            }
                        });

                        et_order_list_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                            @Override
                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                // Only the keyboard's search action filters; other actions return
                                // false and keep their default handling.
                                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                    hintKbOne();
                                    // Matching uses String.contains, so it is a case-sensitive
                                    // substring test: "ap" matches "grape" but not "Apple".
                                    String trim = et_order_list_search.getText().toString().trim();
                                    items.clear();
                                    unitItems.clear();
                                    if (!TextUtils.isEmpty(trim)) {
                                        if (flag == 1) {
                                            for (int i = 0; i < categoryBean.getItems().size(); i++) {
                                                if (categoryBean.getItems().get(i).getName().contains(trim)) {
                                                    items.add(categoryBean.getItems().get(i));
                                                }
                                            }
                                        } else {
                                            for (int i = 0; i < categoryBean.getUnitItems().size(); i++) {
                                                if (categoryBean.getUnitItems().get(i).getName().contains(trim)) {
                                                    unitItems.add(categoryBean.getUnitItems().get(i));
                                                }
                                            }
                                        }

                                    } else {
                                        // An empty query restores both full lists.
                                        items.addAll(categoryBean.getItems());
                                        unitItems.addAll(categoryBean.getUnitItems());
                                    }
                                    // Redraws the tags from the lists the adapter already holds,
                                    // which were changed in place above.
                                    adapter.notifyDataChanged();
                                    return true;
                                }
                                return false;
                            }
                        });
                    }
                })
                .setOutsideTouchable(true)
                .create();//获取弹窗控件
        classifyPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //setSoftInputMode解决弹出PorpupWindow时,不会调整整体view大小
        classifyPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to the bottom of addCustomerView's window with no offset.
        classifyPopupWindow.showAtLocation(addCustomerView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * toggleSoftInput flips the keyboard state; it is called right after a search action, while
     * the keyboard is open, so there it hides it.
     */
    protected void hintKbOne() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void addCustomerGoodsOK(AddCustomerGoodsBean result) {
        VarietyBean bean = new VarietyBean();
        bean.setUnitId(unitId);
        bean.setUnitName(unitName);
        bean.setCategoryId(id + "");
        bean.setGoodsName(result.getGoodsName());
        bean.setGoodsNo(result.getGoodsNo());
        bean.setGoodsSimpleNo(result.getGoodsSimpleNo());
        bean.setGoodsType(result.getGoodsType());
        bean.setUnitItems(result.getUnitItems());
        bean.setOrderQty("");
        Gson gson = new Gson();
        // The bean goes back as a JSON string under "varietyBean", so the caller must parse it
        // with the same VarietyBean shape.
        String varietyBean = gson.toJson(bean);
        Intent intent = new Intent();
        intent.putExtra("varietyBean",varietyBean);
        setResult(RESULT_OK,intent);
        finish();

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
    public void showError(String err) {
        // Errors show as a long toast and the screen stays open, so the user can change the
        // choices and confirm again.
        T.showLong(AddCustomerGoodsActivity.this, err);
    }
}
