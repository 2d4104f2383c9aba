/*
 * Answers a head office verification request. It maps the incoming trading day ID to a local one,
 * loads that trading day, totals its accounts grouped by account type, and posts the totals with
 * the store and day IDs to the head office service. The totals are packed into one parameter
 * string of key:value pairs, each ended by "!". An unknown trading day ends with a warning and no
 * request, and a post that fails with UniformInterfaceException is only logged.
 */
package melvefen.hom.commandqueue.verification.tradingday;

import au.com.melvefen.oquery.GroupBy;
import au.com.melvefen.persistence.PersistenceManager;

import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melvefen.MelveFen;
import melvefen.database.finance.reports.AccountTotalsReport;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.TradingDay;
import melvefen.database.sales.Account;
import melvefen.database.searchers.reports.AccountTotalsReportSearcher;
import melvefen.hom.synchronisation.IdTranslator;
import melvefen.hom.synchronisation.LocalIdTranslator;
import melvefen.integration.webservice.RestHelper;

/**
 * Responds to trading day verification requests by sending the trading day's account totals to head office.
 */
public class MelvefenVerifier {

    public static final String VERIFIER_TERMINATOR = "!";
    public static final String TRADING_DAY_VERIFICATION = "synchronize/verification/verifyTradingDay";
    private static final String STORE_ID = "storeId";
    private static final String TRADING_DAY_ID = "tradingDayId";
    private static final String TOTAL_SALES_STR = "totalSales";
    public static final String VERIFIER_SEPARATOR = ":";

    public void respondToTradingDayVerification(Long tradingDayId) {
        RestHelper helper = new RestHelper();
        IdTranslator translator = new LocalIdTranslator();
        // The incoming ID uses head office numbering. Only the translated local ID is used for the
        // database lookup, while the original ID is what gets sent back in the request.
        Long localId = translator.convertToLocalId(tradingDayId);
        TradingDay tradingDay = PersistenceManager.getByID(localId, TradingDay.class);
        
        if (tradingDay == null) {
            MelveFen.LOG.warn("Trading day ID does not correspond to anything I have:" + localId);
            return; //Can not do anything.
        }

        AccountTotalsReportSearcher tradingDayTotalSearcher = new AccountTotalsReportSearcher(new GroupBy(Account.Properties.ACCOUNT_TYPE), false);
        // The searcher is restricted to this trading day before search runs, so the totals cover
        // only that day.
        tradingDayTotalSearcher.getTradingDayFilter().setSearchValue(tradingDay);
        List<AccountTotalsReport> tradingDayTotals = tradingDayTotalSearcher.search();               
        Map<String, String> paramMap =  getVerificationParameters(tradingDayTotals);
                
        // The endpoint path is appended directly to the configured server location, so that
        // location needs its trailing slash for the two to join correctly.
        WebResource resource = helper.getResource(HOConfig.getInstance().getServerLocation() + TRADING_DAY_VERIFICATION );
        resource = helper.addBasicAuth(resource, StoreGroup.getInstance().getStoreName(), StoreGroup.getInstance().getStoreId().toString());        
        resource = helper.addParameter(resource, STORE_ID, StoreGroup.getInstance().getStoreId().toString());
        resource = helper.addParameter(resource, TRADING_DAY_ID, String.valueOf(tradingDayId));
        StringBuilder SB = new StringBuilder();
        // Pairs follow HashMap iteration order, which is not fixed. For example, totals {X-Y=10.0,
        // Z-W=2.5} give "X-Y:10.0!Z-W:2.5!" or the same pairs in the other order, and an empty map
        // gives an empty string.
        for ( String key: paramMap.keySet() ){
            SB.append(key + VERIFIER_SEPARATOR + paramMap.get( key ) + VERIFIER_TERMINATOR );            
        }
        resource = helper.addParameter(resource, TOTAL_SALES_STR, SB.toString() );
        
        MelveFen.LOG.info("Sending back verification parameters.");
        try {
            resource.post();
        } catch (UniformInterfaceException ex) {
            MelveFen.LOG.warn("Could not contact webservice for tradingday verification:", ex);
        }
    }
    
    /**
     * Each key joins a report's account type and state with a hyphen, and each value is that
     * report's total as a string. Two reports with the same type and state collide, and the later
     * total replaces the earlier one. An empty list gives an empty map, since the isEmpty check
     * only skips the loop.
     */
    public Map<String, String> getVerificationParameters( List<AccountTotalsReport> reports ){
        Map<String,String> params = new HashMap<String, String>();
        if ( !reports.isEmpty() ){
            for (AccountTotalsReport report:reports){                
                params.put(report.getAccountType() + "-" + report.getAccountState(), 
                           String.valueOf(report.getTotal() ) );
            }
        }
        return params;
    }
}
