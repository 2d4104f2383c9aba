/*
 * Base for fixed value sets, each value identified by its description string. Equality requires
 * the same concrete class and the same description. The display label defaults to the description.
 * buildRegister collects the values into an unmodifiable map in insertion order, keyed by
 * toString.
 */
package au.com.melvefen.persistence;

import java.awt.Color;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class PersistentEnumeration implements Displayable, Serializable {

    private final String description;
    private final String label;

    protected PersistentEnumeration(String desc) {
        description = desc;
        label = desc;
    }

    protected PersistentEnumeration(String desc, String displayableLabel) {
        description = desc;
        label = displayableLabel;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        // Values of different subclasses are never equal, even when their descriptions match.
        if (!this.getClass().equals(other.getClass())) {
            return false;
        }
        return description.equals(((PersistentEnumeration)other).description);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use only the description.
        return description.hashCode();
    }

    @Override
    public final String toString() {
        return description;
    }

    /**
     * Build a register of all of the given types in an unmodifiable map
     * @param <T>
     * @param types
     * @return a Map<String, T> specifying the name of each type
     */
    public static <T> Map<String, T> buildRegister(T... types) {
        UnmodifiableMapBuilder<T> builder = new UnmodifiableMapBuilder<T>();
        for (int i = 0; i < types.length; i++) {
            // Keys follow toString; a repeated key replaces the earlier value but keeps its
            // original position.
            builder.put(types[i]);
        }
        return builder.getMap();
    }

    /**
     * Raw builder for subclasses that fill a register one put at a time.
     */
    protected static UnmodifiableMapBuilder getRegisterBuilder() {
        return new UnmodifiableMapBuilder();
    }

    //used for creating an easy thread safe register of type units
    public static class UnmodifiableMapBuilder<T> {

        /**
         * LinkedHashMap keeps values in insertion order.
         */
        private Map<String, T> map = new LinkedHashMap<String, T>();

        public UnmodifiableMapBuilder() {
        }

        public UnmodifiableMapBuilder put(T unit) {
            map.put(unit.toString(), unit);
            return this;
        }

        public Map<String, T> getMap() {
            // The result is an unmodifiable copy. Nulling the map makes the builder single-use: a
            // later put or getMap throws NullPointerException.
            Map<String, T> retVal = Collections.unmodifiableMap(new LinkedHashMap<String, T>(map));
            map = null;
            return retVal;
        }
    }

    @Override
    public Color getBackgroundColor() {
        // Enumeration values carry no colours or icon; only the label is shown.
        return null;
    }

    @Override
    public Color getForegroundColor() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
