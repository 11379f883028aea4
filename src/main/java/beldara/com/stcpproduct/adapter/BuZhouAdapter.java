/*
 * Shows a list of strings in a RecyclerView, one editable field per item_edit_buzhou row, and
 * reports every edit to a SetOnClickListenter through neirong(position, text). The adapter only
 * reads mDataList and does not write edited text back into it, so the listener is where changes
 * are kept. setSetOnClickListenter must be called before rows are bound, because each row's
 * TextWatcher calls the listener without a check.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import beldara.com.stcpproduct.R;

import java.util.List;

public class BuZhouAdapter extends RecyclerView.Adapter<BuZhouAdapter.ViewHolder> {

    private List<String> mDataList;
    private Context context;

    public BuZhouAdapter(Context context, List<String> datas) {
        this.mDataList = datas;
        this.context = context;
    }
    private SetOnClickListenter setOnClickListenter;

    public void setSetOnClickListenter(SetOnClickListenter setOnClickListenter) {
        this.setOnClickListenter = setOnClickListenter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Setting the text also fires the row's TextWatcher, so binding a row calls neirong with
        // the text just shown.
        holder.mEtNeirong.setText(mDataList.get(position));
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_buzhou, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mBuzhou;
        EditText mEtNeirong;
        TextView mTvNum;
        ImageView mIdDele;
        View view;

        public ViewHolder(View view) {
            super(view);
            mBuzhou = (TextView) view.findViewById(R.id.buzhou);
            mIdDele = (ImageView) view.findViewById(R.id.id_dele);
            mEtNeirong = (EditText) view.findViewById(R.id.et_neirong);
            mTvNum = (TextView) view.findViewById(R.id.tv_num);
            mEtNeirong.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read at edit time, so the report names the row the holder
                    // currently shows.
                    setOnClickListenter.neirong(getAdapterPosition(), s.toString());
                }
            });



        }
    }

    public interface SetOnClickListenter {
        /**
         * 获取所基地对应的编辑框中写入的数值
         */
        void neirong(int position, String neirong);

        void onClick(int position);
    }

}
