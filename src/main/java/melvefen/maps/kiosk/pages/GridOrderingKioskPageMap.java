/*
 * Adds the grid page's rows and columns to the ordering page columns, registering with the tag
 * "GridOrdering" under the given AbstractOrderingKioskPageMap.
 */
package melvefen.maps.kiosk.pages;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.kiosk.pages.GridOrderingKioskPage;

public class GridOrderingKioskPageMap extends AbstractSubClassMap<GridOrderingKioskPage>
{

	public GridOrderingKioskPageMap( final AbstractOrderingKioskPageMap kioskSuperClassMap )
	{
		super( kioskSuperClassMap, "GridOrdering", GridOrderingKioskPage.class );
	}

	/**
	 * These are the same "rows" and "columns" names that TabbedOrderingKioskPageMap uses.
	 */
	private static final ColumnPropertyMapping[]	cols	= { new InstanceVarMapping( GridOrderingKioskPage.Properties.ROWS, "rows" ),
			new InstanceVarMapping( GridOrderingKioskPage.Properties.COLUMNS, "columns" ) };

	/**
	 * Returns the shared static array, so every call sees the same two mappings.
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		return cols;
	}

}
