/*
 * Binds the views of OrdersActivity2 by id and routes clicks on the back image, the create-order
 * text and the help icon to onViewClicked, then undoes all of it in unbind, which may run only
 * once.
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

/**
 * The three view fields keep the clickable views so unbind can remove their listeners after the
 * activity's own fields are cleared.
 */
public class OrdersActivity2_ViewBinding implements Unbinder {
  private OrdersActivity2 target;

  private View view2131230922;

  private View view2131231207;

  private View view2131230921;

  @UiThread
  public OrdersActivity2_ViewBinding(OrdersActivity2 target) {
    // With no source given the activity's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrdersActivity2_ViewBinding(final OrdersActivity2 target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once, naming the field, if the layout lacks the id or the view
    // has another type.
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131230922 = view;
    // The debouncing listener ignores rapid repeated clicks, so one tap cannot call onViewClicked
    // twice.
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
    target.lvCanteens = Utils.findRequiredViewAsType(source, R.id.lv_canteens, "field 'lvCanteens'", ListView.class);
    // The help icon has no field in the activity; only its listener is set, and this reference is
    // the only handle to it.
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    view2131230921 = view;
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
    OrdersActivity2 target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRootView = null;
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.calendarView = null;
    target.lvCanteens = null;

    // Listeners are removed so the views no longer reach the activity through them.
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131230921.setOnClickListener(null);
    view2131230921 = null;
  }
}
