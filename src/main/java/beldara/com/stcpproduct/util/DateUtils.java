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
