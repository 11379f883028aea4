/*
 * Shows a list of ShangPianBean.ItemsBean goods as item_order_edit_list1 rows, each with a
 * Glide-loaded image, name, unit, price, spec, simple number, remark and order quantity. Row
 * actions go to the SetOnClickListenter given through setSetOnClickListenter. The reduce button
 * lowers the item's quantity before calling reduce. The add button marks the item with setXuan
 * before calling add, and an image tap calls detial. Typing in the quantity or remark field calls
 * shuliang or beizhu. A per-row "more" popup either toggles the item's on flag to open the remark
 * editor, clears the remark, or calls collect. The listener must be set before rows take clicks or
 * text edits, because every handler calls it directly.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.ShangPianBean;
import beldara.com.stcpproduct.util.CustomPopWindow;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.ViewUtil;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class FoodSerachAdapter extends RecyclerView.Adapter<FoodSerachAdapter.ViewHolder> {
    private List<ShangPianBean.ItemsBean> list;
    private LayoutInflater inflater;
    private Context context;// 上下文
    private int i;
    int useben;
    private SetOnClickListenter setOnClickListenter;
    /**
     * These four views belong to the most recently opened popup and are overwritten each time any
     * row's popup opens.
     */
    private ImageView iVshoucang;
    private ImageView iVbeizhu;
    private TextView tVbeizhu;
    private TextView tVShoucang;
    private boolean setTextPN;

    public FoodSerachAdapter(Context context, List<ShangPianBean.ItemsBean> list, int useben) {
        this.list = list;
        this.useben = useben;
        inflater = LayoutInflater.from(context);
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
     * Flips the item's on flag and rebinds only that row. onBindViewHolder then shows the remark
     * line and focuses its EditText while on is true.
     */
    private void setOnBeiZhu(int i) {
        list.get(i).setOn(!list.get(i).isOn());
        notifyItemChanged(i);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // If the image fails to load, Glide shows loading01 instead.
        Glide.with(context).load(list.get(position).getImage()).error(R.drawable.loading01).into(holder.mIvTupian);

        holder.mTvNumber.setVisibility(View.GONE);
        holder.mTvVarietyName.setText(list.get(position).getGoodsName());
        holder.UnitName.setText(list.get(position).getUnitName());
        holder.mIvDelete.setVisibility(View.GONE);
        // The price string is matched literally against three zero spellings. "0.00" shows "?/",
        // while "12.5" shows "￥12.5/".
        if (list.get(position).getPriceStr().equals("0.00") || list.get(position).getPriceStr().equals("0.0") || list.get(position).getPriceStr().equals("0.000")) {
            holder.mRbUnit.setText("?/");
        } else {
            holder.mRbUnit.setText("￥" + list.get(position).getPriceStr() + "/");
        }
        // INVISIBLE keeps these views' layout space, unlike GONE used for the number and delete
        // icon.
        holder.mTvReduce.setVisibility(View.INVISIBLE);
        holder.mIvDian.setVisibility(View.INVISIBLE);
        holder.mTvVarietyCount.setVisibility(View.INVISIBLE);
        // A quantity of zero shows as empty text and any other parsable value shows as its raw
        // string, so "2.5" shows "2.5". A null or unparsable value throws inside parseDouble and
        // is caught, also giving empty text. Setting this text also runs the holder's TextWatcher,
        // so a non-empty quantity reaches shuliang on every bind.
        try {
            holder.mTvVarietyCount.setText(Double.parseDouble(list.get(position).getOrderQty())==0?"":""+list.get(position).getOrderQty());//数量
        } catch (Exception e) {
            holder.mTvVarietyCount.setText("");
        }
        // This setText likewise runs the remark watcher, so a non-empty remark is reported to
        // beizhu whenever the row binds.
        holder.mEtBeizhu.setText(list.get(position).getRemark());
        // The remark line is hidden only when the remark is empty and on is false; a stored remark
        // or an open editor keeps it visible.
        holder.mLlBeizhu.setVisibility((StringUtils.isEmpty(list.get(position).getRemark()) && !list.get(position).isOn()) ? (View.GONE) : (View.VISIBLE));
        // Focus lets the user type straight into the remark field that the popup just opened.
        if (list.get(position).isOn()) {
            holder.mEtBeizhu.setFocusable(true);
            holder.mEtBeizhu.setFocusableInTouchMode(true);
            holder.mEtBeizhu.requestFocus();
        }
        // The else branch clears the text so a recycled holder does not keep the previous row's
        // number.
        if (!StringUtils.isEmpt(list.get(position).getGoodsSimpleNo())){
            holder.mTvVarietyNumber.setText(list.get(position).getGoodsSimpleNo());
        }else {
            holder.mTvVarietyNumber.setText("");
        }
        if (StringUtils.isEmpty(list.get(position).getStandardName())){
            holder.mTvGuige.setVisibility(View.INVISIBLE);
        }else {
            holder.mTvGuige.setVisibility(View.VISIBLE);
        }
        holder.mTvGuige.setText(list.get(position).getStandardName());
        holder.mTvReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reduces only a non-empty quantity above zero: one is subtracted, the result is
                // clamped at 0 and formatted. For example "2.5" becomes "1.5", and "0.5" becomes
                // max(0, -0.5) = 0, shown as "0". The position used is the one captured at bind
                // time.
                if (!StringUtils.isEmpty((list.get(position).getOrderQty())) && Double.parseDouble((list.get(position).getOrderQty())) > 0) {
                    list.get(position).setOrderQty("" + formatDouble(Math.max(0, Double.parseDouble((list.get(position).getOrderQty())) - 1)));
                    setOnClickListenter.reduce(position);
                }
            }
        });
        holder.mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter only marks the item here; any quantity change on add is left to the
                // listener.
                list.get(position).setXuan(true);
                setOnClickListenter.add(position);
            }
        });
        holder.mIvTupian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setOnClickListenter.detial(position);
            }
        });
    }
    /**
     * Clears both the remark and the on flag, then rebinds every row, so by the onBindViewHolder
     * rule this row's remark line hides.
     */
    private void setnull(int position) {
        list.get(position).setRemark("");
        list.get(position).setOn(false);
        notifyDataSetChanged();
    }

    /**
     * Focus must be taken before showSoftInput, or the keyboard has no target field.
     */
    private void showInputTips(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        //请求获得焦点
        editText.requestFocus();
        //调用系统输入法
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_edit_list1, parent, false));
    }

    /**
     * 自定义ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        //序号
        TextView mTvNumber;
        //图片
        ImageView mIvTupian;
        //商品名
        TextView mTvVarietyName;
        //商品规格
        TextView mTvGuige;
        //商品编号
        TextView mTvVarietyNumber;
        LinearLayout mLlOrder;
        //更多
        ImageView mIvDian;
        // 价格
        TextView mRbUnit;
        //UnitName
        TextView UnitName;
        //减号
        Button mTvReduce;
        //数量
        EditText mTvVarietyCount;
        //加号
        Button mTvAdd;
        //备注
        EditText mEtBeizhu;
        //删除
        ImageView mIvDelete;
        LinearLayout mLlBeizhu;


        /**
         * Listeners are attached once per holder and read getAdapterPosition at event time, so
         * they act on whichever item the holder currently shows.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mTvNumber = itemView.findViewById(R.id.tv_number);
            mIvTupian = itemView.findViewById(R.id.iv_tupian);
            mTvVarietyName = itemView.findViewById(R.id.tv_variety_name);
            mTvGuige = itemView.findViewById(R.id.tv_guige);
            mTvVarietyNumber = itemView.findViewById(R.id.tv_variety_number);
            mLlOrder = itemView.findViewById(R.id.ll_order);
            mIvDian = itemView.findViewById(R.id.iv_dian);
            mRbUnit = itemView.findViewById(R.id.rb_unit);
            UnitName = itemView.findViewById(R.id.unitName);
            mTvReduce = itemView.findViewById(R.id.tv_reduce);
            mTvVarietyCount = itemView.findViewById(R.id.tv_variety_count);
            mTvAdd = itemView.findViewById(R.id.tv_add);
            mEtBeizhu = itemView.findViewById(R.id.et_beizhu);
            mIvDelete = itemView.findViewById(R.id.iv_delete);
            mLlBeizhu = itemView.findViewById(R.id.ll_beizhu);
            mIvDian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup content is inflated fresh on each click. It is placed by
                    // calculatePopWindowPos and then shifted 10dp left.
                    View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_goods2, null);//内容布局
                    int[] windowPos = ViewUtil.calculatePopWindowPos(mIvDian, contentView);
                    final int windowPos2 = ViewUtil.dip2px(10);
                    windowPos[0] -= windowPos2;
                    final CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(itemView.getContext())
                            .setView(contentView)
                            .setFocusable(true)
                            .setOutsideTouchable(true)
                            .create();
                    //设置弹出窗口的位置
                    popWindow.showAtLocation(contentView, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
                    //收藏
                    tVShoucang = contentView.findViewById(R.id.tv_shoucang);
                    //备注
                    tVbeizhu = contentView.findViewById(R.id.tv_beizhu);
                    iVshoucang = contentView.findViewById(R.id.iv_shoucang);
                    iVbeizhu = contentView.findViewById(R.id.iv_shanchu);
                    // Icon and label reflect the item's collected state when the popup opens.
                    iVshoucang.setImageResource(list.get(getAdapterPosition()).isIsCollected() ? R.drawable.icon30 : R.mipmap.icon11);
                    tVShoucang.setText(list.get(getAdapterPosition()).isIsCollected() ? "取消收藏" : "收藏商品");
                    // The remark action is chosen when the popup opens. If a remark exists, it
                    // deletes through setnull; otherwise it toggles the editor open through
                    // setOnBeiZhu.
                    if (!StringUtils.isEmpty(list.get(getAdapterPosition()).getRemark())) {
                        tVbeizhu.setText("删除备注");
                        iVbeizhu.setImageResource(R.mipmap.icon13);
                        tVbeizhu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setnull(getAdapterPosition());
                                popWindow.dissmiss();
                            }
                        });
                    } else {
                        tVbeizhu.setText("商品备注");
                        iVbeizhu.setImageResource(R.mipmap.icon12);
                        tVbeizhu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setOnBeiZhu(getAdapterPosition());
                                popWindow.dissmiss();
                            }
                        });
                    }
                    tVShoucang.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The collected flag is not changed here; the listener handles it.
                            setOnClickListenter.collect(getAdapterPosition());
                            popWindow.dissmiss();
                        }
                    });
                }
            });
            mTvVarietyCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the field sends nothing to shuliang; only non-empty text is
                    // reported.
                    if (StringUtils.isEmpty(editable.toString())) {
                        return;
                    }
                    setOnClickListenter.shuliang(getAdapterPosition(), editable.toString());
                }
            });
            mEtBeizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // An emptied remark is not reported to beizhu; the bean's remark is cleared
                    // only through setnull.
                    if (StringUtils.isEmpty(editable.toString())) {
                        return;
                    }
                    setOnClickListenter.beizhu(getAdapterPosition(), editable.toString());
                }
            });
        }
    }

    /**
     * 格式化金钱
     */
    public static String formatDouble(double distance) {
        // Rounds to 2 decimals half up, e.g. 1.235 gives 1.24 and -1.231 gives -1.23.
        double b = BigDecimal.valueOf(distance).setScale(2, RoundingMode.HALF_UP).doubleValue();
        // Whole values drop their decimals, so 3.0 gives "3". Fractional ones keep Double's form,
        // so 2.5 gives "2.5".
        if (Math.round(b) - b == 0) {
            return String.valueOf((long) b);
        }
        return String.valueOf(b);
    }


    /**
     * Every callback receives the adapter position of the row that raised it.
     */
    public interface SetOnClickListenter {
        void add(int position);

        void reduce(int position);

        void shuliang(int position, String s);

        void beizhu(int position, String beizhu);

        void detial(int position);

        void collect(int position);

    }
}
