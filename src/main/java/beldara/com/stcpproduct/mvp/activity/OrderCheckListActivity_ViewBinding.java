/*
 * Connects the views of an OrderCheckListActivity window to the activity's fields, sends taps on
 * the left image and the right text view to the activity's onViewClicked, and undoes all of it in
 * unbind. The constructor finds each view by resource id under the source view and casts it to the
 * field's widget type; a missing or wrongly typed view makes the Utils call throw, with the quoted
 * field description in its message. The two clickable views are kept in fields so unbind can
 * remove their listeners, and unbind works only once.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;

public class OrderCheckListActivity_ViewBinding implements Unbinder {
  private OrderCheckListActivity target;

  private View view2131296681;

  private View view2131296895;

  @UiThread
  public OrderCheckListActivity_ViewBinding(OrderCheckListActivity target) {
    // Searching from the window's decor view needs the activity's content view to be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCheckListActivity_ViewBinding(final OrderCheckListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131296681 = view;
    // The debouncing listener drops a tap that arrives while an earlier one is still pending, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share this handler, so onViewClicked tells them apart by the passed
        // view's id.
        target.onViewClicked(v);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_img, "field 'tvRightImg' and method 'onViewClicked'");
    target.tvRightImg = Utils.castView(view, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lvOrderList'", ListView.class);
    target.activityOrderCheckList = Utils.findRequiredViewAsType(source, R.id.activity_order_check_list, "field 'activityOrderCheckList'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing target first makes a second unbind throw IllegalStateException instead
    // of clearing the fields again.
    OrderCheckListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.lvOrderList = null;
    target.activityOrderCheckList = null;
    target.tvAmount = null;

    // The anonymous listeners capture the activity, so they are removed to keep the views from
    // referring to it after unbind.
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
  }
}
