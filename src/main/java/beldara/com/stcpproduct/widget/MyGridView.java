/*
 * A GridView subclass whose two constructors only pass their arguments on, so it behaves exactly
 * like GridView.
 */
package beldara.com.stcpproduct.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 图片网格 (检测报告页声明了它, 但没有用到).
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
