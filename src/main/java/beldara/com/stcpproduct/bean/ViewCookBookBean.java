/*
 * Holds one cookbook: id, name, category id and name, image, and its ingredient lines with goods,
 * unit and a dosage range. Every field is read-only, with ids kept as strings at the cookbook
 * level and ints for goodsType and unitId on each line.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * A cookbook with its ingredient lines.
 */
public class ViewCookBookBean {
    private String id;
    private String cookbookName;
    private String categoryId;
    private String categoryName;
    private String image;
    /**
     * No initializer, so it may be null for a cookbook without lines.
     */
    private List<ItemsBean> items;

    public String getId() {
        return id;
    }

    public String getCookbookName() {
        return cookbookName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One ingredient line of the cookbook; its own id is a string, separate from goodsNo.
     */
    public static class ItemsBean {
        private String id;
        private String goodsNo;
        private String goodsName;
        private int goodsType;
        private int unitId;
        /**
         * Lower dosage bound as text; with maxDosage it forms a range, and nothing here checks
         * that the minimum is not above the maximum.
         */
        private String minDosage;
        private String maxDosage;

        public String getId() {
            return id;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public int getUnitId() {
            return unitId;
        }

        public String getMinDosage() {
            return minDosage;
        }

        public String getMaxDosage() {
            return maxDosage;
        }
    }
}
