package beldara.com.stcpproduct.mvp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.PopStyleAdapter;
import beldara.com.stcpproduct.bean.OrderLeftBean;
import beldara.com.stcpproduct.bean.ShiTang2Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing canteens with at most one marked as selected. The clicked position is passed to
 * the listener.
 */
public class OrderStylePopup2Window {
    private ListView listView;
    private List<OrderLeftBean> list = new ArrayList<>();
    private PopStyleAdapter popStyleAdapter;
    private OnItemInterFace onItemInterFace;
    private PopupWindow popupWindow;

    public void setOnItemInterFace(OnItemInterFace onItemInterFace) {
        this.onItemInterFace = onItemInterFace;
    }

    /**
     * The entry whose canteen id equals shitang is marked. A null bean gives an empty list. The
     * list is a field and is cleared at the start of each call.
     */
    public PopupWindow initPopupWindow(Context context, ShiTang2Bean shiTangBean, int shitang) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popupwindow_listview, null, false);
        listView = (ListView) view.findViewById(R.id.listview);

        list.clear();
        if (shiTangBean != null) {
            for (int i = 0; i < shiTangBean.getCanteens().size(); i++) {
                OrderLeftBean orderLeftBean = new OrderLeftBean();
                orderLeftBean.setOn(shitang==shiTangBean.getCanteens().get(i).getCanteenId() ? true : false);
                orderLeftBean.setStr(shiTangBean.getCanteens().get(i).getCanteenName());

                list.add(orderLeftBean);
            }
        }

        popStyleAdapter = new PopStyleAdapter(context, list);
        listView.setAdapter(popStyleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every entry is cleared, then only the clicked one is marked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setOn(false);
                }
                list.get(position).setOn(true);
                popStyleAdapter.notifyDataSetChanged();

                // The position is the list index, which matches the canteen index. A listener
                // must be set before any item is clicked.
                onItemInterFace.onItemListener(position);
                // popupWindow is assigned further down in this method, before any click can
                // arrive.
                popupWindow.dismiss();
            }
        });
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的宽度
        // 参数3：height 指定PopupWindow的高度
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置点击外部可以消失
        popupWindow.setOutsideTouchable(true);
        // Built as focusable and outside-touchable, so a touch outside the popup dismisses it.
        return popupWindow;

    }

    public interface OnItemInterFace {
        void onItemListener(int i);
    }
}
