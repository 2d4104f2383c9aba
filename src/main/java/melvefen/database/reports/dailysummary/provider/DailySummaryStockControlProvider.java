/*
 * Adds a "Stock Summary" sub report to the daily summary report, but only when the last saved
 * stock take is no older than one year. A compiler built from the report end date and a configured
 * "broken down by area" flag produces a bean list. That list is stored in the shared parameter map
 * under STOCK_SUMMARY, and a sub report whose columns read properties of those beans is
 * concatenated to the main report under the same key. Failures while building columns or the sub
 * report are logged rather than thrown, so the rest of the daily summary still builds.
 */
package melvefen.database.reports.dailysummary.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.Style;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.DJBuilderException;
import ar.com.fdvs.dj.domain.constants.Border;
import ar.com.fdvs.dj.domain.constants.Font;
import ar.com.fdvs.dj.domain.constants.HorizontalAlign;
import ar.com.fdvs.dj.domain.constants.Transparency;
import ar.com.fdvs.dj.domain.constants.VerticalAlign;

import java.awt.Color;
import java.util.Calendar;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.MelveFen;
import melvefen.database.config.report.ReportGroup;
import melvefen.database.config.report.ReportProperty;
import melvefen.database.reports.dailysummary.StockSummaryReportCompiler;
import melvefen.database.reports.periodstock.PeriodStockAreaReportItem;
import melvefen.database.searchers.reports.dailysummary.DailySummaryReportParameters;
import melvefen.database.stock.StockTake;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.MelveFenDefaultReportStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;

class DailySummaryStockControlProvider extends AbstractDailySubReportProvider {

	/**
	 * Key that links the data source in the shared parameter map to the concatenated sub report;
	 * both uses must stay identical or the sub report finds no data.
	 */
	private static final String STOCK_SUMMARY = "STOCK_SUMMARY";
	/**
	 * Name of the boolean report property read from the DailySummary report group.
	 */
	private static final String STOCK_BROKEN_DOWN_BY_AREA = "Stock Broken Down By Area";

	DailySummaryStockControlProvider(final DailySummaryReportProvider yourProvider) {
		super(yourProvider);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Constructs the Stock Control Sub Report. That is, a table which contains
	 * the stock control section of the daily summary report.
	 * 
	 */
	@Override
	void addReport(ReportBuilder builder) {
		addStockControlSubReport(builder);
	}

	private void addStockControlSubReport(ReportBuilder superBuilder) {
		final StockTake take = StockTake.getLastSavedStockTake();
		// cal ends up as the current time minus one year, the cutoff for how old the stock take
		// may be.
		final Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -1);
		// Runs only when a stock take exists and its date is not before the cutoff. For example,
		// run today, a take from eleven months ago passes, while a take from thirteen months ago,
		// or no take at all, falls to the else branch and is only logged.
		if (take != null && !(cal.getTime().after(take.getDate()))) {
			// Overrides only the column header style: a small bold Arial font in white, centred on
			// an opaque black background, with a two-point top border.
			ReportBuilder builder = new ReportBuilder(new MelveFenDefaultReportStyle() {

				@Override
				protected ar.com.fdvs.dj.domain.Style constructColumnHeaderStyle() {
					Style style = new Style();
					style.setFont(Font.ARIAL_SMALL_BOLD);
					style.setBorderTop(Border.PEN_2_POINT);
					style.setBorderBottom(Border.THIN);
					style.setBackgroundColor(Color.black);
					style.setTransparency(Transparency.OPAQUE);
					style.setTextColor(Color.white);
					style.setHorizontalAlign(HorizontalAlign.CENTER);
					style.setVerticalAlign(VerticalAlign.MIDDLE);
					return style;
				}

			});

			DailySummaryReportParameters params = superProvider.getSearcher().getParams();
			// Boolean.TRUE.equals treats a null property value as false, so a missing value means
			// no area breakdown.
			boolean stockBrokenDownByArea = Boolean.TRUE.equals(ReportProperty.find(ReportGroup.DailySummary,
					STOCK_BROKEN_DOWN_BY_AREA).getBooleanValue(Boolean.FALSE));
			StockSummaryReportCompiler compiler = new StockSummaryReportCompiler(params.getEnd(),
					stockBrokenDownByArea);
			// The data source is registered before the columns are defined. The sub report later
			// reads it from the parameters by the STOCK_SUMMARY key.
			superProvider.getParameters().put(STOCK_SUMMARY, new JRBeanCollectionDataSource(compiler.getReportList()));

			try {
				// With area breakdown on, Area is added before the numbers, so it becomes the
				// first column.
				if (stockBrokenDownByArea) {
					builder.addReportColumn(PeriodStockAreaReportItem.Properties.AREA, "Area");
				}
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.OPENING_STOCK, "Opening",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.PURCHASES, "Purchases",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.ADJUSTMENTS, "Adjustments",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.WASTAGE, "Wastage",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.YIELD, "Yield",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.CLOSING_STOCK, "Closing",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.STOCKTAKE_VAR, "Variance",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.COGS, "CoGs $",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				// The percentage columns use a fixed "0.00" pattern, while the money columns use
				// the localised PRICE_PATTERN.
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.COGS_PERC, "CoGs %", "0.00"); // TODO:
																											// I18N
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.GP, "GP $",
						Internationalization.getLiteralFor("PRICE_PATTERN"));
				builder.addReportColumn(PeriodStockAreaReportItem.Properties.GP_PERC, "GP %", "0.00"); // TODO:
																										// I18N
			} catch (ColumnBuilderException ex) {
				MelveFen.LOG.error("Error with constructing the StockControlSubReport in DailySummaryReportProvider:",
						ex);
			}
			builder.setTitle("Stock Summary");
			try {
				// Concatenates the built sub report under STOCK_SUMMARY, which matches the key the
				// data source was stored under.
				superBuilder.getReportBuilder()
						.addConcatenatedReport(builder.buildJasperReport(), new ClassicLayoutManager(), STOCK_SUMMARY,
								0, 10);
			} catch (DJBuilderException ex) {
				MelveFen.LOG.error("Cannot instantiate debtor sales/payments subreport :", ex);
			}
		} else {
			// TODO: I18N
			MelveFen.LOG.info(
					"Will not perform Stock Control Summary for Daily Summary Report : Stocktake has not been completed in over a year.");
		}
	}
}
