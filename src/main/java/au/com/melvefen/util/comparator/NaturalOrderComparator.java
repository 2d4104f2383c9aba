/*
 * Compares strings in natural order by walking both with separate indexes, so a digit run in one
 * string is matched against a digit run of any length in the other. Digit runs are compared as
 * numbers by compareNumbers, and other characters are compared ignoring case. Strings still equal
 * after that fall back to String.compareTo.
 */
package au.com.melvefen.util.comparator;

import java.util.Comparator;

/**
 * Orders strings as people read them: runs of digits compare by their number, so "T2" comes
 * before "T10". Other characters compare ignoring case; strings that differ only in case or in
 * leading zeros are then ordered by their plain text. Null comes first.
 */
public class NaturalOrderComparator implements Comparator<String> {

    /**
     * Holds no state, so one instance serves all callers.
     */
    private static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();

    public static NaturalOrderComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int endA = digitRunEnd(a, i);
                int endB = digitRunEnd(b, j);
                // For "T2" against "T10", the runs "2" and "10" differ in length, so the result is
                // -1.
                int result = compareNumbers(a.substring(i, endA), b.substring(j, endB));
                if (result != 0) {
                    return result;
                }
                i = endA;
                j = endB;
            } else {
                int result = Character.compare(Character.toLowerCase(ca), Character.toLowerCase(cb));
                if (result != 0) {
                    return result;
                }
                i++;
                j++;
            }
        }
        // A string with characters left over sorts later, so "a" comes before "a1".
        if (i < a.length() || j < b.length()) {
            return i < a.length() ? 1 : -1;
        }
        // Breaks ties such as "a01" against "a1", or "A" against "a".
        return a.compareTo(b);
    }

    private static int digitRunEnd(String s, int start) {
        int end = start;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        return end;
    }

    private static int compareNumbers(String a, String b) {
        String x = stripLeadingZeros(a);
        String y = stripLeadingZeros(b);
        // Compares by length and then by text without parsing, so digit runs of any length work.
        if (x.length() != y.length()) {
            return x.length() < y.length() ? -1 : 1;
        }
        return x.compareTo(y);
    }

    private static String stripLeadingZeros(String s) {
        int i = 0;
        // Stops before the last character, so "000" becomes "0" rather than an empty string.
        while (i < s.length() - 1 && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }
}
