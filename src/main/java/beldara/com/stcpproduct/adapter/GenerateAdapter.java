/*
 * Shows CenerateOrderBean OrderGoodsListBean entries as item_generate_order rows with a 1-based
 * number, name, price per unit, usage, bracketed spec, goods number, quantity, and editable order
 * quantity and remark. Edits to order quantity and remark are written straight into the bean and
 * then reported to countClick and remak2. Each row's "more" popup toggles the remark line through
 * the item's on flag or deletes the row through del. The listener from setSetOnClickListenter must
 * be set before edits or popup clicks happen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.CenerateOrderBean;
import beldara.com.stcpproduct.util.CustomPopWindow;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;

import java.util.List;

public class GenerateAdapter extends RecyclerView.Adapter<GenerateAdapter.ViewHolder> {
    private List<CenerateOrderBean.DataBean.OrderGoodsListBean> list;
    private Context context;
    private SetOnClickListenter setOnClickListenter;
    /**
     * These hold views of the most recently opened popup and are replaced on each open.
     */
    private TextView mTvBeizhu;
    private TextView mTvShanchu;
    private TextView mTvQiehuan;
    private LinearLayout llqie;

    public GenerateAdapter(List<CenerateOrderBean.DataBean.OrderGoodsListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        // 返回集合数据条数
        return list == null ? 0 : list.size();
    }


    /**
     * Flips the on flag and rebinds all rows; on alone decides whether the remark line shows.
     */
    private void setOnBeiZhu(int i) {
        list.get(i).setOn(!list.get(i).isOn());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.i("来了吗 ", "onSuccess: " + position);
        // Numbering starts at 1, so position 0 shows "1".
        holder.mTvNumber.setText((position+1) + "");
        holder.mTvCanteenName.setText(list.get(position).getGoodsName());
        // Any of the three literal zero spellings shows "?/" plus the unit; otherwise a price
        // "3.5" with unit "kg" shows "3.5/kg".
        if (list.get(position).getPrice().equals("0.0") || list.get(position).getPrice().equals("0.00")|| list.get(position).getPrice().equals("0.000")) {
            holder.mTvDanwei.setText("?/" + list.get(position).getUnitName());
        } else {
            holder.mTvDanwei.setText(list.get(position).getPrice() + "/" + list.get(position).getUnitName());
        }
        holder.mTvYongliang.setText("" + list.get(position).getUsageQty());
        // A stored remark stays hidden until the row's on flag is toggled.
        holder.mLlBeizhu.setVisibility(list.get(position).isOn() ? (View.VISIBLE) : (View.GONE));
        // A spec "500g" is shown as "[500g]"; an empty spec clears the text.
        if (StringUtils.isEmpty(list.get(position).getStandardName())) {
            holder.mTvGuige.setText("");
        } else {
            holder.mTvGuige.setText("[" + list.get(position).getStandardName() + "]");

        }
        holder.mTvCgoodno.setText("" + list.get(position).getGoodsNo());
        holder.mTvShuangliang.setText("" + list.get(position).getQty());
        // These setText calls run the holder's watchers. They write the same values back into the
        // bean and call countClick and remak2 on every bind.
        holder.mEtYieldv.setText("" + list.get(position).getOrderQty());
        holder.mEtbeizhu.setText(list.get(position).getRemark());

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_generate_order, parent, false));
    }

    /**
     * 自定义ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        //序号
        TextView mTvNumber;
        //商品名
        TextView mTvCanteenName;
        //商品编号
        TextView mTvCgoodno;
        //更多
        ImageView mIvDian;
        // 规格
        TextView mTvGuige;
        //单位
        TextView mTvDanwei;
        //kg
        TextView mTvKg;
        //用量
        TextView mTvYongliang;
        //双量
        TextView mTvShuangliang;
        //数量
        EditText mEtYieldv;
        //备注
        EditText mEtbeizhu;
        //调整
        Button mTvAdd;
        LinearLayout mLlBeizhu;


        public ViewHolder(View itemView) {
            super(itemView);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mTvCanteenName = itemView.findViewById(R.id.tv_canteen_name);
            mTvCgoodno = itemView.findViewById(R.id.tv_cgoodno);
            mIvDian = itemView.findViewById(R.id.iv_dian);
            mTvGuige = itemView.findViewById(R.id.tv_guige);
            mTvDanwei = itemView.findViewById(R.id.tv_danwei);
            mTvKg = itemView.findViewById(R.id.tv_kg);
            mTvYongliang = itemView.findViewById(R.id.tv_yongliang);
            mTvShuangliang = itemView.findViewById(R.id.tv_shuangliang);
            mEtYieldv = itemView.findViewById(R.id.et_yieldv);
            mEtbeizhu = itemView.findViewById(R.id.et_beizhu);
            mTvAdd = itemView.findViewById(R.id.tv_add);
            mLlBeizhu = itemView.findViewById(R.id.ll_beizhu);
            mIvDian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_goods1, null);//内容布局
                    int[] windowPos = ViewUtil.calculatePopWindowPos(mIvDian, contentView);
                    // The popup is shifted 20dp left of the position calculatePopWindowPos
                    // returns.
                    final int windowPos2 = ViewUtil.dip2px(20);
                    windowPos[0] -= windowPos2;
                    final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(itemView.getContext())
                            .setView(contentView)
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .create();
                    //设置弹出窗口的位置
                    popWindow.showAtLocation(contentView, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
                    //备注
                    mTvBeizhu = contentView.findViewById(R.id.tv_beizhu);
                    //删除
                    mTvShanchu = contentView.findViewById(R.id.tv_shanchu);

                    mTvQiehuan = contentView.findViewById(R.id.tv_qiehuan);
                    llqie = contentView.findViewById(R.id.ll_qie);
                    // The ll_qie section is always hidden here, leaving only the remark and delete
                    // actions.
                    llqie.setVisibility(View.GONE);
                    mTvShanchu.setText("删除商品");
                    mTvBeizhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            setOnBeiZhu(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                    mTvShanchu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removing the entry from the list is left to the listener's del.
                            setOnClickListenter.del(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                }
            });
            mEtYieldv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // There is no empty check: clearing the field stores "" in the bean and
                    // reports it to countClick.
                    list.get(getAdapterPosition()).setOrderQty(String.valueOf(editable.toString()));
                    setOnClickListenter.countClick(getAdapterPosition(),editable.toString());
                }
            });
            mEtbeizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Likewise, an emptied remark is stored as "" and passed to remak2.
                    list.get(getAdapterPosition()).setRemark(String.valueOf(editable.toString()));
                    setOnClickListenter.remak2(getAdapterPosition(),editable.toString());

                }
            });
        }
    }

    /**
     * Callbacks receive the holder's adapter position at the time of the event.
     */
    public interface SetOnClickListenter {
        void countClick(int position, String value);

        void del(int position);
        void remak2(int position,String value);

    }
}
