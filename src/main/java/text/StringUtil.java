/*
 * Joins strings with String.concat, which throws NullPointerException if either string is null.
 */
package text;

public final class StringUtil {
    private StringUtil() {}

    /** Joins two strings; used for per-device preference keys and SQL column lists. */
    public static String concat(String first, String second) {
        return first.concat(second);
    }
}
