/*
 * Combo-box search field that turns the selected item into the value of a single-value search
 * filter. The constructors build or accept the filter, then wrap the caller's list in a composite
 * list with an optional "Any" entry at the front. A read-only auto-binding copies the combo's
 * selectedItem into setSearchValue, so each selection updates the filter, and choosing the "Any"
 * entry sets the filter value to null. The field also listens to the combo model and selects the
 * first element whenever the list changes while nothing is selected.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.oquery.search.filter.implementation.ObjectSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.SearchFilterI;
import au.com.melvefen.search.filter.implementation.BooleanEventListFilter;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.CompositeList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import java.awt.event.ActionEvent;
import java.text.Format;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import melvefen.MelveFen;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;

public class ComboSearchField extends AbstractComboSearchField implements ListDataListener {

    private final ISingleValueSearchFilter searchFilter;
    private final boolean allowAnyType;
    private String anyValue = "Any";
    private EventList anyList;


    /**
     * The static set is wrapped as an EventList by GlazedLists and handed to the EventList
     * constructor with the same arguments.
     */
    public ComboSearchField(final String searchFieldLabel, final PropertiedObject.Property searchProp, final SearchType searchType, final boolean allowAnyOption, final Action action, final Set staticData) {
        this(searchFieldLabel, searchProp, searchType, allowAnyOption, action, GlazedLists.eventList(staticData));
    }

    /**
     * Search type defaults to QUERY_RESTRICTION.
     */
    public ComboSearchField(final String searchFieldLabel, final PropertiedObject.Property searchProp, final boolean allowAnyOption, final Action action, final EventList dynamicData) {
        this(searchFieldLabel, searchProp, SearchType.QUERY_RESTRICTION, allowAnyOption, action, dynamicData);
    }

    public ComboSearchField(final String searchFieldLabel, final PropertiedObject.Property searchProp, final SearchType searchType, final boolean allowAnyOption, final Action action, final EventList dynamicData) {
        this(searchFieldLabel, createFilter(searchType, searchProp), allowAnyOption, action, dynamicData);
    }

    /**
     * QUERY_RESTRICTION builds an ObjectSearchFilter and EVENTLIST_FILTER builds a
     * BooleanEventListFilter; any other type throws IllegalArgumentException.
     */
    private static ISingleValueSearchFilter createFilter(final SearchType type, final PropertiedObject.Property searchProp) {
        switch (type) {
        case QUERY_RESTRICTION:
            return new ObjectSearchFilter(searchProp);
        case EVENTLIST_FILTER:
            return new BooleanEventListFilter(searchProp);
        default:
            throw new IllegalArgumentException("Unimplemented search type : " + type);
        }
    }

    public ComboSearchField(final String searchFieldLabel, final ISingleValueSearchFilter search, final boolean allowAnyOption, final Action action,
            final EventList dynamicData) {
        this(searchFieldLabel, search, allowAnyOption, action, dynamicData,null);
    }
    
    public ComboSearchField(final String searchFieldLabel, final ISingleValueSearchFilter search, final boolean allowAnyOption, Action action,
        final EventList dynamicData,Format formatter) {
        super(searchFieldLabel, action,formatter);
        // With no caller action, a default action is created that pushes the current selection
        // into the filter; it is registered disabled.
        if (action == null) {
            action = new AbstractAction() {
                public void actionPerformed(final ActionEvent e) {
                    setSearchValue(getSelectedObject());
                }
            };
            action.setEnabled(false);
            addAction(action);
        }
        // The action stays disabled while the list is installed and the first item selected, so
        // that setup fires nothing; its earlier state comes back at the end, which leaves a
        // created default action disabled.
        final boolean oldEnable = action.isEnabled();
        action.setEnabled(false);

        this.searchFilter = search;
        allowAnyType = allowAnyOption;

        // allowAnyType must be assigned before this call, because setListData reads it to decide
        // whether the "Any" list goes in front.
        setListData(dynamicData);

        final EventList listData = getListData();
        getComboBox().getModel().addListDataListener(this);

        // When "Any" is allowed, element 0 is the holder string, so the initial selection means no
        // restriction.
        if (!listData.isEmpty()) {
            setSelectedObject(listData.get(0));
        }

        // With the READ strategy, values flow only from the combo's selectedItem to this field's
        // searchValue: once at bind and on each later selection change.
        final Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getComboBox(), BeanProperty.create("selectedItem"),
                this, BeanProperty.create("searchValue"));
        binding.bind();

        action.setEnabled(oldEnable);
    }

    /**
     * Replaces the holder text in place at the same index of anyList, e.g. ["Any"] with "All"
     * gives index 0, then remove, then insert at 0, giving ["All"]. Without anyList ("Any" not
     * allowed), the text is only stored for a later setListData. Returns this for chaining.
     */
    public ComboSearchField setAnyHolder(final String holder) {
        if (anyList != null) {
            final int index = anyList.indexOf(anyValue);
            anyList.remove(anyValue);
            if (index >= 0) {
                anyList.add(index, holder);
            }

        }
        anyValue = holder;
        return this;
    }

    public SearchFilterI getSearchProperty() {
        return searchFilter;
    }

    public Object getSelectedObject() {
        return getComboBox().getSelectedItem();
    }

    public void setSelectedObject(final Object obj) {
        getComboBox().setSelectedItem(obj);
    }

    public void setSearchValue(final Object value) {
        if (searchFilter == null) {
            MelveFen.LOG.warn("No search Property");
            return;
        }

        // A disabled field clears the filter instead of applying any value.
        if (!isEnabled()) {
            searchFilter.clearSearch();
            return;
        }

        // A null selection means no restriction only when "Any" is allowed. Otherwise the first
        // element is reselected, and the binding calls back here with that non-null item. An empty
        // model leaves the filter unchanged.
        if (value == null) {
            if (allowAnyType) {
                searchFilter.setSearchValue(null);
            } else if (getComboBox().getModel().getSize() > 0) {
                setSelectedObject(getComboBox().getModel().getElementAt(0));
            }
        } else if (anyValue.equalsIgnoreCase(value.toString()) && value instanceof String) {
            searchFilter.setSearchValue(null);
        } else {
            searchFilter.setSearchValue(value);
        }
    }

    public void setListData(final EventList data) {
        // The composite list and the "Any" list share the supplied list's publisher and read/write
        // lock, so events from every member list go out under one lock. A new anyList is built on
        // each call.
        final CompositeList dataList = new CompositeList(data.getPublisher(), data.getReadWriteLock());
        if (allowAnyType) {
            anyList = new BasicEventList(data.getPublisher(), data.getReadWriteLock());
            anyList.add(0, anyValue);
            dataList.addMemberList(anyList);
        }
        dataList.addMemberList(data);
        super.setListData(dataList);
    }

    /**
     * Only acts when there is no selection and the model is non-empty; additions and removals
     * delegate here too, so a list that fills after construction still gets its first item
     * selected.
     */
    public void contentsChanged(final ListDataEvent e) {
        if (getComboBox().getSelectedItem() == null && getComboBox().getModel().getSize() > 0) {
            setSelectedObject(getComboBox().getModel().getElementAt(0));
        }
    }

    public void intervalAdded(final ListDataEvent e) {
        contentsChanged(e);
    }

    public void intervalRemoved(final ListDataEvent e) {
        contentsChanged(e);
    }

    public void setVisible(final boolean flag) {
        getGuiComponent().setVisible(flag);
    }

    public boolean isVisible() {
        return getGuiComponent().isVisible();
    }

    /**
     * Disabling clears the filter. Enabling sets no value until the next selection reaches
     * setSearchValue.
     */
    public void setEnabled(final boolean flag) {
        getGuiComponent().setEnabled(flag);
        if (!flag && searchFilter != null) {
            searchFilter.clearSearch();
        }
    }

    public boolean isEnabled() {
        return getGuiComponent().isEnabled();
    }
}
