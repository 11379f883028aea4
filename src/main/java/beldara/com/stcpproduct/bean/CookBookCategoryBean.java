package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Cookbook categories, each with its cookbooks when asked for.
 */
public class CookBookCategoryBean {
    private List<ItemsBeanX> items;

    public List<ItemsBeanX> getItems() {
        return items;
    }

    /**
     * One category. select is a screen flag only.
     */
    public static class ItemsBeanX {
        private int id;
        private String name;
        // empty rather than null when the answer leaves it out; callers read it unchecked
        private List<ItemsBean> items = new ArrayList<>();
        private boolean select;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * One cookbook. select is a screen flag only.
         */
        public static class ItemsBean {
            private int cookBookId;
            private String cookBookName;
            private String image;
            private boolean select;

            public int getCookBookId() {
                return cookBookId;
            }

            public String getCookBookName() {
                return cookBookName;
            }

            public String getImage() {
                return image;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
