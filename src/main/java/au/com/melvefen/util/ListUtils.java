/*
 * Static list helpers: joining the non-null elements as strings, inserting at an index or else
 * appending, and building a mutable list from varargs.
 */
package au.com.melvefen.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    public static final <T> String listToString(List<T> list, String separator) {

        List<String> toStringList = new ArrayList<>();
        for (T obj : list) {
            if (obj != null) {
                toStringList.add(obj.toString());
            }
        }
        return StringUtils.mergeWithSeparator(toStringList, separator);
    }

    public static final <T> void safelyAddToList(T item, List<T> list, int index) {
        // An index outside 0..size-1 appends the item instead, so safelyAddBefore, which passes -1
        // when the anchor is absent, puts the item at the end.
        if (0 <= index && index < list.size()) {
            list.add(index, item);
        } else {
            list.add(item);
        }
    }

    public static final <T> void safelyAddBefore(T item, List<T> list, T before) {
        safelyAddToList(item, list, list.indexOf(before));
    }

    public static <T> List<T> listOf(T... toAdd) {
        List<T> localArray = new ArrayList<>();
        Collections.addAll(localArray, toAdd);

        return localArray;
    }

}
