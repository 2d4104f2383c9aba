/*
 * Builds the filters for the combo sold report, plus a second searcher that reuses most of them.
 * The outer searcher registers its filters with the PropertySearcher base, whose query starts from
 * comboItemsSoldQuery. The terminal selection is kept out of that set and added to the built query
 * as a raw IN clause. createInventoryComboSearcher returns an inner searcher bound to this
 * instance. It starts from combosSoldQuery and registers the outer's own menu section, date range,
 * profile, shift and combo filter objects, so a value set on one of them is seen by both
 * searchers.
 */
package melvefen.database.searchers.reports.sales.general;

import au.com.melvefen.oquery.ObjectQuery;
import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.PropertySearcher;
import au.com.melvefen.oquery.search.annotation.FilterConfig;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.FixedRangeSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionJoinSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.MultiOptionSearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;

import java.util.Date;

import melvefen.database.config.location.SalesLocation;
import melvefen.database.filters.OptimisedDateRangeSearchFilter;
import melvefen.database.filters.TradingDayDateRangeFilterAdapter;
import melvefen.database.finance.Shift;
import melvefen.database.hardware.Terminal;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryProfile;
import melvefen.database.inventory.combos.InventoryCombo;
import melvefen.database.misc.ConfigShift;
import melvefen.database.queries.sales.SalesItemQueries;
import melvefen.database.reports.InventoryComboSoldReport;
import melvefen.database.reports.sales.general.ComboSoldReport;
import melvefen.database.sales.SalesItem;
import melvefen.database.sales.SalesItemQuantity;
import melvefen.database.sales.itemfilter.TimeSearchFilter;
import melvefen.database.searchers.reports.DateSearcher;
import melvefen.database.searchers.reports.ItemSearcher;
import melvefen.database.users.User;
import melvefen.reports.dynamicjasper.PeriodReportAdapter;

public class ComboSoldReportSearcher extends PropertySearcher<ComboSoldReport> implements ItemSearcher<ComboSoldReport>, DateSearcher<ComboSoldReport> {
    /**
     * Returned by getPeriod here and by the inner searcher; it is null when the no-argument
     * constructor is used.
     */
    private final PeriodReportAdapter period;
    
    /**
     * InventoryComboSoldReportSearcher reads the menu section, combo, profile, shift and date
     * range fields directly. Replacing any of these instances changes what both searchers filter
     * on.
     */
    private final ObjectSearchFilter<InventoryGroup> menuSectionSearch = new ObjectSearchFilter<>(InventoryCombo.Properties.MENU_GROUP);
    private final MultiOptionSearchFilter comboFilter = new MultiOptionSearchFilter<>(InventoryCombo.Properties.ID);
    private final ISingleValueSearchFilter<InventoryProfile> profileFilter = new ObjectSearchFilter<>(InventoryCombo.Properties.PROFILE);
    /**
     * Time-of-day filter on the same creation timestamp that the date range uses.
     */
    private final TimeSearchFilter timeFilter = new TimeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME);

    /**
     * Built with a null property and never passed to addSearchFilter. Its selections reach a query
     * only through getObjectQuery here and through the copy made in the inner getTerminalFilter.
     */
    private final MultiOptionSearchFilter terminalSearch = new MultiOptionSearchFilter<>(null);
    /**
     * Raw creation-time range that the Date Range getter hands out for editing. The registered
     * tradingDayDateRangeAdapter is constructed around this same instance, so the two fields must
     * keep referring to one object.
     */
    private IRangedQuerySearchFilter<Date> dateRangeFilter = new OptimisedDateRangeSearchFilter(SalesItemQuantity.Properties.CREATION_TIME,SQLDateType.TIMESTAMP);
    private IRangedQuerySearchFilter<Date> tradingDayDateRangeAdapter = new TradingDayDateRangeFilterAdapter(dateRangeFilter);
    private MultiOptionJoinSearchFilter<ConfigShift> shiftFilter = new MultiOptionJoinSearchFilter<>(SalesItemQuantity.Properties.SHIFT, Shift.Properties.CONFIG_SHIFT);
    private MultiOptionSearchFilter<User> userFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.USER);
    private MultiOptionSearchFilter<SalesLocation> salesLocationFilter = new MultiOptionSearchFilter<>(SalesItemQuantity.Properties.SALES_LOCATION);
    
    /**
     * Wraps the same date range filter with a null second argument. It is not registered and is
     * only handed out by getFixedRangeFilter.
     */
    private FixedRangeSearchFilter<Date> fixedRangeFilter = new FixedRangeSearchFilter<>(dateRangeFilter,null);


    public ComboSoldReportSearcher() {
        // Delegates with a null period, so getPeriod returns null for searchers made this way.
        this(null);
    }
    
    public ComboSoldReportSearcher(final PeriodReportAdapter period) {
        super(ComboSoldReport.class);
        
        this.period = period;
        
        // The date range is registered as the trading-day adapter rather than the raw filter.
        // terminalSearch and fixedRangeFilter are not registered.
        this.addSearchFilter(this.menuSectionSearch);
        this.addSearchFilter(this.comboFilter);
        this.addSearchFilter(this.profileFilter);
        this.addSearchFilter(tradingDayDateRangeAdapter);
        this.addSearchFilter(shiftFilter);
        this.addSearchFilter(timeFilter);
        this.addSearchFilter(this.userFilter);
        this.addSearchFilter(this.salesLocationFilter);
    }

    @Override
    protected ObjectQuery getBaseQuery() {
        // The inner searcher starts from combosSoldQuery instead.
        return SalesItemQueries.comboItemsSoldQuery();
    }
    
    @Override
    public ObjectQuery getObjectQuery() {
        
        // super.getObjectQuery produces the query for the registered filters; the terminal clause
        // is appended to that result.
        ObjectQuery qry = super.getObjectQuery();
        
        if (terminalSearch.hasSearchValue()) {
            // Names the column through the alias combo, so it depends on the base query using that
            // alias. With no terminal selected, no clause is added and every terminal is included.
            qry.whereIn("combo.FK_config_terminal", terminalSearch.getSelectedOptions());
        }
        
        return qry;
        
    }
    
    @Override
    @FilterConfig(name = "Date Range", dataType = Date.class, dateType = SQLDateType.DATE, plural = FilterConfig.Plural.Ranged,nullAllowed = false,
       priority = true, sequence = 1)
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
        // Hands out the raw filter, not the registered adapter; the adapter wraps this same
        // object, so values set here reach the query. The annotation marks it required and first
        // in sequence.
        return dateRangeFilter;
    }
    
    public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
        return tradingDayDateRangeAdapter;
    }

    @Override
    public PeriodReportAdapter getPeriod() {
        return period;
    }

    @Override
    @FilterConfig(name = "Section", dataType = InventoryGroup.class, plural = FilterConfig.Plural.Single, nullAllowed = true, priority = true, sequence = 3)
    public ISingleValueSearchFilter<InventoryGroup> getMenuSectionFilter() {
        return this.menuSectionSearch;
    }

    @Override
    @FilterConfig(name = "Shift", dataType = ConfigShift.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true,priority = false, 
       sequence = 8)
    public MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter() {
        return this.shiftFilter;
    }
    
    @Override
    @FilterConfig(name = "Terminal", dataType = Terminal.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true,priority = false, 
        sequence = 7)
    public MultiOptionSearchFilter getTerminalFilter() {
        // Options set on this unregistered filter take effect through getObjectQuery, not through
        // the base class's filter list.
        return terminalSearch;
    }

    @FilterConfig(name = "Time", dataType = Date.class, plural = FilterConfig.Plural.Ranged, nullAllowed = true, 
        dateType = SQLDateType.TIME,priority = true, sequence = 2)
    public TimeSearchFilter getTimeFilter() {
        return timeFilter;
    }

    @FilterConfig(name = "Type", dataType = InventoryCombo.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true)
    public MultiOptionSearchFilter getComboFilter() {
        return this.comboFilter;
    }

    @FilterConfig(name = "Profile", dataType = InventoryProfile.class, plural = FilterConfig.Plural.Single, nullAllowed = true,priority = false, 
       sequence = 4)
    public ISingleValueSearchFilter<InventoryProfile> getProfileFilter() {
        return this.profileFilter;
    }

    @FilterConfig(name = "Sold By", dataType = User.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true)
    public MultiOptionSearchFilter getUserFilter() {
        return this.userFilter;
    }
    
    public FixedRangeSearchFilter<Date> getFixedRangeFilter() {
       return this.fixedRangeFilter;
    }
    
    @FilterConfig(name = "Sales Location", dataType = SalesLocation.class, plural = FilterConfig.Plural.Multiple, nullAllowed = true, 
       sequence = 10)
    public MultiOptionSearchFilter getSalesLocationFilter() {
        return this.salesLocationFilter;
    }    

    public InventoryComboSoldReportSearcher createInventoryComboSearcher() {
        // The inner searcher keeps this instance and reads its filter fields, so later values on
        // those shared filters are seen by it. The terminal filter it registers copies
        // terminalSearch's value once, during its construction.
        return new InventoryComboSoldReportSearcher(this);
    }
    
    /**
     * Non-static, so it can also reach the outer instance through ComboSoldReportSearcher.this.
     */
    public class InventoryComboSoldReportSearcher extends PropertySearcher<InventoryComboSoldReport>
    implements ItemSearcher<InventoryComboSoldReport>, DateSearcher<InventoryComboSoldReport> {
        
        private final ComboSoldReportSearcher comboItemSearcher;
        
        /**
         * The constructor calls the overriding getters below, which read comboItemSearcher. That
         * field must be assigned before the first addSearchFilter call, or those getters throw
         * NullPointerException.
         */
        private InventoryComboSoldReportSearcher(ComboSoldReportSearcher comboItemSearcher) {
            super(InventoryComboSoldReport.class);
            this.comboItemSearcher = comboItemSearcher;
            
            addSearchFilter(getMenuSectionFilter());
            addSearchFilter(getTradingDayDateRangeFilter());
            addSearchFilter(getProfileFilter());
            addSearchFilter(getShiftFilter());
            addSearchFilter(getTerminalFilter());
            addSearchFilter(getTradingDayDateRangeFilter());
            addSearchFilter(getComboFilter());
        }
        
        

        @Override
        protected ObjectQuery getBaseQuery() {
            return SalesItemQueries.combosSoldQuery();
        }

        @Override
        public ISingleValueSearchFilter<InventoryGroup> getMenuSectionFilter() {
            return this.comboItemSearcher.menuSectionSearch;
        }

        @Override
        public MultiOptionJoinSearchFilter<ConfigShift> getShiftFilter() {
            return this.comboItemSearcher.shiftFilter;
        }

        @Override
        public MultiOptionSearchFilter getTerminalFilter() {
            // Builds a new filter on SalesItem.ORIGINAL_TERMINAL on every call, seeded with the
            // outer terminal value at that moment. A later setSearchValue on the outer filter does
            // not change a copy already registered.
            MultiOptionSearchFilter filter = new MultiOptionSearchFilter<>(SalesItem.Properties.ORIGINAL_TERMINAL);
            filter.setSearchValue(this.comboItemSearcher.terminalSearch.getSearchValue());
            return filter;
        }

        @Override
        public IRangedQuerySearchFilter<Date> getTradingDayDateRangeFilter() {
            // Returns the outer's dateRangeFilter itself, so this searcher is constrained by it
            // directly rather than through the adapter.
            return this.comboItemSearcher.dateRangeFilter;
        }
        
        public IRangedQuerySearchFilter<Date> getTradingDayDateRangeAdapter() {
            // Returns the outer adapter, which this searcher does not register.
            return this.comboItemSearcher.tradingDayDateRangeAdapter;
        }
        
        @Override
        public PeriodReportAdapter getPeriod() {
           return this.comboItemSearcher.period;
        }

        public MultiOptionSearchFilter getComboFilter() {
           return this.comboItemSearcher.comboFilter;
        }

        public ISingleValueSearchFilter<InventoryProfile> getProfileFilter() {
            // Uses the enclosing instance rather than comboItemSearcher. Both name the same object
            // when built by createInventoryComboSearcher, which passes this.
            return ComboSoldReportSearcher.this.profileFilter;
        }
    }
    
}
