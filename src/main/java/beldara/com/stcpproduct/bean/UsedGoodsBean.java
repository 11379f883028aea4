package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Frequently ordered goods, grouped by category.
 */
public class UsedGoodsBean {
    private List<GoodsItemsBean> items;

    public List<GoodsItemsBean> getItems() {
        return items;
    }
}
