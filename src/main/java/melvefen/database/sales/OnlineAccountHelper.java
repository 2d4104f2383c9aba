/*
 * Lists the distinct order sources recorded on online accounts, preceded by a localized blank
 * option.
 */
package melvefen.database.sales;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.ArrayList;
import java.util.List;

import melvefen.database.reports.general.StringReport;
import melvefen.internationalization.Internationalization;

public class OnlineAccountHelper {
    private OnlineAccountHelper() {

    }

    /**
     * Groups non-null sources, sorts them, reads each value from a StringReport row and appends it
     * after the blank option; with no recorded sources the list holds only the blank option.
     */
    public static List<String> getOnlineAccountOrderSources() {
        ObjectQuery sourceQuery = Query
                .select(OnlineAccount.Properties.ID)
                .select(OnlineAccount.Properties.SOURCE, "value")
                .not()
                .isNull(OnlineAccount.Properties.SOURCE)
                .groupBy(OnlineAccount.Properties.SOURCE)
                .orderBy(OnlineAccount.Properties.SOURCE);
        List<StringReport> reports = PersistenceManager.getObjectList(StringReport.class, sourceQuery.toString());
        List<String> orderSources = new ArrayList<String>();
        orderSources.add(Internationalization.getLiteralFor("BLANK_OPTION"));
        for (StringReport report: reports){
            orderSources.add(report.getValue());
        }
        return orderSources;
    }
}
