/*
 * Lists canteens from BuyerOrderDetailByDateBean.ItemsBeanX in a RecyclerView, one
 * item_cookbook2_list row each. Binding sets the canteen name and shows a goods-count badge only
 * when the count is non-zero. It also switches between the ll_one and ll_two panels, depending on
 * whether the item has a batch number. The add-variety and add-bu icons both report
 * onClick(position), and the add-tiao icon reports tiao(position). The listener must be registered
 * before the user taps an icon.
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
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.util.StringUtils;

import java.util.List;

public class CanteenReAdapter extends RecyclerView.Adapter<CanteenReAdapter.ViewHolder> {

    private List<BuyerOrderDetailByDateBean.ItemsBeanX> mDataList;
    private Context context;

    public CanteenReAdapter(Context context, List<BuyerOrderDetailByDateBean.ItemsBeanX> datas) {
        this.mDataList = datas;
        this.context = context;
    }
    private CanteenReAdapter.SetOnClickListenter setOnClickListenter;

    public void setSetOnClickListenter(CanteenReAdapter.SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(CanteenReAdapter.ViewHolder holder, final int position) {
        holder.mTvCanteenName.setText(mDataList.get(position).getCanteenName());
        // A count of 0 hides the badge entirely. Any other value, such as 5, is shown as the text
        // "5" through string concatenation.
        if (mDataList.get(position).getGoodsCount() == 0) {
            holder.mTvCanteenCount.setVisibility(View.GONE);
        } else {
            holder.mTvCanteenCount.setVisibility(View.VISIBLE);
            holder.mTvCanteenCount.setText(mDataList.get(position).getGoodsCount() + "");
        }
        // Rows with a non-empty batch number (per StringUtils.isEmpty) show ll_two and hide
        // ll_one, and rows without one do the reverse. After binding, exactly one of the two
        // panels is visible.
        if (!StringUtils.isEmpty(mDataList.get(position).getBatchNo())) {
            holder.mLlOne.setVisibility(View.GONE);
            holder.mLlTwo.setVisibility(View.VISIBLE);
        } else {
            holder.mLlOne.setVisibility(View.VISIBLE);
            holder.mLlTwo.setVisibility(View.GONE);
        }

        // The same onClick callback is wired to two icons, so the listener gets only the position,
        // not which icon was tapped. That position is the one captured when the row was bound.
        holder.mIvAddVariety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.onClick(position);
            }
        });
        holder.mIvAddBu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.onClick(position);
            }
        });
        holder.mIvAddTiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.tiao(position);
            }
        });

    }


    @Override
    public CanteenReAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CanteenReAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cookbook2_list, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own recycling pool, so holders
        // are never shared between positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvCanteenCount;
        TextView mTvCanteenName;
        ImageView mIvAddVariety;
        ImageView mIvAddBu;
        ImageView mIvAddTiao;
        LinearLayout mLlOne;
        LinearLayout mLlTwo;

        public ViewHolder(View view) {
            super(view);
            mTvCanteenCount = (TextView) view.findViewById(R.id.tv_canteen_count);
            mTvCanteenName = (TextView) view.findViewById(R.id.tv_canteen_name);
            mIvAddVariety = (ImageView) view.findViewById(R.id.iv_add_variety);
            mLlOne = (LinearLayout) view.findViewById(R.id.ll_one);
            mIvAddBu = (ImageView) view.findViewById(R.id.iv_add_bu);
            mIvAddTiao = (ImageView) view.findViewById(R.id.iv_add_tiao);
            mLlTwo = (LinearLayout) view.findViewById(R.id.ll_two);


        }
    }

    public interface SetOnClickListenter {
        void onClick(int position);

        void tiao(int position);
    }
}
