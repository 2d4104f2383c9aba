/*
 * Builds one Jasper report made of five concatenated sub-reports, one per breakdown: menu section,
 * item, combo, option and plus, each driven by its own SalesByDayPartReportProvider. getBuilder
 * walks the providers in that order and copies the date range and sales location from the searcher
 * passed in. It then compiles each provider's rows into a data source, stores it as a report
 * parameter under the breakdown's sales object name, and attaches that provider's report as a
 * sub-report. The master data source is only a one-element placeholder.
 */
package melvefen.database.reports.sales.bydaypart.provider;

import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

import melvefen.MelveFen;
import melvefen.database.searchers.reports.sales.bydaypart.AbstractSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.ComboSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.ItemSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.MenuSectionSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.OptionSalesByDayPartSearcher;
import melvefen.database.searchers.reports.sales.bydaypart.PlusSalesByDayPartSearcher;
import melvefen.reports.dynamicjasper.MelveFenMinimalistStyle;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;

public class ComprehensiveSalesByDayPartReportProvider extends AbstractReportProvider
{
	private static final String REPORT_TITLE = "Comprehensive Sales by Day Part Report";
	private final List<SalesByDayPartReportProvider> providers = new ArrayList<SalesByDayPartReportProvider>();
	/**
	 * Its filters are copied into every internal searcher. It stays null with the no-argument
	 * constructor, and the internal searchers then keep their own filters.
	 */
	private AbstractSalesByDayPartSearcher searcher;

	public ComprehensiveSalesByDayPartReportProvider(AbstractSalesByDayPartSearcher searcher)
	{
		providers.add(createProvider(new MenuSectionSalesByDayPartSearcher()));
		providers.add(createProvider(new ItemSalesByDayPartSearcher()));
		providers.add(createProvider(new ComboSalesByDayPartSearcher()));
		providers.add(createProvider(new OptionSalesByDayPartSearcher()));
		providers.add(createProvider(new PlusSalesByDayPartSearcher()));
		this.searcher = searcher;
	}

	public ComprehensiveSalesByDayPartReportProvider()
	{
		providers.add(createProvider(new MenuSectionSalesByDayPartSearcher()));
		providers.add(createProvider(new ItemSalesByDayPartSearcher()));
		providers.add(createProvider(new ComboSalesByDayPartSearcher()));
		providers.add(createProvider(new OptionSalesByDayPartSearcher()));
		providers.add(createProvider(new PlusSalesByDayPartSearcher()));
	}

	/**
	 * One placeholder element; the real rows for each sub-report travel as report parameters set
	 * in getBuilder.
	 */
	@Override
	public JRRewindableDataSource getDataSource()
	{
		return new JRBeanArrayDataSource(new Object[]
		{"NoData"});
	}

	@Override
	protected DynamicReport getReport() throws BuilderException
	{
		return getBuilder().buildJasperReport();
	}

	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		ReportBuilder builder = new ReportBuilder(new MelveFenMinimalistStyle());
		getParameters().putAll(builder.addBusinessLogoDetailHeaderAndFooterTemplate());

		builder.setTitle(REPORT_TITLE);
		builder.setSubtitle(getSubtitle());

		for(SalesByDayPartReportProvider provider : providers)
		{
			String dataSourceKey = provider.getCompiler().getSearcher().getSalesObjectName();
			// Filters must be copied before the getDataSource call below, because that call
			// compiles the rows immediately using the searcher's current filters. Only start, end
			// and sales location are copied, so other settings such as tax stay as each internal
			// searcher has them.
			if(searcher != null)
			{
				provider.getCompiler().getSearcher().getDateRangeFilter().setStart(searcher.getDateRangeFilter().getStart());
				provider.getCompiler().getSearcher().getDateRangeFilter().setEnd(searcher.getDateRangeFilter().getEnd());
				provider.getCompiler().getSearcher().getSalesLocationFilter().setSearchValue(searcher.getSalesLocationFilter().getSearchValue());
			}

			// The key is the breakdown's sales object name, and addReport is given the same key so
			// the sub-report finds its rows.
			getParameters().put(dataSourceKey, provider.getDataSource());

			validateThreadState();
			addReport(builder, provider, dataSourceKey);
		}

		return builder;
	}

	@Override
	protected String getAdditionalFooterText()
	{
		return null;
	}

	public List<SalesByDayPartReportProvider> getProviders()
	{
		return Collections.unmodifiableList(providers);
	}

	/**
	 * If building one sub-report fails, the failure is logged and that breakdown is left out,
	 * while the loop still adds the others.
	 */
	private void addReport(ReportBuilder builder, SalesByDayPartReportProvider provider, String dataSourceKey)
	{
		try
		{
			builder.getReportBuilder().addConcatenatedReport(provider.getReport(), new ClassicLayoutManager(), dataSourceKey, 0, 10);
		}
		catch(Exception e)
		{
			MelveFen.LOG.error("Could not add a sub-report for the " + dataSourceKey + " Sales by Day Part Report Provider!", e);
		}
	}

	/**
	 * Reads the first provider's searcher, the menu section one, and yields text such as "[Ex Tax]
	 * From <start> to <end>", followed by any sales location filter text the helper appends.
	 */
	private String getSubtitle()
	{
		final AbstractSalesByDayPartSearcher searcher = providers.get(0).getCompiler().getSearcher();
		final StringBuilder sb = new StringBuilder();
		final String tax = searcher.isIncludeTax() ? "Inc Tax" : "Ex Tax";
		final String startDate = DateTimeUtils.getDateTimeFormat().format(getSafeDate(searcher.getTradingDayFilterAdapter().getStart()));
		final String endDate = DateTimeUtils.getDateTimeFormat().format(getSafeDate(searcher.getTradingDayFilterAdapter().getEnd()));

		sb.append("[").append(tax).append("] ").append("From ").append(startDate).
				append(" to ").append(endDate);

		getHelper().appendSearchFilter(sb, "Sales Location", searcher.getSalesLocationFilter());

		return sb.toString();
	}

	/**
	 * A missing start or end is shown as the current date and time.
	 */
	private Date getSafeDate(Date date)
	{
		if(date == null)
		{
			return new Date();
		}
		return date;
	}

	private SalesByDayPartReportProvider createProvider(AbstractSalesByDayPartSearcher searcher)
	{
		return new SalesByDayPartReportProvider(searcher);
	}
}
