/*
 * Links MainActivity's annotated fields to views looked up by id under a root view, and sends
 * clicks on eight of them to onViewClicked. The one-argument constructor uses the window's decor
 * view as that root, so it must run after setContentView. Each clickable view is kept in its own
 * field so that unbind can detach its listener. unbind clears every target field and those
 * references, and a second call throws IllegalStateException.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners later.
   */
  private View rightImgView;
  private View placeAnOrderView;
  private View orderListView;
  private View sendOrderView;
  private View receiveOrderView;
  private View cookbookOrdersView;
  private View cookbookManageView;
  private View diningPlanView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view spans the whole window, so every id inflated by setContentView can be found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once, naming the quoted field, when the id is absent or the
    // view has another type.
    target.ivLeftImg = Utils.findRequiredViewAsType(source, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    // A view that is both a field and a click target is found untyped, cast separately and then
    // given its listener; the description names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.tv_right_img, "field 'tvRightImg' and method 'onViewClicked'");
    target.tvRightImg = Utils.castView(view, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    rightImgView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous dispatch has been
    // re-enabled, so a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvSendOrder = Utils.findRequiredViewAsType(source, R.id.tv_send_order, "field 'tvSendOrder'", TextView.class);
    target.tvReceiveOrder = Utils.findRequiredViewAsType(source, R.id.tv_receive_order, "field 'tvReceiveOrder'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_place_an_order, "field 'tvPlaceAnOrder' and method 'onViewClicked'");
    target.tvPlaceAnOrder = Utils.castView(view, R.id.tv_place_an_order, "field 'tvPlaceAnOrder'", TextView.class);
    placeAnOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_list, "field 'tvOrderList' and method 'onViewClicked'");
    target.tvOrderList = Utils.castView(view, R.id.tv_order_list, "field 'tvOrderList'", TextView.class);
    orderListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_send_order, "field 'llSendOrder' and method 'onViewClicked'");
    target.llSendOrder = Utils.castView(view, R.id.ll_send_order, "field 'llSendOrder'", LinearLayout.class);
    sendOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_receive_order, "field 'llReceiveOrder' and method 'onViewClicked'");
    target.llReceiveOrder = Utils.castView(view, R.id.ll_receive_order, "field 'llReceiveOrder'", LinearLayout.class);
    receiveOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cookbook_orders, "field 'tvCookbookOrders' and method 'onViewClicked'");
    target.tvCookbookOrders = Utils.castView(view, R.id.tv_cookbook_orders, "field 'tvCookbookOrders'", TextView.class);
    cookbookOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cookbook_manage, "field 'tvCookbookManage' and method 'onViewClicked'");
    target.tvCookbookManage = Utils.castView(view, R.id.tv_cookbook_manage, "field 'tvCookbookManage'", TextView.class);
    cookbookManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dining_plan, "field 'mTvDiningPlan' and method 'onViewClicked'");
    target.mTvDiningPlan = Utils.castView(view, R.id.tv_dining_plan, "field 'mTvDiningPlan'", TextView.class);
    diningPlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its view references once the bindings are torn down.
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.tvSendOrder = null;
    target.tvReceiveOrder = null;
    target.tvPlaceAnOrder = null;
    target.tvOrderList = null;
    target.activityMain = null;
    target.llSendOrder = null;
    target.llReceiveOrder = null;
    target.tvCookbookOrders = null;
    target.tvCookbookManage = null;
    target.mTvDiningPlan = null;

    // Each anonymous listener holds the final target, so removing it stops the views from keeping
    // the activity reachable.
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    placeAnOrderView.setOnClickListener(null);
    placeAnOrderView = null;
    orderListView.setOnClickListener(null);
    orderListView = null;
    sendOrderView.setOnClickListener(null);
    sendOrderView = null;
    receiveOrderView.setOnClickListener(null);
    receiveOrderView = null;
    cookbookOrdersView.setOnClickListener(null);
    cookbookOrdersView = null;
    cookbookManageView.setOnClickListener(null);
    cookbookManageView = null;
    diningPlanView.setOnClickListener(null);
    diningPlanView = null;
  }
}
