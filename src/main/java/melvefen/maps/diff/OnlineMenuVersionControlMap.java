/*
 * Registers OnlineMenuVersionControl as a subclass under the given super class map, tagged with
 * the string "Online".
 */
package melvefen.maps.diff;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.diff.OnlineMenuVersionControl;

public class OnlineMenuVersionControlMap extends AbstractSubClassMap {
	
	public OnlineMenuVersionControlMap(AbstractSuperClassMap superMap) {
		super(superMap, "Online", OnlineMenuVersionControl.class);
	}
	
	/**
	 * Returns a new empty array on each call, so this subclass contributes no columns of its own.
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		return new ColumnPropertyMapping[0];
	}
	
}
