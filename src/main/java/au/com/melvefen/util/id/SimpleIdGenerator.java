package au.com.melvefen.util.id;

/**
 * Makes short ids from lower-case letters after a fixed prefix, in the order a, b, ..., z, aa,
 * ab, ..., zz, aaa, ... up to the maximum number of letters.
 */
public class SimpleIdGenerator {

    private static final char FIRST = 'a';
    private static final char LAST = 'z';

    private final int maxLength;
    private final String prefix;

    public SimpleIdGenerator(int maxLength, String prefix) {
        this.maxLength = maxLength;
        this.prefix = prefix;
    }

    /**
     * The id after the given one, or the first id when it is null.
     *
     * @throws IllegalStateException when the given id is the last one of the maximum length
     */
    public String nextSeed(String previous) {
        if (previous == null) {
            return prefix + FIRST;
        }
        char[] letters = previous.substring(prefix.length()).toCharArray();
        int i = letters.length - 1;
        while (i >= 0 && letters[i] == LAST) {
            letters[i] = FIRST;
            i--;
        }
        if (i >= 0) {
            letters[i]++;
            return prefix + new String(letters);
        }
        if (letters.length >= maxLength) {
            throw new IllegalStateException("No id follows " + previous);
        }
        return prefix + FIRST + new String(letters);
    }
}
