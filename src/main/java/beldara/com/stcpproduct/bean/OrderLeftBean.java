package beldara.com.stcpproduct.bean;

/**
 * One row of the canteen picker popup: its text and whether it is chosen.
 */
public class OrderLeftBean {
    private String str;
    private boolean on;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
