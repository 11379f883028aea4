/*
 * Shows the ingredient lines of a recipe as editable rows in a RecyclerView and sends row edits
 * back to the caller. onBindViewHolder fills each row from one CookbookGoodsBean and styles two
 * chip groups from the bean's foodType and usageUnitType. Tapping a chip writes the new value into
 * the bean and rebinds every row. Delete taps and the text of the four edit fields go to a single
 * SetOnClickListenter, which must be set before the list is bound. Because getItemViewType returns
 * the position, each row gets a holder of its own type.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.bean.CaiPuXqBean;
import beldara.com.stcpproduct.util.StringUtils;

import java.util.List;

/**
 * description  菜谱适配器
 */
public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {
    /**
     * Held by reference: chip taps change these bean objects directly, so the caller's list sees
     * the new foodType and usageUnitType values. A null list shows no rows.
     */
    private List<CaiPuXqBean.DataBean.CookbookGoodsBean> mDataList;
    private Context context;
    /**
     * Receives delete taps and the text of the four edit fields. The click handlers and text
     * watchers call it directly, so set it before the adapter binds any row.
     */
    private SetOnClickListenter setOnClickListenter;


    /**
     * Stores the caller's list as given, so later changes to it show after a notify call.
     */
    public FoodAdapter(Context ctx, List<CaiPuXqBean.DataBean.CookbookGoodsBean> dataLists) {
        this.mDataList = dataLists;
        this.context = ctx;
    }

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Each row is rebuilt in full from mDataList.get(position), and click listeners are attached
     * again on every bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Log.i("来了吗 ", "onSuccess: " + position);
        //编号
        holder.mTvBianhao.setText(mDataList.get(position).getGoodsNo());
        //序号
        holder.mTxuhao.setText(position + 1 + "");
        //食材名称
        holder.mTvName.setText(mDataList.get(position).getGoodsName());
        //单位
        if (mDataList.get(position).getPrice().equals("0.00") || mDataList.get(position).getPrice().equals("0.000") || mDataList.get(position).getPrice().equals("0.0")) {
            holder.mTvDanwei.setText("?" + "/" + mDataList.get(position).getUnitName());
        } else {
            holder.mTvDanwei.setText(mDataList.get(position).getPrice() + "/" + mDataList.get(position).getUnitName());
        }
        //规格
        if (StringUtils.isEmpty(mDataList.get(position).getOriginName())) {
            holder.mTvGuige.setText("");
        } else {
            holder.mTvGuige.setText("[" + mDataList.get(position).getOriginName() + "]");
        }
        //出品率
        holder.mEtYieldv.setText("" + mDataList.get(position).getProductRate());
        //份量
        holder.mEtFenliang.setText("" + mDataList.get(position).getUsageWeight());
        //比例
        holder.mEtBili1.setText("" + mDataList.get(position).getConvertRateBig());
        //比例
        holder.mEtBili2.setText("" + mDataList.get(position).getConvertRateSmall());
        //主副配
        if (mDataList.get(position).getFoodType() == 0) {
            holder.mTvZhu.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvZhu.setBackgroundResource(R.drawable.xuanzhong_kuang2);
            holder.mTvFu.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvFu.setBackgroundResource(R.drawable.xuanzhong_kuang1);
            holder.mTvPei.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvPei.setBackgroundResource(R.drawable.xuanzhong_kuang1);
        }
        if (mDataList.get(position).getFoodType() == 1) {
            holder.mTvZhu.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvZhu.setBackgroundResource(R.drawable.xuanzhong_kuang1);
            holder.mTvFu.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvFu.setBackgroundResource(R.drawable.xuanzhong_kuang2);
            holder.mTvPei.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvPei.setBackgroundResource(R.drawable.xuanzhong_kuang1);

        }

        if (mDataList.get(position).getFoodType() == 2) {
            holder.mTvZhu.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvZhu.setBackgroundResource(R.drawable.xuanzhong_kuang1);
            holder.mTvFu.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvFu.setBackgroundResource(R.drawable.xuanzhong_kuang1);
            holder.mTvPei.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvPei.setBackgroundResource(R.drawable.xuanzhong_kuang2);
        }
        //g/ml
        if (mDataList.get(position).getUsageUnitType() == 0) {
            holder.mTvG.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvG.setBackgroundResource(R.drawable.xuanzhong_kuang2);
            holder.mTvMl.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvMl.setBackgroundResource(R.drawable.xuanzhong_kuang1);
        }
        if (mDataList.get(position).getUsageUnitType() == 1) {
            holder.mTvG.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.mTvG.setBackgroundResource(R.drawable.xuanzhong_kuang1);
            holder.mTvMl.setTextColor(context.getResources().getColor(R.color.white));
            holder.mTvMl.setBackgroundResource(R.drawable.xuanzhong_kuang2);
        }
        //删除
        holder.mIdDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOnClickListenter.onClick(position);
            }
        });
        //主
        holder.mTvZhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.get(position).setFoodType(0);
                notifyDataSetChanged();
            }
        });
        //副
        holder.mTvFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.get(position).setFoodType(1);
                notifyDataSetChanged();
            }
        });
        //配
        holder.mTvPei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.get(position).setFoodType(2);
                notifyDataSetChanged();
            }
        });
        //g
        holder.mTvG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.get(position).setUsageUnitType(0);
                notifyDataSetChanged();
            }
        });
        //ml
        holder.mTvMl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.get(position).setUsageUnitType(1);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Inflates item_edit_foods with attachToRoot false, since the RecyclerView attaches the row
     * itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //在这里绘制ITEM样式 获得ITEM里面的控件 并返回ViewHolder
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_edit_foods, viewGroup, false));

    }

    /**
     * Each position becomes its own view type, so a holder is only reused for the same position
     * and no row shows another row's views.
     */
    @Override
    public int getItemViewType(int position) {
        //返回每项Item的类型。
        return position;
    }


    /**
     * Looks up the row's views and adds the text watchers once per holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView mTvG;
        TextView mTvMl;
        TextView mTxuhao;
        TextView mTvName;
        TextView mTvBianhao;
        TextView mTvGuige;
        TextView mTvDanwei;
        TextView mTvZhu;
        TextView mTvFu;
        TextView mTvPei;
        EditText mEtYieldv;
        ImageView mIdDele;
        LinearLayout mRlPhone;
        EditText mEtFenliang;
        EditText mEtBili1;
        EditText mEtBili2;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxuhao = (TextView) itemView.findViewById(R.id.tv_xuhao);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvBianhao = (TextView) itemView.findViewById(R.id.tv_bianhao);
            mIdDele = (ImageView) itemView.findViewById(R.id.id_dele);
            mTvGuige = (TextView) itemView.findViewById(R.id.tv_guige);
            mTvDanwei = (TextView) itemView.findViewById(R.id.tv_danwei);
            mTvZhu = (TextView) itemView.findViewById(R.id.tv_zhu);
            mTvFu = (TextView) itemView.findViewById(R.id.tv_fu);
            mTvPei = (TextView) itemView.findViewById(R.id.tv_pei);
            mEtYieldv = (EditText) itemView.findViewById(R.id.et_yieldv);
            mRlPhone = (LinearLayout) itemView.findViewById(R.id.rl_phone);
            mEtFenliang = (EditText) itemView.findViewById(R.id.et_fenliang);
            mTvG = (TextView) itemView.findViewById(R.id.tv_g);
            mTvMl = (TextView) itemView.findViewById(R.id.tv_ml);
            mEtBili1 = (EditText) itemView.findViewById(R.id.et_bili1);
            mEtBili2 = (EditText) itemView.findViewById(R.id.et_bili2);
            // On every text change, each watcher reports the holder's current adapter position and
            // the whole field text. getAdapterPosition returns RecyclerView.NO_POSITION (-1) while
            // the holder is not bound to an adapter position.
            mEtYieldv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setOnClickListenter.chu(getAdapterPosition(), s.toString());
                }
            });
            // Sends the portion field (fenliang) text to the listener in the same way.
            mEtFenliang.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    setOnClickListenter.fenliang(getAdapterPosition(), s.toString());
                }
            });
            // Sends the first ratio field text to bili1.
            mEtBili1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setOnClickListenter.bili1(getAdapterPosition(), s.toString());
                }
            });
            // Sends the second ratio field text to bili2.
            mEtBili2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    setOnClickListenter.bili2(getAdapterPosition(), s.toString());
                }
            });
        }
    }

    /**
     * Callback for row events. onClick gets the position of a delete tap, and chu, fenliang, bili1
     * and bili2 get the position with the unparsed field text, which may be empty. Parsing the
     * text and storing it in the bean is up to the implementer.
     */
    public interface SetOnClickListenter {
        void onClick(int postiong);

        void chu(int postiong, String chuPin);

        void fenliang(int postiong, String chuPin);

        void bili1(int postiong, String chuPin);

        void bili2(int postiong, String chuPin);

    }
}
