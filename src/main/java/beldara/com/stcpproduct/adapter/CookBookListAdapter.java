/*
 * Binds one row per canteen for a cookbook order day: the canteen name, the cookbook quantity in
 * parentheses, and either its items' cookbook names or an add icon. Unlike the canteen variety
 * list, the add icon here depends only on the bound row having no items.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.BuyerCookBookOrderDetailByDateBean;

import java.util.List;

public class CookBookListAdapter extends LBaseAdapter<BuyerCookBookOrderDetailByDateBean.ItemsBean, LBaseAdapter.BaseViewHolder> {


    public CookBookListAdapter(Context context, List<BuyerCookBookOrderDetailByDateBean.ItemsBean> mDataSource) {
       super(context, mDataSource);
    }

    @Override
    protected LBaseAdapter.BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_cookbook_list, null);
        return new LBaseAdapter.BaseViewHolder(view);
    }


    @Override
    protected void bindViewHolder(LBaseAdapter.BaseViewHolder holder, final int position, BuyerCookBookOrderDetailByDateBean.ItemsBean data) {
        TextView tvCanteenName = holder.getView(R.id.tv_canteen_name);
        TextView tvCanteenVarietys = holder.getView(R.id.tv_varietys);
        TextView tvVarietyCount = holder.getView(R.id.tv_canteen_count);
        ImageView addVariety = holder.getView(R.id.iv_add_variety);
        tvCanteenName.setText(data.getCanteenName());
        // A quantity of 0 hides the count view rather than showing "(0)".
        if (data.getCookbookQty() == 0) {
            tvVarietyCount.setVisibility(View.GONE);
        } else {
            tvVarietyCount.setVisibility(View.VISIBLE);
            tvVarietyCount.setText("(" + data.getCookbookQty() + ")");
        }
        if (data.getItems() != null && data.getItems().size() > 0) {
            addVariety.setVisibility(View.INVISIBLE);
            tvCanteenVarietys.setVisibility(View.VISIBLE);
            // Names are joined with "、" placed after every index up to size-2: two items give
            // "A、B", and one item gives just "A".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.getItems().size(); i++) {
                // Each element is cast to ItemsXBean before its name is read.
                sb.append(((BuyerCookBookOrderDetailByDateBean.ItemsBean.ItemsXBean) data.getItems().get(i)).getCookBookName());
                if (i <= data.getItems().size() - 2) {
                    sb.append("、");
                }
            }
            tvCanteenVarietys.setText(sb.toString());
        } else {
            addVariety.setVisibility(View.VISIBLE);
            tvCanteenVarietys.setVisibility(View.INVISIBLE);
        }
    }
}
