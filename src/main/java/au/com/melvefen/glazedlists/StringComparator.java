package au.com.melvefen.glazedlists;

import au.com.melvefen.util.Stringifier;
import au.com.melvefen.util.ToStringifier;

import java.util.Comparator;

/***********************************************************************************************
 * A comparator that orders objects by their strings, ignoring case.
 *
 * @param <T>
 */
public class StringComparator<T> implements Comparator<T> {

    private final Stringifier<T> stringifier = new ToStringifier<T>();

    public int compare(T arg0, T arg1) {
        return String.CASE_INSENSITIVE_ORDER.compare(stringifier.stringify(arg0), stringifier.stringify(arg1));
    }

}
