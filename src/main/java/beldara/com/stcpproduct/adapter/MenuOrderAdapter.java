/*
 * Shows a numbered list of dishes, each with name, dining count, cuisine and category, plus a
 * nested list of its ingredients. Tapping the dot flips the `is` flag on that dish's bean and
 * rebinds every row. The flag chooses both whether the nested list is visible and which dot icon
 * appears, so the expanded state is kept on the beans and not in the views.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.MenuOrderBean;

import java.util.List;

public class MenuOrderAdapter extends RecyclerView.Adapter<MenuOrderAdapter.ViewHolder> {
    private List<MenuOrderBean.DataBean.CookbookArrBean> list;
    private Context context;
    private MenuOrder2Adapter menuOrder2Adapter;


    public interface SetOnClickListenter {

    }

    public MenuOrderAdapter(List<MenuOrderBean.DataBean.CookbookArrBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    /**
     * A full rebind is needed because both the nested list's visibility and the icon are read from
     * the flag during bind.
     */
    private void setDian(int i) {
        list.get(i).setIs(!list.get(i).isIs());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Numbers are 1-based, so position 0 shows "1".
        holder.mTvNumber.setText((position + 1) + "");  //序号
        holder.mRecyclerViewGoods.setVisibility(list.get(position).isIs()?View.VISIBLE:View.GONE);
        holder.mTvCanteenName.setText(list.get(position).getCookbookName());   //菜品名称
        holder.mIvDian.setImageResource(list.get(position).isIs()?R.mipmap.icon57:R.mipmap.icon56);
        // Adding "" turns the count into text.
        holder.mTvAmount.setText(list.get(position).getDiningMunber() + "");  //用餐数量
        holder.mTvCaixi.setText(list.get(position).getCuisineName());   //菜系名称
        holder.mTvXiaochao.setText(list.get(position).getCategoryName());     //炒法


        // Each bind gives a new layout manager and a new nested adapter, so a recycled row never
        // keeps the ingredients of the dish it showed before.
        holder.mRecyclerViewGoods.setLayoutManager(new LinearLayoutManager(context));
        holder.mRecyclerViewGoods.setAdapter(new MenuOrder2Adapter(list.get(position).getGoodsArr(), context));

        holder.mIvDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position from this bind, so the flag flipped is the one on the dish
                // shown at that time.
                setDian(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_order, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's views, found once at creation so that each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTvNumber;//序号
        TextView mTvCanteenName;//菜品名称
        ImageView mIvDian;//点
        TextView mTvAmount;//数量
        TextView mTvCaixi;//菜系名称
        TextView mTvXiaochao;//炒法
        RecyclerView mRecyclerViewGoods;


        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            mTvNumber = (TextView) view.findViewById(R.id.tv_number);
            mTvCanteenName = (TextView) view.findViewById(R.id.tv_canteen_name);
            mTvAmount = (TextView) view.findViewById(R.id.tv_amount);
            mTvCaixi = (TextView) view.findViewById(R.id.tv_caixi);
            mIvDian = (ImageView) view.findViewById(R.id.iv_dian);
            mTvXiaochao = (TextView) view.findViewById(R.id.tv_xiaochao);
            mRecyclerViewGoods = (RecyclerView) view.findViewById(R.id.recyclerView_goods);
        }
    }

}
