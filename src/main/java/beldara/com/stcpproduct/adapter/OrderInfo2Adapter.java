/*
 * Shows a read-only list of the same VarietyBean order lines. Each row has a 1-based index, an
 * image with a fallback drawable, the name, the item number, the unit price or "?/", the unit with
 * the quantity, the total with a currency sign, and the remark. No click or text listeners are
 * attached to any row, and the callback interface declares no methods.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.util.StringUtils;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OrderInfo2Adapter extends RecyclerView.Adapter<OrderInfo2Adapter.ViewHolder> {
    private int i;
    private SetOnClickListenter setOnClickListenter;
    private List<VarietyBean> list;
    private LayoutInflater inflater;
    private Context context;
    private boolean setTextPN;

    public interface SetOnClickListenter {
    }

    /**
     * The list is kept by reference; the rows reflect the beans as they are at bind time.
     */
    public OrderInfo2Adapter(List<VarietyBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mTvNumber.setText("" + (1 + position));
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.loading01).into(holder.mIvTupian);
        holder.mTvVarietyName.setText(list.get(position).getGoodsName());
        // The total string is shown as received after a "￥" prefix; it does not go through
        // formatDouble.
        holder.mTvVarietyCount.setText("￥" + list.get(position).getTotal());
        holder.mTvRemark.setText(list.get(position).getRemark());
        // The quantity here is raw, unlike the trimmed quantity in OrderInfo1Adapter: unit "kg"
        // with quantity "2.50" shows "kg×2.50".
        holder.UnitName.setText(list.get(position).getUnitName() + "×" + list.get(position).getOrderQty());
        // The spec view shows the unit name, not the standard, origin, grade and packing fields.
        holder.mTvGuige.setText(list.get(position).getUnitName());

        if (!StringUtils.isEmpty(list.get(position).getGoodsSimpleNo())) {//货号
            holder.mTvVarietyNumber.setText(list.get(position).getGoodsSimpleNo());
        } else {
            holder.mTvVarietyNumber.setText("");
        }
        // When StringUtils.ling is true for the price string, "?/" replaces the "￥price/" text.
        if (StringUtils.ling(list.get(position).getPriceStr())) {//单价
            holder.mRbUnit.setText("?/");
        } else {
            holder.mRbUnit.setText("￥" + list.get(position).getPriceStr() + "/");
        }
    }

    @Override
    public OrderInfo2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_edit_list2, parent, false);
        return new OrderInfo2Adapter.ViewHolder(view);
    }

    /**
     * The holder only looks up views; all text is set in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        //编号
        TextView mTvNumber;
        //图片
        ImageView mIvTupian;
        //变种名字
        TextView mTvVarietyName;
        //规格
        TextView mTvGuige;
        //变种编号
        TextView mTvVarietyNumber;
        LinearLayout mLlOrder;
        //弹窗
        ImageView mIvDian;
        //￥number/单位
        TextView mRbUnit;
        //单位×数量
        TextView UnitName;
        // 总价
        TextView mTvVarietyCount;
        // 备注
        TextView mTvRemark;
        //备注
        LinearLayout mLlBeizhu;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mIvTupian = (ImageView) itemView.findViewById(R.id.iv_tupian);
            mTvVarietyName = (TextView) itemView.findViewById(R.id.tv_variety_name);
            mTvGuige = (TextView) itemView.findViewById(R.id.tv_guige);
            mTvVarietyNumber = (TextView) itemView.findViewById(R.id.tv_variety_number);
            mLlOrder = (LinearLayout) itemView.findViewById(R.id.ll_order);
            mIvDian = (ImageView) itemView.findViewById(R.id.iv_dian);
            mRbUnit = (TextView) itemView.findViewById(R.id.rb_unit);
            UnitName = (TextView) itemView.findViewById(R.id.unitName);
            mTvRemark = (TextView) itemView.findViewById(R.id.tv_remark);
            mTvVarietyCount = (TextView) itemView.findViewById(R.id.tv_variety_count);
            mLlBeizhu = (LinearLayout) itemView.findViewById(R.id.ll_beizhu);
        }
    }

    /**
     * Rounds up, away from zero, to two decimals and prints whole results without a fraction, e.g.
     * 7.001 becomes "7.01" and 5.0 becomes "5".
     */
    public static String formatDouble(double d) {
        BigDecimal bg = BigDecimal.valueOf(d).setScale(2, RoundingMode.UP);
        double f1 = Math.round(bg.doubleValue());
        if (f1 - bg.doubleValue() == 0) {
            return String.valueOf((long) bg.doubleValue());
        }
        return String.valueOf(bg.doubleValue());
    }

}
