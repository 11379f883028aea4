/*
 * Renders a submitted cookbook order grouped by canteen. The outer adapter, built on LBaseAdapter,
 * binds one row per canteen with that canteen's name and diner count. Each row holds a nested
 * RecyclerView that shows the canteen's cookbooks in a four-column grid through the inner adapter.
 * Every bind creates a fresh inner adapter from the current canteen's items, so a recycled row
 * never shows the previous canteen's cookbooks.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.BuyerCookBookOrderDetailByDateBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class SubmitCookBookOrderAdapter extends LBaseAdapter<BuyerCookBookOrderDetailByDateBean.ItemsBean,LBaseAdapter.BaseViewHolder> {
    public SubmitCookBookOrderAdapter(Context context, List<BuyerCookBookOrderDetailByDateBean.ItemsBean> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_submit_cookbook_order,null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int position, BuyerCookBookOrderDetailByDateBean.ItemsBean itemsBean) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_count = (TextView) holder.getView(R.id.tv_count);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rc_cookbooks);
        tv_name.setText(itemsBean.getCanteenName());
        // The diner quantity becomes text by appending an empty string, so it fills a string
        // placeholder in the diner_count resource; a quantity of 12 is passed as "12".
        tv_count.setText(String.format(context.getString(R.string.diner_count),itemsBean.getDinersQty()+""));
        // A new inner adapter and layout manager are set on every bind, replacing whatever grid
        // the recycled row showed before.
        SubmitCookBookOrderRcAdapter submitCookBookOrderRcAdapter = new SubmitCookBookOrderRcAdapter(context,itemsBean.getItems());
        // Four spans per row: ten cookbooks lay out as rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context,4));
        recyclerView.setAdapter(submitCookBookOrderRcAdapter);
    }

    /**
     * Inner class that keeps its own context and list reference, handed in by bindViewHolder for
     * one canteen.
     */
    class SubmitCookBookOrderRcAdapter extends RecyclerView.Adapter<SubmitCookBookOrderRcAdapter.MyViewHolder>{
        private List<BuyerCookBookOrderDetailByDateBean.ItemsBean.ItemsXBean> catogerys;
        private Context context;


        public SubmitCookBookOrderRcAdapter(Context context,List<BuyerCookBookOrderDetailByDateBean.ItemsBean.ItemsXBean> catogerys) {
            this.catogerys = catogerys;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the cell's XML layout parameters
            // take effect, while RecyclerView itself adds the view.
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_item_submit_cookbook_order,parent,false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.tv_cookbook_name.setText(catogerys.get(position).getCookBookName());
            // Glide loads whatever getImage returns and shows the loading01 drawable if that load
            // fails.
            Glide.with(context).load(catogerys.get(position).getImage()).error(R.drawable.loading01).into(holder.iv_cookbook_img);
        }

        @Override
        public int getItemCount() {
            // The items list must be non-null; an empty list leaves the grid blank.
            return catogerys.size();
        }
        public  class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_cookbook_img;
            TextView  tv_cookbook_name;

            public MyViewHolder(View itemView) {
                super(itemView);
                iv_cookbook_img = (ImageView)itemView.findViewById(R.id.iv_cookbook_img);
                tv_cookbook_name = (TextView)itemView.findViewById(R.id.tv_cookbook_name);
            }
        }

    }



}
