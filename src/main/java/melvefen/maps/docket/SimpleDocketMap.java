/*
 * Registers the plain docket subclass, tagged SIMPLE, on top of AbstractDocketMap; it adds no
 * columns, so a simple docket carries only the shared docket columns.
 */
package melvefen.maps.docket;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.docket.AbstractDocket;
import melvefen.database.docket.SimpleDocket;

public class SimpleDocketMap extends AbstractSubClassMap{

	public SimpleDocketMap(AbstractDocketMap superMap) {
		super(superMap, AbstractDocket.DocketClassType.SIMPLE, SimpleDocket.class);
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings() {
		// A new empty array on each call, since this subclass has no columns of its own.
		return new ColumnPropertyMapping[]{};
	}
	
}
