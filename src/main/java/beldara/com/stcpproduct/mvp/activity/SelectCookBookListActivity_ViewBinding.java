/*
 * Connects SelectCookBookListActivity's annotated fields to views in its layout and routes taps on
 * the back icon and the save text to onViewClicked. The one-argument constructor searches the
 * window's decor view. The two-argument constructor looks up each required view by id, casts it to
 * the field's type, and keeps the two clickable views so unbind can detach their listeners. unbind
 * nulls every field and may run only once.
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

public class SelectCookBookListActivity_ViewBinding implements Unbinder {
  private SelectCookBookListActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view.
   */
  private View ivLeftImgView;
  private View tvRightImgView;

  @UiThread
  public SelectCookBookListActivity_ViewBinding(SelectCookBookListActivity target) {
    // Uses the whole window's decor view as the search root, so the content view must already be
    // set. onCreate calls setContentView before ButterKnife.bind for this reason.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCookBookListActivity_ViewBinding(final SelectCookBookListActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view yields a message
    // pointing at both.
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    ivLeftImgView = view;
    // The tap is forwarded through doClick. Both clickable views share onViewClicked, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_img, "field 'tvRightImg' and method 'onViewClicked'");
    target.tvRightImg = Utils.castView(view, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    tvRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.etOrderListSearch = Utils.findRequiredViewAsType(source, R.id.et_order_list_search, "field 'etOrderListSearch'", ClearEditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", LinearLayout.class);
    target.lvCookbooks = Utils.findRequiredViewAsType(source, R.id.lv_cookbooks, "field 'lvCookbooks'", ListView.class);
    target.rcGreens = Utils.findRequiredViewAsType(source, R.id.rc_greens, "field 'rcGreens'", RecyclerView.class);
    target.activitySelectCookBookList = Utils.findRequiredViewAsType(source, R.id.activity_select_cook_book_list, "field 'activitySelectCookBookList'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCookBookListActivity target = this.target;
    // A second unbind call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.tvSearch = null;
    target.etOrderListSearch = null;
    target.rlPhone = null;
    target.lvCookbooks = null;
    target.rcGreens = null;
    target.activitySelectCookBookList = null;

    // Clearing the listeners stops these views from referencing the activity after unbinding.
    ivLeftImgView.setOnClickListener(null);
    ivLeftImgView = null;
    tvRightImgView.setOnClickListener(null);
    tvRightImgView = null;
  }
}
