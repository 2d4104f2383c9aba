package melvefen.gui.scroll;

/**
 * Receives a ScrollPaneModelEvent whenever the model's pages change.
 */
public interface ScrollPaneModelListener {

	/**
	 * When the model changes
	 * 
	 * @param event
	 */
	void paneChanged(ScrollPaneModelEvent event);
}
