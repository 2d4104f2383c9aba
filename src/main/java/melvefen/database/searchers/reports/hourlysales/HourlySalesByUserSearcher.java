/*
 * Groups hourly sales by the user recorded on each sales item quantity. The user ID is the
 * grouping_id, and the label is built from first name, a space and surname.
 */
package melvefen.database.searchers.reports.hourlysales;

import au.com.melvefen.oquery.ObjectQuery;

import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.users.User;

public class HourlySalesByUserSearcher extends HourlySalesReportSearcher {

    @Override
    protected ObjectQuery selectGroups(ObjectQuery query) {
        query = query.select(User.Properties.ID, "grouping_id")
                .selectFunc("concat(firstName, ' ', Surname) as \'grouping_label\'")
                .linkUsing(SalesItemQuantity.Properties.USER, User.Properties.ID)
                .groupBy(User.Properties.ID);
        return query;
    }

}
