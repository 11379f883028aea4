/*
 * Holds the user's notice settings: the shared result plus one item of seven integer switches,
 * each for one kind of order or daily or monthly event. The class has only getters, so nothing
 * here changes a switch.
 */
package beldara.com.stcpproduct.bean;

/**
 * The user's notice switches: each is 1 when on.
 */
public class AccountNoticeSettingBean {
    private ResultBean result;
    private ItemBean item;

    public ResultBean getResult() {
        return result;
    }

    public ItemBean getItem() {
        return item;
    }

    /**
     * Each switch is a plain int, so one that is never assigned reads 0, that is off.
     */
    public static class ItemBean {
        private int orderPass;
        private int orderReturn;
        private int orderTake;
        private int orderSendback;
        private int dailyCreate;
        private int dailyCallback;
        private int monthCreate;

        public int getOrderPass() {
            return orderPass;
        }

        public int getOrderReturn() {
            return orderReturn;
        }

        public int getOrderTake() {
            return orderTake;
        }

        public int getOrderSendback() {
            return orderSendback;
        }

        public int getDailyCreate() {
            return dailyCreate;
        }

        public int getDailyCallback() {
            return dailyCallback;
        }

        public int getMonthCreate() {
            return monthCreate;
        }
    }
}
