package beldara.com.stcpproduct.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * One page of the cookbook search (cookbook/pageCookbookList).
 */
public class CaiPuBean {
    private ResultBean result;
    private DataDTO data;

    public ResultBean getResult() {
        return result;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ItemsDTO> items = new ArrayList<>();

        public List<ItemsDTO> getItems() {
            return items;
        }

        /**
         * A found cookbook; shown in the cookbook grid, so it answers that grid's name and image.
         */
        public static class ItemsDTO extends CookBookCategoryBean.ItemsBeanX.ItemsBean {
            private int cookbookId;
            private String cookbookName;
            private String cookbookImageView;

            public int getCookbookId() {
                return cookbookId;
            }

            @Override
            public String getCookBookName() {
                return cookbookName;
            }

            @Override
            public String getImage() {
                return cookbookImageView;
            }
        }
    }
}
