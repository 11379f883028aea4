/*
 * Binds OrderListActivity's view fields to views found in a source view tree, attaches debounced
 * click handlers to the left image and the search text, and releases all of it on unbind. The
 * one-argument constructor passes the activity's window decor view to the two-argument
 * constructor, which does every lookup. The two clickable views are also kept in their own fields,
 * so unbind can detach their listeners after the target's fields are nulled. unbind works once per
 * instance, and a second call throws.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.widget.ClearEditText;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs. It is null afterwards, which is how a repeated
   * unbind is detected.
   */
  private OrderListActivity target;

  /**
   * Keeps the iv_left_img view so unbind can still remove its click listener after
   * target.ivLeftImg has been cleared.
   */
  private View view2131230922;

  private View view2131231208;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // The decor view is only complete once the activity has set its content view, so binding
    // earlier makes the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched as a plain View first because it serves as both the field value and the
    // listener host. findRequiredView throws if the id is absent, and the description string
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131230922 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views call the same onViewClicked, so the activity has to tell them apart
        // by the view it receives.
        target.onViewClicked(v);
      }
    });
    // Each findRequiredViewAsType throws, naming the field, if the id is missing or the view is
    // not of the given class.
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.tvRightImg = Utils.findRequiredViewAsType(source, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etOrderListSearch = Utils.findRequiredViewAsType(source, R.id.et_order_list_search, "field 'etOrderListSearch'", ClearEditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", LinearLayout.class);
    target.tvBm1 = Utils.findRequiredViewAsType(source, R.id.tv_bm1, "field 'tvBm1'", TextView.class);
    target.tvBm2 = Utils.findRequiredViewAsType(source, R.id.tv_bm2, "field 'tvBm2'", TextView.class);
    target.tvBm3 = Utils.findRequiredViewAsType(source, R.id.tv_bm3, "field 'tvBm3'", TextView.class);
    target.tvBm4 = Utils.findRequiredViewAsType(source, R.id.tv_bm4, "field 'tvBm4'", TextView.class);
    target.lvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lvOrderList'", ListView.class);
    target.activityOrderList = Utils.findRequiredViewAsType(source, R.id.activity_order_list, "field 'activityOrderList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // Kept for unbind, for the same reason as the left image view.
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rbAllOrder = Utils.findRequiredViewAsType(source, R.id.rb_all_order, "field 'rbAllOrder'", RadioButton.class);
    target.rbWaitingIssueOrder = Utils.findRequiredViewAsType(source, R.id.rb_waiting_issue_order, "field 'rbWaitingIssueOrder'", RadioButton.class);
    target.rbWaitingReceiveOrder = Utils.findRequiredViewAsType(source, R.id.rb_waiting_receive_order, "field 'rbWaitingReceiveOrder'", RadioButton.class);
    target.rbeXamineReceiveOrder = Utils.findRequiredViewAsType(source, R.id.rb_examine_receive_order, "field 'rbeXamineReceiveOrder'", RadioButton.class);
    target.rgButtom = Utils.findRequiredViewAsType(source, R.id.rg_buttom, "field 'rgButtom'", RadioGroup.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvIssueOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_issue_order_count, "field 'tvIssueOrderCount'", TextView.class);
    target.tvReceiveOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_receive_order_count, "field 'tvReceiveOrderCount'", TextView.class);
    target.tvXxamineOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_examine_order_count, "field 'tvXxamineOrderCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and then nulled before anything is cleared, so a second unbind hits the
    // null check and throws IllegalStateException.
    OrderListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the references stops the activity from holding views once unbound. Any access to
    // these fields after this point gets null.
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.etOrderListSearch = null;
    target.rlPhone = null;
    target.tvBm1 = null;
    target.tvBm2 = null;
    target.tvBm3 = null;
    target.tvBm4 = null;
    target.lvOrderList = null;
    target.activityOrderList = null;
    target.tvSearch = null;
    target.rbAllOrder = null;
    target.rbWaitingIssueOrder = null;
    target.rbWaitingReceiveOrder = null;
    target.rbeXamineReceiveOrder = null;
    target.rgButtom = null;
    target.refreshLayout = null;
    target.tvIssueOrderCount = null;
    target.tvReceiveOrderCount = null;
    target.tvXxamineOrderCount = null;

    // The anonymous listeners capture the activity, so removing them breaks the view-to-activity
    // reference.
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
  }
}
