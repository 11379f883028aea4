/*
 * Shows a screen built from the add-food layout. onCreate sets the layout, then initView looks up
 * the views and routes clicks on the back icon and the add button to onClick. initData then reads
 * the user passed in the intent and fills the title bar. The back icon closes the screen, and the
 * add button opens CommoditySearchActivity for a result, passing on the same user object.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.UserBean;

public class FoodActivity extends Activity implements View.OnClickListener {

    private ImageView mIvLeftImg;
    private TextView mTvTitleText;
    private TextView mTvDelte;
    private TextView mTvRightImg;
    private RelativeLayout mRlTitle;
    private RecyclerView mRcFood;
    private Button mBtAdd;
    private LinearLayout mActivityAddCookBook;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food);
        initView();
        // initData must follow initView because it writes to views that initView looked up.
        initData();
    }

    private void initView() {
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_text);
        mTvDelte = (TextView) findViewById(R.id.tv_delte);
        mTvRightImg = (TextView) findViewById(R.id.tv_right_img);
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        mRcFood = (RecyclerView) findViewById(R.id.rc_food);
        mBtAdd = (Button) findViewById(R.id.bt_add);
        mActivityAddCookBook = (LinearLayout) findViewById(R.id.activity_add_cook_book);

        mIvLeftImg.setOnClickListener(this);
        mBtAdd.setOnClickListener(this);
    }

    private void initData() {
        // userBean is null if the starting intent has no such extra, and it is then passed on as
        // null when the add button is clicked.
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        mIvLeftImg.setVisibility(View.VISIBLE);
        mIvLeftImg.setImageResource(R.drawable.icon11);
        mTvTitleText.setText("食材编辑");
        mTvRightImg.setText("保存");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.bt_add:
                // The search screen receives the same user object and is started with request code
                // 0.
                startActivityForResult(new Intent(this, CommoditySearchActivity.class).putExtra("userBean", userBean), 0);
                break;
        }
    }
}
