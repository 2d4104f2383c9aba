/*
 * Base for suggestors that fetch a capped number of matches once the criteria reach a minimum
 * length. setSuggestionCriteria ignores a repeat of the current criteria and clears the shared
 * EventList for null or short criteria. Otherwise it refills the list from the subclass's
 * updateList, under the list's write lock.
 */
package melvefen.gui.autosuggestor;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

import java.util.List;

public abstract class LimitedSuggestor<P> implements Suggestor<P> {
	
	private int limitResults;
	private int minChars;
	private String currentCriteria;
	private EventList suggestions;
	
	public LimitedSuggestor(){
		// Defaults: up to 10 results, with searching starting from the first character.
		this(10, 1);
	}
	
	public LimitedSuggestor(final int maxResults, final int minimumCharsBeforeSearch){
		this.limitResults = maxResults;
		this.minChars = minimumCharsBeforeSearch;
		this.currentCriteria = null;
		this.suggestions = makeList();
	}
	
	protected EventList<P> makeList(){
		return (EventList) new BasicEventList();
	}
	
	@Override
	public EventList<P> getSuggestions(){
		return suggestions;
	}
	
	protected String getCurrentCriteria(){
		return currentCriteria;
	}
	

	@Override
	public void setSuggestionCriteria(String newCriteria){
		if(newCriteria==null && currentCriteria == null){
			return;
		}
		
		if(currentCriteria != null && currentCriteria.equals(newCriteria)){
			return;
		}
		
		
		
		currentCriteria = newCriteria;
		// With minChars 2, "a" empties the list while "ab" calls updateList; null also empties it.
		if(currentCriteria == null || currentCriteria.length() < minChars){
			suggestions.getReadWriteLock().writeLock().lock();
			suggestions.clear();
			suggestions.getReadWriteLock().writeLock().unlock();
			return;
		}else{	
			// The lookup runs before the write lock is taken, so readers of the list are not
			// blocked while it runs.
			List<P> updatedList = updateList(currentCriteria, limitResults);
			suggestions.getReadWriteLock().writeLock().lock();
			suggestions.clear();
			suggestions.addAll(updatedList);
			suggestions.getReadWriteLock().writeLock().unlock();
			return;
		}
		
	}

	@Override
	public boolean hasSuggestions() {	
		return !suggestions.isEmpty();
	}
	
	protected abstract List<P> updateList(final String criteria, final int limitResults);


}
