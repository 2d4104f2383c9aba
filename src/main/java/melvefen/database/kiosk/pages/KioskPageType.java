/*
 * Lists the three kiosk page kinds and maps each one to its concrete page class, building a new
 * page by reflection from a parent path.
 */
package melvefen.database.kiosk.pages;

import java.lang.reflect.Constructor;

import melvefen.MelveFen;
import melvefen.database.kiosk.KioskPath;

public enum KioskPageType
{
    /**
     * Each constant names the page class it builds; createKioskPage looks up that class's public
     * constructor that takes a KioskPath.
     */
    GridOrdering(GridOrderingKioskPage.class), TabbedOrdering(TabbedOrderingKioskPage.class),
    ImageAndText(ImageAndTextKioskPage.class);

    private final Class<? extends KioskPage> pageClazz;

    private KioskPageType(Class<? extends KioskPage> thePageClazz)
    {
        pageClazz = thePageClazz;
    }

    public KioskPage createKioskPage(KioskPath parentPath)
    {
        try
        {
            // Needs a public constructor with a single KioskPath parameter. All three page classes
            // declare one.
            Constructor<? extends KioskPage> constructor = pageClazz.getConstructor(KioskPath.class);
            return (constructor.newInstance(parentPath));
        }
        catch (Exception ex)
        {
            // Any failure, including a missing constructor or an exception thrown inside it, is
            // logged, and the method returns null instead of throwing.
            MelveFen.LOG.error("Cannot instantiate Kiosk Page:", ex);
        }

        return (null);
    }
}
