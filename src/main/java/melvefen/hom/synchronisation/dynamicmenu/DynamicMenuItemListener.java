package melvefen.hom.synchronisation.dynamicmenu;

import au.com.melvefen.oquery.Query;
import au.com.melvefen.persistence.PersistenceManager;

import java.util.Collections;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;

import melvefen.OMSemaphore;
import melvefen.MelveFen;
import melvefen.database.inventory.InventoryGroup;
import melvefen.database.inventory.InventoryItem;
import melvefen.database.inventory.InventoryProfileHelper;
import melvefen.integration.dynamicnmenu.MenuIntegrationHelper;

import org.apache.activemq.command.ActiveMQObjectMessage;

/**
 * Receive a broadcasted new dynamic menu item (InventoryItem case), wrangle it
 * into form, and get to keeping it on file for later recreation by the store
 * user.
 * 
 * This is the InventoryItem case, where we have already determined that a
 * brand new InventoryItem needs to be created from the incoming String XML.
 * 
 */
public class DynamicMenuItemListener implements MessageListener {

    private MenuIntegrationHelper helper;
    
    public DynamicMenuItemListener() {
        helper = new MenuIntegrationHelper(PersistenceManager.getPersistenceDelegate());
    }
    
    public void onMessage(Message jmsMessage) {
        
        // get the String XML representation,
        ActiveMQObjectMessage message = (ActiveMQObjectMessage) jmsMessage;
        // getObject may deserialise only java.lang classes; the payload is expected to be a String
        // XML.
        message.setTrustAllPackages(false);
        message.setTrustedPackages(Collections.singletonList("java.lang"));

        try {
            String xmlObject = (String) (message).getObject();
            processDynamicMenuItem(xmlObject);
        } catch (JMSException ex) {
            MelveFen.LOG.info(
                "Cannot read in dynamic menu item message, will not add.", ex);
        }
    }

    private void processDynamicMenuItem(String xmlObject) {

        if (xmlObject != null) {
            // create InventoryItem from it
            if (OMSemaphore.tryLock(OMSemaphore.Stick.itemDownload, 5000)) {
                // The lock waits up to 5000 ms; it is released in finally only when it was
                // acquired.
                try {

                    // get an active group to add it to
                     InventoryGroup group = PersistenceManager.getObject(
                      InventoryGroup.class, Query.select(InventoryGroup.class) .
                      active( InventoryGroup.class ).toString() );
                        
                    InventoryItem item = helper.wrangleItem(xmlObject, group, null);
                    
                    // go persist the item...
                    if (item != null) {
                        item.save();
                        // The cache is cleared only after a successful save, so later profile
                        // lookups see the new item.
                        InventoryProfileHelper.getInstance().clearCache();
                    }
                    else {
                        logError("Invalid item downloaded, could not be wrangled.");
                    }
                }
                catch (Exception ex) {
                    // Any failure is logged and swallowed; the finally block still releases the
                    // lock.
                    MelveFen.LOG.error("Cannot dynamically download item", ex);
                }
                finally
                {
                    OMSemaphore.release(OMSemaphore.Stick.itemDownload);
                }
            }
            else {
                logError("Item not downloaded: the itemDownload semaphore was locked for more than 5 seconds.");
            }
        }

        else {
            logError("XML Object passed to DynamicMenuItemListener via a message was null! Item will not be wrangled or persisted.");
        }
    }

    private void logError(String errorString) {
        MelveFen.LOG.error(errorString);
    }
}
