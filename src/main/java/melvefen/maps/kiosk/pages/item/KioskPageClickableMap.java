/*
 * Registers the clickable page item under KioskPageItemMap with the KioskPageItemType.Clickable
 * value, adding nothing to the item columns.
 */
package melvefen.maps.kiosk.pages.item;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;

import melvefen.database.kiosk.pages.item.KioskPageClickable;
import melvefen.database.kiosk.pages.item.KioskPageItemType;

public class KioskPageClickableMap extends AbstractSubClassMap<KioskPageClickable>
{

	public KioskPageClickableMap( final KioskPageItemMap superMap )
	{
		super( superMap, KioskPageItemType.Clickable, KioskPageClickable.class );
	}

	/**
	 * Builds a fresh empty array on each call, so a clickable item carries only the columns
	 * KioskPageItemMap supplies.
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		return new ColumnPropertyMapping[0];
	}

}
