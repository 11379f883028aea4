package beldara.com.stcpproduct.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for the date picker (RiLiDialog).
 */
public class DateUtil {

    /** Today as yyyy-MM-dd. */
    public static String getNowDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
