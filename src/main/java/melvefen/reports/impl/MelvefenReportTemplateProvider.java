/*
 * Base for date-ranged reports filled from a compiled Jasper template. getReportPrint runs the
 * DateSearcher, sets its results as print data, adds the standard parameters, then generates and
 * returns the print. The parameters are the title, a subtitle built from the searcher's date range
 * and the subclass's time filter, the user name, the footer text, and the URLs of the style
 * template and letterhead subreport loaded from the classpath. Subclasses supply the title, the
 * time filter and the footer text.
 */
package melvefen.reports.impl;

import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.reports.PrintDataReport;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.util.StringUtils;

import java.net.URL;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;

import melvefen.MelveFen;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.DateSearcher;
import melvefen.database.searchers.reports.TradingDayFilteredReportSearcher;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;
import melvefen.reports.dynamicjasper.reportbuilder.DataSourceProvider;
import melvefen.reports.dynamicjasper.reportbuilder.DynamicReportProvider;
import melvefen.reports.printing.HeaderSubReport;

public abstract class MelvefenReportTemplateProvider<T extends PersistentObjectI> 
		extends PrintDataReport implements DynamicReportProvider, DataSourceProvider {

    private static final String KEY_REPORT_SUBTITLE = "report_subtitle";
	private static final String KEY_REPORT_TITLE = "report_title";
    public static final String TEMPLATES_URL = "/melvefen/reports/printing/";
	static final String KEY_STYLE_TEMPLATE_URL = "STYLE_TEMPLATE_URL";
	private static final String STYLE_TEMPLATE = 
			"OmorphosStyleTemplate.jrtx";
	static final String KEY_HEADER_TEMPLATE_URL = "HEADER_SUBREPORT_URL";
	private static final String LETTERHEAD_SUBREPORT = 
			"letterheadTitleSubReport.jasper";
    private User user;

    private HeaderSubReport headerSubReport;
	private final DateSearcher<T> searcher;
	private PeriodReportAdapter periodReportAdapter;
	private boolean busy;

	public MelvefenReportTemplateProvider(String fullTemplateFileName, DateSearcher<T> searcher, PeriodReportAdapter pra) {
		super(fullTemplateFileName, "");
		this.searcher = searcher;
		this.periodReportAdapter = pra;
	}
	
	@Override
	public void addParam(String param, Object value) {
		addReportParam(param, value);
	}
	
	@Override
	public Map getParameters() {
		return getReportParams();
	}

	/**
	 * Runs the search and generates the report print from the results.
	 */
	@Override
	public JasperPrint getReportPrint() throws JRException {
		// Data and parameters are set before generate runs, and the print is read only after it.
		setPrintData(searcher.search());
		injectParameters();
		generate();
		return getReport();
	}

    protected Map<String, Object> injectParameters() {
        addParam(KEY_REPORT_TITLE, getReportTitle());
        addParam(KEY_REPORT_SUBTITLE, getSubTitle());
        if (getUser() != null) {
            addParam("user", getUser().getName());
        }
        String additionalFooterText = getAdditionalFooterText();
        // A null footer becomes an empty string, so the footer parameter is always present.
        if (additionalFooterText == null) {
            additionalFooterText = "";
        }
        addParam("additional_footer", additionalFooterText);
        URL styleResourceURL =
                getResource(TEMPLATES_URL + STYLE_TEMPLATE);
        addParam(KEY_STYLE_TEMPLATE_URL, styleResourceURL);
        URL headerTemplateURL = getResource(TEMPLATES_URL + LETTERHEAD_SUBREPORT);
        addParam(KEY_HEADER_TEMPLATE_URL, headerTemplateURL);
        Map<String, Object> reportParams = getReportParams();
        // The header subreport is created once and reused on later runs. Its parameters are merged
        // straight into the report parameter map.
        if (headerSubReport == null) {
            headerSubReport = new HeaderSubReport();
        }
        reportParams.putAll(headerSubReport.getParamsMap());
        addSubReport(headerSubReport);
        return reportParams;
    }

    private URL getResource(String resource) {
        URL styleResourceURL = 
                MelvefenReportTemplateProvider.class.getResource(resource);
        // A missing template resource stops the run with an IllegalStateException instead of
        // passing a null URL to the report.
        if (styleResourceURL == null) {
            String message = "Unable to find " + resource;
            MelveFen.LOG.error(message);
            throw new IllegalStateException(message);
        }
        return styleResourceURL;
    }
	
	public abstract String getReportTitle();
	
	protected String getSubTitle() {
	    // The date string comes first. A non-empty displayable time is appended after " - ",
	    // giving the date, then " - ", then the time. With no filter, or an empty time, only the
	    // date is used.
	    StringBuilder SB = new StringBuilder(getDateString());
	    TimeSearchFilter timeFilter = getTimeFilter();
	    if (timeFilter != null) {
            final String time = timeFilter.getDisplayableTime();
            if (!StringUtils.isEmpty(time)) {
	            SB.append(" - ").append(time);
	        }
	    }
	    return SB.toString();
	}

    protected abstract TimeSearchFilter getTimeFilter();
	
	protected String getDateString() {
		IRangedSearchFilter<Date> dateRangeFilter = 
		        searcher.getTradingDayDateRangeFilter();
		IRangedSearchFilter<Date> dateRangeAdapter = null;
		try {
		    // Looks up a public no-argument getTradingDayDateRangeAdapter by reflection, since not
		    // every searcher has one. Any failure leaves the adapter null.
		    dateRangeAdapter = 
		            (IRangedSearchFilter<Date>) 
		                searcher.getClass()
		                    .getMethod("getTradingDayDateRangeAdapter", (Class<?>[])null)
		                        .invoke(searcher, new Object[]{});
		} catch (Exception e) {
			// searcher has no trading day date range adapter
		}
		
		String dateString;
        // There are four cases. With neither a period adapter nor a range adapter, the filter is
        // shown as is. With only the range adapter, that adapter is shown. With both, the period
        // adapter formats the filter's start and end plus the range adapter's end. With only the
        // period adapter, it formats the filter's start and end.
        if (periodReportAdapter == null && dateRangeAdapter == null) {
		    dateString = TradingDayFilteredReportSearcher.DisplayHelper
		            .getDisplayableDate(dateRangeFilter);
		} else if (periodReportAdapter == null && dateRangeAdapter != null) {
		    dateString = TradingDayFilteredReportSearcher.DisplayHelper
		            .getDisplayableDate(dateRangeAdapter);
		} else if (dateRangeAdapter != null) {
			dateString = periodReportAdapter.formatTradingDayRangeForDisplay(
					dateRangeFilter.getStart(), dateRangeFilter.getEnd(), 
					dateRangeAdapter.getEnd());
		} else {
			dateString = periodReportAdapter.formatRangeForDisplay(
					dateRangeFilter.getStart(), dateRangeFilter.getEnd());
		}
		return dateString;
	}
	
	protected DateSearcher<T> getSearcher() {
		return searcher;
	}

    public void setUser(User user) {
        this.user = user;
    }
    
    public User getUser() {
        return user;
    }

    protected abstract String getAdditionalFooterText();
	
	@Override
	public boolean isBusy() {
		return busy;
	}
	
	@Override
	public void setBusy(boolean busy) {
		this.busy = busy;
	}
}
