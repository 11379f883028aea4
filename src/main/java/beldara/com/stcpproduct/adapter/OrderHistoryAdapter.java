/*
 * Shows goods grouped by classification, each group as a title plus a tag cloud of goods names.
 * Groups flagged addAll start with every tag selected, other groups with none. Each tap reports
 * the tapped goods and its new checked state to onTagSelectListener, which keeps track of the
 * chosen goods. A new tag adapter is built on every bind, so a group's selection comes from its
 * addAll flag, not from earlier taps.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.GoodsItemsBean;
import beldara.com.stcpproduct.bean.VarietyBean;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderHistoryAdapter extends LBaseAdapter<GoodsItemsBean, LBaseAdapter.BaseViewHolder> {

    private onTagSelectListener tagSelectListener;

    public interface onTagSelectListener {
        void onItemSelected(VarietyBean bean, boolean isSelect);
    }

    public OrderHistoryAdapter(Context context, List<GoodsItemsBean> datas, onTagSelectListener tagSelectListener) {
        super(context, datas);
        this.tagSelectListener = tagSelectListener;
    }

    @Override
    protected BaseViewHolder createViewHolder(int i, ViewGroup viewGroup) {
        View view = View.inflate(context, R.layout.item_history_classify, null);
        return new BaseViewHolder(view);

    }

    @Override
    protected void bindViewHolder(LBaseAdapter.BaseViewHolder holder, final int position, final GoodsItemsBean item) {
        final TextView tv_classify = (TextView) holder.getView(R.id.tv_classify);
        final TagFlowLayout fl_orders = (TagFlowLayout) holder.getView(R.id.fl_orders);
        tv_classify.setText(item.getName());

        // getView inflates each tag with fl_orders as the parent, so the tag gets that layout's
        // layout parameters without being attached there.
        final TagAdapter<VarietyBean> tagAdapter = new TagAdapter<VarietyBean>(item.getItems()) {
            @Override
            public View getView(FlowLayout parent, int position, VarietyBean bean) {
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_history_item, fl_orders, false);
                tv.setText(bean.getGoodsName());
                onSelected(position, tv);
                return tv;
            }
        };

        // The selection is set before the adapter is attached to the layout. Example: a flagged
        // group with 3 goods selects indices {0, 1, 2}.
        Set<Integer> integers = new HashSet<>();
        // 全选标记
        if (item.isAddAll()) {
            List<VarietyBean> items = item.getItems();
            for (int i = 0; i < items.size(); i++) {
                integers.add(i);
            }
            tagAdapter.setSelectedList(integers);
        } else {
            integers.clear();
            tagAdapter.setSelectedList(integers);
        }

        fl_orders.setAdapter(tagAdapter);

        fl_orders.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position1, FlowLayout parent) {
                TagView tagView = (TagView) view;
                // The layout toggles the tag before calling this listener, so isChecked already
                // holds the state after this tap.
                if (tagView.isChecked()) {
                    tagSelectListener.onItemSelected(item.getItems().get(position1), true);
                } else {
                    tagSelectListener.onItemSelected(item.getItems().get(position1), false);
                }
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }
}
