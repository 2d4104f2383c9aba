/*
 * Serves as the root map for kiosk page items in the kiosk_page_item table, with item_type as the
 * discriminator column for the clickable, combo and unit price item maps. Each item refers to
 * KioskPage twice: once for the ordering page that owns it and once for the next page.
 */
package melvefen.maps.kiosk.pages.item;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.kiosk.pages.KioskPage;
import melvefen.database.kiosk.pages.item.KioskPageItem;

public class KioskPageItemMap extends AbstractSuperClassMap<KioskPageItem>
{

	/**
	 * ORDERING_PAGE is also the property that AbstractOrderingKioskPageMap keys its item list on.
	 * NEXT_PAGE uses a separate column, fk_next_kiosk_page, so the two references never share
	 * storage.
	 */
	private static final ColumnPropertyMapping[]	cols	= { new IDMapping<KioskPageItem>(), new InstanceVarMapping<KioskPageItem, Integer>( KioskPageItem.Properties.SEQUENCE, "sequence" ),
			new InstanceVarMapping<KioskPageItem, String>( KioskPageItem.Properties.LABEL, "label" ),
			new InstanceVarMapping<KioskPageItem, String>( KioskPageItem.Properties.ICON, "icon" ),
			new ReferenceMapping<KioskPage>( KioskPageItem.Properties.ORDERING_PAGE, "fk_kiosk_page", new CachedFKReference<KioskPage>( KioskPage.class ) ),
			new ReferenceMapping<KioskPage>( KioskPageItem.Properties.NEXT_PAGE, "fk_next_kiosk_page", new CachedFKReference<KioskPage>( KioskPage.class ) ) };

	public KioskPageItemMap()
	{
		super( "kiosk_page_item", KioskPageItem.class );
	}

	@Override
	public String getDiscriminatorColumn()
	{
		return "item_type";
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings()
	{
		return cols;
	}

}
