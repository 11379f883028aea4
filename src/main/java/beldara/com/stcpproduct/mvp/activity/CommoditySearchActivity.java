/*
 * Searches goods for the user passed in the UserBean extra and shows the matches in a three-column
 * grid whose cells toggle a chosen flag when tapped. onCreate binds the views, reads the extra and
 * runs findGoods straight away, so the first request is sent with whatever text the search box
 * holds at that moment. The search button reruns findGoods with the typed keyword. A successful
 * response is flattened from its nested groups into one list that backs a newly built adapter, and
 * an unsuccessful result shows the server's message as a toast. One shared ProgressDialog is shown
 * before each request and dismissed on every outcome.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.ShopDataAdapter;
import beldara.com.stcpproduct.bean.FoodsBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.ClearEditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommoditySearchActivity extends AppCompatActivity implements View.OnClickListener {
    private ClearEditText mEtOrderListSearch;
    private RecyclerView mRcCatogery;
    private TextView mTvSelect;
    private TextView mPlus;

    public ProgressDialog progressDialog;
    private UserBean userBean;

    private ShopDataAdapter shopDataAdapter;
    private FoodsBean foodsBean;
    /**
     * Flat list of goods shared with ShopDataAdapter. Each successful search clears and refills it
     * in place, and the tap handler flips the chosen flag on its elements by adapter position.
     */
    private List<FoodsBean.ItemsBeanX.ItemsBean> list = new ArrayList<>();
    InputMethodManager imm;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_search);
        initView();
        getData();
        setOnClick();

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    }

    public void showLoading() {
        // The dialog is created on first use and reused afterwards. The isShowing check below
        // stops a second call from showing a dialog that is already on screen.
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
    private void initView() {
        mEtOrderListSearch = (ClearEditText) findViewById(R.id.et_order_list_search);
        mRcCatogery = (RecyclerView) findViewById(R.id.rc_catogery);
        mTvSelect = (TextView) findViewById(R.id.tv_select);
        mTvSelect.setOnClickListener(this);//查询
        mPlus = (TextView) findViewById(R.id.plus);
        mPlus.setOnClickListener(this);//返回
    }

    private void setOnClick() {

    }

    //拿到用户信息，进入查询商品页面
    private void getData() {
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        findGoods();
    }

    //查询商品
    public void findGoods()
    {
        showLoading();
        CommonModel mModel = new CommonModel();
        HashMap<String, String> map = new HashMap<>();
        map.put("service", "stcpservice");
        map.put("cmd", "findGoods");
        // Customer code and user id are read from the launching intent's UserBean extra on every
        // call, not from the userBean field.
        map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
        map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
        map.put("keyword", mEtOrderListSearch.getText().toString());
        // orderDate is today's date as formatted by DateUtils.getStringToday2, so the query is
        // tied to the day the search runs.
        map.put("orderDate", DateUtils.getStringToday2());
        Log.i("上传查询的参数", StringUtils.mapToStrMap(map));
        mModel.startRequest(map, "findGoods", new CallbackListener() {
            @Override
            public void onCallbackSuccess(String response) {
                // The result's success flag decides between rebuilding the grid and showing the
                // server's message.
                foodsBean = new Gson().fromJson(response, new TypeToken<FoodsBean>() {}.getType());
                if (foodsBean.getResult().isSuccess()) {
                    L.e("查询商品成功" + response);
                    hideLoading();
                    list.clear();
                    // Flattens the two-level response by appending every inner item of every
                    // group, in order. Example: groups holding 2 and 3 goods give a five-element
                    // list indexed 0 to 4.
                    for(int i=0;i<foodsBean.getItems().size();i++)
                    {
                        for(int j=0;j<foodsBean.getItems().get(i).getItems().size();j++)
                        {
                            list.add(foodsBean.getItems().get(i).getItems().get(j));
                        }
                    }

                    // A new layout manager, adapter and click listener are installed on each
                    // successful search, replacing the ones from the previous search.
                    mRcCatogery.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
                    shopDataAdapter = new ShopDataAdapter(CommoditySearchActivity.this, list);
                    mRcCatogery.setAdapter(shopDataAdapter);

                    shopDataAdapter.setSetOnClickListenter(new ShopDataAdapter.SetOnClickListenter() {
                        @Override
                        public void onClick(int position) {
                            // Toggles the chosen flag on the model object and redraws only that
                            // cell. position indexes the same list the adapter displays.
                            list.get(position).setChoosed(!list.get(position).isChoosed());
                            shopDataAdapter.notifyItemChanged(position);
                        }
                    });
                } else {
                    hideLoading();
                    Toast.makeText(CommoditySearchActivity.this, foodsBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCallbackFailed(String error) {
                L.e("查询商品", "失败" + error);
                hideLoading();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plus://返回
                finish();
                break;
            case R.id.tv_select://查询
                findGoods();
                break;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("按下了返回键", "" + event.getKeyCode());
        // The back key finishes the activity here, and the event is still passed on to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i("按下了返回键", "onBackPressed()");
        finish();
    }
}
