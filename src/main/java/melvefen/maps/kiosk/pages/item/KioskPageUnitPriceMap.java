/*
 * Maps the unit price page item under KioskPageItemMap with KioskPageItemType.UnitPrice. It adds
 * one cached reference from the item to a KioskMenuUnitPriceLevel, stored in
 * fk_kiosk_unit_price_level.
 */
package melvefen.maps.kiosk.pages.item;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.kiosk.menu.KioskMenuUnitPriceLevel;
import melvefen.database.kiosk.pages.item.KioskPageItemType;
import melvefen.database.kiosk.pages.item.KioskPageUnitPrice;

public class KioskPageUnitPriceMap extends AbstractSubClassMap<KioskPageUnitPrice>
{

	/**
	 * Held per instance rather than static, as in KioskPageComboMap, so each map object owns a
	 * separate CachedFKReference.
	 */
	private ColumnPropertyMapping[]	cols	= { new ReferenceMapping<KioskMenuUnitPriceLevel>( KioskPageUnitPrice.Properties.ORDERABLE_UNIT_PRICE_LEVEL, "fk_kiosk_unit_price_level",
														new CachedFKReference<KioskMenuUnitPriceLevel>( KioskMenuUnitPriceLevel.class ) ) };

	public KioskPageUnitPriceMap( final KioskPageItemMap superClassMap )
	{
		super( superClassMap, KioskPageItemType.UnitPrice, KioskPageUnitPrice.class );
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		return cols;
	}

}
