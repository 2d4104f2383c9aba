/*
 * Single date-picker search field. The picker's action listener writes the chosen date straight
 * into the filter, and a read-only binding ties the picker's date property to this field's
 * searchValue property.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.SearchFilterI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.Action;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Creates a single field for searching object by a Date
 */
public class DateSearchField extends SearchGuiField {

    private JXDatePicker picker;
    private ISingleValueSearchFilter<Date> filter;


    /**
     * getGuiComponent here builds the picker, so the binding has a source and every later method
     * can use the picker field without a null check.
     */
    public DateSearchField(final ISingleValueSearchFilter<Date> dateFilter, final Action refreshAction) {
        super("Date:", refreshAction);
        filter = dateFilter;

        Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getGuiComponent(), BeanProperty.create("date"), this,
                BeanProperty.create("searchValue")).bind();
    }

    public Component getGuiComponent() {
        // The picker is built once; its listener registers before the initial date of today is
        // set.
        if (picker == null) {
            picker = new JXDatePicker();
            picker.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    Date date = picker.getDate();
                    // References are compared, not equal dates, so any new Date object is passed
                    // on to the filter.
                    if (filter.getSearchValue() != date) {
                        filter.setSearchValue(date);
                    }
                }
            });
            picker.setDate(new Date());
        }
        return picker;
    }

    public void addAction(final Action action) {
        ((JXDatePicker) getGuiComponent()).addActionListener(action);
    }

    /**
     * Clears the picker to null; the filter is not touched directly here.
     */
    public void reset() {
        picker.setDate(null);
    }

    public SearchFilterI getSearchProperty() {
        return filter;
    }

    public void setVisible(final boolean flag) {
        picker.setVisible(flag);
    }

    public boolean isVisible() {
        return picker.isVisible();
    }

    public void setEnabled(final boolean flag) {
        picker.setEnabled(flag);
    }

    public boolean isEnabled() {
        return picker.isEnabled();
    }
}//----DateSearchField
