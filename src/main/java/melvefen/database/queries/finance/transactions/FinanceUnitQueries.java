/*
 * Builds a query for active finance units of the given type but does not run it. The caller can
 * add conditions to the returned query or run it as it is.
 */
package melvefen.database.queries.finance.transactions;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;

import melvefen.database.finance.transactions.FinanceUnit;
import melvefen.database.queries.DomainQueries;

public class FinanceUnitQueries implements DomainQueries {

    public static ObjectQuery getActiveFinanceUnits(String type) {
        ObjectQuery query = Query.select(FinanceUnit.class)
                .equals(FinanceUnit.Properties.TYPE, type);

        query.active(FinanceUnit.class);

        return query;
    }

}
