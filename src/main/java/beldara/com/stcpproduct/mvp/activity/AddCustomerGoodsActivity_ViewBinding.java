/*
 * Binds AddCustomerGoodsActivity's layout views to its fields and sends clicks from five of them
 * (view, tv_cancel, tv_affirm, ll_classify, ll_units) to the activity's onViewClicked, matching
 * the ids in its @OnClick list. Clickable views are also kept in private fields so unbind can
 * detach their listeners; bt_cancel and bt_affirm are bound as fields only and get no listener
 * here. unbind nulls target first, so a second call throws.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.widget.ClearEditText;

public class AddCustomerGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private AddCustomerGoodsActivity target;

    /**
     * These five fields keep the clickable views so unbind can remove their listeners directly.
     */
    private View viewItemView;
    private View tvCancelView;
    private View tvAffirmView;
    private View llClassifyView;
    private View llUnitsView;

    @UiThread
    public AddCustomerGoodsActivity_ViewBinding(AddCustomerGoodsActivity target) {
        // The decor view is the search root, so this constructor needs setContentView to have run
        // first or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCustomerGoodsActivity_ViewBinding(final AddCustomerGoodsActivity target, View source) {
        this.target = target;

        View view;
        // The field is a plain View, so the found view is stored without a cast.
        view = Utils.findRequiredView(source, R.id.view, "field 'view' and method 'onViewClicked'");
        target.view = view;
        viewItemView = view;
        // Debounced, so a rapid second tap while a click is still being handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_affirm, "field 'tvAffirm' and method 'onViewClicked'");
        target.tvAffirm = Utils.castView(view, R.id.tv_affirm, "field 'tvAffirm'", TextView.class);
        tvAffirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Required lookups throw if an id is missing, which makes a layout and field mismatch fail
        // at bind time rather than on first use.
        target.tvAddOrderName = Utils.findRequiredViewAsType(source, R.id.tv_add_order_name, "field 'tvAddOrderName'", TextView.class);
        target.tvClassify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tvClassify'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_classify, "field 'llClassify' and method 'onViewClicked'");
        target.llClassify = Utils.castView(view, R.id.ll_classify, "field 'llClassify'", LinearLayout.class);
        llClassifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_units, "field 'llUnits' and method 'onViewClicked'");
        target.llUnits = Utils.castView(view, R.id.ll_units, "field 'llUnits'", LinearLayout.class);
        llUnitsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etStandard = Utils.findRequiredViewAsType(source, R.id.et_standard, "field 'etStandard'", ClearEditText.class);
        target.llStandard = Utils.findRequiredViewAsType(source, R.id.ll_standard, "field 'llStandard'", LinearLayout.class);
        // These buttons get no listener here, so their clicks never reach onViewClicked through
        // this binding.
        target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
        target.btAffirm = Utils.findRequiredViewAsType(source, R.id.bt_affirm, "field 'btAffirm'", Button.class);
        target.addCustomerView = Utils.findRequiredViewAsType(source, R.id.add_customer_view, "field 'addCustomerView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCustomerGoodsActivity target = this.target;
        // A repeated unbind fails here instead of touching an activity it has already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the old views.
        target.view = null;
        target.tvCancel = null;
        target.tvAffirm = null;
        target.tvAddOrderName = null;
        target.tvClassify = null;
        target.llClassify = null;
        target.tvUnit = null;
        target.llUnits = null;
        target.etStandard = null;
        target.llStandard = null;
        target.btCancel = null;
        target.btAffirm = null;
        target.addCustomerView = null;

        // Clearing each listener drops the anonymous class that captured target, so the views no
        // longer reach the activity.
        viewItemView.setOnClickListener(null);
        viewItemView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        tvAffirmView.setOnClickListener(null);
        tvAffirmView = null;
        llClassifyView.setOnClickListener(null);
        llClassifyView = null;
        llUnitsView.setOnClickListener(null);
        llUnitsView = null;
    }
}
