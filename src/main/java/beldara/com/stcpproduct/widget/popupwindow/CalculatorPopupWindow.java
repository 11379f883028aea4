/*
 * Keeps the typed quantity in one StringBuilder that every key edits and that tvNum mirrors after
 * each edit. addPoint and addDigit enforce its shape: at most nine characters, one point, two
 * decimals and no leading zero. The dismiss listener undoes any dimming this popup applied and
 * then calls disimis. So confirm reaches the listener as onAffirm followed by disimis, while
 * cancel, outside taps or back give disimis alone.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

/**
 * Number pad shown at the bottom for entering a goods quantity: digits, one decimal point
 * (at most two decimals), delete, cancel and confirm. Confirm hands the typed number to
 * BottomPopupListener.onAffirm and closes; every close ends with disimis().
 */
public class CalculatorPopupWindow extends PopupWindow implements View.OnClickListener {

    /** 最多输入的字符数 */
    private static final int MAX_LENGTH = 9;
    /** 小数点后最多位数 */
    private static final int MAX_DECIMALS = 2;

    private final Activity activity;
    /** true: 显示时背景变暗（在另一个弹框里打开时传 false） */
    private final boolean darkBackground;
    private final BottomPopupListener listener;
    private final TextView tvNum;
    private final StringBuilder input = new StringBuilder();
    /**
     * Set only when this popup dimmed the window, so closing a popup opened with darkBackground
     * false does not brighten a window that another popup dimmed.
     */
    private boolean dimmed;

    public CalculatorPopupWindow(Activity activity, BottomPopupListener listener) {
        this(activity, true, listener);
    }

    public CalculatorPopupWindow(Activity activity, boolean darkBackground, BottomPopupListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_calculator, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.darkBackground = darkBackground;
        this.listener = listener;

        View view = getContentView();
        tvNum = (TextView) view.findViewById(R.id.tv_calc_num);
        int[] keys = {R.id.bt_calc_0, R.id.bt_calc_1, R.id.bt_calc_2, R.id.bt_calc_3, R.id.bt_calc_4,
                R.id.bt_calc_5, R.id.bt_calc_6, R.id.bt_calc_7, R.id.bt_calc_8, R.id.bt_calc_9,
                R.id.bt_calc_point, R.id.bt_calc_delete, R.id.bt_calc_cancel, R.id.bt_calc_confirm};
        for (int id : keys) {
            // Digit buttons pass their own label text, read in onClick, as the digit to append.
            view.findViewById(id).setOnClickListener(this);
        }

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_InputMethod);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimmed) {
                    setBackgroundAlpha(1.0f);
                    dimmed = false;
                }
                if (CalculatorPopupWindow.this.listener != null) {
                    CalculatorPopupWindow.this.listener.disimis();
                }
            }
        });
    }

    public void showPopup(View parent, int gravity, int x, int y) {
        if (activity.isFinishing()) {
            return;
        }
        if (darkBackground) {
            setBackgroundAlpha(0.5f);
            dimmed = true;
        }
        showAtLocation(parent, gravity, x, y);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_calc_confirm) {
            String num = input.toString();
            // A trailing point is dropped, so "12." is reported as "12"; empty input is reported
            // as an empty string.
            if (num.endsWith(".")) {
                num = num.substring(0, num.length() - 1);
            }
            if (listener != null) {
                // onAffirm runs while the popup is still showing; the dismiss that follows
                // triggers disimis.
                listener.onAffirm(num);
            }
            dismiss();
            return;
        }
        if (id == R.id.bt_calc_cancel) {
            dismiss();
            return;
        }
        if (id == R.id.bt_calc_delete) {
            // Delete does nothing on empty input; deleting from "0." leaves "0".
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (id == R.id.bt_calc_point) {
            addPoint();
        } else {
            addDigit(((TextView) v).getText().toString());
        }
        tvNum.setText(input.toString());
    }

    private void addPoint() {
        // A point is refused once one exists or once eight characters are typed, because a point
        // as the ninth character would leave no room for decimals: "1234567" becomes "1234567.",
        // but "12345678" stays as it is.
        if (input.indexOf(".") >= 0 || input.length() >= MAX_LENGTH - 1) {
            return;
        }
        if (input.length() == 0) {
            // A point typed first becomes "0.".
            input.append('0');
        }
        input.append('.');
    }

    private void addDigit(String digit) {
        int point = input.indexOf(".");
        // Counts the digits after the point: in "3.14" the point is at 1, so 4 - 1 - 1 = 2
        // decimals and further digits are refused.
        if (point >= 0 && input.length() - point - 1 >= MAX_DECIMALS) {
            return;
        }
        if (input.length() >= MAX_LENGTH) {
            return;
        }
        // 去掉前导 0：“0”后面再输数字时替换掉
        if (input.length() == 1 && input.charAt(0) == '0') {
            // After "0", typing 5 gives "5" and typing 0 gives "0" again, so leading zeros never
            // build up; "0." has two characters and is kept.
            input.setLength(0);
        }
        input.append(digit);
    }

    public interface BottomPopupListener {
        void onAffirm(String num);

        void disimis();
    }
}
