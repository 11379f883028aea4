/*
 * Lists per-day statuses for a month. Each day is a date string and an integer status, read
 * through getters only.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Cookbook-order status of each day of a month.
 */
public class CookBookOrderCalendarBean {
    /**
     * This list has no initial value, so it is null until assigned.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String date;
        private int status;

        public String getDate() {
            return date;
        }

        public int getStatus() {
            return status;
        }
    }
}
