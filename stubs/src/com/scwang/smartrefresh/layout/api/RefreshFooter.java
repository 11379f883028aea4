// Stand-in for SmartRefreshLayout 1.0.x (not served here): a footer view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setLoading(boolean loading);

    void setLoadmoreFinished(boolean finished);
}
