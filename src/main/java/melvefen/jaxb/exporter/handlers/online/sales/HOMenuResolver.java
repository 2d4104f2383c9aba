/*
 * Fetches a menu item from the head office server when a sale refers to an item or unit the local
 * menu lacks, and stores it locally. Each public entry point first requires head office to be
 * configured. Then getItemXML pulls the item as XML over REST, and goGetItem turns that XML into
 * an InventoryItem under an active inventory group. The caller saves the item while holding the
 * shared itemDownload semaphore, and checks the local store again under that lock so concurrent
 * downloads of the same item save it once. The unit lookups re-read the local store for their
 * result, while resolveItem returns the downloaded item itself.
 */
package melvefen.jaxb.exporter.handlers.online.sales;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.math.BigInteger;

import melvefen.OMSemaphore;
import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryItemPortion;
import melvefen.database.inventory.InventoryItemSize;
import melvefen.database.inventory.InventoryItemUnit;
import melvefen.database.inventory.InventoryProfileHelper;
import melvefen.database.misc.HOConfig;
import melvefen.database.misc.StoreGroup;
import melvefen.database.misc.SystemCurrentInfo;
import melvefen.integration.dynamicnmenu.MenuIntegrationHelper;
import melvefen.integration.jaxb.online.sales.ExportMenuUnitDesc;
import melvefen.integration.webservice.RestHelper;

/**
 * A resolver for missing units in the menu of the client. They will be retrieved from HO
 */
public class HOMenuResolver
{
    /** In case there are multiple transactions coming in that contain unknown units */
    private final long LOCK_TIME = 5000;

    /**
     * Built lazily on the first download and kept for the life of this resolver instance.
     */
    private MenuIntegrationHelper integrationHelper;

    /**
     * Returns null at once when head office is not configured. A unit master ID in the description
     * takes precedence; otherwise the unit is matched by item menu ID, size menu ID and portion
     * label.
     */
    public InventoryItemUnit resolveUnit(ExportMenuUnitDesc desc)
    {
        if(!HOConfig.getInstance().isConfigured())
            return null;
        MelveFen.LOG.info("Attempting to dynamically retrieve the item/unit from head office.");
        if(desc.getID() != null)
            return getByUnitId(desc.getID());
        // Without an ID the description must carry both an item and a size reference, since both
        // are dereferenced here.
        return getByItemSizePortion(desc.getMenuItemRef().getMenuID(), desc.getMenuSizeRef().getMenuID(), desc.getPortion());
    }

    /**
     * Downloads an item by its master ID and saves it unless one with that master ID is already
     * stored. Returns null when not configured, when the ID is null, when the download fails, or
     * when the lock is not obtained within LOCK_TIME. If saving throws, the downloaded item is
     * still returned.
     */
    public InventoryItem resolveItem(Long itemId)
    {
        if(!HOConfig.getInstance().isConfigured())
            return null;
        MelveFen.LOG.info("Attempting to dynamically retrieve the item and its units from head office.");
        if(itemId == null)
            return null;
        InventoryItem item = goGetItem(false, itemId);
        if(item != null)
        {
            // Waits up to LOCK_TIME for the itemDownload lock that all three download paths share;
            // giving up returns null without saving.
            if(!OMSemaphore.tryLock(OMSemaphore.Stick.itemDownload, LOCK_TIME))
                return null;
            try
            {
                // Checked again under the lock because another thread may have saved the same item
                // between the download and now.
                if(PersistenceManager.getObject(InventoryItem.class, Query.select(InventoryItem.class).equals(InventoryItem.Properties.MASTER_ID, itemId).toString()) == null)
                {
                    item.save();
                    // The cache clear and the menu update note happen only when a save actually
                    // took place.
                    InventoryProfileHelper.getInstance().clearCache();
                    SystemCurrentInfo.setMenuUpdate("Dynamic Item Downloaded");
                }
            }
            catch(Exception ex)
            {
                MelveFen.LOG.warn("Cannot resolve item by id:", ex);
                return item;
            }
            finally
            {
                // Released in finally so that a failed save does not leave the lock held for the
                // next download.
                OMSemaphore.release(OMSemaphore.Stick.itemDownload);
            }
            return item;
        }
        return null;
    }

    /**
     * Retrieves an {@link InventoryItemUnit} from the server and saves it to the menu on the client.
     * @param id the master id of the unit
     * @return the unit or null if not found
     */
    private InventoryItemUnit getByUnitId(Long id)
    {
        // Passing true makes the request use the unitid parameter; the response is parsed into the
        // item that contains the unit.
        InventoryItem item = goGetItem(true, id);
        if(item != null)
        {
            // If the lock is not obtained within LOCK_TIME, nothing is saved, but the local lookup
            // below still runs.
            if(OMSemaphore.tryLock(OMSemaphore.Stick.itemDownload, LOCK_TIME))
            {
                try
                {
                    //Possible that another thread got it in the meantime, so check again that it isn't there.
                    InventoryItemUnit unit = PersistenceManager.getObject(InventoryItemUnit.class, Query.select(InventoryItemUnit.class).equals(InventoryItemUnit.Properties.MASTER_ID, id).toString());
                    if(unit == null)
                    {
                        item.save();
                        InventoryProfileHelper.getInstance().clearCache();
                        SystemCurrentInfo.setMenuUpdate("Dynamic Item Downloaded");
                    }
                }
                catch(Exception ex)
                {
                    // Exceptions are logged and swallowed, so control falls through to the local
                    // lookup.
                    MelveFen.LOG.warn("Cannot dynamically resolve the unit by its id:", ex);
                }
                finally
                {
                    OMSemaphore.release(OMSemaphore.Stick.itemDownload);
                }
            }
        }
        // The result always comes from the local store. It is null when the download, lock or save
        // failed and the unit was not already present.
        return PersistenceManager.getObject(InventoryItemUnit.class, Query.select(InventoryItemUnit.class).equals(InventoryItemUnit.Properties.MASTER_ID, id).toString());
    }

    /**
     * Retrieves an {@link InventoryItemUnit} from the server and saves it to the menu on the client.
     * @return the unit or null if not found
     */
    private InventoryItemUnit getByItemSizePortion(BigInteger itemId, BigInteger sizeId, String portionLabel)
    {
        // Size and portion are resolved locally before the download. The item is saved only when
        // both exist and the stored item lacks a unit for that pair.
        InventoryItemSize size = PersistenceManager.getObject(InventoryItemSize.class, Query.select(InventoryItemSize.class).equals(InventoryItemSize.Properties.MASTER_ID, sizeId).toString());
        InventoryItemPortion portion = InventoryItemPortion.getPortion(portionLabel);
        // The BigInteger menu ID is narrowed to a long for the request.
        InventoryItem item = goGetItem(false, new Long(itemId.longValue()));

        if(item != null)
        {
            if(OMSemaphore.tryLock(OMSemaphore.Stick.itemDownload, LOCK_TIME))
            {
                try{
                    InventoryItem currentItem = PersistenceManager.getObject(InventoryItem.class, Query.select(InventoryItem.class).equals(InventoryItem.Properties.MASTER_ID, itemId).toString());
                    if(size != null && portion != null)
                    {
                        InventoryItemUnit unit = null;
                        // A missing local item counts as a missing unit, so the downloaded item is
                        // saved.
                        if(currentItem != null)
                            unit = currentItem.getUnit(size, portion);
                        if(unit == null)
                        {
                            item.save();
                            InventoryProfileHelper.getInstance().clearCache();
                        }
                    }
                }
                catch(Exception ex)
                {
                    MelveFen.LOG.warn("Cannot dynamically retrieve item by size and portion:", ex);
                }
                finally
                {
                    OMSemaphore.release(OMSemaphore.Stick.itemDownload);
                }
            }
            else
                MelveFen.LOG.warn("Couldn't get a handel on the lock to import the item after waiting " + LOCK_TIME + " milliseconds");
        }

        // Re-read after the attempt so the unit comes from the stored item rather than the
        // downloaded copy. For example, if the save failed and nothing was stored, the result is
        // null.
        item = PersistenceManager.getObject(InventoryItem.class, Query.select(InventoryItem.class).equals(InventoryItem.Properties.MASTER_ID, itemId).toString());
        return item != null ? item.getUnit(size, portion) : null;
    }

    /**
     * Returns null when the XML request fails, when no active InventoryGroup exists, or when
     * wrangling the XML throws.
     */
    private InventoryItem goGetItem(boolean byUnit, Long masterId)
    {
        String itemXml = getItemXML(byUnit, masterId);
        if(itemXml == null)
            return null;
        if(integrationHelper == null)
            integrationHelper = new MenuIntegrationHelper(PersistenceManager.getPersistenceDelegate());
        // An active group is required as the destination for the downloaded item.
        InventoryGroup group = PersistenceManager.getObject(InventoryGroup.class, Query.select(InventoryGroup.class).active(InventoryGroup.class).toString());
        if(group == null)
        {
            MelveFen.LOG.warn("Failed to find an active InventoryGroup to add a dynamic menu item to.");
            return null;
        }
        try
        {
            return integrationHelper.wrangleItem(itemXml, group, null);
        }
        catch(Exception ex)
        {
            MelveFen.LOG.error("Cannot wrangle item from HO", ex);
            return null;
        }
    }

    /**
     * Issues a GET on integration/menu/getitem with either unitid or itemid set to the master ID,
     * asks for XML, and returns the body as text. Error status responses, connection failures and
     * any other exception are each logged and mapped to null, so callers only need to test for
     * null.
     */
    protected String getItemXML(boolean byUnit, Long masterId)
    {
        RestHelper helper = new RestHelper();
        WebResource resource = getWebResource(helper, "integration/menu/getitem");

        // masterId must not be null, since toString is called on it in both branches.
        if(byUnit)
            resource = helper.addParameter(resource, "unitid", masterId.toString());
        else
            resource = helper.addParameter(resource, "itemid", masterId.toString());

        String response;
        try
        {
            response = resource.accept("application/xml").get(String.class);
        }
        catch(UniformInterfaceException e)
        {
            MelveFen.LOG.error("Unable to get item from HO server for master id " + masterId, e);
            return null;
        }
        catch(ClientHandlerException e)
        {
            MelveFen.LOG.error("No connection, unable to get item from HO server for master id " + masterId, e);
            return null;
        }
        catch(Exception e)
        {
            MelveFen.LOG.error("Cannot get item XML from HO server for master id " + masterId, e);
            return null;
        }

        return response;
    }

    /**
     * Joins the configured server location and the path with no separator, so the location must
     * already end with a slash for the path to form correctly.
     */
    WebResource getWebResource(RestHelper restHelper, String path)
    {
        WebResource resource = restHelper.getResource(HOConfig.getInstance().getServerLocation() + path);
        // Uses basic authentication with the store ID as the user name and the store name as the
        // password.
        resource = restHelper.addBasicAuth(resource, StoreGroup.getInstance().getStoreId().toString(), StoreGroup.getInstance().getStoreName());
        return resource;
    }
}
