/*
 * Maps a status word to conditions on a debtor's outstanding amount. PAID, OUTSTANDING and OVERDUE
 * are matched ignoring case, while null, Any or any other word adds nothing. The filter is built
 * without a property because it names its own debtor properties.
 */
package au.com.melvefen.oquery.search.filter.implementation;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;

import java.util.Date;

import melvefen.database.finance.debtors.AbstractDebtor;

/**
 * This Search property will find debtors by their payment status (paid, outstanding or overdue)
 *
 */

public class DebtorStatusSearchFilter extends ObjectSearchFilter<String> {

    public DebtorStatusSearchFilter() {
        super(null);
    }

    public ObjectQuery addQueryRestriction(ObjectQuery query) {
        String value = getSearchValue();
        ObjectQuery queryToReturn = query;
        // "Any" is compared case-sensitively, unlike the other words, but "any" in lower case
        // still matches no branch and adds nothing.
        if (value != null && !value.equals("Any")) {
            if (value.equalsIgnoreCase("PAID")) {
                // 0.005 splits the balances: below it counts as paid and above it as outstanding,
                // while exactly 0.005 matches neither.
                queryToReturn = query.lessThan(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.005);
            } else if (value.equalsIgnoreCase("OUTSTANDING")) {
                queryToReturn = query.greaterThan(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.005);
            } else if (value.equalsIgnoreCase("OVERDUE")) {
                // Overdue means still outstanding with an earliest due date before today. The
                // java.sql.Date is built from today's year, month and day, which drops the time of
                // day, and it is compared at DATE precision.
                Date javaDate = new Date();

                queryToReturn = query.greaterThan(AbstractDebtor.Properties.AMOUNT_OUTSTANDING, 0.005).lessThan(AbstractDebtor.Properties.EARLIEST_DUE_DATE,
                        new java.sql.Date(javaDate.getYear(), javaDate.getMonth(), javaDate.getDate()), SQLDateType.DATE);
            }
        }
        return queryToReturn;
    }
}
