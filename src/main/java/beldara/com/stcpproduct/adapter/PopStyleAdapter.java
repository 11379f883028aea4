/*
 * Drives a single-choice category list for a popup, keeping the choice as an isOn flag inside each
 * OrderLeftBean. setOnItemListent clears every flag, sets the chosen one and redraws. getView then
 * shows the indicator line and main colour only on the flagged row.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderLeftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * pop类别Adapter
 */

public class PopStyleAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which it keeps by
     * reference.
     */
    private List<OrderLeftBean> list = new ArrayList<>();

    public PopStyleAdapter(Context mContext, List<OrderLeftBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        this.context = mContext;
    }

    public interface ListViewOnClickIntenter {
        void onClick(int p);
    }

    private ListViewOnClickIntenter mListViewOnClickIntenter;

    public void setListViewOnClickIntenter(ListViewOnClickIntenter mListViewOnClickIntenter) {
        this.mListViewOnClickIntenter = mListViewOnClickIntenter;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Clears every flag before setting one so at most one row is on; a position outside the list
     * throws from List.get after the flags are cleared.
     */
    public void setOnItemListent(final int position) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOn(false);
        }
        list.get(position).setOn(true);
        // Redraws the rows so getView can apply the new on and off styling.
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if (convertView == null) {

            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_style, null);
            mViewHolder.mVLine = (ImageView) convertView.findViewById(R.id.iv_ture);
            mViewHolder.mTvStyle = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mTvStyle.setText(list.get(position).getStr());
        // Both branches set visibility and colour, since a recycled row may have been the selected
        // one.
        if (list.get(position).isOn()) {
            mViewHolder.mVLine.setVisibility(View.VISIBLE);
            mViewHolder.mTvStyle.setTextColor(context.getResources().getColor(R.color.main_color));

        } else {
            mViewHolder.mVLine.setVisibility(View.GONE);
            mViewHolder.mTvStyle.setTextColor(context.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    public class ViewHolder {
        TextView mTvStyle;
        ImageView mVLine;
    }
}
