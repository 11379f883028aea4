/*
 * Binds OrderMainActivity's title TextView from a view tree and clears it on unbind. The
 * one-argument constructor uses the window decor view, and a second unbind call throws
 * IllegalStateException.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;

public class OrderMainActivity_ViewBinding implements Unbinder {
  private OrderMainActivity target;

  @UiThread
  public OrderMainActivity_ViewBinding(OrderMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderMainActivity_ViewBinding(OrderMainActivity target, View source) {
    this.target = target;

    // Throws if tv_title_text is missing or is not a TextView.
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleText = null;
  }
}
