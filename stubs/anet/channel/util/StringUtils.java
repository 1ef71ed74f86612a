// Stand-in for the push network library's string helper (anet.channel.util.StringUtils).
package anet.channel.util;

public class StringUtils {
    /** null, empty or only white space */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
