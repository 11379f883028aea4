/*
 * Requests data for one order. getData reads the order number from the intent, and tupian then
 * builds a getTestReportByOrder request on a new thread and starts it through CommonModel. The
 * request carries the service name, the command, the order number, and the customer code and user
 * id of the UserBean taken from the intent. On success the response is only logged; on failure it
 * is logged and shown as a toast. The close icon finishes the screen, and clicks on the root
 * layout do nothing.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.MyGridView;

import java.util.HashMap;

public class ImageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mDelete;
    private LinearLayout mActivitySetting;
    private MyGridView mGridview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tupian);
        initView();
        getData();
        setOnClick();
    }

    private void initView() {
        mDelete = (ImageView) findViewById(R.id.delete);
        mDelete.setOnClickListener(this);
        mActivitySetting = (LinearLayout) findViewById(R.id.activity_setting);
        mActivitySetting.setOnClickListener(this);
    }

    private void getData() {
        Intent intent = getIntent();
        // orderNo is null if the extra is missing, and in that case null goes into the request
        // map.
        String orderNo = intent.getStringExtra("orderNo");
        tupian(orderNo);
    }

    private void tupian(final String orderNo) {
        // The map is built and the request is started off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CommonModel mCommonModel = new CommonModel();
                final HashMap<String, String> fileUpMap = new HashMap<>();
                fileUpMap.put("service", "stcpservice");
                fileUpMap.put("cmd", "getTestReportByOrder");
                        fileUpMap.put("orderNo", orderNo);
                        // The userBean extra must be present, because the cast result is
                        // dereferenced directly and a missing extra throws on this background
                        // thread.
                        fileUpMap.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());//客户编码
                        // Appending an empty string turns the user id into the String value that
                        // the map requires.
                        fileUpMap.put("userId", (((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id()) + "");
                        Log.i("图片参数", StringUtils.mapToStrMap(fileUpMap));

                        mCommonModel.startRequest(fileUpMap, "findCookBookCategory", new CallbackListener() {
                            @Override
                            public void onCallbackSuccess(String data) {
                                L.e("返回的数据-" + data);
                            }

                            @Override
                            public void onCallbackFailed(String data) {
                                L.e("备注参数", "失败-" + data);
                                // The failure text from the callback is shown to the user
                                // unchanged.
                                Toast.makeText(ImageActivity.this, data, Toast.LENGTH_SHORT).show();
                            }
                        });


                    }
                }).start();
    }

    private void setOnClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Clicks on the root layout are consumed without any action.
            case R.id.activity_setting:
                break;
            case R.id.delete:
                finish();
                break;
        }
    }

}
