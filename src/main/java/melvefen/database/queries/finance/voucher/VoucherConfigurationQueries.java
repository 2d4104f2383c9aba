/*
 * Loads every active gift-voucher configuration. It builds the query with only the active filter,
 * applies no ordering, and passes the query's string form to PersistenceManager.
 */
package melvefen.database.queries.finance.voucher;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.List;

import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.queries.DomainQueries;

public class VoucherConfigurationQueries implements DomainQueries {

    public static List<GiftVoucherConfiguration> getActiveSchemes (){
        return PersistenceManager.getObjectList(GiftVoucherConfiguration.class,
                Query.select(GiftVoucherConfiguration.class)
                        .active(GiftVoucherConfiguration.class)
                        .toString());
    }

}
