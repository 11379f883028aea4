/*
 * A RecyclerView adapter that shows a list of ShangPianBean.ItemsBean goods rows (image, name,
 * unit, price, spec line, code and remark) and hands user actions to a SetOnClickListenter. Each
 * ViewHolder wires its popup and text watchers once, in its constructor. onBindViewHolder fills
 * the row from the list and attaches add, reduce and image-click handlers on every bind. The add
 * and reduce handlers change orderQty in the shared list before calling the listener. The popup
 * either toggles a row's remark edit flag (isOn) or clears the remark, then refreshes. The
 * listener must be set before any row is touched, because every handler calls it directly.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.util.CustomPopWindow;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

public class DataUpdata2Adapter extends RecyclerView.Adapter<DataUpdata2Adapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so quantity and remark changes made here
     * are visible to the code that passed it in.
     */
    private List<ShangPianBean.ItemsBean> list;
    private LayoutInflater inflater;
    private Context context;
    private SetOnClickListenter setOnClickListenter;

    int useben;
    private int index;

    public DataUpdata2Adapter(Context context, List<ShangPianBean.ItemsBean> list, int useben) {
        this.list = list;
        this.useben = useben;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * The callbacks receive a row position. add and reduce run after the adapter has already
     * written the new orderQty into the list item.
     */
    public interface SetOnClickListenter {
        /**
         * 添加
         *
         * @param position
         */
        void add(int position);

        /**
         * 减少
         *
         * @param position
         */
        void reduce(int position);

        /**
         * 商品详情
         *
         * @param position
         */
        void detial(int position);

        /**
         * 收藏商品
         *
         * @param position
         */
        void collect(int position);

        /**
         * Receives the raw quantity text from the row's count field, called on every non-empty
         * change.
         */
        void shuliang(int position, String shuliang);

        void beizhu(int position, String beizhu);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTvNumber;
        ImageView mIvTupian;
        TextView mTvVarietyName;
        TextView mTvGuige;
        TextView mTvVarietyNumber;
        LinearLayout mLlOrder;
        ImageView mIvDian;
        TextView mRbUnit;
        TextView UnitName;
        Button mTvReduce;
        EditText mTvVarietyCount;
        Button mTvAdd;
        EditText mEtBeizhu;
        ImageView mIvDelete;
        LinearLayout mLlBeizhu;

        /**
         * Listeners are attached once per holder, not per bind, so they read getAdapterPosition at
         * event time to find the row they now show.
         */
        public ViewHolder(View view) {
            super(view);
            this.mTvNumber = view.findViewById(R.id.tv_number);
            this.mIvTupian = view.findViewById(R.id.iv_tupian);
            this.mTvVarietyName = view.findViewById(R.id.tv_variety_name);
            this.mTvGuige = view.findViewById(R.id.tv_guige);
            this.mTvVarietyNumber = view.findViewById(R.id.tv_variety_number);
            this.mLlOrder = (LinearLayout) view.findViewById(R.id.ll_order);
            this.mIvDian = view.findViewById(R.id.iv_dian);
            this.mRbUnit = view.findViewById(R.id.rb_unit);
            this.UnitName = view.findViewById(R.id.unitName);
            this.mTvReduce = view.findViewById(R.id.tv_reduce);
            this.mTvVarietyCount = view.findViewById(R.id.tv_variety_count);
            this.mTvAdd = view.findViewById(R.id.tv_add);
            this.mEtBeizhu = view.findViewById(R.id.et_beizhu);
            this.mIvDelete = view.findViewById(R.id.iv_delete);
            this.mLlBeizhu = view.findViewById(R.id.ll_beizhu);

            mIvDian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //加载弹出框的布局
                    View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_goods2, null);
                    //计算PopupWindow的显示位置，x轴再偏移10dp
                    int[] location = ViewUtil.calculatePopWindowPos(mIvDian, contentView);
                    int um = ViewUtil.dip2px(10);
                    // Moves the popup 10dp to the left of the position ViewUtil computed from the
                    // dot icon.
                    location[0] = location[0] - um;

                    final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(itemView.getContext())
                            .setView(contentView)
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .create();

                    // With TOP|START gravity, the x and y values are used as offsets from the
                    // window's top-left corner.
                    popWindow.showAtLocation(contentView, Gravity.TOP | Gravity.START, location[0], location[1]);

                    // These views are adapter-level fields shared by all rows. Each popup that
                    // opens overwrites them.
                    tVShoucang = (TextView) contentView.findViewById(R.id.tv_shoucang);
                    tVbeizhu = (TextView) contentView.findViewById(R.id.tv_beizhu);
                    iVshoucang = (ImageView) contentView.findViewById(R.id.iv_shoucang);
                    iVbeizhu = (ImageView) contentView.findViewById(R.id.iv_shanchu);

                    // The item's collected flag chooses both the icon and the label, so the
                    // collect option shows its current state.
                    iVshoucang.setImageResource(list.get(getAdapterPosition()).isIsCollected() ? R.drawable.icon30 : R.mipmap.icon11);
                    tVShoucang.setText(list.get(getAdapterPosition()).isIsCollected() ? "取消收藏" : "收藏商品");


                    // A row with a remark offers "delete remark", which goes through setnull. A
                    // row without one offers "goods remark", which goes through setOnBeiZhu to
                    // open the edit box.
                    if (!StringUtils.isEmpty(list.get(getAdapterPosition()).getRemark())) {
                        tVbeizhu.setText("删除备注");
                        iVbeizhu.setImageResource(R.mipmap.icon13);
                        tVbeizhu.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                setnull(getAdapterPosition());
                                popWindow.dissmiss();
                            }
                        });

                    } else {
                        tVbeizhu.setText("商品备注");
                        iVbeizhu.setImageResource(R.mipmap.icon12);
                        tVbeizhu.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                setOnBeiZhu(getAdapterPosition());
                                popWindow.dissmiss();
                            }
                        });
                    }

                    tVShoucang.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            setOnClickListenter.collect(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });

                }
            });


            // afterTextChanged also fires when onBindViewHolder calls setText, so binding a row
            // with a non-zero quantity reports it to shuliang. Empty text is skipped, so a cleared
            // field, or a zero quantity shown as "", sends nothing.
            mTvVarietyCount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (!StringUtils.isEmpty(editable.toString())) {
                                setOnClickListenter.shuliang(getAdapterPosition(), editable.toString());
                            }
                        }
                    }
            );
            // As with the quantity field, the setText in onBindViewHolder triggers this watcher.
            // An empty remark is never sent, so erasing all the text leaves the last non-empty
            // remark with the listener.
            mEtBeizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!StringUtils.isEmpty(editable.toString())) {
                        setOnClickListenter.beizhu(getAdapterPosition(), editable.toString());
                    }
                }
            });
        }
    }

    private TextView tVShoucang;
    private TextView tVbeizhu;
    private ImageView iVshoucang;
    private ImageView iVbeizhu;

    private boolean setTextPN;

    // 切换商品备注的编辑状态
    private void setOnBeiZhu(int poision) {
        // Flips isOn and rebinds only this row. On rebind the remark box becomes visible and takes
        // focus while isOn is true.
        list.get(poision).setOn(!list.get(poision).isOn());
        notifyItemChanged(poision);
    }

    // 刷新整个列表
    private void setnull(int poision) {
        // Clears both the remark and the edit flag, so onBindViewHolder hides the remark box. The
        // whole list is then redrawn.
        list.get(poision).setRemark("");
        list.get(poision).setOn(false);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, final int position) {
        // If the image fails to load, the loading01 drawable is shown instead.
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.loading01).into(holder.mIvTupian);
        holder.mTvNumber.setVisibility(View.GONE);
        holder.mTvVarietyName.setText(list.get(position).getGoodsName());
        holder.UnitName.setText(list.get(position).getUnitName());
        holder.mIvDelete.setVisibility(View.GONE);
        holder.mTvVarietyCount.setVisibility(View.GONE);
        // This adapter always hides the row number, the delete icon, the count field and the dot
        // icon when binding.
        holder.mIvDian.setVisibility(View.GONE);

        // When StringUtils.ling returns true for the price string, "?/" is shown in place of a
        // price.
        if (StringUtils.ling(list.get(position).getPriceStr())) {
            holder.mRbUnit.setText("?" + "/");
        } else {
            holder.mRbUnit.setText("¥" + list.get(position).getPriceStr() + "/");
        }

        try {
            // orderQty is parsed as a double. "0" shows as empty and "2.5" shows as "2.5". Any
            // text that fails to parse lands in the catch and also shows as empty.
            holder.mTvVarietyCount.setText(Double.parseDouble(list.get(position).getOrderQty()) == 0 ? "" : "" + list.get(position).getOrderQty());
        } catch (Exception e) {
            holder.mTvVarietyCount.setText("");

        }


        holder.mEtBeizhu.setText(list.get(position).getRemark());
        // The remark box is hidden only when the remark is empty and the row is not in edit mode.
        holder.mLlBeizhu.setVisibility(StringUtils.isEmpty(list.get(position).getRemark()) && !list.get(position).isOn() ? View.GONE : View.VISIBLE);
        if (list.get(position).isOn()) {
            holder.mEtBeizhu.setFocusable(true);
            holder.mEtBeizhu.setFocusableInTouchMode(true);
            holder.mEtBeizhu.requestFocus();
        }

        if (!StringUtils.isEmpt(list.get(position).getGoodsSimpleNo())) {
            holder.mTvVarietyNumber.setText(list.get(position).getGoodsSimpleNo());
        } else {
            holder.mTvVarietyNumber.setText("");
        }

        if (StringUtils.isEmpty(list.get(position).getStandardName()) &&
                StringUtils.isEmpty(list.get(position).getOriginName()) &&
                StringUtils.isEmpty(list.get(position).getPackingName()) && StringUtils.isEmpty(list.get(position).getGradeName())) {
            // INVISIBLE rather than GONE keeps the spec line's space in the layout when all four
            // parts are empty.
            holder.mTvGuige.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvGuige.setVisibility(View.VISIBLE);
        }


        // The four parts are joined in the order standard, origin, grade, packing, each separated
        // by one space. Empty parts still leave their spaces, so a standard of "500g" alone gives
        // "500g" followed by three spaces.
        holder.mTvGuige.setText((StringUtils.isEmpty(list.get(position).getStandardName()) ? "" : list.get(position).getStandardName()) + " " +
                (StringUtils.isEmpty(list.get(position).getOriginName()) ? "" : list.get(position).getOriginName()) + " " +
                (StringUtils.isEmpty(list.get(position).getGradeName()) ? "" : list.get(position).getGradeName()) + " " +
                (StringUtils.isEmpty(list.get(position).getPackingName()) ? "" : list.get(position).getPackingName()));

        // The reduce button is hidden, but it still gets a click handler on every bind.
        holder.mTvReduce.setVisibility(View.GONE);
        // These handlers use the position captured at bind time, not getAdapterPosition.
        holder.mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                    if (Double.parseDouble(list.get(position).getOrderQty()) > 0) {
                        // Math.max keeps the result at or above zero. For example, 0.5 becomes
                        // max(0, -0.5) = 0, and formatDouble turns that into "0".
                        list.get(position).setOrderQty("" + formatDouble(Math.max(0, Double.parseDouble(list.get(position).getOrderQty()) - 1)));
                        setOnClickListenter.reduce(position);
                    }
                }
            }
        });
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity starts at "1". Otherwise it is incremented, so "2.5" becomes
                // "3.5". The add callback is called even when the list is empty.
                if (list != null && list.size() > 0) {
                    if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                        list.get(position).setOrderQty("" + formatDouble(Double.parseDouble(list.get(position).getOrderQty()) + 1));
                    } else {
                        list.get(position).setOrderQty("1");
                    }
                }
                setOnClickListenter.add(position);
            }
        });

        // Tapping the product image asks the listener to open that item's details.
        holder.mIvTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.detial(position);
            }
        });
    }

    private void showInputTips(EditText et) {
        // Makes the field focusable, focuses it, then asks the input method service to show the
        // soft keyboard for it.
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout is inflated against the parent for its layout params, but not attached,
        // because the RecyclerView attaches rows itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_edit_list1, parent, false));
        return holder;
    }

    /**
     * 向上保留2位小数，整数时不带小数部分
     *
     * @param val
     * @return
     */
    public static String formatDouble(double val) {
        // Rounding to 12 significant digits first removes binary noise before scale 2 rounds up,
        // away from zero. 0.30000000000000004 becomes 0.3 and stays 0.3, where rounding up
        // directly would give 0.31. A value like 1.234 still becomes 1.24.
        double v = BigDecimal.valueOf(val).round(new MathContext(12)).setScale(2, RoundingMode.UP).doubleValue();
        // Whole numbers lose their decimal part, so 3.0 returns "3". Other values use Double's own
        // text, for example "2.5".
        if (Math.round(v) - v == 0) {
            return String.valueOf((long) v);
        }
        return String.valueOf(v);
    }
}
