/*
 * Gives ListView adapters a shared row-recycling pattern. getView asks the subclass's
 * createViewHolder for a new holder only when no recycled view is offered, and stores that holder
 * in the row's tag. On reuse it takes the holder back from the tag. Either way, bindViewHolder
 * then fills the row with the item at that position. BaseViewHolder caches child lookups per row,
 * so findViewById runs once per found id.
 */
package beldara.com.stcpproduct.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器基类: 子类创建 ViewHolder 并绑定数据, 行视图的 tag 保存 ViewHolder 以便复用.
 */
public abstract class LBaseAdapter<T, VH extends LBaseAdapter.BaseViewHolder> extends BaseAdapter {

    protected Context context;
    protected List<T> dataSource;

    public LBaseAdapter(Context context, List<T> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public T getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its slot rather than its item when the
        // data changes.
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            // BaseAdapter's default getItemViewType returns 0, so subclasses get type 0 here
            // unless they override it together with getViewTypeCount.
            holder = createViewHolder(getItemViewType(position), parent);
            // The cast is needed because the private itemView field cannot be reached through the
            // type variable VH.
            convertView = ((BaseViewHolder) holder).itemView;
            convertView.setTag(holder);
        } else {
            // This unchecked cast relies on every row made above carrying its holder as the tag.
            holder = (VH) convertView.getTag();
        }
        bindViewHolder(holder, position, getItem(position));
        return convertView;
    }

    protected abstract VH createViewHolder(int viewType, ViewGroup parent);

    protected abstract void bindViewHolder(VH holder, int position, T item);

    public static class BaseViewHolder {

        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /**
         * 按 id 查找子视图, 找到后缓存.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // The first call for an id searches the row and stores the result. If the id is not
            // found, null is stored, and the search runs again on the next call.
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails as a
            // ClassCastException at the caller's assignment.
            return (V) view;
        }
    }
}
