package melvefen.integrity;

import melvefen.database.misc.HOConfig;
import melvefen.database.reports.sales.general.itemsold.ItemSoldReport;

public class TradingDayFinanceChangeManager extends AbstractTradingDayFinanceChangeManager
{
    /**
     * Runs from the base constructor, so whether head office is notified is fixed by HOConfig when
     * each manager is created.
     */
    @Override
    protected void buildListOfHandlers()
    {
        // Erase ItemSold reports for the modified Trading Day that reside locally
        addHandler(new DatedReportTradingDayChangeHandler<ItemSoldReport>(ItemSoldReport.class, ItemSoldReport.Properties.REPORT_DATE));
        
        // Notify the Head office of the change
        if (HOConfig.getInstance().isConfigured())
        {
            // only set up this handler if the HO settings are configured
            addHandler(new HeadOfficeTradingDayChangeNotifierHandler());
        }
    }
}
