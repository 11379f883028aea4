/*
 * Shows a full-screen popup of seven wheels laid out as start hour, colon, start minute,
 * separator, end hour, colon, end minute, and reports the chosen range through a callback. Callers
 * must set the context, the anchor layout and the DateInterface, then call initPopuptWindow, which
 * inflates the layout, fills the wheels and shows the popup. Wheel listeners keep the four time
 * fields current as the user scrolls; the commit button passes them to the callback and dismisses,
 * while the dismiss button just closes.
 */
package beldara.com.stcpproduct.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import beldara.com.stcpproduct.R;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间段选择滚轮弹窗
 */

public class FirstPopWindows implements View.OnClickListener {

    /**
     * Wheels 1, 3, 5 and 7 are selectable hours and minutes; 2, 4 and 6 hold a single fixed label
     * each.
     */
    private WheelView wheelView1, wheelView2, wheelView3, wheelView4, wheelView5, wheelView6, wheelView7;
    private Context mContext;
    private PopupWindow popupWindow;
    private TextView mTvdismiss;
    private TextView mTvcommit;
    private LinearLayout linearLayout;
    private List<String> mOptionsItems = new ArrayList<>();
    private List<String> mOptionsItems2 = new ArrayList<>();
    /**
     * Defaults reported if the matching wheel is never scrolled, giving 00:00 to 23:59.
     */
    private String startHour = "00";
    private String startMinute = "00";
    private String endHour = "23";
    private String endMinute = "59";
    /**
     * Receives the range on commit; it must be set first, since commit calls it directly.
     */
    private DateInterface dateInterface;

    //弹窗显示时所依附的布局
    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setDateInterface(DateInterface dateInterface) {
        this.dateInterface = dateInterface;
    }

    /**
     * Needs mContext and linearLayout set beforehand, as inflation and showAtLocation use them;
     * each call builds and shows a new popup and replaces the stored one.
     */
    public PopupWindow initPopuptWindow() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.pop_product, null, false);
        mTvdismiss = (TextView) mView.findViewById(R.id.tv_dismiss);
        mTvdismiss.setOnClickListener(this);
        mTvcommit = (TextView) mView.findViewById(R.id.tv_commit);
        mTvcommit.setOnClickListener(this);

        wheelView1 = (WheelView) mView.findViewById(R.id.wv_week1);
        wheelView2 = (WheelView) mView.findViewById(R.id.wv_week2);
        wheelView3 = (WheelView) mView.findViewById(R.id.wv_week3);
        wheelView4 = (WheelView) mView.findViewById(R.id.wv_week4);
        wheelView5 = (WheelView) mView.findViewById(R.id.wv_week5);
        wheelView6 = (WheelView) mView.findViewById(R.id.wv_week6);
        wheelView7 = (WheelView) mView.findViewById(R.id.wv_week7);
        getData();
        // Full-size and focusable, so the popup covers the screen and takes touches and the back
        // key.
        popupWindow = new PopupWindow(mView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        if (popupWindow != null) {
            popupWindow.showAtLocation(linearLayout, Gravity.BOTTOM, 0, 0);
        }
        return popupWindow;
    }

    /**
     * Fills the wheel adapters and registers the listeners that copy each selection into the time
     * fields.
     */
    private void getData() {
        //不循环滚动
        wheelView1.setCyclic(false);
        wheelView2.setCyclic(false);
        wheelView3.setCyclic(false);
        wheelView4.setCyclic(false);
        wheelView5.setCyclic(false);
        wheelView6.setCyclic(false);
        wheelView7.setCyclic(false);
        mOptionsItems.clear();
        mOptionsItems2.clear();
        // Zero-padded to two digits: 7 becomes "07", 15 stays "15", giving 24 hour labels and
        // below 60 minute labels.
        for (int j = 0; j < 24; j++) {

            mOptionsItems.add(j < 10 ? "0" + j : j + "");
        }
        for (int j = 0; j < 60; j++) {
            mOptionsItems2.add(j < 10 ? "0" + j : j + "");
        }

        // Both hour wheels share one list, so an index from either listener maps into
        // mOptionsItems.
        wheelView1.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
        wheelView5.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems));
        wheelView1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.i("---------------", "1选的是： " + mOptionsItems.get(index));
                startHour = mOptionsItems.get(index);
            }
        });
        wheelView5.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.i("---------------", "1选的是： " + mOptionsItems.get(index));
                endHour = mOptionsItems.get(index);
            }
        });

        // Both minute wheels share the 00 to 59 list.
        wheelView3.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems2));
        wheelView7.setAdapter(new ArrayWheelAdapter<String>(mOptionsItems2));

        wheelView3.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.i("---------------", "1选的是： " + mOptionsItems2.get(index));
                startMinute = mOptionsItems2.get(index);
            }
        });

        wheelView7.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Log.i("---------------", "1选的是： " + mOptionsItems2.get(index));
                endMinute = mOptionsItems2.get(index);
            }
        });


        // Single-item lists make the colon and separator wheels fixed labels.
        List<String> list2 = new ArrayList<>();
        list2.add(":");
        wheelView2.setAdapter(new ArrayWheelAdapter<String>(list2));
        wheelView6.setAdapter(new ArrayWheelAdapter<String>(list2));

        List<String> list3 = new ArrayList<>();
        list3.add("至");
        wheelView4.setAdapter(new ArrayWheelAdapter<String>(list3));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dismiss:
                // Closing without commit leaves the fields as they were, so a later commit still
                // reports earlier selections.
                popupWindow.dismiss();
                break;
            case R.id.tv_commit:
                // Values are the two-digit strings from the lists; no check is made that the end
                // follows the start.
                dateInterface.getTime(startHour, startMinute, endHour, endMinute);
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller to receive start and end as hour and minute strings.
     */
    public interface DateInterface {
        void getTime(String startHour, String startMinute, String endHour, String endMinute);
    }

}
