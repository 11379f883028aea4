/*
 * An activity shown as a dialog that posts one name to the server, either as a cuisine or as a
 * dish category. The "菜" extra chooses the mode in onCreate, which sets the title and hint, and
 * add uses it to pick the field name and endpoint. Cancel just finishes; confirm posts the name,
 * then either finishes with result code 1 or shows a toast and stays open.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.AddCaiPuBean;
import beldara.com.stcpproduct.mvp.activity.MainActivity;
import beldara.com.stcpproduct.retrofit.HttpLoadCallBackInterFace;
import beldara.com.stcpproduct.retrofit.RetrofitUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a cuisine (extra "菜" = "1") or a dish category ("菜" = "2", or "功能2" = "2") by name;
 * answers result code 1 once the server has it, so the picker reloads.
 */
public class CaiPuAddDialog extends Activity implements View.OnClickListener {
    private EditText mEtName;
    private boolean cuisine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_caipu_add);
        // Only "1" selects cuisine; any other value, or a missing extra, selects category.
        cuisine = "1".equals(getIntent().getStringExtra("菜"));
        ((TextView) findViewById(R.id.tv_title)).setText(cuisine ? "新增菜系" : "新增菜品分类");
        mEtName = findViewById(R.id.et_name);
        mEtName.setHint(cuisine ? "请输入菜系名称" : "请输入菜品分类名称");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_affirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_affirm:
                add();
                break;
        }
    }

    private void add() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", MainActivity.useid + "");
        // The trimmed text is posted as it is, even when empty, and the server's answer decides.
        map.put(cuisine ? "cuisineName" : "categoryName", mEtName.getText().toString().trim());
        // The path serves both as the tail of the URL and as postParsm's fourth argument.
        String path = cuisine ? "cookbook/addCookbookCuisine" : "cookbook/addCookbookCategory";
        RetrofitUtils.postParsm(this, "https://api.example/app/" + path + "?", map, path, new HttpLoadCallBackInterFace() {
            @Override
            public String onSuccess(String result) {
                AddCaiPuBean bean = RetrofitUtils.getGson().fromJson(result, AddCaiPuBean.class);
                // Result code 1 is set only on success and before finish, so the caller receives
                // it.
                if (bean.getResult().isSuccess()) {
                    setResult(1);
                    finish();
                } else {
                    // When the server rejects the name, the dialog stays open with the server's
                    // message so the user can edit and try again.
                    Toast.makeText(CaiPuAddDialog.this, bean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            @Override
            public void onError() {
                Toast.makeText(CaiPuAddDialog.this, "添加失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
