/*
 * Adapter base in which every row may be swiped unless a subclass overrides the per-position
 * check.
 */
package beldara.com.stcpproduct.com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }

}
