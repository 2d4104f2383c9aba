/*
 * Fills each SATA report with tax payable per non-free tax code and with tax-free sales, running
 * two searches on one TaxCodeReportSearcher over the same date range and grouping. Reports are
 * first seeded with zero amounts for every non-free inventory tax code. A TaxPayable search then
 * adds amounts into those entries, and a TotalTaxSales search adds the free code's sales to the
 * tax-free total.
 */
package melvefen.database.reports.sata;

import au.com.melvefen.util.Pair;
import au.com.melvefen.util.Price;

import java.util.List;
import java.util.Map;

import melvefen.database.finance.tax.TaxCode;
import melvefen.database.reports.tax.TaxCodeReportItem;
import melvefen.database.reports.tax.TaxCodeReportSearcher;
import melvefen.database.sales.Account;
import melvefen.database.sales.SalesItemQuantity;

/**
 * Populates the tax values for the Tax Type Reports
 */
class TaxByTypeCompiler extends AbstractSATACompiler {

  private TaxCodeReportSearcher searcher;

  public TaxByTypeCompiler() {
    searcher = new TaxCodeReportSearcher();
  }

  @Override
  public void populateMap(Map<Long, SATAReport> reportMap) {
    searcher.setTradingDayBySIQ(siqTradingDay, groupByDayParts);
    if(siqTradingDay) {
      searcher.getSalesLocationFilter().setSearchValue(salesLocations);
    }

    searcher.setSearchType(TaxCodeReportSearcher.TaxSearchType.TaxPayable);
    searcher.getTradingDayDateRangeAdapter().setStart(getFrom());
    searcher.getTradingDayDateRangeAdapter().setEnd(getTo());
    // Groups on the trading day of the source chosen by siqTradingDay: either the sales item
    // quantity's or the account's.
    if(siqTradingDay) {
      searcher.addGroupBy(SalesItemQuantity.Properties.TRADING_DAY);
    }else{
      searcher.addGroupBy(Account.Properties.TRADING_DAY);
    }

    //Add all the non-free tax codes with zero amounts
    TaxCode freeCode = TaxCode.getFreeCode();
    List<TaxCode> activeCodes = TaxCode.getInventoryTaxCodes();
    for(TaxCode code : activeCodes) {
      if(!freeCode.equals(code)) {
        for(SATAReport report : reportMap.values()) {
          report.getTaxes().add(new Pair<>(code, Price.ZERO_NO_ROUND));
        }
      }
    }

    List<TaxCodeReportItem> reports = searcher.search();
    for(TaxCodeReportItem report : reports) {
      // Rows for the free code and rows with no trading day are skipped in this pass.
      if(!freeCode.equals(report.getTaxCode()) && report.getTradingDay() != null) {
        SATAReport sataReport = reportMap.get(SATAReport.createId(report.getTradingDay(), report.getDayPart()));
        Pair<TaxCode, Price> miniReport = getIndex(sataReport.getTaxes(), report.getTaxCode());
        // Codes that were not seeded, i.e. not among the inventory tax codes, find no entry, and
        // their amounts are dropped.
        if(miniReport != null) {
          miniReport.setValue(miniReport.getValue().add(report.getAmount()));
        }
      }
    }

    // Only the search type changes; the filters and group-by set above still apply.
    searcher.setSearchType(TaxCodeReportSearcher.TaxSearchType.TotalTaxSales);
    //Now search the total sales for the free code
    reports = searcher.search();
    for(TaxCodeReportItem report : reports) {
      if(freeCode.equals(report.getTaxCode()) && report.getTradingDay() != null) {
        SATAReport sataReport = reportMap.get(SATAReport.createId(report.getTradingDay(), report.getDayPart()));
        sataReport.setTaxFreeSales(sataReport.getTaxFreeSales().add(report.getAmount()));
      }
    }
  }

  /**
   * Linear scan comparing keys with equals; returns the first matching pair, or null if none
   * matches.
   */
  private Pair<TaxCode, Price> getIndex(List<Pair<TaxCode, Price>> taxCodeList, TaxCode taxCode) {
    for(int i = 0; i < taxCodeList.size(); i++) {
      Pair<TaxCode, Price> taxCodePricePair = taxCodeList.get(i);
      if(taxCodePricePair.getKey().equals(taxCode)) {
        return taxCodePricePair;
      }
    }

    return null;
  }
}
