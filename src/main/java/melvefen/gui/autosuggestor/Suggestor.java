package melvefen.gui.autosuggestor;

import ca.odell.glazedlists.EventList;

/**
 * getSuggestions should return the same live list each time, because UI bindings are made to it
 * once.
 */
public interface Suggestor<P> {
	
	public EventList<P> getSuggestions();
	
	/**
	 * Reset the suggestion's criteria, this should be used as a hint to the implementation
	 * to require the suggestion list to be re-created.
	 */
	public void setSuggestionCriteria(final String criteria);
	
	/**
	 * 
	 * @return True if there are suggestions available for the current criteria, false otherwise.
	 */
	public boolean hasSuggestions();

}
