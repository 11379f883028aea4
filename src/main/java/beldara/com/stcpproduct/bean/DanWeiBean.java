/*
 * Lists the units goods can be ordered in, each with an int id and a name.
 */
package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * All units goods can be ordered in.
 */
public class DanWeiBean {
    /**
     * Starts empty, so getUnitItems is non-null even when never assigned.
     */
    private List<UnitItemsBean> unitItems = new ArrayList<>();

    public List<UnitItemsBean> getUnitItems() {
        return unitItems;
    }

    public static class UnitItemsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
