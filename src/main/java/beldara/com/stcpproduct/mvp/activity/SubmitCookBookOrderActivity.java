/*
 * Shows the cook-book item groups for one order date and submits that date's order after a
 * confirmation popup. initView reads the user, the JSON group list and the date from the launching
 * Intent. It drops groups that have no items and gives the rest to the list adapter. The submit
 * button opens a centered popup: its left button only closes it, and its right button logs an
 * analytics event and asks the presenter to submit. The presenter answers through the contract's
 * loading, error and success callbacks, and success returns the date to the caller with RESULT_OK.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.SubmitCookBookOrderAdapter;
import beldara.com.stcpproduct.bean.BuyerCookBookOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.MvpActivity;
import beldara.com.stcpproduct.mvp.contract.SubmitCookBookOrderContract;
import beldara.com.stcpproduct.mvp.presenter.SubmitCookBookOrderPresenter;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.popupwindow.CommonPopupWindow;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提交菜谱订单页面
 */
public class SubmitCookBookOrderActivity extends MvpActivity<SubmitCookBookOrderPresenter>
        implements SubmitCookBookOrderContract.View {

    @BindView(R.id.iv_left_img)
    ImageView ivLeftImg;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_right_img)
    TextView tvRightImg;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.lv_canteens)
    ListView lvCanteens;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.activity_submit_cook_book_order)
    LinearLayout activitySubmitCookBookOrder;

    /**
     * Groups parsed from the "cookBooks" JSON extra; after initView it holds only groups whose
     * getItems() is non-null and non-empty, or is null if parsing gave nothing.
     */
    private ArrayList<BuyerCookBookOrderDetailByDateBean.ItemsBean> cookBooks;
    /**
     * Date from the Intent, used three ways: as the screen title, as an argument of the submit
     * request and as the "cookbookDate" result.
     */
    private String orderDate;
    private UserBean userBean;
    /**
     * Kept in a field because the popup's own button listeners are created before create() returns
     * and need this reference to dismiss it.
     */
    private CommonPopupWindow submitPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_cook_book_order);
        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        initView();
    }

    @Override
    protected SubmitCookBookOrderPresenter createPresenter() {
        return new SubmitCookBookOrderPresenter(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        Intent intent = getIntent();
        userBean = (UserBean) intent.getSerializableExtra("userBean");
        String cook_books = intent.getStringExtra("cookBooks");
        orderDate = intent.getStringExtra("orderDate");
        // Gson returns null for a null JSON string, so a missing "cookBooks" extra leaves
        // cookBooks null; the loop and the adapter step below both check for that.
        cookBooks = new Gson().fromJson(cook_books, new TypeToken<ArrayList<BuyerCookBookOrderDetailByDateBean.ItemsBean>>() {}.getType());
        tvTitleText.setText(orderDate);
        tvRightImg.setVisibility(View.VISIBLE);
        ivLeftImg.setVisibility(View.VISIBLE);
        ivLeftImg.setImageResource(R.drawable.icon11);
        tvRightImg.setVisibility(View.INVISIBLE);

        // Removes in place, and the i-- after remove keeps the index on the element that shifted
        // down. With groups [A (empty), B (2 items)], A is removed at i=0 and i becomes -1 and
        // then 0, so B is checked rather than skipped.
        for(int i=0;cookBooks != null && i<cookBooks.size();i++){
            if(cookBooks.get(i).getItems()==null || cookBooks.get(i).getItems().size()<=0){
                cookBooks.remove(i);
                i--;
            }
        }

        // Without a parsed list no adapter is set and the list stays empty.
        if (cookBooks != null) {
            lvCanteens.setAdapter(new SubmitCookBookOrderAdapter(this, cookBooks));
        }
    }

    @OnClick({R.id.iv_left_img, R.id.bt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.bt_submit:
                submit();
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submit() {
        // Each tap builds a new popup and replaces the field, so the listeners always refer to the
        // popup that is currently shown; 0.65f is the background level passed while it is shown.
        submitPopup = new CommonPopupWindow.Builder(SubmitCookBookOrderActivity.this)
                .setView(R.layout.layout_delete_cookbook)
                .setWidthAndHeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.65f)
                .setViewOnclickListener(new CommonPopupWindow.ViewInterface() {
                    @Override
                    public void getChildView(View view, int layoutResId) {
                        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                        TextView tv_left = (TextView) view.findViewById(R.id.tv_left);
                        TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
                        tv_title.setText(R.string.submit_cookbook_order);
                        tv_left.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (submitPopup != null && submitPopup.isShowing()) {
                                    submitPopup.dismiss();
                                }
                            }
                        });
                        tv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Acts only while this popup is still showing, so a tap that
                                // arrives after it was dismissed does nothing.
                                if (submitPopup != null && submitPopup.isShowing()) {


                                    //记录添加购物车行为
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("typeName", "菜谱");
                                    //具体事件的发生次数
                                    MobclickAgent.onEvent(SubmitCookBookOrderActivity.this, "cart_Join_Type", map);

                                    // Sends the customer code, the user id turned into text, the
                                    // order date and the fixed "1". The popup is dismissed right
                                    // after this call, whatever the request's outcome.
                                    presenter.submitCookBookOrder(userBean.getCustomer_code(), userBean.getUser_id() + "", orderDate, "1");
                                    submitPopup.dismiss();
                                }
                            }
                        });
                    }
                }).setOutsideTouchable(true)
                .create();
        // Centered over the activity's root layout with no offset.
        submitPopup.showAtLocation(activitySubmitCookBookOrder, Gravity.CENTER, 0, 0);
    }

    @Override
    public void hideLoad() {
        hideLoading();
    }

    @Override
    public void showError(String msg) {
        T.showLong(this, msg);
    }

    @Override
    public void showLoad() {
        showLoading();
    }

    @Override
    public void submitCookBookOrderOK() {
        Intent intent = new Intent();
        intent.putExtra("cookbookDate", orderDate);
        setResult(RESULT_OK, intent);
        finish();
    }
}
