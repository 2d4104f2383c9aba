/*
 * Serves as the root of the kiosk page mapping tree, stored in the kiosk_page table; the ordering
 * and image-and-text page maps are built on top of it. It maps the ID and the fields every page
 * has, including a cached reference to the page's KioskPath. It names page_type as the
 * discriminator column.
 */
package melvefen.maps.kiosk.pages;

import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.AbstractSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.BooleanMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.IDMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.kiosk.KioskPath;
import melvefen.database.kiosk.pages.KioskPage;

public class KioskPageMap extends AbstractSuperClassMap<KioskPage>
{

	/**
	 * FORCED is mapped as a plain Boolean instance variable, while FAST_FINISH goes through
	 * BooleanMapping. ONE_TOUCH_ORDERING is held as a String.
	 */
	private static final ColumnPropertyMapping[]	cols	= { new IDMapping<KioskPage>(), new InstanceVarMapping<KioskPage, Boolean>( KioskPage.Properties.FORCED, "forced" ),
			new InstanceVarMapping<KioskPage, String>( KioskPage.Properties.LABEL, "label" ),
			new InstanceVarMapping<KioskPage, String>( KioskPage.Properties.WELCOME_TEXT, "welcome_text" ),
			new InstanceVarMapping<KioskPage, Integer>( KioskPage.Properties.SEQUENCE, "sequence" ),
			new InstanceVarMapping<KioskPage, String>( KioskPage.Properties.BACKGROUND, "background" ), new ReferenceMapping<KioskPath>( KioskPage.Properties.PATH, "fk_kiosk_path",
					new CachedFKReference<KioskPath>( KioskPath.class ) ),
			new InstanceVarMapping<KioskPage, String>( KioskPage.Properties.ONE_TOUCH_ORDERING, "one_touch_ordering" ),
			new BooleanMapping<KioskPage>( KioskPage.Properties.FAST_FINISH, "fast_finish" ) };

	public KioskPageMap()
	{
		super( "kiosk_page", KioskPage.class );
	}

	/**
	 * The subclass maps pass tags such as "GridOrdering", "TabbedOrdering" and "ImageAndText"
	 * alongside this column name.
	 */
	@Override
	public String getDiscriminatorColumn()
	{
		return "page_type";
	}

	@Override
	protected ColumnPropertyMapping[] getRawSuperClassMappings()
	{
		return cols;
	}

}
