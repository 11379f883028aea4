/*
 * Wires an OrderInfoActivity's views into its fields and sends clicks on the back image, the
 * delete button and the send button to the activity's onViewClicked method. The constructor looks
 * up each id under the source view, then casts it to the field's type, and fails at once if a view
 * is missing or has the wrong type. It keeps the three clickable views in its own fields so that
 * unbind can detach their listeners later. Call unbind only once, after binding: it nulls every
 * target field, clears the listeners, and throws if it is called again.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.widget.MyListView;

public class OrderInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. A null value marks the binding as already
   * released, and unbind uses that to reject a second call.
   */
  private OrderInfoActivity target;

  /**
   * Holds the iv_left_img view only so that unbind can remove its click listener.
   */
  private View view2131230922;

  /**
   * Holds the bt_delete_order view only so that unbind can remove its click listener.
   */
  private View view2131230801;

  /**
   * Holds the bt_send_order view only so that unbind can remove its click listener.
   */
  private View view2131230809;

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    // Searches the activity window's decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is not under source. The description names both
    // the field and the click method, because this one view feeds both.
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131230922 = view;
    // The debouncing listener keeps a quick double tap from calling onViewClicked twice. All three
    // clickable views call the same method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Finds and casts in one step. A view of the wrong type makes this throw, with a message
    // naming the field.
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.tvRightImg = Utils.findRequiredViewAsType(source, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.tvOrderDate = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'tvOrderDate'", TextView.class);
    target.tvSellerDate = Utils.findRequiredViewAsType(source, R.id.tv_seller_date, "field 'tvSellerDate'", TextView.class);
    target.tvSellerName = Utils.findRequiredViewAsType(source, R.id.tv_seller_name, "field 'tvSellerName'", TextView.class);
    target.tvCanteenId = Utils.findRequiredViewAsType(source, R.id.tv_canteen_id, "field 'tvCanteenId'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.tvCreateName = Utils.findRequiredViewAsType(source, R.id.tv_create_name, "field 'tvCreateName'", TextView.class);
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvGoodsCount'", TextView.class);
    target.tvOrderStates = Utils.findRequiredViewAsType(source, R.id.tv_order_states, "field 'tvOrderStates'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.lvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lvOrderList'", MyListView.class);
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
    target.btApprovalOrder1 = Utils.findRequiredViewAsType(source, R.id.bt_approval_order1, "field 'btApprovalOrder1'", Button.class);
    target.btApprovalOrder2 = Utils.findRequiredViewAsType(source, R.id.bt_approval_order2, "field 'btApprovalOrder2'", Button.class);
    target.btApprovalOrder3 = Utils.findRequiredViewAsType(source, R.id.bt_approval_order3, "field 'btApprovalOrder3'", Button.class);
    target.activityOrderInfo = Utils.findRequiredViewAsType(source, R.id.activity_order_info, "field 'activityOrderInfo'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.viewActualReceiptCount = Utils.findRequiredView(source, R.id.view_actual_receipt_count, "field 'viewActualReceiptCount'");
    target.tvActualReceiptCount = Utils.findRequiredViewAsType(source, R.id.tv_actual_receipt_count, "field 'tvActualReceiptCount'", TextView.class);
    target.tvOperation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'tvOperation'", TextView.class);
    target.llDeleteSend = Utils.findRequiredViewAsType(source, R.id.ll_delete_send, "field 'llDeleteSend'", LinearLayout.class);
    target.llDeleteSend2 = Utils.findRequiredViewAsType(source, R.id.ll_delete_send2, "field 'llDeleteSend2'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalName = Utils.findRequiredViewAsType(source, R.id.tv_total_name, "field 'tvTotalName'", TextView.class);
    target.mLvReamk = Utils.findRequiredViewAsType(source, R.id.lv_reamk, "field 'mLvReamk'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local first, so the field can be marked released while the steps below
    // still reach the activity.
    OrderInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity must not use any of these fields, since each one becomes null
    // here.
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.tvOrderNo = null;
    target.tvOrderDate = null;
    target.tvSellerDate = null;
    target.tvSellerName = null;
    target.tvCanteenId = null;
    target.textView3 = null;
    target.tvCreateName = null;
    target.tvGoodsCount = null;
    target.tvOrderStates = null;
    target.textView2 = null;
    target.lvOrderList = null;
    target.btDeleteOrder = null;
    target.btSendOrder = null;
    target.btApprovalOrder1 = null;
    target.btApprovalOrder2 = null;
    target.btApprovalOrder3 = null;
    target.activityOrderInfo = null;
    target.viewActualReceiptCount = null;
    target.tvActualReceiptCount = null;
    target.tvOperation = null;
    target.llDeleteSend = null;
    target.llDeleteSend2 = null;
    target.tvTotal = null;
    target.tvTotalName = null;
    target.mLvReamk = null;

    // The listeners are removed before the view fields are nulled, because the stored views are
    // the only way left to reach them. Each anonymous listener holds the activity.
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
    view2131230809.setOnClickListener(null);
    view2131230809 = null;
  }
}
