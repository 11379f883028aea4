/*
 * Binds recent-search groups, where each outer row holds a TagFlowLayout of goods-name tags built
 * from that group's items. Every bind gives the flow layout a new TagAdapter and a new click
 * listener. A tag click reports both the outer row position and the tag's index to
 * onTagSelectListener.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.SearchVarietyBean;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 近期搜索Title Adapter
 */
public class SearchGoodsAdapter extends LBaseAdapter<SearchVarietyBean.ItemsBeanX, LBaseAdapter.BaseViewHolder> {
    private onTagSelectListener tagSelectListener;
    private static int classifyPositio;

    public SearchGoodsAdapter(Context context, List<SearchVarietyBean.ItemsBeanX> data, onTagSelectListener tagSelectListener) {
        super(context, data);
        this.tagSelectListener = tagSelectListener;
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_search_goods, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, final int position, SearchVarietyBean.ItemsBeanX itemsBeanX) {
        final TagFlowLayout fl_orders = (TagFlowLayout) holder.getView(R.id.fl_orders);
        // A new TagAdapter is set on each bind because the flow layout belongs to a reused row and
        // must show only this group's items.
        fl_orders.setAdapter(new TagAdapter<SearchVarietyBean.ItemsBeanX.ItemsBean>(itemsBeanX.getItems()) {
            @Override
            public View getView(FlowLayout parent, int position, SearchVarietyBean.ItemsBeanX.ItemsBean itemsBean) {
                TextView inflate = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_history_item,
                        fl_orders, false);
                inflate.setText(itemsBean.getGoodsName());
                // Here position is the tag's index inside the group, since the getView parameter
                // hides the outer row position.
                onSelected(position, inflate);
                return inflate;
            }
        });
        fl_orders.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                tagSelectListener.onItemSelected(position, tagPosition);
                // Returning true marks the tag click as handled after it is reported.
                return true;
            }
        });
    }

    public interface onTagSelectListener {
        /**
         * position is the outer group row and tagPosition the tapped tag's index within that
         * group.
         */
        void onItemSelected(int position, int tagPosition);
    }
}
