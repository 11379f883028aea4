/*
 * Shows a list of goods in a RecyclerView, one item_foods card per entry, with the name, the goods
 * number and a "properties[unit]" line. Each entry's isChoosed flag picks a highlighted or a plain
 * style, and tapping a card passes its position to the listener set through
 * setSetOnClickListenter.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.FoodsBean;

import java.util.List;

public class ShopDataAdapter extends RecyclerView.Adapter<ShopDataAdapter.ViewHolder> {

    /**
     * Entries are read by position on every bind; a null list only makes the adapter report zero
     * rows.
     */
    private List<FoodsBean.ItemsBeanX.ItemsBean> mDataList;
    private Context context;
    private SetOnClickListenter setOnClickListenter;

    public ShopDataAdapter(Context mContext, List<FoodsBean.ItemsBeanX.ItemsBean> mDataList) {
        this.mDataList = mDataList;
        this.context = mContext;
    }

    /**
     * Must be called before the first tap on a card, because the click handler calls this listener
     * directly.
     */
    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }



    public interface SetOnClickListenter {
        void onClick(int index);
    }


    /**
     * Returning the position makes every row its own view type, so a holder is only rebound to the
     * position it was created for; onCreateViewHolder ignores the type and inflates the same
     * layout each time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foods, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured when the row is bound, so the listener gets the index the row
        // had at that bind.
        holder.mLbjing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.onClick(position);
            }
        });
       // Both branches set the background and all three text colours, so a rebound row never keeps
       // the style of its previous selection state.
       if (mDataList.get(position).isChoosed()){
            holder.mLbjing.setBackgroundResource(R.drawable.bejing_kuang1);
           holder.mTvName.setTextColor(context.getResources().getColor(R.color.white));
           holder.mTvGuige.setTextColor(context.getResources().getColor(R.color.white));
           holder.mBianhao.setTextColor(context.getResources().getColor(R.color.white));
       }else {
                holder.mLbjing.setBackgroundResource(R.drawable.white_fillet_bg);
           holder.mTvName.setTextColor(context.getResources().getColor(R.color.subsidiary_text_color2));
           holder.mTvGuige.setTextColor(context.getResources().getColor(R.color.subsidiary_text_color2));
           holder.mBianhao.setTextColor(context.getResources().getColor(R.color.subsidiary_text_color2));
       }
              holder.mTvName.setText(mDataList.get(position).getGoodsName());
              holder.mBianhao.setText(mDataList.get(position).getGoodsNo());
              // The line is the properties followed by the unit in brackets; for example "500g"
              // and "bag" give "500g[bag]".
              holder.mTvGuige.setText(mDataList.get(position).getPropertys()+"["+mDataList.get(position).getUnitName()+"]");
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList   .size();
    }

    /**
     * Looks up the four views once, when the holder is created; findViewById returns null for an
     * id that is not in item_foods.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvName;
        TextView mBianhao;

        TextView mTvGuige;
        LinearLayout mLbjing;

        public ViewHolder(View view) {
            super(view);

            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mBianhao = (TextView) view.findViewById(R.id.bianhao);
            mTvGuige = (TextView) view.findViewById(R.id.tv_guige);
            mLbjing = (LinearLayout) view.findViewById(R.id.beijing);
        }

    }


}
