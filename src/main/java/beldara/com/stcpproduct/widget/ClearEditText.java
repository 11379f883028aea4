/*
 * The clear icon is shown or hidden by putting clearDrawable into the right compound drawable slot
 * or taking it out. Focus changes and text changes both run updateClearIcon. A tap on the icon
 * area empties the text, which then hides the icon through the text-change path.
 */
package beldara.com.stcpproduct.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear icon at the right end. The icon shows while the field has focus and
 * text; tapping it empties the field. A drawableRight set in XML is used as the icon, otherwise
 * the platform "clear" icon.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable in left, top, right, bottom order, so an XML drawableRight
        // becomes the icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            // 图标大小跟文字差不多
            int size = (int) (getTextSize() * 1.2f);
            // setCompoundDrawables needs explicit bounds; for example, 40 px text gives a 48 px
            // square icon.
            clearDrawable.setBounds(0, 0, size, size);
        } else if (clearDrawable.getBounds().isEmpty()) {
            // Empty bounds would draw nothing, so the intrinsic size is used.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable right = visible ? clearDrawable : null;
        // Compares by identity and re-sets the drawables only when the right slot really changes,
        // avoiding a relayout on every keystroke.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return; // still in the super constructor
        }
        // Both are needed: text without focus, or focus on an empty field, hides the icon.
        setClearIconVisible(hasFocus() && getText() != null && getText().length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checked only while the icon is shown, so the area where it would be behaves like normal
        // text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // 点在清除图标上：清空内容
            int iconLeft = getWidth() - getPaddingRight() - clearDrawable.getBounds().width();
            // The hit area runs from the icon's left edge to the view's right edge, right padding
            // included; with width 600, padding 20 and icon 48, x from 532 to 600 clears.
            if (event.getX() >= iconLeft && event.getX() <= getWidth()) {
                setText("");
            }
        }
        // The event still reaches the superclass, so cursor and focus handling go on as usual.
        return super.onTouchEvent(event);
    }
}
