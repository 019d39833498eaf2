package seal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** JSON through Gson, dates as the server writes them ("yyyy-MM-dd HH:mm:ss"). */
public class JsonUtils {

    private static final Gson GSON = new GsonBuilder().setDateFormat(StringUtils.DATE_TIME_PATTERN).create();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
