package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods categories and units offered when adding own goods.
 */
public class GoodsCategoryBean {
    // empty rather than null when the answer leaves it out; callers read it unchecked
    private List<ItemsBean> items = new ArrayList<>();
    // empty rather than null when the answer leaves it out; callers read it unchecked
    private List<UnitItemsBean> unitItems = new ArrayList<>();

    public List<ItemsBean> getItems() {
        return items;
    }

    public List<UnitItemsBean> getUnitItems() {
        return unitItems;
    }

    public static class ItemsBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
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
