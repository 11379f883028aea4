/*
 * Shows goods names from ChangYongBean.ItemsBeanX.ItemsBean in a ListView of item_select_list_str
 * rows and reports a tap on a name as onClick(position). getView recycles rows through the
 * ViewHolder kept in the view's tag. It re-attaches the click handler on each call, so a tap
 * reports the position currently displayed.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ChangYongBean;
import beldara.com.stcpproduct.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangYongListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this list, and it must be non-null, because getCount and getView
     * use it without a null check.
     */
    private List<ChangYongBean.ItemsBeanX.ItemsBean> list=new ArrayList<>();
    private LayoutInflater inflater;

    public void setSetOnclickListener(SetOnclickListener setOnclickListener) {
        this.setOnclickListener = setOnclickListener;
    }

    private SetOnclickListener setOnclickListener;
    public ChangYongListAdapter(List<ChangYongBean.ItemsBeanX.ItemsBean> list, Context context) {
        this.list=list;        //把我之前已经获取到的集合传递到这个界面。
        this.context=context;
        //把界面适配器绑定吧每一个item 的布局
        inflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return list.size();    //返回列表的长度
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);     //返回当前位置的item
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {    //绑定item布局的
        ViewHolder holder;    //创建一个绑定holder
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.item_select_list_str,null);         //和自己创建的ViewHolder相对应
            holder.tv_str=(TextView)convertView.findViewById(R.id.tv_str);   //绑定控件
            convertView.setTag(holder);      //绑定ViewHolder
        }else {
            holder=(ViewHolder) convertView.getTag();     //绑定适配器的holder
        }
        // The name is written only when the item's toString() is non-empty per
        // StringUtils.isEmpty. When the check fails, the TextView's text is left as it was.
        if (!StringUtils.isEmpty(list.get(position).toString())){
            holder.tv_str.setText(list.get(position).getGoodsName());

        }
        // The handler is set anew on every call because the view may be recycled from another
        // position. The listener must already be set, since it is called without a check.
        holder.tv_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnclickListener.onClick(position);
            }
        });
        return convertView;
    }

    public class ViewHolder{
        private TextView tv_str;
    }

    public  interface SetOnclickListener{
        void onClick(int position);
    }
}
