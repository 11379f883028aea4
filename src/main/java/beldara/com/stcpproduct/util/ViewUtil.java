package beldara.com.stcpproduct.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 弹出框定位: 在列表行的 "⋯" 图标旁边显示 PopupWindow (空间不够时显示在上方).
 */
public class ViewUtil {

    private static DisplayMetrics metrics;

    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static int dip2px(int dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Position {x, y} for showAtLocation(TOP|START) that puts contentView under the anchor, right
     * aligned with it, or above it when the screen has no room below.
     */
    public static int[] calculatePopWindowPos(View anchor, View contentView) {
        int[] anchorLoc = new int[2];
        anchor.getLocationOnScreen(anchorLoc);
        int anchorHeight = anchor.getHeight();
        int screenHeight = anchor.getContext().getResources().getDisplayMetrics().heightPixels;
        int screenWidth = anchor.getContext().getResources().getDisplayMetrics().widthPixels;
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int windowHeight = contentView.getMeasuredHeight();
        int windowWidth = contentView.getMeasuredWidth();
        boolean showUp = screenHeight - anchorLoc[1] - anchorHeight < windowHeight;
        int[] pos = new int[2];
        pos[0] = screenWidth - windowWidth;
        pos[1] = showUp ? anchorLoc[1] - windowHeight : anchorLoc[1] + anchorHeight;
        return pos;
    }
}
