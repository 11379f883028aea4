/*
 * Connects VersionUploadActivity's tvPhone and btDownload fields to views under a root view, the
 * window's decor view by default, and sends debounced btDownload clicks to onViewClicked. The
 * button is kept in view2131230804 so unbind can remove its listener. unbind nulls both fields and
 * throws if called a second time.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;

public class VersionUploadActivity_ViewBinding implements Unbinder {
  private VersionUploadActivity target;

  private View view2131230804;

  @UiThread
  public VersionUploadActivity_ViewBinding(VersionUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionUploadActivity_ViewBinding(final VersionUploadActivity target, View source) {
    this.target = target;

    View view;
    // tvPhone gets no listener; a missing or wrongly typed view fails at this lookup.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_download, "field 'btDownload' and method 'onViewClicked'");
    target.btDownload = Utils.castView(view, R.id.bt_download, "field 'btDownload'", Button.class);
    view2131230804 = view;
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
    VersionUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.btDownload = null;

    // Detaching the listener stops the button from keeping a reference to the activity.
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
  }
}
