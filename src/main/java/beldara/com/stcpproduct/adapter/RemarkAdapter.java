/*
 * Lists the remarks on an order, with a header of creator and time above each remark text and a
 * delete icon per row. The delete icon hands the remark's logic id, as a string, to
 * DeleteInterface. The isGoneDel flag given at construction hides that icon on every row. The list
 * is kept by reference, so rows follow the caller's data.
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
import beldara.com.stcpproduct.bean.OrderInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RemarkAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<OrderInfoBean.RemarkItemsBean> list = new ArrayList<>();
    private UpDataInterface mUpDataInterface;
    private DeleteInterface mDeleteInterface;
    private AddMoRengInterface addMoRengInterface;

    /**
     * When true the delete icon is hidden on every row; it is fixed at construction.
     */
    private boolean isGoneDel;

    public RemarkAdapter(Context context, List<OrderInfoBean.RemarkItemsBean> list, boolean isGoneDel) {

        this.list = list;
        this.isGoneDel = isGoneDel;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Must be set before a delete icon is tapped, since the click handler calls it directly.
     */
    public void setDeleteInterface(DeleteInterface mDeleteInterface) {
        this.mDeleteInterface = mDeleteInterface;
    }
    public void setUpDataInterface(UpDataInterface mUpDataInterface) {
        this.mUpDataInterface = mUpDataInterface;
    }

    public void setAddMoRengInterface(AddMoRengInterface addMoRengInterface) {
        this.addMoRengInterface = addMoRengInterface;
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
            convertView = inflater.inflate(R.layout.item_text, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mRemark.setText(list.get(position).getRemark());
        // Creator and time are joined with no separator, e.g. creator "ops" and time "09:30" give
        // "[ops09:30]".
        holder.mTtitle.setText("["+list.get(position).getCreateName()+ list.get(position).getCreateTime() + "]");
        // Visibility is set on every bind, so a reused view always follows the flag.
        holder.mIvdelete.setVisibility(isGoneDel?View.GONE:View.VISIBLE);
        holder.mIvdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "" suffix turns the logic id into the string that DeleteInterface expects.
                mDeleteInterface.delete(list.get(position).getLogicId()+"");
            }
        });

        return convertView;
    }

    class ViewHolder {

        View view;
        TextView mRemark;
        TextView mTtitle;
        ImageView mIvdelete;

        ViewHolder(View view) {
            this.view = view;
            mRemark = (TextView) view.findViewById(R.id.remark);
            mTtitle = (TextView) view.findViewById(R.id.title);
            mIvdelete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
    public interface UpDataInterface{
        void updata(int position);
    }
    public interface DeleteInterface{
        void delete(String id);
    }
    public interface AddMoRengInterface{
        void on(int position);
    }
}
