/*
 * Lists the ingredients of one dish, each with its name and usage amount, and takes no input.
 * `MenuOrderAdapter` makes a new instance for every dish row it binds, passing that dish's
 * `getGoodsArr()` list.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.MenuOrderBean;

import java.util.List;

public class MenuOrder2Adapter extends RecyclerView.Adapter<MenuOrder2Adapter.ViewHolder> {
    private List<MenuOrderBean.DataBean.CookbookArrBean.GoodsArrBean> list;
    private Context context;

    public MenuOrder2Adapter(List<MenuOrderBean.DataBean.CookbookArrBean.GoodsArrBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null ingredient list gives an empty nested list.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Usage unit type 0 is shown in grams and type 1 in millilitres. Any other type clears
        // the amount, so a recycled view does not keep its previous amount.
        if (list.get(position).getUsageUnitType() == 0) {
            // The weight is joined to the unit text as given, so a weight of 250 shows "250g".
            holder.mTvKg.setText(list.get(position).getUsageWeight() + "g");  //用量
        } else if (list.get(position).getUsageUnitType() == 1) {
            holder.mTvKg.setText(list.get(position).getUsageWeight() + "ml");  //用量
        } else {
            holder.mTvKg.setText("");
        }
        holder.mTvCanteenName.setText(list.get(position).getGoodsName());//食材名称
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_order2, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static because it needs nothing from the adapter and only holds the two text views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTvCanteenName;
        TextView mTvKg;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            mTvCanteenName = (TextView) view.findViewById(R.id.tv_canteen_name);
            mTvKg = (TextView) view.findViewById(R.id.tv_kg);
        }
    }
}
