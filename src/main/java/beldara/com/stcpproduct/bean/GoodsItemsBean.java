/*
 * Groups goods under one category name, such as the sample's six dishes, together with an isAddAll
 * flag. Each entry in the list is a VarietyBean carrying the same keys as the sample objects.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;

public class GoodsItemsBean {

    /**
     * isAddAll : true
     * name : 荤菜类
     * items : [{"actualQty":null,"remark":null,"unitName":"份","categoryId":11,"orderGoodsNo":null,"goodsNo":"2-1-11-1-1-1001","goodsName":"双汁椒椒肉","orderQty":null,"goodsType":2,"goodsSimpleNo":"2-1-11-1-1-1001","unitId":1,"unitItems":[{"id":1,"name":"份"}],"id":1},{"actualQty":null,"remark":null,"unitName":"份","categoryId":11,"orderGoodsNo":null,"goodsNo":"2-1-11-2-2-1002","goodsName":"金蒜烩鸡","orderQty":null,"goodsType":2,"goodsSimpleNo":"2-1-11-2-2-1002","unitId":1,"unitItems":[{"id":1,"name":"份"}],"id":2},{"actualQty":null,"remark":null,"unitName":"份","categoryId":11,"orderGoodsNo":null,"goodsNo":"2-1-11-3-2-1003","goodsName":"咔滋薯仔鸭","orderQty":null,"goodsType":2,"goodsSimpleNo":"2-1-11-3-2-1003","unitId":1,"unitItems":[{"id":1,"name":"份"}],"id":3},{"actualQty":null,"remark":null,"unitName":"份","categoryId":11,"orderGoodsNo":null,"goodsNo":"2-1-11-4-3-1004","goodsName":"黄焖鸭腿","orderQty":null,"goodsType":2,"goodsSimpleNo":"2-1-11-4-3-1004","unitId":1,"unitItems":[{"id":1,"name":"份"}],"id":4},{"actualQty":null,"remark":null,"unitName":"份","categoryId":11,"orderGoodsNo":null,"goodsNo":"2-1-11-5-2-1005","goodsName":"酸椒啤酒鸭","orderQty":null,"goodsType":2,"goodsSimpleNo":"2-1-11-5-2-1005","unitId":1,"unitItems":[{"id":1,"name":"份"}],"id":5},{"actualQty":null,"remark":null,"unitName":"份","categoryId":11,"orderGoodsNo":null,"goodsNo":"2-1-11-6-3-1006","goodsName":"本瓦盖煲","orderQty":null,"goodsType":2,"goodsSimpleNo":"2-1-11-6-3-1006","unitId":1,"unitItems":[{"id":1,"name":"份"}],"id":6}]
     */

    private boolean isAddAll;
    private String name;
    /**
     * Holds VarietyBean entries; a list that was never set stays null, so check it before
     * iterating.
     */
    private List<VarietyBean> items;

    /**
     * The field is named isAddAll but its accessors are isAddAll and setAddAll. Bean-style
     * property naming therefore gives addAll, while a field-based mapper uses isAddAll, the key
     * shown in the sample.
     */
    public boolean isAddAll() {
        return isAddAll;
    }

    public void setAddAll(boolean addAll) {
        isAddAll = addAll;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<VarietyBean> getItems() {
        return items;
    }

    public void setItems(List<VarietyBean> items) {
        this.items = items;
    }

}
