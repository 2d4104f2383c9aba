/*
 * Turns a DebtorSalesItemReportSearcher into a dynamic Jasper report of debtor sales rows. The
 * data source comes straight from the searcher. The column layout comes from getBuilder, which
 * getReport then compiles. The subtitle lists whichever of the searcher's date, trading day, shift
 * and sales location filters are in use. Each call to getBuilder or getDataSource starts from
 * scratch, so no builder or source is shared between calls.
 */
package melvefen.database.reports.debtor;

import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import net.sf.jasperreports.engine.JRRewindableDataSource;

import melvefen.database.config.ExperimentalFeatureHelper;
import melvefen.database.searchers.reports.debtor.DebtorSalesItemReportSearcher;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;

public class DebtorSalesItemReportProvider extends AbstractReportProvider{

	private DebtorSalesItemReportSearcher searcher;
	
	public DebtorSalesItemReportProvider(DebtorSalesItemReportSearcher yourSearcher) {
		this.searcher = yourSearcher;
	}

	/**
	 * Return a data source for this report.
	 */
	@Override
	public JRRewindableDataSource getDataSource() {
		// A new data source provider is created on each call over the same searcher.
		return new SearcherDataSourceProvider<>(searcher).getDataSource();
	}

	@Override
	protected DynamicReport getReport() throws BuilderException {
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException {
		// Columns appear in the order added here, and each is bound to a DebtorSalesItemReport
		// property.
		ReportBuilder builder = new ReportBuilder();
		builder.setTitle("Debtor Item Sold Report");
		builder.setSubtitle(getFiltersToString());

		builder.addReportColumn(DebtorSalesItemReport.Properties.DEBTOR_GROUP, null);
		builder.addReportColumn(DebtorSalesItemReport.Properties.DEBTOR, null);
		builder.addReportColumn(DebtorSalesItemReport.Properties.PURCHASE_DATE, "dd/MM/yy");
		builder.addReportColumn(DebtorSalesItemReport.Properties.SALES_ITEM, null);

		// The unit id column is added only when the experimental show-item-ids flag is on.
		if(ExperimentalFeatureHelper.isShowItemIds()) {
			builder.addReportColumn(DebtorSalesItemReport.Properties.UNIT_ID, null);
		}

		builder.addReportColumn(DebtorSalesItemReport.Properties.PRICE_EX, Internationalization.getLiteralFor("PRICE_PATTERN"));
		builder.addReportColumn(DebtorSalesItemReport.Properties.TAX, Internationalization.getLiteralFor("PRICE_PATTERN"));
		builder.addReportColumn(DebtorSalesItemReport.Properties.PRICE_INC, Internationalization.getLiteralFor("PRICE_PATTERN"));
		// The "0" pattern shows whole numbers only, so fractional quantities are rounded on
		// display.
		builder.addReportColumn(DebtorSalesItemReport.Properties.QUANTITY, "0");
		builder.addReportColumn(DebtorSalesItemReport.Properties.TOTAL_EX, Internationalization.getLiteralFor("PRICE_PATTERN"));
		builder.addReportColumn(DebtorSalesItemReport.Properties.TOTAL_TAX, Internationalization.getLiteralFor("PRICE_PATTERN"));
		builder.addReportColumn(DebtorSalesItemReport.Properties.TOTAL_INC, Internationalization.getLiteralFor("PRICE_PATTERN"));
		builder.addReportColumn(DebtorSalesItemReport.Properties.COGS, "COGS $", Internationalization.getLiteralFor("PRICE_PATTERN"));
		// The percent pattern scales the ratio by 100, so a COGS ratio of 0.4 prints as 40.0%.
		builder.addReportColumn(DebtorSalesItemReport.Properties.COGS_PERC, "COGS %", "0.0%");
		
		return builder;
	}
	
	private String getFiltersToString(){
		StringBuilder sb = new StringBuilder();
		
		// The date range is added only when a date value has been set, and its start and end are
		// written in their default string form.
		if(searcher.getDateFilter().hasSearchValue()){
			sb.append(searcher.getDateFilter().getStart() + " - " + searcher.getDateFilter().getEnd());
		}
		
		// The helper appends each labelled filter after the date text, in this fixed order.
		getHelper().appendSearchFilter(sb, "Trading Day", searcher.getTradingDayFilter());
		getHelper().appendSearchFilter(sb, "Shift", searcher.getShiftConfigFilter());
		getHelper().appendSearchFilter(sb, "Sales Location", searcher.getSalesLocationFilter());
		
		return sb.toString();
	}

	@Override
	protected String getAdditionalFooterText() {
		// Returning null here adds no extra footer text.
		return null;
	}

}
