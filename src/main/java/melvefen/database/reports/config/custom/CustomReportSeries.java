/*
 * Stores one series of a custom report in report_custom_series: its label, ordering and grouping
 * strings, optional row limit, margins, display flags and sequence. The comma-separated ordering
 * and grouping strings are split lazily into cached lists, and each setter clears its cache
 * whenever it assigns a non-null value. The limit and margin setters normalise input: a
 * non-positive limit becomes null and a negative margin is ignored. Saving, deleting and change
 * checks are handed to PersistenceManager with the series as a child of its report. getDataSource
 * builds a name from the chain of owning reports.
 */
package melvefen.database.reports.config.custom;

import au.com.melvefen.persistence.PersistenceManager;
import au.com.melvefen.persistence.PersistentObject;
import au.com.melvefen.persistence.Reference;
import au.com.melvefen.persistence.SaveContext;
import au.com.melvefen.persistence.SaveableChild;
import au.com.melvefen.util.StringUtils;

import java.util.Collections;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "report_custom_series")
public class CustomReportSeries extends PersistentObject implements SaveableChild
{
    public static final Props Properties = new Props();
    public static class Props extends PersistentObject.Props
    {
        public Property<CustomReport>           REPORT          ;
        public Property<String>                 LABEL           ;
        public Property<String>                 ORDERING        ;
        public Property<String>                 GROUPING        ;
        public Property<Integer>                LIMIT           ;
        public Property<Integer>                TOP_MARGIN      ;
        public Property<Integer>                BOTTOM_MARGIN   ;
        public Property                         SHOW_TOTAL      ;
        public Property                         SHOW_AVERAGE    ;
        public Property                         SEQUENCE        ;
        public Property                         SHOW_TITLE      ;
        public Property                         INVERTED_TABLE  ;

        /**
         * Derived properties for the cached list views returned by getOrderList and getGroupList,
         * not for stored columns.
         */
        public DerivedProperty<String>      ORDER_LIST  = new DerivedProperty<String>(CustomReportSeries.class, "orderList");
        public DerivedProperty<String>      GROUP_LIST  = new DerivedProperty<String>(CustomReportSeries.class, "groupList");
    }

    private Reference<CustomReport>  report        = createReference(Properties.REPORT);
    private String                   label         ;
    private String                   ordering      ;
    private String                   grouping      ;
    private Integer                  limit         ;
    private boolean                  showTotal        ;
    private boolean                  showAverage      ;
    private boolean                  showTitle        ;
    private boolean                  invertedTable    ;
    private int                      sequence      ;
    private int                      topMargin     ;
    private int                      bottomMargin  ;
    /**
     * Lazily built splits of ordering and grouping. The setters reset them to null so the next
     * getter call splits the new string, and the transient keyword keeps them out of Java
     * serialization.
     */
    private transient List<String>   orderList     ;
    private transient List<String>   groupList     ;

    /** Default constructor required for loading from the database. */
    public CustomReportSeries() {}

    /**
     * Starts a new series under the given report with a placeholder label, empty ordering, no
     * limit and 5 for both margins. Grouping is left null and the flags false.
     */
    public CustomReportSeries(CustomReport parentReport)
    {
        report.set(parentReport);
        label       = "New Series";
        ordering    = "";
        limit       = null;
        topMargin   = 5;
        bottomMargin= 5;
    }

    /** Copy constructor. */
    public CustomReportSeries(CustomReportSeries toCopy)
    {
        // Only label, ordering and report are copied. Grouping, limit, sequence, margins and flags
        // keep field defaults, so the margins become 0 rather than the 5 a new series gets. For
        // example, a source labelled Sales becomes Copy of Sales.
        label       = "Copy of " + toCopy.label;
        ordering    = toCopy.ordering;
        report.set(toCopy.getReport());
    }

    @ManyToOne
    @JoinColumn(name = "fk_report_custom")
    public CustomReport getReport()         { return report.get(); }
    protected void setReport(CustomReport value)    { this.report.set(value); }

    @Column(name = "label")
    public String getLabel()            { return this.label; }
    public void setLabel(String value)  { this.label = value; }

    @Column(name = "ordering")
    public String getOrdering()     { return this.ordering; }
    public void setOrdering(String value)
    {
        // Null is ignored, so the current ordering and its cached list are kept.
        if (value != null)
        {
            this.ordering   = value;
            this.orderList  = null;
        }
    }

    @Transient
    /** Provides an easy to use list representation of the ordering string. */
    public List<String> getOrderList()
    {
        if (this.orderList == null)
        {
            // Splits on commas once and caches the result. If the first element is empty, the
            // whole list is replaced with an immutable empty list, so a blank leading key yields
            // no keys.
            this.orderList = StringUtils.splitToList(this.ordering, ",");
            // check if the first key is the empty string
            if (this.orderList.get(0).isEmpty())
                this.orderList = Collections.emptyList();
        }

        return this.orderList;
    }

    @Column(name = "grouping")
    public String getGrouping()     { return this.grouping; }
    public void setGrouping(String value)
    {
        if (value != null)
        {
            this.grouping   = value;
            this.groupList  = null;
        }
    }

    @Transient
    /** Provides an easy to use list representation of the grouping string. */
    public List<String> getGroupList()
    {
        // Unlike getOrderList, no empty-first-key check is made here, so whatever the split of
        // grouping produces is cached and returned as it is.
        if (this.groupList == null)
            this.groupList = StringUtils.splitToList(this.grouping, ",");

        return this.groupList;
    }
    
    @Column(name = "limiting")
    public Integer getLimit()               { return this.limit; }
    public void setLimit(Integer value)
    {
        // if zero or negative, then it defaults to an inactive limit (i.e. a null limit)
        if (value != null)
        {
            // Worked values: 10 stays 10, 0 and -3 both become null, and null stays null, so a
            // limit set here is either null or positive.
            if (value <= 0)
            	this.limit = null;
            else
            	this.limit = value;
        }
        else
        	this.limit = value;
    }
    
    @Column(name = "show_total")
    public boolean isShowTotal()                { return this.showTotal; }
    public void setShowTotal(boolean value)     { this.showTotal = value; }
    
    @Column(name = "show_average")
    public boolean isShowAverage()              { return this.showAverage; }
    public void setShowAverage(boolean value)   { this.showAverage = value; }

    @Column(name = "sequence")
    public int getSequence()            { return this.sequence; }
    public void setSequence(int value)  { this.sequence = value; }

    @Column(name = "show_title")
    public boolean isShowTitle()                { return this.showTitle; }
    public void setShowTitle(boolean value)     { this.showTitle = value; }
    
    @Column(name = "invert_table")
    public boolean isInvertedTable()                { return this.invertedTable; }
    public void setInvertedTable(boolean value)     { this.invertedTable = value; }

    @Column(name = "top_margin")
    public int getTopMargin()           { return this.topMargin; }
    public void setTopMargin(int value)
    {
        // A negative value is ignored and the previous margin kept, so this setter never makes a
        // margin negative. The bottom margin setter follows the same rule.
        if (value >= 0)
            this.topMargin = value;
    }

    @Column(name = "bottom_margin")
    public int getBottomMargin()        { return this.bottomMargin; }
    public void setBottomMargin(int value)
    {
        if (value >= 0)
            this.bottomMargin = value;
    }

    /**
     * Nothing is prepared before saving. The child save, delete and change check below each hand
     * this object to PersistenceManager.
     */
    @Override
    public void prepareForSave(SaveContext context) {}

    @Override
    public void saveChild()         { PersistenceManager.saveChild(this); }

    @Override
    public void deleteChild()       { PersistenceManager.deleteChild(this); }

    @Override
    public boolean hasChildChanged() { return PersistenceManager.hasChildChanged(this); }

    @Transient
    public String getDataSource()
    {
        // Walks from the owning report up through each parent, appending title_sequence_ for every
        // level, innermost first, then the series' own sequence. For example, sequence 2 in report
        // Sales (sequence 1) under Root (sequence 0) gives Sales_1_Root_0_2; with no report the
        // result is just 2.
        CustomReport theReport = this.getReport();
        StringBuilder SB = new StringBuilder();

        while (theReport != null)
        {
            SB.append(theReport.getTitle()).append("_");
            SB.append(theReport.getSequence()).append("_");
            
            theReport = theReport.getParent();
        }

        SB.append(this.sequence);

        return SB.toString();
    }
}
