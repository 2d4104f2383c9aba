/*
 * Looks up gift vouchers, their transactions and their configurations (schemes). Most methods
 * build an object query, turn it into a string and run it through PersistenceManager.
 * appendQueryForSchemeVoucherLink ties vouchers to a scheme by the prefix and length of their
 * unique ID, and both the date-range search and the active-voucher query use it. The date-range
 * search also recomputes each voucher's cached value from its transactions before returning.
 * getConfigForVoucher does not query locally; it asks the server connection to resolve the scheme.
 */
package melvefen.database.queries.finance.voucher;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.util.DateTimeUtils;
import au.com.melvefen.util.Price;

import java.util.Date;
import java.util.List;

import melvefen.database.finance.giftvoucher.GiftVoucher;
import melvefen.database.finance.giftvoucher.GiftVoucherTransaction;
import melvefen.database.integration.giftvoucher.GiftVoucherConfiguration;
import melvefen.database.integration.giftvoucher.GiftVoucherIntegrationType;
import melvefen.database.queries.DomainQueries;
import melvefen.services.misc.CallMethod;
import melvefen.services.misc.CallMethodOnClassExecutable;

public class VoucherQueries implements DomainQueries {
	
	/**
	 * getLastActive uses this row cap when its limit argument is zero or negative.
	 */
	public static final int DEFAULT_RESULTS_LIMIT = 20;
	
    //prefix of the unique id of POS vouchers, placed before the config's prefix
    private static final String VOUCHER_CARD_PREFIX = "06";

	/**
	 * Returns active transactions on active vouchers, newest first, ordered by creation date and
	 * then creation time. hideZero excludes transactions whose voucher has a cached value of 0.00.
	 * A null groupBy adds no grouping.
	 */
	public static final List<GiftVoucherTransaction> getLastActive(int limit, PropertiedObject.Property groupBy, boolean hideZero){
		ObjectQuery query = Query.select(GiftVoucherTransaction.class)
        .active(GiftVoucherTransaction.class)
        .linkUsing(GiftVoucherTransaction.Properties.GIFT_VOUCHER)
        .active(GiftVoucher.class)
        .orderByDesc(GiftVoucherTransaction.Properties.CREATION_DATE)
        .orderByDesc(GiftVoucherTransaction.Properties.CREATION_TIME);
        
        if(hideZero){
            query.not().equals(GiftVoucher.Properties.CACHED_VALUE, 0.00d);
        }
        
        // For example, a limit of 5 caps the result at 5 rows, while a limit of 0 or -3 caps it at
        // 20.
        if(limit>0)	{ query = query.limit(limit); }
        else		{ query = query.limit(DEFAULT_RESULTS_LIMIT); }
        
        if(groupBy != null)	{ query = query.groupBy(groupBy); }
        
		return PersistenceManager.getObjectList(GiftVoucherTransaction.class, query.toString());
	}
	
	/** Get all active Vouchers for a specified scheme that were used
	 *  between the two specified dates
	 */
	public static final List<GiftVoucher> getVouchersForConfigUsedBetweenDates(GiftVoucherConfiguration config, Date startDate, Date endDate){
		// Both bounds are formatted as SQL timestamps so they can be compared with TIMESTAMP(date,
		// time). That expression combines the separate creation date and time columns into one
		// value. BETWEEN includes both ends.
		final String start = DateTimeUtils.getSQLTimestampFormat().format(startDate);
		final String end = DateTimeUtils.getSQLTimestampFormat().format(endDate);
        final String where = "TIMESTAMP(" + GiftVoucherTransaction.Properties.CREATION_DATE + ", " +
                             GiftVoucherTransaction.Properties.CREATION_TIME + ") " +
        		             "BETWEEN '" + start + "' AND '" + end + "'";
		
        //first, select all vouchers with specified config within specified dates
		ObjectQuery query = Query.select(GiftVoucher.class)
				.distinct()
				.active(GiftVoucher.class)
				.linkUsing(GiftVoucher.Properties.ID, GiftVoucherTransaction.Properties.GIFT_VOUCHER);
		// A config whose integration type is neither POS nor Hive adds no scheme conditions. In
		// that case, vouchers of every scheme used in the range are returned.
		appendQueryForSchemeVoucherLink(query, config);
		query.whereFunction(where);
		
		final List<GiftVoucher> activeVoucherList = PersistenceManager.getObjectList(GiftVoucher.class, query.toString());
		
		// Joining to transactions produces one row per transaction, so distinct reduces the result
		// to one entry per voucher. Each voucher's cached value is then rebuilt from its
		// transactions.
		return recalculateCachedValue(activeVoucherList);
	}
	
	/**
	 * Each voucher's value is the sum of every transaction from getTransactions, starting at zero.
	 * For example, transactions of +50.00 and -20.00 give 30.00. The method returns the same list
	 * with each voucher's cached value set.
	 */
	private static List<GiftVoucher> recalculateCachedValue(List<GiftVoucher> voucherList){
        if(voucherList.isEmpty()){
            return voucherList;
        }
        //. .now for the appropriate vouchers, find their CURRENT balance by checking their transactions
        for (GiftVoucher voucher : voucherList) {
            final List<GiftVoucherTransaction> voucherTxnList = voucher.getTransactions();
            Price voucherAmount = Price.ZERO_DOLLAR;
            for (GiftVoucherTransaction voucherTxn : voucherTxnList) {
            	voucherAmount = voucherAmount.add(voucherTxn.getAmount());
            }
            voucher.setCachedValue(voucherAmount);
        }
        return voucherList;	
	}

    /**
     * Same active filter as getActiveSchemes, with the results sorted by ID.
     */
    public static final List<GiftVoucherConfiguration> getActiveVoucherProviders() {
        return PersistenceManager.getObjectList(GiftVoucherConfiguration.class,
                                                Query.select(GiftVoucherConfiguration.class)
                                                     .active(GiftVoucherConfiguration.class)
                                                     .orderBy(GiftVoucherConfiguration.Properties.ID)
                                                     .toString());
    }

    /**
     * Narrows the active providers to those whose AUTO_GEN property equals 1.
     */
    public static final List<GiftVoucherConfiguration> getActiveAutogenVoucherProviders() {
        return PersistenceManager.getObjectList(GiftVoucherConfiguration.class,
                                                Query.select(GiftVoucherConfiguration.class)
                                                     .active(GiftVoucherConfiguration.class)
                                                     .equals(GiftVoucherConfiguration.Properties.AUTO_GEN, 1.0d)
                                                     .orderBy(GiftVoucherConfiguration.Properties.ID)
                                                     .toString());
    }

    /**
     * Runs getInstance and then getConfigFor with the voucher's unique ID on the named server-side
     * class. The call is synchronous through the server connection, so this method blocks until
     * the server replies, then casts the result to a configuration.
     */
    public static final GiftVoucherConfiguration getConfigForVoucher(GiftVoucher voucher) {
        final String uuid = voucher.getUniqueId();
        CallMethodOnClassExecutable exec = new CallMethodOnClassExecutable(
                "servermate.services.voucher.ServermateVoucherAdministrator",
                new CallMethod("getInstance"),
                new CallMethod("getConfigFor", uuid));
        return (GiftVoucherConfiguration) PersistenceManager.getServerConnection().runSync(exec);
    }
    
    /**
     * Matches on unique ID alone, with no active filter, so inactive vouchers are found too.
     */
    public static GiftVoucher getVoucherForId(String uuid) {
        return PersistenceManager.getObject(GiftVoucher.class,
                Query.select(GiftVoucher.class)
                .equals(GiftVoucher.Properties.UNIQUE_ID, uuid)
                .toString());
    }

    public static final List<GiftVoucher> getActiveVouchers(GiftVoucherConfiguration config) {
        return PersistenceManager.getObjectList(GiftVoucher.class, getActiveVouchersQuery(config).toString());
    }
    
    /**
     * Returns the unexecuted query, so callers can extend it. getActiveVouchers runs it directly.
     */
    public static ObjectQuery getActiveVouchersQuery(GiftVoucherConfiguration config) {
        final ObjectQuery query = Query.select(GiftVoucher.class)
                .active(GiftVoucher.class);
        
        appendQueryForSchemeVoucherLink(query, config);
        query.orderBy(GiftVoucher.Properties.ID);

        return query;
    }
    
    /**
     * POS example: prefix "12" with a UUID length of 8 gives LIKE '0612%' and a required total
     * length of 4 + 8 = 12. Hive example: prefix "AB" with a UUID length of 10 gives LIKE 'AB%'
     * and a total length of exactly 10. The Hive length therefore includes the prefix, while the
     * POS length does not.
     */
    private static void appendQueryForSchemeVoucherLink(ObjectQuery query, GiftVoucherConfiguration config){
        //. .append the appropriate checks for this particular provider
        if (GiftVoucherIntegrationType.POS.equals(config.getIntegrationType())) {
        	//. .POS case: vouchers have a unique_id prefix of "06" then the config's prefix.
        	//. .However, this can match other vouchers with bigger prefixes!  We therefore
        	//. .also need to check their length to see if it fits!
            query.whereFunction(GiftVoucher.Properties.UNIQUE_ID + " LIKE '" + VOUCHER_CARD_PREFIX + config.getPrefix() + "%'");
            // The expected length is the length of "06" plus the config prefix, plus the config's
            // UUID length, all computed in SQL.
            query.whereFunction("CHAR_LENGTH(finance_gift_voucher.unique_id) = " + "(CHAR_LENGTH('" + VOUCHER_CARD_PREFIX + config.getPrefix() + "') + " + config.getUuidLength() + ")");
        }

        else if (GiftVoucherIntegrationType.Hive.equals(config.getIntegrationType())) {
            //. .Hive case: unique_id prefix is just whatever the config's prefix is, followed by a wide variety
            //. .of other stuff, but if there's a prefix that starts with the config's prefix, it might NOT
            //. .actually match the voucher in question!  We therefore also check the length here!
            query.whereFunction(GiftVoucher.Properties.UNIQUE_ID + " LIKE '" + config.getPrefix() + "%'");
            // Here the configured UUID length is compared against the whole unique ID, prefix
            // included.
            query.whereFunction("CHAR_LENGTH(finance_gift_voucher.unique_id) = " + config.getUuidLength());
        }
    }
	
	
}
