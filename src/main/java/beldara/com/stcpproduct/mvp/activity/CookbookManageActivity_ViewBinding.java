/*
 * Connects CookbookManageActivity's annotated fields to views in its layout and forwards clicks on
 * the back arrow, add icon and search text to its onViewClicked. The constructor looks up each
 * view by id, failing with the quoted description if the view is missing or of the wrong type. It
 * keeps the three clickable views so unbind can later detach their listeners. unbind clears the
 * activity's view fields and listeners and may run only once per binding.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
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
import beldara.com.stcpproduct.widget.ClearEditText;

public class CookbookManageActivity_ViewBinding implements Unbinder {
  private CookbookManageActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131230922;

  private View view2131231207;

  private View view2131231208;

  @UiThread
  public CookbookManageActivity_ViewBinding(CookbookManageActivity target) {
    // Uses the window's decor view as the root, so lookups cover the activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CookbookManageActivity_ViewBinding(final CookbookManageActivity target, View source) {
    this.target = target;

    View view;
    // Views that also get a click listener are looked up with findRequiredView plus castView so
    // the raw view can be kept; the rest use findRequiredViewAsType directly.
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    view2131230922 = view;
    // The debouncing listener drops rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_img, "field 'tvRightImg' and method 'onViewClicked'");
    target.tvRightImg = Utils.castView(view, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etOrderListSearch = Utils.findRequiredViewAsType(source, R.id.et_order_list_search, "field 'etOrderListSearch'", ClearEditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view2131231208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lvCookbooks = Utils.findRequiredViewAsType(source, R.id.lv_cookbooks, "field 'lvCookbooks'", ListView.class);
    target.rcGreens = Utils.findRequiredViewAsType(source, R.id.rc_greens, "field 'rcGreens'", RecyclerView.class);
    target.activityCookbookManage = Utils.findRequiredViewAsType(source, R.id.activity_cookbook_manage, "field 'activityCookbookManage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CookbookManageActivity target = this.target;
    // Because target is cleared below, a second unbind throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.etOrderListSearch = null;
    target.rlPhone = null;
    target.tvSearch = null;
    target.lvCookbooks = null;
    target.rcGreens = null;
    target.activityCookbookManage = null;

    // Removing the listeners releases the anonymous listener objects, which hold a reference to
    // the activity.
    view2131230922.setOnClickListener(null);
    view2131230922 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131231208.setOnClickListener(null);
    view2131231208 = null;
  }
}
