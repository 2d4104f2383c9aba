package melvefen.database.finance;

import au.com.melvefen.util.Price;

/**
 * To display in the View, some classes want to set their actual
 * transaction info - e.g. all the information that would apply to a docket, at the time the
 * transactoin goes through.
 *
 * This class is an attempt to implement that. It's so much hairier
 * with ItemGroup and it's ReportHelper, since the sales reports offer summaries,
 * e.g. PriceAdjustments, and the reports don't offer a run-time value of each item's
 * price, whereas the dockets do (as passed to the printers).
 * e.g. item $5 + 15% item discount.
 * This class offers those runtime properties.
 *
 */
public interface FinanceInfo {
    /**
     * Should only be called if the CURRENT runtime values are known at the time of transaction
     * (i.e. don't need to be retrieved from the database).
     * 
     * @param subTotal
     * @param discounts
     * @param surcharges
     * @param undiscountedSubTotal
     * @param tax
     * @param total
     */
    public void setFinanceInfo(Price subTotal, Price discounts, Price surcharges, Price undiscountedSubTotal,
                               Price tax, Price total);


}
