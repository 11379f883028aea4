/*
 * Lists the goods of one order; states decides which fields can be edited. State 0 allows editing
 * quantity and remark and shows a delete icon, states 1 to 3 are read-only, and states 4 and 5
 * also show the received quantity, coloured by whether it matches the ordered one. A zt of "审批中"
 * then forces the read-only layout whatever the state. Edits are written straight into the item's
 * VarietyBean and reported through DeleteOrderListener, so the caller can recalculate or save.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.util.StringUtils;

import java.util.List;

public class OrderInfoAdapter extends LBaseAdapter<VarietyBean, LBaseAdapter.BaseViewHolder> {


    /**
     * Order state for the whole list; the same layout rules apply to every row.
     */
    private int states;
    /**
     * Compared by value after the state switch, so it must not be null.
     */
    private String zt;
    private int useben;
    private DeleteOrderListener deleteOrderListener;

    public interface DeleteOrderListener {
        void onDeleteItem(int postion);

        void onSetCount();

        void onSetRemark();
    }

    public OrderInfoAdapter(Context context, List<VarietyBean> datas, int states, String zt, int useben, DeleteOrderListener deleteOrderListener) {
        super(context, datas);
        this.states = states;
        this.useben = useben;
        this.zt = zt;
        this.deleteOrderListener = deleteOrderListener;
    }

    @Override
    protected BaseViewHolder createViewHolder(int i, ViewGroup viewGroup) {
        View view = View.inflate(context, R.layout.item_order_info, null);
        return new BaseViewHolder(view);
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, final int position, final VarietyBean item) {
        TextView tv_number = (TextView) holder.getView(R.id.tv_number);
        TextView tv_variety_name = (TextView) holder.getView(R.id.tv_variety_name);
        TextView tv_variety_number = (TextView) holder.getView(R.id.tv_variety_number);
        TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);

        final TextView tv_goosd_count = (TextView) holder.getView(R.id.tv_goosd_count);
        final EditText et_goosd_count = (EditText) holder.getView(R.id.et_goosd_count);
        TextView tv_actual_receipt_count = (TextView) holder.getView(R.id.tv_actual_receipt_count);
        View view_actual_receipt_count = (View) holder.getView(R.id.view_actual_receipt_count);
        EditText tv_remark = (EditText) holder.getView(R.id.tv_remark);


        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);

        tv_number.setText(""  + (position + 1));
        tv_variety_name.setText(item.getGoodsName());

        // Goods of type 1 have their short number prefixed with "**".
        if (item.getGoodsType() == 1) {
            tv_variety_number.setText("**" + item.getGoodsSimpleNo());
        } else {
            tv_variety_number.setText(item.getGoodsSimpleNo());
        }

        // Same price rule as the order list: an empty price or "0" shows "?" before the unit name.
        if (useben == 3 || useben == 2 || useben == 1) {
            if (TextUtils.isEmpty(item.getPriceStr()) || "0".equals(item.getPriceStr())) {
                tv_unit.setText("?/" + item.getGoodsUnitName());
            } else {
                tv_unit.setText(item.getPriceStr() + "/" + item.getGoodsUnitName());
            }

        }

        tv_actual_receipt_count.setText(StringUtils.subZeroAndDot(item.getActualQty()));

        switch (states) {
            case 0: // 订单生成
                tv_actual_receipt_count.setVisibility(View.GONE);
                view_actual_receipt_count.setVisibility(View.GONE);
                if (iv_delete.getVisibility() == View.GONE) {
                    iv_delete.setVisibility(View.VISIBLE);
                }

                et_goosd_count.setVisibility(View.VISIBLE);
                tv_goosd_count.setVisibility(View.GONE);

                // The old watcher is bound to whichever item this view showed before. Setting text
                // while it is attached would write this value into that other item.
                setEditData(et_goosd_count, StringUtils.subZeroAndDot(item.getOrderQty())); // 先移除监听 在设值
                // Attaches a watcher bound to this item and keeps it in the tag, so the next bind
                // can detach it.
                setTextWateger(item, et_goosd_count); // 设置监听
                setRemarkData(tv_remark, item.getRemark());
                setRemarkWateger(item, tv_remark);
                break;
            case 1: // 待接单
                tv_remark.setEnabled(false);
                tv_remark.setText(item.getRemark());
                tv_actual_receipt_count.setVisibility(View.GONE);
                view_actual_receipt_count.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);

                et_goosd_count.setVisibility(View.GONE);
                tv_goosd_count.setVisibility(View.VISIBLE);
                tv_goosd_count.setText(StringUtils.subZeroAndDot(item.getOrderQty()) + item.getUnitName());
                break;
            // Case 2 falls through into case 3, so both states get the same read-only layout.
            case 2: // 已接单
                tv_remark.setText(item.getRemark());
            case 3:
                tv_remark.setEnabled(false);
                tv_remark.setText(item.getRemark());
                tv_actual_receipt_count.setVisibility(View.GONE);
                view_actual_receipt_count.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);

                et_goosd_count.setVisibility(View.GONE);
                tv_goosd_count.setVisibility(View.VISIBLE);
                tv_goosd_count.setText(StringUtils.subZeroAndDot(item.getOrderQty()) + item.getUnitName());
                break;
            // Case 4 falls through into case 5: read-only, with the received quantity shown and
            // the ordered quantity shown without a unit name.
            case 4:
                tv_remark.setText(item.getRemark());
            case 5:
                tv_remark.setEnabled(false);
                tv_remark.setText(item.getRemark());
                iv_delete.setVisibility(View.GONE);

                et_goosd_count.setVisibility(View.GONE);
                tv_goosd_count.setVisibility(View.VISIBLE);
                tv_goosd_count.setText(StringUtils.subZeroAndDot(item.getOrderQty()));
                if (tv_actual_receipt_count.getVisibility() == View.GONE) {
                    tv_actual_receipt_count.setVisibility(View.VISIBLE);
                    view_actual_receipt_count.setVisibility(View.VISIBLE);
                }
                // A plain string comparison, so "5" and "5.0" count as different and the received
                // quantity turns the error colour.
                if (item.getOrderQty().equals(item.getActualQty())) {
                    tv_actual_receipt_count.setTextColor(context.getResources().getColor(R.color.main_text_color));
                } else {
                    tv_actual_receipt_count.setTextColor(context.getResources().getColor(R.color.error_color));
                }
                break;
            // Any other state shows the received quantity, but the remark field is left as it was.
            default:
                et_goosd_count.setVisibility(View.GONE);
                tv_goosd_count.setVisibility(View.VISIBLE);
                tv_goosd_count.setText(StringUtils.subZeroAndDot(item.getOrderQty()));
                iv_delete.setVisibility(View.GONE);
                if (tv_actual_receipt_count.getVisibility() == View.GONE) {
                    tv_actual_receipt_count.setVisibility(View.VISIBLE);
                    view_actual_receipt_count.setVisibility(View.VISIBLE);
                }

        }

        // Runs after the switch, so this status overrides every state, including the editable
        // state 0.
        if (zt.equals("审批中")) {
            tv_remark.setEnabled(false);
            tv_remark.setText(item.getRemark());
            tv_actual_receipt_count.setVisibility(View.GONE);
            view_actual_receipt_count.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);

            et_goosd_count.setVisibility(View.GONE);
            tv_goosd_count.setVisibility(View.VISIBLE);
            tv_goosd_count.setText(StringUtils.subZeroAndDot(item.getOrderQty()) + item.getUnitName());
        }

        // The position captured here is passed to onDeleteItem; the listener removes the item and
        // refreshes.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrderListener.onDeleteItem(position);
            }
        });
    }

    // 设置监听
    private void setRemarkWateger(VarietyBean data, EditText edRemark) {


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Clearing the remark stores "" without notifying; only non-empty text calls
                // onSetRemark.
                if (TextUtils.isEmpty(str)) {
                    data.setRemark("");

                } else {
                    data.setRemark(str);
                    deleteOrderListener.onSetRemark();
                }
            }
        };
        edRemark.addTextChangedListener(watcher);

        // Kept in the tag so setRemarkData can detach it before the view is rebound.
        edRemark.setTag(watcher);
    }

    // 数量框监听
    private void setTextWateger(VarietyBean data, EditText editText) {


        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 控制输入框输入的小数点位数
                StringUtils.controlDecimal(s, editText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // An emptied field stores "" without calling onSetCount; other input is passed
                // through doubleTo2Decimal before it is stored and reported.
                if (TextUtils.isEmpty(str)) {
                    data.setOrderQty("");

                } else {
                    data.setOrderQty(StringUtils.doubleTo2Decimal(str));
                    deleteOrderListener.onSetCount();
                }

            }
        };
        editText.addTextChangedListener(watcher);

        editText.setTag(watcher);
    }

    // 设置数量的值 先移除监听 在设值
    private void setEditData(EditText tv, String content) {
        // The tag holds the watcher from an earlier bind, if any; it is detached so the setText
        // below does not fire it.
        if (tv.getTag() instanceof TextWatcher) {
            tv.removeTextChangedListener((TextWatcher) tv.getTag());
        }
        if (!TextUtils.isEmpty(content)) {
            tv.setText(content);

        } else {
            tv.setText("");
        }
        // Moves the cursor to the end of the text; content must not be null here, because its
        // length is read even on the empty branch.
        tv.setSelection(content.length());
    }

    // 设置备注的内容 先移除监听 在设值
    private void setRemarkData(EditText et, String content) {
        // Same order as setEditData: detach the earlier watcher first, so setting the text does
        // not write a remark into the item this view showed before.
        if (et.getTag() instanceof TextWatcher) {
            et.removeTextChangedListener((TextWatcher) et.getTag());
        }
        if (!TextUtils.isEmpty(content)) {
            et.setText(content);

        } else {
            et.setText("");
        }
    }
}
