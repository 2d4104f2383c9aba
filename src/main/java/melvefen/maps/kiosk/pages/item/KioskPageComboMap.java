/*
 * Maps the combo page item under KioskPageItemMap, keyed by KioskPageItemType.Combo. It adds one
 * column that links the item to a KioskMenuCombo.
 */
package melvefen.maps.kiosk.pages.item;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.kiosk.menu.KioskMenuCombo;
import melvefen.database.kiosk.pages.item.KioskPageCombo;
import melvefen.database.kiosk.pages.item.KioskPageItemType;

public class KioskPageComboMap extends AbstractSubClassMap<KioskPageCombo>
{

	/**
	 * Unlike the static arrays elsewhere, this is an instance field. Each map object therefore
	 * builds its own mapping and its own CachedFKReference.
	 */
	private ColumnPropertyMapping[]	cols	= { new ReferenceMapping<KioskMenuCombo>( KioskPageCombo.Properties.ORDERABLE_COMBO, "fk_kiosk_menu_combo", new CachedFKReference<KioskMenuCombo>(
														KioskMenuCombo.class ) ) };

	public KioskPageComboMap( final KioskPageItemMap superClassMap )
	{
		super( superClassMap, KioskPageItemType.Combo, KioskPageCombo.class );
	}

	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		return cols;
	}

}
