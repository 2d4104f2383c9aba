/*
 * Produces the data, parameters and column layout for the combos-sold report on a Jasper template.
 * The shared searcher drives all of it: getDataSource runs its main search, injectParameters runs
 * a second per-combo count query, and getSubTitle and the footer describe its active filters.
 * getBuilder lazily builds and caches two ReportBuilders, each laid out by initBuilder and
 * addReportColumns, and setShowCOGS picks which one is returned. The subtitle is fixed when a
 * builder is built, so later filter changes do not reach a cached builder.
 */
package melvefen.database.reports.combos;

import ar.com.fdvs.dj.domain.builders.BuilderException;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PropertiedObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRRewindableDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import melvefen.database.reports.InventoryComboSoldReport;
import melvefen.database.reports.ReportProviderHelper;
import melvefen.database.reports.sales.general.ComboSoldReport;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.sales.general.ComboSoldReportSearcher;
import melvefen.database.users.User;
import melvefen.internationalization.Internationalization;
import melvefen.reports.dynamicjasper.ReportBuilder;
import melvefen.reports.dynamicjasper.reportbuilder.ReportProvider;
import melvefen.reports.impl.MelvefenReportTemplateProvider;
import melvefen.reports.printing.HeaderSubReport;

public class ComboSoldReportProvider extends MelvefenReportTemplateProvider<ComboSoldReport> implements ReportProvider {

    private static final String COMBOS_REPORT_TEMPLATE = "/melvefen/reports/printing/ComboSoldReport.jrxml";
    /**
     * Parameter key for the map from combo ID to count sold, built in injectParameters.
     */
    public static final String COMBO_COUNT_PARAM = "invComboCount";
    private static final String KEY_DOLLAR_SIGN = "dollarSign";
    private ComboSoldReportSearcher comboSearcher;
    /**
     * Cached layouts created on demand by getBuilder; a null or column-less builder is rebuilt
     * there.
     */
    private ReportBuilder builder;
    private ReportBuilder builderWithCOGS;
    
    /**
     * Read only by initBuilder, which adds the name as the "user" parameter when this is non-null.
     */
    private User user;
    
    /**
     * Chooses which cached builder getBuilder returns; defaults to the COGS one.
     */
    private boolean showCOGS = true;
    
    /**
     * Column header labels, passed to addReportColumns in the same order as the properties; they
     * match the column names in the report makers' annotations.
     */
    public static final String COMBO_NAME = "Combo Name";
    public static final String COMBO_TYPE = "Combo Type";
    public static final String ITEM_NAME = "Item Name";
    public static final String ITEM_SIZE = "Item Size";
    public static final String PORTION = "Item Portion";
    public static final String ITEMS_SOLD = "Items Sold";
    public static final String UNIT_PRICE = "Unit Price";
    public static final String MENU_PRICE = "Menu Price";
    public static final String DISCOUNT = "Discount";
    public static final String COGS = "COGS";
    public static final String COGS_PERCENTAGE = "COGS Percentage";
    
    /**
     * Rows from the most recent getDataSource call, replaced on each call.
     */
    private List<ComboSoldReport> currentReportItems;
    
    public ComboSoldReportProvider(ComboSoldReportSearcher searcher) {
        // The searcher's period goes to the superclass along with the template path. The typed
        // copy is kept here so combo-specific filter getters can be called without casts.
        super(COMBOS_REPORT_TEMPLATE, searcher, searcher.getPeriod());
        this.comboSearcher = searcher;
    }
    
    @Override
    public String getReportTitle() {
        return "Combos Sold Report";
    }

    @Override
    public TimeSearchFilter getTimeFilter() {
        // Casts the superclass's searcher, assuming it is the ComboSoldReportSearcher passed to
        // the constructor.
        return ((ComboSoldReportSearcher) getSearcher()).getTimeFilter();
    }

    @Override
    public Map<String, Object> injectParameters() {
        
        // A second query, separate from the main search, that returns one row per combo with its
        // count sold.
        List<InventoryComboSoldReport> comboCounts = PersistenceManager.getObjectList(comboSearcher.createInventoryComboSearcher());
        Map<Long, BigDecimal> map = new HashMap<>(comboCounts.size());
        for (InventoryComboSoldReport report : comboCounts) {
            // Keys by combo ID, and if two rows share an ID the later count wins; rows (ID 7, 3)
            // and (ID 9, 5) give {7=3, 9=5}.
            map.put(report.getInventoryCombo().getID(), report.getCountSold().getValue());
        }
        addParam(COMBO_COUNT_PARAM, map);
        addReportParam(KEY_DOLLAR_SIGN, Internationalization.getLiteralFor("DOLLAR_SIGN"));
        return super.injectParameters();
    }

    @Override
    protected String getSubTitle() {
        ReportProviderHelper helper = new ReportProviderHelper();
        // Starts from the period's date text; each filter below is appended in this fixed order.
        StringBuilder SB = new StringBuilder(getDateString());
        TimeSearchFilter timeFilter = getTimeFilter();
        // With no time filter, no Day Part entry is added.
        if (timeFilter != null) {
            String time = timeFilter.getDisplayableTime();
            helper.appendSubTitleAndValue(SB, "Day Part", time);
        }
        
        helper.appendSearchFilter(SB, "Menu Section", comboSearcher.getMenuSectionFilter());
        helper.appendSearchFilter(SB, "Terminal", comboSearcher.getTerminalFilter());
        helper.appendSearchFilter(SB, "Shift", comboSearcher.getShiftFilter());
        helper.appendSearchFilter(SB, "Combos", comboSearcher.getComboFilter());
        helper.appendSearchFilter(SB, "Profile", comboSearcher.getProfileFilter());
        helper.appendSearchFilter(SB, "User", comboSearcher.getUserFilter());
        helper.appendSearchFilter(SB, "Sales Location", comboSearcher.getSalesLocationFilter());
        
        // Turns any literal backslash-n pairs in the assembled text into real line breaks.
        return (SB.toString()).replace("\\n", "\n");
    }
    
    @Override
    protected String getAdditionalFooterText() {
        return "Sales in this report are being filtered based on " + ReportProviderHelper.describeRangeFilter(comboSearcher.getTradingDayDateRangeFilter());
    }

    @Override
    public synchronized ReportBuilder getBuilder() throws BuilderException {
        // Rebuilds when the builder was never built or has no columns, so an empty layout is not
        // reused.
        if (builder == null || builder.getColumnCount() == 0) {
            builder = new ReportBuilder();
            initBuilder(builder);
        }
        
        if (builderWithCOGS == null || builderWithCOGS.getColumnCount() == 0) {
            builderWithCOGS = new ReportBuilder();
            initBuilder(builderWithCOGS);
        }
        
        // Both builders come from the same initBuilder, so this flag only selects which cached
        // instance the caller gets.
        if (showCOGS) {
            return builderWithCOGS;
        } else {
            return builder;
        }
    }
    
    private synchronized void initBuilder(ReportBuilder toInitialise) throws BuilderException {
        toInitialise.addBusinessLogoDetailHeaderAndFooterTemplate();
        // Header subreport parameters and the user name go into the provider's shared parameter
        // map, not the builder, so every initBuilder call adds them again.
        getParameters().putAll(new HeaderSubReport().getParamsMap());
        if (user != null) {
            addParam("user", user.getName());
        }

        toInitialise.setTitle(getReportTitle());
        // getSubTitle is evaluated now, so the builder keeps the filters as they stood at build
        // time.
        toInitialise.setSubtitle(getSubTitle());
        addReportColumns(toInitialise);

        // This formatting has to follow addReportColumns, because the columns are looked up by
        // property. Currency columns show the localized dollar literal then two decimals, so 3.5
        // prints as that literal followed by 3.50.
        toInitialise.getPropertyColumn(ComboSoldReport.Properties.UNIT_PRICE).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        toInitialise.getPropertyColumn(ComboSoldReport.Properties.MENU_PRICE).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        toInitialise.getPropertyColumn(ComboSoldReport.Properties.DISCOUNT).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        toInitialise.getPropertyColumn(ComboSoldReport.Properties.COGS).setPattern(Internationalization.getLiteralFor("DOLLAR_SIGN") + "0.00");
        // Whole-number count with no decimals.
        toInitialise.getPropertyColumn(ComboSoldReport.Properties.ITEMS_SOLD).setPattern("0");
    }

    /**
     * The property list and the header labels are parallel, eleven each, and matched by position,
     * so adding or reordering a column means changing both lists together.
     */
    protected void addReportColumns(ReportBuilder toInitialise) throws BuilderException {
        toInitialise.addReportColumns(Arrays.<PropertiedObject.Property>asList(
                ComboSoldReport.Properties.COMBO_NAME,
                ComboSoldReport.Properties.COMBO_TYPE,
                ComboSoldReport.Properties.ITEM_NAME,
                ComboSoldReport.Properties.ITEM_SIZE,
                ComboSoldReport.Properties.PORTION,
                ComboSoldReport.Properties.ITEMS_SOLD,
                ComboSoldReport.Properties.UNIT_PRICE,
                ComboSoldReport.Properties.MENU_PRICE,
                ComboSoldReport.Properties.DISCOUNT,
                ComboSoldReport.Properties.COGS,
                ComboSoldReport.Properties.COGS_PERCENTAGE
            ),

            COMBO_NAME, COMBO_TYPE, ITEM_NAME, ITEM_SIZE,
            PORTION, ITEMS_SOLD, UNIT_PRICE, MENU_PRICE,
            DISCOUNT, COGS, COGS_PERCENTAGE
        );
    }

    @SuppressWarnings("unchecked")
    @Override
    public JRRewindableDataSource getDataSource() {
    	
    	// Runs the full search again on every call and keeps the rows in currentReportItems.
    	currentReportItems = comboSearcher.search();
    	
        return new JRBeanCollectionDataSource(currentReportItems);
    }
    
    public void setShowCOGS(boolean showCOGS) {
    	// Takes effect on the next getBuilder call.
    	this.showCOGS = showCOGS;
    }
}
