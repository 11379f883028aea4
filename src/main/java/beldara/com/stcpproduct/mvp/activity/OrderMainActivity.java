/*
 * Shows an order entry screen with a title and two image buttons. Each button logs the same
 * analytics event and opens a different order activity, passing along the current user.
 * ButterKnife binds the title in onCreate before initView uses it, while the two image views are
 * found by hand. On each click, the user is rebuilt from the JSON stored under the "userBean"
 * preference key and attached as an Intent extra.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.util.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class OrderMainActivity extends Activity implements View.OnClickListener {
    /**
     * Looked up in initView instead of being bound, so these fields are null until onCreate has
     * run.
     */
    private ImageView mImSousuo;
    private ImageView mImDianshang;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_main);
        // This must come before initView, because initView calls setText on tvTitleText.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        tvTitleText.setText("下单");
        mImSousuo = (ImageView) findViewById(R.id.im_sousuo);
        mImSousuo.setOnClickListener(this);
        mImDianshang = (ImageView) findViewById(R.id.im_dianshang);
        mImDianshang.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // Click ids other than the two image buttons fall through with no action.
        switch (v.getId()) {
            case R.id.im_sousuo:
                Map<String, String> map = new HashMap<>();
                map.put("typeName", "预定下单");
                // Both branches send "main_Fun_Type" with the same typeName value, so the event
                // alone does not show which button was tapped.
                MobclickAgent.onEvent(OrderMainActivity.this, "main_Fun_Type", map);
                Intent i = new Intent(OrderMainActivity.this, OrdersActivity2.class);
                Gson gson = new Gson();
                // The stored JSON is parsed again on every click, so the latest saved user is
                // always sent. putExtra accepts the object only because UserBean is Parcelable or
                // Serializable.
                UserBean userBean = gson.fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
                }.getType());
                i.putExtra("userBean", userBean);
                startActivity(i);
                break;
            case R.id.im_dianshang:
                Map<String, String> map2 = new HashMap<>();
                map2.put("typeName", "预定下单");
                MobclickAgent.onEvent(OrderMainActivity.this, "main_Fun_Type", map2);
                // This branch differs from the first only in its target, NewNewOrderActivity
                // instead of OrdersActivity2.
                Intent i2 = new Intent(OrderMainActivity.this, NewNewOrderActivity.class);
                Gson gson2 = new Gson();
                UserBean userBean2 = gson2.fromJson(SharedPreferencesUtil.getString(this, "userBean"), new TypeToken<UserBean>() {
                }.getType());
                i2.putExtra("userBean", userBean2);
                startActivity(i2);
                break;
        }
    }
}
