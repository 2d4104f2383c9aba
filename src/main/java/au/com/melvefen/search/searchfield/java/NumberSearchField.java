/*
 * Provides a text field that accepts only digits and passes each digit string into a single-value
 * filter as a BigDecimal. A document listener defers filtering through invokeLater. Non-digit
 * characters are stripped, and that edit fires the listener again, which then sets the value.
 * External actions are attached to document edits.
 */
package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.search.ISingleValueSearchFilter;
import au.com.melvefen.search.SearchFilterI;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NumberSearchField extends SearchGuiField  {

	private final JTextField numberField;
	private final ISingleValueSearchFilter searchProperty;

	
	public NumberSearchField(String name, ISingleValueSearchFilter searchProp, Action action, String defaultValue) {
		super(name, null);
		numberField = new javax.swing.JTextField(15);
		// Set before the listener is attached, so the default text does not reach the filter until
		// the field is edited.
		numberField.setText(defaultValue);
		searchProperty = searchProp;		
		configureNumberField();
		addAction(action);
	}
	
	private void configureNumberField() {    

		numberField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void insertUpdate(DocumentEvent e) {
				filterInput();
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				filterInput();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				filterInput();
			}
		});  

	}

	// strips non-digit characters, otherwise passes the number on as the search value
	private void filterInput() {
		// Deferred because Swing does not allow a document to be changed from inside its own
		// listener notification.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				String text = numberField.getText();
				// Example: typing "12a3" gives "123" on this pass; the resulting edit runs the
				// check again, and 123 becomes the search value. Empty text leaves the filter's
				// previous value in place.
				if (!text.matches("\\d*")) {
					numberField.setText(text.replaceAll("[^\\d]", ""));
				} else if (!text.equals("") && text != null) {					
					setSearchValue(new BigDecimal(text));	       				
				}
			}
		});
	}
	
	@Override
	public Component getGuiComponent() {
		return numberField;
	}

	@Override
	public void reset() {
		numberField.setText("");
	}
    
	@Override
	public void addAction(Action action) {
		if (action != null) {
			numberField.getDocument().addDocumentListener(new DocumentListenerAdapter(action));
		}
	}

	public synchronized void setSearchValue(Object value) {

		// An empty string becomes null, so the filter never holds an empty value.
		if ("".equals(value)) {
			value = null;
		}

		searchProperty.setSearchValue(value);
	}

	@Override
	public SearchFilterI getSearchProperty() {
		return searchProperty;
	}
	
	public void setEnabled(boolean flag) {
		numberField.setEnabled(flag);
	}

	@Override
	public boolean isEnabled() {
		return numberField.isEnabled();
	}
	
	@Override
	public void setVisible(boolean flag) {
		numberField.setVisible(flag);
	}
	
	@Override
	public boolean isVisible() {
		return numberField.isVisible();
	}

}
