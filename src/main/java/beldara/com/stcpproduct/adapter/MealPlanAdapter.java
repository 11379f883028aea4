/*
 * Shows one row per dish in `list`, with its image, name, code, sale price, a dining count and a
 * collapsible panel. On each bind it looks up the entry in `dataBeans` with the same cookbook code
 * and copies that entry's count, canteen, plan and cost values onto the dish bean, so later reads
 * see them. The add and reduce buttons change the count on the bean before calling the listener,
 * and any text change in the count field is reported through `edit`. Handlers call the listener
 * without a null check, so `setSetOnClickListenter` must run before rows are bound, clicked or
 * edited.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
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
import beldara.com.stcpproduct.bean.CaiPinNameBean;
import beldara.com.stcpproduct.bean.MealPlanBean;
import beldara.com.stcpproduct.util.StringUtils;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class MealPlanAdapter extends RecyclerView.Adapter<MealPlanAdapter.ViewHolder> {
    private List<CaiPinNameBean.DataBean> list;
    private LayoutInflater inflater;
    private Context context;
    private int index ;
    private SetOnClickListenter setOnClickListenter;
    /**
     * Replaced by the constructor argument, so the empty list is used only until construction
     * finishes.
     */
    private List<MealPlanBean.DataBean.PlansListBean> dataBeans = new ArrayList<>();
    private boolean setTextPN;

    public MealPlanAdapter(Context context, List<CaiPinNameBean.DataBean> list, List<MealPlanBean.DataBean.PlansListBean> dataBeans) {
        this.list = list;
        this.dataBeans = dataBeans;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }


    /**
     * Callbacks to the host: `add` and `reduce` run after the bean's count has changed, `edit`
     * gets the holder's adapter position and the field's text, and `tanchuang` and `tupian` get
     * the row position.
     */
    public interface SetOnClickListenter {
        public void add(int pos);

        public void reduce(int pos);

        public void edit(int position, String t);

        public void tanchuang(int type);

        public void tupian(int position);
    }

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    //缩起  展开
    private void toggleIson(int index) {
        // Flips the expand flag on the bean, then rebinds every row so the panel visibility and
        // the dot icon follow it.
        list.get(index).setIson(!list.get(index).isIson());
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // If the image cannot be loaded, `loading01` is shown instead.
        Glide.with(context).load(list.get(position).getCookbookImageView()).error(R.drawable.loading01).into(holder.mIvTupian);  //图片
        holder.mTvVarietyName.setText(list.get(position).getCookbookName());//菜名
        holder.mTvGuige.setText(list.get(position).getCuisineName());//规格
        holder.mTvVarietyNumber.setText(list.get(position).getCookbookCode()+"");//菜品编号
        holder.mTvShoujia.setText(list.get(position).getSalePrice());//售价
        // An `ison` flag of true shows the panel and icon57, and false hides the panel with `GONE`
        // and shows icon56.
        holder.mLlShouqi.setVisibility(list.get(position).isIson() ? View.VISIBLE : View.GONE);
        holder.mIvDian.setImageResource(list.get(position).isIson() ? R.mipmap.icon57 : R.mipmap.icon56);

        // Every matching plan entry is copied in turn, so if two share a code, the last one's
        // values stay on the bean.
        for (int i = 0; i < dataBeans.size(); i++) {
                if (dataBeans.get(i).getCookbookCode().equals(list.get(position).getCookbookCode())){
                    list.get(position).setDiningMunber(dataBeans.get(i).getDiningMunber());//  用餐数量
                    list.get(position).setCanteenId(dataBeans.get(i).getCanteenId());   //食堂id
                    list.get(position).setPlanId(dataBeans.get(i).getPlanId());  //  计划id
                    list.get(position).setProjectedCostTotal(dataBeans.get(i).getProjectedCostTotal()+""); //预计总成本
                    list.get(position).setProjectedCost(dataBeans.get(i).getProjectedCost()+"");   //预计成本
                }
        }


        //小计
        if (!StringUtils.isEmpty(list.get(position).getDiningMunber()) && !StringUtils.isEmpty(list.get(position).getSalePrice())) {
            // Subtotal is count times price as doubles, so "3" and "12.5" show "37.5", and "2" and
            // "10" show "20.0"; text that is not a number throws NumberFormatException.
            double d = Double.parseDouble(list.get(position).getDiningMunber()) * Double.parseDouble(list.get(position).getSalePrice());
            holder.mTvXiaoshou.setText(d + "");
        } else {
            holder.mTvXiaoshou.setText("");
        }


        // Setting text on the EditText also fires its TextWatcher, so `edit` is called on every
        // bind with this count.
        holder.mTvVarietyCount.setText(list.get(position).getDiningMunber());//用餐数量


        // `INVISIBLE` keeps the button's space, so the layout does not shift when a count first
        // appears.
        if (!StringUtils.isEmpty(list.get(position).getDiningMunber())){
            holder.mTvReduce.setVisibility(View.VISIBLE);
        }else {
            holder.mTvReduce.setVisibility(View.INVISIBLE);
        }




        // Handlers use the position captured at this bind, which stays in use until the row is
        // bound again.
        holder.mIvDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleIson(position);
            }
        });


        holder.mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(list.get(position).getDiningMunber())){
                    // Decrements only a positive count, and Math.max stops it at zero: "2.5"
                    // becomes "1.5", and "0.4" becomes "0".
                    if (Double.parseDouble(list.get(position).getDiningMunber())>0){
                        list.get(position).setDiningMunber(formatDouble(Math.max(0, Double.parseDouble(list.get(position).getDiningMunber()) - 1)) + "");
                        setOnClickListenter.reduce(position);
                    }
                }
            }
        });


        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty count starts at "1", and otherwise one is added, so "2" becomes "3";
                // the listener is told in both cases.
                if (list != null && list.size() > 0) {
                    if (!StringUtils.isEmpty(list.get(position).getDiningMunber())) {
                        list.get(position).setDiningMunber(formatDouble(Double.parseDouble(list.get(position).getDiningMunber()) + 1) + "");
                    } else {
                        list.get(position).setDiningMunber("1");
                    }
                }
                setOnClickListenter.add(position);
            }
        });

        holder.mIvChengben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position is passed as `tanchuang`'s argument.
                setOnClickListenter.tanchuang(position);
            }
        });

        holder.mIvTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.tupian(position);
            }
        });


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_edit_list3, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner rather than static, so the TextWatcher can reach the adapter's listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mIvTupian;
        TextView mTvVarietyName;
        TextView mTvGuige;
        TextView mTvVarietyNumber;
        LinearLayout mLlOrder;
        ImageView mIvDian;
        Button mTvReduce;
        EditText mTvVarietyCount;
        Button mTvAdd;
        ImageView mIvChengben;
        TextView mTvShoujia;
        TextView mTvZongchengben;
        TextView mTvXiaoshou;
        LinearLayout mLlShouqi;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            mIvTupian = (ImageView) view.findViewById(R.id.iv_tupian);
            mTvVarietyName = (TextView) view.findViewById(R.id.tv_variety_name);
            mTvGuige = (TextView) view.findViewById(R.id.tv_guige);
            mTvVarietyNumber = (TextView) view.findViewById(R.id.tv_variety_number);
            mLlOrder = (LinearLayout) view.findViewById(R.id.ll_order);
            mIvDian = (ImageView) view.findViewById(R.id.iv_dian);
            mTvReduce = (Button) view.findViewById(R.id.tv_reduce);
            mTvVarietyCount = (EditText) view.findViewById(R.id.tv_variety_count);
            mTvAdd = (Button) view.findViewById(R.id.tv_add);
            mIvChengben = (ImageView) view.findViewById(R.id.iv_chengben);
            mTvShoujia = (TextView) view.findViewById(R.id.tv_shoujia);
            mTvZongchengben = (TextView) view.findViewById(R.id.tv_zongchengben);
            mTvXiaoshou = (TextView) view.findViewById(R.id.tv_xiaoshou);
            mLlShouqi = (LinearLayout) view.findViewById(R.id.ll_shouqi);


            mTvVarietyCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Uses `getAdapterPosition()` rather than the bound position and reports text
                    // on every change, including text set by code.
                    setOnClickListenter.edit(getAdapterPosition(), editable.toString());
                }
            });
        }
    }

    /**
     * Rounds d, cut to 12 significant digits, away from zero to two decimals and drops ".0" for whole
     * numbers. For example, 3.0 gives "3", 2.5 gives "2.5" and 1.234 gives "1.24".
     */
    public static String formatDouble(double d) {
        // The cut to 12 digits removes binary noise before rounding up: 0.1 + 0.2 =
        // 0.30000000000000004 becomes 0.300000000000, then 0.30, giving "0.3" and not "0.31".
        BigDecimal bg = BigDecimal.valueOf(d).round(new MathContext(12)).setScale(2, RoundingMode.UP);
        double d1= bg.doubleValue();
        // True only for whole values: 4.0 gives 4 - 4.0 = 0, while 4.5 gives 5 - 4.5 = 0.5.
        if (Math.round(d1) - d1 == 0) {
            return String.valueOf((long) d1);
        }
        return String.valueOf(d1);
    }

}
