/*
 * Lists cookbook categories as text rows, highlights the one whose isSelect() is true, and reports
 * taps by position through OnItemCelectListener. Tapping does not change the selection here, so
 * the highlight moves only when the beans' flags change and the list is bound again.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.CookBookCategoryBean;

import java.util.List;

public class CookBookManageCategoryAdapter extends LBaseAdapter<CookBookCategoryBean.ItemsBeanX, LBaseAdapter.BaseViewHolder> {

    private OnItemCelectListener celectListener;

    public CookBookManageCategoryAdapter(Context context, List<CookBookCategoryBean.ItemsBeanX> mDataSource, OnItemCelectListener celectListener) {
        super(context, mDataSource);
        this.celectListener = celectListener;
    }

    @Override
    protected LBaseAdapter.BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_cookbook_category, null);
        return new LBaseAdapter.BaseViewHolder(view);
    }

    @Override
    protected void bindViewHolder(LBaseAdapter.BaseViewHolder holder, final int position, CookBookCategoryBean.ItemsBeanX data) {
        TextView tvCatogeryName = holder.getView(R.id.tv_category_name);
        tvCatogeryName.setText(data.getName());
        // Selected rows get main_color text on back_color, and others get main_text_color on
        // white; each branch sets both colors so a reused row never keeps the other state.
        if (data.isSelect()) {
            tvCatogeryName.setTextColor(context.getResources().getColor(R.color.main_color));
            tvCatogeryName.setBackgroundColor(context.getResources().getColor(R.color.back_color));
        } else {
            tvCatogeryName.setTextColor(context.getResources().getColor(R.color.main_text_color));
            tvCatogeryName.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // The click listener is replaced on every bind so it carries the current position.
        tvCatogeryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                celectListener.onItemClick(position);
            }
        });
    }

    public interface OnItemCelectListener {
        void onItemClick(int position);
    }
}
