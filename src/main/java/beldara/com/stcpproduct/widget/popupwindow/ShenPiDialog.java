/*
 * Dialog put together by its nested Builder from the dialog_shenpi layout. It offers two clickable
 * views and a title view whose text changes are passed to an EditCall callback. The constructor
 * inflates the layout and creates the dialog, the setters work on views found in that layout, and
 * creat() sets content and cancel behaviour before returning the dialog.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class ShenPiDialog extends Dialog {

    public ShenPiDialog(Context context) {
        super(context);
    }

    public ShenPiDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Owns one dialog and its inflated layout for its whole life. Every setter except setEditCall
     * returns the Builder, so calls can be chained before creat.
     */
    public static class Builder {
        private ShenPiDialog dialog;
        private View layout;
        private EditCall editCall;
        public Builder(Context context) {
            dialog = new ShenPiDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = inflater.inflate(R.layout.dialog_shenpi, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        public void setEditCall(EditCall editCall){
            this.editCall = editCall;
        }
        public Builder setTitleText(String title){
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            tvTitle.setText(title);
            return this;
        }
        /**
         * The tv_left and tv_right listeners are replaced on each call, but a further TextWatcher
         * is added each time, so two calls make each title change invoke editCall twice. For
         * example, setTitleText("OK") made after this call makes afterTextChanged send "OK" to
         * editCall, while the same call made earlier sends nothing.
         */
        public Builder setOnClickLinstener(View.OnClickListener leftClick, View.OnClickListener rightClick, EditCall editCall) {
            TextView tvLeft = (TextView) layout.findViewById(R.id.tv_left);
            tvLeft.setOnClickListener(leftClick);
            TextView tvRight = (TextView) layout.findViewById(R.id.tv_right);
            tvRight.setOnClickListener(rightClick);
            this.editCall = editCall;
            TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
            tvTitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.e("输入过程中执行该方法", "文字变化");
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    Log.e("输入前确认执行该方法", "开始输入");
                }
                @Override
                public void afterTextChanged(Editable s) {
                    Log.e("输入结束执行该方法", "输入结束");
                    // Uses the field's value at change time, so a later setEditCall takes effect;
                    // a null callback here throws NullPointerException.
                    Builder.this.editCall.editCall(s.toString());
                }
            });
            return this;
        }
        public ShenPiDialog creat() {
            // Sets the inflated layout again as the whole content, replacing what the constructor
            // added; back cancels, outside touches do not.
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        public  interface EditCall {
            void editCall(String remark);
        }
    }

}
