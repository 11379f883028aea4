/*
 * Feeds a ListView with CaiPinBean.DataBean items and shows each category name in an item_caixi
 * row. Rows are recycled through the ViewHolder stored as the view's tag. Each getView call
 * rebinds the text and both click handlers for the current position. Tapping the delete icon calls
 * the listener's onClick(position), and tapping the name calls tiao(position). The listener must
 * be set before any tap.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.CaiPinBean;

import java.util.ArrayList;
import java.util.List;

public class CaiPinAdapter extends BaseAdapter {

    private Context context;
    private SetOnclickListener setOnclickListener;

    public void setSetOnclickListener(SetOnclickListener setOnclickListener) {
        this.setOnclickListener = setOnclickListener;
    }

    private LayoutInflater inflater;
    /**
     * The constructor replaces this list, and it must not be null, because getCount and getView
     * use it without a check.
     */
    private List<CaiPinBean.DataBean> list = new ArrayList<>();

    public CaiPinAdapter(Context context, List<CaiPinBean.DataBean> list) {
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
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its ViewHolder attached as the tag only when no recycled view is
        // offered; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_caixi, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mCaixi.setText(list.get(position).getCategoryName());
        // Handlers are replaced on every call because a recycled view may have shown another
        // position. The captured final position ties each tap to the row now displayed: a view
        // reused from row 0 for row 4 reports 4.
        holder.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclickListener.onClick(position);
            }
        });
        holder.mCaixi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclickListener.tiao(position);
            }
        });
        return convertView;
    }

    public interface SetOnclickListener {
        void onClick(int position);

        void tiao(int position);
    }

    public class ViewHolder {
        View view;
        TextView mCaixi;
        ImageView mIvDel;
        LinearLayout mZhu;
        ViewHolder(View view) {
            this.view = view;
            mCaixi = (TextView) view.findViewById(R.id.caixi);
            mIvDel = (ImageView) view.findViewById(R.id.iv_del);
            mZhu = (LinearLayout) view.findViewById(R.id.zhu);
        }
    }
}
