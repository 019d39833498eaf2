package helpers;

/** Message of the navigation classes for an argument type they cannot put in a Bundle. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    public static String unsupportedTypeMessage(Class<?> type, StringBuilder sb, String message) {
        return sb.append(type.getName()).append(message).toString();
    }

    public static String typeMessage(Class<?> type, StringBuilder sb, String message) {
        return unsupportedTypeMessage(type, sb, message);
    }

    public static String classMessage(Class<?> type, StringBuilder sb, String message) {
        return unsupportedTypeMessage(type, sb, message);
    }

    public static String buildClassMessage(Class<?> type, StringBuilder sb, String message) {
        return unsupportedTypeMessage(type, sb, message);
    }
}
