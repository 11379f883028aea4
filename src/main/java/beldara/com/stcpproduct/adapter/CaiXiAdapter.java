/*
 * Feeds a ListView with CaiXiBean.DataBean items and shows each cuisine name in an item_caixi row.
 * getView reuses a recycled row's ViewHolder from its tag, then rebinds the name and both click
 * handlers for the current position. A tap on the delete icon calls the listener's
 * onClick(position), and a tap on the name calls tiao(position). setSetOnclickListener must
 * therefore be called before the user can tap.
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
import beldara.com.stcpproduct.bean.CaiXiBean;

import java.util.ArrayList;
import java.util.List;

public class CaiXiAdapter extends BaseAdapter {
    private Context context;

    public void setSetOnclickListener(SetOnclickListener setOnclickListener) {
        this.setOnclickListener = setOnclickListener;
    }

    private SetOnclickListener setOnclickListener;
    private LayoutInflater inflater;
    /**
     * The constructor overwrites this list, and it must be non-null, because getCount and getView
     * read it without a check.
     */
    private List<CaiXiBean.DataBean> list = new ArrayList<>();

    public CaiXiAdapter(Context context, List<CaiXiBean.DataBean> list) {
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
        // A new row is inflated and a holder created only when convertView is missing; a supplied
        // view already carries its holder as the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_caixi, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mCaixi.setText(list.get(position).getCuisineName());
        // Listeners are reassigned on every bind, so a recycled view never reports the position it
        // showed earlier; each call captures its own final position.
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

    class ViewHolder {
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
