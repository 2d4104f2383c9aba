/*
 * Builds a retrying assertion that reruns a persistence query and compares the number of objects
 * returned with an expected size.
 */
package au.com.melvefen.assertion.persistence;

import au.com.melvefen.assertion.OMAssertion;
import au.com.melvefen.assertion.OMCheckedAssertion;
import au.com.melvefen.persistence.PersistenceManager;

import junit.framework.Assert;

public class UTPersistenceAssertions {

    public static OMAssertion objectListHasSize(final SelectQueryCriteria selectQueryCriteria, final int listSize) {
        return new OMCheckedAssertion() {
            @Override
            public void check() {
                // The query is reissued on every retry, so objects stored by other threads can
                // make it pass before the timeout.
                Assert.assertTrue(
                        PersistenceManager.getObjectList(selectQueryCriteria.getObjectClass(), selectQueryCriteria.getQueryString(),
                                selectQueryCriteria.getParams()).size() == listSize);
            }
        };
    }
}
