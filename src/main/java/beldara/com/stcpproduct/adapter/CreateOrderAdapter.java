/*
 * Binds a list of canteen order groups. Each group shows the canteen name, a money total and a
 * nested goods list, where every row has editable quantity and remark fields, and the group also
 * has its own remark field. The outer bindViewHolder builds a fresh CreateOrderGoosdAdapter for
 * each group and sets its group. It then passes that adapter's per-row callbacks upward with the
 * group position added, so listeners receive (group, line, text). Typed text is written straight
 * into the beans before it is reported. Both adapters share the setText flag and the last-touched
 * focus fields kept on the outer instance, and reamkBeanList must hold one entry per group before
 * binding.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.ReamkBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.FixationHeigthListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Constructor values fix the display modes for the adapter's life: useo picks which price getter
 * the total uses and how many decimals it shows, and useben decides whether goods rows get a price
 * label.
 */
public class CreateOrderAdapter extends LBaseAdapter<BuyerOrderDetailByDateBean.ItemsBeanX, LBaseAdapter.BaseViewHolder> {

    private EditNumInterfaceMain editNumInterfaceMain;
    private EditNumInterface editNumInterface;
    private List<ReamkBean> reamkBeanList = new ArrayList<>();
    /**
     * index is the group position whose remark field was last touched. It starts at -1, so before
     * any touch, no row matches the focus check in bindViewHolder.
     */
    private int index = -1, states, useben;
    private int useo;

    public void setEditNumInterfaceMain(EditNumInterfaceMain editNumInterfaceMain) {
        this.editNumInterfaceMain = editNumInterfaceMain;
    }

    /**
     * Receives goods-row edits with the group position first: getLine for a goods remark, getCount
     * for a goods quantity, and only non-empty text is ever passed.
     */
    public interface EditNumInterfaceMain {
        public void getLine(int MainCode, int line, String content);//goods备注

        public void getCount(int position, int line, String content);//goods计数
    }

    public void setEditNumInterface(EditNumInterface editNumInterface) {
        this.editNumInterface = editNumInterface;
    }

    /**
     * Receives the group remark as (group position, text) each time that field holds non-empty
     * text.
     */
    public interface EditNumInterface {
        public void getLine(int line, String content);
    }

    private DeleteOrderListener deleteOrderListener;

    /**
     * Called with the group position and the goods row index when a row's delete icon is clicked;
     * this adapter removes nothing itself.
     */
    public interface DeleteOrderListener {
        void onDeleteItem(int mainCode, int line);
    }

    /**
     * Stores the list by reference; bindViewHolder reads entry position, so the list needs at
     * least as many entries as there are groups, and the watchers edit these beans in place.
     */
    public void setReamkBeanList(List<ReamkBean> reamkBeanList) {
        this.reamkBeanList = reamkBeanList;
    }

    public CreateOrderAdapter(Context context, List<BuyerOrderDetailByDateBean.ItemsBeanX> list, int states, int useben, int useo, DeleteOrderListener deleteOrderListener) {
        super(context, list);
        this.states = states;
        this.useben = useben;
        this.useo = useo;
        this.deleteOrderListener = deleteOrderListener;
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_create_order, null));
    }

    @Override
    protected void bindViewHolder(final BaseViewHolder holder, final int position, final BuyerOrderDetailByDateBean.ItemsBeanX itemObj) {
        TextView tvCanteenName = holder.getView(R.id.tv_canteen_name);
        TextView tvAmount = holder.getView(R.id.tv_amount);
        FixationHeigthListView fhlxGoods = holder.getView(R.id.fhlx_goods);
        // The total is computed from the goods beans at bind time only, so a quantity edit changes
        // the shown amount only after this group is bound again.
        tvAmount.setText("￥" + orderTotals(itemObj.getItems()));
        tvCanteenName.setText(itemObj.getCanteenName());
        // A new inner adapter is made on every bind, and group is assigned before any later touch
        // or focus check reads it.
        CreateOrderGoosdAdapter createOrderGoosdAdapter = new CreateOrderGoosdAdapter(context, itemObj.getItems());
        createOrderGoosdAdapter.group = position;
        fhlxGoods.setAdapter(createOrderGoosdAdapter);
        // position is captured here, so a goods row edit reaches editNumInterfaceMain as (group,
        // line, text); that listener is called directly and must be set before the user types.
        createOrderGoosdAdapter.setEditNumInterface2(new EditNumInterface2() {
            @Override
            public void getLine(int line, String content) {
                editNumInterfaceMain.getLine(position, line, content);
            }

            @Override
            public void getCount(int line, String content) {
                editNumInterfaceMain.getCount(position, line, content);
            }
        });
        //删除某一个
        createOrderGoosdAdapter.setDeleteOrderListener2(new DeleteOrderListener2() {
            @Override
            public void onDeleteItem2(int line) {
                deleteOrderListener.onDeleteItem(position, line);
            }
        });

        final EditText editText = holder.getView(R.id.ed_remak);
        // Throws if reamkBeanList is shorter than the group list.
        final ReamkBean itemObj1 = reamkBeanList.get(position);
        // A recycled row still carries the watcher from its previous bind in its tag; removing it
        // stops edits here from writing into the previous group's ReamkBean.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // setText is false while the stored remark is loaded, so any watcher firing in this window
        // ignores the change; the same field also guards the goods rows.
        setText = false;
        editText.setText(itemObj1.getRemark());
        setText = true;
        // Returning false leaves normal touch handling (focus, cursor) intact; the listener only
        // records this group in index on ACTION_UP.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                return false;
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears the remark without calling editNumInterface; non-empty text is
                // stored and then reported, so typing "ab" reports "a" and then "ab".
                if (setText) {
                    if (TextUtils.isEmpty(s)) {
                        itemObj1.setRemark("");
                    } else {
                        itemObj1.setRemark(s.toString());
                        editNumInterface.getLine(position, itemObj1.getRemark());
                    }
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);
        // Focus is cleared on every bind and given back only to the group recorded in index;
        // moving the cursor to the end afterwards keeps typing appending after a rebind has re-set
        // the text.
        editText.clearFocus();
        if (index != -1) {
            if (index == position) {
                // 如果当前的行正好是刚才的那一行，保持焦点
                editText.requestFocus();
            }
        }
        editText.setSelection(editText.getText().length());
    }


    /**
     * Shared guard read by every watcher in both adapters; it is false only during a programmatic
     * setText inside a bind.
     */
    boolean setText = false;

    /**
     * Sums price times quantity. useo 1 to 4 uses getPriceStr, any other value uses getPrice.
     * Items with an empty price, a price of exactly "0", an empty quantity or text that is not a
     * number are skipped. Example: price "2.5", qty "3" gives
     * 7.5, shown as "7.50" when useo is 2.
     */
    private String orderTotals(ArrayList<VarietyBean> s) {//商品总价
        // a starts at 0, so an empty goods list gives a total of 0, shown as "0.00" when useo is
        // 2.
        double a = 0;
        if (useo == 4 || useo == 3 || useo == 2 || useo == 1) {
            for (int i = 0; i < s.size(); i++) {
                if (!TextUtils.isEmpty(s.get(i).getPriceStr()) && !"0".equals(s.get(i).getPriceStr()) && !TextUtils.isEmpty(s.get(i).getOrderQty())) {
                    try {
                        a = a + Double.parseDouble(s.get(i).getPriceStr()) * Double.parseDouble(s.get(i).getOrderQty());
                    } catch (NumberFormatException e) {
                        // a quantity that is not a number, such as a lone ".", adds nothing
                    }
                }
            }
        } else {
            for (int i = 0; i < s.size(); i++) {
                if (!TextUtils.isEmpty(s.get(i).getPrice()) && !"0".equals(s.get(i).getPrice()) && !TextUtils.isEmpty(s.get(i).getOrderQty())) {
                    try {
                        a = a + Double.parseDouble(s.get(i).getPrice()) * Double.parseDouble(s.get(i).getOrderQty());
                    } catch (NumberFormatException e) {
                        // a quantity that is not a number, such as a lone ".", adds nothing
                    }
                }
            }
        }
        // DecimalFormat rounds half-even by default: with useo 1 a total of 1.25 shows "1.2", and
        // with useo 4 a total of 7.5 shows "7.5000".
        if (useo == 4) {
            DecimalFormat df = new DecimalFormat("0.0000");//格式化小数，四位
            return String.valueOf(df.format(a));
        } else if (useo == 3) {
            DecimalFormat df = new DecimalFormat("0.000");//格式化小数，三位
            return String.valueOf(df.format(a));
        } else if (useo == 2) {
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，2位
            return String.valueOf(df.format(a));
        } else if (useo == 1) {
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数，1位
            return String.valueOf(df.format(a));
        } else {
            return String.valueOf(StringUtils.save2Decimal(a));
        }
    }

    /**
     * Goods-level callbacks carry only the row index; the outer bind adds the group position
     * before passing them on.
     */
    public interface EditNumInterface2 {
        public void getLine(int line, String content);//goods备注

        public void getCount(int line, String content);//goods计数
    }

    public interface DeleteOrderListener2 {
        void onDeleteItem2(int line);
    }

    /**
     * Non-static inner class, so its watchers and listeners read and write the outer adapter's
     * setText, useben, index1, group1 and field1; one instance exists per group per bind.
     */
    class CreateOrderGoosdAdapter extends LBaseAdapter<VarietyBean, BaseViewHolder> {

        private EditNumInterface2 editNumInterface2;
        /**
         * Outer group position, assigned right after construction; it is part of the key that
         * decides which box gets focus back.
         */
        int group;

        public void setEditNumInterface2(EditNumInterface2 editNumInterface2) {
            this.editNumInterface2 = editNumInterface2;
        }

        private DeleteOrderListener2 deleteOrderListener2;

        public void setDeleteOrderListener2(DeleteOrderListener2 deleteOrderListener2) {
            this.deleteOrderListener2 = deleteOrderListener2;
        }

        public CreateOrderGoosdAdapter(Context context, List<VarietyBean> list) {
            super(context, list);
        }

        @Override
        protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
            return new BaseViewHolder(View.inflate(context, R.layout.item_create_order_goods, null));
        }

        @Override
        protected void bindViewHolder(final BaseViewHolder holder, final int position, final VarietyBean itemObj) {
            Log.i("asdasfaf数量", itemObj.getPriceStr() + "");
            TextView tvVarietyName = holder.getView(R.id.tv_variety_name);
            TextView tvVarietyNumber = holder.getView(R.id.tv_variety_number);
            TextView tvUnid = holder.getView(R.id.tv_unit);
            final EditText tvGoosdCount = holder.getView(R.id.tv_goosd_count);
            EditText tvRemark = holder.getView(R.id.tv_remark);
            TextView tvOrderNumber = holder.getView(R.id.tv_order_number);
            ImageView tvDelete = holder.getView(R.id.iv_delete);
            // Row numbers are 1-based: position 0 shows "1".
            tvOrderNumber.setText(position + 1 + "");
            if (!StringUtils.isEmpt(itemObj.getGoodsSimpleNo())) {
                tvVarietyNumber.setText("(" + itemObj.getGoodsSimpleNo() + ")");
            } else {
                tvVarietyNumber.setText("");
            }
            tvVarietyName.setText(itemObj.getGoodsName());
            Log.i("传过来的是", useben + "");
            // The price label is set only for useben 1 to 3: priceStr "3.5" with unit "kg" shows
            // "3.5/kg", and an empty or "0" price shows "?/kg"; other useben values leave the
            // label untouched.
            if (useben == 3 || useben == 2 || useben == 1) {
                if (!TextUtils.isEmpty(itemObj.getPriceStr()) && !"0".equals(itemObj.getPriceStr())) {
                    tvUnid.setText(itemObj.getPriceStr() + "/" + itemObj.getUnitName());
                } else {
                    tvUnid.setText("?" + "/" + itemObj.getUnitName());
                }
            }
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends only the row index; the outer listener adds the group.
                    deleteOrderListener2.onDeleteItem2(position);
                }
            });


            // Same recycle pattern as the group remark: drop the watcher kept in the tag, then
            // load the bean's quantity while setText is off.
            if (tvGoosdCount.getTag() instanceof TextWatcher) {
                tvGoosdCount.removeTextChangedListener((TextWatcher) tvGoosdCount.getTag());
            }
            setText = false;
            tvGoosdCount.setText(itemObj.getOrderQty());
            setText = true;
            // field1 is 0 for the quantity box and 1 for the remark box, so index1, group1 and
            // field1 together name one edit box across all groups.
            tvGoosdCount.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index1 = position;
                        group1 = group;
                        field1 = 0;
                    }
                    return false;
                }
            });
            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The quantity is stored on the VarietyBean in place, and that is what
                    // orderTotals sums on the group's next bind; empty text stores "" and reports
                    // nothing.
                    if (setText) {
                        if (TextUtils.isEmpty(s)) {
                            itemObj.setOrderQty("");
                        } else {
                            itemObj.setOrderQty(s.toString());
                            editNumInterface2.getCount(position, s.toString() + "");
                        }


                    }
                }
            };
            tvGoosdCount.addTextChangedListener(textWatcher);
            tvGoosdCount.setTag(textWatcher);

            // index1 is one field on the outer adapter. group1 and field1 record which group's
            // goods list and which field it belongs to.
            tvGoosdCount.clearFocus();
            if (index1 != -1) {
                if (index1 == position && group1 == group && field1 == 0) {
                    // 如果当前的行正好是刚才的那一行，保持焦点
                    tvGoosdCount.requestFocus();
                }
            }
            tvGoosdCount.setSelection(tvGoosdCount.getText().length());


            if (tvRemark.getTag() instanceof TextWatcher) {
                tvRemark.removeTextChangedListener((TextWatcher) tvRemark.getTag());
            }
            setText = false;
            tvRemark.setText(itemObj.getRemark());
            // A remark whose text is the literal string "null" is shown empty; setText is still
            // off, so this second set is not reported.
            if (tvRemark.getText().toString().equals("null")) {
                tvRemark.setText("");
            }
            setText = true;
            tvRemark.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        index1 = position;
                        group1 = group;
                        field1 = 1;
                    }
                    return false;
                }
            });
            TextWatcher textWatcher1 = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (setText) {
                        if (TextUtils.isEmpty(s)) {
                            itemObj.setRemark("");
                        } else {
                            itemObj.setRemark(s.toString());
                            // getLine here becomes editNumInterfaceMain.getLine(group, line, text)
                            // through the outer bind.
                            editNumInterface2.getLine(position, s.toString() + "");
                        }

                    }
                }
            };
            tvRemark.addTextChangedListener(textWatcher1);
            tvRemark.setTag(textWatcher1);

            // Focus comes back only when row, group and field all match, so the quantity and
            // remark boxes of the same row never both request it.
            tvRemark.clearFocus();
            if (index1 != -1) {
                if (index1 == position && group1 == group && field1 == 1) {
                    // 如果当前的行正好是刚才的那一行，保持焦点
                    tvRemark.requestFocus();
                }
            }
            tvRemark.setSelection(tvRemark.getText().length());
        }
    }

    /**
     * These start values mean no goods box has focus to restore until the first touch; field1
     * defaults to 0.
     */
    private int index1 = -1, group1 = -1, field1;

}
