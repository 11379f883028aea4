/*
 * Shows an editable order list of VarietyBean rows. Each row has a 1-based index, an image, the
 * name, a spec line, the unit price, a quantity field and a remark box that can be opened. The
 * plus and minus buttons change the bean's orderQty in place before calling add or reduce on the
 * registered SetOnClickListenter. Typed quantity and remark text go to countClick and remak2. The
 * overflow icon opens a CustomPopWindow whose entries toggle the remark box or ask the listener to
 * delete the row. The listener must be set before the first bind, because the text watchers fire
 * when bound text is set and call it without a null check.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import java.math.RoundingMode;
import java.util.List;

public class OrderInfo1Adapter extends RecyclerView.Adapter<OrderInfo1Adapter.ViewHolder> {
    private int i;
    private SetOnClickListenter setOnClickListenter;
    private List<VarietyBean> list;
    private LayoutInflater inflater;
    private Context context;
    private boolean setTextPN;
    /**
     * These three popup views are reassigned each time a row's overflow popup opens, so they
     * always refer to the most recently shown popup.
     */
    private TextView mTvBeizhu;
    private TextView mTvShanchu;
    private LinearLayout llqie;

    /**
     * Callbacks receive adapter positions. add and reduce arrive after the bean's orderQty has
     * already been changed, so the receiver sees the new value.
     */
    public interface SetOnClickListenter {
        void add(int position);

        void reduce(int position);

        void del(int position);

        void countClick(int position, String count);

        void remak2(int position, String remark);

    }

    /**
     * The list is kept by reference, so quantity and remark changes made here are visible to
     * whoever owns the list.
     */
    public OrderInfo1Adapter(List<VarietyBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows rather than failing.
        return list == null ? 0 : list.size();
    }
    /**
     * Flips the bean's flag for the remark box and redraws every row. When the remark is
     * non-empty, the bind step forces the flag back to true, so the box cannot be closed until the
     * remark is cleared.
     */
    private void setOnBeiZhu(int pos) {
        list.get(pos).setOn(!list.get(pos).isOn());
        notifyDataSetChanged();
    }
    /**
     * Clears the remark text only; the open or closed flag is left as it is, so an open box stays
     * open and empty after the redraw.
     */
    private void setnull(int pos) {
        list.get(pos).setRemark("");
        notifyDataSetChanged();
    }
    int useben;
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.mTvNumber.setText("" + (1 + position));
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.loading01).into(holder.mIvTupian);
        holder.mTvVarietyName.setText(list.get(position).getGoodsName());
        // The quantity is shown with trailing zeros dropped, e.g. "2.50" becomes "2.5". When the
        // text is non-empty, the count watcher also reports it to countClick during binding.
        holder.mTvVarietyCount.setText(subZeroAndDot(list.get(position).getOrderQty()));
        holder.mEtbeizhu.setText(list.get(position).getRemark());
        holder.UnitName.setText(list.get(position).getUnitName());

        // A non-empty remark turns the flag on here and nothing in binding turns it off, so the
        // box stays visible for as long as remark text exists.
        if (!StringUtils.isEmpty(list.get(position).getRemark())) {
            //显示备注
            list.get(position).setOn(true);
        }
        holder.mLlBeizhu.setVisibility(list.get(position).isOn() ? View.VISIBLE : View.GONE);//备注样式
        if (!StringUtils.isEmpty(list.get(position).getGoodsSimpleNo())) {//货号
            holder.mTvVarietyNumber.setText(list.get(position).getGoodsSimpleNo());
        } else {
            holder.mTvVarietyNumber.setText("");
        }
        // When StringUtils.ling is true for the price string, "?/" is shown in place of a price.
        if (StringUtils.ling(list.get(position).getPriceStr())) {//单价
            holder.mRbUnit.setText("?/");
        } else {
            holder.mRbUnit.setText("￥" + list.get(position).getPriceStr() + "/");
        }
        // INVISIBLE rather than GONE keeps the spec label's space in the layout when all four spec
        // parts are empty.
        if (StringUtils.isEmpty(list.get(position).getStandardName()) && StringUtils.isEmpty(list.get(position).getOriginName()) &&
                StringUtils.isEmpty(list.get(position).getPackingName()) && StringUtils.isEmpty(list.get(position).getGradeName())) {
            holder.mTvGuige.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvGuige.setVisibility(View.VISIBLE);
        }
        // The four parts are joined in the order standard, origin, grade, packing, always with
        // single spaces. For example "500g", empty, "A", empty gives "500g  A ".
        holder.mTvGuige.setText((StringUtils.isEmpty(list.get(position).getStandardName()) ? "" : list.get(position).getStandardName()) + " " + (StringUtils.isEmpty(list.get(position).getOriginName()) ? "" : list.get(position).getOriginName()) + " " + (StringUtils.isEmpty(list.get(position).getGradeName()) ? "" : list.get(position).getGradeName()) + " " + (StringUtils.isEmpty(list.get(position).getPackingName()) ? "" : list.get(position).getPackingName()));
        //减号
        holder.mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a quantity that parses above zero is reduced. Math.max clamps at zero, so
                // 0.5 becomes "0" rather than -0.5. The field is not rewritten here; it changes
                // when the listener causes a rebind.
                if (!StringUtils.isEmpty(list.get(position).getOrderQty()) && Double.parseDouble(list.get(position).getOrderQty()) > 0) {
                    list.get(position).setOrderQty(formatDouble(Math.max(0, Double.parseDouble(list.get(position).getOrderQty()) - 1))+"");
                    setOnClickListenter.reduce(position);
                }
            }
        });
        //加号
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity becomes "1". Otherwise one is added and the result is passed
                // through formatDouble, e.g. "2.5" becomes "3.5". The listener is called even when
                // the list is empty.
                if (list != null && list.size() > 0) {
                    if (!StringUtils.isEmpty(list.get(position).getOrderQty())) {
                        list.get(position).setOrderQty(formatDouble(Double.parseDouble(list.get(position).getOrderQty()) + 1)+"");
                    } else {
                        list.get(position).setOrderQty("1");
                    }
                }
                setOnClickListenter.add(position);

            }
        });

        //删除
        holder.Ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete icon clears only the remark; removing the whole row goes through the
                // popup and del.
                setnull(position);
            }
        });

    }


    @Override
    public OrderInfo1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_edit_list1, parent, false);
        return new OrderInfo1Adapter.ViewHolder(view);
    }

    /**
     * The holder is non-static so its listeners can reach the adapter's list, popup fields and
     * callback. Its listeners are attached once per holder and read getAdapterPosition at event
     * time. The bind-time listeners instead capture the position they were bound with.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        //删除
        ImageView Ivdelete;
        //编号
        TextView mTvNumber;
        //图片
        ImageView mIvTupian;
        //变种名字
        TextView mTvVarietyName;
        //规格
        TextView mTvGuige;
        //变种编号
        TextView mTvVarietyNumber;
        LinearLayout mLlOrder;
        //弹窗
        ImageView mIvDian;
        //￥number/单位
        TextView mRbUnit;
        //单位
        TextView UnitName;
        //减号
        Button mTvReduce;
        //数量
        EditText mTvVarietyCount;
        //备注
        EditText mEtbeizhu;
        //加号
        Button mTvAdd;
        //备注
        LinearLayout mLlBeizhu;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mIvTupian = (ImageView) itemView.findViewById(R.id.iv_tupian);
            mTvVarietyName = (TextView) itemView.findViewById(R.id.tv_variety_name);
            mTvGuige = (TextView) itemView.findViewById(R.id.tv_guige);
            mTvVarietyNumber = (TextView) itemView.findViewById(R.id.tv_variety_number);
            mLlOrder = (LinearLayout) itemView.findViewById(R.id.ll_order);
            mIvDian = (ImageView) itemView.findViewById(R.id.iv_dian);
            mRbUnit = (TextView) itemView.findViewById(R.id.rb_unit);
            UnitName = (TextView) itemView.findViewById(R.id.unitName);
            mTvReduce = (Button) itemView.findViewById(R.id.tv_reduce);
            mTvVarietyCount = (EditText) itemView.findViewById(R.id.tv_variety_count);
            mEtbeizhu = (EditText) itemView.findViewById(R.id.et_beizhu);
            Ivdelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            mTvAdd = (Button) itemView.findViewById(R.id.tv_add);
            mLlBeizhu = (LinearLayout) itemView.findViewById(R.id.ll_beizhu);
            mIvDian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup view is inflated on every tap, so nothing from a previous popup
                    // is reused.
                    View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_goods1, null);
                    // The calculated x position is moved 20dp to the left before the popup is
                    // shown at that x and y.
                    int[] auto = ViewUtil.calculatePopWindowPos(mIvDian, view);
                    int a = ViewUtil.dip2px(20);
                    auto[0] = auto[0] - a;
                    final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(itemView.getContext())
                            .setView(view)
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .create();
                    popWindow.showAtLocation(view, Gravity.START | Gravity.TOP, auto[0], auto[1]);
                    mTvBeizhu = view.findViewById(R.id.tv_beizhu);
                    mTvShanchu = view.findViewById(R.id.tv_shanchu);
                    llqie = view.findViewById(R.id.ll_qie);
                    // The ll_qie section is always hidden in this popup, leaving only the remark
                    // and delete entries.
                    llqie .setVisibility(View.GONE);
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
                }
            });
            // Empty text is not reported, so clearing the field sends nothing. Each keystroke
            // reports the whole current text, so typing "12" sends "1" and then "12".
            mTvVarietyCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setOnClickListenter.countClick(getAdapterPosition(), s.toString());
                    }
                }
            });
            // Also fires on every bind. Clearing the field reports an empty remark to remak2.
            mEtbeizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setOnClickListenter.remak2(getAdapterPosition(), s.toString());
                }
            });

        }
    }
    /**
     * Rounds up, away from zero, to two decimals, then drops the fraction when the result is
     * whole. For example 2.341 becomes "2.35", 1.001 becomes "1.01" and 3.0 becomes "3".
     */
    public static String formatDouble(double d) {
        BigDecimal bg = BigDecimal.valueOf(d).setScale(2, RoundingMode.UP);
        double   f1   =   Math.round(bg.doubleValue());
        if (f1 - bg.doubleValue() == 0) {
            return String.valueOf((long) bg.doubleValue());
        }
        return String.valueOf(bg.doubleValue());
    }

    /**
     * 使用java正则表达式去掉多余的.与0
     * @param s
     * @return
     */
    public static String subZeroAndDot(String s){
        // Only strings with a dot after the first character are trimmed. The anchored pattern
        // strips every trailing zero and then a bare final dot, so "12.500" becomes "12.5" and
        // "4.0" becomes "4", while "100" stays untouched.
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

}
