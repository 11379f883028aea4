/*
 * Binds an editable order list in which each row shows a goods item's 1-based index, name, code,
 * unit price label and an order quantity field. Typing in that field writes straight back into the
 * matching VarietyBean. Row taps, unit toggles and quantity changes go out through
 * OnOrderListListener, and the keyboard's "next" action goes out through OnDownListener. On each
 * bind getView detaches the old quantity watcher, fills the field, then attaches a new watcher
 * tied to that row's bean, so a recycled row never writes into another item. setJiao picks the row
 * whose quantity field takes focus on the next bind.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.com.baoyz.swipemenulistview.BaseSwipListAdapter;
import beldara.com.stcpproduct.util.JumpTextUtil;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.StringUtils;

import java.lang.reflect.Method;
import java.util.List;

public class OrderListEditAdapter extends BaseSwipListAdapter {

    private List<VarietyBean> datas;
    private Context context;
    /**
     * Only the values 1, 2 and 3 cause the unit price label to be written in getView.
     */
    private int useben;
    int arg;
    /**
     * Row index whose quantity field requests focus when bound; it stays 0, the first row, until
     * setJiao is called.
     */
    private int jiao;
    private OnDownListener onDownListener;
    private OnOrderListListener onOrderListListener;

    public interface OnOrderListListener {
        public void itemClick(int position);

        public void unitCheck(int position, boolean isCheck);

        public void countClick();
    }

    public interface OnDownListener {
        void down(int position);
    }

    /**
     * The list is kept by reference, so quantity edits change the caller's beans and getCount
     * follows later changes to that list.
     */
    public OrderListEditAdapter(List<VarietyBean> datas, Context context, int useben, OnOrderListListener onOrderListListener) {
        this.datas = datas;
        this.context = context;
        this.useben = useben;
        this.onOrderListListener = onOrderListListener;
    }

    public void setOnDownListener(OnDownListener onDownListener) {
        this.onDownListener = onDownListener;
    }


    public void setJiao(int jiao) {
        this.jiao = jiao;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public VarietyBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View itemView;
        // A fresh ViewHolder tags itemView with itself in its constructor, which is what lets the
        // else branch read it back from a recycled view.
        if (convertView == null) {
            itemView = View.inflate(context, R.layout.item_order_edit_list, null);
            holder = new ViewHolder(itemView);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        final VarietyBean data = datas.get(position);
        holder.count.getSelectionStart();

        // the recycled view as passed in (null for a freshly inflated item)
        if (holder.jumpWatcher != null) {
            holder.count.removeTextChangedListener(holder.jumpWatcher);
        }
        // The previous JumpTextUtil was removed just above, so exactly one is attached to the
        // field per bind; it gets the passed-in convertView, which is null for a newly inflated
        // row.
        holder.jumpWatcher = new JumpTextUtil(holder.count , convertView);
        holder.count.addTextChangedListener(holder.jumpWatcher);
        holder.count.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME "next" action is reported; returning false leaves the editor's
                // default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT){
                    Log.i("点了没啊1","ddd"+position);
                    onDownListener.down(position);
                }
                return false;
            }
        });

        holder.tv_number.setText((position + 1) + "");
        holder.name.setText(data.getGoodsName());
        // An empty code clears the field so a recycled row does not keep another item's code.
        if (!StringUtils.isEmpty(data.getGoodsSimpleNo())) {
            holder.number.setText(data.getGoodsSimpleNo());
        } else {
            holder.number.setText("");
        }


        holder.ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderListListener.itemClick(position);

            }
        });

        // The background is reset on every bind and switched to icon12 below only for items with
        // several units.
        holder.unit.setBackgroundResource(R.drawable.icon13);
        Log.i("subsmsssmsmsm", useben + "");
        if (useben == 3 || useben == 2 || useben == 1) {
            String uu = "";
            // Empty or zero prices ("0.0", "0.00", "0.000") show a question mark, e.g. price
            // "12.5" with unit "kg" gives "12.5/kg", while "0.00" gives "?/kg".
            if (!TextUtils.isEmpty(data.getPriceStr()) && !"0.0".equals(data.getPriceStr()) && !"0.00".equals(data.getPriceStr())&& !"0.000".equals(data.getPriceStr())) {
                uu = data.getPriceStr() + "/" + data.getUnitName();
            } else {
                uu = "?" + "/" + data.getUnitName();
            }
            holder.unit.setText(uu);
        }

        // A toggle only makes sense with more than one unit, so one unit or none leaves it
        // disabled.
        if (data.getUnitItems() != null && data.getUnitItems().size() > 1) {


            holder.unit.setEnabled(true);

            holder.unit.setBackgroundResource(R.drawable.icon12);
            holder.unit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onOrderListListener.unitCheck(position, isChecked);
                }
            });

        } else {
            // The listener is cleared so a recycled row keeps no callback bound to an earlier
            // position.
            holder.unit.setOnCheckedChangeListener(null);
            holder.unit.setEnabled(false);
        }

        // setEditData must run before setTextWateger: it removes the watcher stored in the field's
        // tag before setText, otherwise the new text would be written into the bean of the row
        // that last used this view and would fire countClick.
        setEditData(holder.count, StringUtils.subZeroAndDot(data.getOrderQty()));
        setTextWateger(datas.get(position), holder.count);
        Log.i("jiao", jiao + "---" + position);
        if (position == jiao) {
            holder.count.requestFocus();
        }

        return itemView;
    }


    /**
     * Builds a quantity watcher bound to one bean and stores it as the EditText's tag, which is
     * how setEditData finds and removes it on the next bind.
     */
    private void setTextWateger(final VarietyBean data, final EditText editText) {
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                StringUtils.controlDecimal(s, editText);

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Clearing the field empties the quantity without calling countClick.
                if (TextUtils.isEmpty(str)) {
                    data.setOrderQty("");

                } else {
                    L.e("str=" + str);
                    // A non-empty entry is saved through doubleTo2Decimal and then countClick
                    // tells the listener that a quantity changed.
                    data.setOrderQty(StringUtils.doubleTo2Decimal(str));
                    onOrderListListener.countClick();

                }

            }
        };
        editText.addTextChangedListener(mTextWatcher);
        editText.setTag(mTextWatcher);
    }


    /**
     * An empty value or "0" shows an empty field; any other value is shown with the caret at its
     * end, e.g. "12" leaves the caret at index 2.
     */
    private void setEditData(EditText editText, String num) {

        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        if (!TextUtils.isEmpty(num) && !"0".equals(num)) {
            editText.setText(num);
            editText.setSelection(num.length());
        } else {
            editText.setText("");
        }

    }

    /**
     * Every row can be swiped.
     */
    @Override
    public boolean getSwipEnableByPosition(int position) {

        return true;

    }

    /**
     * Caches the row's child views; the constructor tags the row view with the holder so getView
     * can reuse it.
     */
    class ViewHolder {

        TextView name;
        EditText count;
        CheckBox unit;
        TextView top;
        TextView delete;
        TextView number,tv_number;
        LinearLayout ll_order;
        JumpTextUtil jumpWatcher;

        public ViewHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_variety_name);
            number = (TextView) view.findViewById(R.id.tv_variety_number);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            count = (EditText) view.findViewById(R.id.tv_variety_count);
            unit = (CheckBox) view.findViewById(R.id.rb_unit);
            delete = (TextView) view.findViewById(R.id.delete);
            top = (TextView) view.findViewById(R.id.top);
            ll_order = (LinearLayout) view.findViewById(R.id.ll_order);


            view.setTag(this);
        }
    }

    /**
     * Stops the soft keyboard from opening when the field gains focus: on API 10 or lower the
     * input type is set to TYPE_NULL, and later versions call the setter by reflection.
     */
    public void disableShowSoftInput(EditText editText) {
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method method;
            try {
                // Each name is tried in its own try block so a failure on the first still lets the
                // second run; exceptions are ignored, so if neither method exists nothing changes.
                method = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }

            try {
                method = cls.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
            }
        }
    }
}
