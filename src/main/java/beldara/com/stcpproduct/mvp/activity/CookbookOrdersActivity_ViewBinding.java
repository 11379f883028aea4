/*
 * Links CookbookOrdersActivity's annotated fields to views in its layout and sends clicks on the
 * left icon, the right text and the help icon to onViewClicked. The one-argument constructor
 * searches the window's decor view. unbind clears the target's view fields, detaches the three
 * click listeners, and may run only once.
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

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class CookbookOrdersActivity_ViewBinding implements Unbinder {
  private CookbookOrdersActivity target;

  /**
   * Holds the left icon only so that unbind can remove its click listener.
   */
  private View view2131230922;

  /**
   * Holds the right-hand text so that unbind can remove its click listener.
   */
  private View view2131231207;

  /**
   * Holds the help icon so that unbind can remove its click listener.
   */
  private View view2131230921;

  @UiThread
  public CookbookOrdersActivity_ViewBinding(CookbookOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CookbookOrdersActivity_ViewBinding(final CookbookOrdersActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131230922 = view;
    // DebouncingOnClickListener ignores clicks that follow one another too quickly, so rapid taps
    // reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_img, "field 'tvRightImg' and method 'onViewClicked'");
    target.tvRightImg = Utils.castView(view, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    view2131230921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvCanteens = Utils.findRequiredViewAsType(source, R.id.lv_canteens, "field 'lvCanteens'", ListView.class);
    target.activityCookbookOrders = Utils.findRequiredViewAsType(source, R.id.activity_cookbook_orders, "field 'activityCookbookOrders'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CookbookOrdersActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here instead of clearing
    // anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.calendarView = null;
    target.ivHelp = null;
    target.lvCanteens = null;
    target.activityCookbookOrders = null;

    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131230921.setOnClickListener(null);
    view2131230921 = null;
  }
}
