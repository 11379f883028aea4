/*
 * Displays MealPlanBean cookbook goods as read-only ListView rows built from item_text2. Each row
 * shows the goods name, its price and the same title string passed to the constructor. The status
 * icon is hidden in every row and no click handling is attached, so the adapter only renders data.
 * Rows are recycled through the ViewHolder stored as the view's tag.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.MealPlanBean;

import java.util.ArrayList;
import java.util.List;

public class ChengBenAdapter extends BaseAdapter {
    private boolean isGoneDel;
    /**
     * This title text is shared by all rows; it is fixed at construction and set into every row's
     * title view.
     */
    private String chengbe;
    private LayoutInflater inflater;
    private List<MealPlanBean.DataBean.PlansListBean.CookbookGoodsListBean> list = new ArrayList<>();

    public ChengBenAdapter(Context context, List<MealPlanBean.DataBean.PlansListBean.CookbookGoodsListBean> list, String chengbe) {
        this.list = list;
        this.chengbe = chengbe;
        this.isGoneDel = isGoneDel;
        inflater = LayoutInflater.from(context);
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

        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("是否隐藏0,0", "" + isGoneDel);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_text2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The icon is hidden on every bind, including for recycled views, so it never appears in
        // this list.
        holder.zhuangtai.setVisibility(View.GONE);
        holder.mTname.setText(list.get(position).getGoodsName());
        // Appending "" turns whatever getPrice() returns into its string form for display.
        holder.mRemark.setText(list.get(position).getPrice() + "");
        holder.mTtitle.setText(chengbe);

        return convertView;
    }


    class ViewHolder {
        View view;
        TextView mTname;
        TextView mRemark;
        TextView mTtitle;
        ImageView zhuangtai;

        ViewHolder(View view) {
            this.view = view;
            mRemark = (TextView) view.findViewById(R.id.remark);
            zhuangtai = (ImageView) view.findViewById(R.id.zhuangtai);
            mTtitle = (TextView) view.findViewById(R.id.title);
            mTname = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
