/*
 * Connects a LoginActivity's fields to the views of its layout and later undoes that. The
 * constructor finds each required view by id and assigns it to the activity's fields. Only the
 * next button gets a debounced click listener, which calls the activity's onViewClicked, and that
 * button is also kept here so that unbind can detach its listener. unbind clears every field and
 * the listener, and a second call throws because the target has already been set to null.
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
import beldara.com.stcpproduct.widget.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Holds the next button so that unbind can remove its listener.
     */
    private View view2131230811;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binding against the decor view needs setContentView to have run first, or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The description text appears only in the exception thrown when the id is missing from
        // the layout or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.bt_to_next, "field 'btToNext' and method 'onViewClicked'");
        target.btToNext = Utils.castView(view, R.id.bt_to_next, "field 'btToNext'", Button.class);
        view2131230811 = view;
        // The debouncing listener lets only the first of several rapid clicks through, which keeps
        // a double tap from starting two permission requests or logins at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivLeftImg = Utils.findRequiredViewAsType(source, R.id.iv_left_img, "field 'ivLeftImg'", ImageView.class);
        target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
        target.tvRightImg = Utils.findRequiredViewAsType(source, R.id.tv_right_img, "field 'tvRightImg'", TextView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
        target.etPhoen = Utils.findRequiredViewAsType(source, R.id.et_phoen, "field 'etPhoen'", ClearEditText.class);
        target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", LinearLayout.class);
        target.ivAuthCodeImg = Utils.findRequiredViewAsType(source, R.id.iv_auth_code_img, "field 'ivAuthCodeImg'", ImageView.class);
        target.etAuthCode = Utils.findRequiredViewAsType(source, R.id.et_auth_code, "field 'etAuthCode'", ClearEditText.class);
        target.rlAuthCode = Utils.findRequiredViewAsType(source, R.id.rl_auth_code, "field 'rlAuthCode'", LinearLayout.class);
        target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared right after this check, so any later call to unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btToNext = null;
        target.ivLeftImg = null;
        target.tvTitleText = null;
        target.tvRightImg = null;
        target.rlTitle = null;
        target.ivPhone = null;
        target.etPhoen = null;
        target.rlPhone = null;
        target.ivAuthCodeImg = null;
        target.etAuthCode = null;
        target.rlAuthCode = null;
        target.llEdit = null;

        // Removing the listener ends the anonymous listener's hold on the activity through its
        // captured target.
        view2131230811.setOnClickListener(null);
        view2131230811 = null;
    }
}
