/*
 * Orders objects by comparing their stringified text lexicographically. Without a given
 * stringifier it uses ToStringifier, so null compares as the text "null".
 */
package au.com.melvefen.util;

import java.util.Comparator;

public class StringifierComparable<T> implements Comparator {
    public Stringifier stringy;


    public StringifierComparable(){
        this(new ToStringifier());
    }

    public StringifierComparable(Stringifier<T> yourStringy){
        stringy = yourStringy;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return stringy.stringify(o1).compareTo(stringy.stringify(o2));
    }
}
