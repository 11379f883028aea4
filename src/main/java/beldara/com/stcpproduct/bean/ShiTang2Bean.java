/*
 * Lists the buyer's canteens as id and name pairs, with read-only access.
 */
package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's canteens (older answer shape).
 */
public class ShiTang2Bean {
    /**
     * Starts as an empty list, so a bean that was never filled still returns a list, not null.
     */
    private List<CanteensBean> canteens = new ArrayList<>();

    public List<CanteensBean> getCanteens() {
        return canteens;
    }

    public static class CanteensBean {
        private int canteenId;
        private String canteenName;

        public int getCanteenId() {
            return canteenId;
        }

        public String getCanteenName() {
            return canteenName;
        }
    }
}
