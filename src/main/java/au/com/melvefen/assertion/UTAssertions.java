/*
 * Each factory captures its arguments in an anonymous OMCheckedAssertion with the default
 * 30-second timeout, so isTrue reruns the JUnit comparison every 100 ms until it passes or time
 * runs out.
 */
package au.com.melvefen.assertion;

import au.com.melvefen.persistence.PropertiedObject;

import java.util.Collection;

import junit.framework.Assert;

public class UTAssertions {

    public static OMAssertion objectsEqual(final Object obj1, final Object obj2) {
        return new OMCheckedAssertion() {
            @Override
            public void check() {
                // Two non-null objects of unrelated classes throw IllegalArgumentException; that
                // is not an AssertionFailedError, so it escapes isTrue instead of giving false.
                // Null on either side goes straight to assertEquals.
                if (obj1 != null && obj2 != null
                        && !(obj1.getClass().isAssignableFrom(obj2.getClass()) || obj2.getClass().isAssignableFrom(obj1.getClass()))) {
                    throw new IllegalArgumentException("Classes are of incompatible types : " + obj1.getClass() + " and :"
                            + obj2.getClass());
                }
                Assert.assertEquals(obj1, obj2);
            }
        };
    }

    public static OMAssertion collectionEmpty(final Collection collection) {
        return new OMCheckedAssertion() {
            @Override
            public void check() {
                // The captured collection is read again on each retry, so other code can fill or
                // empty it while the assertion waits.
                Assert.assertTrue(collection.isEmpty());
            }
        };
    }

    public static OMAssertion collectionHasSize(final Collection collection, final int size) {
        return new OMCheckedAssertion() {
            @Override
            public void check() {
                Assert.assertEquals(collection.size(), size);
            }
        };
    }

    public static <T> OMAssertion propertyEquals(final PropertiedObject p, final PropertiedObject.Property<T> prop, final Object value) {
        return new OMCheckedAssertion() {
            @Override
            public void check() {
                Assert.assertEquals(p.getPropertyValue(prop), value);
            }
        };
    }
}
