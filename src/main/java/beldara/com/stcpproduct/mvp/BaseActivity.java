/*
 * Base activity that, on creation, stores itself, its launching intent and the intent's extras,
 * and registers itself in a shared activity list. It also offers helpers for a loading dialog,
 * error and toast messages, and starting another activity with one typed value. showLoad and
 * hideLoad forward to showLoading and hideLoading, which create one ProgressDialog per activity on
 * first use and reuse it after that. invokeActivity hands its value to initParas, which picks the
 * Intent or Bundle put method by the value's runtime type and adds nothing for types it does not
 * list. Subclasses must call super.onCreate before they use context, intent or paras.
 */
package beldara.com.stcpproduct.mvp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import beldara.com.stcpproduct.bean.ActivityList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class BaseActivity extends FragmentActivity {


    /**
     * Set to this activity in onCreate and null before that runs.
     */
    protected Context context = null;
    //页面传递过来的参数
    protected Bundle paras = null;
    //页面Intent
    protected Intent intent = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = BaseActivity.this;
        intent = getIntent();
        // paras is null when the launching intent carries no extras.
        paras = intent.getExtras();

        // Each created instance is appended to the static ActivityList.activityList.
        ActivityList.activityList.add(this);
    }

    /**
     * 显示错误信息
     *
     * @param msg
     */
    public void showError(String msg) {
        beldara.com.stcpproduct.util.T.showLong(this, msg);
    }

    /**
     * 显示loading
     */
    public void showLoad() {
        showLoading();
    }

    /**
     * 隐藏loading
     */
    public void hideLoad() {
        hideLoading();
    }


    //进度条
    public ProgressDialog progressDialog;


    /**
     * 显示进度条
     */
    public void showLoading() {
        // The dialog is built once and reused; the isShowing check means a second call neither
        // shows it again nor changes the message of a dialog already on screen.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        if (progressDialog != null && !progressDialog.isShowing()){
            progressDialog.setMessage("加载中...");
            //点击对话框外部时不关闭
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();}
    }

    /**
     * 显示进度条
     * @param msg 实现带参数的文字
     */
    public void showLoading(CharSequence msg){
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        // If the dialog is already showing, msg is ignored and the old text stays.
        if (progressDialog != null && !progressDialog.isShowing()){
            progressDialog.setMessage(msg);
            //点击对话框外部时不关闭
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();}
    }

    /**
     * 关闭进度条
     */
    public void hideLoading() {
        // Does nothing when no dialog exists yet or it is hidden, so it can be called
        // unconditionally.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * 用最普通短的方式显示信息
     *
     * @param msg 要显示的字符串
     */
    public void alertToast(String msg) {
        // Uses the application context and centres the toast on screen.
        Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * Starts targetActivity for a result that comes back with requestCode; a null value adds no
     * extra at all.
     */
    public void invokeActivity(Class<?> targetActivity, String name, Object value, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, targetActivity);
        if (value != null) {
            initParas(intent, name, value);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 参数传递初始化
     *
     * @param intent
     * @param name
     * @param value
     */
    protected void initParas(Intent intent, String name, Object value) {
        if (value == null) {
            return;
        }
        // A null name makes the value go under the key "paras".
        if (name == null) {
            name = "paras";
        }
        if (value instanceof Integer) {
            intent.putExtra(name, (int) (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(name, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(name, (Boolean) value);
        } else if (value instanceof Character) {
            intent.putExtra(name, (Character) value);
        } else if (value instanceof Byte) {
            intent.putExtra(name, (Byte) value);
        } else if (value instanceof Double) {
            intent.putExtra(name, (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(name, (Float) value);
        } else if (value instanceof Long) {
            intent.putExtra(name, (Long) value);
        } else if (value instanceof StringBuffer) {
            // A StringBuffer is sent as its String form, so the receiver reads it with
            // getStringExtra.
            intent.putExtra(name, ((StringBuffer) value).toString());
        } else if (value instanceof Bundle) {
            // A Bundle is merged into the intent's top-level extras as it is, and name is ignored.
            intent.putExtras((Bundle) value);

        } else if (value instanceof ArrayList) {
            ArrayList list = (ArrayList) value;
            // An empty list adds nothing, since it has no element to test the type of.
            if (list.size() == 0) {
                return;
            }
            // Only the last element decides the list type: [1, 2] is put as an Integer list, and
            // ["a"] or anything whose last element is not an Integer is put as a String list.
            Object o = list.get(list.size() - 1);

            if (o instanceof Integer) {
                intent.putIntegerArrayListExtra(name, list);
            } else {
                intent.putStringArrayListExtra(name, list);
            }
        } else if (value instanceof Map) {
            // Keys are cast to String, and each entry of a listed type is copied into one new
            // Bundle; values of other types, such as Character, are skipped.
            Map<String, Object> map = (Map<String, Object>) value;

            Iterator iterator = map.keySet().iterator();
            Bundle bundle = new Bundle();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object obj = map.get(key);
                if (obj instanceof Integer) {
                    bundle.putInt(key, (int) (Integer) obj);
                }
                if (obj instanceof String) {
                    bundle.putString(key, (String) obj);
                }
                if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) obj);
                }
                if (obj instanceof Byte) {
                    bundle.putByte(key, (Byte) obj);
                }
                if (obj instanceof Double) {
                    bundle.putDouble(key, (Double) obj);
                }
                if (obj instanceof Float) {
                    bundle.putFloat(key, (Float) obj);
                }
                if (obj instanceof Long) {
                    bundle.putLong(key, (Long) obj);
                }
                if (obj instanceof StringBuffer) {
                    bundle.putString(key, ((StringBuffer) obj).toString());
                }

                if (obj instanceof ArrayList) {
                    ArrayList list = (ArrayList) obj;
                    // Empty list values are skipped, for the same reason as for a top-level list.
                    if(list==null || list.size()==0){
                        continue;
                    }
                    Object o = list.get(list.size() - 1);

                    if (o instanceof Integer) {
                        bundle.putIntegerArrayList(key, list);
                    } else {
                        bundle.putStringArrayList(key, list);
                    }
                }
            }
            // The map's entries become separate top-level extras, not one Bundle stored under
            // name.
            intent.putExtras(bundle);

        }
    }
}
