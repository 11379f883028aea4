/*
 * Shows an AlertDialog inflated from dialog_twocall_phone, with a phone text and left and right
 * buttons that call CallPhoneListener and then dismiss. Factories set the phone, optional labels
 * and isResponse. When isResponse is true, the dialog cannot be cancelled by the back key or by
 * touching outside it. Each show() creates a new dialog and inflates the layout again, so label
 * and flag changes made on the instance take effect on the next show.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

public class CallPhoneTwoDialog {


    /**
     * Held per instance. Each show() replaces it, and a button dismisses
     * whatever dialog it holds when clicked.
     */
    private   AlertDialog alertDialog=null;

    private CallPhoneListener callPhoneListener;
    private Activity context;
    private String phone,leftStr,RightStr;
    private boolean isResponse=false;

    public CallPhoneTwoDialog(Activity context, CallPhoneListener callPhoneListener){

        this.context=context;
        this.callPhoneListener=callPhoneListener;
    }

    /**
     * Leaves leftStr and RightStr null, so show() keeps the labels defined in
     * dialog_twocall_phone.
     */
    public static CallPhoneTwoDialog getInstance(Activity activity, String phone, CallPhoneListener callPhoneListener){
        CallPhoneTwoDialog callPhoneDialog=new CallPhoneTwoDialog(activity,callPhoneListener);
        callPhoneDialog.phone=phone;
        return callPhoneDialog;
    }

    public static CallPhoneTwoDialog getInstance(Activity context,String phone,String leftstr,String RightStr, CallPhoneListener callPhoneListener){
        CallPhoneTwoDialog callPhoneDialog=new CallPhoneTwoDialog(context,callPhoneListener);
        callPhoneDialog.phone=phone;
        callPhoneDialog.leftStr=leftstr;
        callPhoneDialog.RightStr=RightStr;
        return callPhoneDialog;
    }


    /**
     * isResponse true forces a choice: only tv_left or tv_right can close the dialog.
     */
    public static CallPhoneTwoDialog getInstance(Activity context,String phone,String leftstr,String RightStr,boolean isResponse, CallPhoneListener callPhoneListener){
        CallPhoneTwoDialog callPhoneDialog=new CallPhoneTwoDialog(context,callPhoneListener);
        callPhoneDialog.phone=phone;
        callPhoneDialog.leftStr=leftstr;
        callPhoneDialog.RightStr=RightStr;
        callPhoneDialog.isResponse=isResponse;
        return callPhoneDialog;
    }




    /**
     * The listener must be non-null because both button handlers call it. alertDialog is
     * overwritten on each call.
     */
    public void show(){

       alertDialog=  new AlertDialog.Builder(context)
                .create();
        View view=context.getLayoutInflater().inflate(R.layout.dialog_twocall_phone,null);
        alertDialog.setView(view);

        if (isResponse){
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
        }
        TextView tv_phone=(TextView) view.findViewById(R.id.tv_phone);
        TextView tv_left=(TextView) view.findViewById(R.id.tv_left);
        TextView tv_right=(TextView) view.findViewById(R.id.tv_right);
        tv_phone.setText(phone);

        // Skipped only when both labels are null or empty. Otherwise both are set, so a single
        // given label blanks the other button.
        if(!(TextUtils.isEmpty(leftStr) && TextUtils.isEmpty(RightStr))){


            tv_left.setText(leftStr);
            tv_right.setText(RightStr);

        }


        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click before dismissing, so the listener runs while the dialog is
                // still on screen.
                callPhoneListener.onLeftClick();
                alertDialog.dismiss();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhoneListener.onRightClick();
                alertDialog.dismiss();
            }
        });



        alertDialog.show();
    }



    public interface CallPhoneListener{

        void onLeftClick();
        void onRightClick();


    }


}
