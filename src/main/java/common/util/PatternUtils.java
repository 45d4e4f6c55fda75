/*
 * Finds the first regex match anywhere in a string, returning an empty string rather than null
 * when nothing matches.
 */
package common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtils {

    /**
     * The first part of text that regex matches, or "" when nothing matches.
     */
    public static String findMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
