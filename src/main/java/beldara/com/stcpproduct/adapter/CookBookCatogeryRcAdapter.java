/*
 * RecyclerView adapter that lists category names with a delete icon on each row and forwards both
 * taps to a CatogeryListener by position. It keeps the caller's list itself, so getItemCount and
 * binding read the list as it stands at that moment. After changing the list, the caller must
 * notify the adapter.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;

import java.util.List;

public class CookBookCatogeryRcAdapter extends RecyclerView.Adapter<CookBookCatogeryRcAdapter.MyViewHolder> {
    private List<CookBookCategoryBean.ItemsBeanX> catogerys;
    private Context context;
    private CatogeryListener catogeryListener;

    public CookBookCatogeryRcAdapter(Context context, List<CookBookCategoryBean.ItemsBeanX> catogerys, CatogeryListener catogeryListener){
        this.catogerys = catogerys;
        this.context = context;
        this.catogeryListener = catogeryListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, as RecyclerView requires, so the row's
        // layout params resolve against the parent.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gray_line_text,parent,false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_gray_text.setText(catogerys.get(position).getName());
        // Both listeners are reset on every bind and receive the position captured at bind time,
        // an index into the same list.
        holder.tv_gray_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catogeryListener.onCategoryClick(position);
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catogeryListener.onDelete(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return catogerys.size();
    }

    /**
     * Implemented by the caller, which decides what a category tap or a delete does.
     */
    public interface CatogeryListener{
        void onCategoryClick(int position);
        void onDelete(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_gray_text;
        ImageView iv_delete;
        public MyViewHolder(View view) {
            super(view);
            tv_gray_text = (TextView) view.findViewById(R.id.tv_gray_text);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
