package au.com.melvefen.search.searchfield.java;

import au.com.melvefen.search.searchfield.SearchFieldI;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A Filter should be composed of a label and at least one field the searcher
 * is to use.
 */
public abstract class SearchGuiField implements SearchFieldI
{
	private String fieldName;
	
	/**
	 * Takes in the label to attach to this filter and the action to do when
	 * this filter is used (i.e refresh list)
	 * @param searchFieldLabel
	 * @param refreshAction - may be null
	 */
	public SearchGuiField(String searchFieldLabel, Action refreshAction) {
		fieldName=searchFieldLabel;
		// addAction runs here before any subclass field is initialised. Subclasses whose addAction
		// uses their own fields pass null and add the action themselves afterwards.
		if(refreshAction != null)
			addAction(refreshAction);
	}
	
	public String getLabel() {
		return fieldName;
	}
	
	public JLabel getJLabelForComponent() {
		JLabel label=new JLabel(getLabel());
		// Builds a new label on every call.
		label.setLabelFor(getGuiComponent());
		return label;
	}
	
	/**
	 * Subclasses should return the component to display
	 */
	public abstract Component getGuiComponent();
	/**
	 * Subclasses should add the action to the component if one is present on the
	 * gui field.
	 */
	public abstract void addAction(Action action);
	
	/**
	 * Used for adding an action to a JTextField document
	 */
	static public class DocumentListenerAdapter implements DocumentListener 
	{
		/**
		 * Text inserts and removals fire the action with a null event, so the action must accept
		 * null. Attribute-only changes are ignored.
		 */
		ActionListener action;
		
		public DocumentListenerAdapter(ActionListener newAction) {
			action = newAction;
		}

		public void changedUpdate(DocumentEvent e) {
			
		}

		public void insertUpdate(DocumentEvent e) {
			if(action != null) {
				action.actionPerformed(null);	
			}
		}

		public void removeUpdate(DocumentEvent e) {
			if(action != null)
				action.actionPerformed(null);	
		}
		
	}
}
