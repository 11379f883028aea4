/*
 * Backs a ListView of cart rows, each with a name, a price, an editable quantity, add and reduce
 * buttons and a swipe-out delete action, and passes every user action to an OnClickAddOrSub
 * listener by row position. Typed quantities are not sent at once: the text watcher or the Enter
 * key stores the row in arg and the text in num, then reposts runnable on handler 100 ms later, so
 * only the last edit in a burst reaches getLine, and only if it differs from the stored quantity.
 * The setTextPN flag keeps text that getView writes from counting as an edit, and sets tracks the
 * open swipe row so that opening one closes the others.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.SwipeListLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShoppingCarAdapter extends BaseAdapter {
    private List<ShiTangBean.ItemsBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Swipe layouts that are currently open; onStatusChanged and onScrollStateChanged close them
     * and remove them from here.
     */
    private Set<SwipeListLayout> sets = new HashSet<>();
    private OnClickAddOrSub onClickAddOrSub;
    private Context context;
    /**
     * Refers to the holder of the row bound most recently; runnable reads it only for logging.
     */
    ViewHolder holder = null;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the adapter, and runnable runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Picks which zero price string getView shows as "?": 3 means "0.000", 2 means "0.00" and 1
     * means "0.0"; any other value leaves the price text as it was.
     */
    private int useben;

    public interface OnClickAddOrSub {
        void reduce(int position);

        void add(int position);

        void delete(int position);

        void index(int position);

        void getLine(int position, String number);
    }

    /**
     * Replaces the rows and points arg back at row 0 before the redraw, so arg no longer names a
     * row of the old list.
     */
    public void upData(List<ShiTangBean.ItemsBean> list) {
        this.list = list;
        arg = 0;
        notifyDataSetChanged();
    }

    /**
     * The watcher and the runnable act only while this is true. getView clears it while writing
     * the price and the first quantity text, and sets it again afterwards.
     */
    private boolean setTextPN;

    /**
     * arg and num hold the row index and the text of the latest quantity edit, and the runnable
     * reads them. Binding the row named by arg resets num to that row's stored quantity.
     */
    int arg;
    String num;

    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {
        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
            // Opening a row first closes and forgets every row that is already open, then records
            // this one; a row that closes is just removed from the set.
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

    /**
     * list must not be null, because getCount reads its size without a check.
     */
    public ShoppingCarAdapter(Context context, List<ShiTangBean.ItemsBean> list, int useben) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.useben = useben;
    }

    public void setOnClickAddOrSub(OnClickAddOrSub l) {
        this.onClickAddOrSub = l;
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

    /**
     * The row whose quantity field gets focus on the next bind; -1 means none. It is set by a
     * touch in getView or from outside through setIndex.
     */
    private int index = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Set by the key listener when Backspace is pressed and cleared by any other key;
     * afterTextChanged reads it.
     */
    boolean del;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shoppingcar, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mTvProductName.setText(list.get(position).getGoodsName());
        // The watcher left on a recycled view by its previous bind is still attached here, so
        // clearing setTextPN keeps the price and quantity writes below from being taken as user
        // edits.
        setTextPN = false;
        Log.i("传了多少", useben + "");
        // For example, with useben 2 a priceStr of "0.00" shows "?", while "12.50" with the unit
        // "kg" shows "￥12.50/kg".
        if (useben == 3) {
            if (list.get(position).getPriceStr().equals("0.000")){
                holder.mTvProductPrice.setText( "?");
            }else {
                holder.mTvProductPrice.setText( "￥"+list.get(position).getPriceStr() + "/" + list.get(position).getUnitName());
            }
        } else if (useben == 2) {
            if (list.get(position).getPriceStr().equals("0.00")){
                holder.mTvProductPrice.setText( "?");
            }else {
                holder.mTvProductPrice.setText( "￥"+list.get(position).getPriceStr() + "/" + list.get(position).getUnitName());
            }
        } else if (useben == 1) {
            if (list.get(position).getPriceStr().equals("0.0")){
                holder.mTvProductPrice.setText( "?");
            }else {
                holder.mTvProductPrice.setText( "￥"+list.get(position).getPriceStr() + "/" + list.get(position).getUnitName());
            }
        }

        holder.mTvProductNumber.setText(list.get(position).getOrderQty() + "");
        setTextPN = true;

        Log.i("输入框的数字", list.get(position).getOrderQty() + "");
        // Each click listener captures this bind's position and passes it to the cart listener.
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
        final SwipeListLayout rowSll = holder.mSllMain;
        // The row is closed before the listener is told to delete it, so a recycled view does not
        // come back already swiped open.
        holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rowSll.setStatus(SwipeListLayout.Status.Close, true);
                onClickAddOrSub.delete(position);
            }
        });


        holder.mTvProductNumber.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("键盘", keyCode + "");
                // 67 is the Backspace key code; returning false lets the EditText delete the
                // character as usual.
                if (keyCode == 67) {//退格
                    del = true;
                    return false; //使用内部的
                } else {
                    del = false;
                }
                // 66 is the Enter key code: the pending run is cancelled and a new one is
                // scheduled 100 ms later, and returning true consumes the key so the field gets no
                // newline.
                if (keyCode == 66) {//回车
                    if (runnable != null || StringUtils.isEmpty(num) || StringUtils.isEmpty(num) || list.get(arg).getOrderQty().equals(num)) {
                        handler.removeCallbacks(runnable);
                    }
                    handler.postDelayed(runnable, 100L);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The tag holds the watcher added by this view's previous bind; removing it leaves the
        // field with a single watcher that refers to the current position.
        if (holder.mTvProductNumber.getTag() instanceof TextWatcher) {
            holder.mTvProductNumber.removeTextChangedListener((TextWatcher) holder.mTvProductNumber.getTag());
        }
        Log.i("ada","数量------"+list.get(position).getOrderQty());
        // When the last edit was for this row, num is reset to the stored quantity, so a pending
        // runnable sees no difference and reports nothing.
        if (arg == position) num=list.get(position).getOrderQty()+"";
        // No watcher is attached at this point, so this write is not reported.
        holder.mTvProductNumber.setText(list.get(position).getOrderQty() + "");
        holder.mTvProductNumber.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger up the row is remembered as the focused one and reported; returning
                // false lets the EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                    onClickAddOrSub.index(index);
                    Log.i("当前第几个：", index + "");
                }
                return false;
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores the changes that getView makes while setTextPN is cleared.
                if (!setTextPN) return;

                arg = position;
                num = s.toString();

                // An emptied field counts as quantity 0.
                if (StringUtils.isEmpty(num)) {
                    num = "0";
                }

                // Cancelling and reposting on each change makes runnable fire 100 ms after the
                // last keystroke; for example, typing 1 and then 2 quickly sends only "12".
                if (del || runnable != null || StringUtils.isEmpty(num) || StringUtils.isEmpty(num) || list.get(arg).getOrderQty().equals(num)) {
                    handler.removeCallbacks(runnable);
                }
                handler.postDelayed(runnable, 100L);

            }
        };
        holder.mTvProductNumber.addTextChangedListener(textWatcher);
        holder.mTvProductNumber.setTag(textWatcher);

        // Focus is cleared on every bind and given back only to the row in index, so after a
        // redraw the cursor stays in the field that was touched last.
        holder.mTvProductNumber.clearFocus();
        if (index != -1 && index == position) {
            Log.i("光标：", index + "  " + "设置光标：");
            holder.mTvProductNumber.requestFocus();
        }
        holder.mTvProductNumber.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A field that already holds 7 characters accepts no more input.
                if (dest.toString().length() == 7) {
                    return "";
                } else if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                } else {
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        // at most two digits after the decimal point
                        if (dstart - index >= 3) {
                            return "";
                        }
                    }
                }
                // null keeps the input as typed.
                return null;

            }
        }});
        // Puts the cursor after the last character of the quantity.
        holder.mTvProductNumber.setSelection(holder.mTvProductNumber.getText().length());
        return convertView;
    }

    /**
     * Reports num for row arg through getLine only when the list is not empty, num is not empty,
     * num differs from that row's stored quantity and setTextPN is set. Any exception, such as arg
     * pointing past the end of a shorter list, is caught and dropped.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (list.size() > 0) {
                    if (!StringUtils.isEmpty(num)) {
                        if (list.get(arg).getOrderQty().equals(num)) {

                        } else {
                            if (setTextPN) {

                                Log.i("adapter：", "   输入了：" + holder.mTvProductNumber.getText().toString() + "购物车runnable::   " + num);
                                onClickAddOrSub.getLine(arg, num);
                                handler.removeCallbacks(runnable);
                            }
                        }
                    }

                }

            } catch (Exception e) {

            }

        }
    };


    /**
     * Built once for each inflated row and kept in the view's tag, so getView finds the views
     * again without searching for them.
     */
    class ViewHolder {
        TextView mTvDelete;
        TextView mTvProductName;
        TextView mTvProductPrice;
        Button mTvReduce;
        EditText mTvProductNumber;
        Button mTvAdd;
        SwipeListLayout mSllMain;

        View view;

        ViewHolder(View view) {
            this.view = view;

            mTvDelete = (TextView) view.findViewById(R.id.tv_delete);
            mTvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            mTvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
            mTvReduce = (Button) view.findViewById(R.id.tv_reduce);
            mTvProductNumber = (EditText) view.findViewById(R.id.tv_product_number);
            mTvAdd = (Button) view.findViewById(R.id.tv_add);
            mSllMain = (SwipeListLayout) view.findViewById(R.id.sll_main);
        }

    }

}
