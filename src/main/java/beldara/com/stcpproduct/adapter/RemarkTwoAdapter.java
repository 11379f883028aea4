/*
 * Lists approval log entries from an order, one row each, showing the log content, a bracketed
 * header and the creator's name. The row layout has no controls, so the adapter sends no
 * callbacks. The list given to the constructor is kept by reference.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RemarkTwoAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<OrderInfoBean.ApprovalLogJsonBean> list = new ArrayList<>();


    private boolean isGoneDel;

    public RemarkTwoAdapter(Context context, List<OrderInfoBean.ApprovalLogJsonBean> list) {

        this.list = list;
        this.isGoneDel = isGoneDel;
        inflater = LayoutInflater.from(context);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Log.i("是否隐藏0,0",isGoneDel+"");
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mRemark.setText(list.get(position).getLogContent());
        // The header joins the entry's remark and create time with no separator, e.g. "pass" and
        // "09:30" give "[pass09:30]".
        holder.mTtitle.setText("["+list.get(position).getRemark()+ list.get(position).getCreateTime() + "]");
        // The creator name goes in its own view instead of the header, unlike RemarkAdapter.
        holder.mTname.setText(list.get(position).getCreateName());


        return convertView;
    }

    class ViewHolder {

        View view;
        TextView mRemark;
        TextView mTtitle;
        TextView mTname;

        ViewHolder(View view) {
            this.view = view;
            mRemark = (TextView) view.findViewById(R.id.remark);
            mTtitle = (TextView) view.findViewById(R.id.title);
            mTname = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
