/*
 * Does day and month arithmetic with Calendar in the default time zone; each method uses its own
 * Calendar and returns a new Date.
 */
package seal;

import java.util.Calendar;
import java.util.Date;

/** Day and month arithmetic for the date pickers and query spans. */
public class CalendarUtil {

    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String weekdayName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // table, whose first entry is Sunday's label.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding past the month's end rolls over, so the 31st of a 31-day month plus 1 gives the
        // 1st of the next month; negative days go back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** First day of the date's month, 00:00:00.000. */
    public static Date monthStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Last millisecond of the date's month (an inclusive end). */
    public static Date monthEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(monthStart(date));
        calendar.add(Calendar.MONTH, 1);
        // Start of the next month minus 1 ms: for any day of a 30-day month this gives the 30th at
        // 23:59:59.999.
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static Date firstDayOfMonth(Date date) {
        return monthStart(date);
    }

    public static Date lastDayOfMonth(Date date) {
        return monthEnd(date);
    }
}
