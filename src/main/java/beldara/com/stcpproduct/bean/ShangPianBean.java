package beldara.com.stcpproduct.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of goods with the categories they belong to.
 */
public class ShangPianBean {
    private ResultBean result;
    // empty rather than null when the answer leaves it out; callers read it unchecked
    private List<CategoryItemsBean> categoryItems = new ArrayList<>();
    private List<ItemsBean> items;

    public ResultBean getResult() {
        return result;
    }

    public List<CategoryItemsBean> getCategoryItems() {
        return categoryItems;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Request status sent next to the data: success and a message for the user.
     */
    public static class ResultBean {
        private boolean success;
        private String message;

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class CategoryItemsBean {
        private int categoryId;
        private String categoryName;
        private int depth;

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getDepth() {
            return depth;
        }
    }

    /**
     * One goods item; travels in an Intent as Serializable. on marks it on screen.
     */
    public static class ItemsBean implements Serializable {
        private String goodsNo;
        private String goodsName;
        private String goodsSimpleNo;
        private String goodsType;
        private String unitId;
        private String unitType;
        private String unitName;
        private String sellerCode;
        private String price;
        private String priceStr;
        private String orderQty;
        private String remark;
        private String image;
        private String standardName;
        private boolean isCollected;
        private boolean on;

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSimpleNo() {
            return goodsSimpleNo;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getUnitType() {
            return unitType;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getSellerCode() {
            return sellerCode;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public String getOrderQty() {
            return orderQty;
        }

        public void setOrderQty(String orderQty) {
            this.orderQty = orderQty;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getImage() {
            return image;
        }

        public String getStandardName() {
            return standardName;
        }

        public boolean isIsCollected() {
            return isCollected;
        }

        public void setIsCollected(boolean collected) {
            isCollected = collected;
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            this.on = on;
        }
    }
}
