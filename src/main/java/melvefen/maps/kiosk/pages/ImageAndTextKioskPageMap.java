/*
 * Adds an image column and a text column for the image-and-text page. It hangs directly under
 * KioskPageMap with the tag "ImageAndText", not under AbstractOrderingKioskPageMap.
 */
package melvefen.maps.kiosk.pages;

import au.com.melvefen.persistence.database.AbstractSubClassMap;
import au.com.melvefen.persistence.database.columnpropertymap.ColumnPropertyMapping;
import au.com.melvefen.persistence.database.columnpropertymap.InstanceVarMapping;

import melvefen.database.kiosk.pages.ImageAndTextKioskPage;

public class ImageAndTextKioskPageMap extends AbstractSubClassMap<ImageAndTextKioskPage>
{

	private static final ColumnPropertyMapping[]	cols	= { new InstanceVarMapping( ImageAndTextKioskPage.Properties.PAGE_IMAGE, "page_image" ),
			new InstanceVarMapping( ImageAndTextKioskPage.Properties.PAGE_TEXT, "page_text" ) };

	public ImageAndTextKioskPageMap( final KioskPageMap superKioskMap )
	{
		super( superKioskMap, "ImageAndText", ImageAndTextKioskPage.class );
	}

	/**
	 * Hands back the static array, so every call returns the same two mappings.
	 */
	@Override
	protected ColumnPropertyMapping[] getSubClassMappings()
	{
		return cols;
	}

}
