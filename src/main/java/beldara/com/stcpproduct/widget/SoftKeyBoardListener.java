/*
 * The private constructor registers a global layout listener on the decor view, which compares the
 * visible window height with the last accepted height. setListener is the only way in: it creates
 * an instance and attaches the callback.
 */
package beldara.com.stcpproduct.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's decor view and reports when the soft keyboard
 * opens or closes.
 */
public class SoftKeyBoardListener {

    /** 可见高度变化超过这个值才算键盘弹出/收起 */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    /**
     * The last height accepted as settled; 0 means no layout has been seen yet.
     */
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the baseline, so nothing is reported at start.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                if (visibleHeight == height) {
                    return;
                }
                // Example: the baseline is 1800 px and the visible height drops to 1000. The
                // difference of 800 exceeds 200, so keyBoardShow(800) is called and 1000 becomes
                // the baseline; returning to 1800 gives keyBoardHide(800).
                if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    // 可见区域变小：键盘弹出
                    if (listener != null) {
                        listener.keyBoardShow(visibleHeight - height);
                    }
                    // The baseline only moves when an event is reported. A change of 200 px or
                    // less keeps comparing against the old height.
                    visibleHeight = height;
                } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                    // 可见区域变大：键盘收起
                    if (listener != null) {
                        listener.keyBoardHide(height - visibleHeight);
                    }
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener keyBoardListener = new SoftKeyBoardListener(activity);
        keyBoardListener.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
