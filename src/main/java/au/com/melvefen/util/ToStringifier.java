/*
 * Stringifies via String.valueOf, so a null object yields the text "null".
 */
package au.com.melvefen.util;

public class ToStringifier<T> implements Stringifier<T> {

    @Override
    public String stringify(T object) {
        return String.valueOf(object);
    }
}
