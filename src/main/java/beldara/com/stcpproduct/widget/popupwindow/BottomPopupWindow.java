/*
 * Shows a full-width picture-source sheet at the bottom of an activity and reports which of its
 * three rows was tapped. openWindow halves the alpha of the activity's window before showing. The
 * dismiss listener sets it back to 1.0 however the sheet closes, so dimming and restoring always
 * pair up on the same window attribute. Instances are created only through getInstance.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import beldara.com.stcpproduct.R;

/**
 * Bottom sheet for picking a picture: "拍照" / "从相册选择" / "取消". The choice goes to
 * BottomPopupListener after the sheet has closed.
 */
public class BottomPopupWindow extends PopupWindow implements View.OnClickListener {

    private final Activity activity;
    private final BottomPopupListener listener;

    private BottomPopupWindow(Activity activity, BottomPopupListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_bottom_photo, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.listener = listener;
        View view = getContentView();
        view.findViewById(R.id.tv_popup_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_popup_gallery).setOnClickListener(this);
        view.findViewById(R.id.tv_popup_cancel).setOnClickListener(this);
        // Focus together with a background drawable lets taps outside the sheet and the back key
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
    }

    public static BottomPopupWindow getInstance(Activity activity, BottomPopupListener listener) {
        return new BottomPopupWindow(activity, listener);
    }

    /** 从屏幕底部弹出 */
    public void openWindow() {
        // Nothing is shown or dimmed for an activity that is finishing.
        if (activity.isFinishing()) {
            return;
        }
        setBackgroundAlpha(0.5f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The attributes object is changed in place and only takes effect once it is set back on
        // the window.
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first restores the window's alpha before the listener runs; with no listener,
        // a tap only closes the sheet.
        dismiss();
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_popup_camera) {
            listener.onCamera();
        } else if (id == R.id.tv_popup_gallery) {
            listener.onGallery();
        } else if (id == R.id.tv_popup_cancel) {
            listener.onCancel();
        }
    }

    public interface BottomPopupListener {
        void onCamera();

        void onGallery();

        void onCancel();
    }
}
