/*
 * RecyclerView adapter that shows each cookbook's image and name and reports row taps by position
 * through OnClickListener. It holds the caller's list rather than a copy, so changes the caller
 * makes show up once the adapter is notified.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;

import com.bumptech.glide.Glide;

import java.util.List;

public class CookBookManageRcAdapter extends RecyclerView.Adapter<CookBookManageRcAdapter.MyViewHolder> {
    private List<CookBookCategoryBean.ItemsBeanX.ItemsBean> catogerys;
    private Context context;
    private OnClickListener catogeryListener;

    public CookBookManageRcAdapter(Context context, List<CookBookCategoryBean.ItemsBeanX.ItemsBean> catogerys, OnClickListener catogeryListener){
        this.catogerys = catogerys;
        this.context = context;
        this.catogeryListener = catogeryListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches it itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.rc_item_cookbook_manage,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_cookbook_name.setText(catogerys.get(position).getCookBookName());
        // The type label gets the same fixed text on every row, and the bean is not read for it.
        holder.tv_leixing.setText("早餐");
        // Image load failures fall back to the loading01 drawable.
        Glide.with(context).load(catogerys.get(position).getImage()).error(R.drawable.loading01).into(holder.iv_cookbook_img);
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed is the one captured at bind time.
                catogeryListener.onCookbookClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return catogerys.size();
    }

    public interface OnClickListener{
        void onCookbookClick( int position);
    }

    /**
     * Caches the image, name, type label and clickable container of one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_cookbook_img;
        TextView  tv_cookbook_name, tv_leixing;
        RelativeLayout rl_item;
        public MyViewHolder(View view) {
            super(view);
            iv_cookbook_img = (ImageView) view.findViewById(R.id.iv_cookbook_img);
            tv_cookbook_name = (TextView) view.findViewById(R.id.tv_cookbook_name);
            tv_leixing = (TextView) view.findViewById(R.id.leixing);
            rl_item = (RelativeLayout) view.findViewById(R.id.rl_item);
        }
    }
}
