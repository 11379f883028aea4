/*
 * Binds the views of an AddCookBookActivity layout to the activity's fields and sends clicks from
 * six of them (iv_left_img, tv_right_img, tv_category, ll_add_img, iv_add_food,
 * bt_delete_cookbook) to the activity's single onViewClicked method. The constructor looks up each
 * id under a root view, casts it to the field's declared type, and keeps each clickable view in a
 * private field. unbind uses those fields to null the activity's references and detach every
 * listener. unbind may run once per binding: it clears target first, and a second call throws.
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

public class AddCookBookActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind detects that
     * bindings were already cleared.
     */
    private AddCookBookActivity target;

    /**
     * Each of these fields, together with the one declared after the constructor, keeps one
     * clickable view so unbind can remove its listener without searching the layout again.
     */
    private View view7f09015a;
    private View view7f0905b1;
    private View view7f09052a;
    private View view7f0902be;
    private View view7f09019f;

    /**
     * Uses the window's decor view as the search root, so every id in the activity's content can
     * be found; setContentView must already have run or the required lookups fail.
     */
    @UiThread
    public AddCookBookActivity_ViewBinding(AddCookBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCookBookActivity_ViewBinding(final AddCookBookActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source; the description string names
        // the field and the method only for that error message.
        view = Utils.findRequiredView(source, R.id.iv_left_img, "field 'ivLeftImg' and method 'onViewClicked'");
        // castView fails if the found view is not an ImageView, so the layout type must match the
        // field type.
        target.ivLeftImg = Utils.castView(view, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
        view7f09015a = view;
        // DebouncingOnClickListener ignores a click that arrives while another debounced click is
        // still being handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click goes to the same method, which must tell the views apart by
                // p0's id.
                target.onViewClicked(p0);
            }
        });
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_img, "field 'tvRightImg' and method 'onViewClicked'");
        target.tvRightImg = Utils.castView(view, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
        view7f0905b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.etOrderListSearch = Utils.findRequiredViewAsType(source, R.id.et_order_list_search, "field 'etOrderListSearch'", ClearEditText.class);
        target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_category, "field 'tvCategory' and method 'onViewClicked'");
        target.tvCategory = Utils.castView(view, R.id.tv_category, "field 'tvCategory'", TextView.class);
        view7f09052a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_add_img, "field 'llAddImg' and method 'onViewClicked'");
        target.llAddImg = Utils.castView(view, R.id.ll_add_img, "field 'llAddImg'", LinearLayout.class);
        view7f0902be = view;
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
        view7f09019f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.activityAddCookBook = Utils.findRequiredViewAsType(source, R.id.activity_add_cook_book, "field 'activityAddCookBook'", LinearLayout.class);
        target.ivFoodImg = Utils.findRequiredViewAsType(source, R.id.iv_food_img, "field 'ivFoodImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_delete_cookbook, "field 'btDeleteCookbook' and method 'onViewClicked'");
        target.btDeleteCookbook = Utils.castView(view, R.id.bt_delete_cookbook, "field 'btDeleteCookbook'", Button.class);
        // This assigns the field declared after the constructor; as an instance field it is in
        // scope here regardless of where it is written.
        view7f09005b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvGreensName = Utils.findRequiredViewAsType(source, R.id.tv_greens_name, "field 'tvGreensName'", TextView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
        target.mTvCuisineName = Utils.findRequiredViewAsType(source, R.id.tv_cuisine_name, "field 'mTvCuisineName'", TextView.class);
        target.mTvGreensNumber = Utils.findRequiredViewAsType(source, R.id.tv_greens_number, "field 'mTvGreensNumber'", TextView.class);
        target.mTvIngredients = Utils.findRequiredViewAsType(source, R.id.tv_category_ingredients, "field 'mTvIngredients'", TextView.class);
    }

    /**
     * Holds the delete button so unbind can clear its click listener like the other five views.
     */
    private View view7f09005b;

    @Override
    @CallSuper
    public void unbind() {
        AddCookBookActivity target = this.target;
        // Guards against a second unbind, which would otherwise null fields of an activity it no
        // longer owns.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below so the binding cannot be reused even if a later step
        // throws.
        this.target = null;

        // Nulling every bound field drops the activity's references to the old views.
        target.ivLeftImg = null;
        target.tvTitleText = null;
        target.tvRightImg = null;
        target.rlTitle = null;
        target.etOrderListSearch = null;
        target.rlPhone = null;
        target.tvCategory = null;
        target.llAddImg = null;
        target.tvFoods = null;
        target.lvFoods = null;
        target.ivAddFood = null;
        target.activityAddCookBook = null;
        target.ivFoodImg = null;
        target.btDeleteCookbook = null;
        target.tvGreensName = null;
        target.tvCategoryName = null;
        target.mTvCuisineName = null;
        target.mTvGreensNumber = null;
        target.mTvIngredients = null;

        // Removing each listener drops the anonymous class that captured target, so the views no
        // longer reach the activity.
        view7f09015a.setOnClickListener(null);
        view7f09015a = null;
        view7f0905b1.setOnClickListener(null);
        view7f0905b1 = null;
        view7f09052a.setOnClickListener(null);
        view7f09052a = null;
        view7f0902be.setOnClickListener(null);
        view7f0902be = null;
        view7f09019f.setOnClickListener(null);
        view7f09019f = null;
        view7f09005b.setOnClickListener(null);
        view7f09005b = null;
    }
}
