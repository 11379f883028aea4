/*
 * Shows a list of strings in an AdapterView, one TextView per row, and reports which row's text
 * was tapped through SetOnclickListener. Rows are recycled: a new view is inflated only when no
 * convertView is given, and its ViewHolder travels in the view's tag.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectListAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with the one it receives.
     */
    private List<String> list=new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    private SetOnclickListener setOnclickListener;

    public void setSetOnclickListener(SetOnclickListener setOnclickListener) {
        this.setOnclickListener = setOnclickListener;
    }
    public SelectListAdapter(Context context, List<String> list){
        this.list=list;
        inflater = LayoutInflater.from(context);
        this.context=context;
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if(convertView == null){
            holder=new ViewHolder();
            // Inflated with a null parent, so the row layout's root layout parameters are not
            // applied.
            view = inflater.inflate(R.layout.item_select_list_str,null);
            holder.tv_str = (TextView) view.findViewById(R.id.tv_str);
            view.setTag(holder);
        }else {
            view = convertView;
            holder= (ViewHolder) view.getTag();
        }
        // An empty string clears the text left from a recycled row.
        if (!StringUtils.isEmpty(list.get(position).toString())){
            holder.tv_str.setText(list.get(position));
        } else {
            holder.tv_str.setText("");
        }
        // The listener is replaced on every bind so that a recycled row reports its current
        // position; setSetOnclickListener must be called before the first tap.
        holder.tv_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnclickListener.onClick(position);
            }
        });
        return view;
    }

    public class ViewHolder {
        private TextView tv_str;
    }

    public interface SetOnclickListener{
        void onClick(int position);
    }
}
