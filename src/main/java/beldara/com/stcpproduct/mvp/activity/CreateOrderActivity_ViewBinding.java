/*
 * Connects a CreateOrderActivity to the views of its layout and later clears those links. The
 * constructor looks up each required view by id, casts it and stores it in the activity's fields.
 * The back icon and the delete and send buttons also get debounced click listeners, and all three
 * forward to the activity's onViewClicked. Those three views are also kept in this object's own
 * fields so that unbind can detach their listeners. unbind may run only once after binding; a
 * second call throws.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is how a later unbind call knows
     * the bindings are already cleared.
     */
    private CreateOrderActivity target;

    /**
     * These fields hold the back-icon, delete-button and send-button views so that unbind can
     * remove their listeners without looking the views up again.
     */
    private View view2131230922;
    private View view2131230801;
    private View view2131230809;

    @UiThread
    public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
        // The window's decor view is the root for every lookup, so the activity's layout must
        // already be set or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrderActivity_ViewBinding(final CreateOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string is used only in that
        // exception's message.
        view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
        target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
        view2131230922 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        target.tvRightImg = Utils.findRequiredViewAsType(source, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
        target.lvOrderInfoList = Utils.findRequiredViewAsType(source, R.id.lv_order_info_list, "field 'lvOrderInfoList'", ListView.class);
        // The delete and send buttons call the same onViewClicked, which must tell the buttons
        // apart by the view it is passed.
        view = Utils.findRequiredView(source, R.id.bt_delete_order, "field 'btDeleteOrder' and method 'onViewClicked'");
        target.btDeleteOrder = Utils.castView(view, R.id.bt_delete_order, "field 'btDeleteOrder'", Button.class);
        view2131230801 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_send_order, "field 'btSendOrder' and method 'onViewClicked'");
        target.btSendOrder = Utils.castView(view, R.id.bt_send_order, "field 'btSendOrder'", Button.class);
        view2131230809 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.activityCreateOrder = Utils.findRequiredViewAsType(source, R.id.activity_create_order, "field 'activityCreateOrder'", LinearLayout.class);
        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOrderActivity target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields stops it from holding on to views after teardown.
        target.ivLeftImg = null;
        target.tvTitleText = null;
        target.tvRightImg = null;
        target.rlTitle = null;
        target.textView2 = null;
        target.lvOrderInfoList = null;
        target.btDeleteOrder = null;
        target.btSendOrder = null;
        target.activityCreateOrder = null;
        target.tvAmount = null;

        // Each anonymous listener holds the activity through its captured target, so the listeners
        // are detached before the references are dropped.
        view2131230922.setOnClickListener(null);
        view2131230922 = null;
        view2131230801.setOnClickListener(null);
        view2131230801 = null;
        view2131230809.setOnClickListener(null);
        view2131230809 = null;
    }
}
