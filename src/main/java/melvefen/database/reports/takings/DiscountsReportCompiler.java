package melvefen.database.reports.takings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import melvefen.database.finance.priceadjustment.PriceAdjustmentDirection;
import melvefen.database.reports.AdjustmentsReport;
import melvefen.database.searchers.reports.adjustments.AdjustmentsReportSearcher;
import melvefen.database.searchers.reports.takings.TakingsReportSearcher;

public class DiscountsReportCompiler {
	
	private TakingsReportSearcher 					searcher;
	private AdjustmentsReportSearcher 				discountSearcher;
	private List<AdjustmentsReport> 				cachedResults = new ArrayList<AdjustmentsReport>();

	////////// Instance methods
	
	public DiscountsReportCompiler(TakingsReportSearcher searcher) {
		this.searcher = searcher;
		// The date range is copied from the takings searcher once, here. Later changes need
		// setDateRange.
		discountSearcher = getAdjustmentSearcher();
	}
	
	private AdjustmentsReportSearcher getAdjustmentSearcher() {
		// This is created only once per compiler.
		if (discountSearcher == null) {
			discountSearcher = new AdjustmentsReportSearcher(PriceAdjustmentDirection.DISCOUNT);
			discountSearcher.setDateRange((Date) searcher.getDateRangeFilter().getStart(), 
						   (Date) searcher.getDateRangeFilter().getEnd());
		}
		
		return discountSearcher;
	}
	
	/**
	 * Takes a given AdjustmentsReport and check for its name and amount.
	 * It's just a small function to check for two properties in an instance like that.
	 * 
	 * @param element
	 */
	private AdjustmentsReport getCachedResultsDiscountElement(AdjustmentsReport element) {
		for (AdjustmentsReport discount : cachedResults) {
			// Discounts merge only when both amount and name are equal.
			if (discount.getAmount().equals(element.getAmount()) && discount.getName().equals(element.getName()))
				return discount;
		}
		return null;
	}
	
	/**
	 * List the displayable column names for table model data.
	 *
	 * @return the column titles
	 */
	public List<String> getReportDisplayableColumnNames() {
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove titles.
		List<String> newList = Arrays.asList("Discount", "Description", "Cost", "Number");
		return newList;
	}
	/*
	 * Sets the dateRange for this searcher
	 */
	public void setDateRange(Date from, Date to) {
		getAdjustmentSearcher().setDateRange(from, to);
	}
	/**
	 * Searches the discounts and merges the ones with the same name and amount,
	 * adding up their saved totals and counts.
	 * 
	 * @return the merged discounts
	 */
	public List<AdjustmentsReport> getResults() {
		List<AdjustmentsReport> searchResults = getAdjustmentSearcher().search();
		
		AdjustmentsReport storedElement = null;
		// This is rebuilt on each call, and the same list instance is returned.
		cachedResults.clear();
		for (AdjustmentsReport discount : searchResults) {
			storedElement = getCachedResultsDiscountElement(discount);
			if (storedElement == null) {
				// The first occurrence becomes the merged entry, so that search result object
				// itself is changed by later matches.
				cachedResults.add(discount);
			} else {
				storedElement.setSavedTotal(storedElement.getSavedTotal().add(discount.getSavedTotal()));
				// Each merged row adds one, whatever its own number. For example, three matching
				// rows give the first row's number plus 2.
				storedElement.setNumber(storedElement.getNumber() + 1L);
			}
		}
		
		return cachedResults;
	}
}
