// Stand-in for SmartRefreshLayout 1.0.x (not served here): a header view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    void setRefreshing(boolean refreshing);
}
