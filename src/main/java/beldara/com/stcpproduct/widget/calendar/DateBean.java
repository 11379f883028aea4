package beldara.com.stcpproduct.widget.calendar;

/**
 * 月历中的一格: 公历日期和它所属的月份.
 */
public class DateBean {
    /** 前一个月的补位日期 */
    public static final int TYPE_LAST = 0;
    /** 本月日期 */
    public static final int TYPE_CURRENT = 1;
    /** 下一个月的补位日期 */
    public static final int TYPE_NEXT = 2;

    private final int[] solar;
    private final int type;

    public DateBean(int year, int month, int day, int type) {
        this.solar = new int[]{year, month, day};
        this.type = type;
    }

    /** {year, month, day}, month 1-12 */
    public int[] getSolar() {
        return solar;
    }

    /** 0 = day of the previous month, 1 = day of the shown month, 2 = day of the next month */
    public int getType() {
        return type;
    }
}
