package converter;

import java.util.Date;

/**
 * Room type converters: dates are stored as epoch milliseconds.
 */
public class Converters {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

}
