/*
 * Connects SettingActivity's annotated fields to the views under a root view, and forwards clicks
 * on four of them to onViewClicked. Those four clicks go through debouncing listeners. unbind
 * reverses this: it nulls every field, removes the four listeners and drops the target. Any later
 * unbind call throws.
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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private SettingActivity target;

  /**
   * The four clickable views are kept here so that unbind can remove their listeners.
   */
  private View ivLeftImgView;
  private View tvServicePhoneView;
  private View btCheckUpdateView;
  private View rlLoginOutView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so it must be called after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this field and method if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    ivLeftImgView = view;
    // The debouncing listener ignores extra clicks until the current one has been handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast to the field's type in one step.
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.tvRightImg = Utils.findRequiredViewAsType(source, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvNotescontact = Utils.findRequiredViewAsType(source, R.id.tv_notescontact, "field 'tvNotescontact'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_service_phone, "field 'tvServicePhone' and method 'onViewClicked'");
    target.tvServicePhone = Utils.castView(view, R.id.tv_service_phone, "field 'tvServicePhone'", TextView.class);
    tvServicePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlNotescontact = Utils.findRequiredViewAsType(source, R.id.rl_notescontact, "field 'rlNotescontact'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_check_update, "field 'btCheckUpdate' and method 'onViewClicked'");
    target.btCheckUpdate = Utils.castView(view, R.id.bt_check_update, "field 'btCheckUpdate'", Button.class);
    btCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A required view: a missing id or a different widget type fails here rather than later.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.rlCheckUpdate = Utils.findRequiredViewAsType(source, R.id.rl_check_update, "field 'rlCheckUpdate'", RelativeLayout.class);
    target.tvLoginOut = Utils.findRequiredViewAsType(source, R.id.tv_login_out, "field 'tvLoginOut'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_login_out, "field 'rlLoginOut' and method 'onViewClicked'");
    target.rlLoginOut = Utils.castView(view, R.id.rl_login_out, "field 'rlLoginOut'", RelativeLayout.class);
    rlLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.activitySetting = Utils.findRequiredViewAsType(source, R.id.activity_setting, "field 'activitySetting'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, since the target and the views are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.tvNotescontact = null;
    target.tvServicePhone = null;
    target.rlNotescontact = null;
    target.btCheckUpdate = null;
    target.tvVersion = null;
    target.rlCheckUpdate = null;
    target.tvLoginOut = null;
    target.rlLoginOut = null;
    target.activitySetting = null;

    // Removing the listeners stops the views from keeping the activity reachable through the click
    // callbacks.
    ivLeftImgView.setOnClickListener(null);
    ivLeftImgView = null;
    tvServicePhoneView.setOnClickListener(null);
    tvServicePhoneView = null;
    btCheckUpdateView.setOnClickListener(null);
    btCheckUpdateView = null;
    rlLoginOutView.setOnClickListener(null);
    rlLoginOutView = null;
  }
}
