package au.com.melvefen.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static string, byte array and text file helpers. All methods accept null where a string is
 * expected unless stated otherwise.
 */
public class StringUtils {

    /** Start sentinels of magnetic stripe tracks: '%' for track 1, ';' for tracks 2 and 3. */
    private static final String SWIPE_CARD_MARKERS = "%;";

    /** End sentinel of a magnetic stripe track. */
    private static final char SWIPE_CARD_END = '?';

    /** Characters Windows does not allow in a file name. */
    private static final String WINDOWS_FILE_NAME_CHARS = "\\/:*?\"<>|";

    private StringUtils() {
    }

    // ------------------------------------------------------------------ tests

    /**
     * True for null or the empty string. Whitespace is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * True when the string has at least one character and every character is a digit. No sign
     * and no decimal point.
     */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!isNumeric(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNumeric(char c) {
        return Character.isDigit(c);
    }

    /**
     * True when every character is a letter or a digit. The empty string passes; null does not.
     */
    public static boolean isAlphaNumeric(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isLetterOrDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * As {@link #isAlphaNumeric(String)}, with spaces also allowed.
     */
    public static boolean isAlphaNumericIncludingSpace(String s) {
        return s != null && isAlphaNumeric(s.replace(" ", ""));
    }

    /**
     * True when the string is not empty and each of its characters may be part of a Java
     * identifier.
     */
    public static boolean isValidJavaIdentifierChars(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isJavaIdentifierPart(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a byte order mark, either as one character or as one of the three characters a
     * UTF-8 byte order mark gives when read as ISO-8859-1.
     */
    public static boolean isUTFCharacter(char c) {
        return c == '\uFEFF' || c == '\uFFFE' || c == '\u00EF' || c == '\u00BB' || c == '\u00BF';
    }

    public static boolean isSwipeCardMarker(char c) {
        return SWIPE_CARD_MARKERS.indexOf(c) >= 0;
    }

    /**
     * True for a swipe card read: a track start sentinel, some data and the end sentinel '?'.
     */
    public static boolean isSwipeCardString(String s) {
        return s != null && s.length() > 2 && isSwipeCardMarker(s.charAt(0))
                && s.charAt(s.length() - 1) == SWIPE_CARD_END;
    }

    /**
     * Both null, or equal ignoring case.
     */
    public static boolean areStringsEqualIgnoringCase(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equalsIgnoreCase(b);
    }

    /**
     * False when either string is null.
     */
    public static boolean startsWithIgnoreCase(String s, String prefix) {
        if (s == null || prefix == null) {
            return false;
        }
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * False when either string is null.
     */
    public static boolean containsIgnoreCase(String s, String toFind) {
        return indexIgnoreCase(s, toFind) >= 0;
    }

    /**
     * Index of the first occurrence of toFind in s ignoring case, or -1 when there is none or
     * either string is null.
     */
    public static int indexIgnoreCase(String s, String toFind) {
        if (s == null || toFind == null) {
            return -1;
        }
        for (int i = 0; i + toFind.length() <= s.length(); i++) {
            if (s.regionMatches(true, i, toFind, 0, toFind.length())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Number of non-overlapping occurrences of toFind in s; 0 for null or empty input.
     */
    public static int countMatches(String s, String toFind) {
        if (isEmpty(s) || isEmpty(toFind)) {
            return 0;
        }
        int count = 0;
        int index = s.indexOf(toFind);
        while (index >= 0) {
            count++;
            index = s.indexOf(toFind, index + toFind.length());
        }
        return count;
    }

    // ------------------------------------------------------------------ split and join

    /**
     * Splits on each occurrence of the separator, which is taken literally. Empty tokens are kept
     * and nothing is trimmed, so "a,,b," gives [a, "", b, ""]. Null or empty input gives an empty
     * list. The list is a new mutable list.
     */
    public static List<String> splitToList(String s, String separator) {
        List<String> result = new ArrayList<String>();
        if (isEmpty(s)) {
            return result;
        }
        int start = 0;
        int index = s.indexOf(separator);
        while (index >= 0) {
            result.add(s.substring(start, index));
            start = index + separator.length();
            index = s.indexOf(separator, start);
        }
        result.add(s.substring(start));
        return result;
    }

    /**
     * As {@link #splitToList(String, String)} without repeats, in the order first seen.
     */
    public static Set<String> splitToSet(String s, String separator) {
        return new LinkedHashSet<String>(splitToList(s, separator));
    }

    /**
     * Splits at the first separator: "a:b:c" gives key "a" and value "b:c". Without a separator
     * the whole string is the key and the value is null. Null gives null.
     */
    public static Pair<String, String> splitToPair(String s, String separator) {
        if (s == null) {
            return null;
        }
        int index = s.indexOf(separator);
        if (index < 0) {
            return new Pair<String, String>(s, null);
        }
        return new Pair<String, String>(s.substring(0, index), s.substring(index + separator.length()));
    }

    /**
     * Splits the list on listSeparator and each entry into a pair on pairSeparator, e.g.
     * ("a=1&b=2", "=", "&") gives [a - 1, b - 2]. Empty entries give no pair. The list is a new
     * mutable list, empty for null input.
     */
    public static List<Pair<String, String>> splitToPairs(String s, String pairSeparator, String listSeparator) {
        List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
        for (String next : splitToList(s, listSeparator)) {
            if (next.length() > 0) {
                result.add(splitToPair(next, pairSeparator));
            }
        }
        return result;
    }

    /**
     * Joins the values with the separator between them; null values are written as "null".
     */
    public static String mergeWithSeparator(Collection<String> values, String separator) {
        return mergeToStringWithSeparator(values, separator, null);
    }

    /**
     * Joins the values, each turned into text by the stringifier, or by String.valueOf when the
     * stringifier is null. An empty or null collection gives the empty string.
     */
    public static <T> String mergeToStringWithSeparator(Collection<? extends T> values, String separator,
            Stringifier<? super T> stringifier) {
        StringBuilder sb = new StringBuilder();
        if (values == null) {
            return sb.toString();
        }
        Iterator<? extends T> it = values.iterator();
        while (it.hasNext()) {
            T next = it.next();
            sb.append(stringifier == null ? String.valueOf(next) : stringifier.stringify(next));
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * The elements' texts in brackets, separated by ", ".
     */
    public static String arrayToString(Object[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(String.valueOf(array[i]));
        }
        return sb.append("]").toString();
    }

    // ------------------------------------------------------------------ transforms

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Upper-cases the first character only: "crown" gives "Crown".
     */
    public static String firstCharToUpperCase(String s) {
        if (isEmpty(s)) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Upper-cases the first character of each space-separated word and leaves the rest as they
     * are: "dark rum 700ml" gives "Dark Rum 700ml".
     */
    public static String eachWordToUpperCase(String s) {
        if (isEmpty(s)) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length());
        boolean wordStart = true;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return sb.toString();
    }

    /**
     * The whole string in upper case.
     */
    public static String capitalize(String s) {
        return s == null ? null : s.toUpperCase();
    }

    /**
     * The whole string in lower case.
     */
    public static String convertToLowerCase(String s) {
        return s == null ? null : s.toLowerCase();
    }

    /**
     * Puts a space before each upper-case letter after the first character: "FirstName" gives
     * "First Name", "GSTAmount" gives "G S T Amount".
     */
    public static String camelCaseToDisplayable(String s) {
        if (isEmpty(s)) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i > 0 && Character.isUpperCase(c) && s.charAt(i - 1) != ' ') {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * As {@link #camelCaseToDisplayable(String)}, but keeps runs of capitals together:
     * "GSTAmount" gives "GST Amount".
     */
    public static String camelCaseToDisplayableAcronyms(String s) {
        if (isEmpty(s)) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (i > 0 && Character.isUpperCase(c) && s.charAt(i - 1) != ' ') {
                char previous = s.charAt(i - 1);
                boolean nextIsLower = i + 1 < s.length() && Character.isLowerCase(s.charAt(i + 1));
                if (!Character.isUpperCase(previous) || nextIsLower) {
                    sb.append(' ');
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Pads on the left with padChar up to length; a longer string is returned as it is.
     */
    public static String leftPad(String s, int length, char padChar) {
        String value = nullToEmpty(s);
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            sb.append(padChar);
        }
        return sb.append(value).toString();
    }

    /**
     * Pads on the right with padChar up to length; a longer string is returned as it is.
     */
    public static String rightPad(String s, int length, char padChar) {
        StringBuilder sb = new StringBuilder(nullToEmpty(s));
        while (sb.length() < length) {
            sb.append(padChar);
        }
        return sb.toString();
    }

    /**
     * The first maxLength characters, or the string itself when it is not longer.
     */
    public static String shorten(String s, int maxLength) {
        if (s == null || s.length() <= maxLength) {
            return s;
        }
        return s.substring(0, maxLength);
    }

    /**
     * Keeps as many whole words as fit in maxChars with their single spaces. When the first word
     * alone is longer, it is cut to maxChars.
     */
    public static String clampStringRetainWordsWithMaxChars(String s, int maxChars) {
        if (s == null || s.length() <= maxChars) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (String word : s.trim().split("\\s+")) {
            int needed = sb.length() == 0 ? word.length() : sb.length() + 1 + word.length();
            if (needed > maxChars) {
                break;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(word);
        }
        if (sb.length() == 0) {
            return s.trim().substring(0, Math.min(maxChars, s.trim().length()));
        }
        return sb.toString();
    }

    /**
     * Adds the suffix unless the string already ends with it. Null stays null.
     */
    public static String ensureEndsWith(String s, String suffix) {
        if (s == null || s.endsWith(suffix)) {
            return s;
        }
        return s + suffix;
    }

    /**
     * Trims whitespace and non-breaking spaces from both ends.
     */
    public static String trimCustom(String s) {
        if (s == null) {
            return null;
        }
        int start = 0;
        int end = s.length();
        while (start < end && isTrimmable(s.charAt(start))) {
            start++;
        }
        while (end > start && isTrimmable(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }

    private static boolean isTrimmable(char c) {
        return Character.isWhitespace(c) || c == '\u00A0';
    }

    /**
     * Removes every occurrence of the character.
     */
    public static String removeChar(String s, char toRemove) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != toRemove) {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Removes every double quote character.
     */
    public static String removeDoubleQuotes(String s) {
        return removeChar(s, '"');
    }

    /**
     * Removes one pair of matching double or single quotes around the string: "\"a\"" gives "a".
     * A string without surrounding quotes is returned as it is.
     */
    public static String stripQuotes(String s) {
        if (s != null && s.length() >= 2) {
            char first = s.charAt(0);
            if ((first == '"' || first == '\'') && s.charAt(s.length() - 1) == first) {
                return s.substring(1, s.length() - 1);
            }
        }
        return s;
    }

    /**
     * Keeps letters, digits and spaces only.
     */
    public static String removeSpecialCharacters(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Replaces each character Windows does not allow in a file name, and each control character,
     * with '_'.
     */
    public static String sanitiseStringForWindowsFileSystem(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(WINDOWS_FILE_NAME_CHARS.indexOf(c) >= 0 || Character.isISOControl(c) ? '_' : c);
        }
        return sb.toString();
    }

    /**
     * Removes characters outside the Basic Multilingual Plane, where emoji lie, and the emoji
     * variation selector and joiner left behind.
     */
    public static String removeEmojis(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isSurrogate(c) && c != '\uFE0F' && c != '\u200D') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Puts right-to-left text in the visual order a left-to-right printer needs: the whole string
     * is reversed, then each run of other characters (digits, Latin words) is turned back so it
     * reads as before. Text without right-to-left characters is returned as it is.
     */
    public static String reverseForeignCharSequence(String s) {
        if (s == null || !containsRightToLeft(s)) {
            return s;
        }
        String reversed = new StringBuilder(s).reverse().toString();
        StringBuilder sb = new StringBuilder(reversed.length());
        int i = 0;
        while (i < reversed.length()) {
            char c = reversed.charAt(i);
            if (isRightToLeft(c) || c == ' ') {
                sb.append(c);
                i++;
            } else {
                int end = i;
                while (end < reversed.length() && !isRightToLeft(reversed.charAt(end)) && reversed.charAt(end) != ' ') {
                    end++;
                }
                sb.append(new StringBuilder(reversed.substring(i, end)).reverse());
                i = end;
            }
        }
        return sb.toString();
    }

    private static boolean containsRightToLeft(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (isRightToLeft(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRightToLeft(char c) {
        byte direction = Character.getDirectionality(c);
        return direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * The card data of a stored swipe card for display: the track sentinels and the card type
     * before the first '-' are dropped, so "%ordermate-123?" gives "123". Other text is returned
     * as it is.
     */
    public static String formatSwipeCardForDisplay(String s) {
        if (!isSwipeCardString(s)) {
            return s;
        }
        String data = s.substring(1, s.length() - 1);
        int index = data.indexOf('-');
        return index >= 0 ? data.substring(index + 1) : data;
    }

    // ------------------------------------------------------------------ SQL

    /**
     * Escapes a value for a single-quoted SQL string literal: each single quote is doubled, and
     * when escapeBackslashes is set each backslash is doubled too. With escapeBackslashes false a
     * backslash keeps its meaning, e.g. as the escape of a LIKE pattern.
     */
    public static String escapeStringForSQL(String s, boolean escapeBackslashes) {
        if (s == null) {
            return null;
        }
        String escaped = escapeBackslashes ? s.replace("\\", "\\\\") : s;
        return escapeSingleQuotes(escaped);
    }

    /**
     * Doubles each single quote.
     */
    public static String escapeSingleQuotes(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * Removes the characters that would end or escape an SQL string literal: quotes and
     * backslashes.
     */
    public static String cleanStringForSQL(String s) {
        if (s == null) {
            return null;
        }
        return removeChar(removeChar(removeChar(s, '\''), '"'), '\\');
    }

    /**
     * Quotes each dot-separated part of a column name with backticks: "stock_item.Name" gives
     * "`stock_item`.`Name`".
     */
    public static String escapeSQLColumnName(String column) {
        if (isEmpty(column)) {
            return column;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : splitToList(removeChar(column, '`'), ".")) {
            if (sb.length() > 0) {
                sb.append('.');
            }
            sb.append('`').append(part).append('`');
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ bytes

    /**
     * Upper-case hex, two digits a byte.
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * A copy of the array made longer by extraLength zero bytes.
     */
    public static byte[] resizeArray(byte[] array, int extraLength) {
        byte[] resized = new byte[array.length + extraLength];
        System.arraycopy(array, 0, resized, 0, array.length);
        return resized;
    }

    /**
     * A copy of the array without the bytes at the given indexes.
     */
    public static byte[] removeBytesFromArray(byte[] array, int[] indexesToRemove) {
        boolean[] remove = new boolean[array.length];
        int removed = 0;
        for (int index : indexesToRemove) {
            if (index >= 0 && index < array.length && !remove[index]) {
                remove[index] = true;
                removed++;
            }
        }
        byte[] result = new byte[array.length - removed];
        int next = 0;
        for (int i = 0; i < array.length; i++) {
            if (!remove[i]) {
                result[next++] = array[i];
            }
        }
        return result;
    }

    // ------------------------------------------------------------------ text I/O

    /**
     * The file's text, or null when the file does not exist.
     */
    public static String readInTextFile(File file) throws IOException {
        if (!file.exists()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try (FileReader reader = new FileReader(file)) {
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
        }
        return sb.toString();
    }

    public static String readInTextFile(String fileName) throws IOException {
        return readInTextFile(new File(fileName));
    }

    /**
     * Writes the text to the file, replacing what it held.
     */
    public static void writeTextToFile(File file, String text) throws IOException {
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /**
     * Reads UTF-8 text up to the terminator byte, which is not included, or to the end of the
     * stream when terminator is -1. The stream is left open.
     */
    public static String readFromStream(InputStream in, int terminator) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int next;
        while ((next = in.read()) != -1 && next != terminator) {
            out.write(next);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Reads the stream's lines, without their line ends, and closes it when closeStream is set.
     */
    public static List<String> readLinesFromStream(InputStream in, boolean closeStream) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            if (closeStream) {
                reader.close();
            }
        }
        return lines;
    }
}
