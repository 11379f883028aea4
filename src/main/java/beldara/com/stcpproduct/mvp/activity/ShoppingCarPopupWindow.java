/*
 * Builds a popup that fills the screen width and half its height. It lists cart rows through
 * ShoppingCarAdapterr, above a row count and a total price formatted to useben decimal places.
 * initPopupWindow must run before initListView, because it creates the views that initListView
 * fills. The meal-plan overload turns a MealPlanBean into a ShiTangBean through a Gson JSON tree,
 * so both sources share one display path. Row events are passed on to the caller's
 * OnClickAddOrSub, and the last row index the adapter reports is handed to the next adapter.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.ShoppingCarAdapterr;
import beldara.com.stcpproduct.bean.MealPlanBean;
import beldara.com.stcpproduct.bean.ShiTangBean;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;

public class ShoppingCarPopupWindow {

    private PopupWindow popupWindow;
    private RecyclerView listView;
    private TextView tv_delete;
    private Context context;
    /**
     * The last position the adapter reported. It is applied to the new adapter each time
     * initListView runs.
     */
    private int index;
    private ShoppingCarAdapterr shoppingCarAdapter;
    /**
     * Handed to the adapter unchanged.
     */
    private int pseben;
    /**
     * Sets how many decimals the total shows, from 2 to 4. Any other value leaves the total text
     * as it was.
     */
    private int useben;
    private Runnable runnable;
    TextView mTv_zhonglei;
    TextView mTv_zongjia;

    public ShoppingCarPopupWindow() {
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates this object, so it must
     * be built on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    public PopupWindow initPopupWindow(Context context, int useben, int pseben) {
        this.context = context;
        this.useben = useben;
        this.pseben = pseben;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_shoppongcar_listview, null, false);
        listView = contentView.findViewById(R.id.listview);
        tv_delete = contentView.findViewById(R.id.tv_delete);
        mTv_zhonglei = contentView.findViewById(R.id.tv_zhonglei);
        mTv_zongjia = contentView.findViewById(R.id.tv_zongjia);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width =ViewGroup.LayoutParams.MATCH_PARENT;
        // Half the display height; on a 1920-pixel-high display the popup is 960 pixels tall.
        int height =wm.getDefaultDisplay().getHeight()/2;
        // Focusable, so it takes key and touch input. Outside touches dismiss it; a background
        // drawable is set because older platform versions dismiss on outside touch only when the
        // popup has one.
        popupWindow = new PopupWindow(contentView, width, height, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        handler.post(runnable);
        return popupWindow;
    }

    /** The meal plan's cart (MealPlanActivity), prices to two places. */
    public PopupWindow initPopupWindow(Context context) {
        return initPopupWindow(context, 2, 2);
    }

    /** The meal plan as cart rows: per planned cookbook its name, price a serving and diners. */
    public void initListView(MealPlanBean plan, OnClickAddOrSub onClickAddOrSub) {
        // Field names here must match what ShiTangBean reads, because the tree is mapped onto that
        // class by Gson below.
        JsonArray items = new JsonArray();
        double sum = 0;
        for (MealPlanBean.DataBean.PlansListBean p : plan.getData().getPlansList()) {
            JsonObject item = new JsonObject();
            item.addProperty("goodsName", p.getCookbookName());
            item.addProperty("priceStr", p.getSalePrice());
            // Every meal-plan row uses the fixed serving unit "份".
            item.addProperty("unitName", "份");
            item.addProperty("orderQty", p.getDiningMunber());
            items.add(item);
            // Rows with an empty price or diner count are still listed but add nothing to the sum.
            // Otherwise price times diners is added, so "12.5" and "4" add 50.0. Text that is not
            // a number throws here.
            if (!TextUtils.isEmpty(p.getSalePrice()) && !TextUtils.isEmpty(p.getDiningMunber())) {
                sum += Double.parseDouble(p.getSalePrice()) * Double.parseDouble(p.getDiningMunber());
            }
        }
        JsonObject cart = new JsonObject();
        cart.add("items", items);
        // The count is the number of planned cookbooks, not servings; three plans with four diners
        // each gives 3.
        cart.addProperty("qtyCount", items.size());
        cart.addProperty("priceSum", sum);
        // Hands the built cart to the other overload for display.
        initListView(new Gson().fromJson(cart, ShiTangBean.class), onClickAddOrSub);
    }

    public void initListView(final ShiTangBean bean, final OnClickAddOrSub onClickAddOrSub) {
        Log.i("购物车弹窗当前第几个：",bean.getPriceSum()+"");
        // The count and total are rendered only from the bean's summary fields.
        mTv_zhonglei.setText(bean.getQtyCount()+"");

        if (this.useben==4){
            // Grouped and rounded with DecimalFormat's default half-even rule. For example, 1234.5
            // with useben 2 shows as "￥1,234.50".
            mTv_zongjia.setText("￥"+new DecimalFormat("#,##0.0000").format(new Double(bean.getPriceSum())));
        }
        if (this.useben==3){
            mTv_zongjia.setText("￥"+new DecimalFormat("#,##0.000").format(new Double(bean.getPriceSum())));
        }
        if (this.useben==2){
            mTv_zongjia.setText("￥"+new DecimalFormat("#,##0.00").format(new Double(bean.getPriceSum())));
        }
        // A new layout manager and adapter are created on each call, replacing the previous list.
        listView.setLayoutManager(new LinearLayoutManager(context));
        shoppingCarAdapter = new ShoppingCarAdapterr(context, bean.getItems(), this.pseben);
        listView.setAdapter(shoppingCarAdapter);
        shoppingCarAdapter.notifyDataSetChanged();
        shoppingCarAdapter.setOnClickAddOrSub(new ShoppingCarAdapterr.OnClickAddOrSub() {
            @Override
            public void reduce(int position) {
                onClickAddOrSub.reduce(position);
            }

            @Override
            public void add(int position) {
                onClickAddOrSub.add(position);
            }

            @Override
            public void delete(int position) {
                onClickAddOrSub.delete(position);
            }

            @Override
            public void index(int positon) {
                // Only stored, not passed on to the caller.
                ShoppingCarPopupWindow.this.index = positon;
            }

            @Override
            public void getLine(int position, String rowCode) {
                // The adapter's getLine event reaches the caller as edit, with the same position
                // and row code.
                onClickAddOrSub.edit(position, rowCode);
            }
        });
        // Carries the previously reported position over to the new adapter.
        shoppingCarAdapter.setIndex(index);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the cart is left entirely to the caller.
                onClickAddOrSub.clean();
            }
        });
    }


    /**
     * Callbacks for row changes: each takes the adapter position, and clean affects the whole
     * cart.
     */
    public interface OnClickAddOrSub {
        void reduce(int position);

        void add(int position);

        void delete(int position);

        void clean();

        void edit(int position, String rowCode);
    }


}
