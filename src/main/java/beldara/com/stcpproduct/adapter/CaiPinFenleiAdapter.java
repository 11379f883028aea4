/*
 * Backs a single-selection category list of CaiPinBean.DataBean items and uses each item's on flag
 * as the selection state. setOnItemListent marks one position as selected and refreshes the list.
 * getView then paints the selected row with main_color text on a white background, and every other
 * row with black text on back_color. The selection is stored in the data items, so it survives
 * view recycling and is shared with anything else holding the same list.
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
import beldara.com.stcpproduct.bean.CaiPinBean;

import java.util.ArrayList;
import java.util.List;

public class CaiPinFenleiAdapter extends BaseAdapter {
    private Context context;
    private ListViewOnClickIntenter mListViewOnClickIntenter;

    public void setListViewOnClickIntenter(ListViewOnClickIntenter listViewOnClickIntenter) {
        this.mListViewOnClickIntenter = listViewOnClickIntenter;
    }

    private LayoutInflater inflater;
    private List<CaiPinBean.DataBean> list = new ArrayList<>();

    public CaiPinFenleiAdapter(Context context, List<CaiPinBean.DataBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
//        取到要显示多少条数据
        if (null != list) {
            return list.size();
        }
        return 0;
    }

    /**
     * 设置样式
     *
     * @param position
     */
    public void setOnItemListent(int position) {
        // Every flag is cleared before the chosen one is set, so at most one item is selected: for
        // three items and position 1, the flags become false, true, false. position must be within
        // 0..size-1, or list.get throws.
        if (null != list) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setOn(false);
            }

            list.get(position).setOn(true);
            notifyDataSetChanged();     //通知刷新
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // The row is inflated and its views looked up only when no recycled view is supplied. The
        // holder kept in the tag avoids repeating findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_left_order, null);
            //绑定控件
            holder.mVLine = convertView.findViewById(R.id.v_line);
            holder.mTvStyle = (TextView) convertView.findViewById(R.id.tv_style);
            holder.mLzuo = (LinearLayout) convertView.findViewById(R.id.ll_zuo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //给每个数据设置命名
        holder.mTvStyle.setText(list.get(position).getCategoryName());

        // Both branches set the text and background colors, because a recycled row may still carry
        // the colors of the other state.
        if (list.get(position).isOn()) {
            //判断当前是被选中状态
            holder.mTvStyle.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mLzuo.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            //判断当前是被未选中状态
            holder.mTvStyle.setTextColor(context.getResources().getColor(R.color.black));
            holder.mLzuo.setBackgroundColor(context.getResources().getColor(R.color.back_color));

        }
        return convertView;
    }

    public interface ListViewOnClickIntenter {
        void onClick(int position);
    }

    public class ViewHolder {
        View mVLine;
        TextView mTvStyle;
        LinearLayout mLzuo;
    }
}
