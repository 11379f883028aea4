package beldara.com.stcpproduct.util.pulltorefresh;

/**
 * Callbacks of PullToRefreshLayout: refresh() after a pull down past the header,
 * loadMore() after a pull up past the footer. The caller ends each with
 * finishRefresh() / finishLoadMore().
 */
public interface BaseRefreshListener {

    /** 下拉刷新 */
    void refresh();

    /** 上拉加载更多 */
    void loadMore();
}
