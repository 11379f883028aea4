/*
 * Shows seven account notification switches, loads their current values from the stcpservice
 * service, and writes every value back whenever one switch changes. onCreate binds the views,
 * starts the fetch on a background thread and then attaches the switch listeners. The fetch
 * callback copies the server's values into seven int flag fields and checks each switch whose
 * value is 1. Each listener stores 1 or 0 in its flag and calls updateNoticeSetting, which sends
 * all seven flags in one request. Both requests take the user from the "userBean" intent extra,
 * which they read again on every call.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.AccountNoticeSettingBean;
import beldara.com.stcpproduct.bean.UpdateAccountNoticeSettingBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.mvp.model.CommonModel;
import beldara.com.stcpproduct.retrofit.CallbackListener;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The activity is the click listener only for the back image; separate anonymous listeners handle
 * the switches.
 */
public class NoticeActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mIvLeftImg;
    /**
     * mSwitch1 to mSwitch7 map in order to orderPass, orderReturn, orderTake, orderSendback,
     * dailyCreate, dailyCallback and monthCreate, both when loading and in the listeners.
     */
    private Switch mSwitch1;
    private Switch mSwitch2;
    private Switch mSwitch3;
    private Switch mSwitch4;
    private Switch mSwitch5;
    private Switch mSwitch6;
    private Switch mSwitch7;

    /**
     * Each flag holds the value sent for one setting. It is 0 or 1 after its switch toggles, or
     * the server's raw value after a load. As int fields they start at 0, so an update sent before
     * a successful load reports those settings as 0.
     */
    private int orderPassFlag;
    private int orderReturnFlag;
    private int orderTakeFlag;
    private int orderSendbackFlag;
    private int dailyCreateFlag;
    private int dailyCallbackFlag;
    private int monthCreateFlag;


    /**
     * Only the success callback of the fetch writes this field, with the parsed
     * getAccountNoticeSetting response.
     */
    private AccountNoticeSettingBean accountNoticeSettingBean;
    private UpdateAccountNoticeSettingBean updateAccountNoticeSettingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);

        // initView must run first, because getData's callbacks and setOnClick both use the switch
        // fields it assigns.
        initView();
        // getData only starts the fetch thread and returns at once, so setOnClick runs while the
        // request may still be pending.
        getData();
        setOnClick();

    }

    private void initView() {
        mIvLeftImg = (ImageView) findViewById(R.id.iv_left_img);
        mIvLeftImg.setOnClickListener(this);
        mSwitch1 = (Switch) findViewById(R.id.switch1);
        mSwitch2 = (Switch) findViewById(R.id.switch2);
        mSwitch3 = (Switch) findViewById(R.id.switch3);
        mSwitch4 = (Switch) findViewById(R.id.switch4);
        mSwitch5 = (Switch) findViewById(R.id.switch5);
        mSwitch6 = (Switch) findViewById(R.id.switch6);
        mSwitch7 = (Switch) findViewById(R.id.switch7);
    }

    private void getData() {
        cardata();
    }

    private void setOnClick() {
        // Every listener follows the same steps: turn the checked state into 1 or 0, store it,
        // then send the full set. CompoundButton also calls it when setChecked changes the state
        // from code, not only on taps.
        mSwitch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    orderPassFlag = 1;
                }else {
                    orderPassFlag = 0;
                }
                // Sends all seven flags, not just this one, so the other flag fields must already
                // hold their intended values.
                updateNoticeSetting();
            }
        });
        mSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    orderReturnFlag = 1;
                }else {
                    orderReturnFlag = 0;
                }
                updateNoticeSetting();
            }
        });
        mSwitch3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    orderTakeFlag = 1;
                }else {
                    orderTakeFlag = 0;
                }
                updateNoticeSetting();
            }
        });
        mSwitch4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    orderSendbackFlag = 1;
                }else {
                    orderSendbackFlag = 0;
                }
                updateNoticeSetting();
            }
        });
        mSwitch5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    dailyCreateFlag = 1;
                }else {
                    dailyCreateFlag = 0;
                }
                updateNoticeSetting();
            }
        });
        mSwitch6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    dailyCallbackFlag = 1;
                }else {
                    dailyCallbackFlag = 0;
                }
                updateNoticeSetting();
            }
        });
        mSwitch7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    monthCreateFlag = 1;
                }else {
                    monthCreateFlag = 0;
                }
                updateNoticeSetting();
            }
        });
    }

    /**
     * 获取通知设置
     */
    private void cardata() {
        // The request runs on a new thread so that onCreate does not wait for the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap<>();

                // service and cmd select the remote operation, and the cmd value is repeated as
                // startRequest's second argument.
                map.put("service", "stcpservice");
                map.put("cmd", "getAccountNoticeSetting");
                // The "userBean" extra is read and cast separately for each field. If the extra is
                // missing, the getter call on null throws on this background thread.
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());

                commonModel.startRequest(map, "getAccountNoticeSetting", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successBack) {
                        L.e("返回的是-" + successBack);

                        Gson gson = new Gson();
                        // Gson parses the raw response string into AccountNoticeSettingBean, and
                        // result and item come from that JSON.
                        accountNoticeSettingBean = gson.fromJson
                                (successBack, new TypeToken<AccountNoticeSettingBean>() {
                                }.getType());

                        // Only a successful result changes the flags and switches. Otherwise the
                        // flags keep their values and the switches stay enabled.
                        if (accountNoticeSettingBean.getResult().isSuccess()) {
                            // The flags take the server's raw values, not the switch states. A
                            // value of 2 is therefore sent back unchanged as 2 on the next update.
                            // They are set before the switches, whose listeners send an update.
                            orderPassFlag = accountNoticeSettingBean.getItem().getOrderPass();
                            orderReturnFlag = accountNoticeSettingBean.getItem().getOrderReturn();
                            orderTakeFlag  = accountNoticeSettingBean.getItem().getOrderTake();
                            orderSendbackFlag = accountNoticeSettingBean.getItem().getOrderSendback();
                            dailyCreateFlag = accountNoticeSettingBean.getItem().getDailyCreate();
                            dailyCallbackFlag = accountNoticeSettingBean.getItem().getDailyCallback();
                            monthCreateFlag = accountNoticeSettingBean.getItem().getMonthCreate();

                            // A switch is checked only for a value of exactly 1, so 0 or 2 both
                            // leave it unchecked. Each call that changes a switch's state fires
                            // its listener, which resends every flag. A call that leaves the state
                            // unchanged sends nothing.
                            mSwitch1.setChecked(accountNoticeSettingBean.getItem().getOrderPass()==1);
                            mSwitch2.setChecked(accountNoticeSettingBean.getItem().getOrderReturn()==1);
                            mSwitch3.setChecked(accountNoticeSettingBean.getItem().getOrderTake()==1);
                            mSwitch4.setChecked(accountNoticeSettingBean.getItem().getOrderSendback()==1);
                            mSwitch5.setChecked(accountNoticeSettingBean.getItem().getDailyCreate()==1);
                            mSwitch6.setChecked(accountNoticeSettingBean.getItem().getDailyCallback()==1);
                            mSwitch7.setChecked(accountNoticeSettingBean.getItem().getMonthCreate()==1);

                        } else {
                            // The toast text is the message carried in the failed result.
                            Toast.makeText(NoticeActivity.this, accountNoticeSettingBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCallbackFailed(String failedBack) {
                        L.e("获取微信通知", "失败-" + failedBack);

                        // Without the current settings the flags are unknown, so no switch may
                        // send an update.
                        mSwitch1.setEnabled(false);
                        mSwitch2.setEnabled(false);
                        mSwitch3.setEnabled(false);
                        mSwitch4.setEnabled(false);
                        mSwitch5.setEnabled(false);
                        mSwitch6.setEnabled(false);
                        mSwitch7.setEnabled(false);
                        Toast.makeText(NoticeActivity.this, failedBack, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }


    /**
     * Sends the current values of all seven flags in one request. Every switch listener calls
     * this, so a single toggle resends every setting.
     */
    private void updateNoticeSetting() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonModel commonModel = new CommonModel();
                HashMap map = new HashMap<>();

                map.put("service", "stcpservice");
                map.put("cmd", "updateAccountNoticeSetting");
                map.put("customerCode", ((UserBean) getIntent().getSerializableExtra("userBean")).getCustomer_code());
                map.put("userId", "" + ((UserBean) getIntent().getSerializableExtra("userBean")).getUser_id());
                // createOrder, budgetOver and orderCallback have no switch on this screen and are
                // always sent as empty strings.
                map.put("createOrder", "");//新订单
                // Flags are sent as decimal strings, so an orderPassFlag of 1 is sent as "1".
                map.put("orderPass", "" + orderPassFlag);//订单审核通过通知
                map.put("orderReturn", "" + orderReturnFlag);//订单审核驳回通知
                map.put("orderTake", "" + orderTakeFlag);//订单转交通知
                map.put("budgetOver", "");//预算超限通知
                map.put("orderCallback", "");
                map.put("orderSendback", ""+orderSendbackFlag);//订单退回通知
                map.put("dailyCreate", ""+dailyCreateFlag);//日常订单通知
                map.put("dailyCallback", ""+dailyCallbackFlag);
                map.put("monthCreate", "" + monthCreateFlag);//月常订单通知


                // Logs the request parameters as the string built by StringUtils.mapToStrMap.
                Log.i("查询分类的", StringUtils.mapToStrMap(map));

                commonModel.startRequest(map, "updateAccountNoticeSetting", new CallbackListener() {
                    @Override
                    public void onCallbackSuccess(String successBack) {
                        // A success response is only logged and not parsed, so the switches and
                        // flags keep the state the user set.
                        L.e("查询分类-" + successBack);
                    }

                    @Override
                    public void onCallbackFailed(String failedBack) {
                        // On failure only a toast appears, and the flag and switch keep their
                        // toggled value.
                        L.e("获取微信通知", "失败-" + failedBack);

                        Toast.makeText(NoticeActivity.this, failedBack, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Only the back image uses this listener, so the single case ends the activity.
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
        }
    }


    public void showLoading() {

    }

    public void hideLoading() {

    }
}
