// Stand-in for SmartRefreshLayout 1.0.x (not served here): a one-line text footer
// ("上拉加载更多" / "正在加载..." / "没有更多数据了").
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Text only, without the library's arrow and progress images; the spinner style is kept but never
 * read, where the library moves the footer by it.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {

    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    private boolean loading;
    private boolean finished;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight(DensityUtil.dp2px(50));
        updateText();
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        updateText();
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        this.finished = finished;
        updateText();
    }

    private void updateText() {
        if (finished) {
            setText("没有更多数据了");
        } else {
            setText(loading ? "正在加载..." : "上拉加载更多");
        }
    }
}
