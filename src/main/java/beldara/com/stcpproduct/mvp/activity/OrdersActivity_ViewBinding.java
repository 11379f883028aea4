/*
 * Binds the views of OrdersActivity, including a WeekView, a custom CalendarView, a date text, a
 * canteen list and the title bar, and sends clicks on the back, help, down, left-image and create
 * views to onViewClicked. Fields are filled in the constructor and cleared in unbind, which may be
 * called only once.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.widget.calendar.CalendarView;
import beldara.com.stcpproduct.widget.calendar.WeekView;

/**
 * Five view fields remember the clickable views so unbind can clear their listeners even after the
 * activity's fields are set to null.
 */
public class OrdersActivity_ViewBinding implements Unbinder {
  private OrdersActivity target;

  private View view2131230913;

  private View view2131230921;

  private View view2131230906;

  private View view2131230922;

  private View view2131231207;

  @UiThread
  public OrdersActivity_ViewBinding(OrdersActivity target) {
    // Uses the decor view as the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrdersActivity_ViewBinding(final OrdersActivity target, View source) {
    this.target = target;

    View view;
    // wvWeek and calendarView are typed to the custom calendar widgets; a view of another type
    // under these ids fails the lookup.
    target.wvWeek = Utils.findRequiredViewAsType(source, R.id.wv_week, "field 'wvWeek'", WeekView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarView'", CalendarView.class);
    // Clickable views are looked up once and then cast, because the same view both fills a field
    // and receives a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    view2131230913 = view;
    // All five listeners call the same onViewClicked, which has to tell the source apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    view2131230921 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is iv_Down with a capital D and must match the layout exactly.
    view = Utils.findRequiredView(source, R.id.iv_Down, "field 'ivDown' and method 'onViewClicked'");
    target.ivDown = Utils.castView(view, R.id.iv_Down, "field 'ivDown'", ImageButton.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131230922 = view;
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
    // Views that only fill a field take a single typed lookup and keep no extra reference here.
    target.lvCanteens = Utils.findRequiredViewAsType(source, R.id.lv_canteens, "field 'lvCanteens'", ListView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.ll_root_view, "field 'llRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersActivity target = this.target;
    // Throws on a second call because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are set to null so the activity keeps no views after unbinding.
    target.wvWeek = null;
    target.calendarView = null;
    target.ivBack = null;
    target.tvDate = null;
    target.ivHelp = null;
    target.ivDown = null;
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.lvCanteens = null;
    target.llRootView = null;

    // Each listener is removed before its reference is dropped, so the views stop holding the
    // activity through it.
    view2131230913.setOnClickListener(null);
    view2131230913 = null;
    view2131230921.setOnClickListener(null);
    view2131230921 = null;
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
  }
}
