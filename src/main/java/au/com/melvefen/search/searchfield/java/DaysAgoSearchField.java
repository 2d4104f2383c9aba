/*
 * Search field made of a checkbox, a days spinner and a label, which restricts dates to N days
 * before now. getSearchProperty computes the filter value on demand: the current time minus the
 * spinner's days when the field is enabled and the box is ticked, null otherwise. The refresh
 * action fires from both the checkbox and spinner changes.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.oquery.search.filter.implementation.ComparisonSearchFilter;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.SearchFilterI;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DaysAgoSearchField extends SearchGuiField {

    private final ISingleValueSearchFilter<Date> comparisonFilter;
    private final JPanel guiComponent;
    private final JCheckBox useFilter;
    private final SpinnerNumberModel daysAgoSpinnerModel;
    private final JSpinner daysAgoSpinner;

    public DaysAgoSearchField(final String searchFieldLabel,final Action refreshAction, final ComparisonSearchFilter<Date> comparisonFilter) {
        // No action goes to the superclass; refreshAction is attached at the end, once the
        // checkbox and spinner exist for addAction to use.
        super(searchFieldLabel, null);
        this.comparisonFilter = comparisonFilter;
        
        //Create our screen elements.. 
        this.guiComponent = new JPanel(new GridLayout(1,3));
        
        this.useFilter = new JCheckBox();
        this.useFilter.setName(searchFieldLabel);
        // The spinner starts at 3 and runs from 0 to 9999 in steps of 1.
        this.daysAgoSpinnerModel = new SpinnerNumberModel(3,0,9999,1);
        this.daysAgoSpinner = new JSpinner(this.daysAgoSpinnerModel);
        this.daysAgoSpinner.setName("days ago");
        
        final JLabel daysAgoLabel = new JLabel("days ago");
        daysAgoLabel.setLabelFor(this.daysAgoSpinner);
        
        this.guiComponent.add(this.useFilter);
        this.guiComponent.add(this.daysAgoSpinner);
        this.guiComponent.add(daysAgoLabel);
        
        addAction(refreshAction);
    }

    public Component getGuiComponent() {
        return guiComponent;
    }

    /**
     * The checkbox gets the action as a listener directly, while spinner changes call
     * actionPerformed with a null event, so the action must accept a null ActionEvent.
     */
    public void addAction(final Action action) {
        if (useFilter != null) {
            useFilter.addActionListener(action);
        }

        if (daysAgoSpinner != null && action != null) {
            daysAgoSpinner.addChangeListener(new ChangeListener(){
                public void stateChanged(ChangeEvent e){
                    action.actionPerformed(null);
                }
            });
        }
    }
    
    /**
     * Only unticks the box; the spinner keeps its value.
     */
    public void reset() {
        this.useFilter.setSelected(false);
    }

    /**
     * Example: spinner 3 gives the current moment moved back three days, time of day kept; the
     * filter is then compared against that Date.
     */
    public SearchFilterI getSearchProperty() {
        if (isEnabled() && this.useFilter.isSelected()) {
            final Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, this.daysAgoSpinnerModel.getNumber().intValue() * -1);
            this.comparisonFilter.setSearchValue(cal.getTime());
        } else {
            this.comparisonFilter.setSearchValue(null);
        }
        return this.comparisonFilter;
    }

    public void setVisible(final boolean flag) {
        getGuiComponent().setVisible(flag);
    }

    public boolean isVisible() {
        return getGuiComponent().isVisible();
    }

    /**
     * Disabling nulls the filter value; enabling sets nothing until getSearchProperty is next
     * called.
     */
    public void setEnabled(final boolean flag) {
        getGuiComponent().setEnabled(flag);
        if (!flag){
            this.comparisonFilter.setSearchValue(null);
        }
    }

    public boolean isEnabled() {
        return getGuiComponent().isEnabled();
    }
}
