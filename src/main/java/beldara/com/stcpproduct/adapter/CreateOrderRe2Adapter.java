/*
 * Binds one row per VarietyBean in an order-editing list, showing picture, name, spec, quantity,
 * unit price and an optional remark row. Taps on the minus and plus buttons, the picture and the
 * popup's delete entry are reported through SetOnClickListenter. The two EditText watchers write
 * every edit straight back into the bean and report it as well. The constructor keeps the caller's
 * list reference, so quantities and remarks are changed in the caller's own data. formatDouble
 * builds the stepped quantity strings and subZeroAndDot trims the quantity for display.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.util.CustomPopWindow;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

/**
 * Positions passed to the listener are indices into the same list the caller handed in, because
 * every setter call here changes that list's beans directly.
 */
public class CreateOrderRe2Adapter extends RecyclerView.Adapter<CreateOrderRe2Adapter.ViewHolder> {
    private List<VarietyBean> list;
    private Context context;
    /**
     * Every click handler and watcher calls this without a check, so it must be non-null before
     * any row is tapped or edited.
     */
    private SetOnClickListenter setOnClickListenter;
    /**
     * These point at the views of whichever popup was opened most recently, since each tap on the
     * dot icon reassigns them.
     */
    private TextView mTvBeizhu;
    private TextView mTvShanchu;
    private LinearLayout llqie;
    private int i;
    private boolean setTextPN;
    int useben;
    private LayoutInflater inflater;
    public CreateOrderRe2Adapter(Context context,List<VarietyBean> list,SetOnClickListenter setOnClickListenter){
        this.list = list;
        this.context = context;
        this.setOnClickListenter = setOnClickListenter;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data is loaded.
        return list == null ? 0 : list.size();
    }
    /**
     * Flips the remark row's open flag and redraws every row. A bean with a non-empty remark is
     * forced back on at its next bind, so hiding only sticks once its remark is empty.
     */
    private void setOnBeiZhu(int postion) {
        List<VarietyBean> mList = list;
        mList.get(postion).setOn(!mList.get(postion).isOn());
        notifyDataSetChanged();
    }
    /**
     * Clears the remark text and redraws, but leaves isOn unchanged, so the remark row stays open
     * and empty.
     */
    private void setnull(int position){
        list.get(position).setRemark("");
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide shows the loading01 drawable when the image cannot be loaded.
        Glide.with(context)
                .load(list.get(position).getImage())
                .error(R.drawable.loading01)
                .into(holder.mIvTupian);
        // Shows a 1-based row number; position 0 displays 1.
        holder.mTvNumber.setText(position+1+"");
        holder.mTdanwei.setVisibility(View.VISIBLE);
        holder.mTvVarietyName.setText(list.get(position).getGoodsName());
        // Setting this text fires the quantity TextWatcher attached in ViewHolder, so each bind
        // also writes the value back to the bean and calls countClick.
        holder.mTvVarietyCount.setText(subZeroAndDot(list.get(position).getOrderQty()));
        // As with the quantity, this setText fires the remark watcher, which stores the text and
        // calls remak2.
        holder.mEtbeizhu.setText(StringUtils.isEmpty(list.get(position).getRemark()) ? "" : list.get(position).getRemark());

        holder.UnitName.setText(list.get(position).getGoodsUnitName());
        holder.mTdanwei.setText(list.get(position).getUnitName());
        holder.mTvGuige.setText(StringUtils.isEmpty(list.get(position).getStandardName()) ? "" : list.get(position).getStandardName());

        // A stored remark always keeps its row visible, whatever the toggle said before.
        if (!StringUtils.isEmpty (list.get (position).getRemark ())){
            list.get (position).setOn (true);
        }
        holder.mLlBeizhu.setVisibility (list.get(position).isOn() ? View.VISIBLE : View.GONE);

        if (!StringUtils.isEmpty (list.get (position).getGoodsSimpleNo ())){
            holder.mTvVarietyNumber.setText(list.get(position).getGoodsSimpleNo());
        }else {
            holder.mTvVarietyNumber.setText("");
        }
        // When StringUtils.ling returns true for the price string, a question mark replaces the
        // price; otherwise the price gets a yen sign in front and a slash before the unit name.
        if (StringUtils.ling (list.get (position).getPriceStr ())){
            holder.mRbUnit.setText("?/");
        }else {
            holder.mRbUnit.setText("￥" + list.get(position).getPriceStr() + "/");
        }

        holder.mTvReduce.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // Only a non-empty, positive quantity is lowered, and Math.max stops it at zero:
                // 0.5 becomes 0, which formatDouble prints as "0". Nothing is redrawn here, so the
                // reduce callback is the only signal of the change.
                if (!StringUtils.isEmpty (list.get (position).getOrderQty ()) && Double.parseDouble (list.get (position).getOrderQty ()) > 0){
                    list.get (position).setOrderQty ("" + formatDouble (Math.max (0, Double.parseDouble (list.get (position).getOrderQty ()) - 1)));
                    setOnClickListenter.reduce (position);
                }
            }
        });

        holder.mIvTupian.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                setOnClickListenter.detial (position);
            }
        });
        holder.mTvAdd.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // An empty quantity starts at "1"; otherwise one is added and formatted, so 2.5
                // becomes "3.5". The add callback fires even when the list is empty.
                if (list != null && list.size () > 0){
                    if (!StringUtils.isEmpty (list.get (position).getOrderQty ())){
                        list.get (position).setOrderQty ("" + formatDouble (Double.parseDouble (list.get (position).getOrderQty ()) + 1));
                    }else {
                        list.get (position).setOrderQty ("1");
                    }
                }
                setOnClickListenter.add (position);
            }
        });
        holder.Ivdelete.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // Clears this row's remark through setnull, which redraws the whole list.
                setnull(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View order = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_edit_list1, parent, false);
        ViewHolder holder = new ViewHolder(order);
        return holder;
    }

    /**
     * Views are looked up once, and the popup and text listeners are attached here rather than at
     * bind time. These handlers therefore find their row through getAdapterPosition at the moment
     * they fire.
     */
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
        TextView mTdanwei;
        Button mTvReduce;
        EditText mTvVarietyCount;
        EditText mEtbeizhu;
        ImageView Ivdelete;
        Button mTvAdd;
        LinearLayout mLlBeizhu;
        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTvNumber = (TextView) view.findViewById (R.id.tv_number);
            mIvTupian = (ImageView) view.findViewById (R.id.iv_tupian);
            mTvVarietyName = (TextView) view.findViewById (R.id.tv_variety_name);
            mTvGuige = (TextView) view.findViewById (R.id.tv_guige);
            mTvVarietyNumber = (TextView) view.findViewById (R.id.tv_variety_number);
            mLlOrder = (LinearLayout) view.findViewById (R.id.ll_order);
            mIvDian = (ImageView) view.findViewById (R.id.iv_dian);
            mRbUnit = (TextView) view.findViewById (R.id.rb_unit);
            UnitName = (TextView) view.findViewById (R.id.unitName);
            mTdanwei = (TextView) view.findViewById (R.id.tv_danwei);
            mTvReduce = (Button) view.findViewById (R.id.tv_reduce);
            mTvVarietyCount = (EditText) view.findViewById (R.id.tv_variety_count);
            mEtbeizhu = (EditText) view.findViewById (R.id.et_beizhu);
            Ivdelete = (ImageView) view.findViewById (R.id.iv_delete);
            mTvAdd = (Button) view.findViewById (R.id.tv_add);
            mLlBeizhu = (LinearLayout) view.findViewById (R.id.ll_beizhu);

            /***伸缩 点*/
            mIvDian.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick( View view) {
                    // A fresh popup is built on every tap, and its computed x position is moved 20
                    // dp to the left of where ViewUtil.calculatePopWindowPos placed it.
                    View contentViewdian = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_goods1, null);
                    int[] calculatePopWindowPospan = ViewUtil.calculatePopWindowPos(mIvDian, contentViewdian);
                    int dp = ViewUtil.dip2px(20);
                    calculatePopWindowPospan[0] = calculatePopWindowPospan[0] - dp;
                    //显示PopupWindow
                    CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(itemView.getContext())
                            .setView(contentViewdian)
                            .setFocusable(true)
                            .setOutsideTouchable(true).create();
                    popWindow.showAtLocation(contentViewdian, Gravity.TOP | Gravity.START, calculatePopWindowPospan[0], calculatePopWindowPospan[1]);//相对父控件的位置

                    /***点在商品里面*/
                    mTvBeizhu = contentViewdian.findViewById (R.id.tv_beizhu);
                    mTvShanchu = contentViewdian.findViewById (R.id.tv_shanchu);
                    llqie = contentViewdian.findViewById (R.id.ll_qie);
                    // CreateOrderReAdapter inflates the same dialog_goods1 layout, so this row
                    // hides the ll_qie section and relabels the delete entry for goods.
                    llqie.setVisibility (View.GONE);
                    mTvShanchu.setText ("删除商品");
                    mTvBeizhu.setOnClickListener (new View.OnClickListener () {
                        @Override
                        public void onClick(View view) {
                            // Toggles this row's remark field, then closes the popup.
                            setOnBeiZhu(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                    mTvShanchu.setOnClickListener (new View.OnClickListener () {
                        @Override
                        public void onClick(View view) {
                            // The listener performs the deletion; this adapter only passes the
                            // row's current position.
                            setOnClickListenter.del(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                }
            });
            mTvVarietyCount.addTextChangedListener (new TextWatcher () {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the raw typed text as the quantity before reporting it, so the bean
                    // holds exactly what the field shows.
                    list.get(getAdapterPosition()).setOrderQty (s.toString());
                    setOnClickListenter.countClick (getAdapterPosition(),s.toString());
                }
            });

            mEtbeizhu.addTextChangedListener (new TextWatcher () {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the bean's remark in step with the field on every edit, then reports
                    // the new text.
                    list.get (getAdapterPosition()).setRemark (s.toString());
                    setOnClickListenter.remak2 (getAdapterPosition(),s.toString());
            }
        });
    }
}



    public interface SetOnClickListenter{
        void del(int child);

        void reduce(int child);

        void add(int position);

        void remak2(int position,String remak);

        void countClick(int child, String s);

        void detial(int position);
    }
    /**
     * Rounds to 12 significant digits to drop binary noise, then to two decimals away from zero,
     * and prints whole numbers without a fraction. For 0.1 + 0.2 the double 0.30000000000000004
     * becomes 0.300000000000, then 0.30, printed as "0.3". Without the first step the UP rounding
     * would give 0.31. For 3.0 the test down - up2 == 0 holds and "3" is returned.
     */
    public static String formatDouble(double d) {
        BigDecimal bg = BigDecimal.valueOf (d).round (new MathContext (12)).setScale (2, RoundingMode.UP);
        double up2 = bg.doubleValue();
        double down = Math.round (up2);
        if (down - up2 == 0)
            return String.valueOf ((long) up2);
        else
            return String.valueOf (up2);
    }

    /**
     * Trims trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character. "12.500" becomes "12.5" and "10.0" becomes "10", while "100" is left alone
     * because it has no dot.
     */
    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }
}
