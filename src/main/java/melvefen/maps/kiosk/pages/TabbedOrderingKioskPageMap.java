/*
 * Maps the tabbed ordering page's rows and columns under AbstractOrderingKioskPageMap with the tag
 * "TabbedOrdering". Apart from that tag and the entity class, it is laid out like
 * GridOrderingKioskPageMap.
 */
package melvefen.maps.kiosk.pages;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.kiosk.pages.TabbedOrderingKioskPage;

public class TabbedOrderingKioskPageMap extends AbstractSubClassMap<TabbedOrderingKioskPage>
{

	/**
	 * The column names match the grid page map's.
	 */
	private static final ColumnPropertyMapping[]	cols	= { new InstanceVarMapping( TabbedOrderingKioskPage.Properties.ROWS, "rows" ),
			new InstanceVarMapping( TabbedOrderingKioskPage.Properties.COLUMNS, "columns" ) };

	public TabbedOrderingKioskPageMap( final AbstractOrderingKioskPageMap kioskSuperClassMap )
	{
		super( kioskSuperClassMap, "TabbedOrdering", TabbedOrderingKioskPage.class );
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		return cols;
	}

}
