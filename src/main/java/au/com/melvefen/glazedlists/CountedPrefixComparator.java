package au.com.melvefen.glazedlists;

import au.com.melvefen.util.Stringifier;
import au.com.melvefen.util.ToStringifier;

import java.util.Comparator;

/***********************************************************************************************
 * A comparator that compares objects based on how many of a given number of prefixes each contains with the comparison that the object
 * that matches the most prefixes is physically lower than items that match fewer.
 * 
 * 
 * 
 * 
 * @param <T>
 */
public class CountedPrefixComparator<T> implements Comparator<T> {

    private String[] prefixTerms = null;
    private Stringifier<T> stringifier = new ToStringifier<T>();

    /*******************************************************************************************
     * Default constructor creates a comparator that matches nothing
     */
    public CountedPrefixComparator() {
        prefixTerms = new String[0];
    }

    /*******************************************************************************************
     * Sets the search string to search by
     * @param searchString
     */
    public void setSearchString(String searchString) {
        if (searchString == null) {
            prefixTerms = new String[0];

        } else {
            // The search string is split the same way as the compared values, at upper-case
            // letters and whitespace, into lower-case terms.
            prefixTerms = TermPrefixMatcher.splitToTerms(searchString, true, true);
        }

    }

    /*******************************************************************************************
     * Sets the object to obtain strings to compare 
     * 
     * @param stringifier - the stringifier to use
     */
    public void setStringifer(Stringifier<T> stringifier) {
        if (stringifier == null){
            throw new IllegalArgumentException("Cannot set a null stringifier");
        }
        this.stringifier = stringifier;

    }

    /*******************************************************************************************
     * Overriden method to implement comparison 
     */
    public int compare(T arg0, T arg1) {
        // An empty search makes all items equal, leaving the order to any later comparator.
        if (prefixTerms.length == 0) {
            return 0;

        }
        String[] firstString = TermPrefixMatcher.splitToTerms(stringifier.stringify(arg0), true, true);
        String[] secondString = TermPrefixMatcher.splitToTerms(stringifier.stringify(arg1), true, true);
        int firstCount = 0;
        int secondCount = 0;

        // A prefix counts once for every term it starts, so a prefix starting two words of one
        // item adds 2 to that item's count.
        for (int i = 0; i < prefixTerms.length; i++) {
            // First the first
            for (int j = 0; j < firstString.length; j++) {
                if (firstString[j].startsWith(prefixTerms[i])) {
                    firstCount++;

                }

            }

            // Now the second
            for (int j = 0; j < secondString.length; j++) {
                if (secondString[j].startsWith(prefixTerms[i])) {
                    secondCount++;

                }

            }

        }

        // The higher count sorts first. For example, counts of 3 for arg0 and 1 for arg1 give -2,
        // placing arg0 first.
        return secondCount - firstCount;

    }

}
