package beldara.com.stcpproduct.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 回车跳转: an Enter typed into the field (e.g. by a hardware keyboard or scanner) is removed
 * and the focus jumps to the next input below, so quantities can be typed row after row.
 * The next input is searched from the field; the row view, when given (it is null for a freshly
 * inflated row), is the second place to search from.
 */
public class JumpTextUtil implements TextWatcher {

    private EditText edit;
    private View view;

    public JumpTextUtil(EditText edit, View view) {
        this.edit = edit;
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.indexOf('\n') < 0 && text.indexOf('\r') < 0) {
            return;
        }
        // 去掉回车 (this change comes back here without a line break, so it does not loop)
        String clean = text.replace("\r", "").replace("\n", "");
        s.replace(0, s.length(), clean);
        View next = edit.focusSearch(View.FOCUS_DOWN);
        if (next == null && view != null) {
            next = view.focusSearch(View.FOCUS_DOWN);
        }
        if (next != null && next != edit) {
            next.requestFocus();
            if (next instanceof EditText) {
                EditText nextEdit = (EditText) next;
                nextEdit.setSelection(nextEdit.getText().length());
            }
        }
    }
}
