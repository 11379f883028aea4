/*
 * Binds a list of goods rows, each with image, name, price, unit, spec text, a favourite icon, a
 * collapsible remark box and an editable quantity with minus and plus buttons. getView fills each
 * recycled row from its ShangPianBean item, first copying into that item the quantity of any
 * ShiTangBean entry with the same goods number. Button taps change the item's quantity in the list
 * and then report the row to ReduceAndAddOnClickInstent. Typed quantities and remarks are
 * debounced through two Handlers and reported through getLine and getRemark. The adapter-wide
 * fields arg, num and beizhu carry the latest edit from the text watchers to those delayed
 * runnables, and setTextPN mutes the quantity watcher while getView writes the text itself.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.bean.ShiTangBean;
import beldara.com.stcpproduct.util.StringUtils;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FenLeiOrderDetialListAdapter extends BaseAdapter {
    /**
     * Row index of the latest quantity or remark edit; both delayed runnables read the item at
     * this index, so one value is shared by all rows.
     */
    int arg;
    private LayoutInflater inflater;
    private List<ShangPianBean.ItemsBean> list;
    private ReduceAndAddOnClickInstent reduceAndAddOnClickInstent;
    private Context context;
    /**
     * Quantities in this list override the matching items' order quantity on every bind; the
     * adapter only reads it.
     */
    private List<ShiTangBean.ItemsBean> shiTangBean = new ArrayList<>();

    public void setListViewOnClickIntenter(ListViewOnClickIntenter listViewOnClickIntenter) {
        this.mListViewOnClickIntenter = listViewOnClickIntenter;
    }

    /**
     * Holder of the row bound most recently; the runnables read it only for logging.
     */
    private ViewHolder holder = null;
    private ListViewOnClickIntenter mListViewOnClickIntenter;
    /**
     * Latest remark text typed in any row, handed to getRemark by runnable2.
     */
    String beizhu;
    /**
     * False while getView sets the quantity text, so a watcher still attached to a recycled
     * EditText ignores that write and does not report it as typed input.
     */
    private boolean setTextPN;
    /**
     * Latest quantity text typed in any row, with an emptied field stored as "0", handed to
     * getLine by runnable.
     */
    String num;

    /**
     * useben decides whether the price line is filled: only the values 1, 2 and 3 set it.
     */
    public FenLeiOrderDetialListAdapter(Context context, List<ShangPianBean.ItemsBean> list, int useben, List<ShiTangBean.ItemsBean> shiTangBean) {
        this.shiTangBean = shiTangBean;
        this.list = list;
        this.useben = useben;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setReduceAndAddOnClickInstent(ReduceAndAddOnClickInstent reduceAndAddOnClickInstent) {
        this.reduceAndAddOnClickInstent = reduceAndAddOnClickInstent;
    }

    /**
     * 点击减少和添加
     */
    public interface ReduceAndAddOnClickInstent {
        /**
         * Gets a typed quantity once it has stayed unchanged for 100 ms and differs from the
         * item's current order quantity; the adapter does not store it in the item.
         */
        void getLine(int pos, String num);

        /**
         * Gets a typed non-empty remark after one second without change, when it differs from the
         * item's stored remark.
         */
        void getRemark(int pos, String beizhu);

        /**
         * Called after the item's quantity has already been lowered in the list; the adapter does
         * not redraw the row itself.
         */
        void reduce(int pos);

        /**
         * Called after the item's quantity has already been raised, or set to "1" when it was
         * empty.
         */
        void add(int pos);

        void collect(int pos);

        void detial(int pos);
    }

    /**
     * 点击一整行
     */
    public interface ListViewOnClickIntenter {
        void onClick(int pos);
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
     * Flips the item's remark-open flag and rebinds every row, which shows or hides that row's
     * remark box and swaps its icon.
     */
    private void setOnBeiZhu(int i) {
        list.get(i).setOn(!list.get(i).isOn());
        notifyDataSetChanged();
    }

    int useben;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_order_detial, null);
            /* 控件集合 */
            holder.mTvStyle = (TextView) convertView.findViewById(R.id.tv_style);
            holder.mTv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
            holder.tv_product_number = (EditText) convertView.findViewById(R.id.tv_product_number);
            holder.et_beizhu = (EditText) convertView.findViewById(R.id.et_beizhu);
            holder.mTv_unid = (TextView) convertView.findViewById(R.id.tv_unid);
            holder.mTv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
            holder.mTv_gui = (TextView) convertView.findViewById(R.id.tv_gui);

            holder.iv_beizhu = (ImageView) convertView.findViewById(R.id.iv_beizhu);
            holder.iv_tupian = (ImageView) convertView.findViewById(R.id.iv_tupian);
            holder.iv_shoucang = (ImageView) convertView.findViewById(R.id.iv_shoucang);
            holder.ll_beizhu = (LinearLayout) convertView.findViewById(R.id.ll_beizhu);
            holder.ll_detial = (LinearLayout) convertView.findViewById(R.id.ll_detial);
            holder.tv_reduce = (Button) convertView.findViewById(R.id.tv_reduce);
            holder.tv_add = (Button) convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /* 控件变量加载 */
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.loading01).into(holder.iv_tupian);
        holder.iv_shoucang.setImageResource(list.get(position).isIsCollected() ? R.drawable.icon31 : R.drawable.icon30);
        holder.mTvStyle.setText(list.get(position).getGoodsName());
        // 先移除复用行上旧的备注监听，避免把本行备注写到别的行
        if (holder.et_beizhu.getTag() instanceof TextWatcher) {
            holder.et_beizhu.removeTextChangedListener((TextWatcher) holder.et_beizhu.getTag());
        }
        // The old watcher is already removed, so this write does not schedule a getRemark call.
        holder.et_beizhu.setText(list.get(position).getRemark());


        if (useben == 3 || useben == 2 || useben == 1) {
            // A price string of exactly "0" shows "?" instead of an amount.
            if (list.get(position).getPrice().equals("0")) {
                holder.mTv_product_price.setText("?");
            } else {
                holder.mTv_product_price.setText("￥" + list.get(position).getPriceStr() + "/");
            }
        }


        setTextPN = false;

        // Every matching entry copies its quantity into the item, so with duplicate goods numbers
        // the last one wins.
        for (int i = 0; i < shiTangBean.size(); i++) {
            if (shiTangBean.get(i).getGoodsNo().equals(list.get(position).getGoodsNo())) {
                list.get(position).setOrderQty(shiTangBean.get(i).getOrderQty());
            }
        }

        ///设置数量
        Log.i("紧固件韩国", "地 " + position + "行 ，有" + list.get(position).getOrderQty() + " 个");
        // Zero shows an empty field rather than "0"; a null or non-numeric quantity makes
        // parseDouble throw and also leaves the field empty.
        try {
            holder.tv_product_number.setText(Double.parseDouble(list.get(position).getOrderQty()) == 0 ? "" : list.get(position).getOrderQty() + "");
        } catch (Exception e) {
            holder.tv_product_number.setText("");
        }
        setTextPN = true;

        holder.mTv_unid.setText(list.get(position).getUnitName());

        if (!StringUtils.isEmpt(list.get(position).getGoodsSimpleNo())) {
            holder.mTv_guige.setText("(" + list.get(position).getGoodsSimpleNo() + ")");
        } else {
            holder.mTv_guige.setText("");
        }

        if (StringUtils.isEmpty(list.get(position).getStandardName()))
            holder.mTv_gui.setVisibility(View.GONE);
        else
            holder.mTv_gui.setVisibility(View.VISIBLE);
        // Only visibility follows the name; the bracketed text is written in both cases.
        holder.mTv_gui.setText("(" + list.get(position).getStandardName() + ")");

        // Four icons cover the cases remark present or empty, each with the box open or closed.
        if (!StringUtils.isEmpty(list.get(position).getRemark())) {
            holder.iv_beizhu.setImageResource(list.get(position).isOn() ? R.drawable.icon35 : R.drawable.icon34);
        } else {
            holder.iv_beizhu.setImageResource(list.get(position).isOn() ? R.drawable.icon33 : R.drawable.icon32);
        }

        holder.ll_beizhu.setVisibility(list.get(position).isOn() ? View.VISIBLE : View.GONE);

        holder.iv_beizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnBeiZhu(position);
            }
        });


        holder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or zero quantity ignores the tap, so reduce is not called; a value
                // below one drops to 0, for example 0.5 gives max(0, -0.5) = 0 and is stored as
                // "0".
                if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                    if (Double.parseDouble(list.get(position).getOrderQty()) > 0) {
                        list.get(position).setOrderQty(formatDouble(Math.max(0, Double.parseDouble(list.get(position).getOrderQty()) - 1)) + "");
                        reduceAndAddOnClickInstent.reduce(position);
                    }

                }

            }
        });
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                        // Goes through formatDouble, so 2 + 1 is stored as "3" and 1.5 + 1 as
                        // "2.5".
                        list.get(position).setOrderQty(formatDouble(Double.parseDouble(list.get(position).getOrderQty()) + 1) + "");
                    } else {
                        list.get(position).setOrderQty("1");
                    }
                }
                reduceAndAddOnClickInstent.add(position);
            }
        });
        holder.iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduceAndAddOnClickInstent.collect(position);
            }
        });
        holder.ll_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reduceAndAddOnClickInstent.detial(position);

            }
        });

        holder.tv_product_number.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("按下了返回键",event.getKeyCode()+"");
                // Delete is passed on to the EditText without rescheduling; del records it until
                // the next other key resets it.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    del = true;
                    return false;
                }
                del = false;
                // runnable is assigned when the adapter is built and never cleared here, so this
                // condition holds and any pending post is removed first, restarting the 100 ms
                // wait on each key.
                if (del || runnable != null || StringUtils.isEmpty(num) || StringUtils.isEmpty(num) || list.get(arg).getOrderQty().equals(num)) {
                    handler.removeCallbacks(runnable);
                }

                handler.postDelayed(runnable, 100);
                return false;
            }
        });
        holder.et_beizhu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("按下了返回键2",event.getKeyCode()+"");
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    del = true;
                    return false;
                }
                del = false;

                // Returning true consumes the back key event while the remark field handles keys.
                if (keyCode == KeyEvent.KEYCODE_BACK) {//如果按返回
                    return true;//充当屏蔽返回键功能
                }


                // As above, runnable2 is set, so the pending remark post is always cancelled and
                // restarted, here with 100 ms instead of the watcher's one second.
                if (del || runnable2 != null || StringUtils.isEmpty(beizhu) || list.get(arg).getRemark().equals(beizhu)) {
                    handler2.removeCallbacks(runnable2);
                }

                handler2.postDelayed(runnable2, 100);
                return false;
            }
        });


        // The old quantity watcher is removed only now, after the setText above, which is why
        // setTextPN guarded that write.
        if (holder.tv_product_number.getTag() instanceof TextWatcher) {
            holder.tv_product_number.removeTextChangedListener((TextWatcher) holder.tv_product_number.getTag());
        }
        holder.tv_product_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Remembers the row last tapped on its quantity field, so the focus block at
                    // the end of getView can place the cursor there when that row is rebound.
                    index = position;
                }
                return false;
            }
        });

        // Each bind starts the field unfocused with the cursor after the last character.
        holder.tv_product_number.clearFocus();
        holder.tv_product_number.setSelection(holder.tv_product_number.getText().length());

        holder.tv_product_number.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Once the field holds 7 characters, any further input is rejected.
                if (dest.toString().length() == 7) {
                    return "";
                } else {
                    // A "." typed into an empty field becomes "0.".
                    if (source.equals(".") && dest.toString().length() == 0) {
                        return "0.";
                    }
                    if (dest.toString().contains(".")) {
                        int index = dest.toString().indexOf(".");
                        // dstart minus the point's position counts digits already after it: in
                        // "1.25" the point is at 1, typing at 4 gives 3 and is rejected, while
                        // typing at 3 in "1.2" gives 2 and is kept.
                        if (dstart - index >= 3) {//小数点后两位
                            return "";
                        }
                    }
                }
                // null keeps the typed input unchanged.
                return null;
            }
        }});


        TextWatcher textWatcher;
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!setTextPN) return;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                // Recorded for the runnable, which reads the row only when it runs.
                arg = position;
                Log.i("Editable", s.toString());
                num = s.toString();
                if (StringUtils.isEmpty(num)) {
                    // Clearing the field therefore reports "0" through getLine, unless the item
                    // already holds "0".
                    num = "0";
                }

                Log.i("判断：", "1" + (runnable != null) + " 2: " + StringUtils.isEmpty(s.toString()) + "  3: " + StringUtils.isEmpty(num) + " 4: " + list.get(arg).getOrderQty().equals(num));

                // Same always-true condition as in the key listener, so each change cancels the
                // pending post and only the last change inside 100 ms reaches getLine.
                if (runnable != null || StringUtils.isEmpty(s.toString()) || StringUtils.isEmpty(num) || list.get(arg).getOrderQty().equals(num)) {
                    handler.removeCallbacks(runnable);
                }
                handler.postDelayed(runnable, 100);
            }
        };

        TextWatcher textWatcher2;
        textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                arg = position;
                beizhu = s.toString();
                // Same debounce with a one-second wait, so a remark is reported once typing
                // pauses.
                if (runnable2 != null || StringUtils.isEmpty(s.toString()) || StringUtils.isEmpty(beizhu) || list.get(arg).getRemark().equals(beizhu)) {
                    handler2.removeCallbacks(runnable2);
                }
                handler2.postDelayed(runnable2, 1000);
            }
        };
        holder.et_beizhu.addTextChangedListener(textWatcher2);
        // The tag keeps the watcher so the next bind of this recycled view can remove it before
        // attaching its own.
        holder.et_beizhu.setTag(textWatcher2);

        holder.tv_product_number.addTextChangedListener(textWatcher);
        holder.tv_product_number.setTag(textWatcher);

        // index is 0 until a quantity field is touched, so row 0 enters this block before any
        // touch; i counts how often the touched row was bound.
        if (index != -1 && index == position) {
            i++;
            //在第一个 修改 输入光标
            if (index == 0 && i == 1) {
                Log.i("光标：", index + "  设置光标：" + i);
                // requestFocus followed by clearFocus leaves the field unfocused, with its cursor
                // made visible and placed after the text.
                holder.tv_product_number.requestFocus();
                //有这行光标在第一行
                holder.tv_product_number.setCursorVisible(true);
                holder.tv_product_number.clearFocus();
                holder.tv_product_number.setSelection(holder.tv_product_number.getText().length());
            } else {
                if (index != 0) {
                    holder.tv_product_number.requestFocus();
                    holder.tv_product_number.setCursorVisible(true);
                    holder.tv_product_number.clearFocus();
                    holder.tv_product_number.setSelection(holder.tv_product_number.getText().length());
                }

            }
        }
        return convertView;

    }

    /**
     * Handler() binds to the looper of the thread that builds the adapter, so both runnables run
     * on that thread.
     */
    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.i("adapter：列表runnable::   " + num, "   输入了：" + holder.et_beizhu.getText().toString() + "  setTextPN: " + setTextPN);
            // Retyping the number the item already holds sends nothing; the item compared is the
            // one at arg, the row of the latest edit.
            if (list.size() > 0 && !StringUtils.isEmpty(num) && !list.get(arg).getOrderQty().equals(num) && setTextPN) {
                reduceAndAddOnClickInstent.getLine(arg, num);
                handler.removeCallbacks(runnable);
            }


        }
    };

    Handler handler2 = new Handler();

    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            Log.i("adapter：runnable2::   " + beizhu, "   输入了：" + holder.et_beizhu.getText().toString());
            // An empty remark is not passed on, nor is one equal to the stored remark.
            if (list.size() > 0 && !StringUtils.isEmpty(beizhu) && !list.get(arg).getRemark().equals(beizhu)) {
                reduceAndAddOnClickInstent.getRemark(arg, beizhu);
                handler2.removeCallbacks(runnable2);
            }


        }
    };
    /**
     * Set true by a delete key press and false by any other key, in either field.
     */
    boolean del;

    /**
     * 控件复用
     */
    public class ViewHolder {
        TextView mTvStyle;
        TextView mTv_product_price;
        EditText tv_product_number;
        Button tv_reduce, tv_add;
        TextView mTv_unid, mTv_guige, mTv_gui;
        EditText et_beizhu;
        ImageView iv_beizhu, iv_tupian, iv_shoucang;
        LinearLayout ll_beizhu, ll_detial;
    }

    /**
     * Rounds up to two decimals and drops a zero fraction, so 3 - 1 = 2.0 gives "2" and 1.5 + 1 =
     * 2.5 gives "2.5". The BigDecimal is built from d cut to 12 significant digits, which drops
     * the binary noise of a sum such as 1.3 - 1, and that is what gets rounded up.
     */
    public static String formatDouble(double d) {
        BigDecimal mBigDecimal = BigDecimal.valueOf(d).round(new MathContext(12));
        // RoundingMode.UP moves away from zero, so 1.231 becomes 1.24.
        BigDecimal bg = mBigDecimal.setScale(2, RoundingMode.UP);
        double doubleValue = bg.doubleValue();
        if (Math.round(doubleValue) - doubleValue == 0) {
            return String.valueOf((long) doubleValue);
        }
        return String.valueOf(doubleValue);
    }


    /**
     * Row index of the last quantity field touch; starts at 0.
     */
    private int index;
    /**
     * Number of binds of the touched row; it is never reset in this adapter.
     */
    private int i;
}
