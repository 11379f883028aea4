/*
 * Shows the user's recipe categories in a grid. The user can pick one to send back to the caller,
 * delete one after confirming, or open CaiPuAddDialog to add another. onCreate builds the views,
 * fetches the list through caipin() and creates the confirmation dialog. The adapter's two
 * callbacks then either return a result or start a delete. The fields dijige and
 * cookbookCuisineIds carry the tapped position and its id from the adapter's onClick to
 * shanchucaixi. The list is fetched again in onRestart and when the add screen returns result code
 * 1.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.CaiPinAdapter;
import beldara.com.stcpproduct.bean.CaiPinBean;
import beldara.com.stcpproduct.bean.DelteCaiPinBean;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.retrofit.DesUtils;
import beldara.com.stcpproduct.retrofit.HttpLoadCallBackInterFace;
import beldara.com.stcpproduct.retrofit.RetrofitUtils;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaiPinDialog extends Activity implements View.OnClickListener {
    private CaiPinAdapter caiPinAdapter;
    private List<CaiPinBean.DataBean> caipin;
    private DelteCaiPinBean delteCaiPinBean;
    private Dialog dialog23;
    private GridView mGridview1;
    private ImageView mIvAdd;
    private TextView mTvTitle;

    /**
     * Holds the category id picked for deletion, as a string; shanchucaixi sends it under the key
     * cookbookCategoryIds.
     */
    String cookbookCuisineIds="";
    /**
     * Position of the item waiting for delete confirmation; it stays 0 until the adapter reports
     * an onClick.
     */
    private int dijige=0;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_caipin);
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setOnClickListener(this);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        mGridview1 = (GridView) findViewById(R.id.gridview1);
    }

    private void initData() {
        mTvTitle.setText("请选择菜品分类");
        caipin();
        //删除确认对话框
        dialog23 = new QureDialog.Builder(CaiPinDialog.this).setTitleText("确定删除菜品 ?").setOnClickLinstener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog23.dismiss();
            }
        }, new View.OnClickListener() {

            public void onClick(View arg0) {
                // Deletes the position saved by the last adapter onClick; the dialog itself passes
                // no position.
                shanchucaixi(dijige);
                dialog23.dismiss();
            }
        }).creat();

    }

    private void caipin() {
        Map map = new HashMap();
        map.put("userId", MainActivity.useid + "");

        Logger.i("5.1.1.2.菜品列表参数" + DesUtils.mapToStrMap(map));

        // Posts userId to the category list endpoint, then uses runOnUiThread to get onto the UI
        // thread before it touches the grid or the adapter.
        RetrofitUtils.postParsm(CaiPinDialog.this, "https://api.example/app/cookbook/getCookbookCategoryList?", map, "cookbook/getCookbookCategoryList", new HttpLoadCallBackInterFace() {
            public String onSuccess(String s) {
                Log.i("5.1.1.2.菜品列表", "onSuccess: " + s);
                final CaiPinBean caiPinBean = RetrofitUtils.getGson().fromJson(s, CaiPinBean.class);
                runOnUiThread(new Runnable() {
                    public void run() {

                        // A failed result leaves the current grid as it is. Each success replaces
                        // the list and builds a new adapter with a fresh listener.
                        if (caiPinBean.getResult().isSuccess()) {
                            caipin = caiPinBean.getData();
                            caiPinAdapter = new CaiPinAdapter(CaiPinDialog.this, caipin);
                            mGridview1.setAdapter(caiPinAdapter);
                            caiPinAdapter.setSetOnclickListener(new CaiPinAdapter.SetOnclickListener() {
                                @Override
                                public void onClick(int i) {
                                    Log.i("阿发", "安抚" + i);
                                    // For example, tapping position 3 stores that category's id as
                                    // a string and sets dijige to 3, then shows the confirmation;
                                    // nothing is sent until the right button is pressed.
                                    cookbookCuisineIds = caiPinBean.getData().get(i).getCategoryId() + "";
                                    dijige = i;
                                    dialog23.show();
                                }

                                @Override
                                public void tiao(int i) {
                                    Intent intent = new Intent();

                                    intent.putExtra("categoryName", caiPinBean.getData().get(i).getCategoryName() + "");
                                    intent.putExtra("categoryId", caiPinBean.getData().get(i).getCategoryId() + "");
                                    // Result code 2, with categoryName and categoryId, tells the
                                    // caller which category was picked before this screen closes.
                                    setResult(2, intent);
                                    finish();
                                }
                            });

                        }
                    }
                });

                return null;
            }

            public void onError() {
                Log.i("错了了", "onSuccess: ");
            }
        });
    }

    private void shanchucaixi(final int i) {
        Map map = new HashMap();
        map.put("userId", MainActivity.useid + "");
        map.put("cookbookCategoryIds", cookbookCuisineIds);
        Logger.i("5.1.1.6.删除菜品列表参数" + DesUtils.mapToStrMap(map));

        RetrofitUtils.postParsm(CaiPinDialog.this, "https://api.example/app/cookbook/delCookbookCategory?", map, "cookbook/delCookbookCategory", new HttpLoadCallBackInterFace() {
            public String onSuccess(String s) {
                Log.i("5.1.1.6.删除菜品", "onSuccess: " + s);
                delteCaiPinBean = RetrofitUtils.getGson().fromJson(s, DelteCaiPinBean.class);

                runOnUiThread(new Runnable() {
                    public void run() {

                        if (delteCaiPinBean.getResult().isSuccess()) {
                            // Removes the same position whose id was sent, so the grid follows the
                            // server without a refetch; deleting position 3 moves every later item
                            // up by one.
                            caipin.remove(i);
                            caiPinAdapter.notifyDataSetChanged();
                        } else if (!delteCaiPinBean.getResult().isSuccess()) {
                            // The server's message is shown and the list stays unchanged.
                            Toast.makeText(CaiPinDialog.this, delteCaiPinBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                return null;
            }

            // Network failures are only logged; the confirmation is already dismissed, so the user
            // sees no error.
            public void onError() {
                Log.i("错了了", "onSuccess: ");
            }
        });
    }

    /**
     * Refetches whenever the screen becomes visible again after being stopped, so changes made
     * elsewhere show up.
     */
    protected void onRestart() {
        super.onRestart();
        caipin();
    }

    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Only result code 1 from the add screen causes a refetch; a cancelled add (code 0) leaves
        // the grid alone.
        if (j == 1)
            caipin();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;

            case R.id.iv_add:
                // The extra 菜 = "2" marks this as a category add for CaiPuAddDialog; request code
                // 0 is not checked when the result comes back.
                Intent intent = new Intent(this, CaiPuAddDialog.class).putExtra("菜", "2");
                startActivityForResult(intent, 0);
                break;
        }

    }
}
