/*
 * Appends three strings to a StringBuilder in the given order; a null part appears as the text
 * "null".
 */
package app.seal.device;

/**
 * 静态辅助方法，用于复用StringBuilder append逻辑。
 */
public final class StringBuilders {

    /**
     * 依次向StringBuilder追加三段字符串。
     */
    public static void append(StringBuilder sb, String part1, String part2, String part3) {
        sb.append(part1);
        sb.append(part2);
        sb.append(part3);
    }
}
