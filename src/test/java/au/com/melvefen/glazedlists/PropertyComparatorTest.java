/*
 * Sorts rows by their parent's name and then by their own name, using a two-step
 * PropertyComparator chain inside a SequentialComparator. It then sorts again with the chain
 * comparator negated. Row is a minimal PropertiedObject: every instance hands out the same static
 * Props, and getPropertyValue goes through PropsHelper.
 */
package au.com.melvefen.glazedlists;

import static org.junit.Assert.assertEquals;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PropertyComparatorTest {

    public static class Row implements PropertiedObject {

        /**
         * One Props instance is shared by all rows, so NAME and PARENT are the same property
         * objects for every Row.
         */
        public static final Row.Props Properties = new Row.Props();

        public static class Props extends PropertiedObject.Props {
            public PropertiedObject.Property<String> NAME;
            public PropertiedObject.Property<Row> PARENT;
        }

        private String name;
        private Row parent;

        Row(String name, Row parent) {
            this.name = name;
            this.parent = parent;
        }

        public String getName() {
            return name;
        }

        public Row getParent() {
            return parent;
        }

        @Override
        public Row.Props getProperties() {
            return Properties;
        }

        @Override
        public <T> T getPropertyValue(Property<T> prop) {
            return PropsHelper.getPropertyValue(this, prop);
        }
    }

    @Test
    public void sortsOnTheLastPropertyOfAChainWithNullsLastAndTiesBrokenInOrder() {
        Row a = new Row("a", null);
        Row b = new Row("b", null);
        Row unnamed = new Row(null, null);
        Row x = new Row("x", b);
        Row y = new Row("y", a);
        Row z = new Row("z", unnamed);
        Row w = new Row("w", a);
        List<Row> rows = new ArrayList<Row>(Arrays.asList(x, y, z, w));

        PropertyComparator<Row> byName = new PropertyComparator<Row>(Row.Properties.NAME);
        Collections.sort(rows, new SequentialComparator<Row>(Arrays.asList(
                new PropertyComparator<Row>(Row.Properties.PARENT, Row.Properties.NAME), byName)));
        // Parent names are x→b, y→a, z→null and w→a. Ascending order gives the a group, then b,
        // then the null name last. The tie between y and w is broken by byName, w before y, which
        // yields w, y, x, z.
        assertEquals(Arrays.asList(w, y, x, z), rows);

        Collections.sort(rows, new SequentialComparator<Row>(Arrays.asList(
                new PropertyComparator<Row>(Row.Properties.PARENT, Row.Properties.NAME).negate(), byName)));
        // Negating only the chain comparator reverses the parent order: the null name comes first
        // and b precedes a. The byName tie-break stays ascending, so w still precedes y, which
        // yields z, x, w, y.
        assertEquals(Arrays.asList(z, x, w, y), rows);
    }
}
