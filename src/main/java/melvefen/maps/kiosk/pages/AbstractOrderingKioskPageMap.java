/*
 * Maps the columns shared by the ordering kinds of kiosk page. It sits beneath KioskPageMap and
 * above the grid and tabbed page maps, which take it as their super map. It adds a course
 * reference, an item group type and the page's list of items. That list is filled from
 * KioskPageItem rows whose ORDERING_PAGE property points at the page; KioskPageItemMap stores that
 * property in fk_kiosk_page.
 */
package melvefen.maps.kiosk.pages;

import au.com.melvefen.persistence.FKList;
import au.com.melvefen.persistence.cache.CachedFKReference;
import au.com.melvefen.persistence.database.ParentedSuperClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.EnumMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ListMapping;
import au.com.melvefen.persistence.database.columnpropertymap.ReferenceMapping;

import melvefen.database.kiosk.pages.AbstractOrderingKioskPage;
import melvefen.database.kiosk.pages.KioskItemGroupType;
import melvefen.database.kiosk.pages.item.KioskPageItem;
import melvefen.database.misc.Course;

public class AbstractOrderingKioskPageMap extends ParentedSuperClassMap
{

	/**
	 * The item group type is read and written through KioskItemGroupType's register, and the
	 * course through a cached reference held in fk_config_course.
	 */
	private static final ColumnPropertyMapping[]	cols	= { new ReferenceMapping<Course>( AbstractOrderingKioskPage.Properties.COURSE, "fk_config_course",
																	new CachedFKReference<Course>( Course.class ) ),
			new EnumMapping<KioskItemGroupType>( AbstractOrderingKioskPage.Properties.ITEM_GROUP_TYPE, "item_group_type", false, KioskItemGroupType.getRegister() ) };
	private static final ListMapping<?>[]			lists	= { new ListMapping<>( AbstractOrderingKioskPage.Properties.PAGE_ORDERABLES,
																	new FKList<KioskPageItem>( KioskPageItem.class,
																					KioskPageItem.Properties.ORDERING_PAGE ).deleteOnRemove( true ) ) };

	public AbstractOrderingKioskPageMap( final KioskPageMap parentMap )
	{
		super( parentMap, cols, lists, AbstractOrderingKioskPage.class );
	}

}
