/*
 * Builds a full-width drop-down PopupWindow listing the canteen names from a ShiTangBean, with the
 * entry whose id matches the given canteen id marked. Tapping a row moves the mark to that row,
 * refreshes the adapter, reports the row position to the registered OnItemInterFace and dismisses
 * the window. The list, adapter and window fields are rebuilt on each initPopupWindow call.
 * setOnItemInterFace must be called before any row is tapped.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.PopStyleAdapter;
import beldara.com.stcpproduct.bean.OrderLeftBean;
import beldara.com.stcpproduct.bean.ShiTangBean;

import java.util.ArrayList;
import java.util.List;

public class OrderStylePopupWindow {

    private ListView listView;

    private PopupWindow popupWindow;
    private List<OrderLeftBean> list = new ArrayList<>();
    private OnItemInterFace onItemInterFace;
    private PopStyleAdapter popStyleAdapter;

    public void setOnItemInterFace(OnItemInterFace onItemInterFace) {

        this.onItemInterFace = onItemInterFace;
    }

    /**
     * The list field is cleared at the start of each call.
     */
    public PopupWindow initPopupWindow(Context context, ShiTangBean shiTangBean, int shitangId) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_listview, null, false);
        listView = (ListView) view.findViewById(R.id.listview);

        list.clear();
        // With a null bean the list stays empty, and the popup shows no rows.
        if (shiTangBean != null) {
            for (int i = 0; i < shiTangBean.getCanteenItems().size(); i++) {
                OrderLeftBean orderLeftBean = new OrderLeftBean();
                // For example, with canteen ids 3 and 7 and shitangId 7, only the second row
                // starts marked. If no id matches, no row is marked.
                if (shitangId == shiTangBean.getCanteenItems().get(i).getCanteenId()) {
                    orderLeftBean.setOn(true);
                } else {
                    orderLeftBean.setOn(false);
                }

                orderLeftBean.setStr(shiTangBean.getCanteenItems().get(i).getCanteenName());
                list.add(orderLeftBean);
            }
        }

        popStyleAdapter = new PopStyleAdapter(context, list);
        listView.setAdapter(popStyleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag first keeps at most one row marked.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setOn(false);
                }
                list.get(position).setOn(true);
                popStyleAdapter.notifyDataSetChanged();
                // One entry is added per canteen item, in order, so position is also the index
                // into getCanteenItems. If no listener was set, this throws NullPointerException.
                onItemInterFace.onItemListener(position);
                popupWindow.dismiss();
            }
        });
        // Because the window is focusable and outside-touchable, a tap outside it or the back key
        // closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }


    /**
     * Receives the index of the tapped row.
     */
    public interface OnItemInterFace {
        void onItemListener(int position);
    }


}
