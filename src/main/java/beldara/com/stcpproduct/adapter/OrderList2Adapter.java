/*
 * Shows a list of order summaries from OrderOutlineBean.ItemsBean. Each row has a relative day
 * label or the raw order time, a status, an approval label shown only for some approval states,
 * the order number, the seller, and the canteen with its goods count. Tapping the row calls tiao
 * and tapping the jiance icon calls tupian on the registered SetOnClickListenter. Both calls pass
 * the position captured when the row was bound.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderOutlineBean;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OrderList2Adapter extends RecyclerView.Adapter<OrderList2Adapter.ViewHolder> {
    private SetOnClickListenter setOnClickListenter;
    private List<OrderOutlineBean.ItemsBean> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * tiao handles a tap on the whole row and tupian a tap on the icon; both receive the bind-time
     * position.
     */
    public interface SetOnClickListenter {

        void tiao(int position);

        void tupian(int position);
    }

    public OrderList2Adapter(Context context, List<OrderOutlineBean.ItemsBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        //时间
        int time = DateUtils.getGapCount(list.get(position).getOrderTime());
        L.e("相差时间---time=" + time);
        // The day gap is mapped to labels: 1 shows yesterday, -1 shows tomorrow and 0 shows today.
        // Any other gap, e.g. 3, shows the raw order time string instead.
        if (time == 1) {
            holder.mTvDate.setText("昨天");
        } else if (time == -1) {
            holder.mTvDate.setText("明天");
        } else if (time == 0) {
            holder.mTvDate.setText("今天");
        } else {
            holder.mTvDate.setText(list.get(position).getOrderTime());
        }
        // Status text is written when the status name is non-empty and cleared otherwise.
        if (!TextUtils.isEmpty(list.get(position).getStatusName())) {
            //状态
            holder.mTvStates.setText("" + list.get(position).getStatusName());
        } else {
            holder.mTvStates.setText("");
        }
        // The approval label is shown only for approval status "0" or "1". For any other status
        // it is hidden.
        if (list.get(position).getApprovalStatus().equals("0")|| list.get(position).getApprovalStatus().equals("1")){
            holder.mTvStatesshenhe.setVisibility(View.VISIBLE);
            holder.mTvStatesshenhe.setText(list.get(position).getApprovalStatusText());
        } else {
            holder.mTvStatesshenhe.setVisibility(View.GONE);
        }

        //订单编号
        holder.mTvOrderNo.setText(list.get(position).getOrderNo());
        //供货公司
        holder.mTvSellerName.setText(list.get(position).getSellerName());
        //食堂名字和商品数量
        holder.mTvCanteenId.setText(list.get(position).getCanteenName() + "(" + list.get(position).getGoodsCount() + ")");//食堂

        // 点击条目
        holder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click handlers use the position captured at bind time, so each rebind
                // replaces them with handlers for the row's current position.
                setOnClickListenter.tiao(position);
            }
        });
        holder.mJiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.tupian(position);
            }
        });
    }

    @Override
    public OrderList2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list, parent, false);
        return new OrderList2Adapter.ViewHolder(view);
    }

    /**
     * The holder is static and only looks up views; clicks are wired in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //时间
        TextView mTvDate;
        //状态
        TextView mTvStates;
        TextView mTvStatesshenhe;

        ImageView mJiance;
        //订单编号
        TextView mTvOrderNo;
        //食堂
        TextView mTvCanteenId;
        //供应商
        TextView mTvSellerName;
        //总价数量
        TextView mTvTotal;
        //条目
        LinearLayout mLlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvDate = (TextView) itemView.findViewById(R.id.tv_date);
            mTvStates = (TextView) itemView.findViewById(R.id.tv_states);
            mTvStatesshenhe = (TextView) itemView.findViewById(R.id.tv_statesshenhe);
            mTvCanteenId = (TextView) itemView.findViewById(R.id.tv_canteen_id);
            mTvSellerName = (TextView) itemView.findViewById(R.id.tv_seller_name);
            mTvOrderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
            mJiance = (ImageView) itemView.findViewById(R.id.jiance);
            mTvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * Rounds up, away from zero, to two decimals and prints whole values without a fraction, e.g.
     * 12.345 becomes "12.35" and 8.0 becomes "8".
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
