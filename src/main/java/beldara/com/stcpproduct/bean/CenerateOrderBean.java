/*
 * Holds what creating a cookbook order returns: the shared result and a list of goods lines with
 * their names, units, price and three quantities. Only orderQty, remark and the on flag have
 * setters, so a line's order quantity, note and selection can change in memory while the rest
 * stays as read. The settable orderQty and remark, together with customerCode, have same-named
 * fields in CenerateQueBean.
 */
package beldara.com.stcpproduct.bean;

import java.util.List;
import java.util.ArrayList;

/**
 * The goods a cookbook order needs (cookbookOrder/createOrder).
 */
public class CenerateOrderBean {
    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Starts empty, so the list is non-null even when never assigned.
         */
        private List<OrderGoodsListBean> orderGoodsList = new ArrayList<>();

        public List<OrderGoodsListBean> getOrderGoodsList() {
            return orderGoodsList;
        }

        /**
         * A goods line: what the menu uses, what is in stock and what to order.
         */
        public static class OrderGoodsListBean {
            /**
             * logicId is the line's only int id; goodsNo and customerCode are Strings.
             */
            private int logicId;
            private String goodsName;
            private String goodsNo;
            private String standardName;
            private String unitName;
            private String price;
            /**
             * usageQty, qty and orderQty are strings, so any total or difference between them
             * needs parsing first.
             */
            private String usageQty;
            private String qty;
            private String orderQty;
            private String remark;
            private String customerCode;
            /**
             * on starts false until set.
             */
            private boolean on;

            public int getLogicId() {
                return logicId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsNo() {
                return goodsNo;
            }

            public String getStandardName() {
                return standardName;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getPrice() {
                return price;
            }

            public String getUsageQty() {
                return usageQty;
            }

            public String getQty() {
                return qty;
            }

            public String getOrderQty() {
                return orderQty;
            }

            public void setOrderQty(String orderQty) {
                this.orderQty = orderQty;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCustomerCode() {
                return customerCode;
            }

            public boolean isOn() {
                return on;
            }

            public void setOn(boolean on) {
                this.on = on;
            }
        }
    }
}
