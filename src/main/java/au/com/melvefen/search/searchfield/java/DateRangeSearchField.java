/*
 * Date-range search field whose panel dates are copied into a ranged filter each time
 * getSearchProperty is called, rather than on every edit. The constructors chain down to the one
 * that takes a panel, which seeds the start and end dates and attaches the refresh action.
 * useFixedDates can place the range panel and a fixed-periods panel side by side in a holder;
 * after that, the holder is the component shown, enabled and checked. Both panels are created
 * lazily on first use.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.oquery.SQLDateType;
import au.com.melvefen.oquery.search.filter.IRangedQuerySearchFilter;
import au.com.melvefen.oquery.search.filter.implementation.DateRangeSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.IRangedSearchFilter;
import au.com.melvefen.search.control.DateRangePanel;
import au.com.melvefen.search.control.FixedPeriodsPanel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Action;
import javax.swing.JPanel;

public class DateRangeSearchField extends AbstractDateRangeSearchField implements PropertyChangeListener {

    boolean updating = false;
    private JPanel holder;

    private DateRangePanel dateRangePanel;
    private FixedPeriodsPanel fixedDatesPanel;


    public DateRangeSearchField(final String label, final PropertiedObject.Property prop, final Date startSearchDate, final SQLDateType dateType) {
        this(label, prop, startSearchDate, null, dateType);
    }

    /**
     * Builds a DateRangeSearchFilter from the property and SQL date type.
     */
    public DateRangeSearchField(final String label, final PropertiedObject.Property prop, final Date startSearchDate, final Action refreshAction, final SQLDateType dateType) {
        this(label, new DateRangeSearchFilter(prop, dateType), startSearchDate, refreshAction);
    }

    public DateRangeSearchField(final String label, final IRangedQuerySearchFilter<Date> prop, final Date startSearchDate, final Action refreshAction) {
        this (label, prop, startSearchDate, refreshAction, null);
    }

    public DateRangeSearchField(final String label, final IRangedQuerySearchFilter<Date> prop, final Date startSearchDate, final Action refreshAction,
            final DateRangePanel dateRangePanel) {
        super(label, prop, refreshAction);
        // Assigned before any getDateRangePanel call, so a supplied panel is used in place of a
        // lazily created one.
        this.dateRangePanel = dateRangePanel;
        prop.addPropertyChangeListener(this);
        // The start comes from the filter, else from startSearchDate. When startSearchDate is
        // null, the start is today's midnight even if the filter has a start: at 14:35 it becomes
        // 00:00:00.000 of the same day. The end comes from the filter, else now.
        Date start = prop.getStart() != null ? prop.getStart() : startSearchDate;
        Calendar startCal = null; 
        if (startSearchDate == null) { 
            //Set start date to midnight if startSearchDate is null
            startCal = new GregorianCalendar();
            startCal.set(Calendar.HOUR_OF_DAY, 0);
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);
            start = startCal.getTime();
        }
        getDateRangePanel().setDates(start, (prop.getEnd() != null ? prop.getEnd() : new Date()));        
        
        getDateRangePanel().addAction(refreshAction);    
    }

    public DateRangeSearchField(final String label, final PropertiedObject.Property prop, final SQLDateType dateType) {
        this(label, prop, null, null, dateType);
    }

    public DateRangeSearchField(final String label, final PropertiedObject.Property prop, final Action refreshAction, final SQLDateType dateType) {
        this(label, prop, null, refreshAction, dateType);
    }

    /**
     * Returns this for chaining. From here on, getGuiComponent, isVisible and isEnabled work on
     * the holder, which wraps the same range panel.
     */
    public DateRangeSearchField useFixedDates() {
        holder = new JPanel(new FlowLayout(FlowLayout.LEFT));
        holder.add(getDateRangePanel());
        holder.add(getFixedDatesPanel());
        return this;
    }

    public Component getGuiComponent() {
        if (holder != null) {
            return holder;
        } else {
            return getDateRangePanel();
        }
    }

    public void addAction(final Action action) {
        getDateRangePanel().addAction(action);
    }

    /**
     * Resets to the span from today's midnight up to the current moment.
     */
    public void reset() {
        getDateRangePanel().setEndDate(new Date());
        Calendar today = new GregorianCalendar();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        getDateRangePanel().setStartDate(today.getTime());
    }

    public DateRangePanel getDateRangePanel() {
        if (dateRangePanel == null) {
            dateRangePanel = new DateRangePanel();
        }
        return dateRangePanel;
    }

    /**
     * The fixed-periods panel is built around the same range panel, so both share one set of
     * dates.
     */
    private FixedPeriodsPanel getFixedDatesPanel() {
        if (fixedDatesPanel == null) {
            fixedDatesPanel = new FixedPeriodsPanel(getDateRangePanel());
        }
        return fixedDatesPanel;
    }

    public void propertyChange(final PropertyChangeEvent evt) {
    }

    /**
     * Pulls the panel's current dates into the filter when enabled, or nulls both ends to drop the
     * restriction when disabled. The updating flag is set for the duration and reset in finally,
     * even if a setter throws.
     */
    public IRangedSearchFilter<Date> getSearchProperty() {
        try {
            updating = true;
            IRangedSearchFilter<Date> searchProp = super.getSearchProperty();

            if(this.isEnabled()){
                searchProp.setStart(getDateRangePanel().getStartDate());
                searchProp.setEnd(getDateRangePanel().getEndDate());
            }else{
                searchProp.setStart(null);
                searchProp.setEnd(null);
            }

            return searchProp;
        } finally {
            updating = false;
        }
    }

    public void setVisible(final boolean flag) {
        getGuiComponent().setVisible(flag);
    }

    public boolean isVisible() {
        return getGuiComponent().isVisible();
    }

    /**
     * With a holder, the holder and the fixed-periods panel get the flag; otherwise the range
     * panel does. isEnabled reads whichever component getGuiComponent returns.
     */
    public void setEnabled(final boolean flag) {
        if (holder != null) {
            holder.setEnabled(flag);
            fixedDatesPanel.setEnabled(flag);
        } else {
            getDateRangePanel().setEnabled(flag);
        }
    }

    public boolean isEnabled() {
        return getGuiComponent().isEnabled();
    }
}// ----DateRangeSearchField
