/*
 * Binds the views of an AddCookBook2Activity layout to the activity's fields and sends clicks on
 * seven of them to the activity's onViewClicked. The constructor looks up each id under a root
 * view and casts it to its field's type. For clickable views it also keeps the view so that unbind
 * can clear its listener later. unbind nulls every bound field and listener and may run only once.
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
import beldara.com.stcpproduct.widget.ClearEditText;

public class AddCookBook2Activity_ViewBinding implements Unbinder {
  private AddCookBook2Activity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners; the typed fields on
   * target are cleared separately.
   */
  private View ivLeftImgView;
  private View tvRightImgView;
  private View tvCategoryView;
  private View llAddImgView;
  private View ivAddFoodView;
  private View ivAddCategoryView;
  private View btDeleteCookbookView;

  /**
   * Uses the window's decor view as the root, so every id must be in the activity's current
   * content; call it after setContentView.
   */
  @UiThread
  public AddCookBook2Activity_ViewBinding(AddCookBook2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root under which each id is searched; findRequiredView throws when an id is
   * missing and names the field in its message.
   */
  @UiThread
  public AddCookBook2Activity_ViewBinding(final AddCookBook2Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
    target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
    ivLeftImgView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onViewClicked, which has to tell the views apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });
    // Views that are not clickable use findRequiredViewAsType, which finds and casts in one step
    // and keeps no local reference.
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_img, "field 'tvRightImg' and method 'onViewClicked'");
    target.tvRightImg = Utils.castView(view, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
    tvRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // This id is cast to ClearEditText, so the layout must use that widget there or the cast
    // fails.
    target.etOrderListSearch = Utils.findRequiredViewAsType(source, R.id.et_order_list_search, "field 'etOrderListSearch'", ClearEditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
    target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
    tvCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvImgTips = Utils.findRequiredViewAsType(source, R.id.tv_img_tips, "field 'tvImgTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_add_img, "field 'llAddImg' and method 'onViewClicked'");
    target.llAddImg = Utils.castView(view, R.id.ll_add_img, "field 'llAddImg'", LinearLayout.class);
    llAddImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFoods = Utils.findRequiredViewAsType(source, R.id.tv_foods, "field 'tvFoods'", TextView.class);
    target.lvFoods = Utils.findRequiredViewAsType(source, R.id.lv_foods, "field 'lvFoods'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_food, "field 'ivAddFood' and method 'onViewClicked'");
    target.ivAddFood = Utils.castView(view, R.id.iv_add_food, "field 'ivAddFood'", ImageView.class);
    ivAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityAddCookBook = Utils.findRequiredViewAsType(source, R.id.activity_add_cook_book, "field 'activityAddCookBook'", LinearLayout.class);
    target.ivFoodImg = Utils.findRequiredViewAsType(source, R.id.iv_food_img, "field 'ivFoodImg'", ImageView.class);
    target.etAddCategory = Utils.findRequiredViewAsType(source, R.id.et_add_category, "field 'etAddCategory'", ClearEditText.class);
    target.llAddCategory = Utils.findRequiredViewAsType(source, R.id.ll_add_category, "field 'llAddCategory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_category, "field 'ivAddCategory' and method 'onViewClicked'");
    target.ivAddCategory = Utils.castView(view, R.id.iv_add_category, "field 'ivAddCategory'", ImageView.class);
    ivAddCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlFoodImg = Utils.findRequiredViewAsType(source, R.id.rl_food_img, "field 'rlFoodImg'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_delete_cookbook, "field 'btDeleteCookbook' and method 'onViewClicked'");
    target.btDeleteCookbook = Utils.castView(view, R.id.bt_delete_cookbook, "field 'btDeleteCookbook'", Button.class);
    btDeleteCookbookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvGreensName = Utils.findRequiredViewAsType(source, R.id.tv_greens_name, "field 'tvGreensName'", TextView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCookBook2Activity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's references to its views.
    target.ivLeftImg = null;
    target.tvTitleText = null;
    target.tvRightImg = null;
    target.rlTitle = null;
    target.etOrderListSearch = null;
    target.rlPhone = null;
    target.tvCategory = null;
    target.tvImgTips = null;
    target.llAddImg = null;
    target.tvFoods = null;
    target.lvFoods = null;
    target.ivAddFood = null;
    target.activityAddCookBook = null;
    target.ivFoodImg = null;
    target.etAddCategory = null;
    target.llAddCategory = null;
    target.ivAddCategory = null;
    target.rlFoodImg = null;
    target.btDeleteCookbook = null;
    target.tvGreensName = null;
    target.tvCategoryName = null;

    // Removing the listeners drops the references that the anonymous classes hold to target, so
    // views that outlive the activity do not keep it alive.
    ivLeftImgView.setOnClickListener(null);
    ivLeftImgView = null;
    tvRightImgView.setOnClickListener(null);
    tvRightImgView = null;
    tvCategoryView.setOnClickListener(null);
    tvCategoryView = null;
    llAddImgView.setOnClickListener(null);
    llAddImgView = null;
    ivAddFoodView.setOnClickListener(null);
    ivAddFoodView = null;
    ivAddCategoryView.setOnClickListener(null);
    ivAddCategoryView = null;
    btDeleteCookbookView.setOnClickListener(null);
    btDeleteCookbookView = null;
  }
}
