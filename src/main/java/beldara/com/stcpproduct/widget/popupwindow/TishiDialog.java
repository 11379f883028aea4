/*
 * Prompt dialog assembled by its nested Builder from the dialog_tishi layout. The Builder inflates
 * the layout in its constructor, and setTitleText writes tv_title. setOnClickLinstener attaches
 * rightClick to tv_right, and creat() applies content and cancel rules and returns the dialog made
 * at construction.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class TishiDialog extends Dialog {

    public TishiDialog(Context context) {
        super(context);
    }

    public TishiDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private TishiDialog dialog;
        private View layout;

        public Builder(Context context) {
            // The dialog is created here once, so every creat call on one Builder returns this
            // same instance.
            dialog = new TishiDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_tishi, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        public Builder setTitleText(String title){
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            return this;
        }
        public Builder setOnClickLinstener(View.OnClickListener leftClick, View.OnClickListener rightClick) {
            TextView tvRight = (TextView) layout.findViewById(R.id.tv_right);
            tvRight.setOnClickListener(rightClick);
            return this;
        }
        public TishiDialog creat() {
            dialog.setContentView(layout);
            // The back key cancels the dialog, while touches outside it are ignored.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }

}
