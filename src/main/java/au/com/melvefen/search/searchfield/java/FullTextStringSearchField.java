/*
 * Wraps a text field whose contents drive the search string of a full-text filter, built from a
 * full-text index or passed in ready-made. A bean binding copies the field's text property into
 * setSearchValue as the user types, turning empty text into null. getSearchProperty rereads the
 * text when the field is enabled. Disabling the field nulls the string.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.oquery.FullTextSearch;
import au.com.melvefen.oquery.search.filter.implementation.FullTextJointSearchFilter;
import au.com.melvefen.search.SearchFilterI;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;

/**
 * Used for full-text search String values stored in the specified location,
 * entered in a JTextField.
 */
public class FullTextStringSearchField extends SearchGuiField  {
	
	private JTextField textField;
	
	private FullTextJointSearchFilter searchFilter;

	public FullTextStringSearchField(String name, FullTextSearch.FullTextIndex newIndex) {
		this(name, newIndex, null);
	}

	public FullTextStringSearchField(String name, FullTextJointSearchFilter newFilter) {
		this(name, newFilter, null);
	}
	
	public FullTextStringSearchField(String name, FullTextSearch.FullTextIndex newIndex, Action action) {
		this(name, new FullTextJointSearchFilter(newIndex), action);
	}
	
	public FullTextStringSearchField(String name, FullTextJointSearchFilter newFilter, Action action) {
		super(name, action);
		this.searchFilter = newFilter;
		
		// READ strategy: changes flow only from the field's text into this object's searchValue
		// property, never back to the field.
		AutoBinding<Object,Object,Object,Object> bindings = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
			    getTextField(),
				BeanProperty.create("text"),
			    this,  BeanProperty.create("searchValue"));
		bindings.bind();
	}
	
	public FullTextStringSearchField(String name, FullTextSearch.FullTextIndex newIndex, Action action, boolean newOrderByRelevence, FullTextSearch.Mode searchMode) {
		this(name, new FullTextJointSearchFilter(newIndex, searchMode, newOrderByRelevence), action);
	}

	
	@Override
	public Component getGuiComponent() {
		return getTextField();
	}

	@Override
	public void reset() {
		getTextField().setText("");
	}
    
	@Override
	public void addAction(Action action) {
		if (action != null) {
			// Attaches the action to document edits, so it is tied to each keystroke rather than
			// to pressing Enter.
			getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter(action));
		}
	}

	
	/**
	 * A JTextField fires its action listeners when the user presses Enter.
	 */
	public void addActionToTextField(Action action){
		getTextField().addActionListener(action);
	}
	
	/**
	 * This method initializes textField 
	 * 	
	 * @return javax.swing.JTextField 	
	 */    
	private JTextField getTextField() {
		// Created lazily, so addAction or the binding works even if it is called before the field
		// would otherwise exist. The component name comes from the label, giving it a fixed lookup
		// name.
		if (textField == null) {
			textField = new JTextField(15);
			textField.setName(getLabel());
		}
		return textField;
	}

	public synchronized void setSearchValue(Object value) {

		// The bound value must be a String; anything else throws ClassCastException.
		String searchValue = (String) value;
		if ("".equals(value)) {
			searchValue = null;
		}

		searchFilter.setString(searchValue);
	}
	
	@Override
	public SearchFilterI getSearchProperty() {

		if(isEnabled()){
			// Reads the text directly at query time, so the filter reflects the current contents
			// whether or not the binding has already fired.
			searchFilter.setString(textField.getText());
		} else {
			searchFilter.setString(null);
		}
		
		
		return searchFilter;
	}
	
	public void setVisible(boolean flag) {
		getGuiComponent().setVisible(flag);
	}
	
	
	@Override
	public boolean isVisible() {
		return getGuiComponent().isVisible();
	}
	
	public void setEnabled(boolean flag) {
		getGuiComponent().setEnabled(flag);
		if (flag == false) {
			searchFilter.setString(null);
		}
	}

	@Override
	public boolean isEnabled() {
		return getGuiComponent().isEnabled();
	}

}
