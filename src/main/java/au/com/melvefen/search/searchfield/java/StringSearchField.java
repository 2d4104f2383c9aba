/*
 * A text search field whose text is bound one way into setSearchValue, which forwards it to a
 * single-value search filter. An empty string is sent as null, and disabling the field clears the
 * filter value. Actions added through addAction run on every insert or removal in the document.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.oquery.search.filter.implementation.TextSearchFilter;
import au.com.melvefen.persistence.PropertiedObject;
import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.SearchFilterI;
import au.com.melvefen.search.filter.implementation.ContainsTextEventListFilter;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.Bindings;

/**
 * String searcher for an underlying String search property
 */
public class StringSearchField extends SearchGuiField
{
	private final ISingleValueSearchFilter searchProperty;

	private final JTextField textField=new JTextField(15);
		
	public StringSearchField(String name, PropertiedObject.Property prop) {
		this(name, prop, null);
	}
	
	public StringSearchField(String name, PropertiedObject.Property prop,Action action) {
		this(name, new TextSearchFilter(prop), action);
	}
	
	public StringSearchField(String name, SearchType searchType, PropertiedObject.Property property,Action action) {
		this(name, createDefaultStringSearch(searchType, property), action);
	}
	
	/**
	 * Uses the default type of search for each SearchType
	 */
	private static final ISingleValueSearchFilter createDefaultStringSearch(SearchType type, PropertiedObject.Property prop) {
		// A null or unlisted type matches neither branch and ends in the IllegalArgumentException
		// below.
		if(SearchType.QUERY_RESTRICTION.equals(type)) {
			return new TextSearchFilter(prop);
		}
		
		if(SearchType.EVENTLIST_FILTER.equals(type)) {
			return new ContainsTextEventListFilter(prop);
		}
		
		throw new IllegalArgumentException("Unknown SearchType for StringSearchField.");
	}
	
	public StringSearchField(String name, ISingleValueSearchFilter searchProp,Action action) {
		// The refresh action is passed as null because the superclass would call addAction before
		// textField is initialised; addAction runs at the end instead.
		super(name, null);
		searchProperty = searchProp;
		//Binds the text field text to this field's searchValue property
		getTextField().setName(getLabel());
		// With the READ strategy, the binding copies the field's text into this object by calling
		// setSearchValue; nothing is written back to the text field.
		Binding b=Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, getTextField(), BeanProperty.create("text"), this, BeanProperty.create("searchValue"));
		b.bind();
		addAction(action);
	}


	public Component getGuiComponent() {
		return getTextField();
	}
	
	public void reset() {
		// Clearing the text goes through the binding, so the filter's value becomes null.
		getTextField().setText("");
	}
	
	public void addAction(Action action) {
		// Each action is wrapped in its own document listener and is called with a null event.
		if(action != null)
			getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter(action));
	}
	
	/**
	 * JTextField action listeners fire when Enter is pressed, not on each edit.
	 */
	public void addActionToTextField(Action action) {
		getTextField().addActionListener(action);
	}

	
	private JTextField getTextField() {
		return textField;
	}
	
	public synchronized void setSearchValue(Object value) {
		Object searchValue=value;
		// Blank text is sent as null, so empty and cleared fields give the filter the same value.
		if("".equals(value) && value instanceof String) {
			searchValue=null;
		}
		searchProperty.setSearchValue(searchValue);
	}
	
	public SearchFilterI getSearchProperty() {
		// A disabled field always hands out its filter with a null value, whatever text it still
		// shows.
		if(isEnabled() == false){
			searchProperty.setSearchValue(null);
		}
		return searchProperty;
	}
	
	public void setVisible(boolean flag) {
		getGuiComponent().setVisible(flag);
	}

	public boolean isVisible() {
		return getGuiComponent().isVisible();
	}
	
	public void setEnabled(boolean flag) {
		getGuiComponent().setEnabled(flag);
		// Re-enabling does not restore the value. The old text stays visible, but the filter stays
		// null until the text is next edited.
		if(flag == false) {
			searchProperty.setSearchValue(null);
		}
	}

	public boolean isEnabled() {
		return getGuiComponent().isEnabled();
	}

}
