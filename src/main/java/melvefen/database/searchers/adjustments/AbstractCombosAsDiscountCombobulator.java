package melvefen.database.searchers.adjustments;

import au.com.melvefen.persistence.PersistentSummaryObject;
import au.com.melvefen.util.Price;

import java.util.List;

import melvefen.MelveFen;
import melvefen.database.reports.general.PriceReport;

/**
 * One searcher lives with each combobulator and is reused. Every run switches it to OpenPrice
 * before searching, so its default Adjustment type never reaches a search made here.
 */
public abstract class AbstractCombosAsDiscountCombobulator<T extends PersistentSummaryObject> {
    protected final CombosAsDiscountSearcher searcher = new CombosAsDiscountSearcher();
    protected T report;

    /**
     * Child classes can require values to be in the report as well.
     *
     * @param toSet The report to use
     */
    public final void setReport(T toSet){
        this.report = toSet;
    }

    /**
     * Child classes can implement extra searcher filters.
     */
    public abstract void applySearchFilters();

    /**
     * This method is responsible for adding the combo discounts to discounts total on the subclassed report.
     *
     * @param toAdd Amount of money to add to the discounts total
     */
    public abstract void addToDiscountsTotal(Price toAdd);

    /**
     * This method is responsible for adding the combo discounts to sales ex discounts total on the subclassed report.
     *
     * @param toAdd Total to add to sales ex discounts
     */
    public abstract void addToSalesExDiscountsTotal(Price toAdd);

    /**
     * Combobulates the subclassed <T extends PersistentSummaryObject> report
     */
    public final void combobulateReport() {
        // A missing report only logs an error and returns. Nothing is searched and no totals
        // change.
        if(this.report == null) {
            MelveFen.LOG.error("AbstractCombosAsDiscountCombobulator failed to combobulate, no target report was set!");
            return; // Fail nicely, don't exception out.
        }

        // Subclass filters are applied to the same searcher before search(), so they narrow these
        // results.
        applySearchFilters();

        // Combos, add to discounts, add to sales ex discounts
        searcher.setComboDiscountType(CombosAsDiscountSearcher.ComboDiscountType.OpenPrice);
        final List<PriceReport> results = searcher.search();

        // Each result price goes into both totals. For example, combo discounts of 2.00 and 3.00
        // raise discounts by 5.00 and sales ex discounts by 5.00. An empty result list leaves both
        // totals unchanged.
        for(PriceReport result : results){
            addToDiscountsTotal(result.getPrice());
            addToSalesExDiscountsTotal(result.getPrice());
        }
    }
}
