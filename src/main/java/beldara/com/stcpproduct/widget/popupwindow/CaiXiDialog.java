/*
 * Shows the user's cuisines in a grid. The user can pick one to return to the caller, delete one
 * after confirming, or open CaiPuAddDialog to add another. After the layout loads, caixi() fetches
 * the list and the confirmation dialog is built. The adapter's onClick records a position and id
 * that the dialog's confirm button later hands to shanchucaixi, and its tiao callback ends the
 * screen with the chosen cuisine. The grid reloads in onRestart and when the add screen reports
 * result code 1.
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
import beldara.com.stcpproduct.adapter.CaiXiAdapter;
import beldara.com.stcpproduct.bean.CaiXiBean;
import beldara.com.stcpproduct.bean.DelteCaiXiBean;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.retrofit.DesUtils;
import beldara.com.stcpproduct.retrofit.HttpLoadCallBackInterFace;
import beldara.com.stcpproduct.retrofit.RetrofitUtils;

import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaiXiDialog extends Activity implements View.OnClickListener {
    private CaiXiAdapter caiXiAdapter;
    private List<CaiXiBean.DataBean> caixi;
    private DelteCaiXiBean delteCaiXiBean;
    private Dialog dialog23;
    private GridView mGridview1;
    private ImageView mIvAdd;
    private TextView mTvTitle;

    /**
     * Holds the cuisineId of the item chosen for deletion; shanchucaixi posts it as
     * cookbookCuisineIds.
     */
    String cookbookCuisineIds = "";
    /**
     * Index of the tapped cuisine, kept so a confirmed delete can remove the same row locally.
     */
    private int dijige = 0;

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
        mTvTitle.setText("请选择所属菜系");
        caixi();
        //删除确认对话框
        dialog23 = new QureDialog.Builder(CaiXiDialog.this).setTitleText("确定删除菜系?").setOnClickLinstener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialog23.dismiss();
            }
        }, new View.OnClickListener() {

            public void onClick(View arg0) {
                // Uses the index saved by the most recent adapter onClick, so a confirm always
                // targets the last tapped cuisine.
                shanchucaixi(dijige);
                dialog23.dismiss();
            }
        }).creat();

    }

    private void caixi() {
        Map map = new HashMap();
        map.put("userId", MainActivity.useid + "");

        Logger.i("5.1.1.2.菜系列表参数" + DesUtils.mapToStrMap(map));

        // Requests the cuisine list for the current userId; the parsed response is applied on the
        // UI thread through runOnUiThread.
        RetrofitUtils.postParsm(CaiXiDialog.this, "https://api.example/app/cookbook/getCookbookCuisineList?", map, "cookbook/getCookbookCuisineList", new HttpLoadCallBackInterFace() {
            public String onSuccess(String s) {
                Log.i("5.1.1.2.菜系列表", "onSuccess: " + s);
                final CaiXiBean caiXiBean = RetrofitUtils.getGson().fromJson(s, CaiXiBean.class);
                runOnUiThread(new Runnable() {
                    public void run() {

                        // A response without success is ignored, keeping whatever grid was shown
                        // before; a success rebuilds the adapter and its listener from scratch.
                        if (caiXiBean.getResult().isSuccess()) {
                            caixi = caiXiBean.getData();

                            caiXiAdapter = new CaiXiAdapter(CaiXiDialog.this, caixi);
                            mGridview1.setAdapter(caiXiAdapter);
                            caiXiAdapter.setSetOnclickListener(new CaiXiAdapter.SetOnclickListener() {

                                public void onClick(int i) {
                                    Log.i("阿发", "安抚" + i);
                                    // For example, tapping position 2 stores that cuisine's id and
                                    // sets dijige to 2, then waits for the confirm button before
                                    // any request is made.
                                    cookbookCuisineIds = caiXiBean.getData().get(i).getCuisineId();
                                    dijige = i;
                                    dialog23.show();
                                }

                                @Override
                                public void tiao(int i) {
                                    Log.i("阿发", "安抚" + caixi.get(i).getCuisineName());
                                    Intent intent = new Intent();
                                    // Name and id are read from caixi, the list now held by the
                                    // adapter, at the tapped position.
                                    intent.putExtra("cuisineName", caixi.get(i).getCuisineName());
                                    intent.putExtra("cuisineId", caixi.get(i).getCuisineId());
                                    // Result code 1, carrying cuisineName and cuisineId, is how
                                    // the caller learns which cuisine was chosen.
                                    setResult(1, intent);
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
        // Only the single id saved at tap time is sent, under the key cookbookCuisineIds.
        map.put("cookbookCuisineIds", cookbookCuisineIds);
        Logger.i("5.1.1.6.删除菜系列表参数" + DesUtils.mapToStrMap(map));
        RetrofitUtils.postParsm(CaiXiDialog.this, "https://api.example/app/cookbook/delCookbookCuisine?", map, "cookbook/delCookbookCuisine", new HttpLoadCallBackInterFace() {
            public String onSuccess(String s) {
                Log.i("5.1.1.6.删除菜系", "onSuccess: " + s);
                delteCaiXiBean = RetrofitUtils.getGson().fromJson(s, DelteCaiXiBean.class);


                runOnUiThread(new Runnable() {
                    public void run() {

                        if (delteCaiXiBean.getResult().isSuccess()) {
                            // On success the row at the confirmed index is removed and the grid
                            // redrawn, so no refetch is needed; removing index 2 shifts index 3
                            // down to 2.
                            caixi.remove(i);
                            caiXiAdapter.notifyDataSetChanged();
                        } else if (!delteCaiXiBean.getResult().isSuccess()) {
                            // On refusal the server's message is shown in a short toast and the
                            // grid stays as it was.
                            Toast.makeText(CaiXiDialog.this, delteCaiXiBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                return null;
            }

            // Failures are only written to the log.
            public void onError() {
                Log.i("错了了", "onSuccess: ");
            }
        });
    }

    /**
     * Reloading here keeps the grid current whenever the activity comes back after being stopped.
     */
    protected void onRestart() {
        super.onRestart();
        caixi();
    }

    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // A result code of 1 from the add screen means a cuisine may have been added, so the list
        // is fetched again.
        if (j == 1)
            caixi();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;

            case R.id.iv_add:
                // The extra 菜 = "1" marks this as a cuisine add; the result arrives in
                // onActivityResult.
                Intent intent = new Intent(this, CaiPuAddDialog.class).putExtra("菜", "1");
                startActivityForResult(intent, 0);
                break;
        }

    }
}
