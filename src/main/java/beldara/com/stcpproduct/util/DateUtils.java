package beldara.com.stcpproduct.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具: the app passes dates around as "yyyy-MM-dd" strings.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd";

    private static SimpleDateFormat format() {
        // SimpleDateFormat is not thread-safe, so each call gets its own
        return new SimpleDateFormat(PATTERN, Locale.CHINA);
    }

    /**
     * 今天, "yyyy-MM-dd"
     */
    public static String getStringToday2() {
        return format().format(new Date());
    }

    /**
     * 明天, "yyyy-MM-dd"
     */
    public static String getOneDayAfter() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format().format(calendar.getTime());
    }

    /**
     * The given date written as "yyyy-MM-dd" (e.g. "2019-8-5" gives "2019-08-05").
     * A string that is not a date is returned unchanged.
     */
    public static String getDayForWeek(String date) {
        Date d = toDate2(date);
        return d == null ? date : format().format(d);
    }

    /**
     * "yyyy-MM-dd" (anything after the date, such as a time, is ignored) to a Date at 00:00;
     * null when the string is empty or not a date.
     */
    public static Date toDate2(String date) {
        if (date == null || date.trim().length() == 0) {
            return null;
        }
        try {
            return format().parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Date to "yyyy-MM-dd"
     */
    public static String toDate2(Date date) {
        return date == null ? "" : format().format(date);
    }

    /**
     * Days from the date to today: 1 = yesterday, 0 = today, -1 = tomorrow.
     * Integer.MIN_VALUE when the string is not a date.
     */
    public static int getGapCount(String date) {
        Date d = toDate2(date);
        if (d == null) {
            return Integer.MIN_VALUE;
        }
        return (int) (dayNumber(new Date()) - dayNumber(d));
    }

    /**
     * 今年, "yyyy"
     */
    public static String getStringToYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * 本月, "MM"
     */
    public static String getStringToMonth() {
        return String.format(Locale.CHINA, "%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * Today moved by the given number of months, "yyyy-MM-dd".
     */
    public static String getMonthAgo(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return format().format(calendar.getTime());
    }

    /**
     * The date ("yyyy-M-d", padded or not) moved by the given number of months, "yyyy-MM-dd".
     */
    public static String getMonthAgo(String date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDate2(date));
        calendar.add(Calendar.MONTH, months);
        return format().format(calendar.getTime());
    }

    /**
     * A month number (1-12) in Chinese numerals: "8" gives "八", "11" gives "十一".
     */
    public static String digitChangeCH(String number) {
        String[] digits = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        int n = Integer.parseInt(number.trim());
        if (n < 10) {
            return digits[n];
        }
        return "十" + digits[n % 10];
    }

    /**
     * Whether two dates are the same day, padded or not ("2019-08-05" equals "2019-8-5").
     */
    public static boolean isEquels(String date1, String date2) {
        Date d1 = toDate2(date1);
        Date d2 = toDate2(date2);
        return d1 != null && d1.equals(d2);
    }

    /**
     * Whether the month ("yyyy-M") is this month or later: the calendar shows at most next month,
     * so the month two after it needs no request.
     */
    public static boolean isRequest(String yearMonth) {
        String[] parts = yearMonth.split("-");
        Calendar now = Calendar.getInstance();
        int month = Integer.parseInt(parts[0]) * 12 + Integer.parseInt(parts[1]);
        return month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /**
     * 今天, "yyyy-MM-dd" (MealPlanActivity)
     */
    public static String getOneDay() {
        return getStringToday2();
    }

    /**
     * The weekday of a "yyyy-MM-dd" date, "星期一" to "星期日"; "" when it is not a date.
     */
    public static String getWeekOfDate(String date) {
        Date d = toDate2(date);
        if (d == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return days[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    // calendar day of a date as a day count, through UTC so a daylight-saving change does not shift it
    private static long dayNumber(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
    }
}
