/*
 * Shows the same cart rows as ShoppingCarAdapter in a RecyclerView and passes add, reduce and
 * delete taps to an OnClickAddOrSub listener by position. Quantity text is handled differently:
 * each holder adds one watcher when it is created, and every text change, including the one
 * written during binding, goes straight to getLine with the holder's adapter position at that
 * moment, with no delay and no check against the stored quantity. The price is always shown as
 * "￥price/unit", and sets again keeps track of the open swipe row so that opening one closes the
 * others.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.util.SwipeListLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShoppingCarAdapterr extends RecyclerView.Adapter<ShoppingCarAdapterr.ViewHolder> {
    private List<ShiTangBean.ItemsBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Swipe layouts that are currently open; opening a row clears this set first, so afterwards it
     * holds just that row.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    private OnClickAddOrSub onClickAddOrSub;
    private Context context;
    ShoppingCarAdapter.ViewHolder holder = null;
    private int useben;
    /**
     * This is a separate type from ShoppingCarAdapter's interface of the same shape, so a listener
     * written for one adapter does not fit the other.
     */
    public interface OnClickAddOrSub {
        void reduce(int position);

        void add(int position);

        void delete(int position);

        void index(int position);

        void getLine(int position, String number);
    }

    private boolean setTextPN;

    int arg;
    String num;

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row closes and forgets the rows that are already open before recording
            // this one; a closing row is only removed from the set.
            if (status == SwipeListLayout.Status.Open) {
                //若有其他的item的状态为Open，则Close，然后移除
                if (sets.size() > 0) {
                    for (SwipeListLayout s : sets) {
                        s.setStatus(SwipeListLayout.Status.Close, true);
                        sets.remove(s);
                    }
                }
                sets.add(slipListLayout);
            } else {
                if (sets.contains(slipListLayout))
                    sets.remove(slipListLayout);
            }
        }

        @Override
        public void onStartCloseAnimation() {
        }

        @Override
        public void onStartOpenAnimation() {
        }
    }

    public ShoppingCarAdapterr(Context context, List<ShiTangBean.ItemsBean> list, int useben) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.useben = useben;
    }

    public void setOnClickAddOrSub(OnClickAddOrSub l) {
        this.onClickAddOrSub = l;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * 在listview的onScrollStateChanged里面添加。
     */
    public void onScrollStateChanged() {
        if (sets.size() > 0) {
            for (SwipeListLayout s : sets) {
                s.setStatus(SwipeListLayout.Status.Close, true);
                sets.remove(s);
            }
        }
    }

    private int index;

    public void setIndex(int index) {
        this.index = index;
    }

    boolean del;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTvProductName.setText(list.get(position).getGoodsName());
        setTextPN = false;
        Log.i("传了多少", useben + "");

        // Unlike ShoppingCarAdapter, a zero price is not replaced by "?"; for example, priceStr
        // "0.00" with the unit "kg" shows "￥0.00/kg".
        holder.mTvProductPrice.setText("￥"+list.get(position).getPriceStr() + "/" + list.get(position).getUnitName());


        setTextPN = true;
        // This write passes through the watcher added in the holder, so binding a row calls
        // getLine with that row's stored quantity.
        holder.mTvProductNumber.setText(list.get(position).getOrderQty() + "");
        // The click listeners use the position captured at this bind.
        holder.mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddOrSub.reduce(position);
            }
        });
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAddOrSub.add(position);

            }
        });
        holder.mSllMain.setOnSwipeStatusListener(new MyOnSlipStatusListener(holder.mSllMain));
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swipe layout before the delete is reported, so the reused view does
                // not come back open.
                holder.mSllMain.setStatus(SwipeListLayout.Status.Close, true);
                onClickAddOrSub.delete(position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holders = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shoppingcar, parent, false));
        return holders;
    }
    /**
     * Rounds to two decimals with the pattern "0.00", so 3.14159 gives "3.14" and 2 gives "2.00".
     */
    public static String formatDouble(double d) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d)+"";
    }
    /**
     * Declared as an inner, non-static class so that its watcher can reach the adapter's
     * onClickAddOrSub.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvDelete;
        TextView mTvProductName;
        TextView mTvProductPrice;
        Button mTvReduce;
        EditText mTvProductNumber;
        Button mTvAdd;
        SwipeListLayout mSllMain;
        LinearLayout mLlRiqi;

        View view;

        public ViewHolder(final View view) {
            super(view);
            mTvDelete = (TextView) view.findViewById(R.id.tv_delete);
            mTvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            mTvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
            mTvReduce = (Button) view.findViewById(R.id.tv_reduce);
            mTvProductNumber = (EditText) view.findViewById(R.id.tv_product_number);
            mTvAdd = (Button) view.findViewById(R.id.tv_add);
            mSllMain = (SwipeListLayout) view.findViewById(R.id.sll_main);
            // Added once per holder rather than on every bind, so the field does not collect extra
            // watchers when it is rebound.
            mTvProductNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sends the raw text, which may be empty, with the current adapter position;
                    // the listener has to be set before any text changes, including the first
                    // bind.
                    onClickAddOrSub.getLine(getAdapterPosition(), s.toString());

                }
            });
        }
    }



}
