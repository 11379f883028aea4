/*
 * Connects SubmitCookBookOrderActivity's fields to views found under a root view and sends clicks
 * on the back image and the submit button to onViewClicked. The one-argument constructor uses the
 * window's decor view as that root. Each lookup fails if its id is missing or has the wrong type.
 * Both clickable views are kept so unbind can detach their listeners; unbind clears every
 * reference and may run only once.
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

public class SubmitCookBookOrderActivity_ViewBinding implements Unbinder {
  private SubmitCookBookOrderActivity target;

  /**
   * Held only so unbind can remove the listener from the iv_left_img view.
   */
  private View view2131230922;

  /**
   * Held only so unbind can remove the listener from the bt_submit view.
   */
  private View view2131230810;

  @UiThread
  public SubmitCookBookOrderActivity_ViewBinding(SubmitCookBookOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitCookBookOrderActivity_ViewBinding(final SubmitCookBookOrderActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131230922 = view;
    // The debouncing listener drops clicks that come too close together, so a fast double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.tvRightImg = Utils.findRequiredViewAsType(source, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.lvCanteens = Utils.findRequiredViewAsType(source, R.id.lv_canteens, "field 'lvCanteens'", ListView.class);
    // Same pattern as the back image: one lookup fills the field and also receives the click
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    view2131230810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activitySubmitCookBookOrder = Utils.findRequiredViewAsType(source, R.id.activity_submit_cook_book_order, "field 'activitySubmitCookBookOrder'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitCookBookOrderActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.lvCanteens = null;
    target.btSubmit = null;
    target.activitySubmitCookBookOrder = null;

    // Removing the listeners stops these views from keeping references to the activity after
    // unbinding.
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131230810.setOnClickListener(null);
    view2131230810 = null;
  }
}
