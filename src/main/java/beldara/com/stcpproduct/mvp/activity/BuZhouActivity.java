/*
 * Edits the text of one recipe step: the text passed in under the "步骤" extra is prefilled, a live
 * character count is shown, and the save button hands the edited text back to the caller. onCreate
 * binds the views, attaches the text watcher and only then fills the field, so the count already
 * matches the prefilled text. When another screen returns result code 88, listData reloads the
 * stored "Select" string list and shows it in the RecyclerView. Edits made inside its rows are
 * written back into mStringList.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.BuZhouAdapter;
import beldara.com.stcpproduct.adapter.SelectListAdapter;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.util.ListDataSave;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 步骤
 */
public class BuZhouActivity extends Activity implements View.OnClickListener {

    private ImageView mIvLeftImg;
    private TextView mTvTitleText;
    private TextView mTvDelte;
    private TextView mTvRightImg;
    private RelativeLayout mRlTitle;
    private RecyclerView mRcFood;
    private Button mBtAdd;
    private LinearLayout mActivityAddCookBook;
    private BuZhouAdapter buZhouAdapter;
    private TextView mBuzhou;
    private ImageView mIdDele;
    private EditText mEtNeirong;
    private ListDataSave mListDataSave;
    private TextView mTvNum;

    private UserBean userBean ;
    /**
     * Starts empty; listData replaces it with the list read from ListDataSave before the adapter
     * is built.
     */
    private List<String> mStringList =new ArrayList<>();

    public ProgressDialog progressDialog;
    private SelectListAdapter mSelectListAdapter;
    /**
     * Used both as the ListDataSave name and as the key for its list; CookbookSearchActivity uses
     * the same value for its search history.
     */
    private final String tab = "Select";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_buzhou);
        initView();
        setOnClick();
        initData();
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        // The dialog is created on first use and then reused; the isShowing check keeps repeated
        // calls from calling show again on an open dialog.
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        if (this.progressDialog != null && !this.progressDialog.isShowing()) {
            this.progressDialog.setMessage("加载中...");
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    /**
     * 隐藏加载状态
     */
    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden, so any path may
        // call it.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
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
        mTvRightImg.setOnClickListener(this);
        mBuzhou = findViewById(R.id.buzhou);
        mIdDele = findViewById(R.id.id_dele);
        mEtNeirong = findViewById(R.id.et_neirong);
        mTvNum = (TextView) findViewById(R.id.tv_num);
    }

    private void initData() {
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");

        mIvLeftImg.setVisibility(View.VISIBLE);
        mTvTitleText.setText("所需食材");
        mTvRightImg.setText("保存");
        // Because setOnClick ran first, this setText already fires afterTextChanged, and the
        // counter shows the prefilled length.
        mEtNeirong.setText(getIntent().getStringExtra("步骤"));

        mRlTitle.setBackgroundColor(getResources().getColor(R.color.white));
        mTvRightImg.setTextColor(getResources().getColor(R.color.main_color));
        //初始化RecyclerView，并绑定
        mRcFood.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

    }


    private void setOnClick() {

        mEtNeirong.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows the length in chars of the whole text after every edit; for example,
                // typing "abc" sets the counter to "3".
                mTvNum.setText(editable.toString().length() + "");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request that comes back with 88 triggers a
        // reload. Other codes, including a plain back press in the child, change nothing.
        if (resultCode == 88) {
            listData();

        }
    }

    private void listData() {
        // Each call builds a fresh store and adapter and swaps in a plain vertical
        // LinearLayoutManager, replacing the single-column staggered grid set in initData.
        mListDataSave = new ListDataSave(this, tab);
        mStringList = mListDataSave.getDataList(tab);
        mRcFood.setLayoutManager(new LinearLayoutManager(this));
        buZhouAdapter = new BuZhouAdapter(this, mStringList);
        mRcFood.setAdapter(buZhouAdapter);

        buZhouAdapter.setSetOnClickListenter(new BuZhouAdapter.SetOnClickListenter() {
            @Override
            public void onClick(int pos) {

            }

            @Override
            public void neirong(int pos, String data) {
                // getAdapterPosition() is -1 while the row is not laid out
                if (pos >= 0) {
                    // Keeps mStringList in step with what the user typed in row pos; nothing here
                    // writes the list back to ListDataSave.
                    mStringList.set(pos, data);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
            // Save returns the field text under "neirong" with result code 66. The back arrow
            // above finishes without setResult, so the caller gets RESULT_CANCELED instead.
            case R.id.tv_right_img:
                Intent intent = new Intent();
                intent.putExtra("neirong",mEtNeirong.getText().toString());
                setResult(66,intent);
                finish();
                break;

        }
    }
}
