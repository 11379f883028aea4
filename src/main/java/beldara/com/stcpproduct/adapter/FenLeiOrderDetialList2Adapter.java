/*
 * Drives a ListView of ordered products. Each row shows an image, a name, a price, a quantity box,
 * a remark box, a favourite icon and a detail link, and the row's actions are reported through the
 * ReduceAndAddOnClickInstent callback by position. When a row is bound, getView copies order
 * quantities from the second list into the shown items by goods number. The +/- buttons update the
 * item's quantity before calling back. Typed quantities and remarks are debounced through two
 * Handlers whose runnables read shared fields (num/arg and beizhu/argBeizhu).
 * setReduceAndAddOnClickInstent must be called before any row is clicked or any debounce fires,
 * since every callback path uses that field directly.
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
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class FenLeiOrderDetialList2Adapter extends BaseAdapter {

    /**
     * Held by reference, so quantities written into its items in getView and by the +/- buttons
     * are visible to whoever passed the list in.
     */
    private List<ShangPianBean.ItemsBean> list;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty and is replaced by the caller's list in the constructor; its items supply the
     * order quantities matched by goods number in getView.
     */
    private  List<ShiTangBean.ItemsBean> shiTangBean = new ArrayList<>();
    /**
     * useben values 1, 2 and 3 make getView write the price text; any other value leaves the price
     * view as it is.
     */
    public FenLeiOrderDetialList2Adapter(Context context, List<ShangPianBean.ItemsBean> list, int useben, List<ShiTangBean.ItemsBean> shiTangBean) {
        this.shiTangBean =shiTangBean ;
        this.list = list;
        this.useben = useben;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; this and getItem read it without a check.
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
     * Flips the row's remark-panel flag and redraws; getView reads isOn to pick the remark icon
     * and to show or hide the panel.
     */
    private void setOnBeiZhu(int i){
        list.get(i).setOn(!list.get(i).isOn());
        notifyDataSetChanged();

    }
    /**
     * Set to the position of the quantity box last released by touch, and compared at the end of
     * getView; it starts at 0.
     */
    private int index;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates once and keeps its views in a ViewHolder stored as the tag; recycled
        // rows read the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_detial2, null);
            holder = new ViewHolder();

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
            // holder is a field, not a local, so after this call it refers to the row bound last;
            // the runnables log through it.
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context).load(
                list.get(position).getImage()).error(R.drawable.loading01).into(holder.iv_tupian);
        holder.iv_shoucang.setImageResource(list.get(position).isIsCollected()  ?R.drawable.icon31: R.drawable.icon30);
        holder.mTvStyle.setText(list.get(position).getGoodsName());
        // detach the remark watcher of the recycled row before filling in the new text
        if (holder.et_beizhu.getTag() instanceof TextWatcher) {
            holder.et_beizhu.removeTextChangedListener((TextWatcher) holder.et_beizhu.getTag());
        }
        holder.et_beizhu.setText(list.get(position).getRemark() );


        // A price string of exactly "0" shows "?"; any other value shows the formatted price
        // followed by "/".
        if (useben==3 || useben==2 || useben==1){
            if (list.get(position).getPrice().equals("0")){
                holder.mTv_product_price.setText("?");
            }else{
                holder.mTv_product_price.setText("￥" + list.get(position).getPriceStr() + "/");
            }
        }
        // The previous row's quantity watcher is still attached here, because it is removed
        // further down, so clearing setTextPN makes its afterTextChanged return early while the
        // number is filled in.
        setTextPN=false;
        // Every entry with the same goods number overwrites the quantity, so if two entries match,
        // the later one wins; with no match the item keeps its own value.
        for (int i = 0; i < shiTangBean.size(); i++) {
            if (shiTangBean.get(i).getGoodsNo().equals(list.get(position).getGoodsNo())){
                list.get(position).setOrderQty(  shiTangBean.get(i).getOrderQty()  );
            }
        }

        Log.i("紧固件韩国", "地 " + position + "行 ，有"+list.get(position).getOrderQty()+" 个"  );
        try {
            // "0" or "0.00" parses to zero and leaves the box empty, "2.5" is shown as is, and a
            // null or non-numeric quantity throws and falls into the empty-text branch.
            holder.tv_product_number.setText( (Double.parseDouble(list.get(position).getOrderQty())==0)  ?"" : list.get(position).getOrderQty()+"" );
        } catch (Exception e) {
            holder.tv_product_number.setText("");
        }

        setTextPN=true;
        holder.mTv_unid.setText(list.get(position).getUnitName());
        //规格


        if (!StringUtils.isEmpt(list.get(position).getGoodsSimpleNo())) {
            holder.mTv_guige.setText("(" +list.get(position).getGoodsSimpleNo()+ ")");
        }else{
            holder.mTv_guige.setText("");
        }

        // The standard name is written below even when empty; only its visibility depends on the
        // check.
        if ( StringUtils.isEmpty(list.get(position).getStandardName())) {
            holder.mTv_gui.setVisibility(View.GONE);
        }else{
            holder.mTv_gui.setVisibility(View.VISIBLE);
        }

        holder.mTv_gui.setText("("+list.get(position).getStandardName()+")");

        // Four icons come from two flags: whether a remark exists and whether the panel is open.
        if (StringUtils.isEmpty(list.get(position).getRemark())) {
            holder.iv_beizhu.setImageResource(list.get(position).isOn()?R.drawable.icon33:R.drawable.icon32);
        }else{
            holder.iv_beizhu.setImageResource(list.get(position).isOn()?R.drawable.icon35:R.drawable.icon34 );
        }
        holder.ll_beizhu.setVisibility(list.get(position).isOn() ?View.VISIBLE:View.GONE);

        // Listeners are set again on every bind, so each one captures the current position rather
        // than the one the recycled view had before.
        holder.iv_beizhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnBeiZhu(position);

            }
        });
        // Only a quantity that parses above zero is lowered, and Math.max clamps at zero; for
        // example "0.5" becomes max(0, -0.5) = 0, formatted as "0".
        holder.tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                    if (Double.parseDouble(  list.get(position).getOrderQty()) >0) {
                        list.get(position).setOrderQty(  formatDouble(  Math.max(0, Double.parseDouble(list.get(position).getOrderQty()) - 1)) +"");
                        reduceAndAddOnClickInstent.reduce(position);
                    }
                }
            }
        });
        // An empty quantity becomes "1"; otherwise one is added, so "2.5" becomes "3.5". The add
        // callback runs even when the list is empty.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list!=null   &&  list.size()>0) {
                    if (!StringUtils.isEmpty(list.get(position).getOrderQty())  ) {
                        list.get(position).setOrderQty(formatDouble(   Double.parseDouble(list.get(position).getOrderQty()) + 1)+"");
                    } else {
                        list.get(position).setOrderQty("1");
                    }

                }
                reduceAndAddOnClickInstent.add(position);
            }
        });
        holder.iv_shoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduceAndAddOnClickInstent.collect(position);
            }
        });
        holder.ll_detial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduceAndAddOnClickInstent.detial(position);
            }
        });



        // Returning false lets the EditText still handle the key.
        holder.tv_product_number.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("按下了返回键", event.getKeyCode()+"");
                if (keyCode ==KeyEvent.KEYCODE_DEL) {
                    del=true;
                } else
                {
                    del=false;
                    if (! del || runnable == null) {
                        // Because this test holds for both empty and non-empty num, any non-delete
                        // key cancels the pending quantity runnable before reposting it, leaving
                        // one post queued.
                        if (StringUtils.isEmpty(num) ||   !StringUtils.isEmpty(num) || list.get(arg).getOrderQty().equals(num )){
                            //重复
                            handler.removeCallbacks(runnable);
                        }
                    }
                    handler.postDelayed(runnable, 100);

                }
                return false;
            }
        });
        holder.et_beizhu.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("按下了返回键2", event.getKeyCode()+"");
                if (keyCode ==KeyEvent.KEYCODE_DEL) {
                    del=true;
                } else
                {
                    del=false;
                    // Returning true consumes Back while the remark box has focus.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    // runnable2 holds its declared Runnable, so the second test short-circuits the
                    // rest and the pending remark post is cancelled before the repost.
                    if (del || runnable2 != null || StringUtils.isEmpty(beizhu) || list.get(argBeizhu).getRemark().equals(beizhu )){
                        //重复
                        handler2.removeCallbacks(runnable2);
                    }
                    handler2.postDelayed(runnable2, 100);
                }

                return false;
            }
        });

        // Detaching the watcher stored by the previous bind keeps watchers from piling up;
        // otherwise one edit would fire for every position this view has shown.
        if (holder.tv_product_number.getTag() instanceof TextWatcher) {
            holder.tv_product_number.removeTextChangedListener((TextWatcher) holder.tv_product_number.getTag());
        }

        holder.tv_product_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    index = position;
                }
                return false;
            }
        });
        holder.tv_product_number.clearFocus();

        // Puts the cursor after the filled-in quantity.
        holder.tv_product_number.setSelection(holder.tv_product_number.getText().length());
        holder.tv_product_number.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // at most 7 characters and two decimal places
                if (dest.toString().length()==7 ){
                    return "";
                }
                // A lone dot typed into an empty box is replaced by "0.", so the value always has
                // a leading digit.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    // This rejects typing after the dot when it would leave more than two
                    // decimal places. For example, in "1.23" the dot is at 1, so inserting a digit
                    // anywhere after it is rejected. Digits before the dot are unaffected.
                    if (dstart > index && dest.length() - index - 1 - (dend - dstart) + (end - start) > 2) {
                        return "";
                    }
                }
                // Returning null accepts the input unchanged.
                return null;
            }
        }});

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignores the programmatic setText done during binding.
                if (!setTextPN)return;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
                // arg and num are single shared fields, so if a second row is edited within the
                // delay, only that row's value is reported.
                arg=position;
                Log.i("Editable", s.toString());
                num=s.toString();
                if (StringUtils.isEmpty(num)){
                    // A cleared box is reported as "0". For example, quantity "3" cleared gives
                    // num "0", and the runnable then calls getLine(arg, "0").
                    num="0";
                }

                Log.i("判断：","1"+(runnable != null) +" 2: "+StringUtils.isEmpty(s.toString()) +"  3: "+ StringUtils.isEmpty(num)+" 4: "+ num.equals(list.get(arg).getOrderQty()));
                // runnable is always non-null here, so the pending post is cancelled and
                // re-posted, and the report fires 100 ms after the last change.
                if (runnable != null || StringUtils.isEmpty(s.toString())  ||   StringUtils.isEmpty(num) || num.equals(list.get(arg).getOrderQty())){
                    //重复
                    handler.removeCallbacks(runnable);
                }
                handler.postDelayed(runnable, 100);
            }
        };
        TextWatcher textWatcher2 = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remarks use the same shared-field debounce as quantities, but with a 1000 ms
                // delay.
                argBeizhu=position;
                beizhu=s.toString();

                if (runnable2 != null || StringUtils.isEmpty(s.toString()) ||   StringUtils.isEmpty(beizhu) || list.get(argBeizhu).getRemark().equals(beizhu )){
                    //重复
                    handler2.removeCallbacks(runnable2);
                }
                handler2.postDelayed(runnable2, 1000);
            }

        };


        // Watchers are attached only after the texts above are set, so binding does not trigger
        // them; the tag keeps each watcher so the next bind can remove it.
        holder.et_beizhu.addTextChangedListener(textWatcher2);
        holder.et_beizhu.setTag(textWatcher2);

        holder.tv_product_number.addTextChangedListener(textWatcher);
        holder.tv_product_number.setTag(textWatcher);


        // hitCount counts how often the row last touched in its quantity box is bound again.
        if(index != -1  && index == position) {
            hitCount++;
        }
        return convertView;

    }
    /**
     * Rounds half up to two decimals, then drops a zero fraction so whole counts print without ".0".
     * For example, 2 + 1 gives "3" and 1.5 + 1 gives "2.5".
     */
    public static String formatDouble(double d) {
        // new BigDecimal(d) takes the exact binary value, so 1.005, which is stored just below
        // 1.005, rounds to 1.00 and returns "1".
        BigDecimal bd = new BigDecimal(d);
        d = bd.setScale(2, RoundingMode.HALF_UP).doubleValue();
        // A whole number is printed through long to drop the ".0"; fractional results keep
        // Double's text, such as "2.5".
        if(d==Math.round(d))
            return String.valueOf((long)d);
        return String.valueOf(d);
    }
    private ViewHolder holder = null;
    private int hitCount;

    public class ViewHolder {
        TextView mTvStyle, mTv_unid, mTv_guige, mTv_gui, mTv_product_price;
        LinearLayout ll_beizhu,ll_detial;
        EditText tv_product_number, et_beizhu;
        Button tv_reduce, tv_add;
        ImageView  iv_tupian,iv_beizhu,iv_shoucang;  ;




    }

    private ListViewOnClickIntenter mListViewOnClickIntenter;

    int useben;
    boolean del;
    String num,beizhu;

    int arg;
    private int argBeizhu;
    private boolean setTextPN;
    /**
     * The Handler is created on the thread that builds the adapter, and the runnable runs there.
     */
    Handler handler = new Handler();
    /**
     * Reports a typed quantity only when it differs from the item's stored value and binding is
     * not in progress; the item itself is not updated here.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Log.i("adapter：列表runnable::   "+num  , "   输入了："  + holder.et_beizhu.getText().toString()+"  setTextPN: "+setTextPN);

            // num "0" is not empty, so a cleared box still reaches the comparison below.
            if (list.size()>0 && !StringUtils.isEmpty(num) ){
                if (!(num.equals(list.get(arg).getOrderQty()))){
                    if (setTextPN){
                        reduceAndAddOnClickInstent.getLine(arg,num);
                        handler.removeCallbacks(runnable);
                    }

                }
            }
        }
    };
    Handler handler2 = new Handler();
    /**
     * Reports a non-empty remark that differs from the item's stored remark; an emptied remark box
     * is never reported, and the item's remark is not changed here.
     */
    Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            Log.i("adapter：runnable2::   "+beizhu  , "   输入了："  + holder.et_beizhu.getText().toString());

            if (list.size()>0 && !StringUtils.isEmpty(beizhu) && !list.get(argBeizhu).getRemark().equals(beizhu ) ) {
                reduceAndAddOnClickInstent.getRemark(argBeizhu,beizhu);

                handler2.removeCallbacks(runnable2);
            }
        }
    };
    /**
     * Stores a position callback; nothing in this adapter invokes it.
     */
    public void setListViewOnClickIntenter(ListViewOnClickIntenter clickInterface){
        this.mListViewOnClickIntenter = clickInterface;
    }

    public interface ListViewOnClickIntenter{
        public  void onClick(int position);
    }

    private ReduceAndAddOnClickInstent reduceAndAddOnClickInstent;

    /**
     * Must be set before rows are used, since all button, favourite, detail and debounce paths
     * call it.
     */
    public void setReduceAndAddOnClickInstent(ReduceAndAddOnClickInstent reduceAndAddOnClickInstent) {
        this.reduceAndAddOnClickInstent = reduceAndAddOnClickInstent;
    }

    public interface ReduceAndAddOnClickInstent {
         void reduce(int pserition);
         void add(int pserition);
         void collect(int pserition);//收藏
         void detial(int pserition);//详情
        /**
         * Receives the row position and the typed quantity string, with an empty box given as "0".
         */
        void getLine(int pserition,String num);//改变文本框

        /**
         * Receives the row position and the new remark text after the 1000 ms delay.
         */
        void getRemark(int pserition,String num);//改变文本框
    }

}
