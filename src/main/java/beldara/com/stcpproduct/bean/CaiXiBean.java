/*
 * Wraps the user's cuisines with the shared result. Each cuisine is a String id and a name, and
 * both can be set.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * The user's cuisines (cookbook/getCookbookCuisineList).
 */
public class CaiXiBean {
    private ResultBean result;
    /**
     * Starts empty, so getData gives a list even when data is never assigned.
     */
    private List<DataBean> data = new ArrayList<>();

    public ResultBean getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * cuisineId is a String, the same type as the cuisineId fields in CaiPuXqBean and
         * CaiPinNameBean.
         */
        private String cuisineId;
        private String cuisineName;

        public String getCuisineId() {
            return cuisineId;
        }

        public void setCuisineId(String cuisineId) {
            this.cuisineId = cuisineId;
        }

        public String getCuisineName() {
            return cuisineName;
        }

        public void setCuisineName(String cuisineName) {
            this.cuisineName = cuisineName;
        }
    }
}
