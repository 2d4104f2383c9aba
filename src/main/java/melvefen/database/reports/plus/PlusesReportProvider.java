/*
 * Supplies the Pluses Sold report, and the searcher drives both its rows and its headings.
 * getReport asks getBuilder for a newly initialised ReportBuilder, whose setup adds the template,
 * title, a subtitle built from the searcher's date and other filters, the columns and a Plus Group
 * grouping. getBuilder then sets the number patterns. getDataSource separately runs the search and
 * wraps the rows as bean data.
 */
package melvefen.database.reports.plus;

import ar.com.fdvs.dj.domain.DJCalculation;
import ar.com.fdvs.dj.domain.DynamicReport;
import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.config.ExperimentalFeatureHelper;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.sales.general.PlusesSoldReport;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.searchers.reports.sales.general.PlusesSoldReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.AbstractReportProvider;
import melvefen.reports.impl.SearcherDataSourceProvider;
import melvefen.reports.printing.HeaderSubReport;

public class PlusesReportProvider extends AbstractReportProvider
{
	private PlusesSoldReportSearcher searcher;
	private ReportBuilder builder;
	private User user;
	
	/**
	 * These titles also serve as the column names in the pluses makers' column metadata, so
	 * changing a value changes both the printed heading and the name that metadata refers to.
	 */
	static final String PLUS_ID_NAME = "Plus ID";
	static final String PLUS_GROUP_NAME = "Plus Group";
	static final String PLUS_GROUP_SIZE = "Size";
	static final String PLUS_NAME = "Plus Name";
	
	static final String AVERAGE_PRICE = "Price";
	static final String QUANTITY = "Quantity";
	static final String TOTAL_PRICE = "Sales";

	private List<PlusesSoldReport> currentReportItems;
	private SearcherDataSourceProvider<PlusesSoldReportSearcher> searcherDataSourceProvider;
	
	private PeriodReportAdapter periodReportAdapter;

	/**
	 * The period adapter is read from the searcher once, here; getDateString also handles it being
	 * null.
	 */
	public PlusesReportProvider( PlusesSoldReportSearcher searcher )
	{
		searcherDataSourceProvider = new SearcherDataSourceProvider<PlusesSoldReportSearcher>( searcher );
		periodReportAdapter = searcher.getPeriod();
		this.searcher = searcher;
	}

	public String getReportTitle()
	{
		return "Pluses Sold";
	}

	public TimeSearchFilter getTimeFilter()
	{
		return searcher.getTimeSearchFilter();
	}

	/**
	 * Starts from the date range and adds a Day Part entry only when a time filter exists and
	 * gives non-empty text. It then passes the group, size, text and location filters to
	 * ReportProviderHelper to append.
	 */
	protected String getSubTitle()
	{
		StringBuilder SB = new StringBuilder( getDateString() );
		TimeSearchFilter timeFilter = getTimeFilter();
		ReportProviderHelper helper = new ReportProviderHelper();
		
		if ( timeFilter != null )
		{
			String time = timeFilter.getDisplayableTime();

			if ( !StringUtils.isEmpty( time ) )
			{
				helper.appendSubTitleAndValue( SB, "Day Part", time );
			}
		}
		
		helper.appendSearchFilter( SB, "Plus Group", searcher.getAddGroupFilter() );
		helper.appendSearchFilter( SB, "Size", searcher.getSizeFilter() );
		helper.appendSearchFilter( SB, "Text Search", searcher.getTextFilter() );
		helper.appendSearchFilter( SB, "Sales Location", searcher.getSalesLocationFilter() );
		
		return SB.toString();
	}
	
	protected String getDateString()
	{
		IRangedSearchFilter<Date> dateRangeFilter = searcher.getTradingDayDateRangeFilter();

		IRangedSearchFilter<Date> dateRangeAdapter = null;
		
		try
		{
			// Found by reflection, so any searcher with a public no-argument
			// getTradingDayDateRangeAdapter supplies it; any failure leaves it null.
			dateRangeAdapter = (IRangedSearchFilter<Date>) searcher.getClass().getMethod( "getTradingDayDateRangeAdapter", null ).invoke( searcher, null );
		}
		catch ( Exception ohWell )
		{
			// the adapter is optional; without it the plain date range is used
		}
		
		String dateString;

		// With neither a period nor an adapter, the filter is shown as is; with only an adapter,
		// the adapter is shown. With both, the period formats the filter's start and end plus the
		// adapter's end; with only a period, it formats the filter's start and end.
		if ( periodReportAdapter == null && dateRangeAdapter == null )
			dateString = TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate( dateRangeFilter );
		else if ( periodReportAdapter == null && dateRangeAdapter != null )
			dateString = TradingDayFilteredReportSearcher.DisplayHelper.getDisplayableDate( dateRangeAdapter );
		else if ( dateRangeAdapter != null )
			dateString = periodReportAdapter.formatTradingDayRangeForDisplay( dateRangeFilter.getStart(), dateRangeFilter.getEnd(), dateRangeAdapter.getEnd() );
		else
			dateString = periodReportAdapter.formatRangeForDisplay( dateRangeFilter.getStart(), dateRangeFilter.getEnd() );

		return dateString;
	}

	@Override
	protected String getAdditionalFooterText()
	{
		return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter( searcher.getTradingDayDateRangeFilter() );
	}

	protected void addReportColumns( ReportBuilder toInitialise ) throws BuilderException
	{
		List<PropertiedObject.Property> propList = new ArrayList<PropertiedObject.Property>( Arrays.asList( new PropertiedObject.Property[] { PlusesSoldReport.Properties.PLUS_GROUP_NAME,
																		  PlusesSoldReport.Properties.PLUS_GROUP_SIZE, 
																		  PlusesSoldReport.Properties.PLUS_NAME,
																		  PlusesSoldReport.Properties.AVERAGE_PRICE,
																		  PlusesSoldReport.Properties.QUANTITY,
																		  PlusesSoldReport.Properties.TOTAL_PRICE } ) );

		List<String> titles = new ArrayList<String>( Arrays.asList( PLUS_GROUP_NAME, PLUS_GROUP_SIZE, PLUS_NAME, AVERAGE_PRICE, QUANTITY, TOTAL_PRICE ) );
		
		// The ID is inserted at index 2 of both lists, so they stay aligned: Plus Group, Size,
		// Plus ID, Plus Name, Price, Quantity, Sales.
		if ( ExperimentalFeatureHelper.isShowItemIds() )
		{
			propList.add( 2, PlusesSoldReport.Properties.PLUS_ID );
			titles.add( 2, PLUS_ID_NAME );
		}

		toInitialise.addReportColumns( propList, titles.toArray( new String[titles.size()] ) );
	}
	
	@Override
	public ReportBuilder getBuilder() throws BuilderException
	{
		// The field is cleared first, so each call builds and initialises a new ReportBuilder that
		// picks up the searcher's current filters.
		builder = null;
		
		if ( builder == null || builder.getColumnCount() == 0 )
		{
			builder = new ReportBuilder();
			initBuilder( builder );
		}

		// Patterns are set after initBuilder has added the columns. A quantity of 3.0 prints as 3,
		// and a price of 4.5 prints as the localised dollar sign followed by 4.50.
		builder.getPropertyColumn( PlusesSoldReport.Properties.QUANTITY ).setPattern( "0" );
		builder.getPropertyColumn( PlusesSoldReport.Properties.TOTAL_PRICE ).setPattern( Internationalization.getLiteralFor( "DOLLAR_SIGN" ) + "0.00" );
		builder.getPropertyColumn( PlusesSoldReport.Properties.AVERAGE_PRICE  ).setPattern( Internationalization.getLiteralFor( "DOLLAR_SIGN" ) + "0.00" );

		return builder;
	}

	/**
	 * The template and header parameters come first. The user name is added only if setUser was
	 * called before this runs. Then come the title, subtitle and columns, and last a Plus Group
	 * grouping that sums Sales within each group.
	 */
	private synchronized void initBuilder( ReportBuilder toInitialise ) throws BuilderException
	{		
		toInitialise.addBusinessLogoDetailHeaderAndFooterTemplate();
		this.getParameters().putAll( new HeaderSubReport().getParamsMap() );

		if ( user != null )
		{
			addParam( "user", user.getName() );
		}
		
		toInitialise.setTitle( getReportTitle() );
		toInitialise.setSubtitle( getSubTitle() );

		addReportColumns( toInitialise );

		List<ReportBuilder.PropertyCalculation> calcs = new ArrayList<ReportBuilder.PropertyCalculation>();
		calcs.add( new ReportBuilder.PropertyCalculation( PlusesSoldReport.Properties.TOTAL_PRICE, DJCalculation.SUM ) );

		toInitialise.addGroupBy( PlusesSoldReport.Properties.PLUS_GROUP_NAME, calcs );
	}

	@Override
	public JRRewindableDataSource getDataSource()
	{
		// Each call runs a new search, and the rows are also kept in currentReportItems.
		currentReportItems = searcher.search();
		return new JRBeanCollectionDataSource( currentReportItems );
	}

	@Override
	protected DynamicReport getReport() throws BuilderException
	{
		return getBuilder().buildJasperReport();
	}
	
	public void setUser( User theUser )
    {
    	user = theUser;
    }

}
