/*
 * Builds a PopupWindow from a layout through Builder and dims the owning activity's window while
 * it shows. create inflates the layout, builds the popup with the builder's size, touch and
 * animation settings, then passes the view to ViewInterface so its children can be wired. Both
 * show paths call dimBackground before showing, and dismiss calls restoreBackground after closing.
 * The dimmed flag links the two, so alpha is restored only when this popup changed it.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow set up through a Builder: it inflates the layout, hands the view to
 * ViewInterface.getChildView, and while it shows dims the activity window to the level given by
 * setBackGroundLevel (restored on dismiss).
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * The Activity found by unwrapping the builder's context, or null, in which case no dimming
     * happens.
     */
    private final Activity activity;
    /** 背景透明度 0.0f-1.0f，1.0f 表示不变暗 */
    private final float backGroundLevel;
    /** true: 显示时不把背景变暗 */
    private boolean hideBack;
    /**
     * True between a dim and its restore; it keeps dismiss from touching the alpha when nothing
     * was dimmed.
     */
    private boolean dimmed;

    private CommonPopupWindow(Builder builder, View contentView) {
        super(contentView, builder.width, builder.height);
        this.activity = findActivity(builder.context);
        this.backGroundLevel = builder.backGroundLevel;
        setFocusable(true);
        setOutsideTouchable(builder.outsideTouchable);
        // 需要背景，点外部和返回键才能关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0 means no style was set, so the platform's default animation stays.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
    }

    /**
     * true: the window behind is left as it is while this popup shows; false: it is dimmed to
     * the builder's background level.
     */
    public void setHideBack(boolean hideBack) {
        // Read at show time, so it only affects later shows; a popup that is already dimmed is
        // still restored on dismiss.
        this.hideBack = hideBack;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        dimBackground();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // showAsDropDown(View) and (View,int,int) end up here
        dimBackground();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        // The popup closes first, and then the window's alpha goes back to 1.0.
        super.dismiss();
        restoreBackground();
    }

    private void dimBackground() {
        // No dimming happens when hideBack is set, when there is no activity, or at level 1.0 or
        // above, which is the builder's default.
        if (hideBack || backGroundLevel >= 1.0f || activity == null) {
            return;
        }
        setWindowAlpha(backGroundLevel);
        dimmed = true;
    }

    private void restoreBackground() {
        if (dimmed && activity != null) {
            setWindowAlpha(1.0f);
            dimmed = false;
        }
    }

    private void setWindowAlpha(float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private static Activity findActivity(Context context) {
        // Walks down the base contexts, for example a theme wrapper around an activity; a chain
        // without an Activity yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Gets the inflated content view once, when the popup is created.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * At 1.0 the window stays undimmed unless setBackGroundLevel lowers it.
         */
        private float backGroundLevel = 1.0f;
        private int animationStyle;
        private boolean outsideTouchable = true;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** 取值范围0.0f-1.0f 值越小越暗 */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface viewInterface) {
            this.viewInterface = viewInterface;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            // setView must be called before create, since the layout id is 0 otherwise.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(this, view);
            if (viewInterface != null) {
                // Called once, after the popup is built, with the same view the popup shows.
                viewInterface.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
