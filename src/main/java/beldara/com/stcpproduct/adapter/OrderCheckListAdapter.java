/*
 * Renders a list of orders, each row showing its order time and its goods in one of two nested
 * lists, chosen by whether the order has a number and by its status. Rows without an order number,
 * and numbered rows with status 0, show a swipeable list whose swipe menu deletes goods. Statuses
 * 1 to 5 show a read-only list that the header collapses or expands. Every user action goes to
 * OnOrderCheckListener with the row position, plus the goods position for nested actions, so the
 * listener changes the data and refreshes. The swipe list's height is set to the sum of its
 * children's heights.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.OrderCheckListBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.util.L;
import beldara.com.stcpproduct.util.ScreenUtils;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.widget.FixationHeigthListView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

public class OrderCheckListAdapter extends LBaseAdapter<OrderCheckListBean.ItemsBeanX, LBaseAdapter.BaseViewHolder> {

    private OnOrderCheckListener orderCheckListener;
    /**
     * Passed unchanged to OrderListEditAdapter and read by OrderCheckListItemAdapter, which writes
     * the price/unit text only when the value is 1, 2 or 3.
     */
    private int useben;

    /**
     * Shared by every swipe list this adapter binds; it adds exactly one menu item, so menu index
     * 0 is always the delete action that the click listeners check for.
     */
    private SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(context);
            deleteItem.setBackground(new ColorDrawable(context.getResources().getColor(R.color.red)));
            // 90 dp converted to pixels for the current screen density, so the delete button has
            // the same physical width on every device.
            deleteItem.setWidth(ScreenUtils.dip2px(context, 90));
            deleteItem.setTitle(R.string.delete);
            deleteItem.setTitleSize(15);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);


        }
    };

    public OrderCheckListAdapter(Context context, List<OrderCheckListBean.ItemsBeanX> datas, int userben, OnOrderCheckListener orderCheckListener) {
        super(context, datas);
        this.orderCheckListener = orderCheckListener;
        this.useben = userben;
    }

    @Override
    protected BaseViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_order_check, null);
        return new BaseViewHolder(view);
    }

    /**
     * Picks one of three layouts per row: new order, editable order (status 0), or read-only order
     * (statuses 1 to 5). It resets visibilities in each branch because the same views may show a
     * different layout on the next bind.
     */
    @Override
    protected void bindViewHolder(final BaseViewHolder holder, final int position, final OrderCheckListBean.ItemsBeanX item) {
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        Button bt_order = (Button) holder.getView(R.id.bt_order);
        LinearLayout ll_inoperable = (LinearLayout) holder.getView(R.id.ll_inoperable);

        TextView tv_states_name = (TextView) holder.getView(R.id.tv_states_name);
        ImageView iv_states = (ImageView) holder.getView(R.id.iv_states);
        FixationHeigthListView fhlv_orders = (FixationHeigthListView) holder.getView(R.id.fhlv_orders);

        SwipeMenuListView lv_order_list = (SwipeMenuListView) holder.getView(R.id.lv_order_list);

        tv_time.setText(item.getOrderTime());

        // An empty order number marks an order that has not been created yet; such rows get the
        // create button instead of a status header.
        if (!TextUtils.isEmpty(item.getOrderNo())) { // 非新建
            // A status outside 0 to 5 matches no case, so the row keeps whatever visibility and
            // texts its views already had.
            switch (item.getStatus()) {
                case 0: // 可编辑
                    ll_inoperable.setVisibility(View.GONE);
                    bt_order.setVisibility(View.VISIBLE);
                    bt_order.setText(R.string.send_order2);
                    fhlv_orders.setVisibility(View.GONE);
                    lv_order_list.setVisibility(View.VISIBLE);
                    lv_order_list.setMenuCreator(creator);
                    // Set again on every bind because the listener captures this row's position; a
                    // listener kept from another row would report the wrong order.
                    lv_order_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(int position1, SwipeMenu menu, int index) {

                            switch (index) {
                                case 0:
                                    L.e("删除商品");
                                    // position is the order row and position1 is the goods index
                                    // inside that order's nested list.
                                    orderCheckListener.onDeleteItems(position, position1);
                                    break;
                            }
                            // Returning false lets the swipe library close the menu after the
                            // click.
                            return false;
                        }
                    });

                    // Existing orders in status 0 get the editable OrderListEditAdapter. The
                    // height is measured after the adapter is set because the measuring method
                    // reads the list's adapter.
                    lv_order_list.setAdapter(setEditAdapter(position, item, fhlv_orders));
                    setListViewHeightBasedOnChildren(lv_order_list);
                    break;
                case 1: // 待接单
                    ll_inoperable.setVisibility(View.VISIBLE);
                    bt_order.setVisibility(View.GONE);
                    tv_states_name.setTextColor(context.getResources().getColor(R.color.subsidiary_color));
                    tv_states_name.setText("待接单");
                    lv_order_list.setVisibility(View.GONE);
                    iv_states.setVisibility(View.VISIBLE);
                    // The adapter is set whether or not the list is expanded; isShow only decides
                    // the arrow icon and whether the list is visible.
                    fhlv_orders.setAdapter(new OrderCheckListItemAdapter(item.getItems(), context));
                    if (item.isShow()) {
                        iv_states.setImageResource(R.drawable.icon27);
                        fhlv_orders.setVisibility(View.VISIBLE);
                    } else {
                        iv_states.setImageResource(R.drawable.icon28);
                        fhlv_orders.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                // Statuses 2 to 5 share one look; they differ from status 1 only in the label text
                // and its colour.
                case 5: //已接单
                    ll_inoperable.setVisibility(View.VISIBLE);
                    bt_order.setVisibility(View.GONE);
                    tv_states_name.setTextColor(context.getResources().getColor(R.color.main_text_color));
                    tv_states_name.setText("已接单");
                    lv_order_list.setVisibility(View.GONE);
                    fhlv_orders.setAdapter(new OrderCheckListItemAdapter(item.getItems(), context));
                    iv_states.setVisibility(View.VISIBLE);
                    if (item.isShow()) {
                        iv_states.setImageResource(R.drawable.icon27);
                        fhlv_orders.setVisibility(View.VISIBLE);
                    } else {
                        iv_states.setImageResource(R.drawable.icon28);
                        fhlv_orders.setVisibility(View.GONE);
                    }
                    break;
            }

        } else { // 新建
            ll_inoperable.setVisibility(View.GONE);
            bt_order.setVisibility(View.VISIBLE);
            bt_order.setText(R.string.create_order);

            fhlv_orders.setVisibility(View.GONE);
            lv_order_list.setVisibility(View.VISIBLE);

            lv_order_list.setMenuCreator(creator);

            lv_order_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position1, SwipeMenu menu, int index) {

                    switch (index) {
                        case 0:
                            L.e("删除商品");
                            orderCheckListener.onDeleteItems(position, position1);
                            break;
                    }
                    return false;
                }
            });

            // New orders show their goods through the read-only item adapter inside the swipe
            // list, so goods can be deleted by swiping but not edited.
            lv_order_list.setAdapter(new OrderCheckListItemAdapter(item.getItems(), context));
            setListViewHeightBasedOnChildren(lv_order_list);
        }


        // Set for every row; the header is visible only for statuses 1 to 5, so checkShow can only
        // be triggered there.
        ll_inoperable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCheckListener.checkShow(position);
            }
        });

        bt_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCheckListener.onOrderClick(position);
            }
        });
    }

    /**
     * In the two-index callbacks the first argument is the order row and the second is the goods
     * index within that order; onItemsCountClick carries no position.
     */
    public interface OnOrderCheckListener {
        void checkShow(int position);

        void onItemsCountClick();

        void onOrderClick(int position);

        void onItemsUnitClick(int parent, int position, boolean isChecked);

        void onDeleteItems(int parent, int position);

        void onItemsShowInfo(int parent, int postion);
    }

    // 将ListView高度调整为内容的高度
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter there is nothing to measure, so the current height is kept.
        if (listAdapter == null) {
            return;
        }


        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // 计算所有Item的高度总和
            L.e("下标---" + i);
            // Each item is built fresh with no recycled view. measure(0, 0) passes UNSPECIFIED
            // specs, so each child reports its natural height with no width limit.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子Item的宽高
            totalHeight += listItem.getMeasuredHeight(); // 计算Item总高度
        }

        // Example: 3 items of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. With an empty
        // adapter the result is minus one divider height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        /**
         * listAdapter.getCount()返回数据项的数目
         * listView.getDividerHeight()获取子项间分隔符占用的高度
         * params.height最后得到整个ListView完整显示需要的高度
         */
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Wraps the editable adapter's callbacks so that each one also carries this order's row
     * position before it reaches OrderCheckListener.
     */
    private OrderListEditAdapter setEditAdapter(final int position, final OrderCheckListBean.ItemsBeanX item, FixationHeigthListView fhlv_orders) {
        return new OrderListEditAdapter(item.getItems(), context, useben, new OrderListEditAdapter.OnOrderListListener() {


            @Override
            public void unitCheck(int p, boolean isCheck) {
                orderCheckListener.onItemsUnitClick(position, p, isCheck);
            }

            @Override
            public void countClick() {
                orderCheckListener.onItemsCountClick();
            }

            @Override
            public void itemClick(int pos) {
                orderCheckListener.onItemsShowInfo(position, pos);
            }
        });
    }

    /**
     * Read-only list of an order's goods. As an inner class it reads the outer useben to decide
     * whether to show prices.
     */
    class OrderCheckListItemAdapter extends BaseAdapter {

        private List<VarietyBean> datas;
        private Context context;

        public OrderCheckListItemAdapter(List<VarietyBean> datas, Context context) {
            this.datas = datas;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null goods list is shown as an empty list rather than failing.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public VarietyBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // ViewHolder stores itself as the view's tag in its constructor, so a recycled view's
            // tag always holds its holder.
            if (convertView == null) {
                convertView = View.inflate(this.context, R.layout.item_order_show_list, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VarietyBean bean = datas.get(position);


            holder.name.setText(bean.getGoodsName());
            // Serial numbers start at 1, so the first goods shows "1".
            holder.tv_number.setText("" + (position + 1));
            if (!StringUtils.isEmpty(bean.getGoodsSimpleNo())) {
                holder.number.setText(bean.getGoodsSimpleNo());
            } else {
                holder.number.setText("");
            }
            holder.count.setText(StringUtils.subZeroAndDot(bean.getOrderQty()));

            // Example: price "12.5" with unit "kg" shows "12.5/kg"; an empty price or "0" shows
            // "?/kg". For other useben values the unit text is not written at all.
            if (useben == 3 || useben == 2 || useben == 1) {
                if (TextUtils.isEmpty(bean.getPriceStr()) || "0".equals(bean.getPriceStr())) {
                    holder.unit.setText("?/" + bean.getUnitName());
                } else {
                    holder.unit.setText(bean.getPriceStr() + "/" + bean.getUnitName());
                }
            }


            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView number;
            TextView count;
            TextView tv_number;
            TextView unit;


            public ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.tv_variety_name);
                number = (TextView) view.findViewById(R.id.tv_variety_number);
                tv_number = (TextView) view.findViewById(R.id.tv_number);
                count = (TextView) view.findViewById(R.id.tv_variety_count);
                unit = (TextView) view.findViewById(R.id.tv_unit);
                view.setTag(this);
            }
        }
    }

}
