/*
 * Binds one row per canteen for an order day: the canteen name, a goods count in parentheses, and
 * either the names of its varieties or an add icon. Whether the add icon shows depends on every
 * row in the list, not only the bound one, because adding is allowed only while no canteen has a
 * batch number.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.VarietyBean;

import java.util.List;

public class CanteenListAdapter extends LBaseAdapter<BuyerOrderDetailByDateBean.ItemsBeanX, LBaseAdapter.BaseViewHolder> {


    public CanteenListAdapter(Context context, List<BuyerOrderDetailByDateBean.ItemsBeanX> mDataSource) {
        super(context, mDataSource);
    }

    @Override
    protected LBaseAdapter.BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_cookbook_list, null);
        return new LBaseAdapter.BaseViewHolder(view);
    }


    @Override
    protected void bindViewHolder(LBaseAdapter.BaseViewHolder holder, final int position, BuyerOrderDetailByDateBean.ItemsBeanX data) {
        TextView tvCanteenName = holder.getView(R.id.tv_canteen_name);
        TextView tvCanteenVarietys = holder.getView(R.id.tv_varietys);
        TextView tvVarietyCount = holder.getView(R.id.tv_canteen_count);
        ImageView addVariety = holder.getView(R.id.iv_add_variety);
        tvCanteenName.setText(data.getCanteenName());
        // A count of 0 hides the count view entirely rather than showing "(0)".
        if (data.getGoodsCount() == 0) {
            tvVarietyCount.setVisibility(View.GONE);
        } else {
            tvVarietyCount.setVisibility(View.VISIBLE);
            tvVarietyCount.setText("(" + data.getGoodsCount() + ")");
        }
        if (data.getItems() != null && data.getItems().size() > 0) {
            addVariety.setVisibility(View.INVISIBLE);
            tvCanteenVarietys.setVisibility(View.VISIBLE);
            // Names are joined with "、" between them: with three items the separator follows
            // indices 0 and 1 only (i <= 1), giving "A、B、C".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.getItems().size(); i++) {
                sb.append(((VarietyBean) data.getItems().get(i)).getGoodsName());
                if (i <= data.getItems().size() - 2) {
                    sb.append("、");
                }
            }
            tvCanteenVarietys.setText(sb.toString());
        } else {
            // 只有当所有食堂都没有批次号时才允许添加品种
            boolean isAdd = true;
            // Scans the whole dataSource on each bind and stops at the first non-empty batch
            // number; a null and an empty batch number both count as none.
            for (int i = 0; i < dataSource.size(); i++) {
                if (!TextUtils.isEmpty(dataSource.get(i).getBatchNo())) {
                    isAdd = false;
                    break;
                }
            }
            if (isAdd) {
                addVariety.setVisibility(View.VISIBLE);
                tvCanteenVarietys.setVisibility(View.INVISIBLE);
            } else{
                // When a batch exists and the row has no varieties, neither the icon nor any names
                // are shown.
                addVariety.setVisibility(View.INVISIBLE);
                tvCanteenVarietys.setVisibility(View.INVISIBLE);
            }

        }
    }
}
