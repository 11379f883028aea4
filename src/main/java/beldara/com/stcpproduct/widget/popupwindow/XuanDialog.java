/*
 * A XuanDialog is built through its nested Builder, which inflates a layout holding two clickable
 * views and a checkbox into a dialog using the Dialog style. setOnClickLinstener wires the two
 * views and forwards every checked change of the checkbox to the caller's EditCall. creat()
 * returns the dialog, which can be closed by the back key but not by touching outside it.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class XuanDialog extends Dialog{

    public XuanDialog(Context context) {
        super(context);
    }

    public XuanDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder{
        private XuanDialog dialog;
        private View layout;
        /**
         * This is assigned in the same call that registers the checkbox listener, so the callback
         * never runs before it is set. It is null only if the caller passes null.
         */
        private EditCall editCall;
        /**
         * Mirrors the checkbox: 1 after a check, 0 after an uncheck. It stays 0 until the first
         * change.
         */
        private int xuan = 0;
        /**
         * Receives the new checked state each time the checkbox toggles.
         */
        public interface EditCall {
            void editCall(boolean xuan);
        }

        public Builder(Context context) {
            dialog = new XuanDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_weixin, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT));
        }
        public XuanDialog.Builder setOnClickLinstener(View.OnClickListener linstener,View.OnClickListener linstener1,EditCall editCall) {
            TextView tv_left = (TextView)layout.findViewById(R.id.tv_left);
            TextView tv_right = (TextView)layout.findViewById(R.id.tv_right);
            tv_left.setOnClickListener(linstener);
            tv_right.setOnClickListener(linstener1);

            this.editCall = editCall;

            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.ck_weixin);

            // The listener is attached only here, so any checked state set before this call is not
            // reported.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    zhanshi(b);
                }
            });

            return this;
        }

        /**
         * Both branches forward the same value; only xuan differs. For example, checking the box
         * sets xuan to 1 and calls editCall(true).
         */
        private void zhanshi(boolean b) {
            if (b){
                xuan = 1;
                editCall.editCall(b);
            }else {
                xuan = 0;
                editCall.editCall(b);
            }
        }

        public XuanDialog creat() {
            dialog.setContentView(layout);
            // As in QureDialog, the back key cancels the dialog but outside taps are ignored.
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
