package au.com.melvefen.glazedlists;

import au.com.melvefen.util.Stringifier;

/***********************************************************************************************
 * A version of term prefix matcher with standard algorithm. the splitToTerms
 * method is generally useful so it has been kept as a static method. <p> The
 * class obtains the string to match from each object via a stringifier passed
 * upon construction. You may also set the behaviour of the splitting via the
 * configure(boolean, boolean, boolean) method.
 *
 * @param <E> - the type of object to compare
 */
public class DefaultTermPrefixMatcher<E> extends TermPrefixMatcher<E> {

    private boolean byUpperCase = true;
    private boolean byWhitespace = true;

    private Stringifier stringifier;

    /*******************************************************************************************
     * Public constructor
     *
     * @param stringifier - used to turn the matched objects into strings
     */
    public DefaultTermPrefixMatcher(Stringifier stringifier) {
        super();
        this.stringifier = stringifier;
    }

    /*******************************************************************************************
     * Restring objects to match
     *
     * @param object
     * @return
     */
    @Override
    protected String[] getPrefixTerms(E object) {
        // Object strings are split with the same flags as the prefix string, so both sides are
        // lower-cased and broken up alike.
        return splitToTerms(stringifier.stringify(object), byUpperCase, byWhitespace);

    }

    /*******************************************************************************************
     * Sets the prefix string and processes it according to the prefix splitting
     * variables set in this class.
     *
     * @param stringToProcess
     */
    @Override
    public void setPrefixString(String stringToProcess) {
        // The flags in force at this call decide the split. The stored prefix terms are not
        // re-split later.
        setPrefixTerms(splitToTerms(stringToProcess, byUpperCase, byWhitespace));

    }

    /*******************************************************************************************
     * Reconfigure this matcher. If using default prefix matching, then this
     * matcher is a convenient way to set the behaviour of the matcher
     *
     * @param contains
     * @param whiteSpace
     * @param upperCase
     */
    public void configure(boolean contains, boolean whiteSpace, boolean upperCase) {
        // Call this before setPrefixString. The flags only affect later splits, and prefix terms
        // already set stay as they were split.
        setContains(contains);
        this.byWhitespace = whiteSpace;
        this.byUpperCase = upperCase;

    }

}
