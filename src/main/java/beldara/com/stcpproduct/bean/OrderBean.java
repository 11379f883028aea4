/*
 * Payload for an order update: order number, canteen id, the edited lines as UpdataOrderBean
 * objects, and deleted line ids carried as one string.
 */
package beldara.com.stcpproduct.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderBean {
    private String orderNo;
    private String canteenId;
    private ArrayList<UpdataOrderBean> items;

    public OrderBean() {

    }
    /**
     * Keeps the caller's ArrayList itself, so later changes to that list show up in this order.
     */
    public OrderBean(String orderNo, String canteenId, ArrayList<UpdataOrderBean> items, String deletedIds) {
        this.orderNo = orderNo;
        this.canteenId = canteenId;
        this.items = items;
        this.deletedIds = deletedIds;
    }

    /**
     * Same as above for a caller holding a plain List; the lines are copied into an ArrayList.
     */
    public OrderBean(String orderNo, String canteenId, List<UpdataOrderBean> items, String deletedIds) {
        // A null list stays null rather than becoming empty. Passing a bare null literal for items
        // matches both constructors and does not compile without a cast.
        this(orderNo, canteenId, items == null ? null : new ArrayList<>(items), deletedIds);
    }

    private String deletedIds;

    public String getDeletedIds() {
        return deletedIds;
    }

    public void setDeletedIds(String deletedIds) {
        this.deletedIds = deletedIds;
    }

    public ArrayList<UpdataOrderBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<UpdataOrderBean> items) {
        this.items = items;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCanteenId() {
        return canteenId;
    }

    public void setCanteenId(String canteenId) {
        this.canteenId = canteenId;
    }


}
