/*
 * Lists an order's report images, each item holding only an image URL.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Test report images of an order.
 */
public class TuPianBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
