/*
 * Backs a ListView of child categories, one row per item showing its category name, with the row
 * whose flag is on drawn as selected. setOnItemListent moves the single selection, and upData
 * swaps in a new list; both redraw through notifyDataSetChanged. getView reuses rows by caching
 * their child views in a ViewHolder kept in the view's tag.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.FenLeiBean;

import java.util.ArrayList;
import java.util.List;

public class FenLeiListAdapter extends BaseAdapter {
    /**
     * The constructor and upData replace this list, so it can become null; getCount and
     * setOnItemListent treat null as empty.
     */
    private List<FenLeiBean.ItemsBean.ChildItemsBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private ListViewOnClickIntenter mListViewOnClickIntenter;

    public void setListViewOnClickIntenter(ListViewOnClickIntenter mListViewOnClickIntenter) {
        this.mListViewOnClickIntenter = mListViewOnClickIntenter;
    }

    /**
     * Callback that receives the position of a row.
     */
    public interface ListViewOnClickIntenter {
        public void onClick(int pos);
    }

    public FenLeiListAdapter(Context context, List<FenLeiBean.ItemsBean.ChildItemsBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Clears every flag and then sets one, so at most one row is selected; for example, with three
     * items and posi 1 the flags become false, true, false. A posi outside 0 to size-1 throws
     * after the flags are already cleared.
     */
    public void setOnItemListent(int posi) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setOn(false);
            }
            list.get(posi).setOn(true);
            notifyDataSetChanged();
        }
    }

    public void upData(List<FenLeiBean.ItemsBean.ChildItemsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated only when there is none to recycle, and the findViewById lookups run
        // once per inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_left_order, null);
            holder.mVLine = convertView.findViewById(R.id.v_line);
            holder.mTvStyle = (TextView) convertView.findViewById(R.id.tv_style);
            holder.mLzuo = (LinearLayout) convertView.findViewById(R.id.ll_zuo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvStyle.setText(list.get(position).getCategoryName());
        // Both branches set the line, text color and background, so a recycled row never keeps the
        // previous row's selected look.
        if (list.get(position).isOn()) {
            holder.mVLine.setVisibility(View.VISIBLE);
            holder.mTvStyle.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mLzuo.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.mVLine.setVisibility(View.GONE);
            holder.mTvStyle.setTextColor(context.getResources().getColor(R.color.black));
            holder.mLzuo.setBackgroundColor(context.getResources().getColor(R.color.back_color));
        }
        return convertView;
    }


    public class ViewHolder {
        View mVLine;
        TextView mTvStyle;
        LinearLayout mLzuo;
    }
}
