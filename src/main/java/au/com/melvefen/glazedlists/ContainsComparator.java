package au.com.melvefen.glazedlists;

import au.com.melvefen.util.StringUtils;

import java.util.Comparator;

/***********************************************************************************************
 * The contains comparator compares two objects on the basis of what index the string returned by extractString occurs in the objects or if
 * it occurs at all.
 * 
 * While promoting objects correctly this doesn't result in a sort order as such. To obtain one in combination with other comparators,
 * use a SequentialComparator and add this comparator first.
 * 
 * 
 */
public abstract class ContainsComparator<T> implements Comparator<T> {

    private String toContain = null;

    /*******************************************************************************************
     * Used to set the string to contain
     * @param value - the string to contain or null to ignore
     */
    public void setStringToContain(String value) {
        this.toContain = value;

    }

    /*******************************************************************************************
     * Compare two items on the basis of whether extractString returns a string that contains the string passed to setStringToContain
     */
    public int compare(T first, T second) {
        // With no string set, every pair compares equal, so the next comparator in a
        // SequentialComparator decides the order.
        if (toContain != null) {
            return compareOnContains(extractString(first), extractString(second));
        }
        return 0;

    }

    /*******************************************************************************************
     * Extract the string to check from the objects
     */
    protected abstract String extractString(Object o);

    /*******************************************************************************************
     * Compares two strings on the basis of whether they contain the contains string. See class comment for details of how it compares
     */
    private int compareOnContains(String firstString, String secondString) {
        
        int result = 0;

        // Items whose string contains the text sort before items that don't. If neither contains
        // it the result is 0. The match ignores case.
        if (StringUtils.containsIgnoreCase(firstString, toContain)) {
            if (!StringUtils.containsIgnoreCase(secondString, toContain)) {
                result = -1;

            } else {
                // If both contain it, the earlier occurrence sorts first. For example, matches at
                // index 2 and 5 give -3.
                result = StringUtils.indexIgnoreCase(firstString, toContain) - StringUtils.indexIgnoreCase(secondString, toContain);
            }
        } else if (StringUtils.containsIgnoreCase(secondString, toContain)) {
            result = 1;
        }

        return result;

    }
}
