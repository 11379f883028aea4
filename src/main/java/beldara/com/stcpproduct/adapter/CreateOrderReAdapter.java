/*
 * Lists order groups, one row per ItemsBeanX, each with a canteen name, a checkmark, a computed
 * total and a group remark. Each row shows its goods through a nested CreateOrderRe2Adapter. Group
 * remark text and its open flag live in reamkBeanList, indexed by the same position as the group
 * list, so the two lists must stay aligned. Every nested callback is raised again through
 * SetOnClickListenter with the group position placed before the child index. useo chooses which
 * price field is summed and how many decimals the total shows, and dian decides whether the goods
 * list is displayed.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.BuyerOrderDetailByDateBean;
import beldara.com.stcpproduct.bean.ReamkBean;
import beldara.com.stcpproduct.bean.VarietyBean;
import beldara.com.stcpproduct.util.CustomPopWindow;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The constructor sets the display modes once. The listener comes separately and stays null until
 * setSetOnClickListenter is called, so it must be set before any row can fire a callback.
 */
public class CreateOrderReAdapter extends RecyclerView.Adapter<CreateOrderReAdapter.ViewHolder> {

    private List<BuyerOrderDetailByDateBean.ItemsBeanX> list;
    private CreateOrderRe2Adapter createOrderRe2Adapter;
    /**
     * 0 shows each row's nested goods list and 1 hides it; any other value leaves whatever
     * visibility the recycled view already had.
     */
    private int dian;
    private int useben;
    /**
     * Selects the price source and decimals in orderTotals. Values 1 to 4 read getPriceStr and
     * print that many decimals, and any other value reads getPrice.
     */
    private int useo;
    private Context context;
    private TextView mTvBeizhu;
    private TextView mTvShanchu;
    private LinearLayout llqie;
    private int i;
    private boolean setTextPN;
    private LinearLayout llbei;
    /**
     * Starts empty, so setReamkBeanList must supply at least one entry per group before the first
     * bind, because onBindViewHolder reads it by group position.
     */
    private List<ReamkBean> reamkBeanList = new ArrayList<>();
    private SetOnClickListenter setOnClickListenter;


    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    public CreateOrderReAdapter(List<BuyerOrderDetailByDateBean.ItemsBeanX> list, Context context,
                                int useben, int useo,int dian){
        this.list = list;
        this.useben = useben;
        this.useo = useo;
        this.dian = dian;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setReamkBeanList(List<ReamkBean> reamkBeanList){
        this.reamkBeanList = reamkBeanList;
    }
    /**
     * Clears the group remark and redraws all rows; the open flag is kept, so the remark area
     * stays visible.
     */
    private void setnull(int position){
        List<ReamkBean> mList = reamkBeanList;
        mList.get(position).setRemark("");
        notifyDataSetChanged();
    }

    /**
     * Flips whether the group's remark area is shown, then redraws so the new flag takes effect.
     */
    private void setOnBeiZhu(int postion) {
        List<ReamkBean> mList = reamkBeanList;
        mList.get(postion).setOn(!mList.get(postion).isOn());
        notifyDataSetChanged();
    }
    /**
     * Flips the group's checked flag, which onBindViewHolder shows by choosing icon48 or icon49.
     */
    private void setGou(int postion){
        List<BuyerOrderDetailByDateBean.ItemsBeanX> mList = list;
        mList.get(postion).setXuan(!mList.get(postion).isXuan());
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(@NonNull CreateOrderReAdapter.ViewHolder holder, int position) {
        if (dian == 0){
            holder.mRecyclerViewGoods.setVisibility(View.VISIBLE);
        }
        if (dian == 1){
            holder.mRecyclerViewGoods.setVisibility(View.GONE);
        }

        holder.mLlRemak.setVisibility(reamkBeanList.get(position).isOn() ? View.VISIBLE : View.GONE);
        holder.mIvGou.setImageResource(list.get(position).isXuan() ? R.mipmap.icon48 : R.mipmap.icon49);
        holder.mTvCanteenName.setText(list.get(position).getCanteenName());
        // The total is recomputed from the group's items only here, so quantity changes in the
        // nested list reach the amount only when this row is bound again.
        holder.mTvAmount.setText("￥"+orderTotals (list.get(position).getItems()));
        // Setting the text fires the remark watcher attached in ViewHolder, which writes it back
        // to reamkBeanList and calls remak.
        holder.mEdRemak.setText(reamkBeanList.get(position).getRemark());

        // A new layout manager and nested adapter are created on every bind. The anonymous
        // listener captures this group's position and forwards each child index with it, so plus
        // on the third item of the second group calls add(1, 2).
        holder.mRecyclerViewGoods.setLayoutManager (new LinearLayoutManager (context));
        holder.mRecyclerViewGoods.setAdapter(new CreateOrderRe2Adapter(context, list.get(position).getItems(), new CreateOrderRe2Adapter.SetOnClickListenter() {
            @Override
            public void countClick(int child, String s) {
                setOnClickListenter.countClick(position,child,s);
            }

            @Override
            public void del(int child) {
                setOnClickListenter.del(position,child);
            }

            @Override
            public void detial(int child) {
                // The nested detial callback is passed on under the name xiangqing.
                setOnClickListenter.xiangqing(position,child);
            }

            @Override
            public void reduce(int child) {
                setOnClickListenter.reduce(position,child);
            }

            @Override
            public void add(int child) {
                setOnClickListenter.add(position,child);
            }

            @Override
            public void remak2(int child, String remak) {
                setOnClickListenter.remak2(position,child,remak);
            }
        }));
        holder.mIvDelete.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                setnull(position);
            }
        });
        // Tapping the checkmark toggles only this group's flag; no listener is told.
        holder.mIvGou.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                setGou(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View order = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_order, parent, false);
        ViewHolder holder = new ViewHolder(order);
        return holder;
    }

    /**
     * In methods with two indices, the first is the group position and the second is the child
     * position from the nested adapter. remak and del2 receive only the group position, from this
     * adapter's own remark field and popup.
     */
    public interface SetOnClickListenter{
        void remak(int child,String remak);

        void del(int groupPosition,int child);
        void xiangqing(int groupPosition,int child);

        void reduce(int groupPosition,int child);

        void add(int groupPosition,int child);

        void remak2(int groupPosition,int child,String remak);

        void del2(int child);

        void countClick(int groupPosition, int child, String s);
    }

        public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mIvGou;
        TextView mTvCanteenName;
        TextView mTvAmount;
        RecyclerView mRecyclerViewGoods;
        EditText mEdRemak;
        ImageView mIvDelete;
        ImageView mIvXiugai;
        LinearLayout mLlRemak;

        public ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            mIvGou = (ImageView) view.findViewById (R.id.iv_gou);
            mTvCanteenName = (TextView) view.findViewById (R.id.tv_canteen_name);
            mTvAmount = (TextView) view.findViewById (R.id.tv_amount);
            mRecyclerViewGoods = (RecyclerView) view.findViewById (R.id.recyclerView_goods);
            mEdRemak = (EditText) view.findViewById (R.id.ed_remak);
            mIvDelete = (ImageView) view.findViewById (R.id.iv_delete);
            mIvXiugai = (ImageView) view.findViewById (R.id.iv_xiugai);
            mLlRemak = (LinearLayout) view.findViewById (R.id.ll_remak);

            // Keeps the group remark in reamkBeanList in step with the field, using the row's
            // position at the moment of the edit, then reports it.
            mEdRemak.addTextChangedListener (new TextWatcher () {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    reamkBeanList.get (getAdapterPosition()).setRemark (s.toString());
                    setOnClickListenter.remak (getAdapterPosition(),s.toString());
                }
            });
            mIvXiugai.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    // Shows the same dialog_goods1 popup as the goods rows, moved 20 dp left with
                    // ll_qie hidden. Here the delete entry keeps the layout's own label and
                    // reports the whole group through del2.
                    View contentViewdian = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_goods1, null);
                    int[] calculatePopWindowPospan = ViewUtil.calculatePopWindowPos(mIvXiugai, contentViewdian);
                    int dp = ViewUtil.dip2px(20);
                    calculatePopWindowPospan[0] = calculatePopWindowPospan[0] - dp;
                    //显示PopupWindow
                    CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(itemView.getContext())
                            .setView(contentViewdian)
                            .setFocusable(true)
                            .setOutsideTouchable(true).create();
                    popWindow.showAtLocation(contentViewdian, Gravity.TOP | Gravity.START, calculatePopWindowPospan[0], calculatePopWindowPospan[1]);//相对父控件的位置

                    /***点在商品里面*/
                    llbei = contentViewdian.findViewById (R.id.ll_beizhu);
                    mTvBeizhu = contentViewdian.findViewById (R.id.tv_beizhu);
                    mTvShanchu = contentViewdian.findViewById (R.id.tv_shanchu);
                    llqie = contentViewdian.findViewById (R.id.ll_qie);
                    llqie.setVisibility (View.GONE);

                    mTvBeizhu.setOnClickListener (new View.OnClickListener () {
                        @Override
                        public void onClick(View view) {
                            // Toggles the group remark area for the row's current position and
                            // closes the popup.
                            setOnBeiZhu(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                    mTvShanchu.setOnClickListener (new View.OnClickListener () {
                        @Override
                        public void onClick(View view) {
                            setOnClickListenter.del2(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                }
            });

    }
}
    /**
     * Sums price times quantity over the group's items, skipping any item whose price is empty or
     * exactly "0" or whose quantity is empty. For price "2.5" and quantity "3", v is 7.5, shown as
     * "7.50" when useo is 2 and "7.5000" when useo is 4. An empty list gives 0, shown as "0.00"
     * for useo 2.
     */
    private String orderTotals(ArrayList<VarietyBean> varietyList) {
        double v = 0;
        if (useo == 4||useo == 3||useo == 2||useo == 1){
            for (int i = 0; i < varietyList.size(); i++) {
                if (!TextUtils.isEmpty(varietyList.get(i).getPriceStr()) && !"0".equals(varietyList.get(i).getPriceStr()) && !TextUtils.isEmpty(varietyList.get(i).getOrderQty()) ) {
                    v += Double.parseDouble(varietyList.get(i).getPriceStr()) * Double.parseDouble(varietyList.get(i).getOrderQty());
                }
            }

        }else {
            for (int i = 0; i < varietyList.size(); i++) {
                if (!TextUtils.isEmpty(varietyList.get(i).getPrice()) && !"0".equals(varietyList.get(i).getPrice()) && !TextUtils.isEmpty(varietyList.get(i).getOrderQty()) ) {
                    v += Double.parseDouble(varietyList.get(i).getPrice()) * Double.parseDouble(varietyList.get(i).getOrderQty());
                }
            }
        }
        // Each pattern pads with zeros to exactly useo decimals; other modes pass the sum to
        // StringUtils.save2Decimal instead.
        if (useo == 4){
            DecimalFormat df = new DecimalFormat("0.0000");
            return  String.valueOf(df.format(v));
        }else if (useo == 3){
            DecimalFormat df = new DecimalFormat("0.000");
            return  String.valueOf(df.format(v));
        }else if (useo == 2){
            DecimalFormat df = new DecimalFormat("0.00");
            return  String.valueOf(df.format(v));
        }else if (useo == 1){
            DecimalFormat df = new DecimalFormat("0.0");
            return  String.valueOf(df.format(v));
        }else {
            return String.valueOf(StringUtils.save2Decimal(v));
        }
    }

    /**
     * Rounds the same way as CreateOrderRe2Adapter.formatDouble: to 12 significant digits, then to
     * two decimals away from zero, printed without a fraction when whole. For example, 1.234
     * becomes "1.24" and 2.0 becomes "2".
     */
    public static String formatDouble(double d) {
        BigDecimal bg = BigDecimal.valueOf (d).round (new MathContext (12)).setScale (2, RoundingMode.UP);
        double up2 = bg.doubleValue();
        double down = Math.round (up2);
        if (down - up2 == 0)
            return String.valueOf ((long) up2);
        else
            return String.valueOf (up2);
    }
}
