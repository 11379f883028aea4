/*
 * Wraps a PopupWindow built by PopupWindowBuilder. The setters only record values and create
 * builds the window from them, so they must be called before create. The returned object shows the
 * window at a parent-relative gravity and offset and dismisses it.
 */
package beldara.com.stcpproduct.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 构建器方式创建的 PopupWindow (列表行 "⋯" 菜单).
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private View view;
        private boolean focusable;
        private boolean outsideTouchable;

        /**
         * The context is not kept; the window is made from the view alone.
         */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopWindow create() {
            // Both sides wrap the view's content; a focusable window takes key input such as the
            // back key.
            PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
            window.setOutsideTouchable(outsideTouchable);
            // A fully transparent background lets outside touches dismiss the window without
            // changing the view's look.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            return new CustomPopWindow(window);
        }
    }
}
