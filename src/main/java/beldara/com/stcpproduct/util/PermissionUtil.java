package beldara.com.stcpproduct.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限检测: checks one permission when created. Granted: agree() at once. Not granted: asks for
 * it with the given request code, and the activity forwards the answer to onPermissionsResult.
 */
public class PermissionUtil {

    private String permission;
    private int requestCode;
    private PermissionListener listener;

    public PermissionUtil(String permission, int requestCode, Activity activity, PermissionListener listener) {
        this.permission = permission;
        this.requestCode = requestCode;
        this.listener = listener;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            listener.agree();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * 权限申请结果: only the answer to this object's request is handled, other codes are ignored.
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            listener.agree();
        } else {
            // 被拒绝, or the request was cancelled (empty results)
            listener.forbid();
        }
    }

    public interface PermissionListener {
        //禁止
        void forbid();

        //同意
        void agree();
    }
}
