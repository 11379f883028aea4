/*
 * Connects fourteen views of OrderEditListActivity to its fields and sends taps on seven of them
 * (delete, left image, right text, edit, speech input, document and common-goods buttons) to the
 * activity's onViewClicked. The constructor finds each view under the source view by resource id
 * and casts it to the field's type; a missing or wrongly typed view makes the Utils call throw,
 * with the quoted field description in its message. The seven clickable views are kept in fields
 * so unbind can remove their listeners; unbind clears every field and works only once.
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

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class OrderEditListActivity_ViewBinding implements Unbinder {
  private OrderEditListActivity target;

  /**
   * This field and the six like it hold the clickable views, so unbind can reach their listeners
   * after the activity's fields are cleared.
   */
  private View view2131296459;

  private View view2131296681;

  private View view2131296895;

  private View view2131296396;

  private View view2131296793;

  private View view2131296338;

  private View view2131296337;

  @UiThread
  public OrderEditListActivity_ViewBinding(OrderEditListActivity target) {
    // Searching from the decor view needs the activity's content view to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderEditListActivity_ViewBinding(final OrderEditListActivity target, View source) {
    this.target = target;

    View view;
    // Views that also take a click are found untyped first, so the same reference can get a
    // listener, then cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_delte, "field 'tvDelte' and method 'onViewClicked'");
    target.tvDelte = Utils.castView(view, R.id.tv_delte, "field 'tvDelte'", TextView.class);
    view2131296459 = view;
    // The debouncing listener drops a tap that arrives while an earlier one is pending, so rapid
    // taps across these views reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven handlers call the same method, so onViewClicked has to tell the sources apart
        // by the passed view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131296681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // The layout must declare this view as a SwipeMenuListView, otherwise the typed lookup throws.
    target.lvOrderList = Utils.findRequiredViewAsType(source, R.id.lv_order_list, "field 'lvOrderList'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speech_input, "field 'ivSpeechInput' and method 'onViewClicked'");
    target.ivSpeechInput = Utils.castView(view, R.id.iv_speech_input, "field 'ivSpeechInput'", ImageView.class);
    view2131296793 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views are only assigned to fields and get no listener.
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.llShowLayout = Utils.findRequiredViewAsType(source, R.id.ll_show_layout, "field 'llShowLayout'", LinearLayout.class);
    target.rlRootview = Utils.findRequiredViewAsType(source, R.id.rl_rootview, "field 'rlRootview'", RelativeLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_document, "field 'btDocument' and method 'onViewClicked'");
    target.btDocument = Utils.castView(view, R.id.bt_document, "field 'btDocument'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_common_goods, "field 'btCommonGoods' and method 'onViewClicked'");
    target.btCommonGoods = Utils.castView(view, R.id.bt_common_goods, "field 'btCommonGoods'", Button.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing target first makes a second unbind throw IllegalStateException.
    OrderEditListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping these views after unbind.
    target.tvDelte = null;
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.lvOrderList = null;
    target.tvEdit = null;
    target.ivSpeechInput = null;
    target.llEdit = null;
    target.llShowLayout = null;
    target.rlRootview = null;
    target.tvAmount = null;
    target.btDocument = null;
    target.btCommonGoods = null;

    // The anonymous listeners capture the activity, so each is removed before its view reference
    // is dropped.
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296681.setOnClickListener(null);
    view2131296681 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296793.setOnClickListener(null);
    view2131296793 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
