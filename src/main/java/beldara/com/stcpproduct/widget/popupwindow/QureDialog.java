/*
 * A QureDialog is built through its nested Builder, which inflates the phone-call layout into a
 * dialog using the Dialog style. Callers then set the phone text and the left and right click
 * listeners, and finish with creat(). One Builder holds one dialog and one layout. All setters
 * therefore act on the same views, and every creat() call on that Builder returns the same
 * instance.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class QureDialog extends Dialog{

    public QureDialog(Context context) {
        super(context);
    }

    public QureDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private QureDialog dialog;
        private View layout;

        public Builder(Context context) {
            // The theme comes from the app's Dialog style resource, not the platform default.
            dialog = new QureDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_call_phone, null);
            // The layout is attached here with wrap-content size so the setters below can find its
            // views before creat() is called.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT));
        }
        /**
         * Despite its name, the parameter is the text shown in the phone view, not a Context.
         */
        public QureDialog.Builder setTitleText(String context) {
            TextView tv = (TextView) layout.findViewById(R.id.tv_phone);
            tv.setText(context);
            return this;
        }

        /**
         * The first listener goes to the left view and the second to the right. Nothing here
         * dismisses the dialog on click, so the listeners must do that themselves.
         */
        public QureDialog.Builder setOnClickLinstener(View.OnClickListener linstener,View.OnClickListener linstener1) {
            TextView tv_left = (TextView)layout.findViewById(R.id.tv_left);
            TextView tv_right = (TextView)layout.findViewById(R.id.tv_right);

            tv_left.setOnClickListener(linstener);
            tv_right.setOnClickListener(linstener1);

            return this;
        }
        /**
         * Back-key dismissal is allowed, but taps outside the dialog do not close it.
         */
        public QureDialog creat() {
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
