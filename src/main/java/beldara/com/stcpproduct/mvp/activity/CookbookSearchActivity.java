/*
 * Searches cookbooks by name, optionally filtered by the "菜品" and "菜系" ids from the launching
 * intent, and keeps a history of typed keywords in ListDataSave under "Select". A search starts
 * when the keyboard's search action fires or when a history entry is tapped; both reset p to 1,
 * clear list2 and call caipufenye. Pull-to-refresh does the same reset, while load-more raises p
 * and appends the next page to list2. Each successful response rebuilds a three-column grid over
 * every item loaded so far. Tapping an item opens EditCookBookActivity for that cookbook id.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.CookBookManageRcAdapter;
import beldara.com.stcpproduct.adapter.SelectListAdapter;
import beldara.com.stcpproduct.bean.CaiPuBean;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.retrofit.DesUtils;
import beldara.com.stcpproduct.retrofit.HttpLoadCallBackInterFace;
import beldara.com.stcpproduct.retrofit.RetrofitUtils;
import beldara.com.stcpproduct.util.ListDataSave;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.pulltorefresh.BaseRefreshListener;
import beldara.com.stcpproduct.util.pulltorefresh.PullToRefreshLayout;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 菜谱搜索页面
 */
public class CookbookSearchActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtSearch;
    private ImageView mIdDele;
    private LinearLayout mLlSearch;
    private TextView mTvQuxiao;
    private ImageView mIvDelete;
    private LinearLayout mTvNotting;
    private ViewPager mVp;
    private LinearLayout mLlMain;
    private GridView mListview;
    private GridView mGridView;
    private RecyclerView mListview2;
    private ListDataSave mListDataSave;
    private SelectListAdapter mSelectListAdapter;
    private PullToRefreshLayout mPullListview;
    private CookBookManageRcAdapter bookManageRcAdapter;
    private CaiPuBean caiPuBean;
    private UserBean userBean;
    public ProgressDialog progressDialog;

    /**
     * Name and key of the stored history list, shared with BuZhouActivity.
     */
    private final String tab = "Select";
    private List<String> mStringList = new ArrayList<>();
    /**
     * 1-based page counter; caipufenye turns it into a row offset of 20 per page.
     */
    private int p = 1;
    /**
     * Accumulates items across pages until a new search or a refresh clears it.
     */
    private List<CaiPuBean.DataDTO.ItemsDTO> list2 = new ArrayList<>();
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_search);
        // initView must run first, since getData and setOnClick attach adapters and listeners to
        // the views it looks up.
        initView();
        getData();
        setOnClick();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        // The dialog is created lazily and reused; show is skipped while it is already open.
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
        // Does nothing if the dialog was never shown; the success, server-error and network-error
        // paths all call it.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void initView() {
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mIdDele = (ImageView) findViewById(R.id.id_dele);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_search);
        mTvQuxiao = (TextView) findViewById(R.id.tv_quxiao);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mListview = (GridView) findViewById(R.id.listview);
        mGridView = (GridView) findViewById(R.id.gridView);
        mTvNotting = (LinearLayout) findViewById(R.id.tv_notting);
        mListview2 = (RecyclerView) findViewById(R.id.listview2);
        mPullListview = (PullToRefreshLayout) findViewById(R.id.pull_listview);
        mVp = (ViewPager) findViewById(R.id.vp);
        mLlMain = (LinearLayout) findViewById(R.id.ll_main);
        mTvQuxiao.setOnClickListener(this);
        mIdDele.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);
    }

    private void getData() {
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        mListDataSave = new ListDataSave(this, tab);
        // History is loaded once at start. Later additions change this in-memory list and are
        // written back with setDataList.
        mStringList = mListDataSave.getDataList(tab);
        mSelectListAdapter = new SelectListAdapter(this, mStringList);
        mListview.setAdapter(mSelectListAdapter);
        mSelectListAdapter.setSetOnclickListener(new SelectListAdapter.SetOnclickListener() {
            @Override
            public void onClick(int pos) {
                // Tapping a history entry fills the box and searches from the first page.
                mEtSearch.setText(mStringList.get(pos));
                p = 1;
                list2.clear();
                caipufenye();
            }
        });

    }

    private void setOnClick() {
        mPullListview.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // Refresh drops everything loaded so far and refetches from the first page with
                // the current keyword.
                p = 1;
                list2.clear();

                caipufenye();
            }

            @Override
            public void loadMore() {
                // Load-more only bumps the page, and caipufenye appends the results to list2. For
                // example, after two load-mores p is 3 and the offset sent is 40.
                p++;
                caipufenye();
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Only keywords that StringUtils.isEmpty accepts as non-empty enter the
                    // history, and repeats are appended again. An empty box still runs a search
                    // with an empty cookbookName.
                    if (!StringUtils.isEmpty(mEtSearch.getText().toString())) {
                        mStringList.add(mEtSearch.getText().toString());
                        mListDataSave.setDataList(tab, mStringList);
                    }
                    // Redraws the history grid whether or not a keyword was added.
                    mSelectListAdapter.notifyDataSetChanged();

                    p = 1;
                    list2.clear();
                    caipufenye();

                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }


    private void caipufenye() {

        Map<String, String> map = new HashMap<>();
        map.put("userId", MainActivity.useid + "");
        // pageNum carries a row offset, not a page number: p=1 sends 0, p=2 sends 20 and p=3 sends
        // 40, with pageSize fixed at 20.
        map.put("pageNum", (p - 1) * 20 + "");
        map.put("pageSize", 20 + "");//每页个数

        // An id of "0" is sent as an empty string. Both extras must be present, since
        // getStringExtra returns null for a missing key and the equals call would then throw
        // NullPointerException.
        map.put("categoryId", getIntent().getStringExtra("菜品").equals("0") ? "" : getIntent().getStringExtra("菜品") + "");//菜品类型
        map.put("cuisineId", getIntent().getStringExtra("菜系").equals("0") ? "" : getIntent().getStringExtra("菜系") + "");//菜系
        // The keyword is read from the box at request time, so a load-more sends whatever text is
        // in the field now, not the text of the search that loaded the earlier pages.
        map.put("cookbookName", mEtSearch.getText().toString() + "");//菜谱名称

        Logger.i("菜谱分页列表参数" + DesUtils.mapToStrMap(map));
        RetrofitUtils.postParsm(CookbookSearchActivity.this, "https://api.example/ttcp/cookbook/pageCookbookList?", map, "cookbook/pageCookbookList", new HttpLoadCallBackInterFace() {
            @Override
            public String onSuccess(String data) {
                Log.i("菜谱分页列表", "onSuccess: " + data);

                // Parsing and appending happen in the callback itself; only the view updates below
                // are posted to the UI thread. Items are appended before the result flag is
                // checked.
                caiPuBean = RetrofitUtils.getGson().fromJson(data, CaiPuBean.class);
                list2.addAll(caiPuBean.getData().getItems());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (caiPuBean.getResult().isSuccess()) {
                            hideLoading();
                            // The empty-state view replaces the grid only when no page so far has
                            // returned items.
                            if (list2.size() > 0) {
                                mTvNotting.setVisibility(View.GONE);
                                mListview2.setVisibility(View.VISIBLE);
                            } else {
                                mTvNotting.setVisibility(View.VISIBLE);
                                mListview2.setVisibility(View.GONE);
                            }

                            // A new adapter is built from all pages loaded so far, replacing
                            // the previous one.
                            final List<CaiPuBean.DataDTO.ItemsDTO> shown = new ArrayList<>(list2);
                            bookManageRcAdapter = new CookBookManageRcAdapter(CookbookSearchActivity.this, new ArrayList<CookBookCategoryBean.ItemsBeanX.ItemsBean>(shown), new CookBookManageRcAdapter.OnClickListener() {
                                @Override
                                public void onCookbookClick(int pos) {
                                    //点击跳转菜谱详情
                                    Intent intent = new Intent(CookbookSearchActivity.this, EditCookBookActivity.class);
                                    intent.putExtra("userBean", userBean);
                                    intent.putExtra("xq", "1");
                                    // The id is read from the items this grid shows, which a new
                                    // search may already have cleared from list2.
                                    intent.putExtra("cookbookId", shown.get(pos).getCookbookId() + "");
                                    startActivity(intent);
                                }
                            });
                            // A fresh three-column GridLayoutManager is set together with every
                            // new adapter.
                            mListview2.setLayoutManager(new GridLayoutManager(CookbookSearchActivity.this, 3));
                            mListview2.setAdapter(bookManageRcAdapter);
                        } else if (!caiPuBean.getResult().isSuccess()) {
                            hideLoading();
                            Toast.makeText(CookbookSearchActivity.this, caiPuBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return null;
            }

            @Override
            public void onError() {
                // A network failure only hides the dialog; list2, the grid and p keep their
                // current values.
                hideLoading();
                Log.i("错了了", "onSuccess: ");

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_dele:
                // Clears only the box; the results and the history stay until the next search.
                mEtSearch.setText("");
                break;
            case R.id.tv_quxiao:
                finish();
                break;
            case R.id.iv_delete:
                // Clears the in-memory history, calls setDataList2 on the store, then redraws the
                // history grid.
                mStringList.clear();
                mListDataSave.setDataList2();
                mSelectListAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back only logs and finishes, with no result set for the caller.
        Log.i("按下了返回键", "onBackPressed()");
        finish();
    }
}
