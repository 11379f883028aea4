/*
 * Binds order summary rows, showing a relative day label, the status text coloured by status code,
 * an optional approval label, the order number, time, seller, canteen and goods count. Each bind
 * looks up its views by id through LBaseAdapter's holder and sets every field, since rows are
 * reused. Row taps go to the ItemClickListener given at construction. Taps on the jiance icon go
 * to UpDataInterface, which has to be set with setUpDataInterface before any such tap.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderOutlineBean;
import beldara.com.stcpproduct.util.DateUtils;
import beldara.com.stcpproduct.util.L;

import java.util.List;

/**
 * list   适配器
 */
public class OrderManageListAdapter extends LBaseAdapter<OrderOutlineBean.ItemsBean, LBaseAdapter.BaseViewHolder> {
    private OrderManageListener orderManageListener;
    private ItemClickListener clickListener;
    /**
     * Stays null until setUpDataInterface is called.
     */
    private UpDataInterface mUpDataInterface;

    public OrderManageListAdapter(Context context, List<OrderOutlineBean.ItemsBean> datas,
                                  ItemClickListener clickListener) {
        super(context, datas);
        this.clickListener = clickListener;
    }

    public void setUpDataInterface(UpDataInterface mUpDataInterface) {
        this.mUpDataInterface = mUpDataInterface;
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        return new BaseViewHolder(View.inflate(context, R.layout.item_order_list, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, final int position, OrderOutlineBean.ItemsBean itemsBean) {
        final TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        TextView tvStates = (TextView) holder.getView(R.id.tv_states);
        TextView tvStatesShenhe = (TextView) holder.getView(R.id.tv_statesshenhe);
        TextView tvOrderNo = (TextView) holder.getView(R.id.tv_order_no);
        TextView tvOrderDate = (TextView) holder.getView(R.id.tv_order_date);
        TextView tvSellerName = (TextView) holder.getView(R.id.tv_seller_name);
        TextView tvCanteenId = (TextView) holder.getView(R.id.tv_canteen_id);
        TextView tvGoodsCount = (TextView) holder.getView(R.id.tv_goods_count);
        ImageView ivJiance = (ImageView) holder.getView(R.id.jiance);
        LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_item);

        // A gap of 1 shows "昨天" (yesterday), -1 shows "明天" (tomorrow), 0 shows "今天" (today), and
        // any other gap, e.g. 3, shows the raw order date string.
        int time = DateUtils.getGapCount(itemsBean.getOrderDate());
        L.e("相差时间---time=" + time);
        if (time > 0 && time == 1) {
            tvDate.setText("昨天");
        } else if (time < 0 && time==-1) {
            tvDate.setText("明天");
        } else if (time == 0) {
            tvDate.setText("今天");
        } else {
            tvDate.setText(itemsBean.getOrderDate());
        }
        // An empty status name clears the text a recycled row may still show.
        if (!TextUtils.isEmpty(itemsBean.getStatusName())) {
            tvStates.setText("" + itemsBean.getStatusName());
        } else {
            tvStates.setText("");
        }
        // Status 0 or 1 gets the subsidiary colour and every other status the main text colour;
        // both branches set a colour so a reused row never keeps the old one.
        if (itemsBean.getStatus() == 0 || itemsBean.getStatus() == 1) {
            tvStates.setTextColor(context.getResources().getColor(R.color.subsidiary_color));
        } else {
            tvStates.setTextColor(context.getResources().getColor(R.color.main_text_color));
        }
        // Approval status "0" or "1" shows the approval label, any other hides it (the row view may
        // be reused). getApprovalStatus must not be null here.
        if (itemsBean.getApprovalStatus().equals("0") || itemsBean.getApprovalStatus().equals("1")) {
            tvStatesShenhe.setVisibility(View.VISIBLE);
            tvStatesShenhe.setText(itemsBean.getApprovalStatusText());
        } else {
            tvStatesShenhe.setVisibility(View.GONE);
        }
        tvOrderNo.setText(itemsBean.getOrderNo());
        tvOrderDate.setText(itemsBean.getOrderTime());
        tvSellerName.setText(itemsBean.getSellerName());
        tvCanteenId.setText("" + itemsBean.getCanteenName());
        // The "" + prefix passes a string to setText, so an int goods count is not taken as a
        // resource id.
        tvGoodsCount.setText("" + itemsBean.getGoodsCount());
        // Listeners are replaced on each bind so they report this row's position, not that of the
        // item the view showed before.
        llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.itemClick(position);
            }
        });
        ivJiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row's position to the interface set via setUpDataInterface.
                mUpDataInterface.updata(position);
            }
        });
    }


    public interface OrderManageListener {
        void onOrderItemClick(int position);
    }

    /**
     * 订单Item点击监听
     */
    public interface ItemClickListener {
        /**
         * Receives the list position of the tapped order row.
         */
        void itemClick(int position);
    }

    /**
     * 监测接口
     */
    public interface UpDataInterface {
        void updata(int position);
    }
}
