/*
 * Shows a goods catalogue in a RecyclerView, where each row has an image, a price, a quantity box,
 * +/− buttons, a favourite icon and a collapsible remark panel. At each bind, the row's quantity
 * and remark are first copied from any entry in the order list with the same goodsNo, and then
 * displayed. Button clicks change the quantity on the bean directly and then call the matching
 * SetOnClickListenter method. Text typed into the quantity and remark boxes is reported through
 * watchers attached once per ViewHolder. formatDouble keeps quantities to at most two decimals and
 * drops a zero fraction.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.util.StringUtils;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DataUpdataTwoAdapter extends RecyclerView.Adapter<DataUpdataTwoAdapter.ViewHolder> {
    /**
     * Order lines matched by goodsNo at every bind; the constructor replaces this with
     * orderByDate, which must not be null because the bind loop calls size().
     */
    private List<ShiTangBean.ItemsBean> shiTangBean = new ArrayList<>();
    private List<ShangPianBean.ItemsBean> list;
    private LayoutInflater inflater;
    private Context context;

    private int i;
    private SetOnClickListenter setOnClickListenter;

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    /**
     * Every method receives the adapter position; this listener must be set before the first bind
     * that shows a non-empty quantity or remark, because those watchers fire during bind.
     */
    public interface SetOnClickListenter {
        public void reduce(int position);

        public void add(int position);

        public void collect(int position);

        public void beizhu(int position, String info);

        public void shuliang(int position, String info);

        public void detial(int position);

        /** 点击单位 (搜索页用来换单位) */
        default void danwei(int position) {
        }

    }

    /**
     * Keeps the caller's lists by reference, so quantity and remark changes made here land in the
     * caller's ItemsBean objects.
     */
    public DataUpdataTwoAdapter(Context context, List<ShangPianBean.ItemsBean> list, int useben, List<ShiTangBean.ItemsBean> orderByDate) {
        this.shiTangBean = orderByDate;
        this.list = list;
        this.useben = useben;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * Flips the row's isOn flag and rebinds every row, which redraws the remark icon and shows or
     * hides the remark panel.
     */
    private void setOnBeiZhu(int position) {
        list.get(position).setOn(!list.get(position).isOn());
        notifyDataSetChanged();
    }

    int useben;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.loading01).into(holder.mIvTupian);
        holder.mIvShoucang.setImageResource(list.get(position).isIsCollected() ? R.drawable.icon31 : R.drawable.icon30);
        holder.mTvStyle.setText(list.get(position).getGoodsName());
        // Price is shown only for useben 1 to 3. The "0" test reads getPrice while the label uses
        // getPriceStr: price "0" shows "?", otherwise priceStr "12.5" shows "￥12.5/".
        if (useben == 3 || useben == 2 || useben == 1) {
            if (list.get(position).getPrice().equals("0")) {
                holder.mTvProductPrice.setText("?");
            } else {
                holder.mTvProductPrice.setText("￥" + list.get(position).getPriceStr() + "/");
            }

        }
        Log.i("紧固件韩国", "地 " + position + "行 ，有" + list.get(position).getOrderQty() + " 个");



        // The order entry overrides the item's own quantity and remark on every bind; if several
        // entries share a goodsNo, the last one wins.
        for (int i=0;i<shiTangBean.size();i++){
            if (shiTangBean.get(i).getGoodsNo().equals(list.get(position).getGoodsNo())){
                list.get(position).setOrderQty(shiTangBean.get(i).getOrderQty());
                list.get(position).setRemark(shiTangBean.get(i).getRemark());

            }
        }


        // The ViewHolder's watchers stay attached, so this setText and the quantity one below call
        // beizhu or shuliang whenever the text is non-empty.
        holder.mEtBeizhu.setText(list.get(position).getRemark());

        // A quantity that parses to zero, such as "0" or "0.0", is shown blank; null or
        // non-numeric text is caught and also shown blank; "2.5" shows "2.5".
        try {
            holder.mTvProductNumber.setText(Double.parseDouble(list.get(position).getOrderQty()) == 0 ? "" : list.get(position).getOrderQty() + "");
        } catch (Exception e) {
            holder.mTvProductNumber.setText("");
        }

        holder.mTvUnid.setText(list.get(position).getUnitName());
        if (!StringUtils.isEmpt(list.get(position).getGoodsSimpleNo())) {
            holder.mTvGuige.setText("(" + list.get(position).getGoodsSimpleNo() + ")");
        } else {
            holder.mTvGuige.setText("");
        }

        // An empty standard name hides the label; the text is still set, so it is ready when the
        // view is shown.
        if (StringUtils.isEmpty(list.get(position).getStandardName())) {
            holder.mTvGui.setVisibility(View.GONE);
        } else {
            holder.mTvGui.setVisibility(View.VISIBLE);
        }

        holder.mTvGui.setText("(" + list.get(position).getStandardName() + ")");
        // Four icons: one pair for rows with a remark and one pair for rows without, each picked
        // by whether the panel is open.
        if (!StringUtils.isEmpty(list.get(position).getRemark())) {
            holder.mIvBeizhu.setImageResource(list.get(position).isOn() ? R.drawable.icon35 : R.drawable.icon34);

        } else {
            holder.mIvBeizhu.setImageResource(list.get(position).isOn() ? R.drawable.icon33 : R.drawable.icon32);

        }
        holder.mLlBeizhu.setVisibility(list.get(position).isOn() ? View.VISIBLE : View.GONE);
        holder.mIvBeizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnBeiZhu(position);
            }
        });
        holder.mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a non-empty positive quantity is lowered: "3" becomes "2", and "0.5"
                // becomes max(0, -0.5) = 0, formatted as "0"; the row is not refreshed here, and
                // reduce only gets the position.
                if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                    if (Double.parseDouble(list.get(position).getOrderQty()) > 0) {
                        list.get(position).setOrderQty(formatDouble(Math.max(0, Double.parseDouble(list.get(position).getOrderQty()) - 1)) + "");

                        setOnClickListenter.reduce(position);
                    }
                }


            }
        });
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty quantity becomes "1"; otherwise 1 is added, so "2.5" becomes "3.5"; add
                // is called whether or not the list check passed.
                if (list != null && list.size() > 0) {
                    if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                        list.get(position).setOrderQty(formatDouble(Double.parseDouble(list.get(position).getOrderQty()) + 1) + "");
                    } else {
                        list.get(position).setOrderQty("1");
                    }


                }
                setOnClickListenter.add(position);
            }
        });

        holder.mIvShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                setOnClickListenter.collect(position);
            }
        });
        holder.mLlDetial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.detial(position);
            }
        });
        holder.mTvUnid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // danwei has an empty default body, so listeners that don't override it ignore
                // unit taps.
                setOnClickListenter.danwei(position);
            }
        });


    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches it.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detial,
                parent, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvTupian;
        TextView mTvStyle;
        ImageView mIvBeizhu;
        ImageView mIvShoucang;
        TextView mTvGuige;
        TextView mTvGui;
        TextView mTvProductPrice;
        TextView mTvUnid;
        Button mTvReduce;
        EditText mTvProductNumber;
        Button mTvAdd;
        LinearLayout mLlDetial;
        EditText mEtBeizhu;
        LinearLayout mLlBeizhu;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvTupian = itemView.findViewById(R.id.iv_tupian);
            mTvStyle = itemView.findViewById(R.id.tv_style);
            mIvBeizhu = itemView.findViewById(R.id.iv_beizhu);
            mIvShoucang = itemView.findViewById(R.id.iv_shoucang);
            mTvGuige = itemView.findViewById(R.id.tv_guige);
            mTvGui = itemView.findViewById(R.id.tv_gui);
            mTvProductPrice = itemView.findViewById(R.id.tv_product_price);
            mTvUnid = itemView.findViewById(R.id.tv_unid);
            mTvReduce = itemView.findViewById(R.id.tv_reduce);
            mTvProductNumber = itemView.findViewById(R.id.tv_product_number);
            mTvAdd = itemView.findViewById(R.id.tv_add);
            mLlDetial = itemView.findViewById(R.id.ll_detial);
            mEtBeizhu = itemView.findViewById(R.id.et_beizhu);
            mLlBeizhu = itemView.findViewById(R.id.ll_beizhu);

            // Watchers are added once per ViewHolder and read getAdapterPosition when text
            // changes, so they follow whichever row the holder is bound to; empty text is not
            // reported, so clearing a box sends nothing.
            mTvProductNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setOnClickListenter.shuliang(getAdapterPosition(), s.toString());


                    }
                }
            });
            mEtBeizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setOnClickListenter.beizhu(getAdapterPosition(), s.toString());


                    }
                }
            });

        }

    }

    private boolean setTextPN;

    /**
     * BigDecimal.valueOf uses the double's shortest decimal text, and rounding to 12 significant
     * digits drops binary noise before setScale(2, RoundingMode.UP) pushes any further fraction
     * away from zero. So 2.0000000000001 becomes 2.00000000000, then 2.00, giving "2", where UP
     * alone would give 2.01; 1.234 gives "1.24" and 1.5 gives "1.5".
     */
    public static String formatDouble(double input) {
        BigDecimal big = BigDecimal.valueOf(input).round(new MathContext(12)).setScale(2, RoundingMode.UP);
        double value = big.doubleValue();
        // A whole value prints without ".0": 3.0 becomes "3".
        if (Math.round(value) - value == 0) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

}
