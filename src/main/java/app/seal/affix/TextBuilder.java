/*
 * Joins prefix, id and suffix into a builder the caller can extend.
 */
package app.seal.affix;

public final class TextBuilder {

    public static StringBuilder concat(String prefix, long id, String suffix) {
        return new StringBuilder().append(prefix).append(id).append(suffix);
    }
}
