// Stand-in for Android-PickerView's WheelView (com.contrarywind, not served here): a short scrollable
// single-choice list of the adapter's items, five rows high when not sized by its layout. The item in
// the middle row when scrolling stops, or the item tapped, becomes the current one and is reported to
// the OnItemSelectedListener. A cyclic wheel repeats its items.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends FrameLayout {

    private static final int VISIBLE_ROWS = 5;
    private static final int CYCLE_REPEAT = 100;

    private final ListView listView;
    private final int rowHeight;
    private WheelAdapter<?> adapter;
    private boolean cyclic = true;
    private int currentItem;
    private OnItemSelectedListener onItemSelectedListener;

    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            int count = itemsCount();
            return cyclic ? count * CYCLE_REPEAT : count;
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position % itemsCount());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setText(String.valueOf(getItem(position)));
            boolean current = position % itemsCount() == currentItem;
            row.setTextColor(current ? Color.BLACK : Color.GRAY);
            row.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            return row;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        // two empty rows above and below, so the first and last items can reach the middle row
        listView.setPadding(0, rowHeight * (VISIBLE_ROWS / 2), 0, rowHeight * (VISIBLE_ROWS / 2));
        listView.setClipToPadding(false);
        listView.setAdapter(rows);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position % itemsCount(), true);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && itemsCount() > 0) {
                    int position = listView.pointToPosition(listView.getWidth() / 2, listView.getHeight() / 2);
                    if (position != AdapterView.INVALID_POSITION) {
                        select(position % itemsCount(), true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rows.notifyDataSetChanged();
        scrollToCurrent();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        rows.notifyDataSetChanged();
        scrollToCurrent();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        select(index, false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes index the current item and puts it in the middle row; report tells the listener. */
    private void select(int index, boolean report) {
        if (index < 0 || index >= itemsCount()) {
            return;
        }
        boolean changed = index != currentItem;
        currentItem = index;
        rows.notifyDataSetChanged();
        scrollToCurrent();
        if (report && changed && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    private void scrollToCurrent() {
        if (itemsCount() == 0) {
            return;
        }
        // A cyclic wheel is a finite run of 100 copies of the items, starting at the middle copy,
        // so a long enough fling reaches an end; the library's wheel wraps round without any end.
        int position = cyclic ? itemsCount() * (CYCLE_REPEAT / 2) + currentItem : currentItem;
        listView.setSelectionFromTop(position, rowHeight * (VISIBLE_ROWS / 2));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = rowHeight * VISIBLE_ROWS;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
