/*
 * Binds a list of VarietyBean order lines to editable RecyclerView rows, writing user edits
 * straight back into the shared beans and reporting them through a SetOnClickListenter. Each row
 * shows an image, an index, the name, a spec line, a price per unit and a quantity. The plus and
 * minus buttons change the quantity by one. Text watchers, attached once per holder, copy typed
 * quantities and remarks into the bean. A pop-up from the row's menu icon toggles the remark area,
 * deletes or switches the item. The listener must be set before rows are bound, because binding
 * itself fires the text watchers.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.util.CustomPopWindow;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

public class OrderRelistEditAdapter extends RecyclerView.Adapter<OrderRelistEditAdapter.ViewHolder>{
    private List<VarietyBean> list;
    private Context context;
    private LinearLayout llqie;
    private LayoutInflater inflater;
    private SetOnClickListenter setOnClickListenter;
    /**
     * Shared by all rows: these are reassigned each time any row's pop-up opens, so they always
     * point at the most recently shown pop-up.
     */
    private TextView mTvBeizhu,mTvShanchu,mTvQiehuan;
    /**
     * Selects the price display; onBindViewHolder handles the values 1, 2 and 3.
     */
    int useben;

    public OrderRelistEditAdapter(List<VarietyBean> list, Context context ,int useben) {
        this.list = list;
        this.context = context;
        this.useben = useben;
    }

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter){
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Flips the bean's on flag, which onBindViewHolder maps to the remark area's visibility, then
     * rebinds every row.
     */
    private void setOnBeiZhu(int position){
        list.get(position).setOn(!list.get(position).isOn());
        notifyDataSetChanged();
    }

    /**
     * Clears the remark and rebinds; rebinding sets the remark EditText to empty, so its watcher
     * also reports the empty string through remak2.
     */
    private void setnull(int position) {
        list.get(position).setRemark("");
        notifyDataSetChanged();
    }


    /**
     * Every callback except countClick receives the adapter position of the row the action came
     * from.
     */
    public interface SetOnClickListenter{
        void del(int position);
        void qiehuan(int position);
        void reduce(int position);
        void add(int position);
        void countClick();
        void remak2(int position, String str);
        void unitCheck(int position,boolean status);
        void down(int position);
        void itemClick(int position);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Falls back to the loading01 drawable when the image fails to load.
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.loading01).into(holder.mIvTupian);
        holder.mTvNumber.setText((position + 1) + "");
        holder.mTvVarietyName.setText(list.get(position).getGoodsName());
        // Trailing zeros are trimmed for display, so "12.50" shows as "12.5". This setText also
        // fires the quantity watcher, which stores the trimmed text back into the bean and calls
        // countClick.
        holder.mTvVarietyCount.setText(subZeroAndDot(list.get(position).getOrderQty()));
        holder.mEtbeizhu.setText(list.get(position).getRemark());
        holder.UnitName.setText(list.get(position).getUnitName());
        holder.mLlBeizhu.setVisibility(list.get(position).isOn() ? View.VISIBLE : View.GONE);
        if (!StringUtils.isEmpty(list.get(position).getGoodsSimpleNo())){
            holder.mTvVarietyNumber.setText(list.get(position).getGoodsSimpleNo());
        }else{
            holder.mTvVarietyNumber.setText("");
        }
        holder.mLlOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnClickListenter.itemClick(position);
            }
        });
        // INVISIBLE rather than GONE keeps the spec line's space when all four parts are empty.
        if(StringUtils.isEmpty(list.get(position).getStandardName())&&StringUtils.isEmpty(list.get(position).getOriginName())&&
                StringUtils.isEmpty(list.get(position).getPackingName())&&StringUtils.isEmpty(list.get(position).getGradeName())){
            holder.mTvGuige.setVisibility(View.INVISIBLE);
        }else{
            holder.mTvGuige.setVisibility(View.VISIBLE);
        }

        // Parts are joined with single spaces in the order standard, origin, grade, packing. Empty
        // parts keep their separators, so a bean with only a grade yields "  grade " with two
        // leading spaces.
        holder.mTvGuige.setText(((StringUtils.isEmpty(list.get(position).getStandardName())? "" : list.get(position).getStandardName()) + " " + (StringUtils.isEmpty(list.get(position).getOriginName())? "" : list.get(position).getOriginName()) + " " + (StringUtils.isEmpty(list.get(position).getGradeName())? "" : list.get(position).getGradeName()) + " " + (StringUtils.isEmpty(list.get(position).getPackingName())? "" : list.get(position).getPackingName())));
        //获取用户等级 判断是否显示价格
        //保存标识区分不同情况的用户
        Log.i("subsmsssmsmsm",useben+"");
        // All three recognised levels render the same way: a question mark when StringUtils.ling
        // accepts the price string, otherwise the price followed by a slash. Any other useben
        // value leaves the checkbox text from the row's previous binding.
        if (useben==3 ){
            //ling的时候 => ？
            if (StringUtils.ling(list.get(position).getPriceStr())){
                holder.mRbUnit.setText("?/");
            }else{
                holder.mRbUnit.setText(list.get(position).getPriceStr()+"/");
            }
        }
        else if(useben==2){
            //ling的时候 => ？
            if (StringUtils.ling(list.get(position).getPriceStr())){
                holder.mRbUnit.setText("?/");
            }else{
                holder.mRbUnit.setText(list.get(position).getPriceStr()+"/");
            }
        }else if(useben==1){
            //ling的时候 => ？
            if (StringUtils.ling(list.get(position).getPriceStr())){
                holder.mRbUnit.setText("?/");
            }else{
                holder.mRbUnit.setText(list.get(position).getPriceStr()+"/");
            }

        }
        // Only beans with more than one unit let the checkbox toggle units. For the rest, the
        // listener is removed before setChecked(false), so resetting a recycled row does not fire
        // unitCheck.
        if (list.get(position).getUnitItems()!=null&&list.get(position).getUnitItems().size()>1){
            holder.mRbUnit.setEnabled(true);
            holder.mRbUnit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    setOnClickListenter.unitCheck(position,b);
                }
            });
        }else{
            holder.mRbUnit.setOnCheckedChangeListener(null);
            holder.mRbUnit.setChecked(false);
            holder.mRbUnit.setEnabled(false);
        }
        // Minus does nothing for an empty or non-positive quantity. Otherwise it subtracts one and
        // clamps at zero, so "2.5" becomes "1.5" and "0.5" becomes "0". A non-numeric quantity
        // makes parseDouble throw. The bean changes before reduce is called, but the row is not
        // rebound here.
        holder.mTvReduce.setOnClickListener(new View.OnClickListener() {
            public static final double STEP=1;
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(list.get(position).getOrderQty())){
                    if (Double.parseDouble(list.get(position).getOrderQty())>0){
                        list.get(position).setOrderQty(formatDouble(Math.max(0, Double.parseDouble(list.get(position).getOrderQty())-STEP))+"");
                        setOnClickListenter.reduce(position);
                    }
                }

            }
        });
        // Plus adds one to a numeric quantity, so "2.5" becomes "3.5", or sets "1" when the
        // quantity is empty. The add callback is called even when the list is empty.
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            public static final double STEP=1;
            @Override
            public void onClick(View v) {
                if (list!=null && list.size()>0){
                    if (!StringUtils.isEmpty(list.get(position).getOrderQty())){
                        list.get(position).setOrderQty(formatDouble(Double.parseDouble(list.get(position).getOrderQty())+STEP)+"");
                    }else{
                        list.get(position).setOrderQty(1+"");
                    }
                }
                setOnClickListenter.add(position);
            }
        });
        // The delete icon clears only the remark; removing the item goes through the pop-up's del
        // callback.
        holder.Ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setnull(position);
            }
        });
    }

    @Override
    public OrderRelistEditAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_edit_list, viewGroup, false);
        return new OrderRelistEditAdapter.ViewHolder(rootView);
    }

    /**保留2位小数
     * 非四舍五入
     * @param num
     * @return
     */
    public static String formatDouble(double num) {
        // The value is first rounded to 12 significant digits, so 1.1 + 0.1 = 1.2000000000000002
        // becomes 1.20 instead of 1.21. It is then rounded up, away from zero, to two decimals, so
        // 1.231 gives 1.24.
        BigDecimal bd = BigDecimal.valueOf(num).round(new MathContext(12)).setScale(2, BigDecimal.ROUND_UP);
        // Whole results print without a fraction, so 3.00 returns "3". Others use Double.toString,
        // so 2.50 returns "2.5".
        num = bd.doubleValue();
        // 判断是否有小数位
        if (Math.round(num) - num == 0) {
            // 如果是整数，则去掉.0
            return String.valueOf((long) num);
        }
        // 有小数位直接返回
        return String.valueOf(num);
    }

    /**去除多余的0
     *
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros
        // while "3.00" loses them and then the dot, becoming "3". A null string throws
        // NullPointerException.
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


    /**
     * The holder is created once and rebound to other positions, so its listeners look up the
     * current row with getAdapterPosition.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTvNumber,mTvVarietyName,mTvGuige,mTvVarietyNumber,UnitName;
        ImageView mIvDian,mIvTupian,Ivdelete;
        Button mTvReduce,mTvAdd;
        EditText mTvVarietyCount;
        CheckBox mRbUnit;
        View view;
        EditText mEtbeizhu;
        LinearLayout mLlOrder,mLlBeizhu;
        public ViewHolder(View itemView) {
            super(itemView);
            view=itemView;
            mTvNumber = itemView.findViewById(R.id.tv_number);//序号
            mIvTupian = itemView.findViewById(R.id.iv_tupian);//商品图片
            mTvVarietyName = itemView.findViewById(R.id.tv_variety_name);//品种名称
            mTvGuige = itemView.findViewById(R.id.tv_guige);//品种具体+材质+规格
            mTvVarietyNumber = itemView.findViewById(R.id.tv_variety_number);//简写
            mLlOrder = itemView.findViewById(R.id.ll_order);//整个adapter
            mIvDian = itemView.findViewById(R.id.iv_dian);
            mRbUnit = itemView.findViewById(R.id.rb_unit);//商品
            UnitName=itemView.findViewById(R.id.unitName);//单位
            mTvReduce = itemView.findViewById(R.id.tv_reduce);//减
            mTvVarietyCount = itemView.findViewById(R.id.tv_variety_count);//商品数量
            mEtbeizhu=itemView.findViewById(R.id.et_beizhu);//备注内容
            Ivdelete=itemView.findViewById(R.id.iv_delete);
            mTvAdd = itemView.findViewById(R.id.tv_add);//加
            mLlBeizhu=itemView.findViewById(R.id.ll_beizhu);
            // Builds a fresh pop-up on every tap and shifts it 20 dp left of the position computed
            // for the menu icon.
            mIvDian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View popView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_goods1, null);
                    int[] ints = ViewUtil.calculatePopWindowPos(mIvDian, popView);
                    int offset=ViewUtil.dip2px(20);
                    ints[0]=ints[0]-offset;
                    final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(itemView.getContext())
                            .setView(popView)
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .create();
                    popWindow.showAtLocation(popView, Gravity.START | Gravity.TOP, ints[0], ints[1]);
                    mTvBeizhu=popView.findViewById(R.id.tv_beizhu);
                    mTvShanchu=popView.findViewById(R.id.tv_shanchu);
                    mTvQiehuan=popView.findViewById(R.id.tv_qiehuan);
                    llqie=popView.findViewById(R.id.ll_qie);
                    llqie.setVisibility(View.GONE);
                    mTvShanchu.setText("删除商品");
                    mTvBeizhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOnBeiZhu(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });

                    mTvShanchu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOnClickListenter.del(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });

                    mTvQiehuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setOnClickListenter.qiehuan(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                }
            });
            // Stays on the view across rebinds, so it also fires when onBindViewHolder calls
            // setText.
            mTvVarietyCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the raw text without trimming or parsing, then calls countClick,
                    // which takes no position.
                    list.get(getAdapterPosition()).setOrderQty(s.toString());
                    setOnClickListenter.countClick();
                }
            });
            mEtbeizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {


                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Updates the bean before calling remak2, so the listener sees the new remark
                    // both in the argument and in the list.
                    list.get(getAdapterPosition()).setRemark(s.toString());
                    setOnClickListenter.remak2(getAdapterPosition(),s.toString());
                }
            });
        }
    }
}
