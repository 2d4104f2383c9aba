/*
 * Suggests string values of one property, optionally also covering equivalent properties and an
 * active restriction on a class. Each update hands the criteria and result limit to a
 * PropertyValueSearcher and returns its matches.
 */
package melvefen.gui.autosuggestor;

import au.com.melvefen.oquery.PropertyValueSearcher;
import au.com.melvefen.persistence.PersistentObjectI;
import au.com.melvefen.persistence.PropertiedObject;

import java.util.List;

public class StringSearcherSuggestor extends LimitedSuggestor<String> {

	private PropertyValueSearcher<String> searcher;
	private PropertiedObject.Property targetProp;
	
	/**
	 * Uses the superclass defaults: up to 10 results, with searching starting from the first
	 * character.
	 */
	public StringSearcherSuggestor(final PropertiedObject.Property<String> toSearch){
		targetProp = toSearch;
		searcher = new PropertyValueSearcher<String>(toSearch, null);
	}
	
	
	public void addEquivalentProperty(PropertiedObject.Property<String> anotherProperty){
		searcher.addEquivalentProperty(anotherProperty, null);
	}
	
	public <T extends PersistentObjectI & PropertiedObject> void setActiveRestriction(final Class<T> clazz){
		searcher.getObjectQuery().active(clazz);
	}
	
	
	@Override
	protected List<String> updateList(String criteria, int limitResults) {
		searcher.updateSearchValue(criteria);
		searcher.getObjectQuery().limit(limitResults);
		
		return searcher.getMatches();
	}

}
