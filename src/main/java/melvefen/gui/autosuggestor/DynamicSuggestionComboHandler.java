/*
 * Turns an editable JComboBox into a live search box driven by a Suggestor. Each edit of the
 * editor's document calls update, which passes the text before the caret to the suggestor on the
 * event thread. Outside auto-complete mode it then opens or closes the popup, depending on whether
 * any suggestions exist. In that mode the action and popup listeners also put the typed text back
 * when nothing is picked, and emit selectionMade when an item is chosen. The isUpdating flag stops
 * the handler's own writes to the field from starting another update.
 */
package melvefen.gui.autosuggestor;

import ca.odell.glazedlists.swing.AutoCompleteSupport;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.BadLocationException;

import melvefen.MelveFen;
import melvefen.signals.Signal;
import melvefen.signals.Signals;

public class DynamicSuggestionComboHandler implements DocumentListener, ActionListener, PopupMenuListener{
	
	/**
	 * Emits the chosen item when the popup closes with a selection; this is only raised when
	 * autoComplete is false.
	 */
	public Signal<Object, ?, ?, ?, ?> selectionMade = Signals.createSignal(Object.class, "objectSelected");
	
	private final JComboBox myCombo;
	private final CustomEditor myEditor;
	private final Suggestor mySuggestor;
	private final boolean autoComplete;
	private Object currentSelection = null;
	/**
	 * Set while the handler rewrites the field itself, so the document events that setText fires
	 * return early from update.
	 */
	private boolean isUpdating = false;
	/**
	 * The typed prefix, written back into the field when an action or closed popup leaves no list
	 * item selected.
	 */
	private String currentText;
	
	
	
	public<T> DynamicSuggestionComboHandler(final Suggestor<T> suggestor, final JComboBox box, final boolean autoComplete){
		mySuggestor = suggestor;
		if(autoComplete){
			AutoCompleteSupport.install(box, mySuggestor.getSuggestions());
		}
		myCombo = box;
		box.setEditable(true);
        myEditor = new CustomEditor();
        box.setEditor(myEditor);
        if(!autoComplete){
        	box.addActionListener(this);
        	box.addPopupMenuListener(this);
        }
        myEditor.getEditorComponent().getDocument().addDocumentListener(this);
        this.autoComplete = autoComplete;
	}
	
	public void update(){
		if(isUpdating){
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				try {
					isUpdating = true;
					JTextField field = myEditor.getEditorComponent();
					int start = field.getSelectionStart();
					// Only the text up to the selection start counts, so a selected tail after the
					// caret is not used as criteria.
					currentText = field.getText(0, field.getSelectionStart());
						
					mySuggestor.setSuggestionCriteria(currentText);
					if(!autoComplete && myCombo.isShowing()){
						if(field.hasFocus()){
							if(mySuggestor.hasSuggestions()){
								myCombo.showPopup();
							}else{
								myCombo.hidePopup();
							}
							// Writes back the typed prefix and caret position, which drops any
							// text that was past the caret.
							field.setText(currentText);
							field.setSelectionStart(start);
						}		
                    }
				}catch(BadLocationException e){
					MelveFen.LOG.warn("Couldn't retrieve text.", e);
					return;
				}finally{
					isUpdating = false;
				}
			}
		});
	}

	public void insertUpdate(DocumentEvent e) {
		update();
	}

	public void removeUpdate(DocumentEvent e) {
		update();
	}

	public void changedUpdate(DocumentEvent e) {
		update();
	}
	
	class CustomEditor implements ComboBoxEditor{
		private JTextField field;
		private String NULL = "Search...";
		
		
		public CustomEditor(){
			field = new JTextField();
		}
		
		public JTextField getEditorComponent() {	
			return field;
		}

		/**
		 * A null item shows the placeholder in black, while an empty string or the placeholder
		 * itself shows it in gray.
		 */
		public void setItem(Object anObject) {
			if(!NULL.equals(anObject) && !"".equals(anObject)) {
				field.setText(anObject==null?NULL:String.valueOf(anObject));
				field.setForeground(Color.BLACK);
			}else{
				field.setText(NULL);
				field.setForeground(Color.GRAY);
			}
		}

		/**
		 * Maps the placeholder back to null so it is never read as search text; any other text,
		 * including empty, is returned as is.
		 */
		public Object getItem() {
			String value = field.getText();
			if(NULL.equals(value)) {
				return null;
			}
				
			return value;
		}

		public void selectAll() {
			field.selectAll();
		}

		public void addActionListener(ActionListener l) {
			field.addActionListener(l);
		}

		public void removeActionListener(ActionListener l) {
			field.removeActionListener(l);
		}
		
	}

	/**
	 * With no item selected, the field's text becomes the remembered prefix; with an item
	 * selected, the field is reset to that prefix under the isUpdating guard.
	 */
	public void actionPerformed(ActionEvent e) {
			if(myCombo.getSelectedIndex() < 0){
				currentText = myEditor.getEditorComponent().getText();
			}else{
				isUpdating = true;
				myEditor.getEditorComponent().setText(currentText);
			}
		
		isUpdating = false;
	}

	public void popupMenuCanceled(PopupMenuEvent e) {
		
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		// Acts only while the combo is visible and the editor has focus, so closes caused
		// elsewhere change nothing.
		if(myCombo.isVisible() && myEditor.getEditorComponent().hasFocus()){
			isUpdating = true;
			
			if(myCombo.getSelectedIndex() == -1){
				myEditor.getEditorComponent().setText(currentText);
			}else{
				currentSelection = myCombo.getSelectedItem();
				selectionMade.emit(currentSelection);
				currentText = myEditor.getEditorComponent().getText();
			}
			
			myCombo.hidePopup();
			isUpdating = false;
		}
	}

	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		
		
	}
}
