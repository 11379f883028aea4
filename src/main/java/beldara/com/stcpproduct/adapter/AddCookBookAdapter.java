/*
 * Binds a list of CookbookVarietyBean rows, each with a name, editable minimum and maximum dosage
 * fields and a delete icon. Edits flow back into the bean as the user types: each field has its
 * own TextWatcher, which passes the text to StringUtils.controlDecimal and stores the formatted
 * value, or an empty string when the field is blank. The delete icon only reports the row position
 * to OnItemDeleteListener, so removing the bean and refreshing the list is up to the caller.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.CookbookVarietyBean;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;

import java.util.List;

public class AddCookBookAdapter extends LBaseAdapter<CookbookVarietyBean, LBaseAdapter.BaseViewHolder> {

    /**
     * Supplied by the caller and called on every delete tap without a null check.
     */
    private OnItemDeleteListener deleteListener;

    public AddCookBookAdapter(Context context, List<CookbookVarietyBean> mDataSource, OnItemDeleteListener deleteListener) {
        super(context, mDataSource);
        this.deleteListener = deleteListener;
    }

    @Override
    protected LBaseAdapter.BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_add_cookbook, null);
        return new LBaseAdapter.BaseViewHolder(view);
    }

    @Override
    protected void bindViewHolder(LBaseAdapter.BaseViewHolder holder, final int position, CookbookVarietyBean data) {
        TextView tvCookbookName = holder.getView(R.id.tv_cookbook_name);
        final EditText minDosage = holder.getView(R.id.et_min_dosage);
        final EditText maxDosage = holder.getView(R.id.et_max_dosage);
        ImageView deleteItem = holder.getView(R.id.iv_delete);
        // If this view was bound before, its tag holds the watcher from that binding; it must be
        // detached before setText below, or it would write this row's text into the earlier row's
        // bean.
        if (minDosage.getTag() instanceof TextWatcher) {
            minDosage.removeTextChangedListener((TextWatcher) minDosage.getTag());
        }
        if (maxDosage.getTag() instanceof TextWatcher) {
            maxDosage.removeTextChangedListener((TextWatcher) maxDosage.getTag());
        }
        // A null or empty dosage shows as a blank field; any other stored string is shown after
        // StringUtils.subZeroAndDot.
        if (TextUtils.isEmpty(data.getMinDosage())){
            minDosage.setText("");
        } else {
            minDosage.setText(StringUtils.subZeroAndDot(data.getMinDosage()));
        }
        if (TextUtils.isEmpty(data.getMaxDosage())){
            maxDosage.setText("");
        } else {
            maxDosage.setText(StringUtils.subZeroAndDot(data.getMaxDosage()));
        }
        TextWatcher minTextWatcher = setMinWatcher(data, minDosage);
        TextWatcher maxTextWatcher = setMaxWatcher(data, maxDosage);
        // New watchers are attached only after the text is set, so filling the fields here does
        // not write back into the bean.
        minDosage.addTextChangedListener(minTextWatcher);
        maxDosage.addTextChangedListener(maxTextWatcher);
        // Keeping each watcher in the tag is what lets the next bind find it and detach it.
        minDosage.setTag(minTextWatcher);
        maxDosage.setTag(maxTextWatcher);
        tvCookbookName.setText(data.getGoodsName());
        deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onItemDelete(position);
            }
        });
    }

    @NonNull
    private TextWatcher setMinWatcher(final CookbookVarietyBean data, final EditText minDosage) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringUtils.controlDecimal(s,minDosage);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so input of only whitespace counts as empty and clears the
                // stored minimum instead of being formatted.
                String value = s.toString().trim();
                L.e("最小值变化");
                if (TextUtils.isEmpty(value)){
                    data.setMinDosage("");
                    L.e("最小值为空");
                } else {
                    data.setMinDosage(StringUtils.doubleTo2Decimal(value));
                }

            }
        };
    }

    @NonNull
    private TextWatcher setMaxWatcher(final CookbookVarietyBean data, final EditText maxDosage) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringUtils.controlDecimal(s,maxDosage);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                L.e("最大值变化");
                if (TextUtils.isEmpty(value)){
                    data.setMaxDosage("");
                    L.e("最大值为空");
                } else {
                    data.setMaxDosage(StringUtils.doubleTo2Decimal(value));
                }
            }
        };
    }

    public interface OnItemDeleteListener {
        void editMinDosage(int position);

        void editMaxDosage(int position);

        void onItemDelete(int position);
    }
}
