package beldara.com.stcpproduct.bean;

/**
 * Remark of one canteen sent with submitCart (remarkItems).
 */
public class ReamkBean {
    private int canteenId;
    private String remark;
    // client only: the remark box is open
    private boolean on;

    public int getCanteenId() {
        return canteenId;
    }

    public void setCanteenId(int canteenId) {
        this.canteenId = canteenId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
