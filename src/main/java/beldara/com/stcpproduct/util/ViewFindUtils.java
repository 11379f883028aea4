/*
 * Child-view lookup helpers: hold caches findViewById results per id in a SparseArray stored as
 * the parent view's tag, while find looks up directly every time.
 */
package beldara.com.stcpproduct.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFindUtils {
	/**
	 * 使用ViewHolder模式缓存子View
	 * */
	public static <T extends View> T hold(View view, int id) {
		// The view's tag must be unset or already this cache.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}

		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}

	public static <T extends View> T find(View view, int id) {

			return (T) view.findViewById(id);
	}
}
